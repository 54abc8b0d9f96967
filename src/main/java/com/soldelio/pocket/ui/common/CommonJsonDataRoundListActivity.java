/*
 * Base screen that lists the stored JSON records of one route round and drives delete, upload and
 * export from the rows and from multi-choice dialogs. checkIntent must run first: it loads the
 * DAOs, the route and the current round from the intent extras and sets up the selection list that
 * the dialogs fill. onReloadData queries records by the round's name and the project id and hands
 * them to the inherited paging helper. Subclasses supply onUploadSelected and onExportSelected,
 * which read selectedItems after the user confirms a dialog, while selectedIndices is working
 * state that buildIndexArray resets whenever a dialog opens.
 */
package com.soldelio.pocket.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.callback.BaseRecyclerAdapter;
import com.soldelio.pocket.base.callback.ItemActionListener2;
import com.soldelio.pocket.base.data.ListHelper;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.CommonJsonQueries;
import com.soldelio.pocket.database.greendao.dao.CommonJsonDataDao;
import com.soldelio.pocket.database.greendao.dao.RouteDao;
import com.soldelio.pocket.database.greendao.entity.CommonJsonData;
import com.soldelio.pocket.database.greendao.entity.Route;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.ui.base.activities.BaseRecyclerViewDBRoundActivity;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerDialog;
import com.soldelio.pocket.util.MaterialDialogs;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class CommonJsonDataRoundListActivity extends BaseRecyclerViewDBRoundActivity
        implements ItemActionListener2 {

    protected CommonJsonData selectedItem;
    /**
     * Indices ticked in the open dialog; set to every index when a dialog opens and replaced on
     * each change of ticks.
     */
    protected List<Integer> selectedIndices;
    /**
     * Records chosen in the last confirmed dialog, rebuilt from selectedIndices; subclasses read
     * it in onUploadSelected and onExportSelected.
     */
    protected List<CommonJsonData> selectedItems;

    protected RouteDao routeDao;
    protected CommonJsonDataDao dataDao;


    public SharedPreferences preferences;

    /**
     * Asks for confirmation first; only on the positive button is the record deleted by key from
     * the database, removed from the adapter and the title count refreshed. Dismissing the dialog
     * changes nothing.
     */
    @Override
    public final void deleteItem(Object item) {
        CommonJsonData data = (CommonJsonData) item;
        MaterialDialogs.createDeleteDialog(getContext())
                .content(R.string.dialog_delete_content)
                .onPositive((dialog, which) -> {
                    dataDao.deleteByKey(data.id);
                    adapter.remove(data);
                    adapter.notifyDataSetChanged();
                    updateTitleCount();
                }).show();
    }

    @Override
    public boolean checkIntent(Bundle bundle) {
        // Must run before onReloadData and the dialogs, which read dataDao and currentRound set
        // here. It returns true whatever the extras hold.
        super.checkIntent(bundle);
        routeDao = PocketHub.getEntityDao(activity).routeDao;
        dataDao = PocketHub.getEntityDao(activity).commonJsonDataDao;
        route = (Route) routeDao.load(getLongExtra("ROUTE"));
        currentRound = (RouteDataRound) roundDao.load(getLongExtra("ROUTE_DATA_ROUND"));
        selectedItems = Lists.newArrayList();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return true;
    }

    @Override
    public final void onReloadData() {
        super.onReloadData();
        refreshing = true;
        try {
            // Loads every record whose key is the current round's name and whose owner is the
            // project, handed over as one page.
            List<CommonJsonData> list = CommonJsonQueries
                    .listByKeyAndOwner(dataDao, currentRound.name, projectId);
            handlePageData(ListHelper.toPageData(list));
            updateTitleCount();
        } catch (Exception e) {
            // A failure in the query or in paging is logged, and the empty state is shown.
            onLoadEmpty();
            Log2.logException(e);
        }
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Passes this activity as the row listener, so row taps come back to its
        // ItemActionListener2 methods.
        return new CommonJsonDataAdapter(getContext(), this);
    }

    /**
     * Lets the user choose which of the round's records to upload, with all of them ticked at the
     * start. Example: with three records the dialog opens with [0, 1, 2]; unticking the second
     * leaves selectedIndices as [0, 2], and confirming puts records 0 and 2 into selectedItems
     * before onUploadSelected runs. With no records only a prompt dialog is shown.
     */
    public final void showUploadDialog() {
        final List<CommonJsonData> items = CommonJsonQueries
                .listByKeyAndOwner(dataDao, currentRound.name, projectId);
        if (items == null || items.isEmpty()) {
            ConfirmDangerDialog.show((FragmentActivity) activity, -1,
                    getString(R.string.confirm_prompt_title),
                    getString(R.string.no_for_upload_data));
        } else {
            // Guava's transform returns a view, so each name is read from items when the dialog
            // reads it.
            List<String> itemNames = Lists.transform(items, new Function() {
                @Override
                public Object apply(Object input) {
                    return ((CommonJsonData) input).name;
                }
            });
            Integer[] selected = buildIndexArray(itemNames);
            MaterialDialogs.createSelectDialog(getContext())
                    .items(itemNames)
                    .itemsCallbackMultiChoice(selected,
                            new com.afollestad.materialdialogs.MaterialDialog.ListCallbackMultiChoice() {
                                @Override
                                public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog d,
                                                 Integer[] indices, CharSequence[] texts) {
                                    // Returning true accepts each change of ticks; the latest
                                    // indices are kept for the positive button.
                                    selectedIndices = Arrays.asList(indices);
                                    return true;
                                }
                            })
                    .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog d,
                                            @NonNull com.afollestad.materialdialogs.DialogAction which) {
                            // Indices map back into the same items list the names came from, so
                            // they line up with the dialog rows.
                            selectedItems.clear();
                            for (Integer itemIndex : selectedIndices) {
                                CommonJsonData item = items.get(itemIndex);
                                selectedItems.add(item);
                            }
                            // Confirming with nothing ticked only closes the dialog.
                            if (selectedItems.size() > 0) {
                                onUploadSelected();
                            }
                            d.dismiss();
                        }
                    })
                    .show();
        }
    }

    abstract protected boolean onUploadSelected();

    /**
     * Builds 0..n-1 so every row starts ticked, and sets selectedIndices to the same values, so
     * confirming without touching any box selects every record. Example: two names give [0, 1].
     */
    private Integer[] buildIndexArray(List<String> itemNames) {
        Integer[] selected = new Integer[itemNames.size()];
        for (int i = 0; i < itemNames.size(); i++) {
            selected[i] = i;
        }
        selectedIndices = Lists.newArrayList(selected);
        return selected;
    }

    /**
     * Same flow as showUploadDialog, but it offers the records that listEnabled returns for this
     * round and project, and confirming calls onExportSelected.
     */
    public final void showExportDialog() {
        final List<CommonJsonData> items = CommonJsonQueries
                .listEnabled(dataDao, currentRound.name, projectId);
        if (items == null || items.isEmpty()) {
            ConfirmDangerDialog.show((FragmentActivity) activity, -1,
                    getString(R.string.confirm_prompt_title),
                    getString(R.string.no_for_upload_data));
        } else {
            List<String> itemNames = Lists.transform(items, new Function() {
                @Override
                public Object apply(Object input) {
                    return ((CommonJsonData) input).name;
                }
            });
            Integer[] selected = buildIndexArray(itemNames);
            MaterialDialogs.createSelectDialog(getContext())
                    .items(itemNames)
                    .itemsCallbackMultiChoice(selected,
                            new com.afollestad.materialdialogs.MaterialDialog.ListCallbackMultiChoice() {
                                @Override
                                public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog d,
                                                 Integer[] indices, CharSequence[] texts) {
                                    selectedIndices = Arrays.asList(indices);
                                    return true;
                                }
                            })
                    .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog d,
                                            @NonNull com.afollestad.materialdialogs.DialogAction which) {
                            selectedItems.clear();
                            for (Integer itemIndex : selectedIndices) {
                                CommonJsonData item = items.get(itemIndex);
                                selectedItems.add(item);
                            }
                            if (selectedItems.size() > 0) {
                                onExportSelected();
                            }
                            d.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Called only after the user has confirmed at least one record into selectedItems.
     */
    protected abstract void onExportSelected();

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Bundle bundle) {
        // Results other than RESULT_OK are dropped before the parent sees them, and errors from
        // the parent are logged instead of thrown.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            super.handleActivityResult(requestCode, resultCode, bundle);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request code 12 reloads whatever the result, 114 reloads only on RESULT_OK, and
            // every other code goes to the parent; any exception is logged.
            switch (requestCode) {
                case 12:
                    onReloadData();
                    break;
                case 114:
                    if (resultCode == Activity.RESULT_OK) {
                        onReloadData();
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }
}
