/*
 * Builds the book header shown above the comment list: it inflates a layout, binds its views by
 * annotation and fills them from the Book it was given. The update methods write the new value
 * into that same Book before redrawing, so the text always matches the Book's fields.
 * getLogoBitmap gives the path of the cover image in the loader's disc cache, which the activity
 * uses as a share thumbnail.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.model.Book;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.util.PixelUtil;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;

import java.io.File;
import java.util.List;

public class TeachMaterialDetailHeaderView {

    @ViewInject(R.id.book_icon_view)
    private ImageView bookIconView;

    @ViewInject(R.id.book_tag_view)
    private ImageView bookTagView;

    @ViewInject(R.id.book_name_view)
    private TextView bookNameView;

    @ViewInject(R.id.reader_people_num_view)
    private TextView readedPeopleNumView;

    @ViewInject(R.id.appaisl_people_num_view)
    private TextView appaislPeopleNumView;

    @ViewInject(R.id.book_score_ratingbar)
    private RatingBar bookScoreRatingbar;

    @ViewInject(R.id.book_score_count_view)
    private TextView bookScoreView;

    @ViewInject(R.id.author_name_view)
    private TextView authorNameView;

    @ViewInject(R.id.company_name_view)
    private TextView pushlierView;

    @ViewInject(R.id.flush_time_view)
    private TextView pubTimeView;

    @ViewInject(R.id.isbn_num_view)
    private TextView isbnView;

    @ViewInject(R.id.book_mark_viewgroup)
    private LinearLayout bookMarkViewgroup;

    private Context mContext;

    /**
     * Shared with the caller and changed in place by the update methods.
     */
    private Book book;

    private View rootView;

    public TeachMaterialDetailHeaderView(Context context, Book b) {
        mContext = context;
        book = b;

        init();
    }

    private void init() {
        // Inflated with no parent, because the list adds it as a header view.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.teach_material_detail_header_layout, null);
        // Injects against rootView so the annotated ids are looked up inside the header layout.
        ViewUtils.inject(this, rootView);
        initBookInfoViews();
    }

    public View getView() {
        return rootView;
    }

    private void initBookInfoViews() {
        // With a null book, the layout keeps its defaults.
        if (book != null) {
        	SelfImageLoader.getInstance(mContext).displayImage(book.getImg(), new ImageViewAware(bookIconView));
            bookNameView.setText(book.getName());
            bookNameView.setSingleLine(false);
            readedPeopleNumView.setText(mContext.getString(R.string.booke_readed_count_str, book.getRc()));
            appaislPeopleNumView.setText(mContext.getString(R.string.book_appiase_count_str, book.getCc()));
            // The score goes through its string form into a float; sc 7.0 shows 3.5 stars on the
            // bar and "7.0" as text.
            float rating = Float.parseFloat("" + book.getSc());
            bookScoreRatingbar.setRating(rating / 2);
            bookScoreView.setText(String.valueOf(rating));
            // The official icon is used only when the source equals that string resource; any
            // other source, including null, gets the friend icon.
            if (mContext.getString(R.string.guanfang_tell_str).equals(book.getSource())) {
                bookTagView.setImageResource(R.drawable.offical_attention_icon);
            } else {
                bookTagView.setImageResource(R.drawable.friend_attention_icon);
            }
            authorNameView.setText(book.getAuth());
            pushlierView.setText(book.getPub());
            pubTimeView.setText(book.getPubtime());
            isbnView.setText(book.getIsbn());

            // Each tag becomes a rounded white-text label with a 20dp right margin, and one
            // LayoutParams object is shared by all of them; a null list adds no labels.
            List<String> rcrsList = book.getRcrs();
            if (rcrsList != null) {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.rightMargin = PixelUtil.dp2px(mContext, 20);
                for (String tag : rcrsList) {
                    bookMarkViewgroup.addView(createTextView(tag), ll);
                }
            }
        }
    }

    private View createTextView(String tag) {
        TextView item = new TextView(mContext);
        item.setText(tag);
        item.setTextColor(Color.WHITE);
        // Padding is 5dp top and bottom and 10dp left and right, converted to pixels.
        int vertical = PixelUtil.dp2px(mContext, 5);
        int horizontal = PixelUtil.dp2px(mContext, 10);
        item.setPadding(horizontal, vertical, horizontal, vertical);
        item.setBackgroundResource(R.drawable.circle_blur_rect);
        return item;
    }

    public void addReadedPeopleCount(int count) {
        // Takes a delta: a count of 10 with -1 becomes 9, stored back in the Book and shown.
        book.setRc(book.getRc() + count);
        readedPeopleNumView.setText(mContext.getString(R.string.booke_readed_count_str, book.getRc()));
    }

    public void setappaislPeopleNum(int count) {
        // Sets an absolute count, unlike addReadedPeopleCount.
        book.setCc(count);
        appaislPeopleNumView.setText(mContext.getString(R.string.book_appiase_count_str, book.getCc()));
    }

    public void setScore(double score) {
        book.setSc(score);
        // Uses the same conversion as initBookInfoViews, so the bar shows half of the 10-point
        // score.
        float rating = Float.parseFloat("" + book.getSc());
        bookScoreRatingbar.setRating(rating / 2);
        bookScoreView.setText(String.valueOf(rating));
    }
    
    public String getLogoBitmap(){
    	// Looks up the cached file by the cover image URL and returns its absolute path.
    	File imgFile = SelfImageLoader.getInstance(mContext).getDiscCache().get(book.getImg());
    	return imgFile.getAbsolutePath();
    }

}
