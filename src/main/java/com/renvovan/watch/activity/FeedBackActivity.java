/*
 * Collects free-text feedback and sends it to the server. A blank entry only shows a hint toast;
 * otherwise the waiting indicator is shown and FeedBackSuccessCallback, which receives this
 * activity, handles the reply.
 */
package com.renvovan.watch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renvovan.watch.R;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.media.StringUtils;

/**
 * 意见反馈
 * 
 */
public class FeedBackActivity extends BaseActivity {
	private EditText feedbackInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initTitleBar(getString(R.string.feedback), null);
		feedbackInput = (EditText) findViewById(R.id.et_feedback);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	/**
	 * Shows the success toast; the screen stays open.
	 */
	void showFeedbackSuccess() {
		showToastRes(R.string.feedback_success);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.btn_submit:
			String text = feedbackInput.getText().toString();
			if (StringUtils.isBlank(text)) {
				showToastRes(R.string.hint_feedback);
			} else {
				this.showWaiting();
				// The text is sent exactly as typed.
				WatchRequests.sendFeedback(text, new FeedBackSuccessCallback(this));
			}
			break;
		default:
			break;
		}
	}
}
