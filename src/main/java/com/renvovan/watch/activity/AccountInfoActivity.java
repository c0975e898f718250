/*
 * Shows the account's phone number and avatar, links to the bind-phone and change-password
 * screens, and replaces the avatar through a chain of activity results. Request 20 (gallery pick)
 * or 10 (camera capture) leads to cropImage, whose result arrives as request 30. That step scales
 * the image to 80 by 80, shows it as a circle, saves it under the external directory and uploads
 * it. cameraUri is shared between onClick, which sets it before the camera starts, and
 * onActivityResult, which crops from it.
 */
package com.renvovan.watch.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.watch.R;
import com.renvovan.watch.WatchApp;
import com.renvovan.watch.api.HttpUtil;
import com.renvovan.watch.api.WatchRequests;
import com.renvovan.watch.base.BaseActivity;
import com.renvovan.watch.media.BitmapUtils;
import com.renvovan.watch.media.DialogFactory;
import com.renvovan.watch.media.FileUtils;
import com.renvovan.watch.media.StringUtils;
import com.renvovan.watch.model.Account;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AccountInfoActivity extends BaseActivity {
	
	ImageView avatarView;
	private TextView phoneText;
	Account account;
	/**
	 * Target size in pixels for both the crop request and the decoded bitmap, so every new avatar
	 * is asked for at 80 by 80.
	 */
	private int avatarWidth = 80, avatarHeight = 80;
	private Dialog iconDialog;
	private Uri cameraUri;
	Bitmap avatarBitmap;
	
	/**
	 * Sends the image to the system crop action with a 1:1 aspect and an output of outputX by
	 * outputY as JPEG; return-data asks for the bitmap in the result extras, which
	 * onActivityResult reads when the result carries no URI.
	 */
	private void cropImage(Uri uri, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 30);
	}
	
	private void dismissIconDialog() {
		if (iconDialog != null && iconDialog.isShowing()) iconDialog.dismiss();
	}
	
	static void showSuccessToast(AccountInfoActivity activity) {
		activity.showToastRes(R.string.error_success);
	}
	
	/**
	 * Uses the bitmap cached on the account when present; otherwise downloads from the avatar URL,
	 * and with a blank URL no avatar is shown.
	 */
	@Override
	public final void onFirstResume() {
		phoneText.setText(account.getPhoneNumber());
		String url = account.getAvatarUrl();
		Bitmap avatar = account.getAvatarBitmap();
		if (avatar == null) {
			if (!StringUtils.isBlank(url)) HttpUtil.downloadBitmapAsync(url, new AccountInfoAvatarHandler(this));
		} else {
			avatarView.setBackgroundDrawable(new BitmapDrawable(account.getAvatarBitmap()));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		// Cancelled results from any of the three requests are dropped, leaving the current avatar
		// in place.
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {
			case 30:
				if (result != null) {
					Uri uri = result.getData();
					if (uri != null) {
						avatarBitmap = BitmapUtils.decodeScaledFile(uri.getPath(), avatarWidth, avatarHeight);
					} else {
						Bundle extras = result.getExtras();
						if (extras != null) {
							avatarBitmap = (Bitmap) extras.get("data");
							avatarBitmap = BitmapUtils.scale(avatarBitmap, avatarWidth, avatarHeight);
							ByteArrayOutputStream ostream = new ByteArrayOutputStream();
							avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
						}
					}
					if (avatarBitmap != null) {
						avatarView.setImageBitmap(BitmapUtils.toCircle(avatarBitmap));
						// The circle is already shown here; if no external directory is available
						// the method returns, so the new avatar appears on screen but is not saved
						// or uploaded.
						String target = FileUtils.getExternalDir();
						if (target == null) return;
						target += "/watch/icon/camera_temp.png";
						// The waiting indicator and upload start only when the file was written;
						// it is posted as form field avatarFile to the account avatar path under
						// BASE_URL.
						if (FileUtils.saveBitmap(target, avatarBitmap)) {
							showWaiting();
							HttpUtil.uploadFileAsync(target, "avatarFile",
									WatchRequests.BASE_URL + "/logon/account/avatar",
									new AccountInfoSaveHandler(this));
						}
					}
				}
				break;
			case 20:
				if (result != null) {
					Uri uri = result.getData();
					if (uri != null) cropImage(uri, avatarWidth, avatarHeight);
				}
				break;
			case 10:
				// A cameraUri set in onClick takes precedence; when the camera was given no output
				// file it is null and the URI returned in the result is used instead.
				if (result != null && cameraUri == null) cameraUri = result.getData();
				if (cameraUri != null) cropImage(cameraUri, avatarWidth, avatarHeight);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.layout_icon:
				// Buttons are labelled gallery then capture, matching the dia_left and dia_right
				// cases below, and this activity is passed as the dialog's listener.
				iconDialog = DialogFactory.showConfirmDialog(this, getString(R.string.user_icon), getString(R.string.prompt_select_from),
						getString(R.string.gallery), getString(R.string.capture), this);
				iconDialog.setCanceledOnTouchOutside(true);
				break;
			case R.id.layout_bindphone:
				intent = new Intent(this, InputPhoneActivity.class);
				intent.putExtra("mode", 3);
				startActivity(intent);
				break;
			case R.id.layout_modifypwd:
				intent = new Intent(this, ModifyPwdActivity.class);
				startActivity(intent);
				break;
			case R.id.dia_left:
				dismissIconDialog();
				intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 20);
				break;
			case R.id.dia_right:
				dismissIconDialog();
				intent = new Intent();
		        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		        intent.addCategory(Intent.CATEGORY_DEFAULT);
		        String target = FileUtils.getExternalDir();
		        if (target != null) {
			        target += "/watch/icon";
			        if (FileUtils.ensureDirectory(target)) {
			        	// The camera writes into camera_temp.png in the icon folder, the same path
			        	// the crop step later saves to before uploading.
			        	cameraUri = Uri.fromFile(new File(target, "camera_temp.png"));
			            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			        }
		        } else {
		        	// Without external storage the camera gets no output file, so request 10
		        	// depends on the URI returned in its result.
		        	cameraUri = null;
		        }
		        startActivityForResult(intent, 10);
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
		setContentView(R.layout.activity_userinfo);
		initTitleBar(getString(R.string.user_info), null);
		findViewById(R.id.layout_icon).setOnClickListener(this);
		findViewById(R.id.layout_bindphone).setOnClickListener(this);
		findViewById(R.id.layout_modifypwd).setOnClickListener(this);
		account = WatchApp.getInstance().getAccount();
		avatarView = (ImageView) findViewById(R.id.iv_icon);
		phoneText = (TextView) findViewById(R.id.tv_phone);
	}
	
	@Override
	protected void onDestroy() {
		dismissIconDialog();
		super.onDestroy();
	}
}
