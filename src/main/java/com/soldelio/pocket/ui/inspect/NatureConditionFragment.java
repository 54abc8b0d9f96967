/*
 * Records four natural-condition readings (temperature, rainfall, wind and water level) for one
 * route round and stores each one as a PropertyKeyValueItem in the "nature_condition" catalog.
 * onCreateView loads any items already saved for the round and creates and inserts the ones that
 * are missing. It then fills the fields and starts location updates that change `city`, which
 * weather() uses to pre-fill temperature, rainfall and wind from an online request. The
 * water-level picker and the confirm dialog both report back through onDialogResult.
 * saveInspection copies the field text into the four items, upserts them and posts event code 9.
 */
package com.soldelio.pocket.ui.inspect;

import io.reactivex.Observer;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.PropertyQueries;
import com.soldelio.pocket.core.resource.ResourcePairs;
import com.soldelio.pocket.database.greendao.dao.PropertyKeyValueItemDao;
import com.soldelio.pocket.database.greendao.entity.PropertyKeyValueItem;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.receiver.LocationHelper;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.web.sdk.weather.WeatherRequest;
import com.soldelio.web.sdk.model.export.ServerTimeResponse;
import com.soldelio.web.sdk.model.export.WeatherResponse;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 自然条件巡查
 */
public class NatureConditionFragment extends TitleBackFragment {
    /**
     * These fields are set when ButterKnife.bind runs in onCreateView and are cleared by unbind,
     * so they are null before the view exists and after it is unbound.
     */
    @BindView(R.id.et_temperature)
    EditText et_temperature;//温度
    @BindView(R.id.btn_weather_online)
    Button btnWeatherOnline;//获取实时天气
    @BindView(R.id.et_rainfall)
    EditText etRainfall;//降雨量
    @BindView(R.id.et_rainfall_memo)
    EditText etRainfallMemo;//降雨量备注
    @BindView(R.id.et_wind)
    EditText etWind;//风力风向
    @BindView(R.id.et_wind_demo)
    EditText etWindDemo;//风力风向备注
    @BindView(R.id.tv_water_level)
    TextView tvWaterLevel;//水位
    @BindView(R.id.ll_water_level)
    LinearLayout llWaterLevel;//水位选择
    @BindView(R.id.et_water_level_memo)
    EditText etWaterLevelMemo;//水位备注

    /**
     * Created once in onCreateView behind a null check, so recreating the view neither starts a
     * second client nor registers the listener twice; onDestroy unregisters it and stops it.
     */
    private LocationHelper locationHelper;

    /**
     * onCreateView reads routeData.name as the round key for querying and creating items, so this
     * must be set before the view is created or the lookup throws and is only logged.
     */
    RouteDataRound routeData;

    RxPermissions rxPermissions;

    /**
     * Each reading has a pair and an item: the pair gives the property key and its display label,
     * and the item is the stored row for that key in this round.
     */
    private ParcelablePair temperaturePair;
    private PropertyKeyValueItem temperatureItem;

    private ParcelablePair rainfallPair;
    private PropertyKeyValueItem rainfallItem;

    private ParcelablePair windPair;
    private PropertyKeyValueItem windItem;

    private ParcelablePair waterLevelPair;
    private PropertyKeyValueItem waterLevelItem;

    /**
     * Created on the first tap of the water-level row and reused after that.
     */
    private PairPickerDialog waterLevelDialog;

    /**
     * Used as a switch case label in onDialogResult, which works because a final field with a
     * constant initializer is a compile-time constant; it must stay different from the confirm
     * dialog's 115.
     */
    private final int waterLevelRequestCode = 5;

    private PropertyKeyValueItemDao propertyDao;

    /**
     *根据经纬度获取定位信息需要的存储对象
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeServerError
                    && bdLocation.getCity() != null) {
                city = bdLocation.getCity();
            }
        }
    };

    /**
     * 默认的城市信息
     */
    private String city="北京";

    /**
     * Requested at runtime on API 23 and above; older platforms grant them at install time.
     */
    private String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    public final int loadData() {
        return 0;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_nature_condition_gb;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // Every step here is inside one catch, so if DAO lookup or the permission request throws,
        // setHasOptionsMenu is skipped and the menu never appears.
        try {
            super.onCreate(bundle);
            this.propertyDao = PocketHub.getEntityDao(context).propertyDao;

            this.rxPermissions = new RxPermissions(this.getActivity());
            if (Build.VERSION.SDK_INT >= 23){
                rxPermissions.request(locationPermissions)
                        .subscribe(new Observer() {
                            @Override
                            public void onNext(Object granted) {
                                // RxPermissions.request emits one combined result, which is true
                                // only when every requested permission was granted.
                                if (!(Boolean) granted) {
                                    ToastUtils.showLong("请在-应用设置-权限-中，允许手机定位权限权限");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log2.logException(e);

                                ToastUtils.showLong("申请手机定位权限异常");
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            }
                        });
            }

            setHasOptionsMenu(true);
        }catch (Exception e){
            Log2.logException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated outside the try so that the layout is still returned even if
        // binding or loading fails later.
        View view = inflater.inflate(getLayoutResId(), container, false);
        try {
            ButterKnife.bind(this, view);


            temperaturePair = ParcelablePair.of("temperature", getString(R.string.pit_temperature));
            rainfallPair = ParcelablePair.of("rainfall", getString(R.string.pit_rainfall));
            windPair = ParcelablePair.of("wind", getString(R.string.pit_wind));
            waterLevelPair = ParcelablePair.of("water_level", getString(R.string.pit_water_level));

            // Matches the items for this round by catalog and round name. Any match sets editable
            // to false, which makes the apply button ask for confirmation and shows the forward
            // button. If a key appears twice, the later item wins.
            List<PropertyKeyValueItem> items = PropertyQueries.findByKeyAndValue(this.propertyDao,
                    "nature_condition", routeData.name);
            for (PropertyKeyValueItem item: items){
                if (item.propertyKey.equals(temperaturePair.key)){
                    editable = false;
                    this.temperatureItem = item;
                }

                else if (item.propertyKey.equals(rainfallPair.key)){
                    editable = false;
                    this.rainfallItem = item;
                }

                else if (item.propertyKey.equals(windPair.key)){
                    editable = false;
                    this.windItem = item;
                }

                else if (item.propertyKey.equals(waterLevelPair.key)){
                    editable = false;
                    this.waterLevelItem = item;
                }
            }

            // All items created in this pass share one timestamp.
            Date utcNow  = new Date();
            // A missing item is stored right away so it gets an id; later saves with
            // insertOrReplace then update that same row instead of adding a new one.
            if (temperatureItem == null){
                temperatureItem = new PropertyKeyValueItem();
                temperatureItem.clientId = UUID.randomUUID().toString();
                temperatureItem.catalog = "nature_condition";
                temperatureItem.createDate = utcNow;
                temperatureItem.propertyKey = temperaturePair.key;
                temperatureItem.propertyKeyName = temperaturePair.value;
                temperatureItem.routeDataRoundClientId = this.routeData.name;
                temperatureItem.id = this.propertyDao.insertOrReplace(temperatureItem);
            }
            if (temperatureItem.propertyValueName != null){
                et_temperature.setText(temperatureItem.propertyValueName);
            }

            if (rainfallItem == null){
                rainfallItem = new PropertyKeyValueItem();
                rainfallItem.clientId = UUID.randomUUID().toString();
                rainfallItem.catalog = "nature_condition";
                rainfallItem.createDate = utcNow;
                rainfallItem.propertyKey = rainfallPair.key;
                rainfallItem.propertyKeyName = rainfallPair.value;
                rainfallItem.routeDataRoundClientId = this.routeData.name;
                rainfallItem.id = this.propertyDao.insert(rainfallItem);
            }
            if (rainfallItem.propertyValueName != null){
                etRainfall.setText(rainfallItem.propertyValueName);
                if (rainfallItem.memo != null){
                    etRainfallMemo.setText(rainfallItem.memo);
                }
            }

            if (windItem == null){
                windItem = new PropertyKeyValueItem();
                windItem.clientId = UUID.randomUUID().toString();
                windItem.catalog = "nature_condition";
                windItem.createDate = utcNow;
                windItem.propertyKey = windPair.key;
                windItem.propertyKeyName = windPair.value;
                windItem.routeDataRoundClientId = this.routeData.name;
                windItem.id = this.propertyDao.insert(windItem);
            }
            if (windItem.propertyValueName != null){
                etWind.setText(windItem.propertyValueName);
                if (windItem.memo != null){
                    etWindDemo.setText(windItem.memo);
                }
            }

            if (waterLevelItem == null){
                waterLevelItem = new PropertyKeyValueItem();
                waterLevelItem.clientId = UUID.randomUUID().toString();
                waterLevelItem.catalog = "nature_condition";
                waterLevelItem.createDate = utcNow;
                waterLevelItem.propertyKey = waterLevelPair.key;
                waterLevelItem.propertyKeyName = waterLevelPair.value;
                waterLevelItem.routeDataRoundClientId = this.routeData.name;

                // A new water-level item starts with a pair taken from R.array.water_level_types;
                // if none is returned, the value and label stay null and the label view is not
                // set.
                ParcelablePair pair = ResourcePairs.getPairFromArray(getContext(), R.array.water_level_types);
                if (pair != null){
                    waterLevelItem.propertyValue = pair.key;
                    waterLevelItem.propertyValueName = pair.value;
                }

                waterLevelItem.id = this.propertyDao.insert(waterLevelItem);
            }
            if (waterLevelItem.propertyValueName != null){
                tvWaterLevel.setText(waterLevelItem.propertyValueName);
                if (waterLevelItem.memo != null){
                    etWaterLevelMemo.setText(waterLevelItem.memo);
                }
            }

            // Registers the listener first and then applies the helper's default option, stopping
            // the client beforehand if it is running, so the option is in place when start() is
            // called.
            if (locationHelper == null) {
                locationHelper = new LocationHelper(getContext());
                LocationHelper helper = locationHelper;
                BDLocationListener listener = locationListener;
                if (listener != null) {
                    helper.client.registerLocationListener(listener);
                }
                LocationClientOption option = locationHelper.getDefaultOption();
                LocationHelper optionHelper = locationHelper;
                if (option != null) {
                    // 更换定位参数前先停止正在进行的定位
                    if (optionHelper.client.isStarted()) {
                        optionHelper.client.stop();
                    }
                    optionHelper.option = option;
                    optionHelper.client.setLocOption(option);
                }
                locationHelper.start();
            }

            // Weather is fetched automatically only when temperature has no stored value, so a
            // reading entered earlier is not overwritten when the screen opens.
            if (temperatureItem.propertyValueName == null){
                weather();
            }
        }catch (Exception e){
            Log2.logException(e);
        }

        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.activity_inspect, menu);
        // The forward item is shown only when the round already had saved items; apply is always
        // shown.
        if (!editable) {
            menu.findItem(R.id.m_forward).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.findItem(R.id.m_apply).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Forward posts event 9 without saving. Apply saves at once on a fresh round. When data
        // already exists, apply opens a confirm dialog with request code 115, and only an OK
        // result from it, handled in onDialogResult, leads to a save.
        switch (item.getItemId()){
            case R.id.m_forward:
                EventPoster.postCodeWithData(9, null);
                break;
            case R.id.m_apply:
                if(editable){
                    this.saveInspection();
                }else {
                    ConfirmDialog.show(getActivity(), 115,
                            getString(R.string.confirm_prompt_title),
                            getString(R.string.pit_update_inspect));
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Starts as true and is set to false only by the item lookup in onCreateView.
     */
    Boolean editable=true;

    @OnClick(R.id.ll_water_level)
    void waterLevel(){
        try {

            if (waterLevelDialog == null) {
                waterLevelDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), waterLevelRequestCode,
                        R.array.water_level_types);
            }

            // The current choice is preselected only when both key and label are known; otherwise
            // the picker opens with nothing selected.
            if (waterLevelItem != null && waterLevelItem.propertyValue != null && waterLevelItem.propertyValueName != null) {
                waterLevelDialog.show(ParcelablePair.of(waterLevelItem.propertyValue, waterLevelItem.propertyValueName));
            } else {
                waterLevelDialog.show(null);
            }
        }catch (Exception e){
            Log2.logException(e);
        }
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {

            // A cancelled or failed dialog result is ignored for every request code.
            if (Activity.RESULT_OK != resultCode) {
                return;
            }

            try {
                switch (requestCode) {

                    case waterLevelRequestCode:
                        ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(data);
                        if (pair != null) {
                            // The choice updates only the in-memory item and the label. The
                            // database is written later, when saveInspection reads tvWaterLevel
                            // again.
                            waterLevelItem.createDate = new Date();
                            waterLevelItem.propertyValue = pair.key;
                            waterLevelItem.propertyValueName = pair.value;

                            tvWaterLevel.setText(waterLevelItem.propertyValueName);
                        }

                        break;
                    case 115:
                        saveInspection();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log2.logException(e);
            }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (locationHelper != null) {
                LocationHelper helper = locationHelper;
                BDLocationListener listener = locationListener;
                if (listener != null) {
                    // The listener is unregistered before the client stops, so no location
                    // callback reaches the fragment after it is destroyed.
                    helper.client.unRegisterLocationListener(listener);
                }
                locationHelper.stop();
            }
        }catch (Exception e){
            Log2.logException(e);
        }
    }

    @OnClick(R.id.btn_weather_online)
    public void weather() {

        // The request needs a city and a connection; if either is missing, a toast is shown and
        // nothing is sent.
        if (city == null||city.equals("")){
            ToastUtils.showLong("定位失败，不能获取实况天气");
            return;
        }
        if(!NetworkUtils.isConnected()){
            ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
            return;
        }

        // The request runs on the io scheduler and delivers on the main thread, because onNext
        // writes to views.
        new WeatherRequest(city,"YOUR_WEATHER_API_KEY")
                .execute()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer(){

                    @Override
                    public void onNext(Object result) {
                        WeatherResponse response = (WeatherResponse) result;
                        if (response == null) return;
                        try {
                            // Only the first weather entry is used; an empty list or a missing
                            // serverTime leaves every field unchanged.
                            if (response.weatherList == null || response.weatherList.size() == 0)return;

                            if (response.weatherList.get(0).serverTime == null)return;

                            ServerTimeResponse weather = response.weatherList.get(0);
                            if (weather == null)  return;

                            // Fields and items change only in memory. Rainfall keeps its value and
                            // text apart, while temperature and wind use the same string for both.
                            // saveInspection later overwrites value and name from the field text.
                            if (temperatureItem != null) {
                                et_temperature.setText(weather.serverTime.temperature);

                                temperatureItem.propertyValue = weather.serverTime.temperature;
                                temperatureItem.propertyValueName = weather.serverTime.temperature;
                            }

                            if (rainfallItem != null) {
                                etRainfall.setText(weather.serverTime.rainfall.text);

                                rainfallItem.propertyValue = weather.serverTime.rainfall.value;
                                rainfallItem.propertyValueName = weather.serverTime.rainfall.text;
                            }

                            if (windItem != null) {
                                etWind.setText(weather.serverTime.wind.text);

                                windItem.propertyValue = weather.serverTime.wind.text;
                                windItem.propertyValueName = weather.serverTime.wind.text;
                            }

                        }catch (Exception e){
                            Log2.logException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log2.logException(e);

                        ToastUtils.showLong("获取实况天气失败");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }
                });
    }


    /**
     * Sets each item's value and name to the same trimmed field text (an empty field stores an
     * empty string), gives all four items one timestamp and upserts them in order. If any step
     * throws, the earlier upserts stay and event 9 is not posted.
     */
    private void saveInspection(){
        Date utcNow = new Date();
        try {
            if (temperatureItem != null) {
                temperatureItem.propertyValue = et_temperature.getText().toString().trim();
                temperatureItem.propertyValueName = et_temperature.getText().toString().trim();
                temperatureItem.createDate = utcNow;

                this.propertyDao.insertOrReplace(temperatureItem);
            }

            if (rainfallItem != null) {
                rainfallItem.propertyValue = etRainfall.getText().toString().trim();
                rainfallItem.propertyValueName = etRainfall.getText().toString().trim();
                rainfallItem.createDate = utcNow;
                rainfallItem.memo = etRainfallMemo.getText().toString().trim();

                this.propertyDao.insertOrReplace(rainfallItem);
            }

            if (windItem != null) {
                windItem.propertyValue = etWind.getText().toString().trim();
                windItem.propertyValueName = etWind.getText().toString().trim();
                windItem.createDate = utcNow;
                windItem.memo = etWindDemo.getText().toString().trim();

                this.propertyDao.insertOrReplace(windItem);
            }

            if (waterLevelItem != null) {
                waterLevelItem.propertyValue = tvWaterLevel.getText().toString().trim();
                waterLevelItem.propertyValueName = tvWaterLevel.getText().toString().trim();
                waterLevelItem.createDate = utcNow;
                waterLevelItem.memo = etWaterLevelMemo.getText().toString().trim();

                this.propertyDao.insertOrReplace(waterLevelItem);
            }
            EventPoster.postCodeWithData(9, null);
        }catch (Exception e){
            Log2.logException(e);
        }
    }

}
