/*
 * Pages through the images of one point in a recycler list shown with PointInfoImageAdapter.
 * newInstance stores the point id in the arguments, initViews reads it back and creates the data
 * service, and loadData requests one page at a time.
 */
package com.soldelio.pocket.ui.lddc;

import android.view.View;

import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.fragment.BaseRecyclerFragment2;
import com.soldelio.pocket.network.ApiServices;
import com.soldelio.pocket.ui.lddc.adapter.PointInfoImageAdapter;
import com.soldelio.pocket.util.BundleBuilder;
import com.soldelio.web.sdk.model.image.PointImage;
import com.soldelio.web.sdk.service.LddcDataService;

public final class PointImageFragment extends BaseRecyclerFragment2<PointImage> {
    private String fieldId;
    public static PointImageFragment newInstance(String id) {
        PointImageFragment fragment = new PointImageFragment();
        // The id travels in the arguments so it survives the system recreating the fragment.
        fragment.setArguments(new BundleBuilder().put("field_id", id).bundle);
        return fragment;
    }

    LddcDataService dataService;

    @Override
    public void initViews(View view) {
        super.initViews(view);
        dataService = ApiServices.createLddcDataService();
        fieldId = getArguments().getString("field_id");
    }

    @Override
    public void loadData() {
        super.loadData();

        // A refresh starts from the first page with an empty token; otherwise the token saved from
        // the last page continues the list.
        String nextPageToken = refreshing ? "" : pageData.nextPageToken;
        dataService.getApiLddcPointImageByPointId(nextPageToken, fieldId).enqueue(responseCallback);
    }

    @Override
    public BaseRecyclerAdapter<PointImage> createAdapter() {
        return new PointInfoImageAdapter(context);
    }
}
