/*
 * Lets the user pick a city in two steps on one ListView: the province list first, then that
 * province's cities, with provinceIndex recording which list is shown. Tapping a province swaps
 * the adapter to its cities, and tapping a city returns it to the caller and finishes. The back
 * button steps from cities back to provinces before it closes the screen, and onResume and onPause
 * report the page to MobclickAgent.
 */
package com.lansatec.dafenba.ui.mine;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择所在地：先选省份，再选城市。选中的城市以 "cityname" 返回 (RESULT_OK)。
 * 省市数据随应用一起发布：R.array.provinces 与 R.array.province_cities（同序，每项是该省城市的数组）。
 */
public class ProvinceSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ImageView returnIv;
    TextView header;
    ListView provinceListView;

    private String[] provinces;
    private String[] cities;
    /** 当前显示城市的省份序号，-1 表示正在显示省份列表 */
    private int provinceIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_select);
        returnIv = (ImageView) findViewById(R.id.returnIv);
        header = (TextView) findViewById(R.id.header);
        provinceListView = (ListView) findViewById(R.id.listview_province);
        returnIv.setOnClickListener(this);
        provinceListView.setOnItemClickListener(this);

        provinces = getResources().getStringArray(R.array.provinces);
        showProvinces();
    }

    private void showProvinces() {
        provinceIndex = -1;
        header.setText(R.string.select_province);
        provinceListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, provinces));
    }

    private void showCities(int index) {
        provinceIndex = index;
        // province_cities is an array of array references in the same order as provinces.
        // getResourceId returns 0 for a missing entry, and getStringArray then throws
        // Resources.NotFoundException.
        TypedArray cityArrays = getResources().obtainTypedArray(R.array.province_cities);
        cities = getResources().getStringArray(cityArrays.getResourceId(index, 0));
        // The TypedArray must be recycled once the id has been read.
        cityArrays.recycle();
        header.setText(provinces[index]);
        provinceListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A negative index means the tapped row is a province. Otherwise position indexes cities,
        // which showCities loaded for the current province.
        if (provinceIndex < 0) {
            showCities(position);
        } else {
            Intent data = new Intent();
            data.putExtra("cityname", cities[position]);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnIv:
                // 在城市列表时返回省份列表，否则关闭
                if (provinceIndex >= 0) {
                    showProvinces();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each page start here is paired with the end in onPause under the same page name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ProvinceSelect");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ProvinceSelect");
    }
}
