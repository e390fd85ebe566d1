/*
 * Builds the card for one exam Subject: it inflates my_exam_item_no_login_layout, fills the
 * injected views from the subject, and wires click handlers that open web pages or list screens
 * keyed by the subject id. The isDetail flag picks one of two layouts, either organizer line plus
 * follow button state, or the test time line. The info, admission and score handlers run only when
 * CommmonMethod.checkLogin(activity) returns true, and each branches on whether the subject's
 * bind_etx is "2". The subject is shared state: refreshAttentionStatus writes the new follow flag
 * into it, and attention() reads that flag to choose between adding a follow and asking to confirm
 * removal.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Subject;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.MyWebActivity;
import com.BellaDor.ExamHelper.ui.view.ConfrimDialog;
import com.BellaDor.ExamHelper.ui.view.CustomHorizontalScrollView;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

/**
 * 考试相关信息的展示UI界面
 * 
 */
public class ExamInfoNoLoginView implements CustomHorizontalScrollView.ScrollListener {
	@ViewInject(R.id.attention_button)
    private Button attentionButton;
	@ViewInject(R.id.center_menus_partview)
    private CustomHorizontalScrollView centerMenusPartview;
    @ViewInject(R.id.arrow_right_view)
    private Button arrowRightView;
    @ViewInject(R.id.tv_exam_time)
    private TextView examTime;
    
    @ViewInject(R.id.exam_headpic_view)
    private ImageView headImageView;	
    /** 绑定帐号区域的父布局 */
    @ViewInject(R.id.bind_ext_partview)
    private ViewGroup bindExtPartView;
    @ViewInject(R.id.test_bind_button)
    private Button test_bind_button;
    
    @ViewInject(R.id.organizers_line_rl)
    private RelativeLayout organizers_line_rl;
    @ViewInject(R.id.organizer_view)
	private TextView organizerView;
    @ViewInject(R.id.last_line)
    private View last_line;
	
    /**
     * Request codes handed to startActivityForResult in openBindTestPage, so the host activity can
     * tell a bind result from an unbind result.
     */
    public static final int BIND_REQUEST = 52;//绑定考试账号
    public static final int UNBIND_REQUEST = 53;//解除绑定账号
    /**
     * The logo drawable stands in while the head picture loads, when loading fails and when the
     * URI is empty; loaded images are cached in memory and on disc.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisc(true)	
	.showImageOnFail(R.drawable.logo)
	.showImageForEmptyUri(R.drawable.logo)
	.showImageOnLoading(R.drawable.logo)
	.build();   	
    
    
    /**
     * When the constructor gets a null subject it skips all setup, so these fields and every
     * injected view stay null and getView() returns null.
     */
    private Subject subject;
    private View examContentFrame;
    private BaseActivity activity;
    private ExamHelperApplication application;

	public ExamInfoNoLoginView(BaseActivity activity, Subject subject,boolean isDetail) {
        this.subject = subject;
        if (subject != null) {
        	this.activity = activity;
        	application = (ExamHelperApplication) activity.getApplicationContext();
            // Inflated with no parent, so the root is not attached here; the caller adds getView()
            // to its own layout.
            examContentFrame = LayoutInflater.from(activity)
                    .inflate(R.layout.my_exam_item_no_login_layout, null, false);
            // Fills every @ViewInject field from the inflated tree; it has to run before any of
            // those fields is touched below.
            ViewUtils.inject(this, examContentFrame);
            centerMenusPartview.setScrollListener(this);
            
            centerMenusPartview.setRoundedImageView(headImageView);
            SelfImageLoader.getInstance(activity).displayImage(subject.getHeadpic(),headImageView,options);
            // Tapping the head picture opens ExamInfoV2Activity for this subject id with
            // fullScreen set to true, then plays the push-up animation pair in place of the
            // default transition.
            headImageView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent it = new Intent(activity,ExamInfoV2Activity.class);
						it.putExtra("id", subject.getId());
						it.putExtra("fullScreen", true);
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(it);
						activity.overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
					}
			});   
            
            //用于判断如果是考试详情页，则：去掉主办方上面那条竖线，去掉时间那个布局
            if (isDetail) {
            	// Detail mode hides the separator line and the time text, shows the organizer row,
            	// and applies the follow state. List mode does the reverse and leaves the follow
            	// button as the layout defines it.
            	last_line.setVisibility(View.GONE);
            	examTime.setVisibility(View.GONE);
            	
            	organizers_line_rl.setVisibility(View.VISIBLE);					
    			// organizer_label is a format string; the subject's organizers fill its
    			// placeholder.
    			organizerView.setText(activity.getString(R.string.organizer_label,subject.getOrganizers()));
	    		refreshAttentionStatus(subject.getAttention());
			}else {
				last_line.setVisibility(View.VISIBLE);
				examTime.setVisibility(View.VISIBLE);
				// The three &nbsp; entities go through Html.fromHtml so the gap survives. Testtime
				// "A" and timestr "B" show as "A   B".
				examTime.setText(Html.fromHtml(subject.getTesttime()+"&nbsp;&nbsp;&nbsp;" + subject.getTimestr() ));
				organizers_line_rl.setVisibility(View.GONE);
			}
	
            
            // Runs in both modes, so the bind area's visibility and button text always match
            // bind_etx.
            refreshBindTestAccountStatus(subject.getBind_etx());

        }
    }

    public View getView() {
        return examContentFrame;
    }

    @Override
    public void scrollLeft() {
        LogUtils.d("到最左边?");
        // VISIBLE here and INVISIBLE in scrollRight, not GONE, so the arrow keeps its space and
        // the menu row does not shift.
        arrowRightView.setVisibility(View.VISIBLE);
    }

    @Override
    public void scrollRight() {
        LogUtils.d("到最右边?");
        arrowRightView.setVisibility(View.INVISIBLE);
    }

    /**
     * 刷新关注状态，用于点了关注和取消关注时显示的信息
     */
    public void refreshAttentionStatus(String attention) {
        // Only "1" and "0" change the button. For example, "1" gives the unfollow background, grey
        // text and the label 已关注. Any other value leaves the look unchanged but is still stored in
        // the subject.
        if (subject != null) {
            if ("1".equals(attention)) {
                attentionButton.setBackgroundResource(R.drawable.button_unfollow_bg);
                attentionButton.setTextColor(activity.getResources().getColorStateList(R.color.project_a8a9a9)); 
                attentionButton.setText("已关注");
            } else if ("0".equals(attention)) {
                attentionButton.setBackgroundResource(R.drawable.button_follow_bg);
                attentionButton.setText("关注");
                attentionButton.setTextColor(activity.getResources().getColorStateList(R.color.project_1398D8)); 
            }
            // Writing the flag back keeps attention() in step, since it reads
            // subject.getAttention() to decide what a tap does.
            subject.setAttention(attention);
        }
    }
    
    /**
     * 查看考试介绍
     */
    @OnClick(value = {2131296359})
    public void openTestDescPage(View view) {
        if (subject != null) {
            Intent it = new Intent(activity, MyWebActivity.class);
            // The subject id is substituted into the EXAM_DESC_URL template; requestId 15 is
            // passed to MyWebActivity along with it.
            it.putExtra("url", String.format(Value.EXAM_DESC_URL, subject.getId()));
            it.putExtra("requestId", 15);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(it);
        }
    }
    
    /**
     * 考试时间列表
     */
    @OnClick(value = {2131296360})
	public void openTestTimePage(View view) {
    	if (subject != null) {
			Intent it = new Intent(activity, MyWebActivity.class);
			// Same pattern as the description page, with the EXAM_TIME_URL template and requestId
			// 26.
			it.putExtra("url", String.format(Value.EXAM_TIME_URL, subject.getId()));
			it.putExtra("requestId", 26);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(it);
		}
	}

    /**
     * 查看考试发布信息考试大纲
     */
    @OnClick(value = {R.id.center2_button_view})
    public void openTestOutLinePage(View view) {
        if (subject != null) {
            // Native list screens get only the subject id as "testId" and need no log-in check,
            // unlike the account-bound pages below.
            Intent it = new Intent(activity, TestOutLineListActivity.class);
            it.putExtra("testId", subject.getId());
            activity.startActivity(it);
        }
    }
    
    /**
     * 查看考试教辅资料
     */
    @OnClick(value = {2131296362})
	public void openTeachMaterialPage(View view) {
		if (subject != null) {
			// Records the TeachingResources statistics event before opening the teaching-material
			// list.
			StatisticsUtils.onEvent(activity,"TeachingResources");
			Intent it = new Intent(activity, TeachMaterialListActivity.class);
			it.putExtra("testId", subject.getId());
			activity.startActivity(it);
		}
	}

    /**
     * 查看考试发布信息考试新闻
     */
    @OnClick(value = {R.id.center3_button_view})
    public void openTestNewsPage(View view) {
        if (subject != null) {
            Intent it = new Intent(activity, TestNewsListActivity.class);
            it.putExtra("testId", subject.getId());
            activity.startActivity(it);
        }
    }
    
    /**
     * 查看考试真题
     */
    @OnClick(value = {R.id.center4_button_view})
    public void openTestQesutionsPage(View view) {
        if (subject != null) {
            Intent it = new Intent(activity, TestQeustionListActivity.class);
            it.putExtra("testId", subject.getId());
            activity.startActivity(it);
        }
    }
    
    
    /**
     * 绑定考试帐号界面
     */
    @OnClick(value = {2131296366})
	public void openBindTestPage(View view) {
		// The whole Subject is passed as the "subject" extra. The request code depends on its
		// state: bind_etx "2" starts with UNBIND_REQUEST (53), and any other value, such as "1",
		// starts with BIND_REQUEST (52).
		if (subject != null && CommmonMethod.checkLogin(activity)) {
			Intent it = new Intent(activity, BindEtxActivity.class);
			it.putExtra("subject", subject);
			if (subject.getBind_etx().equals("2")) {
				activity.startActivityForResult(it, UNBIND_REQUEST);
			} else {
				activity.startActivityForResult(it, BIND_REQUEST);
			}

		}
	}

    /**
     * 打开科目信息
     */
    @OnClick(value = {R.id.center_button_view1})
	public void openTestInfoPage(View view) {
		// With an account bound ("2"), opens the info web page for this subject and the logged-in
		// user. Otherwise it opens the bind screen with plain startActivity, so no result returns
		// through a request code.
		if (subject != null && CommmonMethod.checkLogin(activity)) {
			if (subject.getBind_etx().equals("2")) {
				User user = application.getLoginUser();
				Intent it = new Intent(activity, MyWebActivity.class);
				// TEST_INFO_URL takes two arguments in this order: the subject id, then the
				// logged-in user's id.
				it.putExtra("url", String.format(Value.TEST_INFO_URL,subject.getId(), user.getUserId()));
				it.putExtra("requestId", 23);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(it);
			} else {// 如果没有绑定考试帐号的话，点击这个按钮后转到绑定考试帐号子页面
				Intent it = new Intent(activity, BindEtxActivity.class);
				it.putExtra("subject", subject);
				activity.startActivity(it);
			}
		}
	}

    /**
     * 准考证
     */
	@OnClick(value = {R.id.center_button_view2})
	public void openTestCardPage(View view) {
		// Same branching as openTestInfoPage, using TEST_TICKET_INFO_URL and requestId 24.
		if (subject != null && CommmonMethod.checkLogin(activity)) {
			if (subject.getBind_etx().equals("2")) {// 已经绑定了帐号
				User user = application.getLoginUser();
				Intent it = new Intent(activity, MyWebActivity.class);
				it.putExtra("url", String.format(Value.TEST_TICKET_INFO_URL,subject.getId(), user.getUserId()));
				it.putExtra("requestId", 24);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(it);
			} else {// 如果没有绑定考试帐号的话，点击这个按钮后转到绑定考试帐号子页面
				Intent it = new Intent(activity, BindEtxActivity.class);
				it.putExtra("subject", subject);
				activity.startActivity(it);
			}
		}
	}

	/**
	 * 成绩
	 */
	@OnClick(value = {R.id.center_button_view3})
	public void openTestScroePage(View view) {
		// Same branching again, using TEST_SCORE_INFO_URL and requestId 25.
		if (subject != null && CommmonMethod.checkLogin(activity)) {
			if (subject.getBind_etx().equals("2")) {// 已经绑定了帐号
				User user = application.getLoginUser();
				Intent it = new Intent(activity, MyWebActivity.class);
				it.putExtra("url", String.format(Value.TEST_SCORE_INFO_URL,subject.getId(), user.getUserId()));
				it.putExtra("requestId", 25);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(it);
			} else {// 如果没有绑定考试帐号的话，点击这个按钮后转到绑定考试帐号子页面
				Intent it = new Intent(activity, BindEtxActivity.class);
				it.putExtra("subject", subject);
				activity.startActivity(it);
			}
		}
	}
	/**
     * 关注或取消这个考试按钮
     */
    @OnClick(value = {R.id.attention_button})
    public void attention(View view) {
        // Neither branch changes the stored flag itself; the button changes only when
        // refreshAttentionStatus is called with the new value. A flag other than "1" or "0" makes
        // the tap do nothing.
        if ("1".equals(subject.getAttention())) {// 用户已经关注，点击后弹出取消关注的确认框
        	
        	    createConfrimDialog().show();
            
            
        } else if ("0".equals(subject.getAttention())) {// 未关注，添加关注
            AppRequest.StartAddAttentionRequest(activity, null, activity,subject.getId());
        }
    }
    // 二次确认框提示
    private ConfrimDialog confrimDialog;

    /**
     * The dialog is built on first use and reused on later taps, so its listeners are attached
     * only once.
     */
    private ConfrimDialog createConfrimDialog() {
        if (confrimDialog == null) {
            confrimDialog = new ConfrimDialog(activity);
            confrimDialog.setMessage(R.string.attention_alert)
                    .setOkClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The subject id is read when OK is pressed, not when the dialog is
                            // built; the dialog is dismissed after the remove request starts.
                            AppRequest.StartReomveAttentionRequest(activity, null, activity,
                                                                   subject.getId());
                            confrimDialog.dismiss();
                        }
                    }).setCancelClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confrimDialog.dismiss();
                        }
                    });
        }
        return confrimDialog;
    }

    /**
     * 刷新帐号绑定状态，用于用户在解除绑定与绑定后，刷新帐号绑定状态
     */
    public void refreshBindTestAccountStatus(String status) {
        // The three values map to the layout as follows: "0" hides the whole bind area, "1" shows
        // it labelled 绑定账号, "2" shows it labelled 解除绑定. Any other value leaves the area as it was.
        if ("0".equals(status)) {// 0状态，未报名，隐藏帐号绑定区域
            bindExtPartView.setVisibility(View.GONE);
        } else if ("1".equals(status)) {// 1状态，已经报名，但未绑定备案帐号,显示未绑定帐号区域
            bindExtPartView.setVisibility(View.VISIBLE);
            test_bind_button.setText("绑定账号");
        } else if ("2".equals(status)) {// 2状态，已经绑定帐号，显示绑定帐号区域
            bindExtPartView.setVisibility(View.VISIBLE);
            test_bind_button.setText("解除绑定");
           
        }
    }

}
