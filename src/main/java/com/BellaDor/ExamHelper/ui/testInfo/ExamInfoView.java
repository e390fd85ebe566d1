/*
 * Builds the exam header view for one Subject from exam_info_content_layout, showing name, head
 * picture, organizer, follow state and bind state, and routes menu clicks to web pages or list
 * screens keyed by the subject id. Follow and bind states are shown only through background
 * selectors, without changing any button text. The account-bound pages need
 * CommmonMethod.checkLogin(activity) to pass and branch on bind_etx being "2". The subject is
 * shared state: refreshAttentionStatus stores the new follow flag in it, and attention() reads
 * that flag on each tap.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

/**
 * 考试相关信息的展示UI界面
 * 
 */
public class ExamInfoView implements CustomHorizontalScrollView.ScrollListener {
    @ViewInject(R.id.attention_button)
    private Button attentionButton;
	@ViewInject(R.id.center_menus_partview)
    private CustomHorizontalScrollView centerMenusPartview;
    @ViewInject(R.id.exam_name_view)
    private TextView examNameVview;
    @ViewInject(R.id.arrow_right_view)
    private Button arrowRightView;
    @ViewInject(R.id.organizer_view)
    private TextView organizerView;// 主办单位
	@ViewInject(R.id.test_day_frame)
	private FrameLayout testDayFrame;
    @ViewInject(R.id.headpic_imageview)
    private ImageView headImageView;	
    /** 绑定帐号区域的父布局 */
    @ViewInject(R.id.bind_ext_partview)
    private ViewGroup bindExtPartView;
    @ViewInject(R.id.test_bind_button)
    private Button testBindButton;
    /**
     * Request codes used by openBindTestPage's startActivityForResult calls, letting the host
     * activity tell bind results from unbind results.
     */
    public static final int BIND_REQUEST = 52;//绑定考试账号
    public static final int UNBIND_REQUEST = 53;//解除绑定账号
    /**
     * The logo drawable is shown while loading, on failure and for an empty URI; images are cached
     * in memory and on disc.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisc(true)	
	.showImageOnFail(R.drawable.logo)
	.showImageForEmptyUri(R.drawable.logo)
	.showImageOnLoading(R.drawable.logo)
	.build();   	
    
    
    /**
     * A null subject skips all setup in the constructor, leaving these fields and all injected
     * views null, so getView() returns null.
     */
    private Subject subject;
    private View examContentFrame;
    private BaseActivity activity;
    private ExamHelperApplication application;

	public ExamInfoView(BaseActivity activity, Subject subject,ZdfJson json) {
        this.subject = subject;
        if (subject != null) {
        	this.activity = activity;
        	application = (ExamHelperApplication) activity.getApplicationContext();
            // Inflated without a parent; the caller attaches getView() itself.
            examContentFrame = LayoutInflater.from(activity)
                    .inflate(R.layout.exam_info_content_layout, null, false);
            // Populates the @ViewInject fields; every view access below depends on this call
            // coming first.
            ViewUtils.inject(this, examContentFrame);
            centerMenusPartview.setScrollListener(this);
            examNameVview.setText(subject.getName());
            SelfImageLoader.getInstance(activity).displayImage(subject.getHeadpic(),headImageView,options);
            // organizer_label is a format string filled with the subject's organizers.
            organizerView.setText(activity.getString(R.string.organizer_label,
                                                     subject.getOrganizers()));
    		 // Unlike the no-login variant, the follow state and the organizer are applied every
    		 // time the view is built.
    		 refreshAttentionStatus(subject.getAttention());

            refreshBindTestAccountStatus(subject.getBind_etx());

        }
    }

    public View getView() {
        return examContentFrame;
    }

    @Override
    public void scrollLeft() {
        // The arrow is made INVISIBLE rather than GONE in scrollRight, so it keeps its space and
        // the menu row does not move.
        arrowRightView.setVisibility(View.VISIBLE);
    }

    @Override
    public void scrollRight() {
        arrowRightView.setVisibility(View.INVISIBLE);
    }

    /**
     * 刷新关注状态，用于点了关注和取消关注时显示的信息
     */
    public void refreshAttentionStatus(String attention) {
        // Only "1" (unfollow selector) and "0" (follow selector) change the background. Any other
        // value is still stored, but the button keeps its previous look.
        if (subject != null) {
            if ("1".equals(attention)) {
                attentionButton.setBackgroundResource(R.drawable.buttonunfollow_seletor);
            } else if ("0".equals(attention)) {
                attentionButton.setBackgroundResource(R.drawable.buttonfollow_seletor);
            }
            // Storing the flag keeps attention() deciding from the latest state.
            subject.setAttention(attention);
        }
    }

    /**
     * 刷新帐号绑定状态，用于用户在解除绑定与绑定后，刷新帐号绑定状态
     */
    public void refreshBindTestAccountStatus(String status) {
        // "0" hides the bind area. "1" shows it with the unbound selector, and "2" shows it with
        // the bound selector. Other values leave the area untouched.
        if ("0".equals(status)) {// 0状态，未报名，隐藏帐号绑定区域
            bindExtPartView.setVisibility(View.GONE);
        } else if ("1".equals(status)) {// 1状态，已经报名，但未绑定备案帐号,显示未绑定帐号区域
            bindExtPartView.setVisibility(View.VISIBLE);
            testBindButton.setBackgroundResource(R.drawable.buttontestunbound_seletor);
        } else if ("2".equals(status)) {// 2状态，已经绑定帐号，显示绑定帐号区域
            bindExtPartView.setVisibility(View.VISIBLE);
            testBindButton.setBackgroundResource(R.drawable.buttontestbound_seletor);
        }
    }

    /**
     * 查看考试介绍
     */
    
    @OnClick(value = {2131296359})
    public void openTestDescPage(View view) {
        if (subject != null) {
            Intent it = new Intent(activity, MyWebActivity.class);
            // The subject id fills the EXAM_DESC_URL template, and requestId 15 goes to
            // MyWebActivity.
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
			// Same pattern, with EXAM_TIME_URL and requestId 26.
			it.putExtra("url", String.format(Value.EXAM_TIME_URL, subject.getId()));
			it.putExtra("requestId", 26);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(it);
		}
	}

	@OnClick(value = {R.id.center2_button_view})
    public void openTestOutLinePage(View view) {
        if (subject != null) {
            // The list screens receive the subject id as "testId" and are not gated by checkLogin.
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
			// The TeachingResources statistics event is recorded before the list opens.
			StatisticsUtils.onEvent(activity,"TeachingResources");
			Intent it = new Intent(activity, TeachMaterialListActivity.class);
			it.putExtra("testId", subject.getId());
			activity.startActivity(it);
		}
	}

    @OnClick(value = {R.id.center3_button_view})
    public void openTestNewsPage(View view) {
        if (subject != null) {
            Intent it = new Intent(activity, TestNewsListActivity.class);
            it.putExtra("testId", subject.getId());
            activity.startActivity(it);
        }
    }
    
    @OnClick(value = {R.id.center4_button_view})
    public void openTestQesutionsPage(View view) {
        if (subject != null) {
            Intent it = new Intent(activity, TestQeustionListActivity.class);
            it.putExtra("testId", subject.getId());
            activity.startActivity(it);
        }
    }
    
    /** 绑定考试帐号界面 */
    @OnClick(value = {2131296366})
	public void openBindTestPage(View view) {
		// bind_etx "2" launches BindEtxActivity with UNBIND_REQUEST (53); any other value, such as
		// "1", uses BIND_REQUEST (52). The full Subject goes along as the "subject" extra.
		if (subject != null && CommmonMethod.checkLogin(activity)) {
			Intent it = new Intent(activity, BindEtxActivity.class);
			it.putExtra("subject", subject);
			if (subject.getBind_etx().equals("2")) {// 已经绑定了帐号
				activity.startActivityForResult(it, UNBIND_REQUEST);
			} else {
				activity.startActivityForResult(it, BIND_REQUEST);
			}

		}
	}

    /** 打开科目信息 */
    @OnClick(value = {R.id.center_button_view1})
	public void openTestInfoPage(View view) {
		// A bound account opens the info page built from the subject id and the logged-in user's
		// id, in that order. Without one, it opens BindEtxActivity with no request code, so no
		// result comes back here.
		if (subject != null && CommmonMethod.checkLogin(activity)) {
			if (subject.getBind_etx().equals("2")) {// 已经绑定了帐号
				User user = application.getLoginUser();
				Intent it = new Intent(activity, MyWebActivity.class);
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

	@OnClick(value = {R.id.center_button_view2})
	public void openTestCardPage(View view) {
		// Same branching, with TEST_TICKET_INFO_URL and requestId 24.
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

	@OnClick(value = {R.id.center_button_view3})
	public void openTestScroePage(View view) {
		// Same branching, with TEST_SCORE_INFO_URL and requestId 25.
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

    
    // 二次确认框提示
    private ConfrimDialog confrimDialog;

    @OnClick(value = {R.id.attention_button})
    public void attention(View view) {
        // "1" asks for confirmation before removing the follow, and "0" starts the add request
        // right away. The stored flag only changes later, through refreshAttentionStatus.
        if ("1".equals(subject.getAttention())) {// 用户已经关注，点击后弹出取消关注的确认框
        	    createConfrimDialog().show();
            
            
        } else if ("0".equals(subject.getAttention())) {// 未关注，添加关注
            AppRequest.StartAddAttentionRequest(activity, null, activity,
            									subject.getId());
        }
    }

    /**
     * Built lazily on the first unfollow tap and reused afterwards, so the listeners are set up
     * once.
     */
    private ConfrimDialog createConfrimDialog() {
        if (confrimDialog == null) {
            confrimDialog = new ConfrimDialog(activity);
            confrimDialog.setMessage(R.string.attention_alert)
                    .setOkClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The subject id is read at click time; the dialog closes once the
                            // remove request has been started.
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
    
    
}
