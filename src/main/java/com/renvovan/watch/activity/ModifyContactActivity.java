/*
 * Adds a new SOS contact for the current watch, or edits or deletes an existing one. onCreate
 * reads the contact from the WatchApp singleton; null means add mode, which hides the delete
 * button. onFirstResume fills the fields and checks the saved SOS box, then attaches the check
 * listeners. Confirm validates name and number, derives one SOS type from the boxes, and sends
 * either an add request (with the watch's device id) or an update request (with the contact id).
 * Delete goes through a confirm dialog whose listener is built around this activity.
 */
package com.renvovan.watch.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.DialogFactory;
import com.renvovan.watch.media.StringUtils;
import com.renvovan.watch.model.FamilyMember;
import com.renvovan.watch.model.SosContact;

/**
 * 修改联系人
 * */
public class ModifyContactActivity extends BaseActivity {

	/** View */
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText familyPhoneEdit;
	CheckBox sos3Box;
	CheckBox sos2Box;
	CheckBox sos1Box;

	/** Dialog */
	private Dialog deleteDialog;

	/** Contact */
	SosContact contact;
	private FamilyMember watch;

	/**
	 * 关闭对话框
	 * */
	final void dismissDialog() {
		if (deleteDialog != null && deleteDialog.isShowing())
			deleteDialog.cancel();
	}

	/**
	 * 删除联系人
	 * */
	static void deleteContact(ModifyContactActivity activity) {
		// Needs a non-null contact; in add mode the delete button is invisible, so it cannot be
		// tapped.
		WatchRequests.deleteWatchContact(activity.contact.getId(), new ContactSaveListener(activity));
	}

	/**
	 * 提示操作成功
	 * */
	static void showSuccess(ModifyContactActivity activity) {
		activity.showToastRes(R.string.error_success);
	}

	@Override
	public final void onFirstResume() {
		// Show data
		if (contact != null) {
			nameEdit.setText(contact.getName());
			phoneEdit.setText(contact.getPhoneNumber());
			// A null short number is shown as an empty field.
			familyPhoneEdit.setText(contact.getShortNumber() == null ? "" : contact.getShortNumber());
			if ("SOS1".equals(contact.getSosType())) {
				sos1Box.setChecked(true);
			} else if ("SOS2".equals(contact.getSosType())) {
				sos2Box.setChecked(true);
			} else if ("SOS3".equals(contact.getSosType())) {
				sos3Box.setChecked(true);
			}
		}
		// Listener
		sos3Box.setOnCheckedChangeListener(new ContactFirstCheckListener(this));
		sos2Box.setOnCheckedChangeListener(new ContactSecondCheckListener(this));
		sos1Box.setOnCheckedChangeListener(new ContactThirdCheckListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_right:
			deleteDialog = DialogFactory.showConfirmDialog(this, getString(R.string.delete), getString(R.string.hint_contact_delete),
					getString(R.string.cancel), getString(R.string.confirm), new ContactDialogClickListener(this));
			// Touching outside the dialog dismisses it without deleting.
			deleteDialog.setCanceledOnTouchOutside(true);
			break;
		case R.id.top_left:
			finish();
			break;
		case R.id.btn_comfirm:
			String name = nameEdit.getText().toString();
			String number = phoneEdit.getText().toString();
			String shortNumber = familyPhoneEdit.getText().toString();
			if (StringUtils.isBlank(name)) {
				showToastRes(R.string.hint_name);
				return;
			}
			if (StringUtils.isBlank(number)) {
				showToastRes(R.string.hint_phone);
				return;
			}
			// Later checks override earlier ones: with both sos3Box and sos1Box checked, the type
			// is "SOS1". With no box checked it stays "SOS_NONE".
			String sosType = "SOS_NONE";
			if (sos3Box.isChecked())
				sosType = "SOS3";
			if (sos2Box.isChecked())
				sosType = "SOS2";
			if (sos1Box.isChecked())
				sosType = "SOS1";
			// A null contact means add mode, which uses the watch's device id; otherwise the
			// existing contact is updated by its id.
			if (contact == null) {
				WatchRequests.addWatchContact(name, number, shortNumber, sosType, watch.getWatchDeviceId(), new ContactUpdateListener(
						this));
			} else {
				WatchRequests.updateWatchContact(contact.getId(), name, number, shortNumber, sosType, new ContactAddListener(this));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifycontact);

		// Main
		contact = WatchApp.getInstance().getContact();
		watch = WatchApp.getInstance().getBaby();

		// View
		initTitleBar(contact == null ? getString(R.string.add_contact) : getString(R.string.modify_contact), getString(R.string.delete));
		if (contact == null)
			findViewById(R.id.top_right).setVisibility(View.INVISIBLE);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		familyPhoneEdit = (EditText) findViewById(R.id.edit_familyphone);
		sos3Box = (CheckBox) findViewById(R.id.cb_sos);
		sos2Box = (CheckBox) findViewById(R.id.cb_da);
		sos1Box = (CheckBox) findViewById(R.id.cb_ma);
		findViewById(R.id.btn_comfirm).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		super.onDestroy();
	}

}
