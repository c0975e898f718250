/*
 * Shows the bound watch's device ID as text and as a QR code, and offers three confirm dialogs:
 * find the watch, power it off remotely and unbind it. Each dialog is kept in its own field so it
 * can be cancelled later. The static helpers show the waiting indicator and send a request keyed
 * by the watch's device ID, with a handler bound to this activity. onDestroy cancels any dialog
 * still showing.
 */
package com.renvovan.watch.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.DialogFactory;
import com.renvovan.watch.model.FamilyMember;
import com.qrcode.zxing.QRCodeGenerator;

public class AboutWatchActivity extends BaseActivity {
	
	private ImageView qrCodeView;
	/**
	 * Read from WatchApp in onCreate and again on first resume; both request helpers read its
	 * device ID, so it must be set before any dialog is confirmed.
	 */
	FamilyMember watch;
	private Dialog unbindDialog, searchDialog, shutdownDialog;
	
	/**
	 * Cancels only a dialog that exists and is still showing, so it can be called whether the
	 * dialog was never opened or already closed.
	 */
	final void dismissUnbindDialog() {
		if (unbindDialog != null && unbindDialog.isShowing()) unbindDialog.cancel();
	}
	
	// Called by the dialog listener once the user confirms
	static void requestFindWatch(AboutWatchActivity activity) {
		activity.showWaiting();
		WatchRequests.findWatch(activity.watch.getWatchDeviceId(), new AboutWatchFindHandler(activity));
	}
	
	final void dismissSearchDialog() {
		if (searchDialog != null && searchDialog.isShowing()) searchDialog.cancel();
	}
	
	// Called by the dialog listener once the user confirms
	static void requestPowerOff(AboutWatchActivity activity) {
		activity.showWaiting();
		WatchRequests.powerOffWatch(activity.watch.getWatchDeviceId(), new AboutWatchPowerOffHandler(activity));
	}
	
	final void dismissShutdownDialog() {
		if (shutdownDialog != null && shutdownDialog.isShowing()) shutdownDialog.cancel();
	}
	
	static void showSuccessToast(AboutWatchActivity activity) {
		activity.showToastRes(R.string.error_success);
	}
	
	/**
	 * Depends on qrCodeView having been found in onCreate. The same device ID string is both
	 * displayed and encoded into a bitmap sized from the qrcode_width and qrcode_height
	 * dimensions.
	 */
	@Override
	public final void onFirstResume() {
		watch = WatchApp.getInstance().getBaby();
		((TextView) findViewById(R.id.tv_devid)).setText(watch.getWatchDeviceId());
		int width = getResources().getDimensionPixelSize(R.dimen.qrcode_width);
		int height = getResources().getDimensionPixelSize(R.dimen.qrcode_height);
		qrCodeView.setImageBitmap(QRCodeGenerator.createBitmap(watch.getWatchDeviceId(), width, height));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each tap builds a new dialog and stores it in the field, replacing any earlier one.
			case R.id.layout_searchphone:
				searchDialog = DialogFactory.showConfirmDialog(this, getString(R.string.find_watch), getString(R.string.hint_findwatch),
						getString(R.string.cancel), getString(R.string.confirm), new AboutWatchConfirmListener(this));
				searchDialog.setCanceledOnTouchOutside(true);
				break;
			case R.id.layout_shutdown:
				shutdownDialog = DialogFactory.showConfirmDialog(this, getString(R.string.remote_poweroff), getString(R.string.hint_poweroff),
						getString(R.string.cancel), getString(R.string.confirm), new AboutWatchCancelListener(this));
				shutdownDialog.setCanceledOnTouchOutside(true);
				break;
			case R.id.btn_unbind_device:
				unbindDialog = DialogFactory.showConfirmDialog(this, getString(R.string.unbind_device),
						getString(R.string.hint_unbind_device), getString(R.string.cancel),
						getString(R.string.confirm), new AboutWatchDialogListener(this));
				unbindDialog.setCanceledOnTouchOutside(true);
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
		setContentView(R.layout.activity_aboutwatch);
		initTitleBar(getString(R.string.watch_about), null);
		qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);
		watch = WatchApp.getInstance().getBaby();
		findViewById(R.id.layout_searchphone).setOnClickListener(this);
		findViewById(R.id.layout_shutdown).setOnClickListener(this);
		findViewById(R.id.btn_unbind_device).setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// Dialogs are cancelled before super.onDestroy so none is left attached to the closing
		// activity's window.
		dismissUnbindDialog();
		dismissSearchDialog();
		dismissShutdownDialog();
		super.onDestroy();
	}
}
