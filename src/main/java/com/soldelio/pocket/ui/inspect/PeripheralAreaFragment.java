/*
 * Shows and edits five peripheral-area inspection entries (pipes, crack, road, construct, other)
 * for one route data round. Each entry is stored as a PropertyKeyValueItem row in the
 * "peripheral_area" catalog. onCreateView loads the existing rows by routeDataRound.name, inserts
 * a default row for each missing key, and fills the widgets. Tapping a row opens a
 * PairPickerDialog, and its result returns through onDialogResult, changing only the in-memory
 * item. save() later copies the memo and "other" text into the items and updates each row. isNew,
 * set while loading, decides whether apply saves at once or first asks for confirmation.
 */
package com.soldelio.pocket.ui.inspect;

import android.app.Dialog;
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
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.model.EventPoster;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;

import java.util.Date;
import java.util.UUID;

public class PeripheralAreaFragment extends TitleBackFragment {

    /**
     * Each facility has a TextView for its chosen value's display name and an EditText for its
     * memo. The "other" entry has only an EditText, and its text is saved as the row's value
     * rather than as a memo.
     */
    @BindView(R.id.tv_peripheral_pipes)
    TextView tv_peripheral_pipes;
    @BindView(R.id.et_peripheral_pipes_memo)
    EditText et_peripheral_pipes_memo;

    @BindView(R.id.tv_peripheral_crack)
    TextView tv_peripheral_crack;
    @BindView(R.id.et_peripheral_crack_memo)
    EditText et_peripheral_crack_memo;

    @BindView(R.id.tv_peripheral_road)
    TextView tv_peripheral_road;
    @BindView(R.id.et_peripheral_road_memo)
    EditText et_peripheral_road_memo;

    @BindView(R.id.tv_peripheral_construct)
    TextView tv_peripheral_construct;
    @BindView(R.id.et_peripheral_construct_memo)
    EditText et_peripheral_construct_memo;

    @BindView(R.id.et_peripheral_other)
    EditText et_peripheral_other;

    /**
     * Must be set before onCreateView runs, because its name is both the lookup value for existing
     * rows and the routeDataRoundClientId written into new ones. If it is null, the
     * NullPointerException is caught and logged, and no item is loaded or inserted.
     */
    RouteDataRound routeDataRound;
    /**
     * Becomes false as soon as any stored row for this round is found. It then shows the forward
     * menu item and makes apply ask for confirmation before saving.
     */
    Boolean isNew = true;

    private PropertyKeyValueItemDao dao;

    /**
     * Each facility keeps four pieces: the key/label pair that identifies its row, the loaded or
     * newly inserted row, a lazily created picker dialog, and the request code that routes the
     * picker's result back to onDialogResult.
     */
    private ParcelablePair pipesPair;
    private PropertyKeyValueItem pipesItem;
    private PairPickerDialog pipesDialog;
    /**
     * Codes 2 to 5 must stay distinct from each other and from 115, the confirm-dialog code,
     * because onDialogResult switches on them.
     */
    private final int pipesRequestCode = 2;

    private ParcelablePair crackPair;
    private PropertyKeyValueItem crackItem;
    private PairPickerDialog crackDialog;
    private final int crackRequestCode = 3;

    private ParcelablePair roadPair;
    private PropertyKeyValueItem roadItem;
    private PairPickerDialog roadDialog;
    private final int roadRequestCode = 4;

    private ParcelablePair constructPair;
    private PropertyKeyValueItem constructItem;
    private PairPickerDialog constructDialog;
    private final int constructRequestCode = 5;

    /**
     * The "other" entry has no picker, so it keeps only a pair and a row.
     */
    private ParcelablePair otherPair;
    private PropertyKeyValueItem otherItem;


    /**
     * onCreateView inflates R.layout.fragment_peripheral_area itself, so this hook returns 0.
     */
    @Override
    public final int getLayoutResId() {
        return 0;
    }

    /**
     * Rows are loaded in onCreateView, not here.
     */
    @Override
    public final int loadData() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // If this lookup throws, the exception is only logged and dao stays null, and
            // onCreateView then queries and inserts through it.
            dao = PocketHub.getEntityDao(context).propertyKeyValueItemDao;

            // Required for onCreateOptionsMenu to be called for this fragment.
            setHasOptionsMenu(true);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_peripheral_area, container, false);

        try {
            ButterKnife.bind(this, view);

            // Each key is what a row is stored and matched under; each value is a localized label
            // written into propertyKeyName.
            pipesPair = ParcelablePair.of("pipes", getString(R.string.pit_peripheral_area_pipes));
            crackPair = ParcelablePair.of("crack", getString(R.string.pit_peripheral_area_crack));
            roadPair = ParcelablePair.of("road", getString(R.string.pit_peripheral_area_road));
            constructPair = ParcelablePair.of("construct", getString(R.string.pit_peripheral_area_construct));
            otherPair = ParcelablePair.of("peripheral_other", getString(R.string.pit_peripheral_area_peripheral_other));


            // Matches each row of this round by propertyKey. Rows with any other key are ignored,
            // and if two rows share a key, the later one replaces the earlier. Any match marks the
            // form as not new.
            for (PropertyKeyValueItem item : PropertyQueries.findByKeyAndValue(dao, "peripheral_area", routeDataRound.name)) {
                if (item.propertyKey.equals(pipesPair.key)) {
                    isNew = false;
                    pipesItem = item;
                    continue;
                }
                if (item.propertyKey.equals(crackPair.key)) {
                    isNew = false;
                    crackItem = item;
                    continue;
                }
                if (item.propertyKey.equals(roadPair.key)) {
                    isNew = false;
                    roadItem = item;
                    continue;
                }
                if (item.propertyKey.equals(constructPair.key)) {
                    isNew = false;
                    constructItem = item;
                    continue;
                }
                if (item.propertyKey.equals(otherPair.key)) {
                    isNew = false;
                    otherItem = item;
                    continue;
                }
            }

            // One timestamp shared by every default row inserted in this pass.
            Date date = new Date();

            // A missing row is created and inserted at once, so each facility has a database id
            // before save() calls update on it.
            if (null == pipesItem) {
                // 创建默认管道设施项目
                pipesItem = new PropertyKeyValueItem();
                pipesItem.clientId = UUID.randomUUID().toString();
                pipesItem.catalog = "peripheral_area";
                pipesItem.createDate = date;

                // 添加基础值
                pipesItem.propertyKey = pipesPair.key;
                pipesItem.propertyKeyName = pipesPair.value;

                pipesItem.routeDataRoundClientId = routeDataRound.name;

                // The pair returned for the facility's type array, when not null, becomes the
                // default value. Otherwise propertyValue and propertyValueName stay null, and the
                // TextView below is not filled.
                ParcelablePair pair = ResourcePairs.getPairFromArray(getContext(), R.array.peripheral_pipes_types);
                if (null != pair) {
                    pipesItem.propertyValue = pair.key;
                    pipesItem.propertyValueName = pair.value;
                }

                // greenDAO's insert returns the new row id, and later update calls find the row by
                // it.
                pipesItem.id = dao.insert(pipesItem);
            }

            // The memo is restored only when a value name exists, so a row with a memo but no
            // value shows neither.
            if (null != pipesItem.propertyValueName) {
                tv_peripheral_pipes.setText(pipesItem.propertyValueName);

                if (null != pipesItem.memo) {
                    et_peripheral_pipes_memo.setText(pipesItem.memo);
                }
            }

            if (null == crackItem) {
                // 创建默认裂缝设施项目
                crackItem = new PropertyKeyValueItem();
                crackItem.clientId = UUID.randomUUID().toString();
                crackItem.catalog = "peripheral_area";
                crackItem.createDate = date;

                // 添加基础值
                crackItem.propertyKey = crackPair.key;
                crackItem.propertyKeyName = crackPair.value;

                crackItem.routeDataRoundClientId = routeDataRound.name;

                ParcelablePair pair = ResourcePairs.getPairFromArray(getContext(), R.array.peripheral_crack_types);
                if (null != pair) {
                    crackItem.propertyValue = pair.key;
                    crackItem.propertyValueName = pair.value;
                }

                crackItem.id = dao.insert(crackItem);
            }

            if (null != crackItem.propertyValueName) {
                tv_peripheral_crack.setText(crackItem.propertyValueName);

                if (null != crackItem.memo) {
                    et_peripheral_crack_memo.setText(crackItem.memo);
                }
            }

            if (null == roadItem) {
                // 创建默认路面设施项目
                roadItem = new PropertyKeyValueItem();
                roadItem.clientId = UUID.randomUUID().toString();
                roadItem.catalog = "peripheral_area";
                roadItem.createDate = date;

                // 添加基础值
                roadItem.propertyKey = roadPair.key;
                roadItem.propertyKeyName = roadPair.value;

                roadItem.routeDataRoundClientId = routeDataRound.name;

                ParcelablePair pair = ResourcePairs.getPairFromArray(getContext(), R.array.peripheral_road_types);
                if (null != pair) {
                    roadItem.propertyValue = pair.key;
                    roadItem.propertyValueName = pair.value;
                }

                roadItem.id = dao.insert(roadItem);
            }

            if (null != roadItem.propertyValueName) {
                tv_peripheral_road.setText(roadItem.propertyValueName);

                if (null != roadItem.memo) {
                    et_peripheral_road_memo.setText(roadItem.memo);
                }
            }

            if (null == constructItem) {
                // 创建默认施工设施项目
                constructItem = new PropertyKeyValueItem();
                constructItem.clientId = UUID.randomUUID().toString();
                constructItem.catalog = "peripheral_area";
                constructItem.createDate = date;

                // 添加基础值
                constructItem.propertyKey = constructPair.key;
                constructItem.propertyKeyName = constructPair.value;

                constructItem.routeDataRoundClientId = routeDataRound.name;

                ParcelablePair pair = ResourcePairs.getPairFromArray(getContext(), R.array.peripheral_construct_types);
                if (null != pair) {
                    constructItem.propertyValue = pair.key;
                    constructItem.propertyValueName = pair.value;
                }

                constructItem.id = dao.insert(constructItem);
            }

            if (null != constructItem.propertyValueName) {
                tv_peripheral_construct.setText(constructItem.propertyValueName);

                if (null != constructItem.memo) {
                    et_peripheral_construct_memo.setText(constructItem.memo);
                }
            }

            // Unlike the other four, this default row gets no picker value. Its memo is set to the
            // pit_no_exception string, while the EditText below is filled from propertyValueName,
            // which a fresh row leaves null.
            if (null == otherItem) {
                // 创建默认其它设施项目
                otherItem = new PropertyKeyValueItem();
                otherItem.clientId = UUID.randomUUID().toString();
                otherItem.catalog = "peripheral_area";
                otherItem.createDate = date;
                otherItem.routeDataRoundClientId = routeDataRound.name;

                // 添加基础值
                otherItem.propertyKey = otherPair.key;
                otherItem.propertyKeyName = otherPair.value;

                otherItem.memo = getString(R.string.pit_no_exception);

                otherItem.id = dao.insert(otherItem);
            }

            // The "other" text is kept in propertyValueName (and propertyValue), not in memo;
            // save() writes it there.
            if (null != otherItem.propertyValueName) {
                et_peripheral_other.setText(otherItem.propertyValueName);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_inspect, menu);

        // Back and apply are always shown; forward is shown only once stored rows exist for this
        // round.
        menu.findItem(R.id.m_back).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (!isNew) {
            menu.findItem(R.id.m_forward).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        menu.findItem(R.id.m_apply).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Codes 10 and 7 are posted through EventPoster with no data; their listeners decide
            // what they trigger.
            case R.id.m_back:
                EventPoster.postCodeWithData(10, null);
                break;
            case R.id.m_apply: {
                // A fresh form saves directly. An existing one shows a ConfirmDialog with request
                // code 115, and only its positive button reaches save() through onDialogResult.
                if (isNew) {
                    save();
                } else {
                    ConfirmDialog.show(getActivity(), 115, getString(R.string.confirm_prompt_title),
                            getString(R.string.pit_update_inspect));
                }
                break;
            }
            case R.id.m_forward:
                EventPoster.postCodeWithData(7, null);
                break;
            // Unhandled items go to the base class; handled ones return true.
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * The dialog is built once and then reused. The cast requires the host activity to be a
     * DialogFragmentActivity; otherwise the ClassCastException is logged and nothing opens. The
     * current choice is passed to show() only when its value and name are both set, and null is
     * passed otherwise.
     */
    @OnClick(R.id.ll_peripheral_pipes)
    void pipes() {
        try {
            if (pipesDialog == null) {
                pipesDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), pipesRequestCode, R.array.peripheral_pipes_types);
            }

            if (null != pipesItem && null != pipesItem.propertyValue && null != pipesItem.propertyValueName) {
                pipesDialog.show(ParcelablePair.of(pipesItem.propertyValue, pipesItem.propertyValueName));
            } else {
                pipesDialog.show(null);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Same pattern as pipes(), with request code 3 and the crack type array.
     */
    @OnClick(R.id.ll_peripheral_crack)
    void crack() {
        try {
            if (crackDialog == null) {
                crackDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), crackRequestCode, R.array.peripheral_crack_types);
            }

            if (null != crackItem && null != crackItem.propertyValue && null != crackItem.propertyValueName) {
                crackDialog.show(ParcelablePair.of(crackItem.propertyValue, crackItem.propertyValueName));
            } else {
                crackDialog.show(null);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Same pattern as pipes(), with request code 4 and the road type array.
     */
    @OnClick(R.id.ll_peripheral_road)
    void road() {
        try {
            if (roadDialog == null) {
                roadDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), roadRequestCode, R.array.peripheral_road_types);
            }

            if (null != roadItem && null != roadItem.propertyValue && null != roadItem.propertyValueName) {
                roadDialog.show(ParcelablePair.of(roadItem.propertyValue, roadItem.propertyValueName));
            } else {
                roadDialog.show(null);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Same pattern as pipes(), with request code 5 and the construct type array.
     */
    @OnClick(R.id.ll_peripheral_construct)
    void construct() {
        try {
            if (constructDialog == null) {
                constructDialog = new PairPickerDialog((DialogFragmentActivity) getActivity(), constructRequestCode, R.array.peripheral_construct_types);
            }

            if (null != constructItem && null != constructItem.propertyValue && null != constructItem.propertyValueName) {
                constructDialog.show(ParcelablePair.of(constructItem.propertyValue, constructItem.propertyValueName));
            } else {
                constructDialog.show(null);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    /**
     * Dispatches by request code: 115 is the update confirmation and calls save(), and 2 to 5 are
     * the pickers. A picked pair changes only the in-memory row and its TextView, and nothing
     * reaches the database until save() runs. A null selection leaves the row unchanged.
     */
    @Override
    public final void onDialogResult(int requestCode, int which, Bundle extras) {
        // Only the positive button is handled.
        if (Dialog.BUTTON_POSITIVE != which) return;

        switch (requestCode) {
            case 115:
                try {
                    save();
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case pipesRequestCode:
                try {
                    ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(extras);

                    if (null != pair) {
                        pipesItem.propertyValue = pair.key;
                        pipesItem.propertyValueName = pair.value;

                        tv_peripheral_pipes.setText(pipesItem.propertyValueName);
                    }
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case crackRequestCode:
                try {
                    ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(extras);

                    if (null != pair) {
                        crackItem.propertyValue = pair.key;
                        crackItem.propertyValueName = pair.value;

                        tv_peripheral_crack.setText(crackItem.propertyValueName);
                    }
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case roadRequestCode:
                try {
                    ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(extras);

                    if (null != pair) {
                        roadItem.propertyValue = pair.key;
                        roadItem.propertyValueName = pair.value;

                        tv_peripheral_road.setText(roadItem.propertyValueName);
                    }
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            case constructRequestCode:
                try {
                    ParcelablePair pair = SingleChoiceDialog.getSelectedChoice(extras);

                    if (null != pair) {
                        constructItem.propertyValue = pair.key;
                        constructItem.propertyValueName = pair.value;

                        tv_peripheral_construct.setText(constructItem.propertyValueName);
                    }
                } catch (Exception e) {
                    Log2.logException(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies each trimmed memo into its row, stamps every row with the same current date
     * (overwriting createDate), and updates it. The "other" text goes into both propertyValue and
     * propertyValueName. Afterwards it posts code 7, the same code the forward item posts. If an
     * update throws, the later rows are skipped and the event is not posted.
     */
    private void save() {
        try {
            Date date = new Date();

            if (null != pipesItem) {
                pipesItem.memo = et_peripheral_pipes_memo.getText().toString().trim();
                pipesItem.createDate = date;

                dao.update(pipesItem);
            }

            if (null != crackItem) {
                crackItem.memo = et_peripheral_crack_memo.getText().toString().trim();
                crackItem.createDate = date;

                dao.update(crackItem);
            }

            if (null != roadItem) {
                roadItem.memo = et_peripheral_road_memo.getText().toString().trim();
                roadItem.createDate = date;

                dao.update(roadItem);
            }

            if (null != constructItem) {
                constructItem.memo = et_peripheral_construct_memo.getText().toString().trim();
                constructItem.createDate = date;

                dao.update(constructItem);
            }

            if (null != otherItem) {
                otherItem.createDate = date;

                otherItem.propertyValue = et_peripheral_other.getText().toString().trim();
                otherItem.propertyValueName = et_peripheral_other.getText().toString().trim();

                dao.update(otherItem);
            }

            EventPoster.postCodeWithData(7, null);
        } catch (Exception e) {
            Log2.logException(e);
        }
    }
}
