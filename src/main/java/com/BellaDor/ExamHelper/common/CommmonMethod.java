/*
 * Static helpers shared across the app's screens: keyboard hiding, the WeChat share flow, login
 * checks that show a blurred error dialog, one-time tutorial overlays, and JSON parsing of
 * subjects and nested exam regions into model objects. The two sendWX overloads feed one path: a
 * file path or the logo drawable becomes a bitmap, which is scaled by createBitmapThumbnail into
 * the message thumbnail. checkLogin relies on showLoginErrorDialog, which keeps one BlurDialog per
 * activity. clearOldVersionDatas deletes the app's databases and preferences directories plus the
 * external "exam_helper" folder, which SelfImageLoader uses as its disk cache.
 */
package com.BellaDor.ExamHelper.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.model.ExamCity;
import com.BellaDor.ExamHelper.model.ExamDay;
import com.BellaDor.ExamHelper.model.Subject;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.view.BlurDialog;
import com.BellaDor.ExamHelper.utils.DeviceUtils;
import com.elberio.app.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;
import com.ralvarex.util.ZdfBitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommmonMethod {
	private static CustomListDialog customListDialog;

	public static String getCameraFilePath() {
		return cameraFilePath;
	}

	private static String cameraFilePath = "";

	private static final int THUMBNAIL_HEIGHT = 150;
	private static final int THUMBNAIL_WIDTH = 150;

	/**
	 * Hides the soft keyboard using the token of whatever view holds focus.
	 */
	public static void closeSoftKey(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = activity.getCurrentFocus();
		// With no focused view there is no window token to hand to the input manager, so nothing
		// is done.
		if (focusView == null) {
			return;
		}
		imm.hideSoftInputFromWindow(focusView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Hides the keyboard for a specific view, which works even when the activity reports no
	 * current focus.
	 */
	public static void closeSoftKey(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Despite the name, returns the toString() of ZdfFileUtils.readFile for a real path; an empty
	 * path or the sentinels "null" and "-1" are returned unchanged without touching the file
	 * system.
	 */
	public static String base64PicBytes(String picPath) throws Exception {
		if (!TextUtils.isEmpty(picPath)
				&& !"null".equals(picPath)
				&& !"-1".equals(picPath)) {

			return ZdfFileUtils.readFile(picPath).toString();
		}
		return picPath;
	}

	/**
	 * 压缩位图为缩略图
	 * 
	 * @param bitMap
	 * @return
	 */
	public static Bitmap createBitmapThumbnail(Bitmap bitMap) {
		int width = bitMap.getWidth();
		int height = bitMap.getHeight();
		// 设置想要的大小
		int newWidth = THUMBNAIL_WIDTH;
		int newHeight = THUMBNAIL_HEIGHT;
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		// Each axis is scaled on its own to reach 150x150, so the aspect ratio is not kept; a
		// 600x300 bitmap gets factors 0.25 and 0.5 and still ends up 150x150.
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height,
				matrix, true);
		return newBitMap;
	}

	/**
	 * 创建对话框的缩放动画
	 * 
	 * @param animationListener
	 * @return
	 */
	public static Animation createScaleAnimation(
			Animation.AnimationListener animationListener) {
		// Shrinks the view from full size to 30% over 500 ms, pivoting on its right edge at
		// mid-height; fillAfter keeps it at the shrunken size once the animation ends.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.3f, 1.0f,
				0.3f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setAnimationListener(animationListener);
		return scaleAnimation;
	}

	/**
	 * Reads the object under the "test" key as a Subject, then expands its stages string into
	 * ExamCity entries; returns null for empty input or a missing subject.
	 */
	public static Subject parseJsonOneSubject(Context mContext, String jsonStr)
			throws Exception {
		Subject subject = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			ZdfJson<Subject> jsonUtils = new ZdfJson<Subject>(mContext, jsonStr);
			subject = jsonUtils.getObject(Value.Json_key.test.name(),
					Subject.class);

			// stages is itself a JSON object whose every key maps to an array of cities; e.g.
			// {"a":[c1],"b":[c2,c3]} yields three cities.
			if (subject != null && !TextUtils.isEmpty(subject.getStages())) {
				JSONObject jsonObject = new JSONObject(subject.getStages());
				List<ExamCity> unOrderExams = new ArrayList<ExamCity>();
				if (jsonObject != null) {
					Iterator<String> it = jsonObject.keys();
					while (it.hasNext()) {
						String obj = it.next();
						try {

							JSONArray jsonArray = jsonObject
									.getJSONArray(obj);
							ZdfJson<ExamCity> examCityZdfJson = new ZdfJson<>(mContext, jsonArray.toString());
							// A key whose value is not a parsable array is logged and skipped, so
							// the remaining keys are still collected.
							List<ExamCity> tempExamCities = examCityZdfJson.getList(jsonArray, ExamCity.class);
							unOrderExams.addAll(tempExamCities);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
				// Cities from stages are appended after any cities the Subject already carries
				// rather than replacing them.
				List<ExamCity> examCities = subject.getExamCities();
				if (examCities == null) {
					examCities = unOrderExams;
				} else {
					examCities.addAll(unOrderExams);
				}
				subject.setExamCities(examCities);
			}
		}
		return subject;
	}

	/**
	 * 微信分享包括朋友圈
	 * 
	 * @param context
	 * @param bt
	 * @param title
	 * @param desc
	 * @param url
	 * @param isCirile
	 */
	public static void sendWX(Context context, Bitmap bt, String title,
			String desc, String url, boolean isCirile) {

		// Registers with the WeChat SDK and wraps the URL, title and description in a webpage
		// message.
		IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID",
				true);
		iwxapi.registerApp("YOUR_WX_APP_ID");
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		// A null bitmap leaves the message without a thumbnail; otherwise the image is reduced to
		// 150x150 first.
		if (bt != null) {
			byte[] thumbData = Util.bmpToByteArray(
					createBitmapThumbnail(bt), true);
			msg.thumbData = thumbData;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		int timelineScene = 1;
		// isCirile picks scene 1 (held in timelineScene), otherwise scene 0.
		req.scene = isCirile ? timelineScene : 0;
		// The share statistic is recorded only when sendReq reports success, under a different
		// event id for each scene.
		boolean res = iwxapi.sendReq(req);
		if (res) {
			if (isCirile) {
				StatisticsUtils.onEvent(context, "ShareCircle");
			} else {
				StatisticsUtils.onEvent(context, "ShareFriend");
			}
		}

	}

	/**
	 * 微信分享包括朋友圈
	 * 
	 * @param context
	 * @param picPath
	 * @param title
	 * @param desc
	 * @param url
	 * @param isCirile
	 */
	public static void sendWX(Context context, String picPath, String title,
			String desc, String url, boolean isCirile) {
		Bitmap bt = null;
		// inSampleSize 4 decodes at a quarter of the width and height, so a 4000x3000 photo loads
		// as 1000x750; if decoding fails the bitmap is null and the share goes out without a
		// thumbnail.
		if (!TextUtils.isEmpty(picPath)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			bt = BitmapFactory.decodeFile(picPath, options);
		} else {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) context
					.getResources().getDrawable(R.drawable.logo);
			bt = bitmapDrawable.getBitmap();
		}
		sendWX(context, bt, title, desc, url, isCirile);
	}

	/**
	 * Returns false and shows the login dialog when the application holds no logged-in user.
	 */
	public static boolean checkLogin(BaseActivity activity) {
		ExamHelperApplication application = (ExamHelperApplication) activity.getApplicationContext();
		boolean flag = true;
		if (application.getLoginUser() == null) {
			showLoginErrorDialog(activity);
			flag = false;
		}
		return flag;
	}

	/**
	 * 显示指导图
	 * 
	 * @param ctx
	 * @param imageResId
	 */
	public static boolean showGuideView(Context ctx, int imageResId) {
		boolean flag = false;
		// A non-positive id shows nothing and returns false.
		if (imageResId > 0) {
			final SharedPreferencesUtils<String> utils = SharedPreferencesUtils
					.getInstance(ctx, "exam_helper_cache");
			// Each of these three tutorial images is shown once: a flag in the "exam_helper_cache"
			// preferences is set on first display, and later calls return false without a dialog.
			// Any other positive id is shown on every call.
			if (imageResId == R.drawable.setting_tutorial_frame1) {

				flag = utils.getBoolean("tutorial_frame1", false);
				if (!flag) {
					utils.putBoolean("tutorial_frame1", true);
					flag = true;
				} else {
					return false;
				}
			} else if (imageResId == R.drawable.setting_tutorial_frame3) {
				flag = utils.getBoolean("tutorial_frame3", false);
				if (!flag) {
					utils.putBoolean("tutorial_frame3", true);
					flag = true;
				} else {
					return false;
				}
			} else if (imageResId == R.drawable.setting_tutorial_frame0) {
				flag = utils.getBoolean("tutorial_frame0", false);
				if (!flag) {
					utils.putBoolean("tutorial_frame0", true);
					flag = true;
				} else {
					return false;
				}
			}
			// Tapping the image cancels the dialog, and the cancel listener then dismisses it.
			final Dialog dialog = new Dialog(ctx, R.style.blur_dialog);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog1) {
					dialog.dismiss();
				}
			});

			flag = true;
			View view = LayoutInflater.from(ctx).inflate(
					R.layout.tip_backgroup_3, null, false);
			final ImageView bg_tip_pic_iv = (ImageView) view
					.findViewById(R.id.bg_tip_pic_iv);
			bg_tip_pic_iv.setBackgroundResource(imageResId);
			bg_tip_pic_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			dialog.getWindow().setContentView(view);
			dialog.show();
			// 调整dialog背景大小
			DeviceUtils.getScreenInfo(ctx);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = DeviceUtils.screenWidth;
			dialog.getWindow().setAttributes(lp);
		}

		return flag;
	}

	/**
	 * The subject argument is ignored; this always requests the first-page tutorial, so it appears
	 * only once.
	 */
	public static void showExamInfoPageGuideView(Context ctx, Subject subject) {
		showGuideView(ctx, R.drawable.setting_tutorial_frame1);
	}

	/**
	 * 清除旧版本中的数据
	 */
	public static void clearOldVersionDatas(Context mContext) {
		// clear db datas
		ZdfFileUtils.deleteFile("/data/data/" + mContext.getPackageName()
				+ "/databases/");
		// clear SharedPreferences datas
		ZdfFileUtils.deleteFile("/data/data/" + mContext.getPackageName()
				+ "/shared_prefs/");
		// clear caches imageloader_cached datas
		ZdfFileUtils.deleteFile(Environment.getExternalStorageDirectory() + "/"
				+ "exam_helper" + "/");
	}

	/**
	 * 获取给定字符串的汉语拼音首字母 比如：传入：我 返回：W
	 * 
	 * @param chinese
	 * @return
	 */
	public static char getNameFirstCharPinYin(String chinese) {
		// Returns the first character of the pinyin of the string's first character, or '#' when
		// the input is null or empty.
		String pinYinStr = "";
		if (!TextUtils.isEmpty(chinese)) {
			if (!TextUtils.isEmpty(chinese)) {
				chinese = chinese.substring(0, 1);
				pinYinStr = PinYin.getPinYin(chinese);
				pinYinStr = pinYinStr.substring(0, 1);
			}
			LogUtils.d("the city name  " + chinese
					+ " first char is " + pinYinStr);
		}
		char[] firstChar = pinYinStr.toCharArray();
		return firstChar.length > 0 ? firstChar[0] : '#';
	}

	public static void showLoginErrorDialog(BaseActivity activity) {
		// Nothing is shown for an activity that no longer exists.
		if (activity.isActivityExist()) {
			Bitmap screenBitmap = null;
			try {
				screenBitmap = ZdfBitmapUtils.takeScreenShotBlur(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the blurred screenshot fails, the dialog is skipped entirely rather than shown
			// without a background.
			if (screenBitmap != null) {
				BlurDialog blurDialog = activity.getBlurDialog();
				// One BlurDialog is created lazily per activity and reused; a dialog already on
				// screen is left alone, so repeated failed checks do not stack dialogs.
				if (blurDialog == null) {
					blurDialog = new BlurDialog(activity);
					activity.setBlurDialog(blurDialog);
				}
				if (!blurDialog.isShowing()) {
					blurDialog.setBackBitmap(screenBitmap,
							ZdfBitmapUtils.takeScreenShot(activity));
					blurDialog.show();
				}
			}
		}
	}

	/**
	 * Reads a file from the app cache directory and wraps its text in ZdfJson; returns null when
	 * the file is missing or empty.
	 */
	public static ZdfJson praseLocalCacheJsonData(Context ctx, String fileName)
			throws Exception {

		ZdfJson zdfJson = null;

		File file = new File(ctx.getCacheDir() + File.separator + fileName);

		if (file.exists()) {
			/*
			 * 判断如果有缓存否
			 */
			String json = ZdfFileUtils.readFile(
					ctx.getCacheDir() + File.separator + fileName).toString();

			if (!TextUtils.isEmpty(json)) {
				zdfJson = new ZdfJson(ctx, json);
			}
		}
		return zdfJson;
	}

	/**
	 * 解析考试省份
	 * 
	 * @param jsonArray
	 * @return
	 */
	public static List<ExamCity> parseExamCity(ZdfJson zdfJson,
			JSONArray jsonArray) {
		// Returns null, not an empty list, for a null or empty array, so a city's county list can
		// be null.
		List<ExamCity> examCities = null;
		if (jsonArray != null && jsonArray.length() != 0) {
			examCities = new ArrayList<ExamCity>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject examDayJson = null;
				try {
					examDayJson = jsonArray.getJSONObject(i);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// An element that is not an object is skipped; a missing name only leaves the name
				// unset and the city is still added.
				if (examDayJson != null) {
					ExamCity examCity = new ExamCity();
					try {
						String cityName = examDayJson
								.getString(Value.Json_key.name.name());
						examCity.setName(cityName);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// isNull is also true when "value" is absent, so such a node is a region whose
					// "sub" array is parsed recursively into counties; e.g.
					// {"name":"A","sub":[{"name":"B","value":[...]}]} gives A with county B, and B
					// holds the exam days.
					if (examDayJson.isNull(Value.Json_key.value.name())) {
						try {
							JSONArray countyJSONArray = examDayJson
									.getJSONArray(Value.Json_key.sub.name());
							// 表示有城镇
							List<ExamCity> countyExamCitys = parseExamCity(
									zdfJson, countyJSONArray);
							examCity.setCountys(countyExamCitys);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// A leaf node's "value" array is parsed straight into ExamDay objects; a
						// parse failure leaves the city without days.
						try {
							List<ExamDay> examDays = zdfJson.getList(
									examDayJson.getJSONArray(Value.Json_key.value.name()),
									ExamDay.class);
							// 表示直接有 ExamDay 列表
							examCity.setExamDays(examDays);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					examCities.add(examCity);
				}
			}
		}
		return examCities;
	}


	/**
	 * 解析推送接受到的 tag
	 */
	public static void parseTags(Context mContext, ZdfJson jsonUtils) {

		if (!jsonUtils.isEmpty(Value.Json_key.tags.name())) {
			List<String> tags = jsonUtils.getList(Value.Json_key.tags.name(), String.class);
			if (tags != null) {
				LogUtils.d("login processor reicver tags : " + tags);
				// Tags go to JPush as a set, so duplicates from the server collapse; no callback
				// is registered for the result.
				JPushInterface.setTags(mContext, new HashSet<String>(tags), null);
			}
		}
	}

}
