/*
 * Counts down on a button after a verification code is sent: each tick blocks clicks and shows the
 * seconds left, and finishing restores the prompt text and makes the button clickable again.
 */
package com.zaltetia.bike.activity.login;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

public class AuthCodeTimer extends CountDownTimer {
	private Button button;

	public AuthCodeTimer(Button button, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		// Integer division drops the fraction, e.g. 59400 ms left shows 59.
		button.setText(millisUntilFinished / 1000 + "秒后可重新发送");

		//keyword变色：
		SpannableString tempSS = new SpannableString(button.getText().toString());
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
		// Colours the first two characters red, e.g. the "59" of a 59-second label.
		tempSS.setSpan(colorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		button.setText(tempSS);
	}

	@Override
	public void onFinish() {
		button.setText("重新获取验证码");
		button.setClickable(true);
	}
}
