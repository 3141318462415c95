/*
 * Lets the user pick a place on a Baidu map and returns its coordinates and address to the calling
 * screen. The map starts centred on the device location held by MyApplication. A two-column
 * province/city picker is filled through commitViewModel.queryArea, and picking a city sets the
 * city label and moves the map there using the platform Geocoder. A keyword search sends a Baidu
 * POI city search and a suggestion request; POI results fill a list, and tapping an entry ends the
 * activity with RESULT_OK and lon, lat and addr extras. The search button's label doubles as its
 * mode: when it reads "取消" (cancel) a press hides both panels, otherwise it searches.
 */
package com.velsazo.hystation.ui.activity.accepting;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.accepting.adapter.KeyAddrAdapter;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.base.BaseMapStatusChangeListener;
import com.velsazo.hystation.ui.widget.photo.adapter.LeftBaseQuickAdapter;
import com.velsazo.hystation.ui.widget.photo.adapter.RightBaseQuickAdapter;
import com.velsazo.hystation.util.CommitemOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.MapUtil;
import com.velsazo.hystation.util.OpeartUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own listener for both Baidu searches, so results come back through onGetPoiResult
 * and onGetSuggestionResult.
 */
public class SearchLocationNewActivity extends BaseActivity implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

    private MapView mapView;
    private TextView tv_city;
    private EditText et_key;
    private Button btn_search;
    private LinearLayout ll_province_city;
    private RecyclerView mLeft, mRight;
    /**
     * Kept outside the adapters because the picker is rebuilt each time a city list arrives, and
     * the new left adapter must re-highlight the chosen province.
     */
    private int curProvincePosition = 0;
    private String provinceId = "";
    /**
     * Zoom used for the start view and for every jump back to the device location; a picked city
     * uses 11.5 instead.
     */
    private float mapLevel;
    /**
     * Rows from queryArea, read by their "id" and "name" keys; parentList holds provinces and
     * childList holds the cities of the selected province.
     */
    private ArrayList<Map<String, String>> parentList = new ArrayList<>();
    private ArrayList<Map<String, String>> childList = new ArrayList<>();
    private boolean isParent = false; //定义的用于分辨左右栏目的变量
    private RightBaseQuickAdapter rightBaseQuickAdapter;
    private BaiduMap mBaiduMap;
    private KeyAddrAdapter keyAddrAdapter;
    private LeftBaseQuickAdapter leftBaseQuickAdapter;
    private LatLng centor;
    private String cityName;
    private RecyclerView keyAddrListView;
    private ImageView goLocPointIv;
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    /**
     * Page passed to each POI search; the code in this class only ever sets it to 0, so every
     * search asks for the first page.
     */
    private int mLoadIndex = 0;
    /**
     * Shared by the POI callback and the result-list click handler, so a tapped position indexes
     * the same list the adapter shows.
     */
    private List<PoiInfo> mAllPoi = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_location_new);
        setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        mapView = findViewById(R.id.mapview);
        mapView.showZoomControls(false);
        // The map is reached through this handle; rotation and the compass are disabled so the
        // view stays north-up.
        mBaiduMap = mapView.getMap();
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        tv_city = findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
        et_key = findViewById(R.id.et_key);
        btn_search = findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        ll_province_city = findViewById(R.id.ll_province_city);
        goLocPointIv = findViewById(R.id.iv_go_loc_point);
        goLocPointIv.setOnClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(new BaseMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // centor follows the map centre after each finished move.
                centor = mapStatus.target;
            }
        });
        double lon = MyApplication.getInstance().getdLon();
        double lat = MyApplication.getInstance().getdLat();
        mapLevel = 13.5f;
        centor = new LatLng(lat, lon);
        OpeartUtil.setMapLevel(mBaiduMap, centor, mapLevel);
        mPoiSearch = PoiSearch.newInstance();
        // Both search objects must be created and given this listener before any search button
        // press, and onDestroy releases them.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        // Must run here, because setKeyListVisible and setBtnSearchName use keyAddrListView and
        // can fire once the first results arrive.
        initKeyAddrListView();
    }

    @Override
    protected void initData() {
        tv_city.setText(MyApplication.getInstance().getCurrentCity());
        // An empty id requests the top-level province list; its callback then loads the first
        // province's cities by itself.
        queryArea(provinceId, true);
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_search:
                // The label decides the action: setKeyListVisible sets it to "取消" whenever a panel
                // is shown, and setBtnSearchName puts back "搜索" (search).
                if ("取消".equals(btn_search.getText().toString())) {
                    setBtnSearchName();
                } else {
                    String key = et_key.getText().toString();
                    if (TextUtils.isEmpty(tv_city.getText().toString())) {
                        ToastUtils.showShort("请选择城市");
                        return;
                    }
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.showShort("请输入查询地点");
                        return;
                    }
                    String cityStr = tv_city.getText().toString();
                    // Both requests use the city label, and cityLimit(true) keeps POI hits inside
                    // that city. Only the POI result fills the list; the suggestion result is only
                    // logged.
                    mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .city(cityStr).keyword(key).pageNum(mLoadIndex).cityLimit(true).scope(1));
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().city(cityStr).keyword(key));
                }
                break;
            case R.id.iv_go_loc_point:
                toLocPoint();
                break;
            case R.id.tv_city:
                setKeyListVisible(false);
                break;
        }
    }

    private void toLocPoint() {
        double lon = MyApplication.getInstance().getdLon();
        double lat = MyApplication.getInstance().getdLat();
        // The map is cleared before the check, so old markers go away even when there is no fix
        // yet.
        mBaiduMap.clear();
        // A longitude or latitude of exactly 0 is treated as "location not known yet".
        if (centor == null || lon == 0 || lat == 0) {
            ToastUtils.showShort("还在定位中，请稍后！");
            return;
        }
        // The view re-centres on the device fix, where the marker also goes.
        LatLng dd = new LatLng(lat, lon);
        OpeartUtil.setMapLevel(mBaiduMap, dd, mapLevel);
        MapUtil.addMark(mBaiduMap, R.mipmap.point_cur_loc, dd, 1);
        // Swaps the button icon to the centred state; picking a city swaps it back to the
        // not-centred one.
        goLocPointIv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.cur_loc_center));
    }

    /**
     * Shows either the search-result list (true) or the province/city picker (false), never both.
     * Either way the button becomes "取消", so the next press closes the panel.
     */
    private void setKeyListVisible(boolean isVisible) {
        if (isVisible) {
            ll_province_city.setVisibility(View.GONE);
            keyAddrListView.setVisibility(View.VISIBLE);
        } else {
            ll_province_city.setVisibility(View.VISIBLE);
            keyAddrListView.setVisibility(View.GONE);
        }
        btn_search.setText("取消");
    }

    /**
     * Called twice in a row at start: once with isParent true for the provinces, then again from
     * its own callback with the first province's id and isParent false. A province tap repeats
     * only the second step.
     */
    private void queryArea(String pro, boolean isParent) {
        this.isParent = isParent;
        provinceId = pro;
        dialog.show();
        commitViewModel.queryArea(userInfo.getToken(), provinceId)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        // This reads the argument captured for this call, not the field. Each
                        // reply therefore goes to the list that matches its own request, even if a
                        // later call has changed the field.
                        if (isParent) {
                            parentList = (ArrayList<Map<String, String>>) c;
                            // With no provinces, no city request is made and the picker is never
                            // built.
                            if (!EmptyUtil.isEmpty(parentList)) {
                                queryArea(parentList.get(0).get("id"), false);
                            }
                        } else {
                            childList = (ArrayList<Map<String, String>>) c;
                            // Recreates both adapters with the stored curProvincePosition. This is
                            // how a province tap shows its cities once the reply arrives.
                            initProvinceAndCityListView();
                        }
                    }
                });
    }

    private void initKeyAddrListView() {
        keyAddrAdapter = new KeyAddrAdapter(this);
        keyAddrListView = findViewById(R.id.refresh_list_search_addr);
        keyAddrListView.setLayoutManager(new LinearLayoutManager(this));
        keyAddrListView.setAdapter(keyAddrAdapter);

        keyAddrAdapter.setOnClickLinser(new CommitemOnClickLinser() {
            @Override
            public void oncheck(int pos, Object o) {
                keyAddrAdapter.setCheckPos(pos);
                // pos indexes mAllPoi, which onGetPoiResult gave to this adapter, so the entry
                // matches the row the user sees.
                PoiInfo info = mAllPoi.get(pos);
                Intent intent = new Intent();
                // Coordinates are passed through OpeartUtil.saveSixLengs before being put in the
                // result Intent next to the POI address; the caller reads the "lon", "lat" and
                // "addr" keys.
                intent.putExtra("lon", OpeartUtil.saveSixLengs(info.getLocation().longitude));
                intent.putExtra("lat", OpeartUtil.saveSixLengs(info.getLocation().latitude));
                intent.putExtra("addr", info.address);
                LogUtil.d("info " + info.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initProvinceAndCityListView() {
        mLeft = findViewById(R.id.lv_left);
        mRight = findViewById(R.id.lv_right);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mLeft.setLayoutManager(layoutManager);
        leftBaseQuickAdapter = new LeftBaseQuickAdapter(this);
        mLeft.setAdapter(leftBaseQuickAdapter);
        leftBaseQuickAdapter.setCurProvincePosition(curProvincePosition);
        leftBaseQuickAdapter.setMapList(parentList);
        LinearLayoutManager rlayoutManager = new LinearLayoutManager(this);
        rlayoutManager.setSmoothScrollbarEnabled(true);
        rlayoutManager.setAutoMeasureEnabled(true);
        mRight.setLayoutManager(rlayoutManager);
        rightBaseQuickAdapter = new RightBaseQuickAdapter(this);
        mRight.setAdapter(rightBaseQuickAdapter);
        rightBaseQuickAdapter.setChildList(childList);

        leftBaseQuickAdapter.setOnClickLinser(new CommitemOnClickLinser() {  //给左侧RecyclerView的适配器添加监听
            @Override
            public void oncheck(int pos, Object o) {
                curProvincePosition = pos;
                leftBaseQuickAdapter.setCurProvincePosition(curProvincePosition);
                // Only the province id changes here. The right column keeps its old rows until the
                // queryArea reply rebuilds the picker, so the notifyDataSetChanged that follows
                // redraws the old city list.
                provinceId = parentList.get(pos).get("id");
                queryArea(provinceId, false);
                rightBaseQuickAdapter.notifyDataSetChanged();
            }
        });

        rightBaseQuickAdapter.setOnClickLinser(new CommitemOnClickLinser() {  //给右侧RecyclerView的适配器添加监听
            @Override
            public void oncheck(int pos, Object o) {
                // The city name drives three things: the geocoding lookup, the label that later
                // searches are limited to, and closing the picker.
                cityName = childList.get(pos).get("name");
                getLatAndLng(cityName);
                tv_city.setText(cityName);
                setBtnSearchName();
                goLocPointIv.setImageDrawable(ContextCompat.getDrawable(SearchLocationNewActivity.this, R.mipmap.cur_loc_no_center));
            }
        });
    }

    /**
     * Hides both panels and restores the search label, so the next press runs a search again.
     */
    private void setBtnSearchName() {
        ll_province_city.setVisibility(View.GONE);
        keyAddrListView.setVisibility(View.GONE);
        btn_search.setText("搜索");
    }

    /**
     * 根据地址获取经纬度
     */
    public void getLatAndLng(String cityName) {
        SearchLocationNewActivity activity = this;
        // getFromLocationName is a blocking lookup, so it runs on its own thread. If it throws
        // IOException, the stack trace is printed and the map stays where it was.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(activity, Locale.CHINA);
                try {
                    // 取得地址相对应的经纬度，最多获取5个
                    List<Address> addressList = geocoder.getFromLocationName(cityName, 5);
                    // Up to five matches can come back; only the first one is used. An empty list
                    // leaves the map unchanged.
                    if (addressList.size() > 0) {
                        Address address = addressList.get(0);
                        double latitude = address.getLatitude();
                        double longitude = address.getLongitude();
                        String mSelectProvince = address.getAdminArea();
                        String mSelectArea = address.getSubLocality();
                        LogUtil.d(" latitude " + latitude + "\n" + longitude + "\n" + mSelectProvince + "\n" + mSelectArea);

                        centor = new LatLng(latitude, longitude);
                        // Zooms out to 11.5, wider than the 13.5 used for the device location, to
                        // frame a whole city.
                        OpeartUtil.setMapLevel(mBaiduMap, centor, 11.5f);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public void onGetPoiResult(PoiResult result) {
        // No result at all: the page is reset, the map is cleared and the province/city picker is
        // shown again.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            mLoadIndex = 0;
            mBaiduMap.clear();
            setKeyListVisible(false);
            ToastUtils.showShort("未找到结果");
            return;
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            setKeyListVisible(true);
            mBaiduMap.clear();
            // The assignment inside the test stores the result list before checking it. An empty
            // or missing list is swapped for a new empty list, so the adapter and the click
            // handler still share one list.
            if (!EmptyUtil.isEmpty(mAllPoi = result.getAllPoi())) {
                keyAddrAdapter.setmAllPoi(mAllPoi);
            } else {
                mAllPoi = new ArrayList<>();
                keyAddrAdapter.setmAllPoi(mAllPoi);
                ToastUtils.showShort("未找到结果");
            }
            return;
        }
        else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            //当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // Each suggested city is followed by a comma. For example, cities A and B give the
            // message "在A,B,找到结果" ("found in A,B,"). Other error codes fall through without any
            // message.
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            ToastUtils.showShort(strInfo);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        LogUtil.d("" + poiDetailResult.toString());
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
        LogUtil.d("" + poiDetailSearchResult.toString());
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        LogUtil.d("" + poiIndoorResult.toString());
    }

    /**
     * Suggestion requests are sent with every search, but their results are only logged.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        LogUtil.d("" + suggestionResult.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both Baidu search instances and the map view. These objects were created in
        // initView, which must have run before this point.
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        mBaiduMap.clear();
        mapView.onDestroy();
    }
}
