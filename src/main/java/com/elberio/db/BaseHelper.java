/*
 * Defines the one SQLite database that every table helper in this package shares. It fixes the
 * file name and version, creates all eleven tables on first open and rebuilds them on any version
 * change. Subclasses implement the abstract CRUD methods, each for a single table, and assign the
 * public db field in their own constructors. Since all helpers pass the same name and version,
 * whichever helper opens the file first creates every table, and later helpers find theirs already
 * present.
 */
package com.elberio.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @description BaseHelper(extend to a Helper class for CURD) 
 */
public abstract class BaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper. Raising the version makes the next open run onUpgrade, which
     * drops and recreates every table, so all stored rows are lost.
     */
    public static final String databaseName = "Kao.db";
    public static final int databaseVersion = 1;
    /**
     * Table names used by both onCreate and onUpgrade. Each subclass repeats its own name in a
     * tableName field, so a rename here has to be matched there.
     */
    private final String my_exam_list = "my_exam_list";
    private final String exam_list = "exam_list";
    private final String exam_button = "exam_button";
    private final String ads = "ads";
    private final String faq_list = "faq_list";
    private final String news_list = "news_list";
    private final String ticket_list = "ticket_list";
    private final String exam_calendar = "exam_calendar";
    private final String exam_list_for_canlendar = "exam_list_for_canlendar";
    private final String my_message_list = "my_message_list";
    private final String exam_buttons_article = "exam_buttons_article";
    /**
     * Stays null until a subclass constructor assigns it, because BaseHelper's own constructors
     * never open the database.
     */
    public SQLiteDatabase db;

    /**
     * Subclasses cast the Object argument to their own model type, so passing the wrong type fails
     * at run time with ClassCastException.
     */
    public abstract void insert(Object object);
    public abstract void delete(int id);
    public abstract void clear();
    public abstract Cursor list();
    public abstract Cursor select();
    public abstract void update(Object object);
    public abstract void close();

    /**
     * Only records the settings. SQLiteOpenHelper opens the file later, when a database is first
     * requested, and only then calls onCreate or onUpgrade.
     */
    public BaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    public BaseHelper(Context context) {
        this(context, databaseName, null, databaseVersion);
    }

    /**
     * Runs when the database file is first created and again from onUpgrade after the drops. Each
     * table gets an _id INTEGER PRIMARY KEY that SQLite fills on insert, while ids from the
     * records themselves go in separate text columns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns declared varchar get text affinity in SQLite, so numbers stored here come back
        // as strings and sort as text.
        String sql = "create table if not exists "+my_exam_list+"(_id INTEGER PRIMARY KEY," +
                "etx_code varchar,"+
                "is_etx varchar,"+
                "logo_url varchar,"+
                "sample_url varchar,"+
                "sort varchar,"+
                "status varchar,"+
                "test_name varchar,"+
                "test_name_short varchar,"+
                "test_sponsor varchar,"+
                "test_type varchar,"+
                "test_date varchar,"+
                "etx_id_desc varchar,"+
                "intro_url varchar,"+
                "test_notice varchar,"+
                "date_url varchar,"+
                "etx_id varchar,"+
                "username varchar,"+
                "account varchar,"+
                "name varchar,"+
                "cid varchar,"+
                "valid varchar,"+
                "test_time_begin varchar,"+
                "test_time_end varchar,"+//考試結束時間
                "description varchar"+//描述
                ");";
        db.execSQL(sql);
        
        // Shares my_exam_list's columns up to etx_id but drops the user fields (username through
        // description) and adds show_calendar, is_hot and update_time.
        sql = "create table if not exists "+exam_list+"(_id INTEGER PRIMARY KEY," +
                "etx_code varchar,"+
                "is_etx varchar,"+
                "logo_url varchar,"+
                "sample_url varchar,"+
                "sort varchar,"+
                "status varchar,"+
                "test_name varchar,"+
                "test_name_short varchar,"+
                "test_sponsor varchar,"+
                "test_type varchar,"+
                "test_date varchar,"+
                "etx_id_desc varchar,"+
                "intro_url varchar,"+
                "test_notice varchar,"+
                "date_url varchar,"+
                "etx_id varchar,"+
                "show_calendar varchar,"+
                "is_hot varchar,"+
                "update_time varchar"+
                ");";
        db.execSQL(sql);
        
        // sort and url_type are text columns here, and ExamButtonHelper converts them with
        // String.valueOf before binding.
        sql = "create table if not exists "+exam_button+"(_id INTEGER PRIMARY KEY," +
                "button_id varchar,"+
                "etx_code varchar,"+
                "type varchar,"+
                "name varchar,"+
                "logo varchar,"+
                "url varchar,"+
                "status varchar,"+
                "tip_status varchar,"+
                "sort varchar,"+
                "url_type varchar" +
                ")";
        db.execSQL(sql);
        // Column list matches the insert in AdsHelper one for one, in the same order.
        sql = "create table if not exists "+ads+"(_id INTEGER PRIMARY KEY," +
                "etx_code varchar,"+
                "type varchar,"+
                "news_id varchar,"+
                "link varchar,"+
                "sort varchar,"+
                "publish_time varchar,"+
                "create_time varchar,"+
                "status varchar,"+
                "publisher varchar,"+
                "url varchar,"+
                "id varchar"+
                ")";
        db.execSQL(sql);
        
        sql = "create table if not exists "+faq_list+"(_id INTEGER PRIMARY KEY," +
                "id varchar,"+
                "etx_code varchar,"+
                "title varchar,"+
                "title_short varchar,"+
                "sort varchar,"+
                "create_time varchar,"+
                "publisher varchar,"+
                "publish_time varchar,"+
                "status varchar,"+
                "url varchar,"+
                "read varchar"+
                ")";
        db.execSQL(sql);
        
        sql = "create table if not exists "+news_list+"(_id INTEGER PRIMARY KEY," +
                "id varchar,"+
                "news_time varchar,"+
                "etx_code varchar,"+
                "title varchar,"+
                "title_short varchar,"+
                "sort varchar,"+
                "create_time varchar,"+
                "publisher varchar,"+
                "publish_time varchar,"+
                "status varchar,"+
                "url varchar,"+
                "read varchar"+
                ")";
        db.execSQL(sql);
        
        // Has no time-based column for a since query, unlike ads, news_list or exam_calendar.
        sql = "create table if not exists "+ticket_list+"(_id INTEGER PRIMARY KEY," +
                "ticket_number varchar,"+
                "etx_code varchar,"+
                "name varchar,"+
                "ctype varchar,"+
                "cid varchar,"+
                "gender varchar,"+
                "subject varchar,"+
                "exam_room_name varchar,"+
                "exam_point_name varchar,"+
                "exam_point_address varchar,"+
                "exam_point_gc varchar,"+
                "exam_point_traffice varchar,"+
                "exam_time_begin varchar,"+
                "exam_time_end varchar,"+
                "exam_seat_number varchar"+
                ")";
        db.execSQL(sql);
        
        // The columns from status onward have no declared type, so SQLite applies no conversion
        // and keeps each value as it was bound.
        sql = "create table if not exists "+exam_calendar+"(_id INTEGER PRIMARY KEY," +
                "id varchar,"+
                "etx_code varchar,"+
                "title varchar,"+
                "reg_date_desc varchar,"+
                "test_date_desc varchar,"+
                "test_date_begin varchar,"+
                "test_date_end varchar,"+
                "link_type varchar,"+
                "link_url varchar,"+
                "remind varchar,"+
                "status,"+
                "show_calendar,"+
                "logo_url,"+
                "intro_url,"+
                "date_url,"+
                "test_sponsor,"+
                "is_etx,"+
                "test_name_short,"+
                "update_time"+
                ")";
        db.execSQL(sql);
        
        // Same as exam_list without is_hot, and exactly the columns that
        // ExamListForCanlendarHelper writes.
        sql = "create table if not exists "+exam_list_for_canlendar+"(_id INTEGER PRIMARY KEY," +
                "etx_code varchar,"+
                "is_etx varchar,"+
                "logo_url varchar,"+
                "sample_url varchar,"+
                "sort varchar,"+
                "status varchar,"+
                "test_name varchar,"+
                "test_name_short varchar,"+
                "test_sponsor varchar,"+
                "test_type varchar,"+
                "test_date varchar,"+
                "etx_id_desc varchar,"+
                "intro_url varchar,"+
                "test_notice varchar,"+
                "date_url varchar,"+
                "etx_id varchar,"+
                "show_calendar varchar,"+
                "update_time varchar"+
                ");";
        db.execSQL(sql);
        // The only table without an etx_code column, so its rows are not grouped by exam.
        sql = "create table if not exists "+my_message_list+"(_id INTEGER PRIMARY KEY," +
                "id varchar,"+
                "title varchar,"+
                "title_short varchar,"+
                "publish_time varchar,"+
                "create_time varchar,"+
                "create_by varchar,"+
                "status varchar,"+
                "message_id varchar,"+
                "url varchar,"+
                "alert varchar"+
                ");";
        db.execSQL(sql);
        
        // ExamButtonsArticleHelper pages through this table by etx_code and button_id, and read is
        // the only column it updates in place.
        sql = "create table if not exists "+exam_buttons_article+"(_id INTEGER PRIMARY KEY," +
                "id varchar,"+
                "button_id varchar,"+
                "title varchar,"+
                "etx_code varchar,"+
                "sort varchar,"+
                "status varchar,"+
                "title_short varchar,"+
                "url varchar,"+
                "publish_time varchar,"+
                "create_time varchar,"+
                "publish_by varchar,"+
                "read varchar"+
                ");";
        db.execSQL(sql);
    }

    /**
     * oldVersion and newVersion are not consulted. Every version change drops all eleven tables
     * and rebuilds them through onCreate, discarding cached rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        String sql = "DROP TABLE IF EXISTS "+exam_list;
        db.execSQL(sql);
        
        sql = "DROP TABLE IF EXISTS "+my_exam_list;
        db.execSQL(sql);
        
        sql = "DROP TABLE IF EXISTS "+exam_button;
        db.execSQL(sql);
        
        sql = "DROP TABLE IF EXISTS "+ads;
        db.execSQL(sql);
        
        sql = "DROP TABLE IF EXISTS "+faq_list;
        db.execSQL(sql);
        
        sql = "DROP TABLE IF EXISTS "+news_list;
        db.execSQL(sql);
        
        sql = "DROP TABLE IF EXISTS "+ticket_list;
        db.execSQL(sql);
        
        sql = "DROP TABLE IF EXISTS "+exam_calendar;
        db.execSQL(sql);
        
        sql = "DROP TABLE IF EXISTS "+exam_list_for_canlendar;
        db.execSQL(sql);
        
        sql = "DROP TABLE IF EXISTS "+my_message_list;
        db.execSQL(sql);
        
        sql = "DROP TABLE IF EXISTS "+exam_buttons_article;
        db.execSQL(sql);
        
        // Must run after the drops so that each table is rebuilt with the current column set.
        onCreate(db);
    }
    /**
     * Drops the named table through the subclass-assigned db. It stays absent until onCreate runs
     * again, since SQLiteOpenHelper calls that only on creation or upgrade.
     */
    public void dropTable(String tableName){
        String sql = "DROP TABLE IF EXISTS "+tableName;
        db.execSQL(sql);
    }
}
