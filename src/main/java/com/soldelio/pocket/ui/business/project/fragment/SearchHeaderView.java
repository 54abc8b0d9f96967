/*
 * Map POI search header. It inflates its layout, feeds keyword autocomplete from a suggestion
 * search, and wires three buttons for a city search, a nearby search and a box search. Each button
 * records searchType before sending its request. Results arrive later in onGetPoiResult, which
 * draws the POI markers and uses searchType to add either a circle or a ground image. Tapping a
 * marker requests that POI's details, which are shown as toasts. Both search clients are destroyed
 * on detach and recreated on attach.
 */
package com.soldelio.pocket.ui.business.project.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图POI检索头部视图：城市内、周边、区域检索及关键字建议
 */
public class SearchHeaderView extends LinearLayout implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

    private EditText cityInput;
    private AutoCompleteTextView searchKeyInput;
    private LinearLayout dxLayout;
    private Button searchButton;
    private Button searchNearbyButton;
    private Button searchBoundButton;
    private Button closeButton;

    private BaiduMap baiduMap;
    private PoiSearch poiSearch = null;
    private SuggestionSearch suggestionSearch = null;
    /**
     * 1 means city search, 2 nearby search, 3 box search. It is set by the button handlers and
     * read by onGetPoiResult to choose the extra overlay.
     */
    private int searchType = 0;   // 搜索的类型，在显示时区分
    /**
     * Never changed in this class, so the city and nearby searches ask for page 0. The box search
     * does not pass a page.
     */
    private int pageNum = 0;

    private ArrayAdapter<String> suggestAdapter = null;

    /**
     * Fixed search areas. The nearby search and its drawn circle share this center and radius, and
     * the box search and its ground image share searchBounds.
     */
    private LatLng nearbyCenter = new LatLng(39.752309, 116.293783);
    private int nearbyRadius = 1000;
    private LatLng boundSouthWest = new LatLng(39.92235, 116.380338);
    private LatLng boundNorthEast = new LatLng(39.947246, 116.414977);
    /**
     * Smallest box that includes both corner points.
     */
    private LatLngBounds searchBounds = new LatLngBounds.Builder().include(boundSouthWest).include(boundNorthEast).build();

    public EditText getCity() {
        return cityInput;
    }

    public AutoCompleteTextView getSearchkey() {
        return searchKeyInput;
    }

    public Button getSearch() {
        return searchButton;
    }

    public Button getSearchNearby() {
        return searchNearbyButton;
    }

    public Button getSearchBound() {
        return searchBoundButton;
    }

    public Button getBtnClose(){
        return closeButton;
    }

    public SearchHeaderView(Context context, BaiduMap map) {
        super(context);
        // The layout is inflated directly into this view (attachToRoot true), so findViewById
        // below finds its children.
        LayoutInflater.from(context).inflate(R.layout.ref_search_view, this, true);

        cityInput = (EditText) findViewById(R.id.city);
        searchKeyInput = (AutoCompleteTextView) findViewById(R.id.searchkey);
        dxLayout = (LinearLayout) findViewById(R.id.ll_dx);
        searchButton = (Button) findViewById(R.id.search);
        searchNearbyButton = (Button) findViewById(R.id.searchNearby);
        searchBoundButton = (Button) findViewById(R.id.searchBound);
        closeButton = (Button) findViewById(R.id.btn_close);

        // 初始化建议搜索模块，注册建议搜索事件监听
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        // 初始化搜索模块，注册事件监听
        suggestAdapter = new ArrayAdapter<String>(this.getContext(),
                R.layout.simple_dropdown);

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        this.getSearchkey().setAdapter(suggestAdapter);
        this.getSearchkey()
                .setThreshold(1);
        this.getSearchkey()
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        // Empty text, or a client already destroyed by onDetachedFromWindow, sends
                        // no request.
                        if (s.length() <= 0 || suggestionSearch == null) {
                            return;
                        }

                        // The city field's text limits the suggestions, which arrive in
                        // onGetSuggestionResult.
                        String city = SearchHeaderView.this.getCity()
                                .getText().toString();
                        /**
                         * 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
                         */
                        suggestionSearch
                                .requestSuggestion((new SuggestionSearchOption())
                                        .keyword(s.toString()).city(city));
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
        getSearch().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Recorded before the request so onGetPoiResult draws no extra overlay for this
                // search type.
                searchType = 1;

                String city = getCity().getText().toString();
                String keyword = getSearchkey().getText().toString();
                /**
                 * 以下查询内实用POI搜索服务
                 */
                poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(pageNum).scope(1));
            }
        });

        getSearchNearby().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                searchType = 2;
                LatLng center = nearbyCenter;

                /**
                 * 以下查询内实用POI搜索服务
                 *
                 */
                PoiNearbySearchOption option = new PoiNearbySearchOption();
                option.keyword(getSearchkey().getText().toString());
                // Results are ordered from nearest to farthest from the center.
                option.sortType(PoiSortType.distance_from_near_to_far);
                option.location(center);
                option.radius(nearbyRadius);
                option.pageNum(pageNum);
                option.scope(1);

                poiSearch.searchNearby(option);
            }
        });

        getSearchBound().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                searchType = 3;
                LatLngBounds bounds = searchBounds;
                /**
                 * 以下查询内实用POI搜索服务
                 */
                poiSearch.searchInBound(new PoiBoundSearchOption()
                        .bound(bounds)
                        .keyword(getSearchkey().getText().toString())
                        .scope(1));
            }
        });
        this.baiduMap = map;
    }

    @Override
    protected void onAttachedToWindow() {
        // On first attach both clients already exist from the constructor. This only rebuilds them
        // after a detach has destroyed and nulled them.
        super.onAttachedToWindow();
        if (suggestionSearch == null) {
            suggestionSearch = SuggestionSearch.newInstance();
            suggestionSearch.setOnGetSuggestionResultListener(this);
        }
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The clients are nulled after destroy so the text watcher and the next attach can see
        // they are gone.
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
            suggestionSearch = null;
        }
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // 获取POI检索结果
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtils.showLong("未找到结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // clear removes every overlay, including the previous circle or ground image, before
            // the new markers are added.
            baiduMap.clear();
            PoiOverlay overlay = new PoiClickOverlay(baiduMap);
            // The overlay becomes the marker click listener, so taps reach
            // PoiClickOverlay.onPoiClick.
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result);
            overlay.addToMap();
            overlay.zoomToSpan();

            switch( searchType ) {
                case 2:
                    // For example, after the nearby button, a center marker and a circle of radius
                    // 1000 around nearbyCenter are drawn on top of the POI markers. For a box
                    // search, showBound recenters the map after zoomToSpan.
                    showNearbyArea(nearbyCenter,nearbyRadius);
                    break;
                case 3:
                    showBound(searchBounds);
                    break;
                default:
                    break;
            }

            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // For cities A and B the toast reads "在A,B,找到结果", with the comma after the last city
            // kept.
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            ToastUtils.showLong(strInfo);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showLong("抱歉，未找到结果");
        } else {
            ToastUtils.showLong(result.getName() + ": " + result.getAddress());
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult result) {
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showLong("抱歉，未找到结果");
        } else {
            List<PoiDetailInfo> poiDetailInfoList = result.getPoiDetailInfoList();
            if (null == poiDetailInfoList || poiDetailInfoList.isEmpty()) {
                ToastUtils.showLong("抱歉，检索结果为空");
                return;
            }
            for (int i = 0; i < poiDetailInfoList.size(); i++) {
                PoiDetailInfo poiDetailInfo = poiDetailInfoList.get(i);
                if (null != poiDetailInfo) {
                    ToastUtils.showLong(poiDetailInfo.getName() + ": " + poiDetailInfo.getAddress());
                }
            }
        }
    }

    @Override
    public void onGetPoiIndoorResult( PoiIndoorResult result ) {
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        List<String> suggest = new ArrayList<String>();
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            if (info.key != null)
                suggest.add(info.key);
        }
        suggestAdapter = new ArrayAdapter<String>(this.getContext(),
                R.layout.simple_dropdown, suggest);
        this.getSearchkey().setAdapter(suggestAdapter);
        suggestAdapter.notifyDataSetChanged();
    }

    /**
     * Draws a marker icon at the center plus a filled, stroked circle with the given radius.
     */
    private void showNearbyArea( LatLng center, int radius) {
        BitmapDescriptor centerBitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_geo);
        MarkerOptions ooMarker = new MarkerOptions().position(center).icon(centerBitmap);
        baiduMap.addOverlay(ooMarker);

        OverlayOptions ooCircle = new CircleOptions().fillColor(0xCCCCCC00)
                .center(center).stroke(new Stroke(5, 0xFFFF00FF))
                .radius(radius);
        baiduMap.addOverlay(ooCircle);

    }

    /**
     * Stretches the ground image over the bounds with transparency 0.8 and zIndex 1, then moves
     * the map center to the middle of the bounds. The bitmap is recycled after the overlay is
     * added.
     */
    private void showBound( LatLngBounds bounds) {
        BitmapDescriptor bdGround = BitmapDescriptorFactory
                .fromResource(R.drawable.ground_overlay);

        OverlayOptions ooGround = new GroundOverlayOptions()
                .positionFromBounds(bounds).image(bdGround).transparency(0.8f).zIndex(1);
        baiduMap.addOverlay(ooGround);

        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(bounds.getCenter());
        baiduMap.setMapStatus(u);

        bdGround.recycle();
    }

    /**
     * An inner class, so it can reach the outer poiSearch. index is the tapped marker's position
     * in the result's POI list.
     */
    final class PoiClickOverlay extends PoiOverlay {
        PoiClickOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            PoiInfo poi = getPoiResult().getAllPoi().get(index);
            // Requests details by the POI uid; the answer is shown by onGetPoiDetailResult.
            // Returning true reports the tap as handled.
            poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poi.uid));


            return true;
        }
    }

}
