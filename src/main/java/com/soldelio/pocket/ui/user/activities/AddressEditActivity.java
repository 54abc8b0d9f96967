/*
 * Creates or edits a postal address. The static entry points put a classify mode, and for editing
 * an Address, into the intent. initViews reads the mode and starts a background load of
 * province.json that builds three picker levels: province, city and district. Modes 0 and 2
 * prefill the phone number from the auth service, while modes 1 and 3 fill the form from the
 * passed Address. The location picker stores the chosen names, and confirmChange validates the
 * input, builds an Address and sends it through AddressService. On success it posts event code 60
 * and goes back.
 */
package com.soldelio.pocket.ui.user.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.bigkoo.pickerview.OptionsPickerView;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.user.Province;
import com.soldelio.pocket.network.ApiClient;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.ui.notice.NoticeInfo;
import com.soldelio.pocket.ui.notice.NoticeManager;
import com.soldelio.pocket.util.AssetUtil;
import com.soldelio.pocket.util.DisplayUtils;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.web.sdk.model.Address;
import com.soldelio.web.sdk.user.LoginRequest;
import com.soldelio.web.sdk.service.AddressService;
import com.soldelio.web.sdk.service.AuthService;
import com.google.common.base.Strings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressEditActivity extends BaseBackActivity {
    /**
     * Names of the chosen location. The picker sets them, or they are copied from the edited
     * address, and confirmChange sends them.
     */
    String province;
    String city;
    String district;
    /**
     * These end up as provinceId, cityId and districtId in confirmChange. The picker resets them
     * to empty strings; if the picker is never used they stay null.
     */
    String cityPrefix;
    String cityDetail;
    String districtDetail;

    @BindView(R.id.et_return_receiver)
    EditText etReturnReceiver;
    @BindView(R.id.et_return_phone)
    EditText etReturnPhone;
    @BindView(R.id.et_return_location)
    EditText etReturnLocation;
    @BindView(R.id.ll_return_location)
    LinearLayout llReturnLocation;
    @BindView(R.id.tv_return_address_detail)
    TextView tvReturnAddressDetail;
    @BindView(R.id.et_return_address)
    EditText etReturnAddress;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_confirm_change)
    TextView tvConfirmChange;
    /**
     * Address passed in for modes 1 and 3. When it is non-null, its addressId and isDefault carry
     * over into the saved address.
     */
    Address address;
    /**
     * Mode read from the intent in initViews. Modes 0 and 2 prefill the phone, modes 1 and 3 load
     * the passed Address, and the value is -1 when the extra is absent.
     */
    int classify = -1;
    AddressService addressService;
    private String addressId;
    private AuthService authService;
    ArrayList<Province> provinces = new ArrayList<>();
    ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    /**
     * districtNames.get(i).get(j) lists the districts of city j of province i.
     */
    ArrayList<ArrayList<ArrayList<String>>> districtNames = new ArrayList<>();
    private Thread loadThread;
    private boolean dataReady = false;
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The null check stops a repeated message 1 from starting a second loader,
                    // which would append every row to the lists twice.
                    if (loadThread == null) {
                        loadThread = new Thread(new Runnable() {
                            @Override
                            public final void run() {
                                new AssetUtil();
                                String assetText = AssetUtil.readAssetText(AddressEditActivity.this, "province.json");
                                ArrayList<Province> items = parseProvinces(assetText);
                                AddressEditActivity.this.provinces = items;
                                for (int i = 0; i < items.size(); i++) {
                                    ArrayList options1Items = new ArrayList();
                                    // Collects one district list per city of province i, and
                                    // becomes row i of districtNames.
                                    ArrayList options2Items = new ArrayList();
                                    for (int j = 0; j < items.get(i).cities.size(); j++) {
                                        String cityName = items.get(i).cities.get(j).name;
                                        options1Items.add(cityName);
                                        ArrayList<String> districtName = new ArrayList<>();
                                        if (items.get(i).cities.get(j).districts == null
                                                || items.get(i).cities.get(j).districts.size() == 0) {
                                            // A city with no districts gets a one-element list
                                            // holding an empty string, so the third picker column
                                            // still has an entry to select.
                                            districtName.add("");
                                        } else {
                                            for (int k = 0; k < items.get(i).cities.get(j).districts.size(); k++) {
                                                String districtNamei = items.get(i).cities.get(j).districts.get(k);
                                                districtName.add(districtNamei);
                                            }
                                        }
                                        // A list is added for every city, which keeps
                                        // districtNames.get(i) the same length as cityNames.get(i)
                                        // so that picker indexes line up.
                                        options2Items.add(districtName);
                                    }

                                    cityNames.add(options1Items);
                                    districtNames.add(options2Items);
                                }
                                // Sets dataReady through the handler only after all three lists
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
     * Same parsing as the city screen: on failure it prints the trace, posts the ignored message 3
     * and returns the provinces parsed before the error.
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

    /**
     * 开始编辑
     */
    public static void startEdit(Context context, int classify, Address address) {
        // Opens the screen in the given mode, with the address as a Serializable extra under
        // "address" for initData to read back.
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.context = context;
        context.startActivity(intentBuilder.setTarget(AddressEditActivity.class)
                .putInt("classify", classify)
                .putSerializable("address", address).intent);
    }

    /**
     * 开始创建
     */
    public static void startCreate(Context context) {
        // Always uses mode 2 with no address, so initViews prefills the phone and confirmChange
        // saves an address without an id.
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.context = context;
        context.startActivity(intentBuilder.setTarget(AddressEditActivity.class)
                .putInt("classify", 2).intent);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_create_return_address;
    }

    @Override
    public final void initViews() {
        super.initViews();

        // AddressService is built from the shared Retrofit client; the auth service comes from the
        // ApiServices factory.
        addressService = ApiClient.getApiClient().retrofit.create(AddressService.class);
        authService = ApiServices.createAuthService();
        handler.sendEmptyMessage(1);
        classify = getIntent().getIntExtra("classify", -1);
        // Modes 0 and 2 ask the server for the user's phone. Modes 1 and 3 leave the form to
        // initData, and any other value does nothing here.
        switch (classify) {
            case 0:
                getString(R.string.title_create_return_address);
                requestUserPhone();
                break;
            case 1:
                getString(R.string.title_modify_return_address);
                break;
            case 2:
                getString(R.string.title_create_receive_address);
                requestUserPhone();
                break;
            case 3:
                getString(R.string.address_edit_title);
                break;
            default:
                break;
        }

        updateTitleBar();
        titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onBackPressed();
            }
        });
        // The counter starts at 0 of 60, formatted by the return_address_num string resource.
        tvNumber.setText(getString(R.string.return_address_num, 0, 60));


    }

    /**
     * Fetches the logged-in user's phone and puts it in the phone field, showing null as empty. A
     * null body throws inside the try and is swallowed, and a failure is ignored; in both cases
     * the field stays as it was.
     */
    private void requestUserPhone() {
        authService.userPhone().enqueue(new Callback<LoginRequest>() {


            @Override
            public void onResponse(Call<LoginRequest> call, Response<LoginRequest> response) {
                if (response.isSuccessful()) {

                    try {
                        LoginRequest loginRequest = response.body();
                        etReturnPhone.setText(Strings.nullToEmpty(loginRequest.phone));
                    } catch (Exception ignored) {

                    }

                }
            }

            @Override
            public void onFailure(Call<LoginRequest> call, Throwable t) {

            }
        });


    }

    @Override
    public final void initData() {
        try {
            super.initData();
            // Only modes 3 and 1 read an address from the intent. If the extra is missing, the
            // screen falls back to fetching the user's phone.
            if (classify == 3 || classify == 1) {
                address = (Address) getIntent().getSerializableExtra("address");
                if (address != null) {
                    etReturnReceiver.setText(address.addressUsername);
                    // Puts the cursor after the receiver name. A null addressUsername throws here,
                    // and the outer catch logs it, so the remaining fields are skipped.
                    etReturnReceiver.setSelection(address.addressUsername.length());
                    etReturnPhone.setText(address.mobile);
                    etReturnAddress.setText(address.address);
                    // The three names are joined with no separator, the same format the picker
                    // writes.
                    etReturnLocation.setText(address.provinceName + address.cityName + address.districtName);
                    // The names are copied so that saving without reopening the picker keeps them;
                    // the id fields stay null in that case.
                    province = address.provinceName;
                    city = address.cityName;
                    district = address.districtName;
                } else {
                    authService.userPhone().enqueue(new Callback<LoginRequest>() {


                        @Override
                        public void onResponse(Call<LoginRequest> call, Response<LoginRequest> response) {
                            // Unlike requestUserPhone, this checks the body for null before using
                            // it.
                            if (response.isSuccessful() && response.body() != null) {
                                LoginRequest loginRequest = response.body();
                                etReturnPhone.setText(loginRequest.phone);
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginRequest> call, Throwable t) {


                        }
                    });

                }


            }
        } catch (Exception e) {
            // Any exception while filling the form is logged instead of ending the screen.
            Log2.logException(e);
        }

    }

    @Override
    public final boolean checkIntent(Bundle bundle) {
        // Reads the bundle_key_id entry before the base class decides whether the intent is
        // accepted.
        addressId = bundle.getString("bundle_key_id");
        return super.checkIntent(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the notice with code 4096 only when a notice exists and has unread items; a null
        // notice or a zero count does nothing.
        NoticeInfo noticeInfo = NoticeManager.getNotice();
        if (noticeInfo == null) {
            return;
        }

        if (noticeInfo.unreadCount > 0) {
            NoticeManager.showNotice(this, 4096);
        }
    }

    @OnClick(R.id.et_return_location)
    void et_return_location() {
        // The picker is refused until the loader has posted message 2; until then a toast is
        // shown.
        if (dataReady) {
            // 先隐藏一下键盘
            DisplayUtils.hideKeyboard(getCurrentFocus());
            OptionsPickerView.Builder optionsPickerBuilder
                    = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    // The indexes follow the three lists built by the loader: options1 is the
                    // province, options2 the city within it, and options3 the district within that
                    // city. For example, (0, 1, 2) gives the first province, its second city and
                    // that city's third district.
                    province = provinces.get(options1).name;
                    // Choosing from the picker clears all three id fields to empty strings.
                    cityPrefix = "";
                    city = cityNames.get(options1).get(options2);
                    cityDetail = "";
                    district = districtNames.get(options1).get(options2).get(options3);
                    districtDetail = "";
                    // For a city with no districts, the empty-string placeholder adds nothing, so
                    // the text is just the province plus the city.
                    String detailLocation = provinces.get(options1).name + cityNames.get(options1).get(options2)
                            + districtNames.get(options1).get(options2).get(options3);

                    etReturnLocation.setText(detailLocation);
                }
            });
            optionsPickerBuilder.setTitleText("地区选择");
            optionsPickerBuilder.setDividerColor(DisplayUtils.getColor(getResources(), R.color.text_desc_color));
            optionsPickerBuilder.setTextColorCenter(DisplayUtils.getColor(getResources(), R.color.main_black));
            optionsPickerBuilder.setSubmitColor(DisplayUtils.getColor(getResources(), R.color.main_green));
            optionsPickerBuilder.setCancelColor(DisplayUtils.getColor(getResources(), R.color.main_green));

            OptionsPickerView pvOptions = optionsPickerBuilder.build();
            pvOptions.setPicker(provinces, cityNames, districtNames);
            pvOptions.show();
        } else {
            Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tv_confirm_change)
    void confirmChange() {
        String name = etReturnReceiver.getText().toString().trim();
        // 满足规则 前面的是括号 或者 数字加-号  后面的是数字
        String phoneText = etReturnPhone.getText().toString().trim();
        String location = etReturnLocation.getText().toString().trim();
        String addressDetail = etReturnAddress.getText().toString().trim();
        // Accepts an optional leading group of digits in ASCII or full-width parentheses, or any
        // run of digit groups each followed by an optional ASCII or full-width hyphen, and then a
        // final run of digits. For example, "(010)12345678" and "010-1234-5678" pass, while "12a3"
        // and an empty string fail. Because this check runs first, an empty phone gets this toast.
        if (!Pattern.compile("(([\\(（]\\d+[\\)）])?|(\\d+[-－]?)*)\\d+").matcher(phoneText).matches()) {
            ToastUtils.showLong(R.string.toast_input_right_phone);
            return;
        }
        // Any other empty required field ends the method here, silently.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phoneText)
                || TextUtils.isEmpty(location) || TextUtils.isEmpty(addressDetail)) {
            return;
        }
        boolean isDefaultAddress = false;
        // All four known modes save the same way; any other classify value, including -1, skips
        // saving.
        switch (classify) {
            case 0:
            case 1:
            case 2:
            case 3:
                // With a null isDefault, or no passed address, the address is saved as not
                // default.
                if (address != null && address.isDefault != null) {
                    isDefaultAddress = address.isDefault;
                }

                Address.AddressBuilder builder = Address.newBuilder();
                builder.address = addressDetail;
                builder.addressUsername = name;
                builder.provinceId = cityPrefix;
                builder.provinceName = province;
                builder.cityId = cityDetail;
                builder.cityName = city;
                builder.districtId = districtDetail;
                builder.districtName = district;
                builder.mobile = phoneText;
                builder.isDefault = isDefaultAddress;
                // This local variable shadows the field, so this.address below still means the
                // passed-in address.
                Address address = new Address(builder);
                // Only an edited address carries its id over; a new address leaves the id unset.
                if (this.address != null) {
                    address.addressId = this.address.addressId;
                }
                // The same add call is used whether or not an id is set. On a 2xx reply it posts
                // event code 60 with no data and closes the screen; an error reply or a failure
                // leaves the form open.
                addressService.add(address).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            EventPoster.postBoundCodeWithData(60, null);
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {

                    }
                });
                break;
            default:
                break;
        }

    }

}
