package com.BellaDor.ExamHelper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.elberio.app.R;
import com.ralvarex.exception.HttpException;
import com.ralvarex.httpclient.HttpUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.httpclient.ResponseInfo;
import com.ralvarex.httpclient.callback.RequestCallBack;
import com.ralvarex.httpclient.client.HttpRequest;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

import java.io.File;

/**
 * A picture of a web page ("url" extra), shown whole; the save button downloads it to the
 * pictures folder.
 */
public class DownPicActivity extends Activity {

	@ViewInject(R.id.down_pic_view)
	private ImageView picView;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.down_pic_layout);
		ViewUtils.inject(this);
		url = getIntent().getStringExtra("url");
		SelfImageLoader.getInstance(this).displayImage(url, picView);
	}

	@OnClick(R.id.down_pic_view)
	public void closeEvent(View view) {
		finish();
	}

	@OnClick(R.id.down_pic_save_button)
	public void saveEvent(View view) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		final File target = new File(dir, fileName(url));
		new HttpUtils().download(HttpRequest.HttpMethod.GET, url, target.getPath(), new RequestParams(),
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Toast.makeText(DownPicActivity.this, getString(R.string.pic_saved, target.getPath()), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(DownPicActivity.this, R.string.net_error_1, Toast.LENGTH_SHORT).show();
					}
				});
	}

	private static String fileName(String url) {
		String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
		return name.isEmpty() ? "picture.jpg" : name;
	}
}
