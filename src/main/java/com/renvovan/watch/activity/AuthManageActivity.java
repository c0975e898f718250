/*
 * Manages who is authorised on the current watch: loads the list on first resume, adds a person
 * through the title bar's dialog, and removes one after a confirm dialog. Each request shows the
 * waiting indicator and is keyed by the watch's device ID. The result handlers receive this
 * activity, and the delete handler also gets the removed binding. onDestroy cancels either dialog
 * still showing.
 */
package com.renvovan.watch.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.adapter.PersonAdapter;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.DialogFactory;
import com.renvovan.watch.model.BabyBinding;
import com.renvovan.watch.model.FamilyMember;

public class AuthManageActivity extends BaseActivity {
	
	private ListView personList;
	PersonAdapter personAdapter;
	FamilyMember watch;
	Dialog moreDialog;
	private Dialog deleteDialog;
	
	static void deleteAuth(AuthManageActivity activity, BabyBinding binding) {
		activity.showWaiting();
		// The request identifies the person by the binding's account ID.
		WatchRequests.deleteBabyAuth(activity.watch.getWatchDeviceId(), binding.getAccountId(),
				new AuthDeleteResultHandler(activity, binding));
	}
	
	static void addAuth(AuthManageActivity activity, String name, String phone) {
		activity.showWaiting();
		WatchRequests.requestBabyAuth(activity.watch.getWatchDeviceId(), name, phone, new AuthAddResultHandler(activity));
	}
	
	// Loads the authorised persons of the watch
	final void loadPersons() {
		showWaiting();
		WatchRequests.getBabyAuth(watch.getWatchDeviceId(), new AuthListCallback(this));
	}
	
	final void dismissDeleteDialog() {
		if (deleteDialog != null && deleteDialog.isShowing()) deleteDialog.cancel();
	}
	
	final void dismissMoreDialog() {
		if (moreDialog != null && moreDialog.isShowing()) moreDialog.cancel();
	}
	
	@Override
	public final void onFirstResume() {
		loadPersons();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_left:
				finish();
				break;
			case R.id.top_right:
				moreDialog = DialogFactory.showAuthPersonDialog(this, new AuthAddDialogListener(this));
				break;
			case R.id.tv_delete: {
				// The delete row's tag must hold its BabyBinding, since both the prompt and the
				// request are built from it; PersonAdapter is constructed with this activity.
				BabyBinding item = (BabyBinding) v.getTag();
				// The binding's nickname fills the placeholder in cancel_auth_tips.
				String hint = String.format(getString(R.string.cancel_auth_tips), item.getBabyNickname());
				deleteDialog = DialogFactory.showConfirmDialog(this, getString(R.string.auth_manage),
						hint, getString(R.string.cancel), getString(R.string.confirm),
						new AuthDeleteClickListener(this, item));
			} break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authmanage);
		initTitleBar(getString(R.string.auth_manage), getString(R.string.auth_person));
		personList = (ListView) findViewById(R.id.lv_person);
		personAdapter = new PersonAdapter(this);
		personList.setAdapter(personAdapter);
		// loadPersons and both request helpers read its device ID.
		watch = WatchApp.getInstance().getBaby();
	}
	
	@Override
	protected void onDestroy() {
		dismissMoreDialog();
		dismissDeleteDialog();
		super.onDestroy();
	}
}
