/*
 * Lists total-station records for one station point, one row per observation round from 1 to
 * station.grade, and creates and stores any missing round on load. The host must first call the
 * setters for station, point, route and stationType. stationType is read when the adapter is built
 * and in onDataChanged; station and point are read in finishLoading. Row deletions and edits
 * reported by the adapter go straight to recordDao. After each load, onDataChanged averages the
 * rows' left and right angle values and writes them into the header that a subclass supplies.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

import com.google.common.collect.Iterables;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.totalstation.adapter.HandBookHeaderView;
import com.soldelio.pocket.ui.totalstation.adapter.HandDistanceAdapter;
import com.soldelio.pocket.ui.totalstation.adapter.RecordListener;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.base.fragment.BaseTipsRecyclerFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.util.DelayUtils;
import com.soldelio.pocket.util.NumberFormatter;
import com.google.common.base.Predicate;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

public abstract class StationRecordBaseFragment extends BaseTipsRecyclerFragment implements RecordListener {

    /**
     * Created by a subclass; this class only writes the computed means into its tips view.
     */
    protected HandBookHeaderView headerView;
    /**
     * Assigned in initArguments; every insert, update and delete in this class goes through it.
     */
    protected TotalStationRecordEntityDao recordDao;

    /**
     * Chooses the angle pair averaged in onDataChanged: 4 horizontal, 3 vertical; any other value
     * leaves the means empty.
     */
    protected int stationType;
    protected RouteDataRound route;
    protected SurveyStationPoint point;
    protected SurveyStation station;
    protected String stationName;

    /**
     * Clicks, long clicks, swipes and moves from the adapter are ignored; only removal and update
     * reach the database.
     */
    @Override
    public final void onItemClick(Object data, int position) {

    }

    @Override
    public final void onItemLongClick(Object data, int position) {

    }

    public final void onItemSwipe(Object data) {

    }

    @Override
    public final void onItemMove(Object data) {

    }

    @Override
    public final void onItemRemoved(Object data) {
        // Deletes the stored row only; the adapter's own list is not touched here.
        TotalStationRecordEntity record = (TotalStationRecordEntity) data;
        recordDao.delete(record);
    }

    @Override
    public final void onItemUpdated(Object data) {
        TotalStationRecordEntity record = (TotalStationRecordEntity) data;
        recordDao.update(record);
    }

    public final void setPoint(SurveyStationPoint point) {
        this.point = point;
    }

    public final void setStation(SurveyStation station) {
        this.station = station;
    }

    public final void setStationType(int stationType) {
        this.stationType = stationType;
    }

    public final void setRoute(RouteDataRound route) {
        this.route = route;
    }

    public final void setStationName(String stationName) {
        this.stationName = stationName;
    }

    @Override
    public final void initArguments(Bundle bundle) {
        // Assigned ahead of super.initArguments so the DAO is set before the base class runs its
        // own setup.
        recordDao = PocketHub.getEntityDao(context).totalStationRecordDao;
        super.initArguments(bundle);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public final void initViews(View view) {
        try {

            // Any failure in the base view setup or in hiding the title bar is logged and
            // swallowed.
            super.initViews(view);
            titleBar.setVisibility(View.GONE);

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void finishLoading() {
        super.finishLoading();
        isRefresh = true;
        try {

            // Loads every stored record for this station and this point's code; a null station or
            // point throws, the catch logs it and no page is handed over.
            List<TotalStationRecordEntity> localdata = TotalStationRecordHelper.queryByStationAndPointNames(recordDao, station.code, Lists.newArrayList(point.stationCode));

            List<TotalStationRecordEntity> dataToUse = Lists.newArrayList();
            // Rounds run from 1 to station.grade inclusive, so grade 3 yields rows for rounds 1, 2
            // and 3 in that order, and a grade of 0 or less yields an empty list.
            for (int i = 1; i <= station.grade; i++) {
                final int index = i;
                // Iterables.find returns the first record whose index equals the round, or null;
                // if two stored records share a round, only the first is listed.
                TotalStationRecordEntity record = Iterables.find(localdata, new Predicate<TotalStationRecordEntity>() {
                    @Override
                    public boolean apply(TotalStationRecordEntity input) {
                        return input.index.equals(index);
                    }
                }, null);
                if (record == null) {
                    // A missing round gets a fresh record tied to this station and point, with
                    // fixed placeholder instrument fields. It is inserted at once, and the row key
                    // returned by insert is kept as id so later updates and deletes find it.
                    record = TotalStationRecordHelper.createEntity(context);
                    record.index = index;
                    // the list's rows and the hub read the round as surveyTime, the auto fill the record's name
                    record.surveyTime = index;
                    record.name = record.clientId;
                    record.stationCode = station.code;
                    record.pointId = point.stationCode;
                    record.pointName = point.stationCode;
                    record.code = point.code;
                    record.measureTime = new Date();
                    record.recordTime = new Date();
                    record.instrumentType = "cly_edm";
                    record.brand = "cly";
                    record.remark = "未设置";
                    record.model = "cly_unknown";

                    record.id = recordDao.insert(record);
                }
                dataToUse.add(record);
            }

            handlePage(ListHelper.toPage(dataToUse));

            // The header means are recomputed one second after the page is handed over, not right
            // away.
            DelayUtils.delay(1000l, new DelayUtils.DelayCallback() {
                @Override
                public void onDelay() {
                    onDataChanged();
                }
            });
        } catch (Exception e) {
            Log2.logException(e);
        }
    }


    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle arguments) {
        // Only confirmed results count; request code 118 posts event code 37 with no payload, and
        // every other request code is ignored.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        int code = requestCode;
        if (code == 118) {
            EventPoster.postCodeWithData(37, null);
        }

    }

    @Override
    public BaseRecyclerAdapter<TotalStationRecordEntity> createAdapter() {
        // Not final: StationHandBookFragment overrides it; the adapter takes stationType, so
        // setStationType must be called first.
        return new HandDistanceAdapter(context, this, stationType);
    }

    @Override
    public final void onDataChanged() {
        try {
            // Any exception, including one from a header that has not been created yet, is logged
            // and the tips text stays unchanged.
            List<TotalStationRecordEntity> data = adapter.getData();

            double leftsum = 0;
            double rightsum = 0;

            int leftnum = 0;
            int rightnum = 0;
            // Only non-null values are counted, so each side's mean covers just the rows that have
            // a value: left horizontals 10 and 12 with a third row empty give 11.
            if (stationType == 4) {

                for (TotalStationRecordEntity record : data) {
                    if (record.leftHorizontal != null) {
                        leftnum++;
                        leftsum += record.leftHorizontal;
                    }
                    if (record.rightHorizontal != null) {
                        rightnum++;
                        rightsum += record.rightHorizontal;
                    }
                }
            } else if (stationType == 3) {

                for (TotalStationRecordEntity record : data) {
                    if (record.leftVertical != null) {
                        leftnum++;
                        leftsum += record.leftVertical;//垂直
                    }
                    if (record.rightVertical != null) {
                        rightnum++;
                        rightsum += record.rightVertical;//垂直
                    }
                }
            }

            // A side with no values shows its label with no number, which avoids dividing by zero;
            // left mean 11 and right mean 191 give a combined average of (11 + 191) / 2 = 101.
            StringBuilder b = new StringBuilder();
            b.append("盘左中数:");
            if (leftnum != 0) {
                b.append(NumberFormatter.format(leftsum / leftnum));
            }
            b.append("    ");

            b.append("盘右中数:");
            if (rightnum != 0) {
                b.append(NumberFormatter.format(rightsum / rightnum));
            }
            b.append("    ");

            b.append("中数平均:");
            // The combined average needs values on both sides; otherwise only its label is shown.
            if (rightnum != 0 && leftnum != 0) {
                b.append(NumberFormatter.format(((leftsum / leftnum) + (rightsum / rightnum)) / 2));
            }
            headerView.getTips().setText(b.toString());
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onShowMessageEvent(EventMessages.CodeEvent event) {
        // Code events go to the base handler; sticky events are ignored.
        super.onShowMessageEvent(event);

    }

    @Override
    public void onShowMessageEvent(EventMessages.StickyEvent event) {

    }
}
