/*
 * Shows and saves step five of the inspection: three monitor-facility properties (point,
 * condition, senser), each a picked value plus a free-text memo. On view creation it loads the
 * round's "monitor_facility" items and matches them to the three property keys. Any missing item
 * is inserted at once, with a fresh client id and a value from its array resource. Picker results
 * go to onDialogResult, which changes only the in-memory items and labels. Apply writes all three
 * items with their memos, then posts code 36. Back posts code 8 so the host shows step four.
 */
package com.soldelio.pocket.ui.inspect;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.base.fragment.TitleBackFragment;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.PropertyQueries;
import com.soldelio.pocket.core.resource.ResourcePairs;
import com.soldelio.pocket.database.greendao.dao.PropertyKeyValueItemDao;
import com.soldelio.pocket.database.greendao.entity.PropertyKeyValueItem;
import com.soldelio.pocket.database.greendao.entity.RouteDataRound;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MonitorFacilityFragment extends TitleBackFragment {

    @BindView(R.id.tv_facility_point)
    TextView tv_facility_point;
    @BindView(R.id.et_facility_point_memo)
    EditText et_facility_point_memo;
    @BindView(R.id.tv_facility_condition)
    TextView tv_facility_condition;
    @BindView(R.id.et_facility_condition_memo)
    EditText et_facility_condition_memo;
    @BindView(R.id.tv_facility_senser)
    TextView tv_facility_senser;
    @BindView(R.id.et_facility_senser_memo)
    EditText et_facility_senser_memo;

    /**
     * Request codes for the three pickers. onDialogResult tells the results apart by them. Code
     * 115 is the update-confirm dialog opened from the apply action.
     */
    private final int pointRequestCode = 2;
    private final int conditionRequestCode = 3;
    private final int senserRequestCode = 4;

    private PairPickerDialog pointDialog;
    private PairPickerDialog conditionDialog;
    private PairPickerDialog senserDialog;

    /**
     * Set by the host activity before the fragment is shown. Its name is the round key stored in
     * each item's routeDataRoundClientId.
     */
    RouteDataRound routeDataRound;

    private ParcelablePair pointPair;
    private ParcelablePair conditionPair;
    private ParcelablePair senserPair;

    /**
     * One row per property. Each is either loaded from the database or inserted in onCreateView,
     * so each holds a row id that insertOrReplace in saveAll overwrites.
     */
    private PropertyKeyValueItem pointItem;
    private PropertyKeyValueItem conditionItem;
    private PropertyKeyValueItem senserItem;

    private PropertyKeyValueItemDao itemDao;

    /**
     * The host sets this from its dirty flag. onCreateView turns it to false if any of the three
     * items is already stored. It chooses between saving directly and asking for confirmation
     * first.
     */
    Boolean isNew = true;

    @Override
    public final int getLayoutResId() {
        return 0;
    }

    @Override
    public final int loadData() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            itemDao = PocketHub.getEntityDao(context).propertyKeyValueItemDao;

            // Needed so onCreateOptionsMenu adds the apply and back actions.
            setHasOptionsMenu(true);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitor_facility, container, false);

        try {
            ButterKnife.bind(this, view);
            // The pair keys are the propertyKey values that stored items are matched against. The
            // pair values become the items' propertyKeyName.
            pointPair = ParcelablePair.of("points", getString(R.string.pit_monitor_facility_points));
            conditionPair = ParcelablePair.of("conditions", getString(R.string.pit_monitor_facility_conditions));
            senserPair = ParcelablePair.of("senser", getString(R.string.pit_monitor_facility_senser));

            // Fetches this round's items under the "monitor_facility" catalog key. Rows with any
            // other propertyKey are ignored by the loop. If several rows share a key, the last one
            // returned wins.
            List<PropertyKeyValueItem> gotItems = PropertyQueries.findByKeyAndValue(itemDao, "monitor_facility", routeDataRound.name);

            for (PropertyKeyValueItem item : gotItems) {
                if (item.propertyKey.equals(pointPair.key)){
                    isNew = false;
                    pointItem = item;
                }else if (item.propertyKey.equals(conditionPair.key)){
                    isNew = false;
                    conditionItem = item;
                }else if (item.propertyKey.equals(senserPair.key)){
                    isNew = false;
                    senserItem = item;
                }
            }

            // One timestamp is shared by every item created in this pass.
            Date dt = new Date();
            if (pointItem == null) {
                pointItem = new PropertyKeyValueItem();
                pointItem.clientId = UUID.randomUUID().toString();
                pointItem.catalog = "monitor_facility";
                pointItem.createDate = dt;
                pointItem.propertyKey = pointPair.key;
                pointItem.propertyKeyName = pointPair.value;
                pointItem.routeDataRoundClientId = routeDataRound.name;

                // The default value comes from the same array the picker uses. If no pair is
                // returned, the value fields stay null, and the label and memo below are left
                // empty.
                ParcelablePair typePair = ResourcePairs.getPairFromArray(getContext(), R.array.facility_point_types);
                if (null != typePair) {
                    pointItem.propertyValue = typePair.key;
                    pointItem.propertyValueName = typePair.value;
                }
                // The item is inserted right away, before any save, and its row id is kept. A
                // later insertOrReplace then updates this row rather than adding a second one.
                pointItem.id = itemDao.insert(pointItem);
            }

            // The memo is restored only when a value name exists, so an item without a value shows
            // an empty memo field too.
            if (pointItem.propertyValueName != null) {
                tv_facility_point.setText(pointItem.propertyValueName);

                if (pointItem.memo != null)
                    et_facility_point_memo.setText(pointItem.memo);
            }

            // Same create-or-reuse steps as the point item, using the condition key and its array.
            if (conditionItem == null) {
                conditionItem = new PropertyKeyValueItem();
                conditionItem.clientId = UUID.randomUUID().toString();
                conditionItem.catalog = "monitor_facility";
                conditionItem.createDate = dt;
                conditionItem.propertyKey = conditionPair.key;
                conditionItem.propertyKeyName = conditionPair.value;
                conditionItem.routeDataRoundClientId = routeDataRound.name;

                ParcelablePair typePair = ResourcePairs.getPairFromArray(getContext(), R.array.facility_condition_types);
                if (null != typePair) {
                    conditionItem.propertyValue = typePair.key;
                    conditionItem.propertyValueName = typePair.value;
                }
                conditionItem.id = itemDao.insert(conditionItem);
            }

            if (conditionItem.propertyValueName != null) {
                tv_facility_condition.setText(conditionItem.propertyValueName);

                if (conditionItem.memo != null)
                    et_facility_condition_memo.setText(conditionItem.memo);
            }

            // Same steps again for the senser item.
            if (senserItem == null) {
                senserItem = new PropertyKeyValueItem();
                senserItem.clientId = UUID.randomUUID().toString();
                senserItem.catalog = "monitor_facility";
                senserItem.createDate = dt;
                senserItem.propertyKey = senserPair.key;
                senserItem.propertyKeyName = senserPair.value;
                senserItem.routeDataRoundClientId = routeDataRound.name;

                ParcelablePair typePair = ResourcePairs.getPairFromArray(getContext(), R.array.facility_senser_types);
                if (null != typePair) {
                    senserItem.propertyValue = typePair.key;
                    senserItem.propertyValueName = typePair.value;
                }
                senserItem.id = itemDao.insert(senserItem);
            }

            if (senserItem.propertyValueName != null) {
                tv_facility_senser.setText(senserItem.propertyValueName);

                if (senserItem.memo != null)
                    et_facility_senser_memo.setText(senserItem.memo);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_inspect, menu);
        // Both actions are forced into the action bar so that back and apply are always visible.
        menu.findItem(R.id.m_back).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.m_apply).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.m_apply:
                // A new inspection saves at once. An existing one opens a confirm dialog with code
                // 115, and saveAll then runs from onDialogResult.
                if (isNew)
                    saveAll();
                else
                    ConfirmDialog.show(getActivity(), 115, getString(R.string.confirm_prompt_title),
                            getString(R.string.pit_update_inspect));
                return true;

            case R.id.m_back:
                // Code 8 makes the host activity show the peripheral-area fragment, step 4.
                EventPoster.postCodeWithData(8, null);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.ll_facility_point)
    void pipes() {
        try {
            if (pointDialog == null)
                pointDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(),
                        pointRequestCode, R.array.facility_point_types);
            if (null != pointItem && null != pointItem.propertyValue && null != pointItem.propertyValueName) {
                ParcelablePair pair = ParcelablePair.of(pointItem.propertyValue, pointItem.propertyValueName);

                pointDialog.show(pair);
            } else
                pointDialog.show(null);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @OnClick(R.id.ll_facility_condition)
    void crack() {
        try {
            if (conditionDialog == null) {
                conditionDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(),
                        conditionRequestCode, R.array.facility_condition_types);
            }
            if (null != conditionItem && null != conditionItem.propertyValue && null != conditionItem.propertyValueName) {
                ParcelablePair pair = ParcelablePair.of(conditionItem.propertyValue, conditionItem.propertyValueName);
                conditionDialog.show(pair);
            } else
                conditionDialog.show(null);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @OnClick(R.id.ll_facility_senser)
    void road() {
        try {
            if (senserDialog == null) {
                senserDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(),
                        senserRequestCode, R.array.facility_senser_types);
            }
            if (null != senserItem && null != senserItem.propertyValue && null != senserItem.propertyValueName) {
                ParcelablePair pair = ParcelablePair.of(senserItem.propertyValue, senserItem.propertyValueName);
                senserDialog.show(pair);
            } else senserDialog.show(null);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public final void onDialogResult(int resultCode, int rsCode, Bundle bundle) {
        // Any non-OK result is ignored, including a cancelled code 115 confirm, which then saves
        // nothing.
        if (Activity.RESULT_OK != rsCode) return;
        try {
            ParcelablePair pair;
            switch (resultCode) {
                // A picked pair changes the item's key, name and label only. Nothing is written
                // until saveAll.
                case pointRequestCode:
                    pair = SingleChoiceDialog.getSelectedChoice(bundle);
                    if (pair != null) {
                        pointItem.propertyValue = pair.key;
                        pointItem.propertyValueName = pair.value;
                        tv_facility_point.setText(pointItem.propertyValueName);
                    }
                    break;
                case conditionRequestCode:
                    pair = SingleChoiceDialog.getSelectedChoice(bundle);
                    if (pair != null) {
                        conditionItem.propertyValue = pair.key;
                        conditionItem.propertyValueName = pair.value;
                        tv_facility_condition.setText(conditionItem.propertyValueName);
                    }
                    break;
                case senserRequestCode:
                    pair = SingleChoiceDialog.getSelectedChoice(bundle);
                    if (pair != null) {
                        senserItem.propertyValue = pair.key;
                        senserItem.propertyValueName = pair.value;
                        tv_facility_senser.setText(senserItem.propertyValueName);
                    }
                    break;
                case 115:
                    saveAll();
                    break;
            }

        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Each item's createDate is set to the same current time, and its memo to the trimmed text of
     * its field. The item is then written by row id. Code 36 is posted only after all three writes
     * succeed. If one throws, the exception is logged, the rest are skipped, and the flow stays
     * open.
     */
    private void saveAll() {
        try {
            Date date = new Date();
            if (pointItem != null) {
                pointItem.createDate = date;
                pointItem.memo = et_facility_point_memo.getText().toString().trim();
                itemDao.insertOrReplace(pointItem);
            }
            if (conditionItem != null) {
                conditionItem.createDate = date;
                conditionItem.memo = et_facility_condition_memo.getText().toString().trim();
                itemDao.insertOrReplace(conditionItem);
            }
            if (senserItem != null) {
                senserItem.createDate = date;
                senserItem.memo = et_facility_senser_memo.getText().toString().trim();
                itemDao.insertOrReplace(senserItem);
            }

            EventPoster.postCodeWithData(36, null);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

}
