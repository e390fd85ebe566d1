package com.BellaDor.ExamHelper.ui.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.ui.testInfo.AddCustomBookActivity;
import com.BellaDor.ExamHelper.ui.testInfo.TeachMaterialListActivity;
import com.alibaba.fastjson.JSONObject;
import com.elberio.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import stubserver.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScanBookTest {
	private StubServer server;

	@Before
	public void startServerAndLogIn() throws Exception {
		server = StubServer.startForApp();
		server.examhelper.addAccount("ann@example.com", "secret1").token = "token-ann";
		User user = new User();
		user.setToken("token-ann");
		((ExamHelperApplication) RuntimeEnvironment.getApplication()).setLoginUser(user, false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void knownIsbnIsRecommendedWithTags() {
		Activity capture = scan("9787115000019");
		Screens.waitFor(() -> Screens.nextActivity(capture) != null);
		Intent found = Shadows.shadowOf(capture).getNextStartedActivity();
		assertEquals(ScanResultBookInfoActivity.class.getName(), found.getComponent().getClassName());
		ScanResultBookInfoActivity info = Robolectric.buildActivity(ScanResultBookInfoActivity.class, found).setup().get();
		assertTrue(Screens.texts(info.getWindow().getDecorView()).contains("Stephen Prata 姜佑"));
		info.findViewById(R.id.next_btn_view).performClick();

		ScanResultSelectTagActivity tags = Robolectric.buildActivity(ScanResultSelectTagActivity.class,
				Shadows.shadowOf(info).getNextStartedActivity()).setup().get();
		tags.findViewById(R.id.notdone_btn).performClick();
		assertEquals(tags.getString(R.string.subimt_books_alert), ShadowToast.getTextOfLatestToast());
		ViewGroup grid = tags.findViewById(R.id.tag_groups_view);
		Screens.waitFor(() -> grid.getChildCount() == 6);
		for (int i = 0; i < 4; i++) {
			grid.getChildAt(i).performClick();
		}
		tags.findViewById(R.id.notdone_btn).performClick();
		Screens.waitFor(() -> tags.isFinishing());
		assertEquals("推荐成功，谢谢", ShadowToast.getTextOfLatestToast());
		Intent back = Shadows.shadowOf(tags).getNextStartedActivity();
		assertEquals(TeachMaterialListActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(1L, back.getLongExtra("testId", 0));
		JSONObject added = server.examhelper.books.books.get(server.examhelper.books.books.size() - 1);
		assertEquals("C Primer Plus", added.getString("name"));
		assertEquals("[\"指定教材\",\"辅导书\",\"真题\"]", added.getJSONArray("rcrs").toJSONString());
	}

	@Test
	public void unknownIsbnAddsCustomBookWithPhoto() throws Exception {
		Activity capture = scan("9780000000000");
		Screens.waitFor(() -> Screens.nextActivity(capture) != null);
		ScanResultEmptyActivity empty = Robolectric.buildActivity(ScanResultEmptyActivity.class,
				Shadows.shadowOf(capture).getNextStartedActivity()).setup().get();
		empty.findViewById(R.id.custom_btn_view).performClick();
		AddCustomBookActivity add = Robolectric.buildActivity(AddCustomBookActivity.class,
				Shadows.shadowOf(empty).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.edit_book_name_view)).setText("自编讲义");
		((EditText) add.findViewById(R.id.edit_other_info_view)).setText("张老师 2024");
		add.findViewById(R.id.submit_agree_button).performClick();
		assertEquals(add.getString(R.string.add_custom_book_alert3), ShadowToast.getTextOfLatestToast());

		// The camera (a device) writes the photo where the screen asked for it; Android hands it a
		// content address of the file from the media store.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		add.findViewById(R.id.add_img_view).performClick();
		Intent camera = Shadows.shadowOf(add).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(Environment.getExternalStorageDirectory(), "new_booke_img.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(50, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Shadows.shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(((TextView) add.findViewById(R.id.booke_img_view)).getCompoundDrawables()[0] != null);

		byte[] sent = Files.readAllBytes(photo.toPath());
		add.findViewById(R.id.submit_agree_button).performClick();
		Screens.waitFor(() -> add.isFinishing());
		assertTrue(!photo.exists());
		assertEquals("推荐成功，谢谢", ShadowToast.getTextOfLatestToast());
		JSONObject added = server.examhelper.books.books.get(server.examhelper.books.books.size() - 1);
		assertEquals("自编讲义", added.getString("name"));
		assertEquals("张老师 2024", added.getString("content"));
		assertArrayEquals(sent, server.examhelper.books.covers.get(added.getString("id")));
	}

	/** Opens the scanner from an exam's textbook list and hands it the code it reads. */
	private Activity scan(String code) {
		Application app = RuntimeEnvironment.getApplication();
		TeachMaterialListActivity list = Robolectric.buildActivity(TeachMaterialListActivity.class,
				new Intent(app, TeachMaterialListActivity.class).putExtra("testId", 1L)).setup().get();
		list.findViewById(R.id.recommend_book).performClick();
		Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		((EditText) capture.findViewById(R.id.scan_code_input)).setText(code);
		capture.findViewById(R.id.scan_code_button).performClick();
		return capture;
	}

	/** The media store's file scan, which a file address handed to the camera goes through. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
