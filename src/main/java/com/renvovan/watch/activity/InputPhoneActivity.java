/*
 * Asks for a phone number and requests a verification code for it, with the request chosen by the
 * mode extra, which defaults to 1. Mode 1 sends the plain verify-code request and shows the
 * service agreement link, mode 2 the find-password request and mode 3 the account request. Each
 * request gets a callback that carries the number. onPhoneReady opens the code-entry screen with
 * the phone, a fixed country code and the same mode.
 */
package com.renvovan.watch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renvovan.watch.R;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.media.StringUtils;

public class InputPhoneActivity extends BaseActivity {
	private EditText phoneInput;
	int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_phone);
		initTitleBar(getString(R.string.input_phone), null);
		findViewById(R.id.btn_nextstep).setOnClickListener(this);
		findViewById(R.id.tv_agreement).setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.edit_phone);
		// A missing extra gives mode 1; a mode other than 1, 2 or 3 makes the next-step button do
		// nothing after the blank check.
		mode = getIntent().getIntExtra("mode", 1);
		if (mode == 1) {
			findViewById(R.id.tv_agreement).setVisibility(View.VISIBLE);
		}
	}

	// 跳转到输入验证码界面
	void onPhoneReady(String phone) {
		Intent intent = new Intent(this, InputVerifycodeActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("country_code", "+86");
		intent.putExtra("mode", mode);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so going back from code entry does
		// not return here.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.btn_nextstep:
			String phone = phoneInput.getText().toString();
			if (StringUtils.isBlank(phone)) {
				showToastRes(R.string.input_phone);
			} else {
				switch (mode) {
				case 1:
					showWaiting();
					WatchRequests.requestVerifyCode(phone, new InputPhoneCodeCallback(this, phone));
					break;
				case 2:
					showWaiting();
					WatchRequests.requestFindPasswordVerifyCode(phone, new InputPhoneSendCallback(this, phone));
					break;
				case 3:
					showWaiting();
					WatchRequests.requestAccountVerifyCode(phone, new InputPhoneVerifyCallback(this, phone));
					break;
				default:
					break;
				}
			}
			break;
		case R.id.tv_agreement:
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("title", getString(R.string.service_agreement));
			// The agreement is a bundled asset page shown in the in-app web screen.
			intent.putExtra("url", "file:///android_asset/agreement.html");
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
