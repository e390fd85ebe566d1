/*
 * Caches the articles attached to exam buttons in exam_buttons_article and serves them in pages,
 * newest publish_time first. Articles are inserted from ExamButtonsArticle objects. getSince_time
 * gives the newest publish_time for one exam, and get loads a single article by create_time and
 * etx_code. update writes back only the read flag. etx_code together with create_time acts as the
 * article key for get and update, while delete(int) matches SQLite's own _id.
 */
package com.elberio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elberio.model.receive.ExamButtonsArticle;

/**
 * @description 
 *             考試按鈕的東東DAO
 */
public class ExamButtonsArticleHelper extends BaseHelper {
    private final String tableName="exam_buttons_article";
    public ExamButtonsArticleHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion){
        super(context,databaseName,factory,databaseVersion);
        db = getReadableDatabase();
    }
    
    public ExamButtonsArticleHelper(Context context){
        this(context,databaseName,null,databaseVersion);
    }

    @Override
    public void insert(Object object) {
        ExamButtonsArticle instance = (ExamButtonsArticle)object;
        // Twelve values bind in column order. The read flag is stored exactly as the object holds
        // it, so its first value comes from the caller.
        db.execSQL("insert into "+tableName+"(id,button_id,title,etx_code,sort,status,title_short,url,publish_time,create_time,publish_by,read)values(?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                instance.getId(),
                instance.getButton_id(),
                instance.getTitle(),
                instance.getEtx_code(),
                instance.getSort(),
                instance.getStatus(),
                instance.getTitle_short(),
                instance.getUrl(),
                instance.getPublish_time(),
                instance.getCreate_time(),
                instance.getPublish_by(),
                instance.getRead()
                });
    }

    @Override
    public Cursor list() {
        return db.rawQuery("SELECT * FROM "+tableName, null);
    }
    
    /**
     * Uses a fixed page size of 20 and keeps only rows whose status is "1": page 0 covers rows 0
     * to 19, and page 2 covers rows 40 to 59.
     */
    public Cursor list(String etx_code,int page) {
        return db.rawQuery("SELECT * FROM "+tableName+" where etx_code=? and status=? order by publish_time desc limit "+(page*20)+",20", new String[]{etx_code,"1"});
    }
    
    public Cursor list(String etx_code,String button_id,int page,int limit) {
        // The offset is page*limit, so page 1 with limit 10 returns rows 10 to
        // 19. Unlike the overload above, rows of any status are returned.
        return db.rawQuery("SELECT * FROM "+tableName+" where etx_code=? and button_id=? order by publish_time desc limit "+(page*limit)+","+(limit), new String[]{etx_code,button_id});
    }

    
    @Override
    public void clear() {
        db.execSQL("DELETE FROM "+tableName);
    }
    /**
     * Removes only the given exam's articles, whereas clear() empties the whole table.
     */
    public void clear(String etx_code) {
        db.execSQL("DELETE FROM "+tableName+" where etx_code=?",new String[]{etx_code});
    }
    @Override
    public Cursor select() {
        Cursor cursor = db.query(tableName, null, null, null, null, null, null);
        return cursor;
    }
    @Override
    public void update(Object object) {
        // Matches on etx_code and create_time, so every row sharing both values receives the same
        // read value. All other columns stay as they are.
        ExamButtonsArticle instance = (ExamButtonsArticle)object;
        String where ="etx_code=? and create_time=?";
        String [] whereValue ={ 
                instance.getEtx_code(),
                instance.getCreate_time()
                };
        ContentValues cv = new ContentValues();
        cv.put("read", instance.getRead());
        db.update(tableName, cv, where, whereValue);
    }
    @Override
    public void delete(int id) {
        // Matches SQLite's _id, not the id column copied from the article.
        String where ="_id=?";
        String [] whereValue ={Integer.toString(id)};       
        db.delete(tableName, where, whereValue);
        
    }

    @Override
    public void close() {
        db.close();
    }
    
    /**
     * 取得最新消息的時間送去server取得更新的資料
     */
    public String getSince_time(String etx_code){
        // An exam with no articles yields a single null row from MAX, so the method returns null
        // instead of failing on moveToFirst.
        Cursor cursor = db.rawQuery("select MAX(publish_time) as max_time from "+tableName+" where etx_code=?", new String[]{etx_code});
        cursor.moveToFirst();
        String count =cursor.getString(cursor.getColumnIndex("max_time"));
        cursor.close();
        return count;
    }

    public Object get(String create_time,String etx_code) {
        // Only the first matching row is read, so any further rows with the same create_time and
        // etx_code are ignored.
        Cursor cursor = db.rawQuery("SELECT * FROM "+tableName+" where create_time=? and etx_code=?", new String[]{create_time,etx_code});
        ExamButtonsArticle instance = new ExamButtonsArticle();
        // A miss closes the cursor and returns null, so callers must check the result before using
        // it.
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            instance.setId(cursor.getString(cursor.getColumnIndex("id")));
            instance.setButton_id(cursor.getString(cursor.getColumnIndex("button_id")));
            instance.setEtx_code(cursor.getString(cursor.getColumnIndex("etx_code")));
            instance.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            instance.setTitle_short(cursor.getString(cursor.getColumnIndex("title_short")));
            instance.setSort(cursor.getString(cursor.getColumnIndex("sort")));
            instance.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
            instance.setPublish_by(cursor.getString(cursor.getColumnIndex("publish_by")));
            instance.setPublish_time(cursor.getString(cursor.getColumnIndex("publish_time")));
            instance.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            instance.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            instance.setRead(cursor.getString(cursor.getColumnIndex("read")));
            cursor.close();
        }else{
            cursor.close();
            instance = null;
        }
        
        return instance;
    }
}
