/*
 * Asks the server for the available tags and shows each one as a tappable chip in a FixGridLayout,
 * allowing at most three to be selected. Submitting attaches the selected tags to the Book
 * received as "newBook" and sends an add-book request. Both replies come back through
 * connnectFinish: a non-null result with cmd 33 is taken as the tag list, and any other reply with
 * a non-empty message shows that message and returns to TeachMaterialListActivity. Each chip's
 * selection is kept in two places, its view tag and the selectTags list, and the click handler
 * updates both together.
 */
package com.BellaDor.ExamHelper.ui.scanner;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.model.Book;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.testInfo.TeachMaterialListActivity;
import com.BellaDor.ExamHelper.ui.view.FixGridLayout;
import com.elberio.app.R;
import com.ralvarex.util.PixelUtil;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ScanResultSelectTagActivity extends BaseActivity {
    /**
     * These strings are stored as each chip's view tag to record whether it is selected.
     */
    private static final String SELECT = "select" ;
    private static final String UNSELECT = "unselect" ;

    @ViewInject(R.id.left_buttonview)
    private Button leftButtonview;

    @ViewInject(R.id.center_view)
    private TextView centerView;

    @ViewInject(R.id.right_buttonview)
    private Button rightButtonview;

    @ViewInject(R.id.tag_groups_view)
    private FixGridLayout fixGridLayout ;

    private List<String> tags = null ;
    private Book newBook ;

    /**
     * The initial capacity of 3 matches the selection limit enforced in the chip click handler.
     */
    private ArrayList<String> selectTags = new ArrayList<String>(3) ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_result_select_tag_layout);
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

        newBook = getIntent().getParcelableExtra("newBook") ;
        // The result is not returned here; it arrives later through connnectFinish.
        AppRequest.StartGetTagsRequest(this, null, this);
    }

    @Override
    public void connnectFinish(int cmd, int code, Object o, String msg) {
        super.connnectFinish(cmd, code, o, msg);
        if(o != null && cmd == 33){
            tags = (List<String>)o ;
            initTags();
        }else if(!TextUtils.isEmpty(msg)) {
            // Newlines are removed so the message fits a single-line toast.
            Toast.makeText(this, msg.replace("\n", ""), Toast.LENGTH_SHORT).show();
            finish();
            Intent it = new Intent(this,TeachMaterialListActivity.class) ;
            it.putExtra("testId",newBook.getTid()) ;
            // CLEAR_TOP means that if TeachMaterialListActivity is already in the task, the
            // screens above it, including the scan screens, are cleared.
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
        }
    }

    @OnClick(R.id.notdone_btn)
    public void subimt(View view){
        // At least one tag must be selected before submitting; otherwise only an alert toast
        // appears.
        if(selectTags.size() == 0){
            Toast.makeText(this,R.string.subimt_books_alert,Toast.LENGTH_SHORT).show();
        }else {
            StatisticsUtils.onEvent(getApplicationContext(),"SubmitBookWithScanCode");
            newBook.setRcrs(selectTags);
            AppRequest.StartAddBookRequest(this, null, this, newBook);
        }
    }

    private void initTags(){
        if(tags != null){
            for (String s : tags){
                TextView tagItem = new TextView(this) ;
                // Padding of 5dp vertically and 10dp horizontally, converted to pixels for this
                // screen's density.
                int v = PixelUtil.dp2px(this,5) ;
                int h = PixelUtil.dp2px(this,10);
                tagItem.setPadding(h,v,h,v);
                tagItem.setTextColor(Color.BLACK);
                tagItem.setTextSize(16);
                tagItem.setBackgroundResource(R.drawable.circle_black_rect);
                tagItem.setText(s);
                tagItem.setGravity(Gravity.CENTER);
                tagItem.setTag(UNSELECT);
                tagItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView item = (TextView)v ;
                        String status = (String) v.getTag() ;
                        // For example, with A, B and C selected the list size is 3, so tapping D
                        // does nothing; tapping B deselects it, which drops the size to 2, and D
                        // can then be selected. Removal finds the entry by the chip's text.
                        if(SELECT.equals(status)){
                            item.setTag(UNSELECT);
                            item.setTextColor(Color.BLACK);
                            item.setBackgroundResource(R.drawable.circle_black_rect);
                            selectTags.remove(item.getText().toString()) ;
                        }else if(selectTags.size() < 3){
                            // at most three tags can be selected
                            item.setTextColor(Color.WHITE);
                            item.setTag(SELECT) ;
                            item.setBackgroundResource(R.drawable.circle_blur_rect);
                            selectTags.add(item.getText().toString()) ;
                        }
                    }
                });
                FixGridLayout.LayoutParams ll = new FixGridLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,
                        ViewGroup.LayoutParams.WRAP_CONTENT) ;
                // Horizontal spacing of 20dp between chips, converted to pixels.
                ll.horizontalSpacing = PixelUtil.dp2px(this,20) ;
                ll.breakLine = false ;
                fixGridLayout.addView(tagItem,ll) ;
            }
        }
    }
}
