/*
 * Hosts one of two fragments for adding or editing a route point, chosen from extras that the
 * static starters put into the launching Intent. The starters fill the Intent, checkIntent copies
 * its extras into fields, and initViews shows either the form fragment or the point-picking
 * fragment in R.id.container. Event codes received later switch between the two fragments or
 * finish the activity. Each fragment is built lazily and kept in a field, so switching back reuses
 * the same instance. Both fragments get route and monitorItemType through the two factory methods.
 */
package com.soldelio.pocket.ui.business.route.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.ui.business.point.fragment.CreatePointFragment;
import com.soldelio.pocket.ui.business.point.fragment.PointCreateFragment;
import com.soldelio.pocket.ui.widget.BlankPagerActivity;
import com.soldelio.pocket.util.IntentBuilder;

/**
 * 创建路线点
 */
public class CreatePointActivity extends BlankPagerActivity {

    /**
     * Fragment for TYPE 1 and for editing; null until initViews or event code 28 creates it.
     */
    private PointCreateFragment formFragment;
    /**
     * Fragment for TYPE 2 creation; null until initViews or event code 29 creates it.
     */
    private CreatePointFragment pointFragment;
    private String monitorItemType;
    private int requestCode;

    // 1:表单 2:定位选择点的方式
    private int type;

    private Route route;
    private RoutePoint routePoint;

    //是否是创建 true：创建  false：编辑
    private boolean create;

    /**
     * Create mode with TYPE 2, so initViews opens the point fragment first. The caller chooses the
     * request code, which is also stored as REQUEST_CODE so the activity can read it back.
     */
    public static void startCreatePoint(Activity activity, Route route, String monitorItemType, int requestCode) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        Intent intent = builder.setTarget(CreatePointActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .intent
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType)
                .putExtra("REQUEST_CODE", requestCode)
                .putExtra("TYPE", 2)
                .putExtra("CREATE", true);// 标识是创建
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCreatePoint(Activity activity, Route route, String monitorItemType) {
        // Fixed request code for create mode with TYPE 1 (form first); the caller's
        // onActivityResult has to match 114.
        int requestCode = 114;
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        Intent intent = builder.setTarget(CreatePointActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .intent
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType)
                .putExtra("REQUEST_CODE", requestCode)
                .putExtra("TYPE", 1)
                .putExtra("CREATE", true);// 标识是创建
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 编辑
     */
    public static void startCreatePoint(Activity activity, Route route, String monitorItemType, RoutePoint routePoint) {
        // Edit mode: the point travels as a parcelable extra and CREATE is false, so initViews
        // ignores TYPE and shows the form.
        int requestCode = 137;
        IntentBuilder builder = new IntentBuilder();
        builder.context = activity;
        Intent intent = builder.setTarget(CreatePointActivity.class)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE", route)
                .putParcelable("com.soldelio.pocket.standard.extra.ROUTE_POINT", routePoint)
                .intent
                .putExtra("MONITOR_ITEM_TYPE", monitorItemType)
                .putExtra("REQUEST_CODE", requestCode)
                .putExtra("TYPE", 1)
                .putExtra("CREATE", false);// 标识是编辑
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        // Extras are copied into the fields that initViews reads. A missing CREATE defaults to
        // create mode and a missing REQUEST_CODE to -1.
        type = getIntExtra("TYPE");
        monitorItemType = getIntent().getStringExtra("MONITOR_ITEM_TYPE");
        create = getIntent().getBooleanExtra("CREATE", true);
        requestCode = getIntent().getIntExtra("REQUEST_CODE", -1);
        route = getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE");
        // Of the three starters, only the edit starter puts ROUTE_POINT.
        routePoint = getParcelableExtra("com.soldelio.pocket.standard.extra.ROUTE_POINT");
        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final void initViews() {
        super.initViews();
        try {

            if (create) {
                // Any TYPE other than 1, such as the 2 from the first starter, selects the point
                // fragment.
                if (type == 1) {
                    formFragment = createFormFragment();
                    showFragment(R.id.container, formFragment);
                } else {
                    pointFragment = createPointFragment();
                    showFragment(R.id.container, pointFragment);
                }
            } else {
                formFragment = createFormFragment();
                // creating is always false here because this branch only runs when create is
                // false.
                formFragment.creating = create;
                formFragment.editingPoint = routePoint;
                showFragment(R.id.container, formFragment);
            }

        } catch (Exception e) {
            // A failure while building or showing a fragment is only logged, and the activity
            // stays open.
            Log2.logException(e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Bundle data) {
        fragment.onDialogResult(requestCode, resultCode, data);
    }

    /**
     * 监听消息事件
     */
    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent messageEvent) {
        if (null == messageEvent) {
            return;
        }
        // Code 29 switches to the point fragment, 28 to the form and 177 closes the activity;
        // other codes are ignored. A fragment is created only when it is first needed, so
        // switching back shows the earlier instance.
        if (messageEvent.code == 29) {
            if (pointFragment == null) {
                pointFragment = createPointFragment();
            }
            showFragment(R.id.container, pointFragment);
        } else if (messageEvent.code == 28) {
            if (formFragment == null) {
                formFragment = createFormFragment();
            }
            showFragment(R.id.container, formFragment);
        } else if (messageEvent.code == 177) {
            finish();
        }
    }

    private PointCreateFragment createFormFragment() {
        PointCreateFragment fragment = new PointCreateFragment();
        // monitorItemType becomes pointCategory here but groupId in createPointFragment; both
        // fragments get the same route and the same title string.
        fragment.route = route;
        fragment.pointCategory = monitorItemType;
        fragment.setTitle2(getString(R.string.create_route_point));
        return fragment;
    }

    private CreatePointFragment createPointFragment() {
        CreatePointFragment fragment = new CreatePointFragment();
        fragment.route = route;
        fragment.groupId = monitorItemType;
        fragment.setTitle2(getString(R.string.create_route_point));
        return fragment;
    }
}
