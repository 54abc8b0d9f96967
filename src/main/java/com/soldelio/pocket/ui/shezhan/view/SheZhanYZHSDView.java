/*
 * Builds a compound view by inflating a fixed layout into this LinearLayout and caching its
 * widgets as fields, which the getters expose so a host screen can show station and
 * direction-point values and read the two height inputs. Both constructors run initView, which
 * inflates first and then binds. Binding has to come second, because the lookups search only the
 * children that inflation has just attached. Each field is written once, at construction. After
 * that the view keeps no state of its own, and callers read and write the widgets directly.
 */
package com.soldelio.pocket.ui.shezhan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.pocket.R;

public class SheZhanYZHSDView extends LinearLayout {
    /**
     * Each field is null until bindViews runs from a constructor. It stays null if the inflated
     * layout has no view with the matching id, since findViewById returns null for a missing id.
     */
    private TextView tvSetStation;
    private EditText etInstrumentHeight;
    private TextView btnSaveInstrumentHeight;
    private TextView tvSetStationX;
    private TextView tvSetStationY;
    private TextView tvSetStationZ;
    private TextView tvDirectionPoint;
    private EditText etPrismHeight;
    private TextView btnSavePrismHeight;
    private TextView btnDirectionPointSurvey;
    private TextView tvDirectionPointX;
    private TextView tvDirectionPointY;
    private TextView tvDirectionPointZ;
    private TextView tvDirectionPointH;
    private TextView tvDirectionPointV;
    private TextView tvDirectionPointSd;

    /**
     * @description get tv_设站点.
     */
    public TextView getTv设站点() {
        // Each getter returns the reference cached at construction, so callers get the same widget
        // instance on every call without another tree search.
        return this.tvSetStation;
    }

    /**
     * @description get et_仪器高.
     */
    public EditText getEt仪器高() {
        return this.etInstrumentHeight;
    }

    /**
     * @description get btn_save_仪器高.
     */
    public TextView getBtnSave仪器高() {
        return this.btnSaveInstrumentHeight;
    }

    /**
     * @description get tv_设站点_x.
     */
    public TextView getTv设站点X() {
        return this.tvSetStationX;
    }

    /**
     * @description get tv_设站点_y.
     */
    public TextView getTv设站点Y() {
        return this.tvSetStationY;
    }

    /**
     * @description get tv_设站点_z.
     */
    public TextView getTv设站点Z() {
        return this.tvSetStationZ;
    }

    /**
     * @description get tv_方向点.
     */
    public TextView getTv方向点() {
        return this.tvDirectionPoint;
    }

    /**
     * @description get et_棱镜高.
     */
    public EditText getEt棱镜高() {
        return this.etPrismHeight;
    }

    /**
     * @description get btn_save_棱镜高.
     */
    public TextView getBtnSave棱镜高() {
        return this.btnSavePrismHeight;
    }

    /**
     * @description get btn_方向点_survey.
     */
    public TextView getBtn方向点Survey() {
        return this.btnDirectionPointSurvey;
    }

    /**
     * @description get tv_方向点_x.
     */
    public TextView getTv方向点X() {
        return this.tvDirectionPointX;
    }

    /**
     * @description get tv_方向点_y.
     */
    public TextView getTv方向点Y() {
        return this.tvDirectionPointY;
    }

    /**
     * @description get tv_方向点_z.
     */
    public TextView getTv方向点Z() {
        return this.tvDirectionPointZ;
    }

    /**
     * @description get tv_方向点_h.
     */
    public TextView getTv方向点H() {
        return this.tvDirectionPointH;
    }

    /**
     * @description get tv_方向点_v.
     */
    public TextView getTv方向点V() {
        return this.tvDirectionPointV;
    }

    /**
     * @description get tv_方向点_sd.
     */
    public TextView getTv方向点Sd() {
        return this.tvDirectionPointSd;
    }

    /**
     * This constructor is for creation from code. Like the attribute-set constructor below, it
     * must call initView, or every getter returns null.
     */
    public SheZhanYZHSDView(Context context) {
        super(context);

        initView(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views direct children of this view.
     * bindViews must follow it, because before inflation findViewById finds nothing.
     */
    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.ref_she_zhan_yzhs, this, true);

        bindViews();
    }

    /**
     * This constructor is used when the view is declared in XML. The attributes go only to the
     * superclass; initView ignores them.
     */
    public SheZhanYZHSDView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    /**
     * Each cast assumes the widget type declared in the layout. A mismatch throws
     * ClassCastException during construction, not later in a getter. The save and survey controls
     * are held as TextView, so any TextView subclass, such as a Button, satisfies the cast.
     */
    private void bindViews() {
        this.tvSetStation = (TextView) this.findViewById(R.id.tv_设站点);
        this.etInstrumentHeight = (EditText) this.findViewById(R.id.et_仪器高);
        this.btnSaveInstrumentHeight = (TextView) this.findViewById(R.id.btn_save_仪器高);
        this.tvSetStationX = (TextView) this.findViewById(R.id.tv_设站点_x);
        this.tvSetStationY = (TextView) this.findViewById(R.id.tv_设站点_y);
        this.tvSetStationZ = (TextView) this.findViewById(R.id.tv_设站点_z);
        this.tvDirectionPoint = (TextView) this.findViewById(R.id.tv_方向点);
        this.etPrismHeight = (EditText) this.findViewById(R.id.et_棱镜高);
        this.btnSavePrismHeight = (TextView) this.findViewById(R.id.btn_save_棱镜高);
        this.btnDirectionPointSurvey = (TextView) this.findViewById(R.id.btn_方向点_survey);
        this.tvDirectionPointX = (TextView) this.findViewById(R.id.tv_方向点_x);
        this.tvDirectionPointY = (TextView) this.findViewById(R.id.tv_方向点_y);
        this.tvDirectionPointZ = (TextView) this.findViewById(R.id.tv_方向点_z);
        this.tvDirectionPointH = (TextView) this.findViewById(R.id.tv_方向点_h);
        this.tvDirectionPointV = (TextView) this.findViewById(R.id.tv_方向点_v);
        this.tvDirectionPointSd = (TextView) this.findViewById(R.id.tv_方向点_sd);
    }
}
