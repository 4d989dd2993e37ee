/*
 * Preview step between capturing a picture and using it. It reads the path handed over in the
 * intent, loads that file into the preview, and turns the button pressed into this activity's
 * result before finishing. It reports pauses and resumes to Umeng analytics.
 */
package com.lansatec.dafenba.photosys.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lansatec.dafenba.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 确认图片: shows the picture TakePhotoActivity got (extra "file", a local path). Confirm returns
 * RESULT_OK with the file's Uri as data; cancel (or back) returns RESULT_CANCELED.
 */
public class ConfirmImageActivity extends Activity implements View.OnClickListener {

	private String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photosys_activity_confirm_image);

		// Kept in a field because onClick() builds the result Uri from the same path later.
		filePath = getIntent().getStringExtra(TakePhotoActivity.FILE_KEY);
		// 按视图大小解码, 避免整张相机照片载入内存
		Picasso.with(this).load(new File(filePath)).fit().centerInside().into((ImageView) findViewById(R.id.confirm_img));

		findViewById(R.id.confirm_ok).setOnClickListener(this);
		findViewById(R.id.confirm_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click other than confirm_ok, which here can only be confirm_cancel, takes the cancel
		// branch.
		switch (v.getId()) {
		case R.id.confirm_ok:
			Intent data = new Intent();
			data.setData(Uri.fromFile(new File(filePath)));
			setResult(RESULT_OK, data);
			break;
		default:
			setResult(RESULT_CANCELED);
			break;
		}
		// Runs for both buttons, so the result set just above is what the caller's
		// onActivityResult receives.
		finish();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
