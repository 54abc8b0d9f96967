/*
 * Wires the views of the select-friends screen into the fields of a UserSelectFriendsActivity and
 * later clears them. The constructor finds each view in the source hierarchy by resource id and
 * assigns it to the matching field. unbind releases them again and may succeed only once for each
 * instance, because the cleared target field marks that the bindings are gone.
 */
package com.soldelio.pocket.ui.user.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.empty.EmptyLayout;
import com.soldelio.pocket.widget.IndexView;

public class UserSelectFriendsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled in. It becomes null on unbind, which is how a
   * repeated unbind is detected.
   */
  private UserSelectFriendsActivity target;

  @UiThread
  public UserSelectFriendsActivity_ViewBinding(UserSelectFriendsActivity target, View source) {
    this.target = target;

    // Each lookup searches the source tree for the id and casts the view to the given class. The
    // quoted field name goes into the exception ButterKnife raises when the view is missing or has
    // another type.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searcher_friends, "field 'mSearchView'", SearchView.class);
    target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.search_mag_icon, "field 'mSearchIcon'", ImageView.class);
    target.mLayoutEditFrame = Utils.findRequiredViewAsType(source, R.id.search_edit_frame, "field 'mLayoutEditFrame'", LinearLayout.class);
    target.mHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.recycler_friends_icon, "field 'mHorizontalScrollView'", HorizontalScrollView.class);
    target.mSelectContainer = Utils.findRequiredViewAsType(source, R.id.select_container, "field 'mSelectContainer'", LinearLayout.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mRecyclerFriends = Utils.findRequiredViewAsType(source, R.id.recycler_friends, "field 'mRecyclerFriends'", RecyclerView.class);
    target.mTvIndexShow = Utils.findRequiredViewAsType(source, R.id.tv_index_show, "field 'mTvIndexShow'", TextView.class);
    target.mIndex = Utils.findRequiredViewAsType(source, R.id.lay_index, "field 'mIndex'", IndexView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.lay_error, "field 'mEmptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSelectFriendsActivity target = this.target;
    // The target is copied to a local and the field is nulled before any clearing, so a second
    // call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the views, so the hierarchy can
    // be released after unbind.
    target.mSearchView = null;
    target.mSearchIcon = null;
    target.mLayoutEditFrame = null;
    target.mHorizontalScrollView = null;
    target.mSelectContainer = null;
    target.mTvLabel = null;
    target.mRecyclerFriends = null;
    target.mTvIndexShow = null;
    target.mIndex = null;
    target.mEmptyLayout = null;
  }
}
