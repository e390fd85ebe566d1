/*
 * Callbacks carrying a scale factor, an x/y position and touch coordinates.
 */
package com.ralvarex.view.custom.TouchScaleImageView;

public interface GestureImageViewListener {
    void onScale(float scale);
    void onPosition(float x, float y);
    void onTouch(float x, float y);
}
