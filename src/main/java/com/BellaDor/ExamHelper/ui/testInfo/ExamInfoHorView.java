/*
 * Builds the exam header. It inflates the header layout, fills it with the subject's head picture,
 * exam time and bind state, and wires each menu entry to a screen for that subject. All of this
 * happens only when a subject is given; with null the view and the injected fields stay null, and
 * every click handler returns at once. The info, ticket and score pages need a login and a bound
 * account ("2"); otherwise they open the bind screen. The bind button starts its screen for a
 * result on the host activity, which then receives BIND_REQUEST or UNBIND_REQUEST in its own
 * onActivityResult.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Subject;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.MyWebActivity;
import com.BellaDor.ExamHelper.ui.view.CustomHorizontalScrollView;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

public class ExamInfoHorView  implements CustomHorizontalScrollView.ScrollListener {
	
	/**
	 * Request codes answered in the host activity's onActivityResult; which one is used depends on
	 * whether the account is bound when the bind button is pressed.
	 */
	public static final int BIND_REQUEST=52;
	public static final int UNBIND_REQUEST=53;
	
	
	
    @ViewInject(R.id.exam_headpic_view)  
    private ImageView headImageView;
    
    @ViewInject(R.id.tv_exam_time)
    private TextView examTime;
    
    
    @ViewInject(R.id.center_menus_partview)
    private CustomHorizontalScrollView centerMenusPartview;
    @ViewInject(R.id.arrow_right_view)
    private Button arrowRightView;
    
    @ViewInject(R.id.bind_ext_partview)
    private ViewGroup bindExtPartView;
    @ViewInject(R.id.test_bind_button)
    private Button test_bind_button; 
    
    /**
     * Shows the logo while loading, for an empty address and on failure, and caches images both in
     * memory and on disk.
     */
    private   DisplayImageOptions options = new DisplayImageOptions.Builder()  
      .cacheInMemory(true)  
      .cacheOnDisc(true)  
      .showImageOnFail(R.drawable.logo)  
      .showImageForEmptyUri(R.drawable.logo)  
      .showImageOnLoading(R.drawable.logo)  
      .build(); 
    
    private Subject subject;
    private BaseActivity activity;
    private ExamHelperApplication application;
    private View examContentFrame;

	public ExamInfoHorView(final BaseActivity activity,final Subject subject) {
		this.subject=subject;
		if(this.subject!=null){
			this.activity=activity;
			this.application=(ExamHelperApplication) activity.getApplicationContext();
			// Inflated without a parent; ViewUtils then fills the annotated fields from this view,
			// so it must run before any of them is used.
			examContentFrame=LayoutInflater.from(activity).inflate(R.layout.my_exam_item_layout, null,false);  
			ViewUtils.inject(this,examContentFrame);
			centerMenusPartview.setScrollListener(this);
			
			// The scroll view is given the head image, and its scroll callbacks arrive through
			// scrollLeft and scrollRight.
			centerMenusPartview.setRoundedImageView(headImageView);
			SelfImageLoader.getInstance(activity).displayImage(subject.getHeadpic(), headImageView,options);
			headImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the head picture opens the full-screen exam page with a push-up
					// transition.
					Intent it = new Intent(activity, ExamInfoV2Activity.class);
					it.putExtra("id", subject.getId());
					it.putExtra("fullScreen", true);
					activity.startActivity(it);
					activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			});
			
			// Html.fromHtml turns the &nbsp; entities into a fixed gap between the two strings.
			examTime.setText(Html.fromHtml(subject.getTesttime()+"&nbsp;&nbsp;&nbsp;"+subject.getTimestr()));
			this.refreshBindTestAccountStatus(subject.getBind_etx());
		}
		
	}
	

	/**
	 * Null when the constructor was given no subject.
	 */
	public View getView(){
		return this.examContentFrame;
	}

	@Override
	public void scrollLeft() {
		// After a scroll left the arrow is shown.
		arrowRightView.setVisibility(View.VISIBLE);
	}

	@Override
	public void scrollRight() {
		// INVISIBLE rather than GONE keeps the arrow's space, so the row does not shift when it
		// hides.
		arrowRightView.setVisibility(View.INVISIBLE);
	}
	
	@OnClick(R.id.exam_desc_menu)
	public void openTestDescPage(View view){
		if(subject!=null){
			Intent it=new Intent(activity,MyWebActivity.class);
			// The subject id is formatted into the page address, and requestId is passed unchanged
			// to MyWebActivity; FLAG_ACTIVITY_NEW_TASK makes the launch a new-task start.
			it.putExtra("url",String.format(Value.EXAM_DESC_URL, subject.getId()));
			it.putExtra("requestId", 15);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(it);
		}
	}
	
	
	@OnClick(R.id.exam_signup_time_menu)
	public void openTestTimePage(View view){
		if(subject!=null){
			Intent it=new Intent(activity,MyWebActivity.class);
			// Same as the description page, with the time address and request id 26.
			it.putExtra("url",String.format(Value.EXAM_TIME_URL, subject.getId()));
			it.putExtra("requestId", 26);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(it);
		}
	}
	
	@OnClick(R.id.exam_outline_menu)
	public void openTestOutLinePage(View view){
		if(subject!=null){
			Intent it=new Intent(activity,TestOutLineListActivity.class);
			// The outline, news, question and material lists each receive the subject id as
			// testId.
			it.putExtra("testId", subject.getId());
			activity.startActivity(it);
		}
	}
	
	@OnClick(R.id.exam_news_menu)
	public void openTestNewsPage(View view){
		if(subject!=null){
			Intent it=new Intent(activity,TestNewsListActivity.class);
			it.putExtra("testId", subject.getId());
			activity.startActivity(it);
		}
	}
	
	@OnClick(R.id.exam_questions_menu)
	public void openTestQesutionsPage(View view){
		if(subject!=null){
			Intent it=new Intent(activity,TestQeustionListActivity.class);
			it.putExtra("testId", subject.getId());
			activity.startActivity(it);
		}
	}
	
	@OnClick(R.id.exam_meterial_menu)
	public void openTeachMaterialPage(View view){
		if(subject!=null){
			// The statistics event is logged before the list opens.
			StatisticsUtils.onEvent(this.activity, "TeachingResources");
			Intent it=new Intent(activity,TeachMaterialListActivity.class);
			it.putExtra("testId", subject.getId());
			activity.startActivity(it);
		}
	}

	@OnClick(R.id.test_bind_button)
	public void openBindTestPage(View view){
		if(subject!=null){
			// checkLogin gates the bind screen; a bound account ("2") starts it as UNBIND_REQUEST
			// and any other value starts it as BIND_REQUEST, so the host knows which change to
			// apply to subject.
			if(CommmonMethod.checkLogin(activity)){
				Intent it=new Intent(activity,BindEtxActivity.class);
				it.putExtra("subject", subject);
				if(subject.getBind_etx().equals("2")){
					activity.startActivityForResult(it, UNBIND_REQUEST);
				}else{
					activity.startActivityForResult(it, BIND_REQUEST);
				}
				
			}
		}
	}
	
	@OnClick(R.id.test_info_menu)
	public void openTestInfoPage(View view){
		if(subject!=null){
			if(CommmonMethod.checkLogin(activity)){
				// Only a bound account ("2") opens the web page, whose address is formatted with
				// the subject id and the logged-in user's id; otherwise the bind screen is started
				// without asking for a result.
				if(subject.getBind_etx().equals("2")){
					User user=application.getLoginUser();
					Intent it=new Intent(activity,MyWebActivity.class);
					it.putExtra("url",String.format(Value.TEST_INFO_URL, subject.getId(),user.getUserId()));
					it.putExtra("requestId", 23);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(it);
				}else{
					Intent it=new Intent(activity,BindEtxActivity.class);
					it.putExtra("subject", subject);
					activity.startActivity(it);
				}
			}
		}
	}
	/**
	 * 
	 * @param bindStatus 2 解除绑定，1 绑定账号
	 */
	public void refreshBindTestAccountStatus(String bindStatus){
		// "0" hides the bind section entirely; any value other than "0", "1" or "2" leaves both
		// the visibility and the label unchanged.
		if("0".equals(bindStatus)){
			bindExtPartView.setVisibility(View.GONE);
		}else if("1".equals(bindStatus)){
			bindExtPartView.setVisibility(View.VISIBLE);
			test_bind_button.setText("绑定账号");
		}else if("2".equals(bindStatus)){
			bindExtPartView.setVisibility(View.VISIBLE);
			test_bind_button.setText("解除绑定");
		}
	}
	
	@OnClick(R.id.ticket_info_menu)
	public void openTestCardPage(View view){
		if(subject!=null){
			if(CommmonMethod.checkLogin(activity)){
				// Same gate as the info page, with the ticket address and request id 24.
				if(subject.getBind_etx().equals("2")){
					User user=application.getLoginUser();
					Intent it=new Intent(activity,MyWebActivity.class);
					it.putExtra("url",String.format(Value.TEST_TICKET_INFO_URL, subject.getId(),user.getUserId()));
					it.putExtra("requestId", 24);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(it);
				}else{
					Intent it=new Intent(activity,BindEtxActivity.class);
					it.putExtra("subject", subject);
					activity.startActivity(it);
				}
				
			}
		}
	}
	
	@OnClick(R.id.score_info_menu)
	public void openTestScroePage(View view){
		if(subject!=null){
			if(CommmonMethod.checkLogin(activity)){
				// Same gate again, with the score address and request id 25.
				if(subject.getBind_etx().equals("2")){
					User user=application.getLoginUser();
					Intent it=new Intent(activity,MyWebActivity.class);
					it.putExtra("url",String.format(Value.TEST_SCORE_INFO_URL, subject.getId(),user.getUserId()));
					it.putExtra("requestId", 25);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(it);
				}else{
					Intent it=new Intent(activity,BindEtxActivity.class);
					it.putExtra("subject", subject);
					activity.startActivity(it);
				}
			}
		}
	}
	

}
