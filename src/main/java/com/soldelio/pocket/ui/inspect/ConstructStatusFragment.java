/*
 * Shows and records five construction conditions, each a chosen value plus a memo, and one
 * free-text note, as PropertyKeyValueItem rows in catalog "construct_status" linked to
 * routeData.name. onCreateView loads the existing rows for that route, creates and stores any
 * missing one with a default from its array resource, and fills the views. Tapping a row opens a
 * PairPickerDialog, and its result returns through onDialogResult, which changes the item only in
 * memory. The apply menu item writes all items through saveAll. A new record is saved directly;
 * when rows already existed, a confirm dialog must be accepted first.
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
import java.util.UUID;

/**
 * 施工情况
 */
public class ConstructStatusFragment extends TitleBackFragment {

    @BindView(R.id.tv_construct_terrene)
    TextView tv_construct_terrene;
    @BindView(R.id.tv_construct_hierarchy)
    TextView tv_construct_hierarchy;
    @BindView(R.id.tv_construct_groundwater)
    TextView tv_construct_groundwater;
    @BindView(R.id.tv_construct_recharge)
    TextView tv_construct_recharge;
    @BindView(R.id.tv_construct_surcharge_load)
    TextView tv_construct_surcharge_load;
    @BindView(R.id.et_construct_terrene_memo)
    EditText et_construct_terrene_memo;
    @BindView(R.id.et_construct_hierarchy_memo)
    EditText et_construct_hierarchy_memo;
    @BindView(R.id.et_construct_groundwater_memo)
    EditText et_construct_groundwater_memo;
    @BindView(R.id.et_construct_recharge_memo)
    EditText et_construct_recharge_memo;
    @BindView(R.id.et_construct_surcharge_load_memo)
    EditText et_construct_surcharge_load_memo;
    @BindView(R.id.et_construct_other)
    EditText et_construct_other;

    /**
     * Route round being inspected; its name selects the rows to load and becomes
     * routeDataRoundClientId of each new row, so it must be set before onCreateView runs.
     */
    RouteDataRound routeData;
    /**
     * Cleared as soon as the lookup returns a row with one of the six option keys; it controls
     * whether the forward menu item shows and whether apply saves at once or asks for
     * confirmation.
     */
    Boolean isNew = true;

    /**
     * Key and display-name pairs for the six properties, built in onCreateView; each key is
     * matched against propertyKey of loaded rows and copied into new ones.
     */
    private ParcelablePair terreneOption;
    private ParcelablePair hierarchyOption;
    private ParcelablePair groundwaterOption;
    private ParcelablePair rechargeOption;
    private ParcelablePair surchargeOption;
    private ParcelablePair otherOption;

    /**
     * Set in onCreate; every read and write of the items goes through it.
     */
    private PropertyKeyValueItemDao itemDao;
    /**
     * One row per property, loaded or created in onCreateView; the dialog callbacks change them in
     * memory and saveAll persists them, skipping any still null.
     */
    private PropertyKeyValueItem terreneItem;
    private PropertyKeyValueItem hierarchyItem;
    private PropertyKeyValueItem groundwaterItem;
    private PropertyKeyValueItem rechargeItem;
    private PropertyKeyValueItem surchargeItem;
    private PropertyKeyValueItem otherItem;
    /**
     * Created on the first tap of their row and reused on later taps.
     */
    private PairPickerDialog terreneDialog;
    private PairPickerDialog hierarchyDialog;
    private PairPickerDialog groundwaterDialog;
    private PairPickerDialog rechargeDialog;
    private PairPickerDialog surchargeDialog;
    /**
     * Request codes for the five picker dialogs, matched as case labels in onDialogResult. They
     * are final with constant values so they count as compile-time constants, and they must differ
     * from each other and from the confirm code 115.
     */
    private final int terreneType = 1;
    private final int hierarchyType = 2;
    private final int groundwaterType = 3;
    private final int rechargeType = 4;
    private final int surchargeType = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A failure here is only logged, which leaves itemDao null, so each later database call
        // throws and is logged in turn.
        try {
            super.onCreate(savedInstanceState);
            itemDao = PocketHub.getEntityDao(context).propertyKeyValueItemDao;
            // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this
            // fragment.
            setHasOptionsMenu(true);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_construct_status, container, false);
        try {
            // Must run before any setText below, since the view fields stay null until bound.
            ButterKnife.bind(this, view);
            // The keys are the propertyKey values stored in the database; changing one means
            // existing rows no longer match, and a fresh row is created on the next open.
            terreneOption = ParcelablePair.of("terrene", getString(R.string.pit_construct_status_terrene));
            hierarchyOption = ParcelablePair.of("hierarchy", getString(R.string.pit_construct_status_hierarchy));
            groundwaterOption = ParcelablePair.of("groundwater", getString(R.string.pit_construct_status_ground_water));
            rechargeOption = ParcelablePair.of("recharge", getString(R.string.pit_construct_status_recharge));
            surchargeOption = ParcelablePair.of("surcharge", getString(R.string.pit_construct_status_surcharge));
            otherOption = ParcelablePair.of("construct_other", getString(R.string.pit_construct_status_construct_other));
            // Sorts each row from the construct_status lookup for this route into its field by
            // propertyKey. Rows with other keys are ignored, and when two rows share a key the
            // later one wins. Any match marks the record as not new.
            for (PropertyKeyValueItem pkvItem : PropertyQueries.findByKeyAndValue(itemDao, "construct_status", routeData.name)) {
                if (pkvItem.propertyKey.equals(terreneOption.key)) {
                    isNew = false;
                    terreneItem = pkvItem;
                }else if (pkvItem.propertyKey.equals(hierarchyOption.key)) {
                    isNew = false;
                    hierarchyItem = pkvItem;
                }else if (pkvItem.propertyKey.equals(groundwaterOption.key)) {
                    isNew = false;
                    groundwaterItem = pkvItem;
                }else if (pkvItem.propertyKey.equals(rechargeOption.key)) {
                    isNew = false;
                    rechargeItem = pkvItem;
                }else if (pkvItem.propertyKey.equals(surchargeOption.key)) {
                    isNew = false;
                    surchargeItem = pkvItem;
                }else if(pkvItem.propertyKey.equals(otherOption.key)){
                    isNew = false;
                    otherItem = pkvItem;
                }
            }
            // One timestamp for all rows created in this pass.
            Date now = new Date();
            // For a missing row, give it a random UUID clientId, the catalog, the option key and
            // name and the route link, and take a default value pair from the array resource when
            // one is returned. A route opened for the first time gets all six rows created here
            // while isNew stays true.
            if (terreneItem == null) {
                terreneItem = new PropertyKeyValueItem();
                terreneItem.clientId = UUID.randomUUID().toString();
                terreneItem.catalog = "construct_status";
                terreneItem.createDate = now;
                terreneItem.propertyKey = terreneOption.key;
                terreneItem.propertyKeyName = terreneOption.value;
                terreneItem.routeDataRoundClientId = routeData.name;
                // This ParcelablePair local shadows the int request-code field terreneType only
                // inside this block.
                ParcelablePair terreneType= ResourcePairs
                        .getPairFromArray(getContext(),R.array.construct_terrene_types);
                // When the resource yields no pair, the row is stored with null value fields, and
                // the label below stays unfilled.
                if(terreneType!=null){
                    terreneItem.propertyValue=terreneType.key;
                    terreneItem.propertyValueName=terreneType.value;
                }
                // insertOrReplace returns the row id, which is stored back so later saves replace
                // this same row instead of adding another.
                terreneItem.id = itemDao.insertOrReplace(terreneItem);
            }
            // The memo is shown only alongside a value name; a row with a memo but no value name
            // shows neither.
            if (terreneItem.propertyValueName != null) {
                tv_construct_terrene.setText(terreneItem.propertyValueName);
                if (terreneItem.memo != null) {
                    et_construct_terrene_memo.setText(terreneItem.memo);
                }
            }
            // The hierarchy, groundwater, recharge and surcharge blocks repeat the terrene steps
            // with their own option, array resource and views.
            if (hierarchyItem == null) {
                hierarchyItem = new PropertyKeyValueItem();
                hierarchyItem.clientId = UUID.randomUUID().toString();
                hierarchyItem.catalog = "construct_status";
                hierarchyItem.createDate = now;
                hierarchyItem.propertyKey = hierarchyOption.key;
                hierarchyItem.propertyKeyName = hierarchyOption.value;
                hierarchyItem.routeDataRoundClientId = routeData.name;
                ParcelablePair hierarchyType= ResourcePairs
                        .getPairFromArray(getContext(),R.array.construct_hierarchy_types);
                if(hierarchyType!=null){
                    hierarchyItem.propertyValue=hierarchyType.key;
                    hierarchyItem.propertyValueName=hierarchyType.value;
                }
                hierarchyItem.id = itemDao.insertOrReplace(hierarchyItem);
            }
            if (hierarchyItem.propertyValueName != null) {
                tv_construct_hierarchy.setText(hierarchyItem.propertyValueName);
                if (hierarchyItem.memo != null) {
                    et_construct_hierarchy_memo.setText(hierarchyItem.memo);
                }
            }
            if (groundwaterItem == null) {
                groundwaterItem = new PropertyKeyValueItem();
                groundwaterItem.clientId = UUID.randomUUID().toString();
                groundwaterItem.catalog = "construct_status";
                groundwaterItem.createDate = now;
                groundwaterItem.propertyKey = groundwaterOption.key;
                groundwaterItem.propertyKeyName = groundwaterOption.value;
                groundwaterItem.routeDataRoundClientId = routeData.name;
                ParcelablePair groundwaterType= ResourcePairs
                        .getPairFromArray(getContext(),R.array.construct_groundwater_types);
                if(groundwaterType!=null){
                    groundwaterItem.propertyValue=groundwaterType.key;
                    groundwaterItem.propertyValueName=groundwaterType.value;
                }
                groundwaterItem.id = itemDao.insertOrReplace(groundwaterItem);
            }
            if (groundwaterItem.propertyValueName != null) {
                tv_construct_groundwater.setText(groundwaterItem.propertyValueName);
                if (groundwaterItem.memo != null) {
                    et_construct_groundwater_memo.setText(groundwaterItem.memo);
                }
            }
            if (rechargeItem == null) {
                rechargeItem = new PropertyKeyValueItem();
                rechargeItem.clientId = UUID.randomUUID().toString();
                rechargeItem.catalog = "construct_status";
                rechargeItem.createDate = now;
                rechargeItem.propertyKey = rechargeOption.key;
                rechargeItem.propertyKeyName = rechargeOption.value;
                rechargeItem.routeDataRoundClientId = routeData.name;
                ParcelablePair rechargeType= ResourcePairs
                        .getPairFromArray(getContext(),R.array.construct_recharge_types);
                if(rechargeType!=null){
                    rechargeItem.propertyValue=rechargeType.key;
                    rechargeItem.propertyValueName=rechargeType.value;
                }
                rechargeItem.id = itemDao.insertOrReplace(rechargeItem);
            }
            if (rechargeItem.propertyValueName != null) {
                tv_construct_recharge.setText(rechargeItem.propertyValueName);
                if (rechargeItem.memo != null) {
                    et_construct_recharge_memo.setText(rechargeItem.memo);
                }
            }

            if (surchargeItem == null) {
                surchargeItem = new PropertyKeyValueItem();
                surchargeItem.clientId = UUID.randomUUID().toString();
                surchargeItem.catalog = "construct_status";
                surchargeItem.createDate = now;
                surchargeItem.propertyKey = surchargeOption.key;
                surchargeItem.propertyKeyName = surchargeOption.value;
                surchargeItem.routeDataRoundClientId = routeData.name;
                ParcelablePair surchargeType= ResourcePairs
                        .getPairFromArray(getContext(),R.array.construct_surcharge_load_types);
                if(surchargeType!=null){
                    surchargeItem.propertyValue=surchargeType.key;
                    surchargeItem.propertyValueName=surchargeType.value;
                }
                surchargeItem.id = itemDao.insertOrReplace(surchargeItem);
            }
            if (surchargeItem.propertyValueName != null) {
                tv_construct_surcharge_load.setText(surchargeItem.propertyValueName);
                if (surchargeItem.memo != null) {
                    et_construct_surcharge_load_memo.setText(surchargeItem.memo);
                }
            }

            // The free-text row takes no default from a resource; its memo is preset from the
            // pit_no_exception string, and it is stored with insert, whose returned row id becomes
            // its id.
            if (otherItem == null) {
                otherItem = new PropertyKeyValueItem();
                otherItem.clientId= UUID.randomUUID().toString();
                otherItem.catalog="construct_status";
                otherItem.createDate=now;
                otherItem.routeDataRoundClientId = routeData.name;
                otherItem.propertyKey = otherOption.key;
                otherItem.propertyKeyName = otherOption.value;
                otherItem.memo = getString(R.string.pit_no_exception);
                otherItem.id=itemDao.insert(otherItem);
            }
            // The text field mirrors propertyValueName, which saveAll fills from this field; the
            // memo is not displayed.
            if (otherItem.propertyValueName!= null) {
                et_construct_other.setText(otherItem.propertyValueName);
            }
        } catch (Exception e) {
            // An exception, for example from a null routeData, stops loading at that point; the
            // view is still returned with whatever was filled so far.
            Log2.logException(e);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Back and apply always show; forward shows only when isNew is false, that is, when rows
        // for this route existed at load.
        inflater.inflate(R.menu.activity_inspect, menu);
        menu.findItem(R.id.m_back)
                .setVisible(true)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (!isNew) {
            menu.findItem(R.id.m_forward)
                    .setVisible(true)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.findItem(R.id.m_apply)
                .setVisible(true)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.m_forward:
                // Posts event code 8 with no data, the same code saveAll posts after writing.
                EventPoster.postCodeWithData(8, null);
                return true;
            case R.id.m_apply:
                // A new record saves at once; otherwise the confirm dialog's request code 115
                // comes back through onDialogResult, which then calls saveAll.
                if (isNew) {
                    saveAll();
                } else {
                    ConfirmDialog.show(getActivity(), 115, getString(R.string.confirm_prompt_title), getString(R.string.pit_update_inspect));
                }

                return true;
            case R.id.m_back:
                // Posts event code 9 with no data.
                EventPoster.postCodeWithData(9, null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each row opens its own picker, preselecting the current choice only when the item has both a
     * value key and a name, and otherwise showing none. The host activity must be a
     * DialogFragmentActivity; otherwise the cast throws and the tap is only logged.
     */
    @OnClick({R.id.ll_construct_terrene, R.id.ll_construct_hierarchy, R.id.ll_construct_groundwater, R.id.ll_construct_recharge, R.id.ll_construct_surcharge_load})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_construct_terrene:
                try{
                    if (terreneDialog == null){
                        // The request code passed here is what comes back as requestCode in
                        // onDialogResult.
                        terreneDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), terreneType, R.array.construct_terrene_types);
                    }
                    if (terreneItem != null && terreneItem.propertyValue != null && terreneItem.propertyValueName != null) {
                        terreneDialog.show(ParcelablePair.of(terreneItem.propertyValue, terreneItem.propertyValueName));
                    } else {
                        terreneDialog.show(null);
                    }

                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case R.id.ll_construct_hierarchy:
                try{
                    if (hierarchyDialog == null){
                        hierarchyDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), hierarchyType, R.array.construct_hierarchy_types);
                    }
                    if (hierarchyItem != null && hierarchyItem.propertyValue != null && hierarchyItem.propertyValueName != null) {
                        hierarchyDialog.show(ParcelablePair.of(hierarchyItem.propertyValue, hierarchyItem.propertyValueName));
                    } else {
                        hierarchyDialog.show(null);
                    }
                } catch (Exception e) {
                    Log2.logException(e);
                }

                break;
            case R.id.ll_construct_groundwater:
                try{
                    if (groundwaterDialog == null){
                        groundwaterDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), groundwaterType, R.array.construct_groundwater_types);
                    }
                    if (groundwaterItem != null && groundwaterItem.propertyValue != null && groundwaterItem.propertyValueName != null) {
                        groundwaterDialog.show(ParcelablePair.of(groundwaterItem.propertyValue, groundwaterItem.propertyValueName));
                    } else {
                        groundwaterDialog.show(null);
                    }
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case R.id.ll_construct_recharge:
                try{
                    if (rechargeDialog == null){
                        rechargeDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), rechargeType, R.array.construct_recharge_types);
                    }
                    if (rechargeItem != null && rechargeItem.propertyValue != null && rechargeItem.propertyValueName != null) {
                        rechargeDialog.show(ParcelablePair.of(rechargeItem.propertyValue, rechargeItem.propertyValueName));
                    } else {
                        rechargeDialog.show(null);
                    }
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case R.id.ll_construct_surcharge_load:
                try{
                    if (surchargeDialog == null){
                        surchargeDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), surchargeType, R.array.construct_surcharge_load_types);
                    }
                    if (surchargeItem != null && surchargeItem.propertyValue != null && surchargeItem.propertyValueName != null) {
                        surchargeDialog.show(ParcelablePair.of(surchargeItem.propertyValue, surchargeItem.propertyValueName));
                    } else {
                        surchargeDialog.show(null);
                    }
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
        }
    }


    /**
     * Ignores any result other than RESULT_OK. For codes 1 to 5 it copies the selected pair into
     * the matching item and label and restamps createDate, but writes nothing to the database
     * until saveAll runs. For example, a groundwater pick returns request code 3, sets
     * groundwaterItem.propertyValue to the pair key and sets tv_construct_groundwater to its name.
     */
    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        if (Activity.RESULT_OK != resultCode) return;
        try{
            ParcelablePair option;
            Date now = new Date();
            switch (requestCode) {
                case terreneType:
                    // A null selection leaves the item and label unchanged.
                    option = SingleChoiceDialog.getSelectedChoice(data);
                    if (option != null) {
                        // createDate holds the latest pick time until saveAll overwrites it with
                        // the save time.
                        terreneItem.createDate=now;
                        terreneItem.propertyValue = option.key;
                        terreneItem.propertyValueName = option.value;
                        tv_construct_terrene.setText(terreneItem.propertyValueName);
                    }
                    break;
                case hierarchyType:
                    option = SingleChoiceDialog.getSelectedChoice(data);
                    if (option != null) {
                        hierarchyItem.createDate=now;
                        hierarchyItem.propertyValue = option.key;
                        hierarchyItem.propertyValueName = option.value;
                        tv_construct_hierarchy.setText(hierarchyItem.propertyValueName);
                    }
                    break;
                case groundwaterType:
                    option = SingleChoiceDialog.getSelectedChoice(data);
                    if (option != null) {
                        groundwaterItem.createDate=now;
                        groundwaterItem.propertyValue = option.key;
                        groundwaterItem.propertyValueName = option.value;
                        tv_construct_groundwater.setText(groundwaterItem.propertyValueName);
                    }
                    break;
                case rechargeType:
                    option = SingleChoiceDialog.getSelectedChoice(data);
                    if (option != null) {
                        rechargeItem.createDate=now;
                        rechargeItem.propertyValue = option.key;
                        rechargeItem.propertyValueName = option.value;
                        tv_construct_recharge.setText(rechargeItem.propertyValueName);
                    }
                    break;
                case surchargeType:
                    option = SingleChoiceDialog.getSelectedChoice(data);
                    if (option != null) {
                        surchargeItem.createDate=now;
                        surchargeItem.propertyValue = option.key;
                        surchargeItem.propertyValueName = option.value;
                        tv_construct_surcharge_load.setText(surchargeItem.propertyValueName);
                    }
                    break;
                // The confirm dialog opened from the apply item was accepted.
                case 115:
                    saveAll();
                    break;
            }
        } catch (Exception e) {
            Log2.logException(e);
        }

    }


    /**
     * Copies each trimmed memo into its item, stamps all items with one save time, writes each
     * with insertOrReplace, then posts event code 8. The free-text field goes into both the value
     * and the value name of otherItem. An exception partway through leaves earlier items written,
     * skips the rest and the event, and is only logged.
     */
    private void saveAll() {
        try{
            Date now=new Date();
            if (terreneItem != null) {
                // Trimmed, so a memo of only spaces is stored as an empty string.
                terreneItem.memo=et_construct_terrene_memo.getText().toString().trim();
                terreneItem.createDate=now;
                itemDao.insertOrReplace(terreneItem);
            }
            if (hierarchyItem != null) {
                hierarchyItem.memo=et_construct_hierarchy_memo.getText().toString().trim();
                hierarchyItem.createDate=now;
                itemDao.insertOrReplace(hierarchyItem);
            }
            if (groundwaterItem != null) {
                groundwaterItem.memo=et_construct_groundwater_memo.getText().toString().trim();
                groundwaterItem.createDate=now;
                itemDao.insertOrReplace(groundwaterItem);
            }
            if (rechargeItem != null) {
                rechargeItem.memo=et_construct_recharge_memo.getText().toString().trim();
                rechargeItem.createDate=now;
                itemDao.insertOrReplace(rechargeItem);
            }
            if (surchargeItem != null) {
                surchargeItem.memo=et_construct_surcharge_load_memo.getText().toString().trim();
                surchargeItem.createDate=now;
                itemDao.insertOrReplace(surchargeItem);
            }
            if (otherItem != null) {
                // otherItem's memo is not touched here, so the preset from creation remains.
                otherItem.createDate=now;
                otherItem.propertyValue=et_construct_other.getText().toString().trim();
                otherItem.propertyValueName=et_construct_other.getText().toString().trim();
                itemDao.insertOrReplace(otherItem);
            }
            // Posted only after every write succeeded.
            EventPoster.postCodeWithData(8, null);
        } catch (Exception e) {
            Log2.logException(e);
        }

    }

    @Override
    public final int getLayoutResId() {
        // Returns 0; the layout is inflated directly in onCreateView.
        return 0;
    }

    @Override
    public final int loadData() {
        // Does nothing; loading happens in onCreateView.
        return 0;
    }
}
