/*
 * Shows one image full-screen with zoom, taking its URL from the "obj" extra. onCreate binds the
 * views and starts a Picasso load into the target field. The target shows the progress bar while
 * loading and hides it when the load ends. On success it puts the bitmap into the PhotoView and
 * attaches a zoom handler whose tap closes the screen. Every exit through finish plays a scale-out
 * animation.
 */
package com.lansatec.dafenba.ui.mark;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewActivity extends BaseActivity {

    @InjectView(R.id.photoView)
    PhotoView mPhotoView;

    /**
     * Created only once the bitmap has loaded.
     */
    private PhotoViewAttacher photoViewAttacher;

    @InjectView(R.id.progress)
    ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_view);
        ButterKnife.inject(this);
        String imgUrl = getIntent().getExtras().getString("obj");
        Picasso.with(this).load(imgUrl).into(target);
    }

    private void hideProgressBar() {
        // Tolerates unbound views and hides the bar only while it is visible.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void showProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Kept in a field because Picasso holds targets weakly; a local target could be collected
     * before the load finishes.
     */
    private Target target = new Target() {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            hideProgressBar();
            mPhotoView.setImageBitmap(bitmap);
            // The attacher is created after the bitmap is set, and update() is then called so the
            // zoom bounds match the new image.
            photoViewAttacher = new PhotoViewAttacher(mPhotoView);
            photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            photoViewAttacher.update();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            hideProgressBar();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            showProgressBar();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ImageViewActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ImageViewActivity");
    }

    void photoClick() {
        finish();
    }

    @Override
    public void finish() {
        // No enter animation and scale_out on exit, applied to every finish, including the photo
        // tap and photoClick.
        super.finish();
        overridePendingTransition(0, R.anim.scale_out);
    }
}
