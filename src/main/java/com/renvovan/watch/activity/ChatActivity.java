/*
 * Shows the voice-message history of the current baby's watch and lets the user record and send
 * new clips. History is requested on first resume and on refresh, and it arrives in
 * handleOtherMessage with what == 1. There it is interleaved with time-divider entries and handed
 * to the adapter. Tapping a message plays it from the local voice directory, from the user's own
 * recording, or after a download. The mic popup and the speak button's touch listener drive
 * recording, and uploadVoice sends a finished clip.
 */
package com.renvovan.watch.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.adapter.ChatAdapter;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.model.ChatMessage;
import com.renvovan.watch.model.FamilyMember;
import com.renvovan.watch.api.HttpUtil;
import com.renvovan.watch.api.MultipartUploader;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.media.AudioPlayer;
import com.renvovan.watch.media.DateUtil;
import com.renvovan.watch.media.FileUtils;
import com.renvovan.watch.media.StringUtils;
import com.renvovan.watch.view.MyPopupWindow;
import com.renvovan.watch.view.OnLoadMoreListener;
import com.renvovan.watch.view.XListView;

import java.util.ArrayList;

/**
 * 语音聊天界面
 * 
 */
public class ChatActivity extends BaseActivity implements OnLoadMoreListener {
	XListView listView;
	ChatAdapter adapter;// 语音列表适配器
	/**
	 * Raw list of ChatMessage items, including time-divider entries built from only a create time;
	 * it stays null until the first load or the first added message.
	 */
	ArrayList messages;// 语音消息列表

	MyPopupWindow voicePopup;// 录音时弹出提示框

	FamilyMember baby;// 宝贝
	private Button speakButton;
	/**
	 * Null when external storage is not mounted, which makes tapping a message show the no-SD
	 * toast instead of playing it.
	 */
	private String voiceDir;// 语音目录
	/**
	 * Zero-based page index passed with each history request.
	 */
	private int page = 0;// 当前页码，从0开始

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		String chat = getString(R.string.voice);
		baby = WatchApp.getInstance().getBaby();
		if (baby != null) {
			chat = baby.getNickname();
		}
		initTitleBar(chat, null);

		// 语音存放目录
		if (FileUtils.isExternalStorageMounted()) {
			voiceDir = FileUtils.getExternalDir() + "/watch/voice";
		}
		Resources resources = getResources();
		int width = resources.getDimensionPixelSize(R.dimen.chat_icon_width);
		int height = resources.getDimensionPixelSize(R.dimen.chat_icon_height);
		listView = (XListView) findViewById(R.id.lv_content);
		adapter = new ChatAdapter(this, width, height);
		listView.setAdapter(adapter);
		listView.setPullLoadEnabled(false);
		listView.setPullRefreshEnabled(false);
		listView.setRefreshListener(this);
		speakButton = (Button) findViewById(R.id.btn_speak);
		speakButton.setOnTouchListener(new ChatVoiceTouchListener(this));
	}

	/**
	 * Looks up the photo of a previously loaded remote message with the same id, so a reload keeps
	 * avatars already fetched; local messages are skipped and a miss returns null.
	 */
	private Bitmap findCachedBitmap(String id) {
		if (messages != null) {
			for (Object obj : messages) {
				ChatMessage message = (ChatMessage) obj;
				if (!message.isLocal()) {
					if (id.equals(message.getId())) {
						return message.getPhoto();
					}
				}
			}
		}
		return null;
	}

	final void playVoice(ImageView imageView, boolean left, String path) {
		// The animation controller receives the bubble image and which side it sits on, for use
		// during playback.
		AudioPlayer.play(path, new VoiceAnimationController(this, imageView, left));
	}

	// 追加一条语音，间隔超过10分钟时先插入时间
	void addMessage(ChatMessage message) {
		if (messages == null) {
			messages = new ArrayList<>();
		}
		int size = messages.size();
		if (size > 0) {
			ChatMessage last = (ChatMessage) messages.get(size - 1);
			// 600000 ms is 10 minutes. The gap is the new message's time minus the last one's.
			if (message.getTimestamp() - last.getTimestamp() > 600000L) {
				// Example: the last message is at 10:00 and the new one at 10:11, a gap of 660000
				// > 600000, so a divider with the new message's time goes in first.
				messages.add(new ChatMessage(message.getCreateTime()));
			}
		}
		messages.add(message);
		adapter.refresh();
		// Scrolls to the end so the newly added message is visible.
		listView.setSelection(listView.getCount() - 1);
	}

	void uploadVoice(String path) {
		if (!StringUtils.isBlank(path) && baby != null) {
			// A blank path, or no current baby to send to, is skipped without any message to the
			// user.
			MultipartUploader.uploadAudioAsync(WatchRequests.BASE_URL + "/logon/audio",
					baby.getWatchDeviceId(), path, new VoiceUploadCallback(this, path));
		}
	}

	void showMicPopup() {
		// The popup and its mic animation are built once and reused for later recordings.
		if (voicePopup == null) {
			View view = getLayoutInflater().inflate(R.layout.dia_mic, null);
			ImageView micImage = (ImageView) view.findViewById(R.id.iv_mic);
			voicePopup = new MyPopupWindow(view);
			voicePopup.clearBackground();
			micImage.post(new MicAnimationRunnable(this, micImage));
		}
		if (!voicePopup.isShowing()) {
			voicePopup.showAtView(findViewById(R.id.lv_content));
		}
	}

	void dismissMicPopup() {
		if (voicePopup.isShowing()) {
			voicePopup.dismiss();
		}
	}

	void showTooLarge() {
		showToastRes(R.string.too_large);
	}

	@Override
	public final void onFirstResume() {
		loadMessages();
	}

	@Override
	public final void handleOtherMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ArrayList list = null;
			if (msg.obj != null) {
				list = (ArrayList) msg.obj;
				int size = list == null ? 0 : list.size();
				// A single message is used as is; only lists of two or more get dividers and
				// cached photos.
				if (size > 1) {
					ChatMessage start = (ChatMessage) list.get(0);
					// Cached photos are looked up before messages is replaced further down, since
					// findCachedBitmap searches the previous list.
					Bitmap bitmap = findCachedBitmap(start.getId());
					start.setPhoto(bitmap);
					ArrayList arrayList = new ArrayList<>();
					// 每隔10分钟插入一句
					arrayList.add(new ChatMessage(start.getCreateTime()));
					arrayList.add(start);
					ChatMessage cur = start;
					for (int i = 1; i < size; i++) {
						cur = (ChatMessage) list.get(i);
						long duration = cur.getTimestamp() - start.getTimestamp();
						// Gaps are measured from the message that opened the current group, not
						// from the previous one. With messages at 0, 6 and 11 minutes, the third
						// opens a new group (11 > 10) though it is only 5 minutes after the
						// second.
						if (duration > 10 * 60 * 1000) {
							// 超过10分钟，插入一句
							arrayList.add(new ChatMessage(cur.getCreateTime()));
							start = cur;
						}
						bitmap = findCachedBitmap(cur.getId());
						cur.setPhoto(bitmap);
						arrayList.add(cur);
					}
					list = arrayList;
				}
				messages = list;
				adapter.setMessages(list);
			}
			if ((list == null ? 0 : list.size()) == 0) {
				showToastRes(R.string.no_data);
			} else {
				// 显示最新的语音
				listView.setSelection(listView.getCount() - 1);
			}
			// Both list states are reset and the header time is updated whether or not data
			// arrived.
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setHeaderTime(DateUtil.formatNow());
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRefresh() {
		loadMessages();
	}

	public final void loadMessages() {
		// onCreate allows a null baby; then there is no watch whose history could be loaded.
		if (this.baby == null) {
			return;
		}
		this.showWaiting();
		// 加载聊天记录
		WatchRequests.requestAudio(this.baby.getWatchDeviceId(), page, new ChatHistoryCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.layout_content:
			if (voiceDir != null) {
				ChatMessage msg = (ChatMessage) v.getTag();
				ImageView image = (ImageView) v.findViewById(R.id.tv_content);
				// Order of sources: an earlier download cached as <id>.amr, then the user's own
				// recording at getFilename, then a download of getFilename into the cache path.
				final String path = voiceDir + "/" + msg.getId() + ".amr";
				if (FileUtils.exists(path)) {
					playVoice(image, !msg.isMine(), path);
				} else {
					if (msg.isMine() && FileUtils.exists(msg.getFilename())) {
						playVoice(image, !msg.isMine(), msg.getFilename());
						return;
					}
					if (!StringUtils.isBlank(msg.getFilename())) {
						// The download target is the cache path checked above, so a later tap
						// finds the file there and plays it locally.
						showWaiting();
						HttpUtil.downloadFileAsync(msg.getFilename(), path, new ChatImageLoadCallback(this, image, msg));
					}
				}
			} else {
				showToastRes(R.string.no_sd);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onLoadMore() {
	}
}
