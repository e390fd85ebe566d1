/*
 * Shown when a scan finds no book. It sets up the shared title bar with a back button, and its
 * custom button opens AddCustomBookActivity with the same testId, finishing this screen so that
 * going back from the custom form skips it.
 */
package com.BellaDor.ExamHelper.ui.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.testInfo.AddCustomBookActivity;
import com.elberio.app.R;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

public class ScanResultEmptyActivity extends BaseActivity {

    @ViewInject(R.id.left_buttonview)
    private Button leftButtonview;

    @ViewInject(R.id.center_view)
    private TextView centerView;

    @ViewInject(R.id.right_buttonview)
    private Button rightButtonview;

    private long  testId ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_result_empty_layout);
        ViewUtils.inject(this) ;
        // Defaults to 0 when the extra is absent and is forwarded unchanged to the custom-book
        // screen.
        testId = getIntent().getLongExtra("testId",0) ;

        leftButtonview.setBackgroundResource(R.drawable.button_back);
        leftButtonview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        centerView.setText(R.string.scan_code_label);
        rightButtonview.setVisibility(View.GONE);
    }

    @OnClick(R.id.custom_btn_view)
    public void addCustomEvent(View view){
        Intent it = new Intent(this, AddCustomBookActivity.class) ;
        it.putExtra("testId",testId) ;
        startActivity(it);
        // Finishing removes this screen from the back stack once the custom form is open.
        finish();
    }
}
