/*
 * A Button that counts down from 60, showing the remaining number as its text while it is
 * disabled, then restores its earlier text and enables itself again. One Runnable reschedules
 * itself on the Handler every second. startCountDown and cancelCountDown share that Runnable, and
 * detaching from the window cancels it.
 */
package com.ixnezo.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

public class SmsButton extends Button
{
	private int countDownSeconds = 60;
	private int secondsLeft;
	private String btnText;
	private Handler handler = new Handler();
	private Runnable countDownRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Starting at 60, the ticks show 60 down to 1, and the tick that finds zero ends the
			// countdown.
			if (secondsLeft <= 0)
			{
				cancelCountDown();
			}
			else
			{
				SmsButton.this.setText(secondsLeft + "");
				secondsLeft--;
				handler.postDelayed(countDownRunnable, 1000);
			}
		}
	};

	public void startCountDown()
	{
		if (btnText == null)
		{
			// The text is captured only once, so restarting while a number is showing does not
			// save that number as the label.
			btnText = getText().toString();
		}
		secondsLeft = countDownSeconds;
		// Posted immediately, so the first number appears without a one-second delay; a pending
		// tick is dropped first so only one countdown runs.
		handler.removeCallbacks(countDownRunnable);
		handler.post(countDownRunnable);
		setEnabled(false);
	}

	public void cancelCountDown()
	{
		handler.removeCallbacks(countDownRunnable);
		setEnabled(true);
		if (btnText != null)
		{
			SmsButton.this.setText(btnText);
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		cancelCountDown();
		super.onDetachedFromWindow();
	}

	public SmsButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SmsButton(Context context)
	{
		super(context);
	}
}
