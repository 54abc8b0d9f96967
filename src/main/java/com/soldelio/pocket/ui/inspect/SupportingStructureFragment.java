/*
 * Shows and edits one inspection round's supporting-structure checklist. There are six pick-list
 * properties, each with a free-text memo, and one free-text "other" entry, all stored as
 * PropertyKeyValueItem rows under the catalog "supporting_structure". onCreate obtains the DAO
 * first. onCreateView then loads the round's rows by key, inserts default rows for any that are
 * missing, and fills the views. Tapping a row prepares a lazily built PairPickerDialog with the
 * current selection; its answer returns through onDialogResult and changes only the in-memory item
 * and its label. The apply menu item writes every item back through save(), either at once or
 * after a confirmation whose OK result re-enters onDialogResult with code 115.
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

public class SupportingStructureFragment extends TitleBackFragment {

    /**
     * Prepares the quality picker. The dialog is built once from the quality types array and
     * reused on later taps. Its selection is set from qualityItem's stored value and label, or
     * cleared when the item or either field is missing.
     */
    @OnClick(R.id.ll_support_quality)
    void quality() {
        try {
            if (qualityDialog == null) {
                // The cast requires the host activity to be a DialogFragmentActivity; a
                // ClassCastException from any other host lands in the catch below and is only
                // logged.
                qualityDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), qualityRequestCode, R.array.supporting_quality_types);
            }
            // A pair is only rebuilt when both the value and its label exist. A half-filled item,
            // for example a value with no label, shows no preselection rather than a pair with a
            // null side.
            if (qualityItem == null || qualityItem.propertyValue == null || qualityItem.propertyValueName == null) {
                qualityDialog.setSelectedPair(null);
            } else {
                qualityDialog.setSelectedPair(ParcelablePair.of(qualityItem.propertyValue, qualityItem.propertyValueName));
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Follows the same steps as quality() for the enclose property. encloseRequestCode lets
     * onDialogResult route the answer to encloseItem and tv_support_enclose.
     */
    @OnClick(R.id.ll_support_enclose)
    void enclose() {
        try {
            if (encloseDialog == null) {
                encloseDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), encloseRequestCode, R.array.supporting_enclose_types);
            }
            if (encloseItem == null || encloseItem.propertyValue == null || encloseItem.propertyValueName == null) {
                encloseDialog.setSelectedPair(null);
            } else {
                encloseDialog.setSelectedPair(ParcelablePair.of(encloseItem.propertyValue, encloseItem.propertyValueName));
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Follows the same steps as quality() for the water-proof property, using the proof types
     * array and waterProofRequestCode.
     */
    @OnClick(R.id.ll_water_proof)
    void waterProof() {
        try {
            if (waterProofDialog == null) {
                waterProofDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), waterProofRequestCode, R.array.supporting_proof_types);
            }
            if (waterProofItem == null || waterProofItem.propertyValue == null || waterProofItem.propertyValueName == null) {
                waterProofDialog.setSelectedPair(null);
            } else {
                waterProofDialog.setSelectedPair(ParcelablePair.of(waterProofItem.propertyValue, waterProofItem.propertyValueName));
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Follows the same steps as quality() for soil deformation, using its own types array and
     * soilDeformationRequestCode.
     */
    @OnClick(R.id.ll_soil_deformation)
    void soilDeformation() {
        try {
            if (soilDeformationDialog == null) {
                soilDeformationDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), soilDeformationRequestCode, R.array.supporting_soil_deformation_types);
            }
            if (soilDeformationItem == null || soilDeformationItem.propertyValue == null || soilDeformationItem.propertyValueName == null) {
                soilDeformationDialog.setSelectedPair(null);
            } else {
                soilDeformationDialog.setSelectedPair(ParcelablePair.of(soilDeformationItem.propertyValue, soilDeformationItem.propertyValueName));
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Follows the same steps as quality() for the supporting-deformation property, using
     * supportingDeformRequestCode.
     */
    @OnClick(R.id.ll_support_supporting_deform)
    void supportingDeform() {
        try {
            if (supportingDeformDialog == null) {
                supportingDeformDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), supportingDeformRequestCode, R.array.supporting_supporting_deformation_types);
            }
            if (supportingDeformItem == null || supportingDeformItem.propertyValue == null || supportingDeformItem.propertyValueName == null) {
                supportingDeformDialog.setSelectedPair(null);
            } else {
                supportingDeformDialog.setSelectedPair(ParcelablePair.of(supportingDeformItem.propertyValue, supportingDeformItem.propertyValueName));
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Follows the same steps as quality() for the piping property, using the piping types array
     * and pipingRequestCode.
     */
    @OnClick(R.id.ll_piping)
    void piping() {
        try {
            if (pipingDialog == null) {
                pipingDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), pipingRequestCode, R.array.supporting_piping_types);
            }
            if (pipingItem == null || pipingItem.propertyValue == null || pipingItem.propertyValueName == null) {
                pipingDialog.setSelectedPair(null);
            } else {
                pipingDialog.setSelectedPair(ParcelablePair.of(pipingItem.propertyValue, pipingItem.propertyValueName));
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Receives answers from the six pickers and from the save confirmation, told apart by request
     * code.
     */
    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        // A cancelled or dismissed dialog, meaning any result other than RESULT_OK, changes
        // nothing. This includes the save confirmation, so declining it writes nothing.
        if (Activity.RESULT_OK != resultCode) return;

        try {
            switch (requestCode) {
                case qualityRequestCode:
                    // A null choice leaves the item as it was. Otherwise the pair's key becomes
                    // the stored propertyValue and its label both propertyValueName and the shown
                    // text. Nothing reaches the database here; the change lives in qualityItem
                    // until save() runs.
                    ParcelablePair qualityPair = SingleChoiceDialog.getSelectedChoice(data);
                    if (qualityPair != null) {
                        qualityItem.propertyValue = qualityPair.key;
                        qualityItem.propertyValueName = qualityPair.value;
                        tv_support_quality.setText(qualityItem.propertyValueName);
                    }
                    break;

                case encloseRequestCode:
                    // Same update as the quality case, applied to encloseItem and its label view.
                    ParcelablePair encloseKeyPair = SingleChoiceDialog.getSelectedChoice(data);
                    if (encloseKeyPair != null) {
                        encloseItem.propertyValue = encloseKeyPair.key;
                        encloseItem.propertyValueName = encloseKeyPair.value;
                        tv_support_enclose.setText(encloseItem.propertyValueName);
                    }
                    break;

                case waterProofRequestCode:
                    // Same update, applied to waterProofItem.
                    ParcelablePair waterProofKeyPair = SingleChoiceDialog.getSelectedChoice(data);
                    if (waterProofKeyPair != null) {
                        waterProofItem.propertyValue = waterProofKeyPair.key;
                        waterProofItem.propertyValueName = waterProofKeyPair.value;
                        tv_water_proof.setText(waterProofItem.propertyValueName);
                    }
                    break;

                case soilDeformationRequestCode:
                    // Same update, applied to soilDeformationItem.
                    ParcelablePair soilDeformationKeyPair = SingleChoiceDialog.getSelectedChoice(data);
                    if (soilDeformationKeyPair != null) {
                        soilDeformationItem.propertyValue = soilDeformationKeyPair.key;
                        soilDeformationItem.propertyValueName = soilDeformationKeyPair.value;
                        tv_soil_deformation.setText(soilDeformationItem.propertyValueName);
                    }
                    break;

                case pipingRequestCode:
                    // Same update, applied to pipingItem.
                    ParcelablePair pipingKeyPair = SingleChoiceDialog.getSelectedChoice(data);
                    if (pipingKeyPair != null) {
                        pipingItem.propertyValue = pipingKeyPair.key;
                        pipingItem.propertyValueName = pipingKeyPair.value;
                        tv_piping.setText(pipingItem.propertyValueName);
                    }
                    break;

                case supportingDeformRequestCode:
                    // Same update, applied to supportingDeformItem.
                    ParcelablePair supportingDeformKeyPair = SingleChoiceDialog.getSelectedChoice(data);
                    if (supportingDeformKeyPair != null) {
                        supportingDeformItem.propertyValue = supportingDeformKeyPair.key;
                        supportingDeformItem.propertyValueName = supportingDeformKeyPair.value;
                        tv_support_supporting_deform.setText(supportingDeformItem.propertyValueName);
                    }
                    break;

                // 115 is the request code that the apply menu item passes to ConfirmDialog.show. A
                // confirmed prompt therefore persists all items here.
                case 115:
                    save();
                    break;
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Copies each memo field's trimmed text into its item, stamps every item with one shared
     * timestamp and writes each with insertOrReplace. Items loaded or inserted in onCreateView
     * carry their row id, so these calls replace those rows instead of adding new ones. Items left
     * null, as happens when loading stopped part way, are skipped.
     */
    private void save() {
        try {
            // A single Date keeps all rows written in this pass on the same createDate.
            Date nowTime = new Date();
            if (qualityItem != null) {
                qualityItem.memo = et_support_quality_memo.getText().toString().trim();
                qualityItem.createDate = nowTime;
                propertyKeyValueItemDao.insertOrReplace(qualityItem);
            }

            if (encloseItem != null) {
                encloseItem.memo = et_support_enclose_memo.getText().toString().trim();
                encloseItem.createDate = nowTime;
                propertyKeyValueItemDao.insertOrReplace(encloseItem);
            }

            if (supportingDeformItem != null) {
                supportingDeformItem.memo = et_support_supporting_deform_memo.getText().toString().trim();
                supportingDeformItem.createDate = nowTime;
                propertyKeyValueItemDao.insertOrReplace(supportingDeformItem);
            }

            if (waterProofItem != null) {
                waterProofItem.memo = et_water_proof_memo.getText().toString().trim();
                waterProofItem.createDate = nowTime;
                propertyKeyValueItemDao.insertOrReplace(waterProofItem);
            }

            if (soilDeformationItem != null) {
                soilDeformationItem.memo = et_soil_deformation_memo.getText().toString().trim();
                soilDeformationItem.createDate = nowTime;
                propertyKeyValueItemDao.insertOrReplace(soilDeformationItem);
            }

            if (pipingItem != null) {
                pipingItem.memo = et_piping_memo.getText().toString().trim();
                pipingItem.createDate = nowTime;
                propertyKeyValueItemDao.insertOrReplace(pipingItem);
            }

            // The "other" entry has no picker. Its trimmed free text becomes both value and label,
            // and its memo keeps whatever was set when the row was created.
            if (otherItem != null) {
                otherItem.createDate = nowTime;
                otherItem.propertyValue = et_support_other.getText().toString().trim();
                otherItem.propertyValueName = et_support_other.getText().toString().trim();
                propertyKeyValueItemDao.insertOrReplace(otherItem);
            }
            // Posts event code 10 after all writes, the same event the forward menu item posts. A
            // failing write is logged and skips both the remaining writes and this event.
            EventPoster.postCodeWithData(10, null);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Request codes tag each picker so onDialogResult knows which item to update. They are
     * compile-time constants so they can serve as switch labels. They must stay distinct from each
     * other and from 115, the confirmation code.
     */
    private final int qualityRequestCode = 2;
    private final int encloseRequestCode = 3;
    private final int waterProofRequestCode = 4;
    private final int soilDeformationRequestCode = 5;
    private final int pipingRequestCode = 6;
    private final int supportingDeformRequestCode = 7;

    /**
     * Each dialog is created on the first tap of its row and reused for the life of this fragment
     * instance.
     */
    private PairPickerDialog qualityDialog;
    private PairPickerDialog encloseDialog;
    private PairPickerDialog waterProofDialog;
    private PairPickerDialog soilDeformationDialog;
    private PairPickerDialog pipingDialog;
    private PairPickerDialog supportingDeformDialog;

    /**
     * Each pair holds the row key stored in propertyKey and the localized label stored in
     * propertyKeyName. onCreateView matches stored rows only by these key strings, so rows saved
     * under a different key would not be found.
     */
    private ParcelablePair qualityPair;
    private ParcelablePair encklosePair;
    private ParcelablePair waterProofPair;
    private ParcelablePair soilDeformationPair;
    private ParcelablePair pipingPair;
    private ParcelablePair supportingDeformPair;
    private ParcelablePair otherPair;

    /**
     * Obtained in onCreate and used by onCreateView and save(), so onCreate must run before
     * either.
     */
    private PropertyKeyValueItemDao propertyKeyValueItemDao;

    /**
     * One row per property for the current round. All are non-null after a complete onCreateView,
     * and onDialogResult and save() read and change these same instances.
     */
    private PropertyKeyValueItem qualityItem;
    private PropertyKeyValueItem encloseItem;
    private PropertyKeyValueItem supportingDeformItem;
    private PropertyKeyValueItem waterProofItem;
    private PropertyKeyValueItem soilDeformationItem;
    private PropertyKeyValueItem pipingItem;
    private PropertyKeyValueItem otherItem;
    /**
     * The round whose name keys every row here. It must be non-null before onCreateView, or the
     * load throws inside its try and no items are prepared.
     */
    RouteDataRound routeDataRound;
    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_supporting_structure;
    }

    /**
     * Fetches the DAO before onCreateView needs it. It also enables the options menu so
     * onCreateOptionsMenu is called for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            propertyKeyValueItemDao = PocketHub.getEntityDao(context).propertyKeyValueItemDao;
            setHasOptionsMenu(true);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * The bound views come in pairs: a label showing each property's chosen value and a memo field
     * that save() copies into the matching item.
     */
    @BindView(R.id.tv_support_quality)
    TextView tv_support_quality;
    @BindView(R.id.et_support_quality_memo)
    EditText et_support_quality_memo;

    @BindView(R.id.tv_support_enclose)
    TextView tv_support_enclose;
    @BindView(R.id.et_support_enclose_memo)
    EditText et_support_enclose_memo;

    @BindView(R.id.tv_water_proof)
    TextView tv_water_proof;
    @BindView(R.id.et_water_proof_memo)
    EditText et_water_proof_memo;

    @BindView(R.id.tv_soil_deformation)
    TextView tv_soil_deformation;
    @BindView(R.id.et_soil_deformation_memo)
    EditText et_soil_deformation_memo;

    @BindView(R.id.tv_support_supporting_deform)
    TextView tv_support_supporting_deform;
    @BindView(R.id.et_support_supporting_deform_memo)
    EditText et_support_supporting_deform_memo;

    @BindView(R.id.tv_piping)
    TextView tv_piping;
    @BindView(R.id.et_piping_memo)
    EditText et_piping_memo;

    @BindView(R.id.et_support_other)
    EditText et_support_other;
    /**
     * Stays true unless at least one stored row for this round matched a known key. It stays true
     * even after onCreateView inserts default rows, so it reflects the state at load time. It
     * decides whether the forward item is shown and whether apply asks for confirmation.
     */
    Boolean hasNoRecords=true;
    /**
     * Inflates and binds the layout, then loads, creates and displays the round's items. All steps
     * share one try, so an exception is logged and the view is still returned, with later items
     * left null and their views unfilled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_supporting_structure, container, false);
        try {
            ButterKnife.bind(this, rootView);
            // The pairs are built here because getString needs the fragment attached to a context.
            qualityPair = ParcelablePair.of("quality", getString(R.string.pit_supporting_structure_quality));
            encklosePair = ParcelablePair.of("enclose", getString(R.string.pit_supporting_structure_enclose));
            supportingDeformPair = ParcelablePair.of("supporting_deform", getString(R.string.pit_supporting_structure_supporting_deform));
            waterProofPair = ParcelablePair.of("proof", getString(R.string.pit_supporting_structure_proof));
            soilDeformationPair = ParcelablePair.of("deformation", getString(R.string.pit_supporting_structure_soil_deformation));
            pipingPair = ParcelablePair.of("piping", getString(R.string.pit_supporting_structure_piping));
            otherPair = ParcelablePair.of("structure_other", getString(R.string.pit_supporting_structure_other));
            // Called with the catalog string and the round's name, the same two values that new
            // items store in catalog and routeDataRoundClientId.
            List<PropertyKeyValueItem> items = PropertyQueries.findByKeyAndValue(propertyKeyValueItemDao, "supporting_structure", routeDataRound.name);

            // Each row is assigned by its propertyKey. Rows with unknown keys are ignored, and if
            // two rows share a key the later one in the list wins. Any match clears hasNoRecords.
            for (PropertyKeyValueItem item : items) {
                if (item.propertyKey.equals(qualityPair.key)){
                    hasNoRecords=false;
                    qualityItem = item;
                }
                else if (item.propertyKey.equals(encklosePair.key)){
                    hasNoRecords=false;
                    encloseItem = item;
                }
                else if (item.propertyKey.equals(waterProofPair.key)){
                    hasNoRecords=false;
                    waterProofItem = item;
                }
                else if (item.propertyKey.equals(soilDeformationPair.key)){
                    hasNoRecords=false;
                    soilDeformationItem = item;
                }
                else if (item.propertyKey.equals(pipingPair.key)){
                    hasNoRecords=false;
                    pipingItem = item;
                }
               else if (item.propertyKey.equals(otherPair.key)){
                    hasNoRecords=false;
                    otherItem = item;
                }
                else if (item.propertyKey.equals(supportingDeformPair.key)){
                    hasNoRecords=false;
                    supportingDeformItem = item;
                }
            }

            // One timestamp is shared by every row created in this pass.
            Date nowTime = new Date();

            // A missing property gets a new row with a random clientId, the catalog, its key and
            // label, and the round's name. It also gets a default value and label from the same
            // array the picker uses, when that array yields a pair. The row is inserted at once
            // and the returned row id kept, so later save() calls replace this row.
            if (qualityItem == null) {
                qualityItem = new PropertyKeyValueItem();
                qualityItem.clientId = UUID.randomUUID().toString();
                qualityItem.catalog = "supporting_structure";
                qualityItem.createDate = nowTime;
                qualityItem.propertyKey = qualityPair.key;
                qualityItem.propertyKeyName = qualityPair.value;
                qualityItem.routeDataRoundClientId = routeDataRound.name;
                ParcelablePair pair = ResourcePairs.getPairFromArray(getContext(), R.array.supporting_quality_types);
                if (pair != null) {
                    qualityItem.propertyValue = pair.key;
                    qualityItem.propertyValueName = pair.value;
                }
                qualityItem.id = propertyKeyValueItemDao.insertOrReplace(qualityItem);
            }
            // The label and memo are restored only when a value label exists, so a memo stored on
            // a row without one is not shown.
            if (qualityItem.propertyValueName != null) {
                tv_support_quality.setText(qualityItem.propertyValueName);
                if (qualityItem.memo != null)
                    et_support_quality_memo.setText(qualityItem.memo);
            }

            // Same creation and display steps as for quality, using the enclose key and types
            // array.
            if (encloseItem == null) {
                encloseItem = new PropertyKeyValueItem();
                encloseItem.clientId = UUID.randomUUID().toString();
                encloseItem.catalog = "supporting_structure";
                encloseItem.createDate = nowTime;
                encloseItem.propertyKey = encklosePair.key;
                encloseItem.propertyKeyName = encklosePair.value;
                encloseItem.routeDataRoundClientId = routeDataRound.name;
                ParcelablePair pair = ResourcePairs.getPairFromArray(getContext(), R.array.supporting_enclose_types);
                if (pair != null) {
                    encloseItem.propertyValue = pair.key;
                    encloseItem.propertyValueName = pair.value;
                }
                encloseItem.id = propertyKeyValueItemDao.insertOrReplace(encloseItem);
            }
            if (encloseItem.propertyValueName != null) {
                tv_support_enclose.setText(encloseItem.propertyValueName);
                if (encloseItem.memo != null)
                    et_support_enclose_memo.setText(encloseItem.memo);
            }

            // Same creation and display steps, using the water-proof key and the proof types
            // array.
            if (waterProofItem == null) {
                waterProofItem = new PropertyKeyValueItem();
                waterProofItem.clientId = UUID.randomUUID().toString();
                waterProofItem.catalog = "supporting_structure";
                waterProofItem.createDate = nowTime;
                waterProofItem.propertyKey = waterProofPair.key;
                waterProofItem.propertyKeyName = waterProofPair.value;
                waterProofItem.routeDataRoundClientId = routeDataRound.name;
                ParcelablePair pair = ResourcePairs.getPairFromArray(getContext(), R.array.supporting_proof_types);
                if (pair != null) {
                    waterProofItem.propertyValue = pair.key;
                    waterProofItem.propertyValueName = pair.value;
                }
                waterProofItem.id = propertyKeyValueItemDao.insertOrReplace(waterProofItem);
            }
            if (waterProofItem.propertyValueName != null) {
                tv_water_proof.setText(waterProofItem.propertyValueName);
                if (waterProofItem.memo != null)
                    et_water_proof_memo.setText(waterProofItem.memo);
            }

            // Same creation and display steps, using the soil deformation key and array.
            if (soilDeformationItem == null) {
                soilDeformationItem = new PropertyKeyValueItem();
                soilDeformationItem.clientId = UUID.randomUUID().toString();
                soilDeformationItem.catalog = "supporting_structure";
                soilDeformationItem.createDate = nowTime;
                soilDeformationItem.propertyKey = soilDeformationPair.key;
                soilDeformationItem.propertyKeyName = soilDeformationPair.value;
                soilDeformationItem.routeDataRoundClientId = routeDataRound.name;
                ParcelablePair pair = ResourcePairs.getPairFromArray(getContext(), R.array.supporting_soil_deformation_types);
                if (pair != null) {
                    soilDeformationItem.propertyValue = pair.key;
                    soilDeformationItem.propertyValueName = pair.value;
                }
                soilDeformationItem.id = propertyKeyValueItemDao.insertOrReplace(soilDeformationItem);
            }
            if (soilDeformationItem.propertyValueName != null) {
                tv_soil_deformation.setText(soilDeformationItem.propertyValueName);
                if (soilDeformationItem.memo != null)
                    et_soil_deformation_memo.setText(soilDeformationItem.memo);
            }

            // Same creation and display steps, using the supporting-deformation key and array.
            if (supportingDeformItem == null) {
                supportingDeformItem = new PropertyKeyValueItem();
                supportingDeformItem.clientId = UUID.randomUUID().toString();
                supportingDeformItem.catalog = "supporting_structure";
                supportingDeformItem.createDate = nowTime;
                supportingDeformItem.propertyKey = supportingDeformPair.key;
                supportingDeformItem.propertyKeyName = supportingDeformPair.value;
                supportingDeformItem.routeDataRoundClientId = routeDataRound.name;
                ParcelablePair pair = ResourcePairs.getPairFromArray(getContext(), R.array.supporting_supporting_deformation_types);
                if (pair != null) {
                    supportingDeformItem.propertyValue = pair.key;
                    supportingDeformItem.propertyValueName = pair.value;
                }
                supportingDeformItem.id = propertyKeyValueItemDao.insertOrReplace(supportingDeformItem);
            }
            if (supportingDeformItem.propertyValueName != null) {
                tv_support_supporting_deform.setText(supportingDeformItem.propertyValueName);
                if (supportingDeformItem.memo != null)
                    et_support_supporting_deform_memo.setText(supportingDeformItem.memo);
            }

            // Same creation and display steps, using the piping key and array.
            if (pipingItem == null) {
                pipingItem = new PropertyKeyValueItem();
                pipingItem.clientId = UUID.randomUUID().toString();
                pipingItem.catalog = "supporting_structure";
                pipingItem.createDate = nowTime;
                pipingItem.propertyKey = pipingPair.key;
                pipingItem.propertyKeyName = pipingPair.value;
                pipingItem.routeDataRoundClientId = routeDataRound.name;
                ParcelablePair pair = ResourcePairs.getPairFromArray(getContext(), R.array.supporting_piping_types);
                if (pair != null) {
                    pipingItem.propertyValue = pair.key;
                    pipingItem.propertyValueName = pair.value;
                }
                pipingItem.id = propertyKeyValueItemDao.insertOrReplace(pipingItem);
            }
            if (pipingItem.propertyValueName != null) {
                tv_piping.setText(pipingItem.propertyValueName);
                if (pipingItem.memo != null)
                    et_piping_memo.setText(pipingItem.memo);
            }

            // The "other" row starts with no value and with the no-exception string as its memo,
            // which save() never overwrites. Its text field stays empty until a save stores typed
            // text as propertyValueName.
            if (otherItem == null) {
                otherItem = new PropertyKeyValueItem();
                otherItem.clientId = UUID.randomUUID().toString();
                otherItem.catalog = "supporting_structure";
                otherItem.createDate = nowTime;
                otherItem.routeDataRoundClientId = routeDataRound.name;
                otherItem.propertyKey = otherPair.key;
                otherItem.propertyKeyName = otherPair.value;
                otherItem.memo = getString(R.string.pit_no_exception);
                otherItem.id = propertyKeyValueItemDao.insertOrReplace(otherItem);
            }
            if (otherItem.propertyValueName != null) {
                et_support_other.setText(otherItem.propertyValueName);
            }

        } catch (Exception e) {
            Log2.logException(e);
        }
        return rootView;
    }

    /**
     * Back and apply are shown on every call. Forward is shown only when stored rows existed at
     * load time, which it reads from hasNoRecords as onCreateView left it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menuBar, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.activity_inspect, menuBar);
        menuBar.findItem(R.id.m_back).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (!hasNoRecords)
            menuBar.findItem(R.id.m_forward).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuBar.findItem(R.id.m_apply).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }


    /**
     * Back posts event code 6 and forward posts event code 10, both without saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.m_back:
                EventPoster.postCodeWithData(6, null);
                return true;

            case R.id.m_forward:
                EventPoster.postCodeWithData(10, null);
                return true;
            case R.id.m_apply:
                // With no rows at load time, apply saves at once. Otherwise it opens a
                // confirmation whose OK result arrives in onDialogResult as code 115 and calls
                // save() there.
                if (hasNoRecords)
                    save();
                else
                ConfirmDialog.show(getActivity(), 115, getString(R.string.confirm_prompt_title), getString(R.string.pit_update_inspect));
                return true;
        }

        // Items not handled above, and any whose id matches none of the cases, go to the base
        // class.
        return super.onOptionsItemSelected(item);
    }


}
