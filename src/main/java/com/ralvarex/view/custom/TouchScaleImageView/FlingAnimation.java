/*
 * Damped fling step: each update turns the current velocity into an offset for the elapsed time,
 * multiplies the velocity by factor (0.95 by default), and reports the offset to the listener.
 */
package com.ralvarex.view.custom.TouchScaleImageView;

public class FlingAnimation implements Animation {
    
    private float velocityX;
    private float velocityY;
    private float factor = .95f;
    private float threshold = 10f;
    private FlingAnimationListener listener;
    
    @Override
    public boolean update(GestureImageView view, long deltaMs) {
        final float seconds = deltaMs / 1000f;
        
        final float tx = velocityX * seconds;
        final float ty = velocityY * seconds;
        
        velocityX *= factor;
        velocityY *= factor;
        
        boolean done = false;
        // Returns true only while both velocity components stay above threshold; otherwise
        // onComplete fires. For example, 1000 px/s over 16 ms moves 16 px and leaves 950.
        if (Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold) {
            done = true;
        }
        if (listener != null) {
        	listener.onMove(tx, ty);
        	if (!done) {
        		listener.onComplete();
        	}
        }
        return done;
    }
    
    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }
    
    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }
    
    public void setFactor(float factor) {
        this.factor = factor;
    }
    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
