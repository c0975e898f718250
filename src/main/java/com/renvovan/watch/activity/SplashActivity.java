/*
 * Launch screen. onCreate starts an update check and posts SplashDelayRunnable for 2000 ms; when
 * the delay ends, onDelayElapsed either logs in with the saved account or opens the login page.
 * goNext and goLogin both finish this screen, so it never stays in the back stack.
 */
package com.renvovan.watch.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renvovan.watch.R;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.AppVersionUtils;
import com.renvovan.watch.model.Account;
import com.renvovan.watch.store.AccountDao;

/**
 * 启动页：等待片刻后用保存的账号自动登录，否则进入登录页
 * */
public class SplashActivity extends BaseActivity {

	/**
	 * 延时结束：保存的账号仍在登录状态（flag 2）则登录，否则进入登录页
	 * */
	void onDelayElapsed() {
		Account account = AccountDao.loadAccount();
		// A missing account, or any status other than 2 (such as 0), goes straight to the login
		// page without a request.
		if (account == null || account.getStatus() != 2) {
			goLogin();
			return;
		}
		showWaiting();
		WatchRequests.login(account.getPhoneNumber(), account.getPassword(), new SplashResultHandler(this));
	}

	/**
	 * 登录成功，进入主页
	 * */
	void goNext() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * 自动登录失败，进入登录页
	 * */
	void goLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		AppVersionUtils.checkUpdate(WatchRequests.UPDATE_URL, this, new SplashWatchHandler(this));
		handler.postDelayed(new SplashDelayRunnable(this), 2000);
	}

}
