/*
 * Lets the user choose a password by typing it twice, after an SMS code check has produced a
 * token. The phone, token and "mode" come from the launching intent. Mode 1 registers the phone
 * with the password, and mode 2 resets the password for that phone.
 */
package com.renvovan.watch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renvovan.watch.R;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.StringUtils;

public class InputPwdActivity extends BaseActivity {
	private EditText editPwd;
	private EditText editPwdConfirm;
	String phone;
	private String token;
    private int mode;

	// 设置密码成功后用新密码登录
	void login(String pwd) {
		WatchRequests.login(this.phone, pwd, new LoginRedirectCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_left:
				finish();
				break;
			case R.id.btn_complete: {
				String strPwd = editPwd.getText().toString();
				String strPwdConfirm = editPwdConfirm.getText().toString();
				// A blank first field is rejected before the two fields are compared.
				if (StringUtils.isBlank(strPwd)) {
					showToastRes(R.string.hint_user_pwd);
					break;
				}
				if (!strPwd.equals(strPwdConfirm)) {
					showToastRes(R.string.hint_pwd_diff);
					break;
				}

				// Any mode other than 1 or 2 sends no request and shows no waiting state, so the
				// button silently does nothing.
				if (this.mode == 1) {
					showWaiting();
					WatchRequests.registerCellphone(this.phone, strPwd, this.token,
							new InputPwdRegisterCallback(this, strPwd));
				} else if (this.mode == 2) {
					showWaiting();
					WatchRequests.findPasswordCellphone(this.phone, strPwd,
							this.token, new InputPwdFailCallback(this));
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_pwd);
		initTitleBar(getString(R.string.set_pwd), null);
		editPwd = (EditText) findViewById(R.id.edit_pwd);
		editPwdConfirm = (EditText) findViewById(R.id.edit_pwd_confirm);
		findViewById(R.id.btn_complete).setOnClickListener(this);
		// A missing "mode" extra defaults to 1, so the screen registers unless it is told to
		// reset.
		mode = getIntent().getIntExtra("mode", 1);
		this.phone = getIntent().getStringExtra("phone");
		this.token = getIntent().getStringExtra("token");
	}
}
