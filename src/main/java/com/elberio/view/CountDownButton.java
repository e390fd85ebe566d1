package com.elberio.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that counts down by seconds from its count, showing the seconds left, from the time it
 * shows and again on reStart; the listener hears each tick and the end.
 */
public class CountDownButton extends Button {

	public interface OnCountDownListener {
		void onTick();

		void onFinish();
	}

	private final Handler handler = new Handler();
	private int count = 60;
	private int left;
	private OnCountDownListener listener;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			left--;
			if (left > 0) {
				setText(left + "秒后重新获取");
				if (listener != null) {
					listener.onTick();
				}
				handler.postDelayed(this, 1000);
			} else if (listener != null) {
				listener.onFinish();
			}
		}
	};

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setOnCountDownListener(OnCountDownListener listener) {
		this.listener = listener;
	}

	public void reStart() {
		handler.removeCallbacks(tick);
		left = count + 1;
		tick.run();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		reStart();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
