/*
 * Dialog-backed task that sends one route's points marked local to the server and, on success,
 * marks them as not visible. call() delegates to uploadNewRoutePoints. That method queries the
 * points, converts each with RoutePointHelper.toRemoteRoutePoint, sends the whole list in one
 * CreateSurveyPointList request and writes the flags back in one transaction. showUploadingDialog
 * shows the uploading message before calling execute(); showUploadNewPointDialog only shows a
 * confirmation and starts nothing.
 */
package com.soldelio.pocket.core.route2;

import android.content.Context;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.ApiResponse;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.entity.RoutePoint;
import com.soldelio.pocket.ui.dialog.AsyncTaskDialog;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.web.sdk.route.CreateSurveyPointList;
import com.soldelio.web.sdk.model.export.SurveyPoint;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class RoutePointUploadTask extends AsyncTaskDialog {
    private Context hostContext;
    private RoutePointDao dao;
    private String routeName;

    @Override
    public Object call() throws Exception {
        return uploadNewRoutePoints();
    }

    /**
     * The DAO is fetched once here; the context is kept because showUploadNewPointDialog casts it
     * to DialogFragmentActivity.
     */
    public RoutePointUploadTask(Context context, String routeName) {
        super(context);
        hostContext = context;
        dao = PocketHub.getEntityDao(context).routePointDao;
        this.routeName = routeName;
    }

    public final RoutePointUploadTask showUploadingDialog() {
        this.showMessage(getString(R.string.uploading));
        execute();
        return this;
    }

    public final RoutePointUploadTask showUploadNewPointDialog() {
        // hostContext must be a DialogFragmentActivity, or this cast throws ClassCastException.
        ConfirmDialog.show((DialogFragmentActivity) hostContext, 54, "", "上传新建测点");
        return this;
    }

    /**
     * 上传新建(待上传)的测点
     */
    private Boolean uploadNewRoutePoints() throws Exception {
        // Only rows of this route with local set to TRUE are sent, ascending by cjsj; an empty
        // result still sends an empty list.
        List<RoutePoint> mRoutePointList = dao.queryBuilder().where(RoutePointDao.Properties.routeClientId.eq(routeName), RoutePointDao.Properties.local.eq(Boolean.TRUE))
                .orderAsc(RoutePointDao.Properties.cjsj).build().list();
        // CreateSurveyPointList
        List<SurveyPoint> remoteRoutePointList = new ArrayList<>(mRoutePointList.size());
        for (RoutePoint handRoutePoint : mRoutePointList) {
            SurveyPoint surveyPoint = RoutePointHelper.toRemoteRoutePoint(handRoutePoint);
            remoteRoutePointList.add(surveyPoint);
        }
        // 更新可见性
        Boolean result = false;
        try {
            // blockingFirst blocks the calling thread until the first response arrives. If data is
            // null, unboxing it in the if below throws, and the catch turns that into false.
            ApiResponse response = (ApiResponse) new CreateSurveyPointList(remoteRoutePointList).call().blockingFirst();
            result = (Boolean) response.data;
            if (result) {
                // Flags change only after the server reports true; updateInTx then writes all of
                // them in a single transaction.
                for (RoutePoint routePoint : mRoutePointList) {
                    routePoint.visible = false;
                }
                // Update
                dao.updateInTx(mRoutePointList);

            }
        } catch (Exception e) {
            // Any failure from the request, the cast or the update is logged and reported as
            // false; a failure in the query above is outside this try and propagates from call().
            Log2.logException(e);
            result = false;
        }
        return result;
    }
}
