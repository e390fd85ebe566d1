/*
 * Keeps exam news items in news_list, one set per etx_code, read back newest first by publish_time
 * either whole or in pages. Rows come in through insert, have only their read flag changed by
 * update, and are fetched singly by get using id and etx_code, while update matches on create_time
 * instead. getSince_time gives the newest publish_time per exam, and clear can wipe all rows or
 * one exam's. All methods use the handle opened in the constructor until close().
 */
package com.elberio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elberio.model.receive.ExamNews;

public class NewsListHelper extends BaseHelper {

    private final String tableName = "news_list";

    public NewsListHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // Opens the one handle that all methods share; calls made after close() throw.
        db = getReadableDatabase();
    }

    public NewsListHelper(Context context) {
        this(context, "Kao.db", null, 1);
    }

    @Override
    public void insert(Object obj) {
        // Placeholders are bound in the order of the column list, where news_time comes second,
        // right after id.
        ExamNews instance = (ExamNews) obj;
        db.execSQL(
                "insert into "
                        + tableName
                        + "(id,news_time,etx_code,title,title_short,sort,create_time,publisher,publish_time,status,url,read)"
                        + "values(?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{instance.getId()
                        ,instance.getNews_time()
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
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, null);
        return cursor;
    }

    /**
     * All of this exam's rows at any status, newest publish_time first, with no limit; the caller
     * closes the cursor.
     */
    public Cursor list(String etx_code) {
        Cursor cursor = db
                .rawQuery(
                        "SELECT * FROM "
                                + tableName
                                + " where etx_code=? order by publish_time desc",
                        new String[]{etx_code});
        return cursor;
    }

    public Cursor list(String etx_code, int pageIndex) {
        // Only rows with status "1", 20 to a page: pageIndex 0 gives the newest 20, and pageIndex
        // 2 skips 40 rows and returns up to 20.
        Cursor cursor = db
                .rawQuery(
                        "SELECT * FROM "
                                + tableName
                                + " where etx_code=? and status=? order by publish_time desc limit " + pageIndex * 20 + ",20",
                        new String[]{etx_code,"1"});
        return cursor;
    }
    /**
     * No status filter here, unlike the two-argument form. Pages hold num rows, so pageIndex 1
     * with num 10 returns rows 10-19.
     */
    public Cursor list(String etx_code, int pageIndex,int num) {
        Cursor cursor = db
                .rawQuery(
                        "SELECT * FROM "
                                + tableName
                                + " where etx_code=? order by publish_time desc limit " + pageIndex * num + "," + num,
                        new String[]{etx_code});
        return cursor;
    }

    @Override
    public void clear() {
        db.execSQL("DELETE FROM " + tableName);
    }


    public void clear(String etx_code) {
        // Deletes only this exam's news rows.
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
        ExamNews instance = (ExamNews) obj;
        // Only read is rewritten, on every row sharing the item's etx_code and create_time.
        String where = "etx_code=? and create_time=?";
        String[] whereValue = {instance.getEtx_code(), instance.getCreate_time()};

        ContentValues cv = new ContentValues();

        cv.put("read",instance.getRead());

        db.update(tableName, cv, where, whereValue);

    }

    @Override
    public void delete(int tid) {
        // tid is compared as text against the _id column.
        String where = "_id=?";
        String[] whereValue = {Integer.toString(tid)};
        db.delete(tableName, where, whereValue);

    }

    @Override
    public void close() {
        db.close();
    }

    public String getSince_time(String etx_code) {
        // Newest publish_time for this exam, or null when it has no rows, since MAX over no rows
        // yields one null value.
        Cursor cursor = db.rawQuery("select MAX(publish_time) as max_time from " + tableName + " where etx_code=?", new String[]{etx_code});
        cursor.moveToFirst();
        String maxTime = cursor.getString(cursor.getColumnIndex("max_time"));
        cursor.close();
        return maxTime;
    }

    public Object get(String id, String etx_code) {
        // Returns null when no row has this id and etx_code; otherwise copies the first matching
        // row's columns, each read as a string, into a new ExamNews.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName
                + " where id=? and etx_code=?", new String[]{id, etx_code});
        ExamNews object = new ExamNews();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            object.setEtx_code(cursor.getString(cursor.getColumnIndex("etx_code")));
            object.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            object.setId(cursor.getString(cursor.getColumnIndex("id")));
            object.setSort(cursor.getString(cursor.getColumnIndex("sort")));
            object.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            object.setTitle_short(cursor.getString(cursor.getColumnIndex("title_short")));
            object.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            object.setPublish_time(cursor.getString(cursor.getColumnIndex("publish_time")));
            object.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
            object.setNews_time(cursor.getString(cursor.getColumnIndex("news_time")));
            object.setPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
            object.setRead(cursor.getString(cursor.getColumnIndex("read")));
            cursor.close();
        } else{
            cursor.close();
            object=null;
        }
        return object;
    }
}
