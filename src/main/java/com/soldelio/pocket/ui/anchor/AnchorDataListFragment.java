/*
 * Lists the anchor survey points of one route for the current round, and lets the user open an
 * item for editing or upload the round. loadItems walks the route's points and turns each into an
 * AnchorData, built either from recorded data or as an empty placeholder. createAdapter renders
 * the list with this fragment as the item-action listener. Editing and uploading are both gated on
 * the converter's uploadable check, so uploaded data can no longer be edited.
 */
package com.soldelio.pocket.ui.anchor;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.core.route.AnchorAdapter;
import com.soldelio.pocket.core.route.AnchorConverter;
import com.soldelio.pocket.core.route.RouteUploadTask;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.database.greendao.entity.RouteData;
import com.soldelio.pocket.model.AnchorData;
import com.soldelio.pocket.ui.survey.BaseRouteDataListFragment;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.PermissionChecker;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * 锚杆测数据列表
 */

public final class AnchorDataListFragment extends BaseRouteDataListFragment implements ItemActionListener2 {
  /**
   * Only uploadable items open the edit screen; any other item just shows a toast saying uploaded
   * data can no longer be edited.
   */
  @Override
  public void onItemClick(Object item, int position) {
    AnchorData anchorData = (AnchorData) item;
    boolean uploadable = AnchorConverter.isUploadable(anchorData);
    if (uploadable) {
      CreateAnchorDataActivity.launch(getActivity(), route, currentRound, anchorData);
    } else {
      ToastUtils.showLong("已上传数据，不可再编辑");
    }
  }

  @Override
  public void onItemDeleted(Object item) {

  }

  @Override
  public void onItemLoaded(Object item) {
    AnchorData anchorData = (AnchorData) item;
    // dataKey is set from the item's title before the base class handles the load.
    dataKey = anchorData.title;
    super.onItemLoaded(anchorData);
  }

  @Override
  public void onRefreshDone(Object item) {

  }

  @Override
  public void onLoadMore(Object item) {

  }

  /**
   * Checks run in this order: network first, which toasts and stops; then permission, which stops
   * silently when not allowed; then the uploadable check picks a confirm dialog or a warning
   * dialog.
   */
  @Override
  public void onUploadClick(Object item) {
    final AnchorData model = (AnchorData) item;
    if (!NetworkUtils.isConnected()) {
      ToastUtils.showLong(getString(R.string.network_no_internet_connecting));
      return;
    }
    if (PermissionChecker.isAllowed(preferences, context)) {
      if (AnchorConverter.isUploadable(model)) {
        MaterialDialogs.createConfirmDialog(getContext())
            .content(getString(R.string.upload) + getString(R.string.survey_data))
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog,
                                  @NonNull DialogAction which) {
                // Uploads the whole current round, wrapped in a one-element list, not just the
                // tapped item.
                new RouteUploadTask(getActivity(), Lists.newArrayList(currentRound)) {
                }.startUpload();
              }
            })
            .show();
      } else {
        ConfirmDangerDialog.show(getActivity(),
            -1,
            getString(R.string.confirm_prompt_title),
            getString(R.string.no_for_upload_data)
        );
      }
    }
  }


  @Override
  public void onListEmpty(Object extra) {

  }

  @Override
  public void initArguments(Bundle bundle) {
    // These must be set before super.initArguments, so that it runs with them in place.
    routeId = "GB50479-2009-04";
    selectedKey = "pit_anchor";
    super.initArguments(bundle);
  }

  @Override
  public List<AnchorData> loadItems() {
    List<AnchorData> items = Lists.newArrayList();
    // Produces one item per route point in order, so the list length equals the number of points.
    // Example: points A and B with data only for A give the converted A item and a placeholder for
    // B.
    for (RoutePoint routePoint : (List<RoutePoint>) routePointList) {
      // currentRouteData is overwritten on each pass and ends holding the last point's data or
      // null.
      currentRouteData = (RouteData) routeDataByKey.get(routePoint.name);
      if (currentRouteData != null) {
        AnchorData item = AnchorConverter.toAnchorData(currentRouteData);
        items.add(item);
      } else {
        // The placeholder reuses builder fields: image URL holds the point type, link URL the
        // point name, and subtitle the round name.
        AnchorData.Builder builder = AnchorData.builder();
        builder.imageUrl = routePoint.type;
        builder.linkUrl = routePoint.name;
        builder.subtitle = currentRound.name;
        AnchorData item = builder.build();
        items.add(item);
      }
    }
    return items;
  }

  @Override
  public BaseRecyclerAdapter<AnchorData> createAdapter() {
    return new AnchorAdapter(context, this);
  }

}
