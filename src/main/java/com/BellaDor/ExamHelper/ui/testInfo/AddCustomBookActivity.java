/*
 * Screen for adding a textbook to a test by hand: the user types a book name and other info and
 * takes a photo with the camera, which is saved to one fixed file on external storage. When the
 * camera returns OK, onActivityResult shows a small thumbnail of that file. submit checks the
 * name, the info field and that the photo file exists, in that order, and only then sends the
 * request with the test id. When connnectFinish receives a non-empty error, it deletes the photo,
 * shows the message and returns to TeachMaterialListActivity.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.elberio.app.R;
import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.system.SystemUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

import java.io.File;

/**
 * 人工添加教材
 *
 */
public class AddCustomBookActivity extends BaseActivity {

	/**
	 * Request code passed to openCamera and matched again in onActivityResult.
	 */
	private static final int CANMERA = 0;//照相操作

	/**
	 * One shared path: the camera writes to it, submit checks and uploads it, and the error path
	 * deletes it. A file already at this path from an earlier capture also passes the existence
	 * check in submit.
	 */
	private static final String BOOKIMGPATH = 
			Environment.getExternalStorageDirectory() + File.separator + "new_booke_img.jpg";
	
	@ViewInject(R.id.center_view)
	private TextView centerView;

	@ViewInject(R.id.left_buttonview)
	private Button leftButtonview;

	@ViewInject(R.id.right_buttonview)
	private Button rightButtonview;

	@ViewInject(R.id.edit_book_name_view)
	private EditText editBookNameView;

	@ViewInject(R.id.booke_img_view)
	private TextView bookeImgView;

	@ViewInject(R.id.edit_other_info_view)
	private EditText editOtherInfoCiew;

	/**
	 * Test id from the launching intent, 0 if absent; it is sent with the submission and handed
	 * back to the list screen on error.
	 */
	private long testId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_custom_book_layout);
		ViewUtils.inject(this);
		this.testId = this.getIntent().getLongExtra("testId", 0);

		leftButtonview.setBackgroundResource(R.drawable.button_back);
		leftButtonview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		centerView.setText(R.string.add_custom_booke_title);
		rightButtonview.setVisibility(View.GONE);

		// On gaining focus the current hint is stored in the view's tag and cleared; on losing
		// focus the tag is put back as the hint, so the restore depends on an earlier focus gain
		// having set the tag.
		editBookNameView.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText et = (EditText) v;
				if(!hasFocus) {
					et.setHint(et.getTag().toString());
				}else {
					String hint = et.getHint().toString();
					et.setTag(hint);
					et.setHint("");
				}
			}
		});

		// Same hint swap as the book-name field, for the other-info field.
		editOtherInfoCiew.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText et = (EditText) v;
				if(!hasFocus) {
					et.setHint(et.getTag().toString());
				}else {
					String hint = et.getHint().toString();
					et.setTag(hint);
					et.setHint("");
				}				
			}
		});
	}

	@Override
	public void connnectFinish(int action, int errorCode, Object retObject, String error) {
		super.connnectFinish(action, errorCode, retObject, error);
		// Only a non-empty error string leads anywhere; otherwise nothing runs here beyond the
		// base class.
		if(!TextUtils.isEmpty(error)) {
			ZdfFileUtils.deleteFile(BOOKIMGPATH);//删除使用的图片
			Toast.makeText(this, error.replace("\n", ""), Toast.LENGTH_SHORT).show();
			Intent it = new Intent(this,TeachMaterialListActivity.class);
			it.putExtra("testId", testId);
			// CLEAR_TOP reuses a list screen already in the task and removes the activities above
			// it, and this one finishes as well.
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			return;
		}
	}

	/**
	 * 添加图片
	 * @param v
	 */
	@OnClick(R.id.add_img_view)
	public void addImg(View v) {
		SystemUtils.openCamera(CANMERA, BOOKIMGPATH, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture is ignored, and the thumbnail is set only if the camera actually
		// produced the file.
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case CANMERA:
				File file = new File(BOOKIMGPATH);
				if(file.exists()) {
					BitmapDrawable d = (BitmapDrawable) BitmapDrawable.createFromPath(BOOKIMGPATH);
					// setCompoundDrawables draws using the drawable's own bounds, so without these
					// 50x70 bounds the image would not be sized.
					d.setBounds(0, 0, 50, 70);
					bookeImgView.setCompoundDrawables(d,null,null,null);
				}
				break;
			}
		}
	}
	
	@OnClick(R.id.submit_agree_button)
	public void submit(View v) {
		String bookName = editBookNameView.getText().toString();
		if(TextUtils.isEmpty(bookName)) {
			Toast.makeText(this, getString(R.string.add_custom_book_alert1), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The other-info text is required as well; the first empty field or the missing photo
		// shows its own toast and stops the submit.
		String mailCode = editOtherInfoCiew.getText().toString();
		if(TextUtils.isEmpty(mailCode)) {
			Toast.makeText(this, getString(R.string.add_custom_book_alert2), Toast.LENGTH_SHORT).show();
			return;
		}
		
		File file = new File(BOOKIMGPATH);
		if(!file.exists()) {
			Toast.makeText(this, getString(R.string.add_custom_book_alert3), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The statistics event is logged only after all three checks pass, just before the request
		// is sent.
		StatisticsUtils.onEvent(getApplicationContext(), "SubmitBookWitManual");
		AppRequest.StartSubmitCustomBookRequest(this,
				null, this, testId, bookName, BOOKIMGPATH, mailCode);
	}
}
