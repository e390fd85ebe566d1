/*
 * Stand-in for the Baidu Map SDK's MapActivity (a map renderer, which can't be had here): a plain
 * Activity with the one member its subclasses implement.
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
