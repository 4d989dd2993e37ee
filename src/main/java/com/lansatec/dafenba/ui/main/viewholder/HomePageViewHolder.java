/*
 * Holds the views of one post cell, which are filled by ButterKnife.inject in the constructor;
 * HomePageStaggeredAdapter keeps it as the cell's tag so that recycled cells skip the view
 * lookups.
 */
package com.lansatec.dafenba.ui.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.R;

public class HomePageViewHolder {
    @InjectView(R.id.post_img)
    public ImageView postImage;
    @InjectView(R.id.distance)
    public TextView distance;

    @InjectView(R.id.grade_count)
    public TextView gradeCount;

    @InjectView(R.id.comment)
    public TextView commentView;

    /**
     * Bound to the same id as distance, so both fields point to one TextView; the adapter uses
     * this one.
     */
    @InjectView(R.id.distance)
    public TextView distanceView;

    public HomePageViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
