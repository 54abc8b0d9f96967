/*
 * Lists the sections stored inside one GPS station record. finishLoading loads the CommonJsonData
 * row named by the "ID" extra, parses its JSON into a ModelEntry and passes its sections, or an
 * empty list, to handlePage; event 149 runs it again. Rows are drawn by GpsStationAdapter with
 * this fragment as the listener. A row tap opens CreateGPSKZDWYStationActivity at that row's
 * index, and a delete tap asks for confirmation, removes the section from the adapter and writes
 * the remaining items back into the record's JSON.
 */
package com.soldelio.pocket.ui.gps;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.base.fragment.BaseTipsRecyclerFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.domain.model.ModelBase;
import com.soldelio.pocket.domain.model.ModelEntry;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.model.EventMessages;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.pocket.util.MaterialDialogs;
import com.google.common.collect.Lists;

import java.util.List;

public final class GpsStationListFragment extends
        BaseTipsRecyclerFragment
        implements ItemActionListener2 {
    CommonJsonDataDao jsonDao;

    Long routeId;
    Long roundId;
    /**
     * -1 means no record is attached, and the list is then shown empty.
     */
    Long stationId;

    boolean showDelete = true;
    CommonJsonData station;

    @Override
    public final void initArguments(Bundle arguments) {
        jsonDao = PocketHub.getEntityDao(context).commonJsonDataDao;
        routeId = getLongExtra2("ROUTE");
        roundId = getLongExtra2("ROUTE_DATA_ROUND");
        stationId = getLongExtra2("ID");
        super.initArguments(arguments);
    }

    @Override
    public final void initViews(View view) {
        try {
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
            station = jsonDao.load(stationId);
            List<ModelBase.ModelSection> objects = Lists.newArrayList();
            // With stationId equal to -1, objects stays the empty list created above, so
            // handlePage receives an empty page.
            if (stationId != -1L) {
                ModelEntry entry = (ModelEntry) JsonUtil.fromJson(station.jsonString, ModelEntry.class);
                List<ModelBase.ModelSection> sections = entry.sections;
                // A record whose JSON has no sections yields an empty list instead of a null page.
                if (sections == null) {
                    sections = Lists.newArrayList();
                }
                objects = sections;
            }
            handlePage(ListHelper.toPage(objects));
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        if (Activity.RESULT_OK != resultCode)
            return;
        // Only an OK result for request 118 posts event 37, with no data; other request codes and
        // cancelled results are ignored.
        if (requestCode == 118) {
            EventPoster.postCodeWithData(37, null);
        }
    }

    @Override
    public final BaseRecyclerAdapter<ModelBase.ModelSection> createAdapter() {
        return new GpsStationAdapter(context, this, showDelete);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters this fragment from the default EventBus once the base class has finished its
        // own teardown.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onShowMessageEvent(EventMessages.StickyEvent event) {
        // 149: a station was saved, reload the list
        if (event.code == 149) {
            // Reloads the record from the database so a newly saved section shows up in the list.
            finishLoading();
        }
    }

    @Override
    public final void onShowMessageEvent(EventMessages.CodeEvent event) {
        super.onShowMessageEvent(event);
    }

    @Override
    public final void onItemClick(Object item, int position) {
        // Passes the record id together with the index of the tapped section.
        CreateGPSKZDWYStationActivity.startAtPosition(this.context, stationId, position);
    }

    @Override
    public final void onItemDelete(final Object item) {
        final ModelBase.ModelSection section = (ModelBase.ModelSection) item;
        MaterialDialogs.createDeleteDialog(getContext())
                .content(R.string.dialog_delete_content)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                        // The record is reloaded just before the change so that its other stored
                        // fields are current when it is written back.
                        station = jsonDao.load(stationId);
                        // The adapter is changed first, because its remaining items become the
                        // stored list below.
                        adapter2.remove(section);
                        adapter2.notifyDataSetChanged();
                        updateTitle();

                        ModelEntry entry = (ModelEntry) JsonUtil.fromJson(station.jsonString, ModelEntry.class);
                        // Storage is rewritten only when the stored entry parses and already has a
                        // sections list; otherwise only the on-screen list changes.
                        if (entry != null && entry.sections != null) {
                            // For example, with three sections, deleting the second one leaves two
                            // adapter items, and those two are saved as the new sections.
                            entry.sections = adapter2.getItems();
                            station.jsonString = JsonUtil.toJson(entry);
                            jsonDao.insertOrReplace(station);
                        }
                    }
                }).show();
    }

    /**
     * Long presses are deliberately ignored.
     */
    @Override
    public final void onItemLongClick(Object item, int position) {
    }
}
