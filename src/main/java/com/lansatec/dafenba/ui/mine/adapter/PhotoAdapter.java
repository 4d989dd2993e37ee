/*
 * Shows a list of Post photos as fixed-size image cells, each a third of the screen width minus 60
 * dp, with a 3:4 width-to-height ratio. getView reuses each row's ViewHolder and loads the image
 * with Picasso. A tap forwards the position to PhotoClickInterface. A long press on a post owned
 * by the saved user opens a confirm dialog, and confirming calls deleteData. deleteData sends the
 * delete request on a new thread and reports the outcome back through deleteResult.
 * setPhotoClickInterface is expected to be called before any tap or delete completes, since both
 * paths call the interface directly.
 */
package com.lansatec.dafenba.ui.mine.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.Post;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.ResultDto;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PhotoAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so the caller's later changes show up here after notifyDataSetChanged.
	 */
	private List<Post> contents;
	private Context context;
	PhotoClickInterface photoClickInterface;

	static class ViewHolder {
		@InjectView(R.id.img)
		ImageView mImageView;

		@InjectView(R.id.graded)
		ImageView mGraded;

		public ViewHolder(View view, Context context) {
			ButterKnife.inject(this, view);
			// Width example: on a 1080 px screen where 60 dp converts to 180 px, (1080 - 180) / 3
			// = 300 px, and the height is 300 * 4 / 3 = 400 px.
			int width = (Util.getScreenWidth(context) - Util.dip2px(context,
					60)) / 3;
			int height = width * 4 / 3;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
					height);
			mImageView.setLayoutParams(lp);
		}

	}

	public PhotoAdapter(List<Post> content, Context context) {
		this.contents = content;
		this.context = context;
	}

	public void setPhotoClickInterface(PhotoClickInterface photoClickInterface) {
		this.photoClickInterface = photoClickInterface;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever posts are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates and builds a holder only for a fresh row; a recycled row brings its holder back
		// through the view tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.photo_item, null);
			viewHolder = new ViewHolder(convertView, context);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Post post = (Post) getItem(position);
		String imgUrl = Util.getFullImageUrlByName(post.getPic());
		// With no usable URL, the placeholder drawable is loaded directly. Otherwise it is shown
		// only until the remote image arrives.
		if (TextUtils.isEmpty(imgUrl)) {
			Picasso.with(context).load(R.drawable.empty_photo)
					.into(viewHolder.mImageView);
		} else {
			Picasso.with(context).load(imgUrl).placeholder(R.drawable.empty_photo)
					.into(viewHolder.mImageView);
		}

		// Set again on every bind so a recycled view reports its current position, not the one it
		// was first built for.
		viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoClickInterface.clickPhotoItem(position);
			}
		});
		
		viewHolder.mImageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Post post = (Post) getItem(position);
				// Only the post's own author gets the delete dialog. For anyone else the press
				// falls through unconsumed.
				if(post.getUserId() == SharedPreferencesUtils.getUserId(context)){
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setTitle("删除");
					builder.setMessage("确定要删除吗？");
					builder.setTitle("提示");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The post is read again at confirm time, still by the
									// position captured when the row was bound.
									deleteData(position,(Post)getItem(position));
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
					// Consumed, so lifting the finger does not also open the photo.
					return true;
				}
				return false;
			}			
		});
		return convertView;
	}

	/**
	 * Success does not remove the post from contents. Only deleteResult receives the position and
	 * server result, and failure just shows a toast. The service call runs on a new thread, and
	 * the callback wrapper is built around this adapter.
	 */
	private void deleteData(final int pos, final Post postMessage) {
		final CallbackWrapper<ResultDto> callbackWrapper = new CallbackWrapper<ResultDto>(
				this) {
			@Override
			public void onSuccess(ResultDto resultDto, Response response) {
				photoClickInterface.deleteResult(pos,resultDto);
			}

			@Override
			public void onFailed(RetrofitError retrofitError) {
				Util.startToast("网络原因,请稍后再试.");
			}
		};
		UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(context);
		// The request body carries the post id plus the user id read from the saved UserInfo.
		final Map<String,Object> map = new HashMap<String, Object>();
		map.put("id", postMessage.getId());
		map.put("userId", userInfo.getUserId());
		new Thread(new Runnable() {
			@Override
			public void run() {
				DafenbaServiceSupport.getInstance(context).postInterface.deletePost(
						map, callbackWrapper);
			}
		}).start();
	}
	
	/**
	 * Implemented by the screen that owns the adapter, which handles taps and the result of a
	 * delete.
	 */
	public interface PhotoClickInterface {
		void clickPhotoItem(int position);
		void deleteResult(int position,ResultDto resultDto);
	}
}
