/*
 * Lists books parsed from a JSON page, one row per book, showing a cover image, the name, read and
 * comment counts, a star rating with its numeric score, and a tag icon chosen by the book's
 * source. parseJson2Datas turns the JSON into the book list. addData2View then fills each row from
 * the views the base hands it, keyed by the ids that getViewsId returns.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Book;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.adapter.JsonAdapter;
import com.ralvarex.string.json.ZdfJson;

import java.util.ArrayList;
import java.util.List;

public class TeachMaterialAdatper extends JsonAdapter<Book> {
    /**
     * Covers are cached in memory and on disk, and no placeholder image is set.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisc(true).cacheInMemory(true).build();

    public TeachMaterialAdatper(Context context, String json) {
        super(context, json);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.teach_material_list_item_layout;
    }

    @Override
    protected int[] getViewsId() {
        // These ids are the keys addData2View reads from its view map, so every view it uses must
        // be listed here.
        return new int[]{R.id.book_icon_view, R.id.book_name_view, R.id.reader_people_num_view,
                R.id.book_score_ratingbar, R.id.book_score_count_view, R.id.appaisl_people_num_view, R.id.book_tag_view
        };
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, Book book, int position) {
        // A null book leaves the recycled row's views as they were.
        if (book != null) {
            ImageView bookIconView = (ImageView) viewMap.get(R.id.book_icon_view);
            SelfImageLoader.getInstance(context).displayImage(book.getImg(), new ImageViewAware(bookIconView)
                    , options);

            TextView bookNameView = (TextView) viewMap.get(R.id.book_name_view);
            bookNameView.setText(book.getName());


            TextView readedPeopleNumView = (TextView) viewMap.get(R.id.reader_people_num_view);

            // The read count is put into a format string resource; the comment count below works
            // the same way.
            readedPeopleNumView.setText(context.getString(R.string.booke_readed_count_str, book.getRc()));

            TextView appaislPeopleNumView = (TextView) viewMap.get(R.id.appaisl_people_num_view);
            appaislPeopleNumView.setText(context.getString(R.string.book_appiase_count_str, book.getCc()));

            RatingBar mRatingBar = (RatingBar) viewMap
                    .get(R.id.book_score_ratingbar);

            // The score is built from its string form. The bar shows half the value as stars: a
            // score of 8.4 gives 4.2 stars, and the text shows "8.4".
            float rating = Float.parseFloat(""+book.getSc());
            mRatingBar.setRating(rating / 2f);

            TextView bookScoreCountView = (TextView) viewMap.get(R.id.book_score_count_view);
            bookScoreCountView.setText(String.valueOf(rating));


            ImageView bookTagView = (ImageView) viewMap.get(R.id.book_tag_view);

            // The source is compared with a localized string resource. An exact match shows the
            // official icon, and anything else, null included, shows the friend icon.
            if (context.getString(R.string.guanfang_tell_str).equals(book.getSource())) {
                bookTagView.setImageResource(R.drawable.offical_attention_icon);
            } else {
                bookTagView.setImageResource(R.drawable.friend_attention_icon);
            }
        }

    }

    @Override
    protected List<Book> parseJson2Datas(ZdfJson json) {
        // Never returns null: both a null json and a missing list key give an empty list.
        List<Book> result = null;
        if (json != null) {
            result = json.getList(Value.Json_key.list.name(), Book.class);
        }
        if (result == null) {
            result = new ArrayList<Book>();
        }

        return result;
    }

    /**
     * Returns the base's list object itself, so changes the caller makes to it show up in the
     * adapter.
     */
    public List<Book> getDatas() {
        return datas;
    }

    @Override
    protected int getMaxPageCount() {
        return 20;
    }

}
