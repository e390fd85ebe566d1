package com.elberio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Screens;
import stubserver.StubServer;

/**
 * The README's start command: starts the server stand-in (unless -Dserver=off) and one launcher
 * of the app (-Dstart=class, LogoActivity by default) under Robolectric, prints what the screen
 * shows and saves a picture of it in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		StubServer server = "off".equals(System.getProperty("server")) ? null : StubServer.startForApp();
		if (server == null) {
			System.setProperty(StubServer.SETTING, "http://127.0.0.1:9");
		}
		String name = System.getProperty("start", LogoActivity.class.getName());
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		Screens.idle(3000);
		Thread.sleep(1500);
		Screens.idle(3000);
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name + " shows:");
		for (String text : Screens.texts(root)) {
			System.out.println("  " + text);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog:");
			for (String text : Screens.texts(dialog.getWindow().getDecorView())) {
				System.out.println("  " + text);
			}
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (Screens.nextActivity(activity) != null) {
			System.out.println("== opened: " + Screens.nextActivity(activity));
		}
		String file = "target/start-" + cls.getSimpleName() + ".png";
		Screens.save(root, file);
		System.out.println("== picture: " + file);
		if (server != null) {
			server.stop();
		}
	}
}
