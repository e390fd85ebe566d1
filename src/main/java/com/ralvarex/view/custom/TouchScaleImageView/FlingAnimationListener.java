/*
 * Receives per-step fling offsets through onMove, and a final onComplete call.
 */
package com.ralvarex.view.custom.TouchScaleImageView;

public interface FlingAnimationListener {
	public void onMove(float tx, float ty);
	public void onComplete();
}
