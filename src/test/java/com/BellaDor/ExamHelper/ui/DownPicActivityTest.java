package com.BellaDor.ExamHelper.ui;

import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;
import android.os.Environment;

import com.elberio.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.Screens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownPicActivityTest {
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.startForApp();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void pictureOfAPageIsSaved() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownPicActivity.class)
				.putExtra("url", "http://examhelper.example/pic/advert/ad1.png");
		DownPicActivity activity = Robolectric.buildActivity(DownPicActivity.class, intent).setup().get();
		activity.findViewById(R.id.down_pic_save_button).performClick();
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ad1.png");
		Screens.waitFor(() -> activity.getString(R.string.pic_saved, saved.getPath()).equals(ShadowToast.getTextOfLatestToast()));
		try (InputStream in = new URL(server.url() + "/pic/advert/ad1.png").openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
		}
	}
}
