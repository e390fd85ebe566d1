/*
 * Screen listing exam types and exams, driven by AttentionExamPresenter through the
 * AttentionExamView callbacks. onCreate builds both adapters with empty lists and prepared
 * drawables. It then subscribes to ExamAttentionEvent on DbManagerHolder's observable, which
 * replaces the exam list, and asks the presenter to load data for the user passed in the intent.
 * Tapping an exam opens one reusable dialog showing its HTML description. Going back returns the
 * last value given to setResultCode as the result code.
 */
package com.elberio.app.exam.activitys;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elberio.app.R;
import com.elberio.app.exam.adapter.ExamAdapter;
import com.elberio.app.exam.adapter.ExamTypeAdapter;
import com.elberio.app.exam.entity.Exam;
import com.elberio.app.me.entity.User;

import config.DeviceInfo;

import event.ExamAttentionEvent;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

import presenter.AttentionExamPresenter;

import rx.Subscription;

import so.laji.android.logger.Logger;
import so.laji.android.mvp.BaseMvpActivity;
import so.laji.android.mvp.BasePresenter;

import task.InitAreaDataTask;

import utils.DbManagerHolder;
import utils.DialogUtils;

import view.AttentionExamView;

public class AttentionExamActivity extends BaseMvpActivity implements AttentionExamView {

    @BindView(R.id.lv_exam_type_list) ListView lvExamTypeList;
    @BindView(R.id.lv_exam_list) ListView lvExamList;
    @BindView(R.id.rl_top_bar) RelativeLayout topBar;

    ExamTypeAdapter examTypeAdapter;
    ExamAdapter examAdapter;

    User user;
    Subscription subscription;

    Dialog descriptionDialog;

    TextView tvDialogMessage;
    ScrollView svDialogContent;

    /**
     * The result code handed back by onBackPressed; it stays 0 until setResultCode is called.
     */
    int selectedType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_exam);
        ButterKnife.bind(this);
        // Started without a callback, so its outcome is not observed on this screen.
        x.task().start(new InitAreaDataTask());

        // getParcelableExtra gives null when the extra is absent; the value goes as-is to
        // ExamAdapter and loadData.
        user = getIntent().getParcelableExtra("user");

        Drawable rightDrawable = getResources().getDrawable(R.drawable.selector_sreach);

        // Each drawable's bounds are set to its own minimum size here, before the adapters receive
        // it.
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        }

        Drawable leftDrawable = getResources().getDrawable(R.drawable.exam_list_selecting);
        Drawable leftDrawableUpanddown = getResources().getDrawable(R.drawable.exam_list_getoff);

        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }

        if (leftDrawableUpanddown != null) {
            leftDrawableUpanddown.setBounds(0, 0, leftDrawableUpanddown.getMinimumWidth(), leftDrawableUpanddown.getMinimumHeight());
        }

        // Both adapters start empty; showExamTypes and the event subscription fill them later.
        examTypeAdapter = new ExamTypeAdapter(this, new ArrayList<Exam>(), rightDrawable);
        examAdapter = new ExamAdapter(this, new ArrayList<Exam>(),
                leftDrawable,
                leftDrawableUpanddown,
                (AttentionExamPresenter) presenter, user);

        lvExamTypeList.setAdapter(examTypeAdapter);
        lvExamList.setAdapter(examAdapter);

        setStatusBarFontColor(false);

        lvExamTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the adapter's selected position changes; invalidating the data makes the
                // list redraw its rows against the new selection.
                examTypeAdapter.setSelectedPosition(position);
                examTypeAdapter.notifyDataSetInvalidated();
            }
        });

        lvExamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Exam comes from the adapter of the clicked list, which is examAdapter.
                Exam exam = (Exam) parent.getAdapter().getItem(position);
                showExamDescription(AttentionExamActivity.this, exam.getDescription());
            }
        });

        // The subscription is kept so onDestroy can unsubscribe; otherwise the callback would go
        // on updating this activity's adapter after it is destroyed.
        subscription = DbManagerHolder.getInstance().toObservable(ExamAttentionEvent.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleEvent((ExamAttentionEvent) o);
                    }

                    public void handleEvent(ExamAttentionEvent event) {
                        Logger.d("收到事件通知");
                        // An event with, say, three exams clears the adapter, adds the three and
                        // notifies once. A null or empty list still clears it, so no stale exams
                        // remain on screen.
                        if (event.getExams() != null && !event.getExams().isEmpty()) {
                            examAdapter.clear();
                            for (int i = 0; i < event.getExams().size(); i++) {
                                examAdapter.add(event.getExams().get(i));
                            }
                            examAdapter.notifyDataSetChanged();
                        } else {
                            examAdapter.clear();
                            examAdapter.notifyDataSetChanged();
                        }
                    }
                });

        ((AttentionExamPresenter) presenter).loadData(user);
    }

    /**
     * Returns an AttentionExamPresenter, the type that onCreate casts presenter to.
     */
    @Override
    public BasePresenter createPresenter() {
        return createPresenter2();
    }

    public AttentionExamPresenter createPresenter2() {
        return new AttentionExamPresenter();
    }

    @Override
    public void setResultCode(int type) {
        selectedType = type;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void showExamTypes(List<Exam> examTypeList) {
        examTypeAdapter.setData(examTypeList);
        examTypeAdapter.notifyDataSetChanged();
        // This resets the exam list, not the type list, to its first row.
        lvExamList.setSelection(0);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // Assigns the inherited dialog field, which hideLoading checks before dismissing. Each
        // call builds a new loading dialog.
        dialog = DialogUtils.createLoadingDialog(this, "");
        dialog.show();
    }

    @Override
    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void notifyExamAttentionDataSetChanged() {
        examAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // setResult must run before super.onBackPressed finishes the activity, so that the caller
        // receives selectedType as the result code.
        setResult(selectedType);
        super.onBackPressed();
    }

    Button btnClose;

    /**
     * Set once the dialog is built; later calls skip construction and reuse the same dialog, views
     * and close listener.
     */
    private boolean dialogShown = false;

    public void showExamDescription(Context context, String description) {
        if (!dialogShown) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_exam_description, null);
            tvDialogMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
            btnClose = (Button) view.findViewById(R.id.btn_close);
            svDialogContent = (ScrollView) view.findViewById(R.id.sv_dialog_content);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed only while it is showing, so an extra tap does
                    // nothing.
                    if (descriptionDialog != null && descriptionDialog.isShowing()) {
                        descriptionDialog.dismiss();
                    }
                }
            });

            descriptionDialog = new Dialog(context, R.style.DialogStyle);
            descriptionDialog.setCancelable(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            descriptionDialog.setContentView(view, layoutParams);
            dialogShown = true;

            Window window = descriptionDialog.getWindow();
            WindowManager.LayoutParams layoutParams1 = window.getAttributes();
            // The height is 80% of DeviceInfo.screenHeight; for a 1920-pixel screen that is 1536
            // pixels. The width is left as the dialog style sets it.
            layoutParams1.height = (int) (DeviceInfo.screenHeight * 0.8);
            window.setAttributes(layoutParams1);
        }
        // Scrolling back to the top means a reused dialog opens at the start of the new
        // description, not where the previous one was left.
        svDialogContent.scrollTo(0, 0);
        // The description is parsed as HTML, so its tags render as formatting rather than as text.
        tvDialogMessage.setText(Html.fromHtml(description));
        descriptionDialog.show();
    }
}
