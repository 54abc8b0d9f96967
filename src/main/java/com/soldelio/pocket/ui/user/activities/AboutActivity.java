/*
 * Lets the user pick a resident city from a province/city list read from the app's assets.
 * initViews posts message 1 to the activity's handler, which starts a background thread that reads
 * province.json, parses it with Gson and fills a per-province list of city names, then posts
 * message 2 so the handler sets dataReady. initData asks the auth service for the user's stats and
 * puts the returned city in the text field. Clicking the city field or the location row opens a
 * two-column picker only once dataReady is true; otherwise a toast asks the user to wait.
 */
package com.soldelio.pocket.ui.user.activities;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.pickerview.OptionsPickerView;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.model.user.Province;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseActivity;
import com.soldelio.pocket.util.AssetUtil;
import com.soldelio.pocket.util.DisplayUtils;
import com.soldelio.web.sdk.user.UserStats;
import com.soldelio.web.sdk.service.AuthService;
import com.soldelio.web.sdk.service.UserService;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutActivity extends BaseActivity {
    private static String userIdKey = "FIELD_USER_ID";
    UserService userService;
    AuthService authService;
    /**
     * Last city chosen in the picker; only the picker callback sets it.
     */
    String selectedCity;
    @BindView(R.id.et_return_city)
    EditText etReturnCity;
    @BindView(R.id.ll_return_location)
    LinearLayout llReturnLocation;
    @BindView(R.id.tv_confirm_change)
    TextView tvConfirmChange;
    /**
     * Replaced by the loader thread with the parsed list, and used as the picker's first column.
     */
    private ArrayList<Province> provinces = new ArrayList<>();
    /**
     * Row i holds the city names of provinces.get(i), in the same order, so a picker index pair
     * (i, j) maps to cityNames.get(i).get(j). The loader thread fills it by appending, so it is
     * only complete once message 2 has arrived.
     */
    ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private Thread loadThread;
    /**
     * Set to true only by message 2 on the handler, after the loader thread has filled both lists;
     * the picker is refused until then.
     */
    private boolean dataReady = false;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity. Message 1 starts loading, message 2 marks it done, and every other value falls
     * to the default branch and is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The null check stops a repeated message 1 from starting a second loader,
                    // which would append every province's cities to cityNames again.
                    if (loadThread == null) {
                        loadThread = new Thread(new Runnable() {
                            @Override
                            public final void run() {
                                new AssetUtil();
                                // If parsing fails, parseProvinces returns whatever it parsed
                                // before the error, possibly nothing, and the loop below just runs
                                // fewer times.
                                String assetText = AssetUtil.readAssetText(AboutActivity.this, "province.json");
                                ArrayList<Province> items = parseProvinces(assetText);
                                AboutActivity.this.provinces = items;

                                for (int i = 0; i < items.size(); i++) {
                                    // Raw list of the city names of province i; it becomes row i
                                    // of cityNames.
                                    ArrayList options1Items = new ArrayList();
                                    for (int j = 0; j < items.get(i).cities.size(); j++) {
                                        String cityName = items.get(i).cities.get(j).name;
                                        options1Items.add(cityName);
                                        ArrayList<String> districtName = new ArrayList<>();
                                        if (items.get(i).cities.get(j).districts == null
                                                || items.get(i).cities.get(j).districts.size() == 0) {
                                            districtName.add("");
                                        } else {
                                            for (int k = 0; k < items.get(i).cities.get(j).districts.size(); k++) {
                                                String districtNamei = items.get(i).cities.get(j).districts.get(k);
                                                districtName.add(districtNamei);
                                            }
                                        }
                                    }
                                    cityNames.add(options1Items);
                                }
                                // The flag is set through the handler rather than here, so the
                                // change happens on the handler's thread and only after both lists
                                // are filled.
                                handler.sendEmptyMessage(2);
                            }
                        });
                        loadThread.start();
                    }
                    return;
                case 2:
                    dataReady = true;
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Parses a JSON array text into Province objects by handing each element's string form to
     * Gson. On any exception it prints the stack trace, posts message 3 (which the handler's
     * default branch ignores) and returns the entries parsed before the failure. For example, a
     * bad third element yields a two-item list, and text that is not a JSON array yields an empty
     * one.
     */
    private ArrayList<Province> parseProvinces(String jsonData) {
        ArrayList<Province> model = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(jsonData);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                Province entity = gson.fromJson(data.optJSONObject(i).toString(), Province.class);
                model.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.handler.sendEmptyMessage(3);
        }
        return model;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public final void initViews() {
        super.initViews();

        // Loading starts here. Because the picker checks dataReady, clicks that arrive during
        // loading only show a toast.
        handler.sendEmptyMessage(1);
        userService = ApiServices.createUserService();
        authService = ApiServices.createAuthService();
        titleBar.getCenterTextView().setText(R.string.text_resident_city);
        // ButterKnife's debouncing listener drops repeat taps that arrive before the first one has
        // been handled.
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });


    }


    @Override
    public final void initData() {
        super.initData();
        // Asynchronous request. On Android, Retrofit delivers the callbacks on the main thread, so
        // the callback can set the field directly.
        authService.getApiUserStatus().enqueue(new Callback<ApiResponse<UserStats>>() {
            @Override
            public void onResponse(Call<ApiResponse<UserStats>> call, Response<ApiResponse<UserStats>> response) {
                // Only a 2xx status code is treated as a reply with a body.
                if (response != null && response.isSuccessful()) {
                    // Takes the data payload of the response envelope; a null payload leaves the
                    // field unchanged.
                    UserStats userStatus = response.body().data;
                    if (userStatus == null) return;
                    etReturnCity.setText(userStatus.city);
                }
            }

            // A network failure is ignored, and the field keeps its current text.
            @Override
            public void onFailure(Call<ApiResponse<UserStats>> call, Throwable t) {

            }
        });
    }

    /**
     * Handles the four bound views. Only the city field and the location row open the picker; the
     * confirm text and the title layout fall to the default branch and do nothing.
     */
    @OnClick({R.id.et_return_city, R.id.ll_return_location, R.id.tv_confirm_change, R.id.title_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_return_city:
            case R.id.ll_return_location:
                if (dataReady) {
                    // 先隐藏一下键盘
                    DisplayUtils.hideKeyboard(getCurrentFocus());
                    OptionsPickerView.Builder optionsPickerBuilder
                            = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3) {
                            // options1 indexes both provinces and cityNames, and options2 picks
                            // the city inside that province. For example, (2, 0) takes the first
                            // city of the third province. There is no third column.
                            selectedCity = AboutActivity.this.cityNames.get(options1).get(options2);
                            etReturnCity.setText(selectedCity);

                        }
                    });
                    optionsPickerBuilder.setTitleText("城市选择");
                    optionsPickerBuilder.setDividerColor(DisplayUtils.getColor(getResources(), R.color.text_desc_color));
                    optionsPickerBuilder.setTextColorCenter(DisplayUtils.getColor(getResources(), R.color.main_black));
                    optionsPickerBuilder.setSubmitColor(DisplayUtils.getColor(getResources(), R.color.main_green));
                    optionsPickerBuilder.setCancelColor(DisplayUtils.getColor(getResources(), R.color.main_green));

                    OptionsPickerView pvOptions = optionsPickerBuilder.build();
                    // Two columns only: provinces supply the first-level labels and cityNames the
                    // second; null leaves out a third level.
                    pvOptions.setPicker(provinces, cityNames, null);
                    pvOptions.show();
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }
}
