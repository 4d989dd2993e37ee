/*
 * Uploads the image behind the intent's file Uri to the post directory of cloud storage as an
 * AsyncTask. On success, it opens FillPhotoInfoActivity with the stored file name, the local path
 * and the pixel size. The constructor reads only the image dimensions, and doInBackground builds a
 * content-based file name before calling UpYunPicUtil.WriteFile. A progress dialog is shown in
 * onPreExecute and dismissed in onPostExecute whether or not the upload worked.
 */
package com.lansatec.dafenba.photosys.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.lansatec.dafenba.photosys.activity.FillPhotoInfoActivity;
import com.lansatec.dafenba.utils.Util;

import java.io.File;
import java.io.IOException;

public class UpYunHelper extends AsyncTask<Void, Void, Boolean>{
	public static final String URI_PATH = "uri_path";
	public static final String FILE_NAME = "file_name";
	public static final String HEIGHT = "height";
	public static final String WIDTH = "width";
	
	private Uri uri;
	private String path;
	private String fileName;
	
	private Intent data;
	private Context context;
	private boolean uploaded;
	
	private Dialog dialog;
	
	private int width;
	private int height;
	
	
	public UpYunHelper(Context c, Intent data){
		this.uri = data.getData();
		this.path = uri.getPath();
		this.data = data;
		this.context = c;
		
		// 读取图片的宽高 width height
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 只记录尺寸 不加载位图
		options.inJustDecodeBounds =true;
		// Bounds-only decode, so width and height are the original size, measured before WriteFile
		// replaces the local file with a compressed copy.
		BitmapFactory.decodeFile(data.getData().getPath(), options);
		height = options.outHeight;
		width = options.outWidth;
		
	}
	
	@Override
	protected void onPreExecute() {
		dialog = Util.showProgressDialog(context, "上传中....");
	};

	@Override
	protected Boolean doInBackground(Void... params) {
		
		// 计算文件 md5 码 进行去重 
		try {
			// The remote name comes from the file content's MD5, so the same picture always gets
			// the same "<md5>.jpg" name; if the file cannot be read, a millisecond-based name is
			// used instead.
			path = UpYun.md5(new File(path))+".jpg";
		} catch (IOException e) {
			// 无文件
			path = System.currentTimeMillis()+".jpg";
		}
		
		try {
			fileName = new File(path).getName();
			// The local file is still read from uri.getPath(); path is used only to derive the
			// file name.
			uploaded = UpYunPicUtil.WriteFile(uri.getPath(), fileName, UpYunPicUtil.TYPE_POST);
			return uploaded;
			
		} catch (IOException e) {
			Log.e(UpYunHelper.class.getSimpleName(), "upload upyun error:" ,e);
		}
		
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// On failure, the dialog is simply dismissed and no screen is opened.
		if(result){
			Intent fillPhotoInfoActivityIntent = new Intent(context, FillPhotoInfoActivity.class);
			fillPhotoInfoActivityIntent.putExtra(FILE_NAME, fileName);
			fillPhotoInfoActivityIntent.putExtra(URI_PATH, uri.getPath());
			fillPhotoInfoActivityIntent.putExtra(WIDTH, width);
			fillPhotoInfoActivityIntent.putExtra(HEIGHT, height);
			context.startActivity(fillPhotoInfoActivityIntent);
		}
		if(dialog != null){
			dialog.dismiss();
		}
	};
	

}
