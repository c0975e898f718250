/*
 * Counts down 60 seconds in 1-second ticks for the verification code button, passing the whole
 * seconds left to the activity. At the end it restores the get-code text and re-enables the
 * button.
 */
package com.renvovan.watch.activity;

import android.os.CountDownTimer;

import com.renvovan.watch.R;

final class VerifyCodeCountDown extends CountDownTimer
{
	final InputVerifycodeActivity activity;
	
	VerifyCodeCountDown(InputVerifycodeActivity activity)
	{
		super(60000, 1000);
		this.activity = activity;
	}
	
	public void onFinish()
	{
		activity.tvVerifycode.setText(R.string.get_verifycode_1);
        activity.tvVerifycode.setEnabled(true);
	}

	public void onTick(long millisUntilFinished)
	{
		// Integer division drops the remainder, so 59,400 ms left is shown as 59.
		activity.setCountdownText(millisUntilFinished/1000);
	}
}
