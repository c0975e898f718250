/*
 * Shows the message list with pull-to-refresh and load-more. requestMessages picks the page, and
 * fetchMessages sends the request with a MsgResultListener tagged with the request type. Results
 * come back through handleOtherMessage, where what 1 replaces the list and what 2 appends to it.
 * The page field records the last page loaded and advances only when a load-more returns a list.
 * Tapping an item goes through MsgItemClickListener, and showAuthDialog / agreeRequest handle
 * authorization requests.
 */
package com.renvovan.watch.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.renvovan.watch.R;
import com.renvovan.watch.adapter.MessageAdapter;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.DateUtil;
import com.renvovan.watch.media.DialogFactory;
import com.renvovan.watch.view.OnLoadMoreListener;
import com.renvovan.watch.view.XListView;

import java.util.ArrayList;

/**
 * 信息列表
 * */
public class MsgActivity extends BaseActivity implements OnLoadMoreListener {

	/** View */
	private XListView listView;

	/** Dialog */
	Dialog authDialog;

	/** Setting - msg */
	MessageAdapter adapter;
	/**
	 * The index of the last page loaded; a refresh resets it to 0.
	 */
	private int page = 0;

	/**
	 * 网络请求消息列表
	 * 
	 * @param what
	 *            1：刷新 2：加载更多
	 * */
	private void requestMessages(int what) {
		// A refresh resets page to 0. Load-more asks for the page after the last one loaded.
		if (what == 1) {
			page = 0;
			fetchMessages(what);
		} else {
			fetchMessages(2);
		}
	}

	/**
	 * 同意授权请求
	 * */
	static void agreeRequest(MsgActivity activity, String id) {
		activity.showWaiting();
		WatchRequests.agreeAuthMessage(id, new MsgResultHandler(activity));
	}

	/**
	 * 获取信息列表
	 */
	private void fetchMessages(int what) {
		// A load-more asks for page + 1 without changing page. For example, with page 2 it
		// requests 3, and page becomes 3 only when the result arrives in handleOtherMessage.
		WatchRequests.requestMessages(what == 2 ? page + 1 : page, new MsgResultListener(this, what));
	}

	/**
	 * 显示授权请求对话框
	 * */
	static void showAuthDialog(MsgActivity activity, String id) {
		activity.authDialog = DialogFactory.showConfirmDialog(activity, activity.getString(R.string.auth_person),
				activity.getString(R.string.agree_request), activity.getString(R.string.ignore),
				activity.getString(R.string.agree), new MsgDeleteClickListener(activity, id));
	}

	/**
	 * 停止加载数据，保存时间
	 */
	private void finishLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Stamps the pull header with the current time after each load finishes.
		listView.setHeaderTime(DateUtil.formatNow());
	}

	/**
	 * 提示操作成功
	 * */
	static void showSuccess(MsgActivity activity) {
		activity.showToastRes(R.string.error_success);
	}

	/**
	 * 关闭对话框
	 * */
	final void dismissDialog() {
		if (authDialog != null && authDialog.isShowing())
			authDialog.cancel();
	}

	@Override
	public final void onFirstResume() {
		requestMessages(1);
	}

	@Override
	public final void handleOtherMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// A raw list; the adapter receives it without any type check.
			ArrayList msg1List = null;
			if (msg.obj != null) {
				msg1List = (ArrayList) msg.obj;
				adapter.setMessages(msg1List);
			}
			int count1 = msg1List == null ? 0 : msg1List.size();
			if (count1 == 0) {
				showToastRes(R.string.no_data);
			}
			// Load-more is enabled only when the page held 10 or more items; a refresh returning 7
			// disables it.
			listView.setPullLoadEnabled(count1 >= 10 ? true : false);
			finishLoad();
			break;
		case 2:
			ArrayList msg2List = null;
			if (msg.obj != null) {
				msg2List = (ArrayList) msg.obj;
				// Any non-null list advances page, including an empty one.
				page++;
				adapter.addMessages(msg2List);
			}
			int count2 = msg2List == null ? 0 : msg2List.size();
			if (count2 == 0) {
				showToastRes(R.string.no_data);
			}
			listView.setPullLoadEnabled(count2 >= 10 ? true : false);
			finishLoad();
			break;
		}
	}

	@Override
	public final void onRefresh() {
		requestMessages(1);
	}

	@Override
	public final void onLoadMore() {
		requestMessages(2);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		initTitleBar(getString(R.string.msg_list), null);

		// View
		listView = (XListView) findViewById(R.id.lv_msg);
		// Load-more stays off until the first result shows that there may be more pages.
		listView.setPullLoadEnabled(false);
		listView.setPullRefreshEnabled(true);
		listView.setRefreshListener(this);
		listView.setOnItemClickListener(new MsgItemClickListener(this));
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		super.onDestroy();
	}

}
