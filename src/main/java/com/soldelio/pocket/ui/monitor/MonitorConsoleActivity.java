/*
 * Hosts the common console. launch packs the project id, route id and item type into an intent
 * started with request code 12. checkIntent reads those values back, and initViews builds a
 * CommonConsoleFragment from them and shows it in the container. Dialog results are forwarded to
 * fragment. Code event 0, posted by the console's fab, is re-posted as typed event 0, which
 * finishes this activity with RESULT_OK.
 */
package com.soldelio.pocket.ui.monitor;

import android.Manifest.permission;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.rx.permissions.RxPermissionHelper;

/**
 * 监测控制台.
 */
public class MonitorConsoleActivity extends BlankPagerActivity {

  private Long projectId;
  private Long routeId;
  private String monitorItemType;

  /**
   * Permissions listed for the console; only VIBRATE is included.
   */
  private String[] requiredPermissions = new String[]{
      permission.VIBRATE
  };

  RxPermissionHelper permissionHelper;

  /**
   * monitorItemType must be non-null because initViews creates the console fragment only when an
   * item type is present.
   */
  public static void launch(FragmentActivity fragmentActivity,
                            Long projectId,
                            Long routeId,
                            @NonNull String monitorItemType) {
    IntentBuilder builder = new IntentBuilder();
    builder.context = fragmentActivity;
    // The ids are stored as Serializable extras and read back through getLongExtra2; the caller
    // gets the result under request code 12.
    fragmentActivity.startActivityForResult(builder
        .putSerializable("PROJECT", projectId)
        .putSerializable("ROUTE", routeId)
        .putString("MONITOR_ITEM_TYPE", monitorItemType)
        .setTarget(MonitorConsoleActivity.class)
        .intent, 12);
  }

  @Override
  public final boolean checkIntent(Bundle savedInstanceState) {
    projectId = getLongExtra2("PROJECT");
    routeId = getLongExtra2("ROUTE");
    monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");
    return super.checkIntent(savedInstanceState);
  }

  @Override
  public final void initViews() {
    super.initViews();
    try {
      // Without an item type no fragment is shown and the container stays empty.
      if (monitorItemType != null) {
        CommonConsoleFragment fragment = new CommonConsoleFragment();
        // Values are assigned straight to the fragment's package-private fields before it is
        // shown, since its initArguments reads them.
        fragment.projectId = this.projectId;
        fragment.routeId = this.routeId;
        fragment.monitorItemType = monitorItemType;
        showFragment(R.id.container, fragment);
      }
      permissionHelper = new RxPermissionHelper(this);
    } catch (Exception e) {
      Log2.logException(e);
    }
  }

  @Override
  public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
    // Every dialog result is forwarded unchanged to fragment.
    fragment.onDialogResult(requestCode, resultCode, data);
  }

  @Override
  public void onShowMessageEvent(EventMessages.TypedEvent event) {
    // Typed event 0 closes the console and reports success to whoever launched it.
    if (event.code == 0) {
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public void onShowMessageEvent(EventMessages.CodeEvent event) {
    // Codes 0 and 13 are re-posted as typed events with the same code, and every other code is
    // ignored. For example, a fab tap posts code 0, which becomes typed event 0 and finishes the
    // activity.
    if (0 == event.code) {
      EventPoster.postTyped(0);
    } else if (13 == event.code) {
      EventPoster.postTyped(13);
    }
  }
}
