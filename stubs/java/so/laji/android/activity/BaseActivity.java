/*
 * Stand-in for the so.laji.android base activity, a library that no registry serves: a support
 * FragmentActivity with the shared loading dialog field and the status bar's font colour.
 */
package so.laji.android.activity;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseActivity extends FragmentActivity {

	/** The screen's loading dialog, shown and dismissed by the screen and its callbacks. */
	public Dialog dialog;

	/** Dark status bar icons on a light bar when on, light icons otherwise. */
	public void setStatusBarFontColor(boolean on) {
		View decor = getWindow().getDecorView();
		int flags = decor.getSystemUiVisibility();
		decor.setSystemUiVisibility(on ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}
}
