/*
 * Settings screen with account info, update check and logout. Tapping update shows the wait
 * indicator and hands the check to AppVersionUtils with SettingResultHandler; an available update
 * is offered through showUpdateDialog, whose confirm listener carries the DeviceInfo. The logout
 * button only opens a confirm dialog; logout() itself clears the stored login flag, closes the
 * activity stack and opens the login page.
 */
package com.renvovan.watch.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvovan.watch.R;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.ActivityStack;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.AppVersionUtils;
import com.renvovan.watch.media.DialogFactory;
import com.renvovan.watch.model.DeviceInfo;
import com.renvovan.watch.store.AccountDao;

/**
 * 设置：账号信息、检查更新、退出登录
 * */
public class SettingActivity extends BaseActivity {

	/** Dialog */
	Dialog updateDialog;
	Dialog logoutDialog;

	/**
	 * 有新版本时询问是否更新
	 * */
	void showUpdateDialog(DeviceInfo info) {
		// The dialog is stored so it can be closed later, and the DeviceInfo travels with the
		// confirm listener.
		updateDialog = DialogFactory.showConfirmDialog(this, getString(R.string.new_version), info.getContent(),
				getString(R.string.cancel), getString(R.string.confirm), new SettingConfirmClickListener(this, info));
	}

	/**
	 * 提示已是最新版本
	 * */
	void showNoUpdate() {
		showToastRes(R.string.no_update);
	}

	/**
	 * 退出登录：关闭所有页面并打开登录页
	 * */
	void logout() {
		AccountDao.clearFlag();
		ActivityStack.finishAll();
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.layout_account:
			startActivity(new Intent(this, AccountInfoActivity.class));
			break;
		case R.id.layout_update:
			showWaiting();
			// This screen never hides the wait indicator itself; that is left to the handler.
			AppVersionUtils.checkUpdate(WatchRequests.UPDATE_URL, this, new SettingResultHandler(this));
			break;
		case R.id.btn_logout:
			logoutDialog = DialogFactory.showConfirmDialog(this, null, getString(R.string.hint_logout),
					getString(R.string.cancel), getString(R.string.confirm), new SettingDialogCancelListener(this));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initTitleBar(getString(R.string.setting), null);
		findViewById(R.id.layout_account).setOnClickListener(this);
		findViewById(R.id.layout_update).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
	}

}
