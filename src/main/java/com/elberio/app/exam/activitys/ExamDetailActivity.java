/*
 * Shows the detail screen for one exam, built from the exam and user passed in the intent.
 * onCreate gives both objects to an information fragment and a dates fragment, then links a tab
 * strip and a view pager so that moving either one moves the other. A subscription to user updates
 * from DbManagerHolder lasts until onDestroy. onClick handles going back, opening the exam-area
 * chooser for a result, and a confirmed unbind request that finishes the screen on success.
 * onActivityResult reloads both fragments when the chooser reports a change.
 */
package com.elberio.app.exam.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.functions.Action1;

import utils.DbManagerHolder;
import utils.DialogUtils;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import com.alibaba.fastjson.JSON;
import com.elberio.app.R;
import com.elberio.app.exam.entity.Exam;
import com.elberio.app.exam.entity.ExamTabEntity;
import com.elberio.app.exam.fragments.ExamDateFragment;
import com.elberio.app.exam.fragments.ExamInformationFragment;
import com.elberio.app.exam.request.UnbindTestRequest;
import com.elberio.app.me.entity.User;
import com.elberio.core.response.BaseResponse;
import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.x;

import rx.Subscription;

import so.laji.android.activity.BaseActivity;
import so.laji.android.logger.Logger;

public class ExamDetailActivity extends BaseActivity {

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_exam_detail);
  // ButterKnife.bind must run before tvExamName, tlExamTab or vpBody is used below, or those
  // fields are still null.
  ButterKnife.bind(this);
  // The exam extra is required, because exam.getName() below and the quit flow both dereference
  // it.
  exam = getIntent().getParcelableExtra("exam");
  user = getIntent().getParcelableExtra("user");
  userSubscription = DbManagerHolder.getInstance().toObservable(User.class).subscribe(new Action1() {
   @Override
   public void call(Object o) {
    updateUser((User) o);
   }

   // Replaces the held user only if one already exists, so when the intent carried no user every
   // update is ignored.
   public void updateUser(User user) {
    Logger.debug("ExamDetailActivity call ->" + ExamDetailActivity.this.user, new Object[0]);
    if (ExamDetailActivity.this.user != null) {
     ExamDetailActivity.this.user = user;
     Logger.json(JSON.toJSONString(ExamDetailActivity.this.user));
    }
   }
  });
  // Both fragments receive this same Bundle holding the user and the exam.
  Bundle args = new Bundle();
  args.putParcelable("user", user);
  args.putParcelable("exam", exam);
  informationFragment = new ExamInformationFragment();
  informationFragment.setArguments(args);
  fragments.add(informationFragment);
  dateFragment = new ExamDateFragment();
  dateFragment.setArguments(args);
  fragments.add(dateFragment);
  tvExamName.setText(exam.getName());
  setStatusBarFontColor(false);
  // One tab entity is made per title, in the same order the fragments were added, so tab i matches
  // page i.
  for (int i = 0; i < tabTitles.length; i++)
   tabEntities.add(new ExamTabEntity(tabTitles[i]));
  tlExamTab.setTabData(tabEntities);
  vpBody.setAdapter(new ExamDetailPagerAdapter(this, getSupportFragmentManager()));
  // A limit of 2 retains up to two pages on each side of the current one, so neither of the two
  // pages is destroyed while switching.
  vpBody.setOffscreenPageLimit(2);
  // Tab selection moves the pager, and the page listener below moves the tab back, so the two stay
  // in step whichever one the user touches.
  tlExamTab.setOnTabSelectListener(new OnTabSelectListener() {
   @Override
   public void onTabSelect(int position) {
    vpBody.setCurrentItem(position);
   }

   @Override
   public void onTabReselect(int position) {
   }
  });
  vpBody.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageSelected(int position) {
    tlExamTab.setCurrentTab(position);
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }
  });
  vpBody.setCurrentItem(0);
 }

 @OnClick({R.id.back, R.id.tvChoiceTestArea, R.id.tvQuitExam})
 public void onClick(View v) {
  switch (v.getId()) {
   case R.id.back:
    onBackPressed();
    break;
   case R.id.tvChoiceTestArea:
    // The last area choice, if setSelectedExamArea has set one, goes to the chooser, and request
    // code 1005 is the one onActivityResult checks for.
    Intent intent = new Intent(this, ExamAreaSelectActivity.class);
    intent.putExtra("user", user);
    intent.putExtra("exam", exam);
    if (selectedExamArea != null)
     intent.putExtra("selectExamArea", selectedExamArea);
    startActivityForResult(intent, 1005);
    break;
   case R.id.tvQuitExam:
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.alertDialogTitle);
    builder.setMessage(R.string.quitExamHint).setPositiveButton(R.string.quitExamSure, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
       dialog.dismiss();
       // The request uses the exam id and the user's id, so user must be non-null by the time the
       // dialog is confirmed.
       UnbindTestRequest request = new UnbindTestRequest();
       request.setTest_id(exam.getId());
       request.setUser_id(user.getUser_id());
       final Dialog loadingDialog = DialogUtils.createDialog(ExamDetailActivity.this, "");
       loadingDialog.show();
       x.http().post(request, new Callback.CommonCallback<BaseResponse>() {
        @Override
        public void onSuccess(BaseResponse result) {
         // Only status "1" counts as success: a status of "0" shows the server's message and keeps
         // the screen open, while "1" sets result 20006 for the caller and finishes.
         if (result == null)
          Toast.makeText(ExamDetailActivity.this, R.string.unknownError, Toast.LENGTH_SHORT).show();
         else if (!"1".equals(result.getStatus()))
          Toast.makeText(ExamDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
         else {
          setResult(20006);
          finish();
         }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
         Toast.makeText(ExamDetailActivity.this, R.string.unknownError, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        // onFinished runs after success, error or cancellation, so the loading dialog is dismissed
        // in every case.
        @Override
        public void onFinished() {
         if (loadingDialog != null && loadingDialog.isShowing())
          loadingDialog.dismiss();
        }
       });
      }
     })
     .setNegativeButton(R.string.quitExamNo, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
       // User cancelled the dialog
       dialog.dismiss();
      }
     });
    // Back presses and outside touches cannot close the dialog, so the user has to pick one of the
    // two buttons.
    builder.setCancelable(false);
    AlertDialog alertDialog = builder.create();
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.show();
    break;

  }
 }

 /**
  * Run Activity's method {@link Activity#onActivityResult(int, int, Intent)}
  *
  * @param requestCode request code
  * @param resultCode  result code
  * @param data        intent data
  */
 @Override
 public void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
  Logger.debug(" ExamDetailActivity onActivityResult() requestCode = " + requestCode + " ; resultCode = " + resultCode, new Object[0]);
  // Only a result of 20007 from the area chooser reloads the dates and information; any other code
  // is only logged.
  if (requestCode == 1005) {
   if (resultCode == 20007) {
    // update the exam info.
    dateFragment.loadExamDates();
    informationFragment.reloadPage();
   }
  }
 }

 @Override
 protected void onDestroy() {
  super.onDestroy();
  // Ends the user updates once the screen is gone, so the callback stops writing to this activity
  // and no longer keeps a reference to it.
  if (userSubscription != null && !userSubscription.isUnsubscribed())
   userSubscription.unsubscribe();
 }

 /**
  * The stored choice is passed to the area chooser the next time it is opened.
  */
 public void setSelectedExamArea(String selectedExamArea) {
  this.selectedExamArea = selectedExamArea;
 }

 private String selectedExamArea = null;

 ArrayList<Fragment> fragments = new ArrayList<>();
 /**
  * There is one title per page, in page order.
  */
 final String[] tabTitles = new String[]{"资讯", "考期"};
 private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
 Subscription userSubscription;

 @BindView(R.id.tvExamName)
 TextView tvExamName;

 @BindView(R.id.top_bar)
 RelativeLayout topBar;

 @BindView(R.id.tlExamTab)
 CommonTabLayout tlExamTab;

 @BindView(R.id.vpBody)
 ViewPager vpBody;

 User user;
 Exam exam;
 ExamInformationFragment informationFragment;
 ExamDateFragment dateFragment;
}
