/*
 * Base fragment for measuring points with a total station. It loads the survey JSON record stored
 * for the station and `pointPrefix`, lists its points, and writes each new or repeated set of
 * `lha`/`lva`/`lsd` readings back into that record. Setup runs in order: `initArguments` (which
 * needs `station` already set), then `initViews` to bind the header widgets, then `finishLoading`
 * to read the record, fill `itemList` and suggest a point name. Picking a point sets
 * `pendingItem`, asks for confirmation through dialog code 61 if it already has readings, and then
 * calls the abstract `startMeasure`. The subclass passes its results to `savePoint`, where
 * `pendingItem` decides between overwriting that point and appending a new one.
 */
package com.soldelio.pocket.ui.totalstation.measure;

import com.google.common.collect.Iterables;
import com.google.common.collect.ImmutableMap;
import com.google.common.base.Predicate;
import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothConnection;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.RecordDeleteListener;
import com.soldelio.pocket.base.fragment.BaseTipsRecyclerFragment;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.calc.RouteRoundUtils;
import com.soldelio.pocket.core.measure.callback.ResultListener;
import com.soldelio.pocket.core.values.Credentials;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDataRoundDao;
import com.soldelio.pocket.database.greendao.dao.RoutePointDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.totalstation.SurveyPoint;
import com.soldelio.pocket.model.totalstation.TotalStationSurvey;
import com.soldelio.pocket.ui.business.station.view.HalfSurveyHeaderView;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.totalstation.adapter.SurveyPointAdapter;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.MaterialDialogs;
import com.soldelio.pocket.util.ParseUtils;
import com.soldelio.pocket.widget.MenuTotalStationView;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;

import java.util.List;

public abstract class BaseTotalStationFragment extends
        BaseTipsRecyclerFragment implements RecordDeleteListener, ResultListener {

    public long longDelay = 500L;
    public long shortDelay = 200L;
    public long lastTimestamp = 0L;
    public int retryCount = 0;
    public int maxRetries = 3;

    protected Vibrator vibrator = null;

    protected SurveyStation station;

    protected String surveyType = "P";

    protected int modeIndex = 1;

    protected int stepIndex = 1;

    protected Boolean autoAdvance = true;

    protected Boolean reverseMode = true;

    /**
     * 是否显示自动搜素区域
     */
    protected Boolean showAtr = false;

    protected List<String> allowedNames = null;

    protected Boolean autoRecord = false;

    protected Boolean enableAtr = true;

    /**
     * Atr的后缀名
     */
    protected String atrSuffix = "_atr";

    /**
     * Check的后缀名
     */
    protected String checkSuffix = "_check";

    /**
     * Used with `station.code` as the second filter when `finishLoading` queries the JSON record,
     * so it must be set before loading.
     */
    protected String pointPrefix;

    /**
     * RouteDataRound Repository
     */
    RouteDataRoundDao routeDataRoundDao;
    /**
     * Looked up in `initArguments` from `station.remark`.
     */
    public RouteDataRound routeDataRound;

    /**
     * RoutePointDao Repository
     */
    RoutePointDao routePointDao;

    SurveyStationPointDao stationPointDao;
    SurveyStationDao stationDao;

    /**
     * 消息区域TextView
     */
    public TextView messageText;

    /**
     * 自动搜索按钮
     */
    protected TextView atrSearchButton;

    /**
     * 测量按钮
     */
    protected TextView surveyButton;

    /**
     * 棱镜区域Label
     */
    protected TextView reflectorText;

    /**
     * EDM与棱镜区域TextView
     */
    public TextView edmTipText;

    /**
     * 棱镜区域Layout
     */
    protected LinearLayout reflectorLayout;

    /**
     * EDM与棱镜区域
     */
    protected LinearLayout edmPrismLayout;

    /**
     * 设置EDM结果
     */
    public TextView edmSetText;

    /**
     * 设置棱镜结果
     */
    public TextView prismSetText;

    /**
     * 顶部View, 包含ATR等
     */
    protected HalfSurveyHeaderView headerView;

    /**
     * 已标记的测量量
     */
    protected SurveyPoint selectedPoint;

    public BluetoothConnection bluetoothManager;

    protected ImmutableMap<String, ParcelablePair> pairCache;
    public ImmutableMap<String, ParcelablePair> pairMap;

    protected ParcelablePair lastPair;

    /**
     * Point chosen for re-measurement. While it is non-null, `savePoint` writes into it instead of
     * creating a new point, and it is cleared after saving or when the overwrite prompt is
     * declined.
     */
    protected SurveyPoint pendingItem;

    protected LinearLayout layout1;
    protected Switch closeAtrSwitch;
    protected View divider1;

    protected LinearLayout layout2;
    protected View divider2;

    /**
     * 点名
     */
    protected EditText pointNameEdit;

    protected ParcelablePair previousPair;
    public ParcelablePair currentPair;

    public String currentTag;

    public MaterialDialog dialog;

    protected CommonJsonDataDao commonJsonDao;

    /**
     * 保存公共JSON数据
     */
    protected CommonJsonData commonJsonData;

    /**
     * 总站测量外层数据
     */
    TotalStationSurvey surveyData;
    /**
     * 已测的点
     */
    protected List<SurveyPoint> itemList;

    /**
     * 选择的点
     */
    protected int selectedIndex;

    /**
     * 菜单
     */
    protected MenuTotalStationView menuView;

    public PairPickerDialog pairPickerDialog;

    @Override
    public final void onItemSelected(Object item) {

        // Stored before any prompt because `onDialogResult` reuses it once the user confirms
        // overwriting.
        pendingItem = (SurveyPoint) item;

        // Any one existing left-face value is enough to ask before overwriting. Code 61 links this
        // prompt to `onDialogResult`.
        if (pendingItem.lha != null || pendingItem.lva != null || pendingItem.lsd != null) {

            ConfirmDialog.show(getActivity(), 61, getResources().getString(R.string.confirm_prompt_title),
                    getActivity().getString(R.string.measure_left_dial_exist_data_cover));

        } else {
            // 处理选中
            startMeasure();
        }

    }

    /**
     * 选中点记录
     *
     * @param item
     */
    @Override
    public final void onItemChosen(Object item, int position) {

        final SurveyPoint curItem = (SurveyPoint) item;
        // Both the index and the adapter's item are kept, so later code can reach the chosen point
        // either way.
        selectedIndex = position;
        selectedPoint = adapter.getItem(position);

        // Clears `flagged` on every point whose name differs from the chosen one. The chosen point
        // keeps whatever flag it had, so at most that name stays marked.
        for (SurveyPoint model : adapter.getItems()) {
            if (!model.pointName.equals(curItem.pointName)) {
                model.flagged = false;
            }
        }

        adapter.notifyDataSetChanged();

    }

    @Override
    public final void onItemDelete(Object item) {

        final SurveyPoint model = (SurveyPoint) item;

        MaterialDialogs.createDeleteDialog(getContext()).b(R.string.dialog_delete_content)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Removed from both lists because they are held separately. After
                        // `finishLoading`, `itemList` is `surveyData.pointList`, so this removal
                        // also drops the point from what `saveRecord` serialises.
                        itemList.remove(model);
                        adapter.remove(model);
                        adapter.notifyDataSetChanged();
                        saveRecord();
                        // `generateNextName` reads the last point, so it is only called while one
                        // remains. If the list empties, the name field keeps its current text.
                        if (!itemList.isEmpty()) {
                            pointNameEdit.setText(generateNextName());
                        }
                    }
                }).j();
    }

    @Override
    public final void onItemEdit(Object item) {
    }

    @Override
    public final void onItemMove(Object item) {

    }

    @Override
    public final void onItemCopy(Object item) {
    }

    /**
     * 设置Station
     *
     * @param station
     */
    public final void setStation(SurveyStation station) {
        // Must be called before `initArguments`, which reads `station.remark`; `finishLoading`
        // later reads `station.code`.
        this.station = station;
    }

    public final void setShowAtr(Boolean showAtr) {
        this.showAtr = showAtr;
    }

    public final void setPointPrefix(String prefix) {
        this.pointPrefix = prefix;
    }

    @Override
    public void initArguments(Bundle args) {
        super.initArguments(args);
        // Starts empty so the list exists even if loading finds no record or no JSON.
        itemList = Lists.newArrayList();

        routeDataRoundDao = PocketHub.getEntityDao(context).routeDataRoundDao;
        routePointDao = PocketHub.getEntityDao(context).routePointDao;
        commonJsonDao = PocketHub.getEntityDao(context).commonJsonDataDao;
        stationPointDao = PocketHub.getEntityDao(context).surveyStationPointDao;
        stationDao = PocketHub.getEntityDao(context).surveyStationDao;

        // The round id comes from the station's `remark` field.
        routeDataRound = RouteRoundUtils.findRoundById(routeDataRoundDao, station.remark);
        Credentials.clear();

    }

    @Override
    public void initViews(View root) {

        try {
            super.initViews(root);
            // The header is always built and its widgets are always bound. It is only shown when
            // `showAtr` is true, so subclasses can use the fields whether or not the header is
            // visible.
            headerView = new HalfSurveyHeaderView(context);
            if (showAtr) {
                showTopLayout(headerView);
            }

            reflectorText = headerView.getTvReflector();
            reflectorLayout = headerView.getLlReflector();
            atrSearchButton = headerView.getBtnAtrSearch();
            surveyButton = headerView.getBtnSurvey();
            messageText = headerView.getTvMessage();
            edmPrismLayout = headerView.getLlEdmPrism();
            edmSetText = headerView.getTvEdmSet();
            prismSetText = headerView.getTvPrismSet();
            edmTipText = headerView.getTvEdmTip();
            layout1 = headerView.getLl1();
            closeAtrSwitch = headerView.getSwitchCloseAtr();
            divider1 = headerView.getViewDivider1();
            layout2 = headerView.getLl2();
            divider2 = headerView.getViewDivider2();
            pointNameEdit = headerView.getEt点名();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }


    protected final void updateConnectionIcon() {
        try {
            // 状态 3 表示已连接
            if (bluetoothManager != null && bluetoothManager.isConnected() && bluetoothManager.getState() == 3) {
                menuView.getConnectedItem().setVisibility(View.VISIBLE);
                menuView.getConnectItem().setVisibility(View.GONE);
            } else {
                menuView.getConnectedItem().setVisibility(View.GONE);
                menuView.getConnectItem().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }


    @Override
    public final void finishLoading() {
        // Set on every call, even when no record is found.
        this.hasMore = true;

        try {
            // 读取JSON
            commonJsonData = Iterables.getFirst(
                    org.greenrobot.a.d.g.a(commonJsonDao)
                            .a(
                                    CommonJsonDataDao.Properties.stationClientId.a((Object) station.code),
                                    CommonJsonDataDao.Properties.monitorItemType.a((Object) pointPrefix)
                            ).b(CommonJsonDataDao.Properties.createDate).a().b()
            , null);

            // Without a record there is nothing to save into, so loading stops after a toast and
            // the list is never filled.
            if (commonJsonData == null) {
                ToastUtils.showLong(R.string.initialize_exception);
                return;
            }

            String jsonString = commonJsonData.jsonString;
            if (!Strings.isNullOrEmpty(jsonString)) {
                surveyData = JsonUtil.fromJsonAs(jsonString, TotalStationSurvey.class);
                if (surveyData != null) {
                    // A stored survey with no point list gets an empty one, so `itemList` can
                    // alias it and new points are saved with the survey.
                    if (surveyData.pointList == null) {
                        surveyData.pointList = Lists.newArrayList();
                    }
                    itemList = surveyData.pointList;
                }
            }

            if (itemList == null) {
                itemList = Lists.newArrayList();
            }

            this.isRefresh = false;

            // Only an empty name field is filled in, so text the user already typed is kept. With
            // points it continues from the last name; otherwise it starts from the station's own
            // point name.
            if (Strings.isNullOrEmpty(pointNameEdit.getText().toString().trim())) {
                if (itemList.size() > 0) {
                    pointNameEdit.setText(generateNextName());
                } else {
                    pointNameEdit.setText(surveyData.stationInfo.pointName);
                }
            }

            this.handlePage(ListHelper.toPage(itemList));

            this.updateTitle();

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final BaseRecyclerAdapter<SurveyPoint> createAdapter() {
        return new SurveyPointAdapter(context, this, showAtr);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {

        // Any non-OK result on the overwrite prompt (code 61) drops the pending point, so the next
        // save appends a new point instead of overwriting.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 61) {
                pendingItem = null;
            }
            return;
        }

        if (requestCode == 61) {
            startMeasure();
        }
    }

    private void saveRecord() {
        // The whole survey is serialised again, not just the changed point, so the edits made to
        // `itemList` and to point objects are written together.
        commonJsonData.jsonString = surveyData.toString();
        commonJsonDao.j(commonJsonData);
    }

    /**
     * @param pointName
     * @return
     */
    protected final boolean isNameUnused(String pointName) {

        // An empty list means every name is free.
        if (itemList.isEmpty()) {
            return true;
        }

        // Names are compared ignoring case, so "p1" clashes with "P1".
        return !Iterables.any(itemList, new Predicate() {
            @Override
            public boolean apply(Object input) {
                return ((SurveyPoint) input).pointName.equalsIgnoreCase(pointName);
            }
        });
    }

    /**
     * 生产下一个点名
     *
     * @return
     */
    protected final String generateNextName() {

        // Takes the last point in list order, not the highest-numbered one. Callers only call this
        // when the list is non-empty.
        SurveyPoint model = Iterables.getLast(itemList, null);

        String stationName = model.pointName;

        // Defaults give "1" with no prefix when the name is empty, has no number start, or the
        // tail does not parse as an int.
        Integer number = 1;
        String prefix = "";

        if (!Strings.isNullOrEmpty(stationName)) {

            int index = ParseUtils.findNumberStart(stationName);

            if (index != Integer.MAX_VALUE) {
                // Everything after `index` is parsed and everything up to and including it is kept
                // as the prefix. For example, if `findNumberStart` returned 0 for "P12", the tail
                // "12" parses to 12 and the result is "P13".
                Integer parsed = Ints.tryParse(stationName.substring(index + 1));
                if (parsed != null) {
                    number = parsed + 1;
                    prefix = stationName.substring(0, index + 1);
                }
            }
        }

        return prefix + number;
    }

    /**
     * 启动测量
     */
    public abstract void startMeasure();

    /**
     * 保存点
     */
    public final void savePoint(Double lha, Double lva, Double lsd) {

        // Re-measurement path. The existing point object gets the new readings, and the survey is
        // serialised again so the stored record carries them.
        if (pendingItem != null) {
            pendingItem.lha = lha;
            pendingItem.lva = lva;
            pendingItem.lsd = lsd;

            commonJsonData.jsonString = surveyData.toString();
            commonJsonDao.e(commonJsonData);
            adapter.notifyDataSetChanged();
            // Cleared so the next measurement, unless another point is selected, creates a new
            // point.
            pendingItem = null;

        } else {
            SurveyPoint model = new SurveyPoint();
            // The new point takes the trimmed name field as it is. This method does not check that
            // name with `isNameUnused`.
            model.pointName = pointNameEdit.getText().toString().trim();
            model.lha = lha;
            model.lva = lva;
            model.lsd = lsd;

            // Added to `itemList` before `saveRecord` so the serialised survey includes it, then
            // to the adapter so it is displayed.
            itemList.add(model);
            saveRecord();
            adapter.add(model); // show
            adapter.notifyDataSetChanged();
        }

        // Runs after both paths. Each path leaves at least one point in the list, so a last name
        // always exists.
        pointNameEdit.setText(generateNextName());
    }

}
