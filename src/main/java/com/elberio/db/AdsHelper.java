/*
 * Caches ad records in the ads table of the database that BaseHelper creates. Ads are inserted one
 * Ad at a time, read back as open cursors (all rows, or the rows of one etx_code) and deleted by
 * an Exam's etx_code. The constructor opens the database and keeps it in the inherited db field.
 * Every method here uses that connection until close() shuts it.
 */
package com.elberio.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elberio.model.receive.Ad;
import com.elberio.model.receive.Exam;

/**
 * @description 
 *             廣告DAO
 */
public class AdsHelper extends BaseHelper{
    /**
     * Must match the table name that BaseHelper.onCreate uses, or every query here fails on a
     * missing table.
     */
    private final String tableName="ads";
    /**
     * Asking SQLiteOpenHelper for the database creates the file and runs onCreate on first use, so
     * the other methods can use db right away.
     */
    public AdsHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion){
        super(context,databaseName,factory,databaseVersion);
        db = getReadableDatabase();
    }
    
    public AdsHelper(Context context){
        this(context,databaseName,null,databaseVersion);
    }

    @Override
    public void insert(Object object) {
        Ad instance = (Ad)object;
        // Values bind in the same order as the column list. The id column holds the record's own
        // id, while _id is left for SQLite to assign.
        db.execSQL("insert into "+tableName+"(etx_code,type,news_id,link,sort,publish_time,create_time,status,publisher,url,id)values(?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                instance.getEtx_code(),
                instance.getType(),
                instance.getNews_id(),
                instance.getLink(),
                instance.getSort(),
                instance.getPublish_time(),
                instance.getCreate_time(),
                instance.getStatus(),
                instance.getPublisher(),
                instance.getUrl(),
                instance.getId()
                });
    }

    @Override
    public Cursor list() {
        return db.rawQuery("SELECT * FROM "+tableName, null);
    }

    /**
     * With no match the query returns an empty cursor rather than null, and the caller owns the
     * cursor.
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
     * Takes an Exam, not an Ad, and removes every ad that shares that exam's etx_code. An object
     * of another type fails the cast.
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
    /**
     * 取得最新消息的時間送去server取得更新的資料
     */
    public String getSince_time(String etx_code){
        // MAX over no rows still yields one row holding null, so moveToFirst succeeds and the
        // method returns null when the exam has no ads. The values are text, so MAX compares them
        // as strings.
        Cursor cursor = db.rawQuery("select MAX(publish_time) as max_time from "+tableName+" where etx_code=?", new String[]{etx_code});
        cursor.moveToFirst();
        String count =cursor.getString(cursor.getColumnIndex("max_time"));
        cursor.close();
        return count;
    }
    
}
