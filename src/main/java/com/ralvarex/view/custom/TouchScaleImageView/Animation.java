package com.ralvarex.view.custom.TouchScaleImageView;

/**
 * Animation that can be applied to a GestureImageView.  Implementations update
 * the image view in update.
 */
public interface Animation {
	/**
	 * Called on each update with elapsed milliseconds; returns a boolean.
	 */
	public boolean update(GestureImageView view, long deltaMs);
}
