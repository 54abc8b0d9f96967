/*
 * Lists DgStationRecord entries, supplied through the public recordList field, in a recycler list
 * built with RecordAdapter, with the tips view hidden.
 */
package com.soldelio.pocket.ui.tbm.gpcl;

import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.f;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.RecordDeleteListener;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.base.fragment.BaseTipsRecyclerFragment;
import com.soldelio.pocket.core.station.DgStationRecord;
import com.soldelio.pocket.ui.tbm.adapter.RecordAdapter;
import com.soldelio.pocket.util.MaterialDialogs;

import java.util.List;

/**
 * 管片测量记录
 */
public final class GpclListFragment extends BaseTipsRecyclerFragment implements
    RecordDeleteListener {

  /**
   * Must be assigned before finishLoading runs; it is shown as it stands without a copy.
   */
  public List<DgStationRecord> recordList;

  @Override
  public final void initViews(View view) {
    super.initViews(view);
    this.tipsView.setVisibility(View.GONE);
  }

  @Override
  public final void onItemSelected(Object data) {

  }

  @Override
  public final void finishLoading() {
    // A null or empty list returns early, leaving whatever the list already shows and isRefresh
    // unchanged.
    if (recordList == null || recordList.isEmpty()) {
      return;
    }
    isRefresh = true;
    showData(ListHelper.wrap(recordList));
  }

  @Override
  public final BaseRecyclerAdapter<DgStationRecord> createAdapter() {
    return new RecordAdapter(context, this);
  }

  @Override
  public final void onItemDelete(Object data) {
    MaterialDialogs.createDeleteDialog(getContext())
        .b(R.string.dialog_delete_content).a(new f.i() {
      @Override
      public void onClick(@NonNull f dialog,
          @NonNull com.afollestad.materialdialogs.b_2 which) {
      }

    }).j();

  }
}
