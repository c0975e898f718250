/*
 * Second step of the register, reset and bind flows: it shows the phone that received the code,
 * runs a resend countdown and checks the typed code against the server. Country code and phone are
 * read from the intent on first resume, and "mode" is read in onCreate, so both are set before any
 * click. When a check succeeds, onTokenReceived passes the phone, code, token and mode on to the
 * password screen and closes this one. The countdown timer is kept in a field so onDestroy can
 * cancel it.
 */
package com.renvovan.watch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.StringUtils;

/**
 * Checks an SMS code for the given "mode": 1 is register, 2 is reset and 3 binds the account
 * phone. The same mode picks both the resend request and the check request.
 */
public class InputVerifycodeActivity extends BaseActivity {
	private EditText editVerifycode;
	TextView tvVerifycode;
	String getVerifycodeLabel;
	String countryCode;
	String phone;
    int mode;
    private CountDownTimer countDownTimer;

	/**
	 * getVerifycodeLabel is a format string with one numeric slot for the remaining seconds, so 60
	 * produces the label with 60 filled in.
	 */
	void setCountdownText(long curTime) {
		String text = String.format(getVerifycodeLabel, curTime);
		tvVerifycode.setText(text);
	}

	// 验证码校验通过后跳转到设置密码界面
	void onTokenReceived(String token) {
		Intent intent = new Intent(this, InputPwdActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("country_code", countryCode);
		intent.putExtra("verifycode", editVerifycode.getText().toString());
		intent.putExtra("token", token);
		intent.putExtra("mode", mode);
		startActivity(intent);
		finish();
	}

	void showSuccessToast() {
		showToastRes(R.string.error_success);
	}

	/**
	 * Disabling the resend label blocks a second request while the countdown runs, and the first
	 * tick is shown as 60 at once.
	 */
	final void startCountdown() {
		setCountdownText(60);

		tvVerifycode.setEnabled(false);

		countDownTimer = new VerifyCodeCountDown(this);
		countDownTimer.start();
	}

	@Override
	public final void onFirstResume() {
		// Everything read here comes from the intent, and the countdown starts the first time the
		// screen is shown.
		getVerifycodeLabel = getString(R.string.get_verifycode);
		countryCode = getIntent().getStringExtra("country_code");
		phone = getIntent().getStringExtra("phone");
		TextView textPhone = (TextView) findViewById(R.id.tv_phone);
		textPhone.setText(countryCode + "  " + phone);
		startCountdown();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_left:
				finish();
				break;
			// Only modes 1 to 3 send a resend request, and each mode uses its own request and
			// callback type.
			case R.id.tv_verifycode: {
				String phone = this.phone;
				switch (mode) {
				case 1: {
                    showWaiting();
                    WatchRequests.requestVerifyCode(phone,
                            new InputVerifyRetryCallback(this));
                    break;
                }
                case 2: {
                    showWaiting();
                    WatchRequests.requestFindPasswordVerifyCode(phone, new InputVerifyResendCallback(this));
                    break;
                }
                case 3: {
                    showWaiting();
                    WatchRequests.requestAccountVerifyCode(phone, new InputVerifyCallback(this));
                    break;
                }
				}
				break;
			}
			case R.id.btn_nextstep: {
				String strVerify = editVerifycode.getText().toString();
				// A blank code is rejected locally, so no request is sent and the waiting state is
				// not shown.
				if (StringUtils.isBlank(strVerify)) {
					showToastRes(R.string.input_verifycode);
					break;
				}

				switch (mode) {
				case 1: {
					showWaiting();
					WatchRequests.checkVerifyCode(this.phone,
							strVerify,
							new InputVerifyTokenCallback(this));
					break;
				}
				case 2: {
					showWaiting();
					WatchRequests.checkFindPasswordVerifyCode(this.phone,
							strVerify,
							new InputVerifyTokenRetryCallback(this));
					break;
				}
				case 3: {
					showWaiting();
					// Mode 3 reads the phone from the intent again, which is the same extra that
					// onFirstResume stored in the phone field.
					WatchRequests.checkAccountVerifyCode(getIntent()
							.getStringExtra("phone"), strVerify,
							new InputVerifyResetCallback(this));
					break;
				}
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_verifycode);
		initTitleBar(getString(R.string.input_verifycode), null);
		findViewById(R.id.tv_verifycode).setOnClickListener(this);
		findViewById(R.id.btn_nextstep).setOnClickListener(this);
		editVerifycode = (EditText) findViewById(R.id.edit_verifycode);
		tvVerifycode = (TextView) findViewById(R.id.tv_verifycode);
		// With no "mode" extra the screen behaves as registration.
		mode = getIntent().getIntExtra("mode", 1);
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before teardown so it cannot update views of a destroyed
		// activity, and the null check covers a screen that never reached its first resume.
		if (countDownTimer != null)
			countDownTimer.cancel();
		super.onDestroy();
	}
}
