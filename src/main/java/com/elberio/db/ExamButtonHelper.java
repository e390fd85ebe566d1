/*
 * Caches the buttons of each exam in the exam_button table. Rows are inserted one ExamButton at a
 * time, read back as cursors over all rows or over one etx_code, and removed by an Exam's
 * etx_code. The database is opened in the constructor and held in the inherited db field until
 * close().
 */
package com.elberio.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elberio.model.receive.Exam;
import com.elberio.model.receive.ExamButton;

/**
 * @description 
 *             考試按鈕DAO
 */
public class ExamButtonHelper extends BaseHelper {
    private final String tableName="exam_button";
    public ExamButtonHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion){
        super(context,databaseName,factory,databaseVersion);
        db = getReadableDatabase();
    }
    
    public ExamButtonHelper(Context context){
        this(context,databaseName,null,databaseVersion);
    }

    @Override
    public void insert(Object object) {
        ExamButton instance = (ExamButton)object;
        // sort and url_type pass through String.valueOf to match their varchar columns: a value of
        // 3 is stored as the text "3".
        db.execSQL("insert into "+tableName+"(button_id,etx_code,type,name,logo,url,status,tip_status,sort,url_type)values(?,?,?,?,?,?,?,?,?,?)", new Object[]{
                instance.getButton_id(),
                instance.getEtx_code(),
                instance.getType(),
                instance.getName(),
                instance.getLogo(),
                instance.getUrl(),
                instance.getStatus(),
                instance.getTip_status(),
                String.valueOf(instance.getSort()),
                String.valueOf(instance.getUrl_type())
                });
    }

    @Override
    public Cursor list() {
        return db.rawQuery("SELECT * FROM "+tableName, null);
    }

    /**
     * No ORDER BY is given, so the query itself does not define the order of the rows. The caller
     * closes the returned cursor.
     */
    public Cursor list(String etx_code) {
        return db.rawQuery("SELECT * FROM "+tableName+" where etx_code=?", new String[]{etx_code});
    }
    
    @Override
    public void update(Object object) {

    }


    @Override
    public void clear() {
        db.execSQL("DELETE FROM "+tableName);
    }

    @Override
    public void delete(int id) {
    }
    /**
     * Removes every button of the given Exam's etx_code. The argument must be an Exam, not an
     * ExamButton.
     */
    public void delete(Object object) {
        Exam exam = (Exam)object;
        String where ="etx_code=?";
        String [] whereValue ={ exam.getEtx_code() };       
        db.delete(tableName, where, whereValue);
    }
    @Override
    public void close() {
        db.close();
    }
    
    @Override
    public Cursor select() {
        Cursor cursor = db.query(tableName, null, null, null, null, null, null);
        return cursor;
    }

    
}
