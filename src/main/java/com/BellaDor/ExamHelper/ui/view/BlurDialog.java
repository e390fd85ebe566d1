/*
 * Full-screen login and registration dialog that slides up over a background bitmap, checks the
 * entered email and password, and sends login, register or forgot-password requests through
 * AppRequest. Results come back through the ProcesserCallBack methods. Sliding is driven by
 * mHandler: show() posts an upward step, while the close button, the back key and a successful
 * sign-in post downward steps, and the last downward step cancels the dialog. setBackBitmap must
 * supply the bitmap before show() for the slide to run, and dismissal recycles it. A successful
 * sign-in stores the user in the application and the database, and the first stored user prefills
 * the name field on the next construction.
 */
package com.BellaDor.ExamHelper.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.CustomProgressDailog;
import com.BellaDor.ExamHelper.common.InterruptibleRegex;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.net.processer.ProcesserCallBack;
import com.BellaDor.ExamHelper.sso.QQ.QQ;
import com.BellaDor.ExamHelper.sso.SsoLoginListener;
import com.BellaDor.ExamHelper.sso.renren.RenRen;
import com.BellaDor.ExamHelper.sso.sina.SinaWeibo;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.HomeActivity;
import com.elberio.app.R;
import com.nineoldandroids.view.ViewHelper;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.exception.DbException;
import com.ralvarex.exception.HttpException;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

public class BlurDialog extends Dialog implements ProcesserCallBack, View.OnFocusChangeListener, SsoLoginListener{
	@ViewInject(android.R.id.background)
	private ImageView frontView;
	@ViewInject(R.id.dialog_view)
	private View dialogView;
	@ViewInject(R.id.normal_view)
	private ImageView normalView;
	@ViewInject(R.id.login_name_editview)
	private EditText loginNameEditView;
	@ViewInject(R.id.password_editview)
	private EditText passwordEditView;
	@ViewInject(R.id.forget_password_textview)
	private TextView forgetPasswordTextview;
	/**
	 * Forgot-password prompt built once in init around emailEidtView; its OK handler checks the
	 * address and sends the request.
	 */
	private ConfrimDialog confrimDialog;
	private EditText emailEidtView;
	private Window dialogWindow;
	private WindowManager.LayoutParams lp;
	private Bitmap backBitmap;
	
	/**
	 * Current slide offset in pixels, used both as normalView's height and as dialogView's
	 * downward translation. setBackBitmap sets it to the bitmap height so the dialog starts fully
	 * lowered, and UP steps bring it to 0.
	 */
	private int y=0;
	@ViewInject(R.id.login_register_buttonview)
	private Button loginRegitsterButton;
	private BaseActivity activity;
	/**
	 * True in login mode and false in register mode; switchButtonStatus toggles it,
	 * loginOrRegisterEvent reads it, and it is passed to setLoginUser.
	 */
	private boolean loginEvent=true;
	private CustomProgressDailog progressDailog;

	/**
	 * Pixels moved per animation tick; init replaces the default with a tenth of the window
	 * height, so a full slide takes about ten ticks.
	 */
	private int step=100;
	private final static int UP=0;
	private final static int DONW=1;

	// Slides the dialog in (UP) or out (DONW) step by step, cancelling once fully hidden
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
				// Every message is ignored while backBitmap is null, so neither slide runs before
				// setBackBitmap or after dismissal has recycled the bitmap.
				if(backBitmap!=null){
			
				if (msg.what== UP) {
					// Example: a window height of 1920 gives step 192; from a 1920-pixel bitmap, y
					// runs 1728, 1536 and so on, and the tenth tick reaches 0, which takes the
					// clamp branch.
					y = y - step;
					if (y > 0) {
						RelativeLayout.LayoutParams rl= (RelativeLayout.LayoutParams) normalView.getLayoutParams();
						rl.height=y;
						normalView.setLayoutParams(rl);
						ViewHelper.setTranslationY(dialogView, y);
						// Reposts itself with a 1 ms delay until y reaches 0 or below.
						mHandler.sendEmptyMessageDelayed(0, 1);
					} else {
						y =0;
						RelativeLayout.LayoutParams rl=(RelativeLayout.LayoutParams) normalView.getLayoutParams();
						rl.height=0;
						normalView.setLayoutParams(rl);
						ViewHelper.setTranslationY(dialogView, 0);
						mHandler.removeMessages(0);
				
					}
				} else {
					y = y + step;
					// Stops at the bitmap height rather than the window height, because y started
					// from the bitmap height.
					if (y < backBitmap.getHeight()) {
						RelativeLayout.LayoutParams rl=(RelativeLayout.LayoutParams) normalView.getLayoutParams();
						rl.height=y;
						normalView.setLayoutParams(rl);
						ViewHelper.setTranslationY(dialogView, y);
					    mHandler.sendEmptyMessageDelayed(1, 1);
					} else {
						mHandler.removeMessages(1);
						y = backBitmap.getHeight();
						RelativeLayout.LayoutParams rl=(RelativeLayout.LayoutParams) normalView.getLayoutParams();
						rl.height=y;
						normalView.setLayoutParams(rl);
						ViewHelper.setTranslationY(dialogView, y);
						// cancel() leads to dismissal, which fires the listener set in init and
						// recycles backBitmap.
						cancel();
				
					}
				}
			
				}
	}

};


	public BlurDialog(BaseActivity ctx) {
		super(ctx,R.style.blur_dialog);
		this.activity=ctx;
		init();
	}

	/**
	 * Shows the window first, then posts the first UP message to start sliding in.
	 */
	@Override
	public void show() {
		LogUtils.d("blurDialog show");
		super.show();
		mHandler.sendEmptyMessage(0);

	}


	/**
	 * Consumes every key. Back starts the slide-out instead of the default cancel, so the dialog
	 * goes away only when the animation ends.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			mHandler.sendEmptyMessage(1);	
		}
		return true;
	
	}
	@OnClick(R.id.close_button)
	public void cancelButtonEvent(View view){
    	mHandler.sendEmptyMessage(1);
	}
	
	/**
	 * Toggles mode by comparing the switch label with register_label. In register mode the label
	 * changes to has_account_label, the main button gets its register caption and the
	 * forgot-password link is hidden; the other branch restores login mode.
	 */
	@OnClick(R.id.switch_buttonview)
	public void switchButtonStatus(View view){
		TextView tv=(TextView) view;
		if(tv.getText().toString().equals(getContext().getString(R.string.register_label))){
			tv.setText(getContext().getString(R.string.has_account_label));
			loginRegitsterButton.setText("创 建 账 号");
			loginEvent=false;
			forgetPasswordTextview.setVisibility(View.GONE);
		}else {
			tv.setText(getContext().getString(R.string.register_label));
			loginRegitsterButton.setText(" 登 录 ");
			loginEvent=true;
			forgetPasswordTextview.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Checks stop at the first failure and show a toast: empty name, empty password, a password
	 * under 6 characters, then a name that fails checkEmail. The length check counts untrimmed
	 * text, while the User sent carries trimmed values. loginEvent picks the login or the register
	 * request, and both report back to this dialog's callbacks.
	 */
	@OnClick(R.id.login_register_buttonview)
    public void loginOrRegisterEvent(View view){
		String userName=loginNameEditView.getText().toString();
		String passoword=passwordEditView.getText().toString();
		if(TextUtils.isEmpty(userName)){
			Toast.makeText(getContext(), R.string.alert_null_login_name, Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(passoword)){
			Toast.makeText(getContext(), R.string.alert_null_password, Toast.LENGTH_SHORT).show();
			return;
		}
		if(passoword.length()<6){
			Toast.makeText(getContext(), R.string.alert_null_password1, Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(!checkEmail(userName)){
			Toast.makeText(getContext(), R.string.alert_error_login_name, Toast.LENGTH_SHORT).show();
			return;
		}

		CommmonMethod.closeSoftKey(activity, getCurrentFocus());
		User user=new User();
		user.setLoginname(userName.trim());
		user.setPassword(passoword.trim());
		if(loginEvent){
			AppRequest.StartLoginRequest(activity, null, this, user);
		}else {
			AppRequest.StartRegisterRequest(activity, null, this, user);
		}
	}
	
	/**
	 * confrimDialog is built once in init, so the email field keeps its earlier text between
	 * openings.
	 */
	@OnClick(R.id.forget_password_textview)
	public void forgetPasswordEvent(View view){
		confrimDialog.show();
	}
	@OnClick(R.id.weibo)
	public void weiboLogin(View view){
		// Each SSO button creates a new provider with this dialog as listener; success() turns the
		// returned User into a login request.
		SinaWeibo sinaWeibo=new SinaWeibo(activity, this);
		sinaWeibo.authorize();
	}
	@OnClick(R.id.qq)
	public void qqLogin(View view){
		QQ qq=new QQ(activity, this);
		qq.authorize();
	}
	@OnClick(R.id.renren)
	public void renrenLogin(View view){
		RenRen renRen=new RenRen(activity, this);
		renRen.authorize();
	}

	/**
	 * Dismisses the progress dialog and shows any server message. For cmd 2 or 3, a User with a
	 * token completes the sign-in; a User without a token changes nothing beyond the toast. For
	 * cmd 19 the alert_forget_password_name message is shown. Focus returns to the name field in
	 * every case.
	 */
	@Override
	public void connnectFinish(int cmd, int code, Object o, String msg) {
		cancelWattingDialog();
		if(!TextUtils.isEmpty(msg)){
			Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
		}
		if (o != null) {
			if (cmd == 2 || cmd == 3) {
				User user = (User) o;
				if (!TextUtils.isEmpty(user.getToken())) {
					ExamHelperApplication application = (ExamHelperApplication) activity.getApplication();
					application.setLoginUser(user, loginEvent);
				    // Deletes all stored users before saving, so after a successful save the table
				    // holds only this user, which findFirst in init reads back.
				    DbUtils dbUtils=DbUtils.create(new ExamDaoConfig(getContext()));
				    try {
						dbUtils.deleteAll(User.class);
						dbUtils.save(user);
					} catch (DbException e) {
						e.printStackTrace();
					}
				   
					// Slides the dialog out, closes the side menu if HomeActivity has it open,
					// then refreshes the activity's fragments.
					mHandler.sendEmptyMessage(1);
					if(activity instanceof HomeActivity){
						HomeActivity homeActivity=(HomeActivity) activity;
						ResideMenu resideMenu = homeActivity.getResideMenu();
						if (resideMenu != null && resideMenu.isOpened()) {
							resideMenu.closeMenu();
						}
					}
					activity.refreshAllFragment();
				}
			}else if(cmd == 19){
				Toast.makeText(getContext(), R.string.alert_forget_password_name, Toast.LENGTH_SHORT).show();
			}
		}
		loginNameEditView.requestFocus();
	}

	@Override
	public void connectFail(int cmd, HttpException e, String msg) {
		cancelWattingDialog();
		if(!TextUtils.isEmpty(msg)){
			Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
		}else if(cmd==19){
			Toast.makeText(getContext(), R.string.alert_forget_password_name, Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void unAvailableNetwork() {
		Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void updateSentProgress(long len, long total) {
		
	}

	@Override
	public void updateRecvProgress(long len, long total) {
	
	}

	
	/**
	 * Runs before a request is sent; reuses the existing progress dialog or creates one.
	 */
	@Override
	public void preparUISendRequest() {
		if (progressDailog == null) {
			progressDailog = new CustomProgressDailog(activity);
		}
		progressDailog.show();
	}
    /**
     * Nulls the field after dismissing, so the next request creates a new progress dialog.
     */
    protected void cancelWattingDialog() {
		if (progressDailog != null && progressDailog.isShowing()) {
			progressDailog.dismiss();
			progressDailog=null;
		}
	}
    /**
     * Ignored when bt is null. Recycles any previous background bitmap before taking the new one,
     * and resets y to its height so the next show() slides up from fully lowered. normalBt is only
     * displayed and is never recycled here.
     */
    public void setBackBitmap(Bitmap bt,Bitmap normalBt){
    	if(bt!=null){
    		if(backBitmap!=null&&!backBitmap.isRecycled()){
    			backBitmap.recycle();
    			backBitmap=null;
    		}
    		backBitmap=bt;
    		y=backBitmap.getHeight();
    		frontView.setImageBitmap(backBitmap);
    		normalView.setImageBitmap(normalBt);
    	}
    }
    
    private void init(){
        dialogWindow=getWindow();
        
        View view=LayoutInflater.from(activity).inflate(R.layout.login_register_v2_layout, null,false);
        dialogWindow.setContentView(view);
	    ViewUtils.inject(this,view);
		// Window animations are turned off, so the only motion is the slide run by mHandler.
		dialogWindow.setWindowAnimations(0);
 	    lp=dialogWindow.getAttributes();
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
	    dialogWindow.setGravity(Gravity.BOTTOM);	
	    
	    WindowManager windowManager=(WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics dm=new DisplayMetrics();
	    windowManager.getDefaultDisplay().getMetrics(dm);
	    lp.width=dm.widthPixels;
	    lp.height=dm.heightPixels;
	    dialogWindow.setAttributes(lp);
	    
	    loginNameEditView.setOnFocusChangeListener(this);
	    
	    // On dismissal the background bitmap is recycled and cleared, so setBackBitmap must be
	    // called again before the next show().
	    super.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
		    	if(backBitmap!=null&&!backBitmap.isRecycled()){
	    			backBitmap.recycle();
	    			backBitmap=null;
	    		}
	    		System.gc();
			}
		});
	    step=lp.height/10;
	    
	   // Prefills the name field with the first stored user's login name; a database error is only
	   // printed.
	   DbUtils dbUtils= DbUtils.create(new ExamDaoConfig(getContext()));
	    try {
	    	User user=dbUtils.findFirst(Selector.from(User.class));
	    	if(user!=null){
	    		loginNameEditView.setText(user.getLoginname());
	    	}
			
		} catch (DbException e) {
			e.printStackTrace();
		}
	    
	    
	    
	    // The email field is created in code and placed in confrimDialog's extra view slot. OK
	    // checks the address and sends the forgot-password request, or else shows an error toast.
	    // Both buttons hide the keyboard and dismiss the prompt.
	    emailEidtView=new ClearEditText(activity);
	    emailEidtView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	    emailEidtView.setBackgroundResource(R.drawable.white_ju_baclk);
	      confrimDialog=new ConfrimDialog(activity);
	      confrimDialog.setMessage(R.string.alert_null_login_name)
							   .setOkClickListener(new View.OnClickListener() {
								
									@Override
									public void onClick(View v) {
									     String emailStr=emailEidtView.getText().toString();
									     if(!TextUtils.isEmpty(emailStr)&&checkEmail(emailStr)){
									    	 AppRequest.StartForgetPasswordRequest(activity, null, BlurDialog.this, emailStr);
									     }else {
											Toast.makeText(getContext(), R.string.alert_error_login_name, Toast.LENGTH_SHORT).show();
									     }
									     CommmonMethod.closeSoftKey(activity,emailEidtView);
									     confrimDialog.dismiss();
									}
								})
								.setCancelClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										CommmonMethod.closeSoftKey(activity,emailEidtView);
										confrimDialog.dismiss();
									}
								})
								.addThridView(emailEidtView);
	}
    
    
    /**
     * Delegates to a new InterruptibleRegex instance on each call.
     */
    public boolean checkEmail(String str){
    	return new InterruptibleRegex().checkEmail(str);
    }
 
	/**
	 * Warns when the name field loses focus with non-empty text that fails checkEmail; empty text
	 * passes without a warning.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus){
			EditText editText=(EditText) v;
			String loginName=editText.getText().toString();
			if(!TextUtils.isEmpty(loginName)&&!checkEmail(loginName)){
				Toast.makeText(getContext(), R.string.alert_error_login_name, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * SSO callback: starts the login request with the returned User through runOnUiThread.
	 */
	@Override
	public void success(final User user) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AppRequest.StartLoginRequest(activity, null, BlurDialog.this, user);
			}
		});
		
	}

}
