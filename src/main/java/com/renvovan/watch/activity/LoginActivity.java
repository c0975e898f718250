/*
 * Login screen. It fills the phone and password fields from the saved account and sends a login
 * request once both fields are non-blank. It also opens the phone-entry screen in reset or
 * register mode. onCreate sets up the views and click listeners, and onFirstResume later fills the
 * fields from storage, so the views already exist when the saved values are written.
 */
package com.renvovan.watch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renvovan.watch.R;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.StringUtils;
import com.renvovan.watch.model.Account;
import com.renvovan.watch.store.AccountDao;

public class LoginActivity extends BaseActivity {
	private EditText editUserPhone;
	private EditText editUserPwd;

	@Override
	public final void onFirstResume() {
        // When no account is saved the fields are left empty. Otherwise the saved password is
        // typed in for the user, so a single tap logs in again.
        Account acc = AccountDao.loadAccount();
        if (acc != null) {
            editUserPhone.setText(acc.getPhoneNumber());
            editUserPwd.setText(acc.getPassword());
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login: {
				String strAccount = editUserPhone.getText().toString();
				String strPwd = editUserPwd.getText().toString();
				// The phone is checked before the password, so only the first missing field is
				// reported.
				if (StringUtils.isBlank(strAccount)) {
					showToastRes(R.string.hint_user_phone);
					break;
				}
				if (StringUtils.isBlank(strPwd)) {
					showToastRes(R.string.hint_user_pwd);
					break;
				}
				// The waiting state is shown before the request, and the result goes to a listener
				// that holds this activity.
				showWaiting();
				WatchRequests.login(strAccount, strPwd,
						new LoginResultListener(this));
				break;
			}
			case R.id.tv_forgetpwd: {
				Intent itForget = new Intent(this,
						InputPhoneActivity.class);
				// Mode 2 starts the password reset flow and mode 1 starts registration. These are
				// the same mode numbers the code and password screens switch on.
				itForget.putExtra("mode", 2);
				startActivity(itForget);
				break;
			}
			case R.id.tv_registuser: {
				Intent itRegist = new Intent(this,
						InputPhoneActivity.class);
				itRegist.putExtra("mode", 1);
				startActivity(itRegist);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initTitleBar(getString(R.string.login), null);
		// The login screen hides the title bar's back button, so the title bar offers no way out.
		findViewById(R.id.top_left).setVisibility(View.GONE);
		editUserPhone = (EditText) findViewById(R.id.edit_userphone);
		editUserPwd = (EditText) findViewById(R.id.edit_userpwd);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_forgetpwd).setOnClickListener(this);
		findViewById(R.id.tv_registuser).setOnClickListener(this);
	}
}
