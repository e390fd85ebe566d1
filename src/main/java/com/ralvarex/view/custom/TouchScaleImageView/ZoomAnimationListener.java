/*
 * Receives zoom steps as a scale with x and y, then one onComplete call.
 */
package com.ralvarex.view.custom.TouchScaleImageView;

public interface ZoomAnimationListener {
	public void onZoom(float scale, float x, float y);
	public void onComplete();
}
