/*
 * Stores exam admission tickets in ticket_list, with one or more per etx_code, each holding the
 * candidate's identity, exam room and point, time window and seat number. Tickets are added by
 * insert, read back per exam or all together, and removed per exam, by _id or all at once. Every
 * method uses the handle opened in the constructor until close().
 */
package com.elberio.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elberio.model.receive.Ticket;

public class TicketListHelper extends BaseHelper {

    private final String tableName = "ticket_list";

    public TicketListHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        db = getReadableDatabase();
    }

    public TicketListHelper(Context context) {
        this(context, "Kao.db", null, 1);
    }

    @Override
    public void insert(Object obj) {
        // Placeholders are bound in the order of the column list; no check is made for an existing
        // ticket, so a repeated insert adds a duplicate row.
        Ticket instance = (Ticket) obj;
        db.execSQL(
                "insert into "
                        + tableName
                        + "(ticket_number,etx_code,name,ctype,cid,gender,subject,exam_room_name,exam_point_name,exam_point_address,exam_point_gc,exam_point_traffice,exam_time_begin,exam_time_end,exam_seat_number)"
                        + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{instance.getTicket_number(), instance.getEtx_code(), instance.getName(), instance.getCtype(), instance.getCid(), instance.getGender(), instance.getSubject(),
                        instance.getExam_room_name(), instance.getExam_point_name(), instance.getExam_point_address(),
                        instance.getExam_point_gc(), instance.getExam_point_traffice(),
                        instance.getExam_time_begin(), instance.getExam_time_end(), instance.getExam_seat_number()});
    }

    @Override
    public Cursor list() {
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, null);
        return cursor;
    }

    public Cursor list(String etx_code) {
        // All tickets stored for one exam, with no ORDER BY, so row order is not defined; the
        // caller closes the cursor.
        Cursor cursor = db
                .rawQuery(
                        "SELECT * FROM "
                                + tableName
                                + " where etx_code=?",
                        new String[]{etx_code});
        return cursor;
    }

    @Override
    public void clear() {
        db.execSQL("DELETE FROM " + tableName);
    }


    /**
     * Deletes one exam's tickets only, whereas clear() empties the whole table.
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
}
