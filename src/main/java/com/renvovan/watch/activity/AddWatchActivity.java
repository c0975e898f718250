/*
 * Gets a watch's device ID either from the QR scanner (request 1) or from a manual input dialog,
 * then opens AddWatchStep2Activity with that ID (request 2). When step 2 reports success, this
 * screen returns RESULT_OK to its own caller and closes.
 */
package com.renvovan.watch.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.renvovan.watch.R;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.DialogFactory;
import com.qrcode.zxing.QRCodeCaptureActivity;

public class AddWatchActivity extends BaseActivity {
	
	Dialog inputDialog;
	
	final void dismissInputDialog() {
		if (inputDialog != null && inputDialog.isShowing()) inputDialog.cancel();
	}
	
	static void showDevIdHint(AddWatchActivity activity) {
		activity.showToastRes(R.string.hint_dev_id);
	}
	
	/**
	 * The ID travels as the devId extra, which AddWatchStep2Activity reads in onCreate.
	 */
	final void openStep2(String deviceId) {
		Intent intent = new Intent(this, AddWatchStep2Activity.class);
		intent.putExtra("devId", deviceId);
		startActivityForResult(intent, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) return;
		if (requestCode == 1) {
			// The scanner's decoded text arrives under the result extra and becomes the device ID.
			openStep2(data.getStringExtra("result"));
		} else if (requestCode == 2) {
			// Passes step 2's success on, so the screen that opened this one learns a watch was
			// added.
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_scan:
				startActivityForResult(new Intent(this, QRCodeCaptureActivity.class), 1);
				break;
			case R.id.btn_input:
				// The dialog's confirm result goes to AddWatchClickListener, which holds this
				// activity.
				inputDialog = DialogFactory.showInputDialog(this,
						getString(R.string.manual_input), getString(R.string.dev_id) + ": ",
						"", getString(R.string.cancel), getString(R.string.confirm), 32,
						InputType.TYPE_CLASS_TEXT, new AddWatchClickListener(this));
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
		setContentView(R.layout.activity_addwatch);
		initTitleBar(getString(R.string.add_watch), null);
		findViewById(R.id.btn_scan).setOnClickListener(this);
		findViewById(R.id.btn_input).setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		dismissInputDialog();
		super.onDestroy();
	}
}
