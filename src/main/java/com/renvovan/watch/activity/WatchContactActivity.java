/*
 * Lists the current baby's watch contacts. The device is read from WatchApp in onCreate, and the
 * contacts are requested on first resume through ContactListResultHandler. Adding a contact opens
 * ModifyContactActivity after putting the device, a null contact and this activity's contact list
 * into WatchApp. On return the adapter is given that same list again.
 */
package com.renvovan.watch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.adapter.ContactAdapter;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.model.FamilyMember;
import com.renvovan.watch.model.SosContact;

import java.util.ArrayList;

/**
 * 手表联系人列表
 * */
public class WatchContactActivity extends BaseActivity {

	/**
	 * Created in onCreate and reset with the contact list whenever a result returns.
	 */
	ContactAdapter contactAdapter;
	/** Shared with WatchApp, so ModifyContactActivity's adds and removes land here. */
	ArrayList<SosContact> contacts = new ArrayList<SosContact>();
	FamilyMember device;

	/**
	 * 提示暂无联系人（在请求线程调用）
	 * */
	void showEmptyView() {
		showToastRes(R.string.no_contact);
	}

	@Override
	public final void onFirstResume() {
		// No wait indicator is shown for this load.
		WatchRequests.getWatchContacts(device.getWatchDeviceId(), new ContactListResultHandler(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request or result code, cancel included, so the list is handed to the
		// adapter on every return.
		contactAdapter.setContacts(contacts);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.top_right:
			// 添加联系人：无当前联系人即为添加模式
			WatchApp.getInstance().setBaby(device);
			WatchApp.getInstance().setContact(null);
			WatchApp.getInstance().setContacts(contacts);
			startActivityForResult(new Intent(this, ModifyContactActivity.class), 1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_contact);
		initTitleBar(getString(R.string.watch_contact), getString(R.string.add));
		device = WatchApp.getInstance().getBaby();

		ListView listView = (ListView) findViewById(R.id.lv_contact);
		listView.setAdapter(contactAdapter = new ContactAdapter());
		listView.setOnItemClickListener(new ContactItemClickListener(this));
	}

}
