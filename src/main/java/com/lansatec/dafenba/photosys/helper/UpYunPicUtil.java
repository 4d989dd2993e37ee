/*
 * Uploads a local image file to cloud storage and holds the storage settings and URL constants.
 * WriteFile maps the type to a remote directory, then uploads avatars unchanged. Post images are
 * first downscaled to 480 px wide, re-encoded as JPEG, and written back over the local file before
 * the upload. A single UpYun client is built once in the static initializer and shared by all
 * calls, with the content MD5 set on it before each write.
 */
package com.lansatec.dafenba.photosys.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片上传服务器
 */
public class UpYunPicUtil {
	
	/*************** 云存储相关变量开始目录结构如下 *************
	 * 
	 * 				<bucket>
	 * 					|
	 * 					|-- avatar/
	 * 					|-- post/
	 * 					
	 * 
	 */
	public static final int TYPE_AVATAR = 1;
	public static final int TYPE_POST = 2;
	private static final String DIR_ROOT = "/";
	public static final String AVATAR = "avatar/";
	public static final String POST = "post/";
	public static final String UPYUN_BUCKET_NAME = "YOUR_UPYUN_BUCKET";		// 空间名称
	public static final String UPYUN_USER_NAME = "YOUR_UPYUN_OPERATOR";		// 操作员
	public static final String UPYUN_USER_PWD = "YOUR_UPYUN_PASSWORD";		// 操作员密码
	/**
	 * The media base URL can be overridden by the system property dafenba.media.
	 */
	public static final String UPYUN_URL = System.getProperty("dafenba.media", "http://media.example");
	public static final String AVATART_URL = UPYUN_URL + "/avatar/";
	public static final String POST_URL = UPYUN_URL + "/post/";
	
	
	public static final String AVATAR_PREFIX = "!avatar";					// 头像后缀名
	public static final String POST_DETAIL_PREFIX = "!postdetail";			// post详情后缀名
	public static final String POST_LIST_PREFIX = "!postlist";				// post列表后缀名
	public static final String POST_LIST_PREFIX_75 = "!postlist75";			// post列表后缀名
	public static final String POST_PREVIEW_PREFIX = "!postpreview";		// post模糊后缀名
	public static final String MY_GRADE_LIST_PREFIX = "!mygradelist";		// 个人评分页后缀名
	
	/**
	 * 云存储封装对象
	 */
	private static UpYun upyun = null; 
	
	static {
		upyun = new UpYun(UPYUN_BUCKET_NAME, UPYUN_USER_NAME, UPYUN_USER_PWD);
	}
	
	/**
	 * 将 图片[字节数组] 写入到云存储
	 * 
	 * @param filePath	: 在本地表示的文件路径(全路径)
	 * @param fileName	: 名称
	 * @param type		: 文件类型
	 * @return true 表示执行成功
	 * @throws IOException
	 */
	public static boolean WriteFile(String filePath, String fileName , int type) throws IOException {
		Log.d("upy", String.format("filePath : [%s], fileName : [%s], type : [%d]", filePath, fileName, type));
		
		String path;
		switch(type){
		case TYPE_AVATAR:
			path = AVATAR + fileName;
			break;
		case TYPE_POST:
			path = POST + fileName;
			break;
		default:
			// An unknown type returns false without touching the file or the client.
			return false;
		}
		
		File f = new File(filePath);

		boolean ret = false;
		// 头像上传不压缩
		if(type == UpYunPicUtil.TYPE_AVATAR){
			// Avatars are sent unchanged, with the MD5 of the file as it is on disk.
			upyun.setContentMD5(UpYun.md5(f));
			ret = upyun.writeFile(path, f, true);
		}else{
			ByteArrayOutputStream bytes;
			try {
				bytes = getCompressedImgFile(filePath, 480);

				// 压缩结果覆盖本地文件
				try (FileOutputStream fos = new FileOutputStream(f)) {
					// Overwrites the caller's file, so anyone reading filePath afterwards sees the
					// compressed JPEG, and the MD5 below matches the uploaded bytes.
					fos.write(bytes.toByteArray()); 
				}
				
				upyun.setContentMD5(UpYun.md5(f));
				// 数据流
				ret = upyun.writeFile(path, bytes.toByteArray(), true);
			} catch (Exception e) {
				// For posts, errors in compressing, rewriting or uploading are printed and yield
				// false; for avatars, an IOException propagates to the caller.
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	/**
	 * 压缩图片返回ByteArrayOutputStream
	 */
	private static ByteArrayOutputStream getCompressedImgFile(String oldPath, int bitmapMaxWidth) throws Exception {
		
		// 压缩宽高和比例
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oldPath, options);
		
		int height = options.outHeight;
		int width = options.outWidth;
		int reqWidth = bitmapMaxWidth;
		// The height keeps the aspect ratio, for example 3000x4000 gives 480*4000/3000 = 640.
		int reqHeight = reqWidth * height / width;
		
		// Decoding with this sample size keeps the bitmap near the target; for 3000x4000,
		// round(3000/480.0) = 6, so about 500x666 is decoded.
		options.inSampleSize = calculateInSampleSize(options, bitmapMaxWidth, reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(oldPath, options);
		// The bitmap is then scaled to exactly the target size, 480x640 in the example, with
		// filtering off.
		bitmap = Bitmap.createScaledBitmap(bitmap, bitmapMaxWidth, reqHeight, false);
		
		return compressImageStream(bitmap);
	}
	
	
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            
            if(width > height){
            	// For landscape images the ratio is taken from the height: 4000x3000 has reqHeight
            	// 360, and round(3000/360.0) = 8 gives about 500x375.
            	inSampleSize = Math.round((float) height / (float) reqHeight);
            }else{
            	inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }
	
	
	/**
	 * 用来压缩图片,直到不超过100KB
	 * @return 删减后的图片的字节流
	 */
	private static ByteArrayOutputStream compressImageStream(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		// The first pass uses quality 80; each further pass lowers the quality counter by 10 from
		// 100, so the retries use 90, 80, 70 and so on.
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		// Integer division on kilobytes lets up to 100*1024+1023 bytes pass; for example 103000
		// bytes gives 100 and ends the loop.
		while (baos.toByteArray().length / 1024 > 100) {
			options -= 10;
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		return baos;
	}
	
	
	private static String isSuccess(boolean isOK){
		return isOK ? " 成功" : " 失败";
	}
	
}
