/*
 * Keeps exam FAQ entries in faq_list, grouped by etx_code, and serves them newest first by
 * publish_time in pages. Rows are written by insert, have only their read flag changed by update,
 * and are fetched one at a time by get; isExist matches on id while update and get match on
 * create_time, each together with etx_code. getSince_time gives the latest publish_time for one
 * exam, and the clear overloads wipe the whole table or a single exam's rows. All methods share
 * the handle opened in the constructor until close().
 */
package com.elberio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elberio.model.receive.ExamFaq;

public class FaqListHelper extends BaseHelper {

    private final String tableName = "faq_list";

    /**
     * Opens the shared database handle once; methods called after close() throw.
     */
    public FaqListHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        db = getReadableDatabase();
    }

    public FaqListHelper(Context context) {
        this(context, "Kao.db", null, 1);
    }

    @Override
    public void insert(Object obj) {
        // The placeholders are bound in the order of the column list. Nothing here stops a second
        // row with the same etx_code and id; isExist is the check for that.
        ExamFaq instance = (ExamFaq) obj;
        db.execSQL(
                "insert into "
                        + tableName
                        + "(id,etx_code,title,title_short,sort,create_time,publisher,publish_time,status,url,read)"
                        + "values(?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{instance.getId()
                        , instance.getEtx_code()
                        , instance.getTitle()
                        , instance.getTitle_short()
                        , instance.getSort()
                        , instance.getCreate_time()
                        , instance.getPublisher()
                        , instance.getPublish_time()
                        , instance.getStatus()
                        , instance.getUrl()
                        , instance.getRead()});
    }

    @Override
    public Cursor list() {
        // Open cursor over all rows, with no filter and no ORDER BY; the caller closes it.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, null);
        return cursor;
    }

    /**
     * Returns only rows with status "1", num to a page: pageIndex 2 with num 5 skips 10 rows and
     * returns up to 5.
     */
    public Cursor list(String etx_code, int pageIndex, int num) {
        // The offset pageIndex*num and the count num are concatenated into the SQL text as
        // integers, while etx_code and the status "1" are bound as parameters.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName
                + " where etx_code=? and status=? order by publish_time desc limit " + pageIndex * num + "," + num,
                new String[]{etx_code, "1"});
        return cursor;
    }

    /**
     * Unlike the three-argument form, rows of any status are included and the page size is fixed
     * at 20: pageIndex 0 gives rows 0-19, and pageIndex 2 skips 40 rows and returns up to 20.
     */
    public Cursor list(String etx_code, int pageIndex) {
        Cursor cursor = db
                .rawQuery(
                        "SELECT * FROM "
                                + tableName
                                + " where etx_code=? order by publish_time desc limit " + pageIndex * 20 + ",20",
                        new String[]{etx_code});
        return cursor;
    }

    @Override
    public void clear() {
        db.execSQL("DELETE FROM " + tableName);
    }


    /**
     * Removes only the given exam's FAQ rows and leaves other exams' rows in place.
     */
    public void clear(String etx_code) {
        db.execSQL("DELETE FROM " + tableName + " where etx_code=?", new String[]{etx_code});
    }

    @Override
    public Cursor select() {
        Cursor cursor = db.query(tableName, null, null, null, null, null,
                null);
        return cursor;
    }

    @Override
    public void update(Object obj) {
        ExamFaq instance = (ExamFaq) obj;
        // Only the read column changes, and every row sharing this etx_code and create_time pair
        // is updated.
        String where = "etx_code=? and create_time=?";
        String[] whereValue = {instance.getEtx_code(), instance.getCreate_time()};

        ContentValues cv = new ContentValues();

        cv.put("read",instance.getRead());

        db.update(tableName, cv, where, whereValue);
    }

    public boolean isExist(Object obj) {
        ExamFaq exam = (ExamFaq) obj;
        // Matches on etx_code and id, unlike update and get, which use create_time.
        Cursor cursor = db.rawQuery(
                "SELECT * FROM " + tableName + " where etx_code=? and id=?",
                new String[]{exam.getEtx_code(), exam.getId()});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    @Override
    public void delete(int tid) {
        String where = "_id=?";
        String[] whereValue = {Integer.toString(tid)};
        db.delete(tableName, where, whereValue);

    }

    @Override
    public void close() {
        db.close();
    }

    public String getSince_time(String etx_code) {
        // Returns the newest publish_time among this exam's rows, or null when the exam has none,
        // since MAX over no rows yields a single null value.
        Cursor cursor = db.rawQuery("select MAX(publish_time) as max_time from " + tableName + " where etx_code=?",
                new String[]{etx_code});
        cursor.moveToFirst();
        String maxTime = cursor.getString(cursor.getColumnIndex("max_time"));
        cursor.close();
        return maxTime;
    }

    public Object get(String createtime, String etx_code) {
        // Returns null when no row matches; with several matches only the first row of the result
        // is copied. Each column is read as a string into a new ExamFaq.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName
                + " where create_time=? and etx_code=?", new String[]{createtime,etx_code});
        ExamFaq object = new ExamFaq();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            object.setId(cursor.getString(cursor.getColumnIndex("id")));
            object.setEtx_code(cursor.getString(cursor.getColumnIndex("etx_code")));
            object.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            object.setTitle_short(cursor.getString(cursor.getColumnIndex("title_short")));
            object.setSort(cursor.getString(cursor.getColumnIndex("sort")));
            object.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
            object.setPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
            object.setPublish_time(cursor.getString(cursor.getColumnIndex("publish_time")));
            object.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            object.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            object.setRead(cursor.getString(cursor.getColumnIndex("read")));
            cursor.close();
        } else{
            cursor.close();
            object=null;
        }
        return object;
    }
}
