/*
 * Lists a book's comments, each row showing the commenter's nick, the time, the text and a star
 * rating at half the score. Parsing the JSON also records whether the current user has read,
 * commented on and collected the book, along with the user's own id, comment and score; callers
 * read these through the getters. Setters let a caller change the three flags after a local action
 * without parsing again.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.BookComment;
import com.elberio.app.R;
import com.ralvarex.adapter.JsonAdapter;
import com.ralvarex.string.json.ZdfJson;

import java.util.ArrayList;
import java.util.List;

public class TeachMaterialDetailCommentAdapter extends JsonAdapter<BookComment> {
    /**
     * These are filled in by parseJson2Datas and keep their last values when it is given a null
     * json.
     */
    private boolean isReaded = false;
    private boolean isFaved = false;
    private boolean isCommented = false;

    private String myid;
    private String mycon;
    private double myscore;


    public TeachMaterialDetailCommentAdapter(Context context, String json) {
        super(context, json);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.teach_material_detail_comment_item_layout;
    }

    @Override
    protected int[] getViewsId() {
        return new int[]{R.id.comment_name_view, R.id.comment_ratingbar, R.id.push_time_view, R.id.comment_content_view};
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, BookComment bookComment, int position) {
        if (bookComment != null) {
            TextView commentNameView = (TextView) viewMap.get(R.id.comment_name_view);
            commentNameView.setText(bookComment.getNick());

            TextView pushTimeView = (TextView) viewMap.get(R.id.push_time_view);
            pushTimeView.setText(bookComment.getTimestr());

            TextView commentContentView = (TextView) viewMap.get(R.id.comment_content_view);
            commentContentView.setText(bookComment.getContent());

            RatingBar mRatingBar = (RatingBar) viewMap
                    .get(R.id.comment_ratingbar);
            // Stars show half the score; for example, a score of 7 gives 3.5 stars.
            mRatingBar.setRating((float) (bookComment.getScore() / 2.0));
        }
    }


    @Override
    protected List<BookComment> parseJson2Datas(ZdfJson json) {

        //    <read />是否阅读,0/1
        //    <comm />是否评论,0/1
        //    <colle/>是否收藏,0/1
        //    <myid/>我的id
        //    <mycon/>我的评论
        //    <myscore/>我的评分
        List<BookComment> result = null;
        if (json != null) {
            result = json.getList(Value.Json_key.list.name(), BookComment.class);
            // Any value other than "0" counts as true. A missing key defaults to "0", which gives
            // false.
            isReaded = !(json.getString(Value.Json_key.read.name(), "0").equals("0"));
            isCommented = !(json.getString(Value.Json_key.comm.name(), "0").equals("0"));
            isFaved = !(json.getString(Value.Json_key.colle.name(), "0").equals("0"));
            // When a key is missing, the id becomes "0", the comment becomes empty and the score
            // becomes 0.
            myid = json.getString(Value.Json_key.myid.name(), "0");
            mycon = json.getString(Value.Json_key.mycon.name(), "");
            myscore = json.getDouble(Value.Json_key.myscore.name(), 0);
        }
        // Never returns null: an empty list is used when the list key is missing or the json is
        // null.
        if (result == null) {
            result = new ArrayList<BookComment>();
        }
        return result;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public boolean isFaved() {
        return isFaved;
    }

    public boolean isCommented() {
        return isCommented;
    }

    public void setReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }

    public void setFaved(boolean isFaved) {
        this.isFaved = isFaved;
    }

    public void setCommented(boolean isCommented) {
        this.isCommented = isCommented;
    }

    public String getMyid() {
        return myid;
    }

    public String getMycon() {
        return mycon;
    }

    public double getMyscore() {
        return myscore;
    }

    public List<BookComment> getDatas() {
        return datas;
    }

    @Override
    protected int getMaxPageCount() {
        return 20;
    }
}
