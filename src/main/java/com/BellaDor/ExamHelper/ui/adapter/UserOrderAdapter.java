/*
 * Lists the days of one exam, each with a button that adds or removes a reminder for that day. A
 * click sends the matching request, after a confirm dialog when removing. The row's listener also
 * serves as the request callback, so the result updates that same row's ExamDay and button. On a
 * finished request it also shows any message, refreshes the list, sets the activity result and
 * broadcasts a home refresh. Other network callbacks are passed to the hosting activity.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.model.Exam;
import com.BellaDor.ExamHelper.model.ExamDay;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.net.processer.ProcesserCallBack;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.testInfo.AddRemindActivity;
import com.BellaDor.ExamHelper.ui.view.ConfrimDialog;
import com.elberio.app.R;
import com.ralvarex.adapter.CommonAdapter;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.WhereBuilder;
import com.ralvarex.dialog.CommonDialog;
import com.ralvarex.exception.DbException;
import com.ralvarex.exception.HttpException;

import java.util.List;

public class UserOrderAdapter extends CommonAdapter<ExamDay> {
    /**
     * The exam whose days are listed. Its id is sent with every remind request and picks the
     * exam's row in the local database.
     */
    private long testId;

    private BaseActivity activity;

    /**
     * A single dialog is shared by all rows. Each click sets its OK listener again, so it always
     * acts on the row clicked last.
     */
    private final ConfrimDialog confrimDialog;

    private final DbUtils dbUtils;

    public UserOrderAdapter(List<ExamDay> datas, BaseActivity context, long testId) {
        super(datas, context.getApplicationContext());
        this.testId = testId;
        this.activity = context;
        this.confrimDialog = new ConfrimDialog(context);
        dbUtils = DbUtils.create(new ExamDaoConfig(context.getApplicationContext()));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.user_order_item_layout;
    }

    @Override
    protected int[] getViewsId() {
        return new int[]{R.id.exam_time_view, R.id.order_button};
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, ExamDay data, int position) {
        if (data != null) {
            TextView examTimeView = (TextView) viewMap.get(R.id.exam_time_view);
            examTimeView.setText(data.getTimestr());

            ImageButton orderButton = (ImageButton) viewMap.get(R.id.order_button);
            // remine 1 means a reminder is set, so the button offers to unsubscribe.
            if (data.getRemine() == 1) {
                orderButton.setBackgroundResource(R.drawable.buttonunsubscribe_seletor);
            } else {
                orderButton.setBackgroundResource(R.drawable.buttonsubscribe_seletor);
            }

            orderButton.setFocusable(false);
            // A new listener on each bind ties the button to this row's ExamDay and button view.
            orderButton.setOnClickListener(new MyCheckListener(orderButton, data));
        }
    }

    /**
     * It acts both as the click handler and as the request callback, so a request's result updates
     * the row that sent it.
     */
    private class MyCheckListener implements View.OnClickListener, ProcesserCallBack<Void> {
        private DbUtils dbUtils;

        private MyCheckListener(View v, ExamDay examDay) {
            this.v = v;
            this.examDay = examDay;
            this.dbUtils = DbUtils.create(new ExamDaoConfig(context));
        }

        private View v;
        private ExamDay examDay;

        @Override
        public void connnectFinish(int cmd, int code, Void obj, String msg) {
            // The activity handles the finish first. Row changes here depend only on cmd; code is
            // not checked.
            activity.connnectFinish(cmd, code, obj, msg);
            // 7: remind added, 8: remind removed
            if (cmd == 7) {
                // Only an added reminder also marks the exam as followed in the local database.
                examDay.setRemine(1);
                v.setBackgroundResource(R.drawable.buttonunsubscribe_seletor);
                updateExamDb("1");
            } else if (cmd == 8) {
                examDay.setRemine(0);
                v.setBackgroundResource(R.drawable.buttonsubscribe_seletor);
            }

            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            // Redraws the list so rows bound again read the updated remine values.
            notifyDataSetChanged();

            ((AddRemindActivity) activity).setResult(Activity.RESULT_OK);

            //去刷新主页面
            activity.sendBroadcast(new Intent("com.elberio.app.home_activity_refersh_action"));
        }

        @Override
        public void connectFail(int cmd, HttpException e, String msg) {
            activity.connectFail(cmd, e, msg);
        }

        @Override
        public void unAvailableNetwork() {
            // The loading dialog is dismissed here before the activity's own handling.
            CommonDialog.dismissLoading();
            activity.unAvailableNetwork();
        }

        @Override
        public void updateSentProgress(long current, long count) {

        }

        @Override
        public void updateRecvProgress(long current, long count) {

        }

        @Override
        public void preparUISendRequest() {
            activity.preparUISendRequest();
        }


        @Override
        public void onClick(View v) {

            // Removing a reminder needs confirmation, and the request only starts from the OK
            // button. Adding sends the request at once.
            if (examDay.getRemine() == 1) {
                confrimDialog.setMessage(R.string.attention_alert_1).setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confrimDialog.dismiss();
                        AppRequest.StartRemoveRemindRequest(activity, null, MyCheckListener.this, testId, examDay.getId());
                    }
                }).setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confrimDialog.dismiss();
                    }
                }).show();
            } else {
                AppRequest.StartAddRemindRequest(activity, null, MyCheckListener.this, testId, examDay.getId());
            }

        }

    }

    /**
     * Updates only the attention column of the exam row whose _id equals testId, using a blank
     * Exam that carries just the new value. A DbException is printed and otherwise ignored.
     */
    private void updateExamDb(String b) {
        Exam exam = new Exam();
        exam.setAttention(b);
        try {
            dbUtils.update(exam, WhereBuilder.b("_id", "=", testId), "attention");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
