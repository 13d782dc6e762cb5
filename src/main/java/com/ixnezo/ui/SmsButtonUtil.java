package com.ixnezo.ui;

import android.os.Handler;
import android.widget.Button;

/**
 * Drives the SMS-code countdown of a plain Button (the logic of SmsButton, as a wrapper): the
 * button is disabled and shows the countdown text with the seconds left, then gets the after-text
 * back and is enabled again.
 */
public class SmsButtonUtil
{
	private int countDownSeconds = 60;
	private int secondsLeft;
	private Button button;
	private String afterText;
	// A format with one %d, e.g. "%d秒后重新获取".
	private String countDownText;
	private boolean started;
	private Handler handler = new Handler();
	private Runnable countDownRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (secondsLeft <= 0)
			{
				cancelCountDown();
			}
			else
			{
				button.setText(String.format(countDownText, secondsLeft));
				secondsLeft--;
				handler.postDelayed(countDownRunnable, 1000);
			}
		}
	};

	public SmsButtonUtil(Button button)
	{
		this.button = button;
	}

	public void setAfterText(String afterText)
	{
		this.afterText = afterText;
	}

	public void setCountDownText(String countDownText)
	{
		this.countDownText = countDownText;
	}

	public void startCountDown()
	{
		// Without an after-text the button gets its own label back.
		if (afterText == null)
		{
			afterText = button.getText().toString();
		}
		started = true;
		handler.removeCallbacks(countDownRunnable);
		secondsLeft = countDownSeconds;
		handler.post(countDownRunnable);
		button.setEnabled(false);
	}

	/**
	 * Stops the countdown and enables the button; the text changes only once a countdown has run.
	 */
	public void cancelCountDown()
	{
		handler.removeCallbacks(countDownRunnable);
		button.setEnabled(true);
		if (started)
		{
			button.setText(afterText);
		}
	}
}
