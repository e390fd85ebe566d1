/*
 * Stores messages in my_message_list and reads them back newest first by publish_time, with
 * paging, a status change per message and deletion by id or by message_id. getSince_time reports
 * the newest stored publish_time. All methods share the handle opened in the constructor until
 * close().
 */
package com.elberio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elberio.model.receive.MyMessage;

public class MyMessageHelper extends BaseHelper {

    private final String tableName = "my_message_list";

    public MyMessageHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        db = getReadableDatabase();
    }

    public MyMessageHelper(Context context) {
        this(context, "Kao.db", null, 1);
    }

    @Override
    public void insert(Object obj) {
        // The message's push time is written into the publish_time column, which paging and
        // getSince_time sort and aggregate on.
        MyMessage instance = (MyMessage) obj;
        db.execSQL(
                "insert into "
                        + tableName
                        + "(id,title,title_short,publish_time,create_time,create_by,status,message_id,url,alert)"
                        + "values(?,?,?,?,?,?,?,?,?,?)",
                new Object[]{instance.get_id(), instance.getTitle(), instance.getTitle_short(), instance.getPush_time(), instance.getCreate_time(), instance.getCreate_by(), instance.getStatus(), instance.getMessage_id(), instance.getUrl(), instance.getAlert()});
    }

    @Override
    public Cursor list() {
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, null);
        return cursor;
    }

    public Cursor list(int pageIndex) {
        // Fixed pages of 20 ordered by publish_time descending: pageIndex 1 skips 20 rows and
        // returns rows 20-39.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " order by publish_time desc limit " + pageIndex * 20 + ",20", null);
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
        MyMessage instance = (MyMessage) obj;
        // Only status changes, on every row carrying this message_id.
        String where = "message_id=?";
        String[] whereValue = {instance.getMessage_id()};

        ContentValues cv = new ContentValues();

        cv.put("status", instance.getStatus());

        db.update(tableName, cv, where, whereValue);

    }

    @Override
    public void delete(int tid) {
        // tid is compared as text against the id column, unlike delete(String), which matches
        // message_id.
        String where = "id=?";
        String[] whereValue = {Integer.toString(tid)};
        db.delete(tableName, where, whereValue);
    }

    public void delete(String message_id) {
        String where = "message_id=?";
        String[] whereValue = {message_id};
        db.delete(tableName, where, whereValue);
    }

    @Override
    public void close() {
        db.close();
    }

    public String getSince_time() {
        // Returns null when the table is empty, because MAX over no rows yields one null value.
        Cursor cursor = db.rawQuery("select MAX(publish_time) as max_time from " + tableName, null);
        cursor.moveToFirst();
        String maxTime = cursor.getString(cursor.getColumnIndex("max_time"));
        cursor.close();
        return maxTime;
    }

    public Object get(String id) {
        MyMessage object = new MyMessage();
        return object;
    }
}
