/*
 * Supplies a shared header for total-station measurement screens: a button row (study survey,
 * survey, more functions) and a station summary table with method, time, point name, property,
 * height and XYZ rows, each held in a public field for the owning screen to fill or hide. The
 * constructor hands inflation to the abstract inflateLayout. Each subclass inflates its own layout
 * into this view and then calls the final findViews, which binds every field by id, so both
 * subclasses expose the same fields.
 */
package com.soldelio.pocket.ui.business.station.view;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.soldelio.pocket.R;

public abstract class BaseTotalStationMeasureHeaderView extends LinearLayout {
    public LinearLayout buttonLayout;
    public Button studySurveyButton;
    public Button surveyButton;
    public Button moreFunctionButton;

    public LinearLayout contentLayout;
    public TextView stationMethodText;
    public TextView surveyTimeText;
    public TextView pointNameText;
    public TableRow stationPropertyRow;
    public TextView stationPropertyText;
    public TableRow stationHeightRow;
    public TextView stationHeightText;
    public TableRow stationXyzRow;
    public TextView stationXyzText;

    public BaseTotalStationMeasureHeaderView(Context context) {
        super(context);
        // This runs inside super-construction, before any subclass field initializers, so an
        // inflateLayout override must not depend on state declared in its own class.
        inflateLayout(context);
    }

    /**
     * Contract: inflate a layout with this view as root, then call findViews; until then every
     * field here is null.
     */
    protected abstract void inflateLayout(Context context);

    /**
     * Each lookup searches the hierarchy inflated into this view; for an id that hierarchy lacks
     * it returns null, and the cast leaves the field null.
     */
    protected final void findViews() {
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        studySurveyButton = (Button) findViewById(R.id.btn_study_survey);
        surveyButton = (Button) findViewById(R.id.btn_survey);
        moreFunctionButton = (Button) findViewById(R.id.btn_more_function);

        contentLayout = (LinearLayout) findViewById(R.id.ll1);
        stationMethodText = (TextView) findViewById(R.id.tv_station_method);
        surveyTimeText = (TextView) findViewById(R.id.tv_survey_time_current);
        pointNameText = (TextView) findViewById(R.id.tv_point_name);
        stationPropertyRow = (TableRow) findViewById(R.id.row_station_property);
        stationPropertyText = (TextView) findViewById(R.id.tv_station_property);
        stationHeightRow = (TableRow) findViewById(R.id.row_station_height);
        stationHeightText = (TextView) findViewById(R.id.tv_station_height);
        stationXyzRow = (TableRow) findViewById(R.id.row_station_xyz);
        stationXyzText = (TextView) findViewById(R.id.tv_station_xyz);
    }
}
