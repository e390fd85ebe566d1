/*
 * Stores exam records in the exam_list table of the Kao.db database and reads them back. The
 * constructor opens one database handle that insert, update, delete, the queries and getSince_time
 * all share until close() releases it. isExist and update find rows by etx_code, while delete
 * works by _id. getSince_time reports the largest stored update_time, so a caller can tell how
 * recent the stored list is.
 */
package com.elberio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elberio.model.receive.Exam;

public class ExamListHelper extends BaseHelper {

    private final String tableName = "exam_list";

    /**
     * The handle is opened once here and kept in db for every other method, so any call after
     * close() throws.
     */
    public ExamListHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        db = getReadableDatabase();
    }

    /**
     * Uses the database file Kao.db at version 1 with the default cursor factory.
     */
    public ExamListHelper(Context context) {
        this(context, "Kao.db", null, 1);
    }

    @Override
    public void insert(Object obj) {
        // The cast throws ClassCastException if obj is not an Exam. Placeholders are bound in the
        // order of the column list, so a column added to one must be added to the other at the
        // same position. No check for an existing etx_code is made here.
        Exam exam = (Exam) obj;
        db.execSQL(
                "insert into "
                        + tableName
                        + "(etx_code,is_etx,logo_url,sample_url,sort,status,test_name,test_name_short,test_sponsor,test_type,test_date,etx_id_desc,intro_url,test_notice,date_url,etx_id,show_calendar,is_hot,update_time)"
                        + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{exam.getEtx_code(), exam.getIs_etx(),
                        exam.getLogo_url(), exam.getSample_url(), exam.getSort(),
                        exam.getStatus(), exam.getTest_name(), exam.getTest_name_short(),
                        exam.getTest_sponsor(), exam.getTest_type(), exam.getTest_date(),
                        exam.getEtx_id_desc(), exam.getIntro_url(),
                        exam.getTest_notice(), exam.getDate_url(), exam.getEtx_id(), exam.getShow_calendar(), exam.getIs_hot(), exam.getUpdate_time()});
    }


    @Override
    public Cursor list() {
        // Returns an open cursor over every row, unfiltered; the caller owns it and must close it.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, null);
        return cursor;
    }

    @Override
    public void clear() {
        db.execSQL("DELETE FROM " + tableName);
    }

    @Override
    public Cursor select() {
        Cursor cursor = db.query(tableName, null, null, null, null, null,
                null);
        return cursor;
    }

    @Override
    public void update(Object obj) {
        Exam exam = (Exam) obj;
        // Every row with the exam's etx_code has all its other stored columns rewritten from the
        // exam, while etx_code itself stays as it was; nothing is inserted when no row matches.
        String where = "etx_code=?";
        String[] whereValue = {exam.getEtx_code()};

        ContentValues cv = new ContentValues();

        cv.put("show_calendar", exam.getShow_calendar());
        cv.put("is_hot", exam.getIs_hot());
        cv.put("status", exam.getStatus());
        cv.put("update_time", exam.getUpdate_time());

        cv.put("is_etx", exam.getIs_etx());
        cv.put("logo_url", exam.getLogo_url());
        cv.put("sample_url", exam.getSample_url());
        cv.put("sort", exam.getSort());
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

        db.update(tableName, cv, where, whereValue);
    }

    public boolean isExist(Object obj) {
        Exam exam = (Exam) obj;
        // True when at least one row has the exam's etx_code. Since insert does not check this, a
        // caller can use it to choose between insert and update. The finally block closes the
        // cursor even if getCount throws.
        Cursor cursor = db.rawQuery(
                "SELECT * FROM " + tableName + " where etx_code=?",
                new String[]{exam.getEtx_code()});
        try {
            if (cursor.getCount() > 0) {
                return true;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void delete(int tid) {
        // tid is turned into text and compared against the _id column.
        String where = "_id=?";
        String[] whereValue = {Integer.toString(tid)};
        db.delete(tableName, where, whereValue);

    }

    @Override
    public void close() {
        db.close();
    }


    public String getSince_time() {
        // MAX over an empty table still returns one row whose value is null, so this returns null
        // when nothing is stored; moveToFirst is needed before that row can be read.
        Cursor cursor = db.rawQuery("select MAX(update_time) as max_time from " + tableName, null);
        cursor.moveToFirst();
        String maxTime = cursor.getString(cursor.getColumnIndex("max_time"));
        cursor.close();
        return maxTime;
    }
}
