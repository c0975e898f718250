/*
 * Second step of adding a watch: takes the device ID from the devId extra and an alias typed by
 * the user, and sends a bind request. showBindedDialog and requestBind form a second path: the
 * confirm listener holds the alias, and requestBind sends applyBindBaby with that alias and the
 * same devId. The one dialog field is cancelled on destroy.
 */
package com.renvovan.watch.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renvovan.watch.R;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.DialogFactory;
import com.renvovan.watch.media.StringUtils;

public class AddWatchStep2Activity extends BaseActivity {
	
	private EditText aliasEdit;
	Dialog bindedDialog;
	String devId;

	// Asks whether to go on when the watch is already bound
	static void showBindedDialog(AddWatchStep2Activity activity, String alias) {
		activity.bindedDialog = DialogFactory.showConfirmDialog(activity, activity.getString(R.string.prompt),
				activity.getString(R.string.binded_tips), activity.getString(R.string.cancel),
				activity.getString(R.string.confirm), new AddWatchStep2ConfirmListener(activity, alias));
	}

	final void dismissBindedDialog() {
		if (bindedDialog != null && bindedDialog.isShowing()) bindedDialog.cancel();
	}

	static void requestBind(AddWatchStep2Activity activity, String alias) {
		activity.showWaiting();
		WatchRequests.applyBindBaby(alias, activity.devId, new AddWatchStep2RequestHandler(activity));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_add:
				String alias = aliasEdit.getText().toString();
				// A blank alias only shows a hint; no request is sent.
				if (StringUtils.isBlank(alias)) {
					showToastRes(R.string.hint_alias);
				} else {
					showWaiting();
					// The result handler receives the alias along with the activity.
					WatchRequests.bindBaby(alias, devId, new AddWatchStep2ResultHandler(this, alias));
				}
				break;
			case R.id.top_left:
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addwatch_step2);
		initTitleBar(getString(R.string.add_watch), null);
		findViewById(R.id.btn_add).setOnClickListener(this);
		aliasEdit = (EditText) findViewById(R.id.edit_alias);
		// Set by AddWatchActivity.openStep2; both bind requests use it.
		devId = getIntent().getStringExtra("devId");
	}
	
	@Override
	protected void onDestroy() {
		dismissBindedDialog();
		super.onDestroy();
	}
}
