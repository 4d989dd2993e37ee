/*
 * Binds the annotated fields of FillPhotoInfoActivity to views found under source. inject looks up
 * each id through the finder, casts the view to the field's type and stores it, then routes clicks
 * on the detail header to showDetail. reset clears the same eleven fields and leaves the header's
 * click listener in place.
 */
package com.lansatec.dafenba.photosys.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.widget.InputItem;

public class FillPhotoInfoActivity$$ViewInjector {
    /**
     * findRequiredView fails when an id is absent from source, and the quoted text names the field
     * or method in the error. A view of another type fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final FillPhotoInfoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.post_type, "field 'postTypeGrp'");
        target.postTypeGrp = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.type_grade, "field 'typeGradeRadio'");
        target.typeGradeRadio = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.type_show, "field 'typeShowRadio'");
        target.typeShowRadio = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.detail_content, "field 'detailContentLayout'");
        target.detailContentLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.more_icon, "field 'moreIcon'");
        target.moreIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.img, "field 'imgView'");
        target.imgView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.comment, "field 'commentView'");
        target.commentView = (EditText) view;
        view = finder.findRequiredView(source, R.id.detail_name, "field 'detailNameItem'");
        target.detailNameItem = (InputItem) view;
        view = finder.findRequiredView(source, R.id.detail_brand, "field 'detailBrandItem'");
        target.detailBrandItem = (InputItem) view;
        view = finder.findRequiredView(source, R.id.detail_texture, "field 'detailTextureItem'");
        target.detailTextureItem = (InputItem) view;
        view = finder.findRequiredView(source, R.id.detail_highlight, "field 'detailHighLightItem'");
        target.detailHighLightItem = (InputItem) view;
        // The header view itself is not stored; it only gets a listener that calls
        // target.showDetail, which is why target is final.
        view = finder.findRequiredView(source, R.id.detail_header, "method 'showDetail'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.showDetail();
                    }
                }
        );
    }

    /**
     * Nulls every field that inject set, so the target stops referring to those views.
     */
    public static void reset(FillPhotoInfoActivity target) {
        target.postTypeGrp = null;
        target.typeGradeRadio = null;
        target.typeShowRadio = null;
        target.detailContentLayout = null;
        target.moreIcon = null;
        target.imgView = null;
        target.commentView = null;
        target.detailNameItem = null;
        target.detailBrandItem = null;
        target.detailTextureItem = null;
        target.detailHighLightItem = null;
    }
}
