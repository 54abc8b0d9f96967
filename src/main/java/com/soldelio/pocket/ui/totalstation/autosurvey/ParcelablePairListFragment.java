/*
 * A RecyclerView list fragment of ParcelablePair items built on BaseTipsRecyclerFragment. It
 * overrides only creation, view setup and the adapter factory.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import android.os.Bundle;
import android.view.View;

import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.fragment.BaseTipsRecyclerFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.ParcelablePair;

import java.util.ArrayList;

/**
 * 基于RecyclerView的全站仪PAIR选择
 */
public final class ParcelablePairListFragment extends BaseTipsRecyclerFragment<ParcelablePair> {

  public ArrayList<ParcelablePair> reflectorItems;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Any exception from the base onCreate is logged and swallowed, so creation carries on even if
    // the parent setup throws.
    try{
      super.onCreate(savedInstanceState);
    }catch (Exception ex){
      Log2.logException(ex);
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
  }

  @Override
  public final BaseRecyclerAdapter<ParcelablePair> createAdapter() {
    return null;
  }
}
