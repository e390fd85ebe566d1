/*
 * Shows the details of a scanned book received as a "material" Parcelable, along with a "testId"
 * extra. The next button copies those details and the test id into a new Book and passes it as
 * "newBook" to ScanResultSelectTagActivity. The title bar reuses the shared left, center and right
 * views: back on the left, a fixed title in the center, and the right button hidden.
 */
package com.BellaDor.ExamHelper.ui.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.model.Book;
import com.BellaDor.ExamHelper.model.Material;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

public class ScanResultBookInfoActivity extends BaseActivity {
    @ViewInject(R.id.left_buttonview)
    private Button leftButtonview;

    @ViewInject(R.id.center_view)
    private TextView centerView;

    @ViewInject(R.id.right_buttonview)
    private Button rightButtonview;

    @ViewInject(R.id.company_name_view)
    private TextView companyNameView ;

    @ViewInject(R.id.isbn_num_view)
    private TextView isbnNumView ;

    @ViewInject(R.id.flush_time_view)
    private TextView flushTimeView ;

    @ViewInject(R.id.author_name_view)
    private TextView authorNameView ;

    @ViewInject(R.id.book_name_view)
    private TextView bookNameView ;

    @ViewInject(R.id.book_icon_view)
    private ImageView bookIconView ;

    private Material material ;

    private long testId ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_result_book_info_layout);
        ViewUtils.inject(this);
        leftButtonview.setBackgroundResource(R.drawable.button_back);
        leftButtonview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        centerView.setText(R.string.base_infomation_label);
        rightButtonview.setVisibility(View.GONE);

        // When the extra is missing, material stays null and the detail views stay empty; testId
        // falls back to 0.
        material = getIntent().getParcelableExtra("material") ;
        testId = getIntent().getLongExtra("testId",0) ;
        if(material != null){
            // The cover is loaded through the shared image loader into bookIconView, wrapped in
            // ImageViewAware.
            SelfImageLoader.getInstance(this).displayImage(material.getLogoUrl(),new ImageViewAware(bookIconView));
            bookNameView.setText(material.getName());
            authorNameView.setText(material.getAuthor());
            flushTimeView.setText(material.getPubdate());
            isbnNumView.setText(material.getIsbn());
            companyNameView.setText(material.getPublisher());
        }
    }

    @OnClick(R.id.next_btn_view)
    public void nextStep(View view){
        Intent it = new Intent(this,ScanResultSelectTagActivity.class) ;
        Book book = new Book() ;
        book.setIsbn(material.getIsbn());
        book.setName(material.getName());
        book.setAuth(material.getAuthor());
        book.setPub(material.getPublisher());
        book.setPubtime(material.getPubdate());
        book.setImg(material.getLogoUrl());
        // The test id travels inside the Book; ScanResultSelectTagActivity reads it back with
        // getTid() to choose which list to return to.
        book.setTid(testId);
        it.putExtra("newBook",book) ;
        startActivity(it);
    }
}
