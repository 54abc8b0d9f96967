/*
 * Lets the user create a new instrument record or edit a stored one. The name and Bluetooth
 * address come from a device scan, and the type, brand and model come from three chained pickers;
 * the result is saved through the DAO. checkIntent reads the edit flag and sets up the DAO,
 * preferences and permission helper. initViews wires the views and loads or creates the Instrument
 * entity that every handler later changes. Picker choices return through onDialogResult and scan
 * results through onActivityResult, and the confirm button validates, saves and returns the saved
 * id as the default instrument.
 */
package com.soldelio.pocket.ui.instrument;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldelio.bluetooth.BluetoothExtras;
import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.database.greendao.dao.InstrumentDao;
import com.soldelio.pocket.database.greendao.entity.Instrument;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.base.activities.BaseBackActivity;
import com.soldelio.pocket.ui.DeviceList;
import com.soldelio.pocket.ui.dialog.PairPickerDialog;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;
import com.soldelio.pocket.util.IntentBuilder;
import com.soldelio.pocket.widget.MenuConfirmView;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;

public class CreateInstrumentActivity extends BaseBackActivity {

    private ScrollView scrollView;
    private TextView scanButton;
    EditText nameEdit;
    EditText addressEdit;
    TextView typeText;
    private ImageView typeIcon;
    TextView brandText;
    private ImageView brandIcon;
    TextView modelText;
    private ImageView modelIcon;

    // dialog
    private PairPickerDialog typePicker;
    /**
     * Each picker field is replaced by a new dialog every time its show method runs, so no
     * selection state is kept in the dialog between openings.
     */
    private PairPickerDialog brandPicker;
    private PairPickerDialog modelPicker;
    // Keys map to the array resource that holds the choices of the next picker
    private List<ParcelablePair> iconPairs;

    /**
     * The entity being edited: loaded by id in edit mode or created in create mode, then changed
     * in place by the pickers, scan results and validateAndSave, and persisted with
     * insertOrReplace.
     */
    private Instrument instrument;
    private InstrumentDao instrumentDao;
    private SharedPreferences prefs;

    /**
     * Set from the "edit" extra in checkIntent; decides whether the entity is loaded, whether the
     * scan button shows and whether createDate is stamped on save.
     */
    private boolean editMode = false;

    /**
     * Request codes handed to each PairPickerDialog and matched in onDialogResult; as final fields
     * with constant initialisers they are constant variables, which is what lets them serve as
     * case labels.
     */
    private final int typeRequestCode = 1;
    private final int brandRequestCode = 2;
    private final int modelRequestCode = 3;

    com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;
    /**
     * Location permissions requested before a scan on API 23 and above; both must be granted for
     * the scan to start.
     */
    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
            .ACCESS_COARSE_LOCATION};

    /**
     * Builds the edit intent: the "id" extra is what initViews loads, and "edit" set to true
     * switches the screen to edit mode.
     */
    public static Intent createEditIntent(Context context, Instrument instrument) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder
                .setTarget(CreateInstrumentActivity.class)
                .intent
                .putExtra("name", instrument.name)
                .putExtra("id", instrument.id)
                .putExtra("edit", Boolean.TRUE);
    }

    /**
     * Builds the create intent; "edit" set to false makes initViews make a new entity and keep the
     * scan button.
     */
    public static Intent createNewIntent(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        return builder
                .setTarget(CreateInstrumentActivity.class)
                .intent
                .putExtra("edit", Boolean.FALSE);
    }

    /**
     * Prepares the DAO, permission helper, preferences and edit flag that initViews and the click
     * handlers read, then leaves the return value to the base class.
     */
    @Override
    public final boolean checkIntent(Bundle savedInstanceState) {
        instrumentDao = PocketHub.getEntityDao(this).instrumentDao;
        rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editMode = getIntent().getBooleanExtra("edit", false);
        return super.checkIntent(savedInstanceState);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_instrument_create;
    }

    @Override
    public final void initViews() {
        // Any exception while wiring views or loading the entity is logged and reported with a
        // toast instead of propagating.
        try {
            super.initViews();
            scrollView = (ScrollView) findViewById(R.id.sv_issue_content);
            scanButton = (TextView) findViewById(R.id.btn_scan_instrument);
            nameEdit = (EditText) findViewById(R.id.et_instrument_name);
            addressEdit = (EditText) findViewById(R.id.et_address);
            typeText = (TextView) findViewById(R.id.tv_instrument_type);
            typeIcon = (ImageView) findViewById(R.id.iv_instrument_type);
            brandText = (TextView) findViewById(R.id.tv_brand);
            brandIcon = (ImageView) findViewById(R.id.iv_brand);
            modelText = (TextView) findViewById(R.id.tv_model);
            modelIcon = (ImageView) findViewById(R.id.iv_model);

            // The text and the icon of each row open the same picker; the debouncing listener
            // ignores repeated taps that arrive before the first is handled.
            brandText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showBrandPicker();
                }
            });
            brandIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showBrandPicker();
                }
            });

            typeText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showTypePicker();
                }
            });
            typeIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showTypePicker();
                }
            });

            modelText.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showModelPicker();
                }
            });
            modelIcon.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    showModelPicker();
                }
            });


            scanButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // From API 23 location permissions are granted at runtime, so the scan waits
                    // for them; older versions start it directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        rxPermissions.request(permissions)
                                .subscribe(new Observer() {
                                    @Override
                                    public void onNext(Object o) {
                                        // RxPermissions emits one Boolean for the whole request,
                                        // true only when every listed permission is granted.
                                        boolean allGranted = (boolean) o;
                                        if (allGranted) {
                                            startBluetoothMatch();
                                        } else {
                                            ToastUtils.showLong(getString(R.string.permission_bluetooth_setting));
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log2.logException(e);
                                        ToastUtils.showLong(getString(R.string.permission_bluetooth_exception));
                                    }

                                    @Override
                                    public void onComplete() {
                                    }

                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                    }
                                });
                    } else {
                        startBluetoothMatch();
                    }

                }
            });

            if (editMode) {
                getIntent().getStringExtra("name");
                // -1 is the fallback when no id extra was passed; in that case a toast is shown
                // and the method returns before instrument is loaded, before the lookup list is
                // built and before the title bar is set up.
                final Long id = getIntent().getLongExtra("id", -1L);
                setTitleText(getString(R.string.instrument_edit));
                scanButton.setVisibility(View.GONE);
                if (id == -1L) {
                    ToastUtils.showLong(getString(R.string.measure_field_name_instrument) + getString(R.string.no_exist));
                    return;
                }
                // The stored values are copied into final locals so the Runnable can write them
                // into the fields.
                instrument = instrumentDao.load(id);

                final String typeName = instrument.instrumentTypeName;
                final String brandName = instrument.brandName;
                final String modelName = instrument.instrumentModelName;
                final String name = instrument.name;
                final String address = instrument.bluetoothAddress;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nameEdit.setText(name);
                        addressEdit.setText(address);
                        typeText.setText(typeName);
                        brandText.setText(brandName);
                        modelText.setText(modelName);
                    }
                });
            } else {
                // In create mode a new entity is made; validateAndSave later stamps its
                // createDate, since editMode is false.
                instrument = new Instrument();
                setTitleText(getString(R.string.instrument_new));
            }

            // Lookup list for the brand and model pickers. showBrandPicker finds the entry whose
            // key equals the type key, and showModelPicker finds the one whose key is the type and
            // brand joined by "_". Each value is parsed with Integer.valueOf and passed to
            // PairPickerDialog in the same position where showTypePicker passes an array resource.
            // Example: type key T with brand key B looks up "T_B".
            iconPairs = Lists.newArrayList();
            iconPairs.add(ParcelablePair.of("total_station", "2130903174"));
            iconPairs.add(ParcelablePair.of("level_instrument", "2130903108"));
            iconPairs.add(ParcelablePair.of("total_station_leica", "2130903177"));
            iconPairs.add(ParcelablePair.of("total_station_sokkia", "2130903180"));
            iconPairs.add(ParcelablePair.of("total_station_topcon", "2130903181"));

            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    onBackPressed();
                }
            });
            titleBar.getCenterTextView().setText(title);
            titleBar.getCenterSubTextView().setVisibility(View.GONE);
            // On confirm, a successful save stores the entity id under default_instrument_id in
            // preferences and also returns it in the result intent; if validation fails, the
            // screen stays open with its toast shown.
            MenuConfirmView view = new MenuConfirmView(activity);
            view.getConfirmView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (validateAndSave()) {
                        prefs.edit()
                                .putLong("default_instrument_id", instrument.id)
                                .apply();
                        Intent intent = new Intent();
                        intent.putExtra("default_instrument_id", instrument.id);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
            titleBar.setRightView(view);
        } catch (Exception e) {
            Log2.logException(e);
            ToastUtils.showLong(getString(R.string.initialize_exception));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    final void startBluetoothMatch() {
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }
            Intent deviceListIntent = new Intent(getApplicationContext(), DeviceList.class);
            startActivityForResult(deviceListIntent, 384);
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancelled dialogs are ignored. Each pick stores its key and display value, clears every
     * level below it and clicks the next row. Choosing a type therefore opens the brand picker,
     * and choosing a brand opens the model picker; an empty choice shows the none string.
     */
    @Override
    public final void onDialogResult(int requestCode, int resultCode, Bundle data) {
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case typeRequestCode:
                ParcelablePair typeChoice = SingleChoiceDialog.getSelectedChoice(data);
                if (typeChoice != null) {
                    typeText.setText(typeChoice.value);
                    instrument.instrumentType = typeChoice.key;
                    instrument.instrumentTypeName = typeChoice.value;
                } else {
                    typeText.setText(R.string.none);
                    instrument.instrumentType = null;
                    instrument.instrumentTypeName = null;
                }
                // Brand and model lists depend on the type, so earlier picks are cleared;
                // performClick then runs the brandText listener set in initViews, which opens the
                // brand picker.
                instrument.brand = null;
                instrument.brandName = null;
                instrument.instrumentModel = null;
                instrument.instrumentModelName = null;
                brandText.setText(R.string.none);
                modelText.setText(R.string.none);
                brandText.performClick();
                break;
            case brandRequestCode:
                ParcelablePair brandChoice = SingleChoiceDialog.getSelectedChoice(data);
                if (brandChoice != null) {
                    brandText.setText(brandChoice.value);
                    instrument.brand = brandChoice.key;
                    instrument.brandName = brandChoice.value;
                } else {
                    instrument.instrumentModel = null;
                    instrument.instrumentModelName = null;
                    modelText.setText(R.string.none);
                }
                // Whatever the brand result, the model is cleared and the model row is clicked; if
                // no brand is set, showModelPicker shows a toast instead of a picker.
                instrument.instrumentModel = null;
                instrument.instrumentModelName = null;
                modelText.setText(R.string.none);
                modelText.performClick();
                break;
            case modelRequestCode:
                ParcelablePair modelChoice = SingleChoiceDialog.getSelectedChoice(data);
                if (modelChoice != null) {
                    modelText.setText(modelChoice.value);
                    instrument.instrumentModel = modelChoice.key;
                    instrument.instrumentModelName = modelChoice.value;
                } else {
                    instrument.instrumentModel = null;
                    instrument.instrumentModelName = null;
                    modelText.setText(R.string.none);
                }
                break;
            // Request code 113 deletes the current entity and closes with RESULT_OK; 117 only
            // closes with RESULT_OK.
            case 113: {
                instrumentDao.delete(instrument);
                setResult(RESULT_OK);
                finish();
            }
            break;
            case 117: {
                setResult(RESULT_OK);
                finish();
                break;
            }
        }
    }

    /**
     * Request 384 carries the device chosen in DeviceList; its name and address are written into
     * the entity and both fields. For request 385, any result other than OK shows a toast and
     * closes the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 384) {
            if (resultCode == RESULT_OK) {
                // The scanned name is only a starting value, because validateAndSave overwrites
                // instrument.name with whatever the name field holds.
                instrument.name = intent.getStringExtra(BluetoothExtras.EXTRA_DEVICE_NAME);
                instrument.bluetoothAddress = intent.getStringExtra(BluetoothExtras.EXTRA_DEVICE_ADDRESS);
                final Instrument matched = instrument;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nameEdit.setText(matched.name);
                        addressEdit.setText(matched.bluetoothAddress);
                    }
                });
            }
        } else if (requestCode == 385) {
            if (resultCode != RESULT_OK) {
                ToastUtils.showLong(getString(R.string.bluetooth_not_available));
                finish();
            }
        }
    }

    /**
     * Copies the typed name, then checks the name, Bluetooth address, type, brand and model in
     * that order, stopping at the first gap with a toast and false. The address is taken from the
     * entity, set only by a scan or by loading in edit mode; the address field text is never read.
     * On success the dates are stamped and the row is upserted; a DAO exception is logged and
     * yields false.
     */
    private Boolean validateAndSave() {
        Boolean result = false;
        instrument.name = nameEdit.getText().toString();
        if (instrument.name == null || instrument.name.isEmpty()) {
            ToastUtils.showLong(getString(R.string.input) + getString(R.string.measure_field_name_instrument) + getString(R.string.survey_point_field_name));
            return false;
        }
        if (instrument.bluetoothAddress == null) {
            ToastUtils.showLong(getString(R.string.not_yet) + getString(R.string.connecting) + getString(R.string.measure_field_name_instrument));
            return false;
        }
        if (instrument.instrumentType == null || instrument.instrumentTypeName == null) {
            ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.measure_field_name_instrument) + getString(R.string.type));
            return false;
        }
        if (instrument.brand == null || instrument.brandName == null) {
            ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.measure_field_name_instrument) + getString(R.string.brand));
            return false;
        }
        if (instrument.instrumentModel == null || instrument.instrumentModelName == null) {
            ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.measure_field_name_instrument) + getString(R.string.model));
            return false;
        }
        // createDate is stamped only for new entities, so editing keeps the stored value, while
        // updateDate changes on every save.
        if (!editMode) {
            instrument.createDate = new Date();
        }
        instrument.updateDate = new Date();
        try {
            instrumentDao.insertOrReplace(instrument);
            result = true;
        } catch (Exception e) {
            Log2.logException(e);
        }
        return result;
    }

    /**
     * Opens the picker over the instrument_types array; when a type is already set, its key is
     * passed so the picker can preselect it.
     */
    final void showTypePicker() {
        KeyboardUtils.hideSoftInput(activity);
        typePicker = new PairPickerDialog(this, typeRequestCode, R.array.instrument_types);
        if (instrument.instrumentType != null) {
            typePicker.show(ParcelablePair.of(instrument.instrumentType, ""));
        } else {
            typePicker.show(null);
        }
    }

    final void showBrandPicker() {
        try {
            // The brand list depends on the type, so the picker refuses with a toast until a type
            // is chosen.
            if (instrument.instrumentType == null) {
                ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.type));
                return;
            }
            KeyboardUtils.hideSoftInput(activity);
            // Iterables.find throws NoSuchElementException when no entry's key equals the type;
            // the catch below logs it and no picker opens.
            ParcelablePair pair = Iterables.find(iconPairs, new Predicate<ParcelablePair>() {
                @Override
                public boolean apply(ParcelablePair input) {
                    return input.key.equals(instrument.instrumentType);
                }
            });
            brandPicker = new PairPickerDialog(this, brandRequestCode, Integer.valueOf(pair.value));
            if (instrument.brand != null) {
                brandPicker.show(ParcelablePair.of(instrument.brand, ""));
            } else {
                brandPicker.show(null);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    final void showModelPicker() {
        try {
            // The model list depends on the brand, so the picker refuses with a toast until a
            // brand is chosen.
            if (instrument.brand == null) {
                ToastUtils.showLong(getString(R.string.select_please) + getString(R.string.brand));
                return;
            }
            KeyboardUtils.hideSoftInput(activity);
            ParcelablePair pair = Iterables.find(iconPairs, new Predicate<ParcelablePair>() {
                @Override
                public boolean apply(ParcelablePair input) {
                    // The model list is keyed by type and brand joined with an underscore, so the
                    // same brand under a different type finds a different entry or none, in which
                    // case the catch logs the exception.
                    return input.key.equals(instrument.instrumentType + "_" + instrument.brand);
                }
            });
            modelPicker = new PairPickerDialog(this, modelRequestCode, Integer.valueOf(pair.value));
            if (instrument.instrumentModel != null) {
                modelPicker.show(ParcelablePair.of(instrument.instrumentModel, ""));
            } else {
                modelPicker.show(null);
            }
        } catch (Exception e) {
            Log2.logException(e);
        }
    }
}
