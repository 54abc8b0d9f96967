/*
 * Lets the user edit a nickname and a home city, where the city comes from a picker fed by a
 * province list in the app assets. initViews sends message 1 to a main-thread handler. On that
 * first message the handler starts a background thread that parses province.json into provinces
 * and per-province city-name lists, then sends message 2 to set dataParsed. Until that flag is
 * set, tapping the city field only shows a waiting toast; after that it opens a two-level picker
 * whose choice is written into the city field. The confirm button copies both fields into a
 * UserInfo object.
 */
package com.soldelio.pocket.ui.user.activities;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.pickerview.OptionsPickerView;
import com.soldelio.pocket.R;
import com.soldelio.pocket.model.user.Province;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseActivity;
import com.soldelio.pocket.util.AssetUtil;
import com.soldelio.pocket.util.DisplayUtils;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.web.sdk.user.UserInfo;
import com.soldelio.web.sdk.service.UserService;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 个人信息修改
 */
public class ModifyProfileActivity extends BaseActivity {

    private static String userIdKey = "FIELD_USER_ID";

    @BindView(R.id.et_return_city)
    EditText etReturnCity;

    UserService userService;

    String selectedCity;


    @BindView(R.id.tv_confirm_change)
    TextView tvConfirmChange;


    @BindView(R.id.et_nickname)
    EditText etNickname;
    private String nickname;

    private Context context;
    /**
     * Written by the parse thread and read by the picker; clicks read it only after dataParsed is
     * set, which happens after the list is assigned.
     */
    private ArrayList<Province> provinces = new ArrayList<>();
    /**
     * Entry i holds the city names of provinces.get(i), so the picker's province index selects a
     * row here and its city index selects a name within that row.
     */
    ArrayList<ArrayList<String>> cities = new ArrayList<>();
    /**
     * 城市数据是否已经解析完毕
     */
    private boolean dataParsed = false;

    /**
     * Stays null until the first message 1; checking it keeps a later message 1 from starting a
     * second parse.
     */
    private Thread parseThread;

    /**
     * Created along with the activity, so handleMessage runs on that thread's looper; the parse
     * thread uses this handler to report back.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //解析数据
                    if (parseThread == null) { //懒加载启动
                        parseThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The whole asset is read into a string before parsing; if parsing
                                // stops early, the provinces collected so far are still used.
                                ArrayList<Province> provinces = parseProvinces(new AssetUtil().readAssetText(ModifyProfileActivity.this, "province.json"));
                                ModifyProfileActivity.this.provinces = provinces;
                                // Example: two provinces with three cities and one city give
                                // cities = [[c1, c2, c3], [c4]], matching the picker's two levels.
                                for (int i = 0; i < provinces.size(); i++) {//遍历省份
                                    ArrayList<String> city = new ArrayList<>();
                                    for (int c = 0; c < provinces.get(i).cities.size(); c++) { //该省的城市列表（第二级）
                                        city.add(provinces.get(i).cities.get(c).name);
                                        ArrayList<String> citys_district = new ArrayList<>(); //第三极
                                        if (provinces.get(i).cities.get(c).districts == null
                                                || provinces.get(i).cities.get(c).districts.size() == 0) { //添加城市或地区为空，并退出待下次遍历
                                            citys_district.add("");
                                            continue;
                                        } else {
                                            for (int d = 0; d < provinces.get(i).cities.get(c).districts.size(); d++) { //该城市对应地区所有数据
                                                String districtName = provinces.get(i).cities.get(c).districts.get(d);
                                                citys_district.add(districtName); //添加该城市所有地区数据
                                            }
                                        }
                                    }
                                    // Added once per province even when that province has no
                                    // cities, keeping cities aligned by index with provinces.
                                    cities.add(city);
                                }
                                // Sent only after both lists are filled, so when message 2 sets
                                // dataParsed the picker data is complete.
                                handler.sendEmptyMessage(2);
                            }
                        });
                        parseThread.start();
                    }
                    break;

                case 2: //解析完成
                    dataParsed = true;
                    break;

                case 3: //解析失败
                    break;
            }
        }

    };

    /**
     * Each array element is turned back into a JSON string and mapped to Province by Gson. Any
     * exception stops the loop, posts message 3, and returns the provinces parsed before it; text
     * that is not a JSON array gives an empty list.
     */
    private ArrayList<Province> parseProvinces(String json) {
        ArrayList<Province> provinceList = new ArrayList<>();

        try {
            JSONArray data = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                Province entity = gson.fromJson(data.optJSONObject(i).toString(), Province.class);
                provinceList.add(entity);
            }

        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(3);
        }

        return provinceList;
    }


    /**
     * Builds an explicit intent for this activity through IntentBuilder, using the caller's
     * context, and starts it without extras.
     */
    public static void launch(Context context){
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        context.startActivity(builder.target(ModifyProfileActivity.class).intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_modify_profile;
    }

    @Override
    public final void initViews() {
        super.initViews();
        this.context = this;
        // Starts the lazy parse as soon as the views exist, so parsing runs while the screen is
        // already shown.
        handler.sendEmptyMessage(1);
        userService = ApiServices.createUserService();

        titleBar.getCenterTextView().setText(R.string.actionbar_title_my_information);
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ModifyProfileActivity.this.onBackPressed();
            }
        });
    }



    @Override
    public final void initData() {
        super.initData();
    }


    @OnClick({R.id.title_layout, R.id.ll_return_location, R.id.et_return_city, R.id.tv_confirm_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_return_city:
            case R.id.ll_return_location:

                // Keeps the picker from opening before the lists exist; only message 2 sets the
                // flag.
                if (dataParsed == true) {
                    // Hides the soft keyboard for the currently focused view before the picker is
                    // shown.
                    DisplayUtils.hideKeyboard(getCurrentFocus());
                    OptionsPickerView.Builder optionsPickerBuilder = new OptionsPickerView.Builder(
                            ModifyProfileActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int province, int city, int district) {
                            selectedCity = cities.get(province).get(city);
                            etReturnCity.setText(selectedCity);
                        }
                    });
                    optionsPickerBuilder.setTitleText("城市选择");
                    optionsPickerBuilder.setDividerColor(DisplayUtils.getColor(getResources(), R.color.text_desc_color));
                    optionsPickerBuilder.setTextColorCenter(DisplayUtils.getColor(getResources(), R.color.main_black));
                    optionsPickerBuilder.setSubmitColor(DisplayUtils.getColor(getResources(), R.color.main_green));
                    optionsPickerBuilder.setCancelColor(DisplayUtils.getColor(getResources(), R.color.main_green));
                    OptionsPickerView addressOptionsPickerView = optionsPickerBuilder.build();
                    // Provinces form the first column and cities the second; passing null for the
                    // third level leaves no district column.
                    addressOptionsPickerView.setPicker(provinces, cities, null);
                    addressOptionsPickerView.show();
                } else {
                    // Shown only while the parse is still running, since message 2 follows the
                    // parse even when it stopped early.
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.title_layout:
                break;
            case R.id.tv_confirm_change:
                UserInfo userInfo = new UserInfo();

                nickname = etNickname.getText().toString();
                // The field is read again so that manual edits count as well as picker choices.
                selectedCity = etReturnCity.getText().toString();

                userInfo.city = selectedCity;
                userInfo.username = nickname;

                break;
        }
    }





}
