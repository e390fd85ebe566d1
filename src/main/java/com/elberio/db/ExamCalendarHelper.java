/*
 * Caches exam calendar entries in exam_calendar, with each entry identified by its id column. The
 * methods fit an insert-or-update pattern: isExist tells whether an id is already stored, insert
 * adds a new entry, and update overwrites the other columns of a known one. getSince_time reports
 * the newest update_time, or null on an empty table, and list returns all entries by start date.
 */
package com.elberio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elberio.model.receive.ExamCalendar;

/**
 * @description 
 *             考試行事曆DAO
 */
public class ExamCalendarHelper extends BaseHelper {
    private final String tableName="exam_calendar";
    public ExamCalendarHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion){
        super(context,databaseName,factory,databaseVersion);
        db = getReadableDatabase();
    }
    
    public ExamCalendarHelper(Context context){
        this(context,databaseName,null,databaseVersion);
    }

    @Override
    public void insert(Object object) {
        ExamCalendar instance = (ExamCalendar)object;
        // Nineteen columns bind in order, and _id is left for SQLite to assign.
        db.execSQL("insert into "+tableName+"(id,etx_code,title,reg_date_desc,test_date_desc,test_date_begin,test_date_end,link_type,link_url,remind,status,show_calendar,logo_url,intro_url,date_url,test_sponsor,is_etx,test_name_short,update_time)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                instance.getId(),
                instance.getEtx_code(),
                instance.getTitle(),
                instance.getReg_date_desc(),
                instance.getTest_date_desc(),
                instance.getTest_date_begin(),
                instance.getTest_date_end(),
                instance.getLink_type(),
                instance.getLink_url(),
                instance.getRemind(),
                instance.getStatus(),
                instance.getShow_calendar(),
                instance.getLogo_url(),
                instance.getIntro_url(),
                instance.getDate_url(),
                instance.getTest_sponsor(),
                instance.getIs_etx(),
                instance.getTest_name_short(),
                instance.getUpdate_time()
                });
    }

    @Override
    public Cursor list() {
        // test_date_begin is compared as text, so the order follows the dates only when every
        // value uses the same zero-padded year-month-day layout.
        return db.rawQuery("SELECT * FROM "+tableName+" order by test_date_begin asc", null);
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
    
    /**
     * Checks by the same id that update matches on. Only whether the count is above zero matters.
     */
    public boolean isExist(Object object){
        ExamCalendar exam = (ExamCalendar)object;
        Cursor cursor = db.rawQuery("SELECT * FROM "+tableName+" where id=?", new String[]{exam.getId()});
        boolean exist = cursor.getCount()>0;
        cursor.close();
        return exist;
    }
    @Override
    public void update(Object object) {
        // Every column except id and _id is overwritten. A field that is null in the object
        // becomes NULL in the row, because ContentValues keeps null values.
        ExamCalendar exam = (ExamCalendar)object;
        String where ="id=?";
        String [] whereValue ={ exam.getId() };       
 
        ContentValues cv = new ContentValues();
        cv.put("etx_code", exam.getEtx_code());
        cv.put("title", exam.getTitle());
        cv.put("reg_date_desc", exam.getReg_date_desc());
        cv.put("test_date_desc", exam.getTest_date_desc());
        cv.put("test_date_begin", exam.getTest_date_begin());
        cv.put("test_date_end", exam.getTest_date_end());
        cv.put("link_type", exam.getLink_type());
        cv.put("link_url", exam.getLink_url());
        cv.put("remind", exam.getRemind());
        cv.put("status", exam.getStatus());
        cv.put("show_calendar", exam.getShow_calendar());
        cv.put("logo_url", exam.getLogo_url());
        cv.put("intro_url", exam.getIntro_url());
        cv.put("date_url", exam.getDate_url());
        cv.put("test_sponsor", exam.getTest_sponsor());
        cv.put("is_etx", exam.getIs_etx());
        cv.put("test_name_short", exam.getTest_name_short());
        cv.put("update_time", exam.getUpdate_time());

        db.update(tableName, cv, where, whereValue);
    }
    @Override
    public void delete(int id) {
        // Matches SQLite's _id, not the entry's id column.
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
        // Runs over the whole table. With no rows, MAX yields one null row, so the method returns
        // null rather than throwing.
        Cursor cursor = db.rawQuery("select MAX(update_time) as max_time from "+tableName, null);
        cursor.moveToFirst();
        String count =cursor.getString(cursor.getColumnIndex("max_time"));
        cursor.close();
        return count;
    }

}
