/*
 * Records in my_exam_list which exams each user holds, keyed by etx_code plus username, together
 * with the binding details (account, name, cid, valid) taken from the exam's getBind(). Rows are
 * added by insert(Object, User), listed per user, updated with fresh binding data and removed per
 * user and exam. All methods use the database handle opened in the constructor until close().
 */
package com.elberio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elberio.model.receive.Exam;
import com.elberio.model.receive.User;

public class MyExamListHelper extends BaseHelper {

    private final String tableName = "my_exam_list";

    public MyExamListHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        db = getReadableDatabase();
    }

    public MyExamListHelper(Context context) {
        this(context, "Kao.db", null, 1);
    }

    @Override
    public void insert(Object obj) {

    }

    /**
     * The user and the exam's getBind() must be non-null, or a NullPointerException is thrown
     * before anything is written. Placeholders follow the column-list order, with username placed
     * between the exam fields and the binding fields.
     */
    public void insert(Object obj, User u) {
        Exam exam = (Exam) obj;
        db.execSQL(
                "insert into "
                        + tableName
                        + "(etx_code,is_etx,logo_url,sample_url,sort,status,test_name,test_name_short,test_sponsor,test_type,test_date,etx_id_desc,intro_url,test_notice,date_url,etx_id,username,"
                        + "account,name,cid,valid,test_time_begin,test_time_end,description"
                        + ")"
                        + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{exam.getEtx_code(), exam.getIs_etx(),
                        exam.getLogo_url(), exam.getSample_url(), exam.getSort(),
                        exam.getStatus(), exam.getTest_name(), exam.getTest_name_short(),
                        exam.getTest_sponsor(), exam.getTest_type(), exam.getTest_date(),
                        exam.getEtx_id_desc(), exam.getIntro_url(),
                        exam.getTest_notice(), exam.getDate_url(), exam.getEtx_id(), u.getUsername(), exam.getBind().getAccount(), exam.getBind().getName(), exam.getBind().getCid(), exam.getBind().getValid(), exam.getTest_time_begin(), exam.getTest_time_end(), exam.getDescription()});
    }

    @Override
    public Cursor list() {
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, null);
        return cursor;
    }

    public Cursor list(User dbu) {
        // Returns an open cursor over only this user's rows, matched on username; the caller
        // closes it.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " where username=?", new String[]{dbu.getUsername()});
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
        // Rows are matched on etx_code alone, so the new binding values are written to that exam's
        // rows for every username, not only the current user's.
        String where = "etx_code=?";
        String[] whereValue = {exam.getEtx_code()};

        ContentValues cv = new ContentValues();

        cv.put("account", exam.getBind().getAccount());
        cv.put("name", exam.getBind().getName());
        cv.put("cid", exam.getBind().getCid());
        cv.put("valid", exam.getBind().getValid());

        db.update(tableName, cv, where, whereValue);
    }

    @Override
    public void delete(int tid) {

    }

    public void delete(Object obj, User u) {
        Exam exam = (Exam) obj;
        // Removes only the row for this exam and this user; other users holding the same exam keep
        // theirs.
        String where = "etx_code=? and username=?";
        String[] whereValue = {exam.getEtx_code(), u.getUsername()};
        db.delete(tableName, where, whereValue);
    }

    @Override
    public void close() {
        db.close();
    }
}
