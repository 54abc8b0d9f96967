/*
 * Shows the detail fields of one point as a vertical list of key and value rows. The point id
 * comes from the arguments set in newInstance and is read in initArguments; initViews finds the
 * container and creates the data service; initData then fetches the details and appends one row
 * and one divider per entry. Failed requests and unsuccessful responses leave the list empty with
 * no message.
 */
package com.soldelio.pocket.ui.lddc;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.base.fragment.BaseFragment;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.widget.KeyValueLinearLayout;
import com.soldelio.pocket.util.BundleBuilder;
import com.soldelio.web.sdk.service.LddcDataService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PointInfoFragment extends BaseFragment {

    private ScrollView scrollView;
    LinearLayout container;
    LddcDataService dataService;

    public static PointInfoFragment newInstance(String id) {
        PointInfoFragment fragment = new PointInfoFragment();
        fragment.setArguments(new BundleBuilder().put("field_id", id).bundle);
        return fragment;
    }

    private String fieldId;

    @Override public void initArguments(Bundle savedInstanceState) {
        // Requires the arguments set by newInstance; the id is stored before the base call runs.
        this.fieldId = getArguments().getString("field_id");
        super.initArguments(savedInstanceState);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        scrollView = (ScrollView) findChildView(R.id.sv_info);
        container = (LinearLayout) findChildView(R.id.layout_container);

        dataService = ApiServices.createLddcDataService();
    }

    @Override
    public void initData() {
        super.initData();

        // Each element of data is a map with a key entry and a val entry; rows appear in the order
        // the list is returned.
        dataService.getApiLddcPointDetail(fieldId).enqueue(new Callback<ApiResponse<List<Map<String, String>>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<Map<String, String>>>> call, Response<ApiResponse<List<Map<String, String>>>> response) {
                if(response.isSuccessful()) {
                    ApiResponse<List<Map<String, String>>> apiResponse = response.body();
                    // Rows are added only when both the HTTP status and the response's own success
                    // flag pass.
                    if (apiResponse.isSuccess()) {
                        for(Map<String, String> map : apiResponse.data) {
                            KeyValueLinearLayout item = new KeyValueLinearLayout(context);
                            // A missing key or val leaves that side of the row empty, since a
                            // TextView shows null text as blank.
                            String key = map.get("key");
                            item.keyView.setText(key);
                            String val = map.get("val");
                            item.valueView.setText(val);
                            container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            // A divider, sized by the dp_1 dimension, follows every row, including
                            // the last.
                            View divider = new View(context);
                            divider.setBackgroundColor(getResources().getColor(R.color.divider_bold));
                            container.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_1)));
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<ApiResponse<List<Map<String, String>>>> call, Throwable t) {

            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lddc_point_info;
    }
}
