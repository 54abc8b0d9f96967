/*
 * Lists the rows of a calculation report and, when a row is chosen, hands a point back to the
 * measuring screen through the activity result. measureMode and pointList must be set before the
 * view is built: initViews picks the tip header from measureMode, and finishLoading pages
 * pointList.items into the adapter. Choosing a qualifying row puts its name and fromIndex into the
 * result intent and finishes the activity.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soldelio.model.CheckResult;
import com.soldelio.model.ReportBuilder;
import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.empty.EmptyLayout;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.base.fragment.BaseTipsRecyclerFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.ui.totalstation.adapter.CalcResultAdapter;
import com.soldelio.pocket.widget.LineTipsHeaderView;
import com.google.common.base.Strings;

/**
 * 计算结果列表,长按返回所选测点
 */

public final class PointSelectFragment extends BaseTipsRecyclerFragment {

    /**
     * 测量模式
     */
    public int measureMode;

    /**
     * 计算报告
     */
    public ReportBuilder pointList;

    @Override
    protected final boolean isItemSelectable(Object data, int index) {
        return selectPoint((CheckResult) data, index);
    }

    /**
     * 测点选择
     */
    private boolean selectPoint(CheckResult result, int index) {
        // A null row records no index and returns false.
        if (result == null)
            return false;
        try {
            selectedIndex = index;//记录选择标识
            // A point is returned only when it has a name and a non-zero fromIndex.
            // BaseSemiAutoMeasureFragment reads both extras under these keys for request 99 and treats a
            // missing survey time as -1.
            if (!Strings.isNullOrEmpty(result.pointName) && result.fromIndex.intValue() != 0) {
                //返回所选测点
                Intent intent = new Intent();
                intent.putExtra("FIELD_POINT_NAME", result.pointName);
                intent.putExtra("FIELD_SURVEY_TIME", result.fromIndex);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
        return true;
    }

    @Override
    public final void initViews(View savedInstanceState) {
        try {
            super.initViews(savedInstanceState);

            titleBar.setVisibility(View.GONE);

            //计算结果提示说明
            LineTipsHeaderView tipsView = new LineTipsHeaderView(context);
            // Modes 3 and 2 add the tip header with different text. Mode 1 adds no header and
            // loads at once, showing the error view when the list is empty. Any other mode adds
            // nothing.
            if (measureMode == 3) {
                showTopLayout(tipsView);
                tipsView.getTvTips().setText(R.string.measure_result_long_click_point);
            } else if (measureMode == 2) {
                showTopLayout(tipsView);
                tipsView.getTvTips().setText(R.string.measure_result_long_click_survey_time);
            } else if (measureMode == 1) {
                onRequestError();
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public final void finishLoading() {
        super.finishLoading();
        // pointList must be non-null here; all of its items are handed over as a single page.
        this.isRefresh = true;
        this.handlePage(ListHelper.toPage(pointList.items));
    }

    @Override
    public final BaseRecyclerAdapter createAdapter() {
        return new CalcResultAdapter(context);
    }

    private int selectedIndex = -1;

    /** The list stays when it has rows; an empty one shows the error view. */
    private void onRequestError() {
        finishLoading();
        if (adapter2.getItems().size() == 0) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }
}
