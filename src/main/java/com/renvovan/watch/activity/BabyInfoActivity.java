/*
 * Shows the current baby's nickname, watch phone number, short family number and avatar, and lets
 * the user edit each one through a dialog or delete the baby from the title bar button. Edits go
 * to the server through WatchRequests with a callback object that receives this activity, and each
 * request first shows the waiting indicator. A new avatar runs through up to three activity
 * results: gallery pick (request 20) or camera capture (request 10), then the system crop (request
 * 30). After the crop the bitmap is shown as a circle, saved locally and uploaded. The dialog
 * fields are kept so onDestroy can dismiss whichever is still showing.
 */
package com.renvovan.watch.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.model.FamilyMember;
import com.renvovan.watch.api.HttpUtil;
import com.renvovan.watch.api.MultipartUploader;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.media.BitmapUtils;
import com.renvovan.watch.media.DialogFactory;
import com.renvovan.watch.media.FileUtils;
import com.renvovan.watch.media.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BabyInfoActivity extends BaseActivity {
	/**
	 * Side length in pixels of the square avatar: passed to the crop intent as outputX/outputY and
	 * used again to decode or scale the cropped result.
	 */
	private int outputWidth = 80;
	private int outputHeight = 80;

	/**
	 * Current baby taken from the application singleton in onCreate; when it is null,
	 * onFirstResume leaves every field empty.
	 */
	FamilyMember baby;
	private Dialog iconDialog;
	ImageView iconView;
	TextView aliasText;
	TextView phoneText;
	TextView familyPhoneText;

	Dialog aliasDialog;
	Dialog phoneDialog;
	Dialog familyPhoneDialog;
	Dialog deleteDialog;

	/**
	 * Latest avatar produced by the crop result; it is what gets displayed and written to disk
	 * before the upload.
	 */
	Bitmap avatarBitmap;
	/**
	 * 相机拍照时的uri
	 */
	Uri tempImageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babyinfo);
		initTitleBar(getString(R.string.baby_info), getString(R.string.delete));
		findViewById(R.id.layout_icon).setOnClickListener(this);
		findViewById(R.id.layout_babyalias).setOnClickListener(this);
		findViewById(R.id.layout_phone).setOnClickListener(this);
		findViewById(R.id.layout_familyphone).setOnClickListener(this);

		iconView = (ImageView) findViewById(R.id.iv_icon);
		aliasText = (TextView) findViewById(R.id.tv_alias);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		familyPhoneText = (TextView) findViewById(R.id.tv_familyphone);

		baby = WatchApp.getInstance().getBaby();
	}

	@Override
	public final void onFirstResume() {
		if (baby != null) {
			aliasText.setText(baby.getNickname());
			phoneText.setText(baby.getPhoneNumber());
			familyPhoneText.setText(baby.getShortNumber());
			// A bitmap already held on the model is reused; otherwise the avatar URL is fetched
			// asynchronously, and nothing is requested when the URL is blank.
			if (baby.getAvatarBitmap() == null) {
				if (!StringUtils.isBlank(baby.getAvatar())) {
					HttpUtil.downloadBitmapAsync(baby.getAvatar(), new AvatarResponseListener(this));
				}
			} else {
				iconView.setBackgroundDrawable(new BitmapDrawable(baby.getAvatarBitmap()));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismiss any open dialogs so none stays attached to the destroyed window. dismissIconDialog
		// closes the avatar-source dialog.
		dismissIconDialog();
		dismissAliasDialog();
		dismissPhoneDialog();
		dismissFamilyPhoneDialog();
		dismissDeleteDialog();
		super.onDestroy();
	}

	final void dismissIconDialog() {
		if (this.iconDialog != null && this.iconDialog.isShowing()) {
			this.iconDialog.dismiss();
		}
	}

	final void dismissAliasDialog() {
		if (this.aliasDialog != null && this.aliasDialog.isShowing()) {
			this.aliasDialog.dismiss();
		}
	}

	final void dismissPhoneDialog() {
		if (this.phoneDialog != null && this.phoneDialog.isShowing()) {
			this.phoneDialog.dismiss();
		}
	}

	final void dismissFamilyPhoneDialog() {
		if (this.familyPhoneDialog != null && this.familyPhoneDialog.isShowing()) {
			this.familyPhoneDialog.dismiss();
		}
	}

	void dismissDeleteDialog() {
		if (this.deleteDialog != null && this.deleteDialog.isShowing()) {
			this.deleteDialog.dismiss();
		}
	}

	// 修改宝贝昵称，号码保持不变
	void updateAlias(String alias) {
		showWaiting();
		WatchRequests.updateBabyNickname(baby.getId(), alias, baby.getPhoneNumber(), baby.getShortNumber(),
				new AliasUpdateCallback(this, alias));
	}

	/**
	 * Phone and short-number changes are keyed by the watch device id, while nickname changes and
	 * deletion use the baby id.
	 */
	void updateWatchPhone(String phone) {
		showWaiting();
		WatchRequests.updateWatchPhoneNumber(baby.getWatchDeviceId(), phone, new WatchPhoneUpdateCallback(this, phone));
	}

	void updateFamilyPhone(String phone) {
		showWaiting();
		WatchRequests.updateWatchShortNumber(baby.getWatchDeviceId(), phone, new FamilyPhoneUpdateCallback(this, phone));
	}

	void deleteBaby() {
		showWaiting();
		WatchRequests.deleteBaby(baby.getId(), new BabyDeleteCallback(this));
	}

	/**
	 * 从图库选择图片
	 */
	void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Request code 20 routes the picked image to the crop step in onActivityResult.
		startActivityForResult(intent, 20);
	}

	/**
	 * 调用相机拍照，有存储目录时输出到临时文件
	 */
	void capturePhoto() {
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		String externalDir = FileUtils.getExternalDir();
		// If ensureDirectory fails, tempImageUri is left as it was and no output extra is sent.
		if (externalDir != null) {
			if (FileUtils.ensureDirectory(externalDir + "/watch/icon")) {
				// The fixed file name means each capture overwrites the previous temporary photo;
				// onActivityResult reads the image back through this URI.
				tempImageUri = Uri.fromFile(new File(externalDir + "/watch/icon", "camera_temp.png"));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
			}
		} else {
			// With no external storage the camera gets no output URI, so onActivityResult falls
			// back to the URI in the returned intent.
			tempImageUri = null;
		}
		startActivityForResult(intent, 10);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.top_right:
			// Each dialog is kept in its field so the matching dismiss method can close it in
			// onDestroy; touching outside the dialog cancels it.
			deleteDialog = DialogFactory.showConfirmDialog(this, getString(R.string.delete),
					getString(R.string.hint_baby_delete), getString(R.string.cancel), getString(R.string.confirm),
					new BabyInfoConfirmDialogListener(this));
			deleteDialog.setCanceledOnTouchOutside(true);
			break;
		case R.id.layout_icon:
			// The two button labels offer picking a photo or capturing one; the choice is handled
			// by the listener, which receives this activity.
			iconDialog = DialogFactory.showConfirmDialog(this, getString(R.string.user_icon),
					getString(R.string.prompt_select_from), getString(R.string.select_photo),
					getString(R.string.capture), new BabyInfoDialogListener(this));
			iconDialog.setCanceledOnTouchOutside(true);
			break;
		case R.id.layout_babyalias:
			// Input dialogs are prefilled with the baby's current value; the alias uses a text
			// keyboard and the two numbers use a phone keyboard.
			aliasDialog = DialogFactory.showInputDialog(this, getString(R.string.set_baby_alias),
					getString(R.string.baby_alias) + ":", baby.getNickname(), getString(R.string.cancel),
					getString(R.string.confirm), 10, InputType.TYPE_CLASS_TEXT, new AliasDialogListener(this));
			aliasDialog.setCanceledOnTouchOutside(true);
			break;
		case R.id.layout_phone:
			phoneDialog = DialogFactory.showInputDialog(this, getString(R.string.watch_phone),
					getString(R.string.watch_phone) + ":", baby.getPhoneNumber(), getString(R.string.cancel),
					getString(R.string.confirm), 11, InputType.TYPE_CLASS_PHONE, new WatchPhoneDialogListener(this));
			phoneDialog.setCanceledOnTouchOutside(true);
			break;
		case R.id.layout_familyphone:
			familyPhoneDialog = DialogFactory.showInputDialog(this, getString(R.string.family_phone),
					getString(R.string.family_phone) + ":", baby.getShortNumber(), getString(R.string.cancel),
					getString(R.string.confirm), 11, InputType.TYPE_CLASS_PHONE, new FamilyPhoneDialogListener(this));
			familyPhoneDialog.setCanceledOnTouchOutside(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 调用系统裁剪图片
	 * 
	 * @param uri
	 * @param outputX
	 * @param outputY
	 */
	private void cropImage(Uri uri, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Square 1:1 crop box; return-data asks the crop app to hand back the bitmap in the result
		// extras, which case 30 reads when no URI comes back.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);// 输出图片大小
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 30);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result from any of the three steps ends the flow here without
		// changing the avatar.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 20:// 选择图片并调用系统进行裁剪
			if (data != null) {
				Uri uri = data.getData();
				if (null != uri) {
					cropImage(uri, outputWidth, outputHeight);
				}
			}
			break;
		case 10:// 相机
			// When an output file was requested, tempImageUri already points at it; otherwise the
			// camera's own returned URI is used.
			if (data != null && tempImageUri == null) {
				tempImageUri = data.getData();
			}
			if (tempImageUri != null) {
				cropImage(tempImageUri, outputWidth, outputHeight);
			}
			break;
		case 30:// 请求系统裁剪图片的返回结果
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					// The crop result comes in two shapes: a URI to a file, decoded at 80x80, or
					// an in-memory bitmap under the data extra, scaled to the same size.
					avatarBitmap = BitmapUtils.decodeScaledFile(uri.getPath(), outputWidth, outputHeight);
				} else {
					Bundle bundle = data.getExtras();// get bundle
					if (bundle != null) {
						avatarBitmap = (Bitmap) bundle.get("data");
						avatarBitmap = BitmapUtils.scale(avatarBitmap, outputWidth, outputHeight);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					}
				}

				if (avatarBitmap != null) {
					// 显示圆形头像
					iconView.setImageBitmap(BitmapUtils.toCircle(avatarBitmap));

					// 保存到本地
					String externalDir = FileUtils.getExternalDir();
					if (externalDir != null) {
						// The local copy is named after the baby id inside the directory
						// capturePhoto also uses, for example <externalDir>/watch/icon/<babyId>.
						String path = externalDir + "/watch/icon/" + baby.getId();
						if (FileUtils.saveBitmap(path, avatarBitmap)) {
							// The upload happens only after the file is written, because the
							// uploader is given the saved path rather than the bitmap; the URL
							// placeholder becomes the device id, e.g. BASE_URL +
							// "/logon/watch/W1/avatar" for device W1.
							showWaiting();
							final String watchDeviceId = baby.getWatchDeviceId();
							// 上传到服务器
							MultipartUploader.uploadAvatarAsync(
									WatchRequests.BASE_URL + "/logon/watch/{watchDeviceId}/avatar".replace(
											"{watchDeviceId}", watchDeviceId), watchDeviceId, path, new SaveResponseListener(this));
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
