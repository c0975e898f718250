/*
 * Changes the login password. Confirm reads the old, new and confirmation fields, stops at the
 * first failed check with a toast, and otherwise shows the waiting indicator and sends the change
 * to the server. PasswordModifyListener receives the reply.
 */
package com.renvovan.watch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renvovan.watch.R;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.StringUtils;

/**
 * 修改登录密码
 * */
public class ModifyPwdActivity extends BaseActivity {

	/** View */
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;

	/**
	 * 提示操作成功
	 * */
	static void showSuccess(ModifyPwdActivity activity) {
		activity.showToastRes(R.string.error_success);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.btn_comfirm:
			String oldPwd = oldPwdEdit.getText().toString();
			String newPwd = newPwdEdit.getText().toString();
			String confirmPwd = confirmPwdEdit.getText().toString();
			if (StringUtils.isBlank(oldPwd)) {
				showToastRes(R.string.hint_pwd_old);
				return;
			}
			if (StringUtils.isBlank(newPwd)) {
				showToastRes(R.string.hint_pwd_new);
				return;
			}
			// The comparison is exact, so an empty confirmation or one with extra spaces fails
			// even when the new password is valid.
			if (!newPwd.equals(confirmPwd)) {
				showToastRes(R.string.hint_pwd_diff);
				return;
			}
			// The waiting indicator is shown only after every check has passed.
			showWaiting();
			WatchRequests.changePassword(oldPwd, newPwd, new PasswordModifyListener(this));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypwd);
		initTitleBar(getString(R.string.modify_pwd), null);

		// View
		findViewById(R.id.btn_comfirm).setOnClickListener(this);
		oldPwdEdit = (EditText) findViewById(R.id.edit_pwdold);
		newPwdEdit = (EditText) findViewById(R.id.edit_pwdnew);
		confirmPwdEdit = (EditText) findViewById(R.id.edit_pwdconfirm);
	}

}
