/*
 * Activity that reuses the add_advice layout, loads one fixed remote image into the img view with
 * Picasso and sets the add-suggestion title in the action bar. Both its save item (id 2) and the
 * home button just call finish, so no form input is read or sent.
 */
package com.lansatec.dafenba.ui.mark;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lansatec.dafenba.R;
import com.squareup.picasso.Picasso;

public class AddSuggestion extends SherlockFragmentActivity {

    @InjectView(R.id.img) ImageView mImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_advice);
        // Must run after setContentView and before Picasso targets mImageView, otherwise the field
        // would still be null.
        ButterKnife.inject(this);

        Picasso
                .with(this)
                .load("http://img0.pcgames.com.cn/pcgames/1408/02/4164182_0802_1_thumb.jpg")
                .into(mImageView);

        configActionBar();
    }

    private void configActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.add_suggestion);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 2, Menu.NONE, "保存")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                finish();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
