/*
 * Caches the exam list used by the calendar in exam_list_for_canlendar. update and isExist both
 * match rows on etx_code, so that column acts as the key even though the table does not enforce
 * uniqueness. insert adds one row from an Exam, and update rewrites all other columns of the rows
 * with that code. getSince_time returns the newest update_time across the whole table, not per
 * exam.
 */
package com.elberio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elberio.model.receive.Exam;

/**
 * @description 
 *             行事曆用的考試列表DAO
 */
public class ExamListForCanlendarHelper extends BaseHelper {
    private final String tableName="exam_list_for_canlendar";
    public ExamListForCanlendarHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion){
        super(context,databaseName,factory,databaseVersion);
        db = getReadableDatabase();
    }
    
    public ExamListForCanlendarHelper(Context context){
        this(context,databaseName,null,databaseVersion);
    }

    @Override
    public void insert(Object object) {
        Exam exam = (Exam)object;
        // Eighteen values, one for each column after _id. This table has no is_hot column, so none
        // is written.
        db.execSQL("insert into "+tableName+"(etx_code,is_etx,logo_url,sample_url,sort,status,test_name,test_name_short,test_sponsor,test_type,test_date,etx_id_desc,intro_url,test_notice,date_url,etx_id,show_calendar,update_time)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                exam.getEtx_code(),
                exam.getIs_etx(),
                exam.getLogo_url(),
                exam.getSample_url(),
                exam.getSort(),
                exam.getStatus(),
                exam.getTest_name(),
                exam.getTest_name_short(),
                exam.getTest_sponsor(),
                exam.getTest_type(),
                exam.getTest_date(),
                exam.getEtx_id_desc(),
                exam.getIntro_url(),
                exam.getTest_notice(),
                exam.getDate_url(),
                exam.getEtx_id(),
                exam.getShow_calendar(),
                exam.getUpdate_time()
                });
    }

    @Override
    public Cursor list() {
        // No ORDER BY is given, so the row order is whatever SQLite returns.
        return db.rawQuery("SELECT * FROM "+tableName, null);
    }
    

    
    @Override
    public void clear() {
        db.execSQL("DELETE FROM "+tableName);
    }

    @Override
    public Cursor select() {
        Cursor cursor = db.query(tableName, null, null, null, null, null, null);
        return cursor;
    }

    @Override
    public void update(Object object) {
        // Every row carrying this etx_code is rewritten. etx_code itself is left out of the values
        // because it is the match key.
        Exam exam = (Exam)object;
        String where ="etx_code=?";
        String [] whereValue ={ exam.getEtx_code() };       
 
        ContentValues cv = new ContentValues();
        cv.put("is_etx", exam.getIs_etx());
        cv.put("logo_url", exam.getLogo_url());
        cv.put("sample_url", exam.getSample_url());
        cv.put("sort", exam.getSort());
        cv.put("status", exam.getStatus());
        cv.put("test_name", exam.getTest_name());
        cv.put("test_name_short", exam.getTest_name_short());
        cv.put("test_sponsor", exam.getTest_sponsor());
        cv.put("test_type", exam.getTest_type());
        cv.put("test_date", exam.getTest_date());
        cv.put("etx_id_desc", exam.getEtx_id_desc());
        cv.put("intro_url", exam.getIntro_url());
        cv.put("test_notice", exam.getTest_notice());
        cv.put("date_url", exam.getDate_url());
        cv.put("etx_id", exam.getEtx_id());
        cv.put("show_calendar", exam.getShow_calendar());
        cv.put("update_time", exam.getUpdate_time());
        db.update(tableName, cv, where, whereValue);
    }
    @Override
    public void delete(int id) {
        // Matches SQLite's _id, not etx_code.
        String where ="_id=?";
        String [] whereValue ={Integer.toString(id)};       
        db.delete(tableName, where, whereValue);
        
    }

    @Override
    public void close() {
        db.close();
    }
    
    /**
     * 取得最新更新的時間送去server取得更新的資料
     */
    public String getSince_time(){
        // An empty table yields a single null row from MAX, so the method returns null.
        Cursor cursor = db.rawQuery("select MAX(update_time) as max_time from "+tableName, null);
        cursor.moveToFirst();
        String count =cursor.getString(cursor.getColumnIndex("max_time"));
        cursor.close();
        return count;
    }

    public boolean isExist(Object object) {
        Exam exam = (Exam)object;
        // Uses the same key as update, so a true result means an update with this Exam will change
        // at least one row.
        Cursor cursor = db.rawQuery("SELECT * FROM "+tableName+" where etx_code=?",new String[]{ exam.getEtx_code() });
        boolean exist = cursor.getCount()>0;
        cursor.close();
        return exist;
    }
}
