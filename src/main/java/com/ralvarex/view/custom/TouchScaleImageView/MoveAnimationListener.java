/*
 * Single callback that receives a move offset pair, tx and ty.
 */
package com.ralvarex.view.custom.TouchScaleImageView;

public interface MoveAnimationListener {
	public void onMove(float tx, float ty);
}
