/*
 * Launches either the system image picker or the camera, depending on the choosePhoto extra, then
 * hands the resulting local image path to ConfirmImageActivity and relays that screen's outcome
 * back to its own caller. For the camera, the output file path is chosen before launch and kept in
 * tmpPicPath, which is saved across recreation so the camera result can still find the file. For
 * the picker, ImageLoaderTask turns the returned Uri into a file path off the main thread, copying
 * the image into the cache directory when no existing file backs it. The measurable bundle from
 * the launching intent is forwarded unchanged to the confirm screen.
 */
package com.lansatec.dafenba.photosys.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.lansatec.dafenba.CacheDirManager;
import com.lansatec.dafenba.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhotoActivity extends Activity {
	private final String TAG = TakePhotoActivity.class.getSimpleName();
	
	private final String IMG_TYPE = "image/*";
	private final String CONTENT_PREFIX = "content://";
	
	public static final String MEASURABLE_BUNDLE_NAME = "measurable";
	public static final String CHOOSE_PHOTO_KEY = "choosePhoto";
	public static final String FILE_KEY = "file";
	
	/**
	 * The three request codes let onActivityResult tell the camera, picker and confirmation
	 * results apart.
	 */
	private final int REQUEST_CODE_PHOTO = 11;
	private final int REQUEST_SELECT_PHOTO = 14;
	private final int REQUEST_PHOTO_CONFIRM = 13;
	
	/**
	 * Set only in the camera branch; stays null in the picker flow.
	 */
	private String tmpPicPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated while the camera or picker is open: its result comes to this instance, so
		// nothing is launched again and the camera's path is the saved one.
		if (savedInstanceState != null) {
			tmpPicPath = savedInstanceState.getString(FILE_KEY);
			return;
		}

		boolean choosePhoto = getIntent().getBooleanExtra(CHOOSE_PHOTO_KEY, false);
		
		if(choosePhoto){
			Intent mIntent = new Intent(Intent.ACTION_PICK);
			mIntent.setType(IMG_TYPE); 
			startActivityForResult(mIntent, REQUEST_SELECT_PHOTO);
		}else{
			// Named after the current millisecond count, giving picDir + "/<millis>.jpg" inside
			// the app's picture cache directory.
			tmpPicPath = CacheDirManager.getInstance().picDir() + "/" + System.currentTimeMillis() + ".jpg";
			Intent takeImgIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes its image to this file, so the result branch
			// checks the file on disk instead of reading the returned intent.
			takeImgIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tmpPicPath)));
			startActivityForResult(takeImgIntent, REQUEST_CODE_PHOTO);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case REQUEST_CODE_PHOTO:{
			
			// Any result code other than RESULT_CANCELED counts as a capture; whether the file
			// exists decides what follows.
			if(resultCode==RESULT_CANCELED){
				setResult(RESULT_CANCELED);
				finish();
			}else{
				File f = new File(tmpPicPath);
				if(f.exists()){
					Intent i = new Intent(this, ConfirmImageActivity.class);
					i.putExtra(FILE_KEY, tmpPicPath);
					i.putExtra(MEASURABLE_BUNDLE_NAME, getIntent().getBundleExtra(MEASURABLE_BUNDLE_NAME));
					startActivityForResult(i, REQUEST_PHOTO_CONFIRM);
				}else{
					Log.e(TAG, "file not exists! : ["+f.getAbsolutePath()+"]");
					// No setResult here, so the caller receives the default RESULT_CANCELED.
					finish();
				}
			}
			
		}break;

		case REQUEST_SELECT_PHOTO:{
			
			// Only a null intent is treated as a cancel; resultCode is not checked in this branch.
			if(data == null){
				setResult(RESULT_CANCELED);
				finish();
			}else{
	            Uri originalUri = data.getData();
	            // The MediaStore query and any copying run on a background thread; onPostExecute
	            // continues to the confirm screen.
	            new ImageLoaderTask().execute(originalUri);
			}
			
		}break;
			
		case REQUEST_PHOTO_CONFIRM:{
			if (RESULT_CANCELED == resultCode) {
				setResult(RESULT_CANCELED);
			}else {
				// Passes the confirm screen's intent through, so the original caller receives its
				// extras.
				setResult(RESULT_OK, data);
			}
			finish();
		}break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate when the activity is recreated while the camera is open.
		outState.putString(FILE_KEY, tmpPicPath);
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
    
    @Override
    protected void onDestroy() {
    	tmpPicPath = null;
    	super.onDestroy();
    }
	
	class ImageLoaderTask extends AsyncTask<Uri, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Uri... params) {
			Cursor cursor = null;
			try {
				Uri uri = params[0];
				String uriStr = uri.toString();
				// Content Uris are resolved through the MediaStore; any other Uri is returned as
				// its full string.
				if(uriStr.startsWith(CONTENT_PREFIX)){
					String [] proj={MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
					cursor = getContentResolver().query(uri, proj, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
		            String path = cursor.getString(column_index);
		            // When the DATA column is null, the display name is used instead; as a bare
		            // name it is usually not an existing file, which leads to the copy below.
		            if(path == null){
		            	column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME) ;
		            	path = cursor.getString(column_index);
		            }
		            File tmpFile = new File(path);
		            if(tmpFile.exists()){
		            	return path;
		            }
		            
		            // No readable file behind the Uri, so the image stream is decoded and written
		            // into the cache directory.
		            return saveImgToDisk(uri);
					
				}else{
					return uriStr;
				}

			}catch(Exception e){
				// Any failure, such as a null cursor, a missing column or a decode error, falls
				// through to return null.
				Log.e(TAG, "failed to load image", e);
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result shows a toast and finishes without setting a result.
			if(result  != null){
				Intent i = new Intent(TakePhotoActivity.this, ConfirmImageActivity.class);
				i.putExtra(FILE_KEY, result);
				i.putExtra(MEASURABLE_BUNDLE_NAME, getIntent().getBundleExtra(MEASURABLE_BUNDLE_NAME));
				startActivityForResult(i, REQUEST_PHOTO_CONFIRM);
			}
			else{
				Util.startToast("拍照....");
				finish();
			}
			
		}
		
	}
	
	
	private String saveImgToDisk(Uri uri) throws FileNotFoundException{
		String path = CacheDirManager.getInstance().picDir() + "/" + System.currentTimeMillis() + ".jpg";
		Bitmap bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		saveBitmap(path, bm);
		return path;
	}
    
    private void saveBitmap(String filename, Bitmap bmp) {
    	File f = new File(filename);
        FileOutputStream fOut = null;
        try {
        	f.createNewFile();
        	fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        }
        catch (Exception e) {
        	// Write errors are only logged; saveImgToDisk still returns the path.
        	Log.e(TAG, "failed to save image", e);
        }finally{
        	if (fOut != null) {
        		try {
        			fOut.close();
        		} catch (IOException ignore) {}
        	}
        }
        
    }

}
