/*
 * Builds the button header of the station file lists from ref_station_file_button. It holds
 * general buttons (create, file, station, upload, export, point management, more and hidden),
 * kind-specific button groups under the dx, lxcl and cpiii layouts, and a select-mode toolbar and
 * bar with report and calculation actions. The owning screen configures it through chainable
 * setters that attach listeners, enable buttons or set visibility. Each setter skips a view the
 * layout lacks and returns this. Construction leaves the station and more buttons hidden and the
 * view out of select mode, and startSelect and cancelSelect then swap the select and cancel
 * buttons.
 */
package com.soldelio.pocket.ui.business.station.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.soldelio.pocket.R;

public class StationHeaderView extends LinearLayout {
    public Button createButton;
    public Button fileButton;
    public Button stationButton;
    public Button uploadButton;
    public Button exportButton;
    /** Action button of the connection lists; this header has none. */
    public Button actionButton;
    private Button pointManageButton;
    private LinearLayout dxLayout;
    private Button dxWfcjcButton;
    private Button dxBhButton;
    public Button lxclCheckButton;
    private Button dxGcjgButton;
    private Button moreButton;
    private Button hiddenButton;

    private LinearLayout lxclLayout;
    private Button lxclGcjgButton;

    private LinearLayout cpiiiLayout;
    private Button cpiiiXcjcButton;
    private Button cpiiiDgccsButton;
    private Button cpiiiDxBhButton;
    private Button cpiiiDxGcjgButton;

    public StationHeaderView(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ref_station_file_button, this, true);
        createButton = (Button) findViewById(R.id.btn_create);
        // The label comes from the create string resource and replaces any text the layout gives
        // the button.
        createButton.setText(getContext().getString(R.string.create));
        pointManageButton = (Button) findViewById(R.id.btn_point_manage);
        stationButton = (Button) findViewById(R.id.btn_station);
        // Hidden from the start; setStationOnClickListener still attaches its listener, but the
        // button can only be tapped once something makes it visible through the public field.
        stationButton.setVisibility(View.GONE);
        fileButton = (Button) findViewById(R.id.btn_file);
        uploadButton = (Button) findViewById(R.id.btn_upload);
        exportButton = (Button) findViewById(R.id.btn_export);
        moreButton = (Button) findViewById(R.id.btn_more);
        // More starts hidden; the hidden button keeps its layout visibility until showMorePanel or
        // showHiddenPanel runs.
        moreButton.setVisibility(View.GONE);
        hiddenButton = (Button) findViewById(R.id.btn_hidden);

        dxLayout = (LinearLayout) findViewById(R.id.ll_dx);
        dxWfcjcButton = (Button) findViewById(R.id.btn_dx_wfcjc);
        dxBhButton = (Button) findViewById(R.id.btn_dx_bh);
        dxGcjgButton = (Button) findViewById(R.id.btn_dx_gcjg);
        lxclLayout = (LinearLayout) findViewById(R.id.ll_lxcl);
        lxclGcjgButton = (Button) findViewById(R.id.btn_lxcl_gcjg);
        lxclCheckButton = (Button) findViewById(R.id.btn_lxcl_lxjc);

        cpiiiLayout = (LinearLayout) findViewById(R.id.ll_cpiii);
        cpiiiXcjcButton = (Button) findViewById(R.id.btn_cpiii_xcjc);
        cpiiiDgccsButton = (Button) findViewById(R.id.btn_cpiii_dgccs);
        cpiiiDxBhButton = (Button) findViewById(R.id.btn_cpiii_dx_bh);
        cpiiiDxGcjgButton = (Button) findViewById(R.id.btn_cpiii_dx_gcjg);
        // This must run after inflation because it looks up ids in the inflated tree; it ends in
        // cancelSelect, so the select button shows and cancel is gone.
        initSelectViews();
    }

    public StationHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * The null check covers an id that the inflated layout lacks; returning this lets calls chain,
     * as in header.setUploadEnabled(false).setExportEnabled(false).
     */
    public final StationHeaderView setMoreOnClickListener(OnClickListener onClickListener) {
        if (moreButton != null) {
            moreButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public final StationHeaderView setHiddenOnClickListener(OnClickListener onClickListener) {
        if (hiddenButton != null) {
            hiddenButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public final StationHeaderView setPointManageOnClickListener(OnClickListener onClickListener) {
        if (pointManageButton != null) {
            pointManageButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public final StationHeaderView setUploadEnabled(boolean enabled) {
        if (uploadButton != null) {
            uploadButton.setEnabled(enabled);
        }
        return this;
    }

    public final StationHeaderView setCreateEnabled(boolean enabled) {
        if (createButton != null) {
            createButton.setEnabled(enabled);
        }
        return this;
    }

    public final StationHeaderView setPointManageEnabled(boolean enabled) {
        if (pointManageButton != null) {
            pointManageButton.setEnabled(enabled);
        }
        return this;
    }

    public final StationHeaderView setExportEnabled(boolean enabled) {
        if (exportButton != null) {
            exportButton.setEnabled(enabled);
        }
        return this;
    }

    /**
     * The visibility argument takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public final StationHeaderView setPointManageVisibility(int visibility) {
        if (pointManageButton != null) {
            pointManageButton.setVisibility(visibility);
        }
        return this;
    }

    public final StationHeaderView setMoreVisibility(int visibility) {
        if (moreButton != null) {
            moreButton.setVisibility(visibility);
        }
        return this;
    }

    /**
     * Private, so the hidden button's visibility only changes through showHiddenPanel and
     * showMorePanel, which pair it with the more button.
     */
    private StationHeaderView setHiddenVisibility(int visibility) {
        if (hiddenButton != null) {
            hiddenButton.setVisibility(visibility);
        }
        return this;
    }

    /**
     * Setting visibility on a group layout shows or hides all the buttons inside it at once.
     */
    public final StationHeaderView setLxclLayoutVisibility(int visibility) {
        if (lxclLayout != null) {
            lxclLayout.setVisibility(visibility);
        }
        return this;
    }

    public final StationHeaderView setLxclGcjgOnClickListener(OnClickListener onClickListener) {
        if (lxclGcjgButton != null) {
            lxclGcjgButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public final StationHeaderView setLxclCheckOnClickListener(OnClickListener onClickListener) {
        if (lxclGcjgButton != null) {
            lxclCheckButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public final StationHeaderView setDxLayoutVisibility(int visibility) {
        if (dxLayout != null) {
            dxLayout.setVisibility(visibility);
        }
        return this;
    }

    public final StationHeaderView setDxBhOnClickListener(OnClickListener onClickListener) {
        if (dxBhButton != null) {
            dxBhButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public final StationHeaderView setDxGcjgOnClickListener(OnClickListener onClickListener) {
        if (dxGcjgButton != null) {
            dxGcjgButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public final StationHeaderView setDxWfcjcOnClickListener(OnClickListener onClickListener) {
        if (dxWfcjcButton != null) {
            dxWfcjcButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public final StationHeaderView setCpiiiXcjcOnClickListener(OnClickListener onClickListener) {
        if (cpiiiXcjcButton != null) {
            cpiiiXcjcButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public final StationHeaderView setCpiiiDgccsOnClickListener(OnClickListener onClickListener) {
        if (cpiiiDgccsButton != null) {
            cpiiiDgccsButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public final StationHeaderView setCpiiiDxBhOnClickListener(OnClickListener onClickListener) {
        if (cpiiiDxBhButton != null) {
            cpiiiDxBhButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public final StationHeaderView setCpiiiDxGcjgOnClickListener(OnClickListener onClickListener) {
        if (cpiiiDxGcjgButton != null) {
            cpiiiDxGcjgButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public final StationHeaderView setCpiiiLayoutVisibility(int visibility) {
        if (cpiiiLayout != null) {
            cpiiiLayout.setVisibility(visibility);
        }
        return this;
    }

    /**
     * Shows the more and hidden buttons one at a time: this shows hidden and removes more, and
     * showMorePanel does the reverse. A separate call to setMoreVisibility can leave both showing.
     */
    public final void showHiddenPanel() {
        setMoreVisibility(View.GONE);
        setHiddenVisibility(View.VISIBLE);
    }

    public final void showMorePanel() {
        setMoreVisibility(View.VISIBLE);
        setHiddenVisibility(View.GONE);
    }

    // The list screens' select mode: a toolbar with the select and point-list buttons, and a
    // select bar with cancel and the report and calculation actions of each station kind.
    private View toolbar;
    private Button selectButton;
    private Button pointListButton;
    private View selectBar;
    private Button cancelButton;
    private Button reportButton;
    private View calcActions;
    private Button calcReportButton;
    private Button resultReportButton;
    private Button coordCalcButton;
    private Button recordReportButton;
    private View traverseActions;
    private Button traverseCalcButton;
    private Button traverseReportButton;
    private Button adjustCalcButton;

    /**
     * Like the earlier lookups, any id not in the layout leaves its field null, and the listen and
     * show helpers below then skip it.
     */
    private void initSelectViews() {
        toolbar = findViewById(R.id.ll_toolbar);
        selectButton = (Button) findViewById(R.id.btn_select);
        pointListButton = (Button) findViewById(R.id.btn_point_list);
        selectBar = findViewById(R.id.ll_select_bar);
        cancelButton = (Button) findViewById(R.id.btn_cancel_select);
        reportButton = (Button) findViewById(R.id.btn_report);
        calcActions = findViewById(R.id.ll_calc_actions);
        calcReportButton = (Button) findViewById(R.id.btn_calc_report);
        resultReportButton = (Button) findViewById(R.id.btn_result_report);
        coordCalcButton = (Button) findViewById(R.id.btn_coord_calc);
        recordReportButton = (Button) findViewById(R.id.btn_record_report);
        traverseActions = findViewById(R.id.ll_traverse_actions);
        traverseCalcButton = (Button) findViewById(R.id.btn_traverse_calc);
        traverseReportButton = (Button) findViewById(R.id.btn_traverse_report);
        adjustCalcButton = (Button) findViewById(R.id.btn_adjust_calc);
        cancelSelect();
    }

    /**
     * Shared by the later setters; a null view is skipped, and setOnClickListener replaces any
     * earlier listener on the same view.
     */
    private StationHeaderView listen(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    private StationHeaderView show(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public final StationHeaderView setCreateOnClickListener(OnClickListener l) {
        return listen(createButton, l);
    }

    public final StationHeaderView setStationOnClickListener(OnClickListener l) {
        return listen(stationButton, l);
    }

    public final StationHeaderView setFileOnClickListener(OnClickListener l) {
        return listen(fileButton, l);
    }

    public final StationHeaderView setExportOnClickListener(OnClickListener l) {
        return listen(exportButton, l);
    }

    public final StationHeaderView setUploadOnClickListener(OnClickListener l) {
        return listen(uploadButton, l);
    }

    /**
     * Passes this, which is never null, so the visibility always applies to the whole header and
     * every button in it.
     */
    public final StationHeaderView setVisibilityState(int visibility) {
        return show(this, visibility);
    }

    public final StationHeaderView setToolbarVisibility(int visibility) {
        return show(toolbar, visibility);
    }

    public final StationHeaderView setSelectBarVisibility(int visibility) {
        return show(selectBar, visibility);
    }

    public final StationHeaderView setCalcActionsVisibility(int visibility) {
        return show(calcActions, visibility);
    }

    public final StationHeaderView setTraverseActionsVisibility(int visibility) {
        return show(traverseActions, visibility);
    }

    /**
     * Enabling only affects taps; the button's visibility is still set by startSelect and
     * cancelSelect.
     */
    public final StationHeaderView setSelectEnabled(boolean enabled) {
        if (selectButton != null) {
            selectButton.setEnabled(enabled);
        }
        return this;
    }

    public final StationHeaderView setReportEnabled(boolean enabled) {
        if (reportButton != null) {
            reportButton.setEnabled(enabled);
        }
        return this;
    }

    /**
     * Targets the same button as setOnSelectClickListener; the view holds one listener, so
     * whichever setter is called last wins.
     */
    public final StationHeaderView setOnSelectListener(OnClickListener l) {
        return listen(selectButton, l);
    }

    public final StationHeaderView setOnSelectClickListener(OnClickListener l) {
        return listen(selectButton, l);
    }

    /**
     * Same pairing as the select setters: this and setOnCancelClickListener share cancelButton,
     * and the last call wins.
     */
    public final StationHeaderView setOnCancelListener(OnClickListener l) {
        return listen(cancelButton, l);
    }

    public final StationHeaderView setOnCancelClickListener(OnClickListener l) {
        return listen(cancelButton, l);
    }

    public final StationHeaderView setOnReportListener(OnClickListener l) {
        return listen(reportButton, l);
    }

    /**
     * Shares calcReportButton with setOnCalcReportClickListener, so the last listener set replaces
     * the other.
     */
    public final StationHeaderView setOnCalcReportListener(OnClickListener l) {
        return listen(calcReportButton, l);
    }

    public final StationHeaderView setOnCalcReportClickListener(OnClickListener l) {
        return listen(calcReportButton, l);
    }

    public final StationHeaderView setOnResultReportClickListener(OnClickListener l) {
        return listen(resultReportButton, l);
    }

    public final StationHeaderView setOnCoordCalcClickListener(OnClickListener l) {
        return listen(coordCalcButton, l);
    }

    public final StationHeaderView setOnRecordReportClickListener(OnClickListener l) {
        return listen(recordReportButton, l);
    }

    public final StationHeaderView setOnTraverseCalcClickListener(OnClickListener l) {
        return listen(traverseCalcButton, l);
    }

    public final StationHeaderView setOnTraverseReportClickListener(OnClickListener l) {
        return listen(traverseReportButton, l);
    }

    public final StationHeaderView setOnAdjustCalcClickListener(OnClickListener l) {
        return listen(adjustCalcButton, l);
    }

    public final StationHeaderView setOnPointListClickListener(OnClickListener l) {
        return listen(pointListButton, l);
    }

    /** Select mode: the select button gives way to cancel. */
    public final void startSelect() {
        show(selectButton, View.GONE);
        show(cancelButton, View.VISIBLE);
    }

    /**
     * Alias for startSelect.
     */
    public final void enterSelectMode() {
        startSelect();
    }

    /**
     * Only the select and cancel buttons change. The toolbar, select bar and action groups keep
     * their visibility, so the screen sets those separately through their visibility setters.
     */
    public final void cancelSelect() {
        show(selectButton, View.VISIBLE);
        show(cancelButton, View.GONE);
    }

    /**
     * Alias for cancelSelect.
     */
    public final void exitSelectMode() {
        cancelSelect();
    }
}
