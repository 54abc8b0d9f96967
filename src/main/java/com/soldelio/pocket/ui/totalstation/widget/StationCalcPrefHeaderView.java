/*
 * Header view for a station calculation settings screen. It inflates its own layout and exposes
 * five input fields, three action buttons and two plain views through getters. It keeps no state
 * beyond those references and sets no listeners, so the screen that creates it does all the
 * wiring.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.soldelio.pocket.R;

public class StationCalcPrefHeaderView extends RelativeLayout {

    private EditText et测距固定误差;
    private EditText et测距比例误差;
    private EditText et方位角闭合差;
    private EditText et全长相对闭合差;
    private EditText et往返测较差;
    private View view1;
    private View view2;
    private Button btnSelect;
    private Button btnInput;
    private Button btnImport;


    public EditText getEt测距固定误差() {
        return et测距固定误差;
    }

    public EditText getEt测距比例误差() {
        return et测距比例误差;
    }

    public EditText getEt方位角闭合差() {
        return et方位角闭合差;
    }

    public EditText getEt全长相对闭合差() {
        return et全长相对闭合差;
    }

    public EditText getEt往返测较差() {
        return et往返测较差;
    }


    public Button getBtnSelect() {
        return btnSelect;
    }

    public Button getBtnInput() {
        return btnInput;
    }

    public Button getBtnImport() {
        return btnImport;
    }

    public View getView1(){
        return view1;
    }

    public View getView2(){
        return view2;
    }


    /**
     * Only this Context constructor exists. XML inflation calls the two-argument constructor, so
     * this view must be created in code.
     */
    public StationCalcPrefHeaderView(Context context) {
        super(context);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below search it. Those lookups must come after this line.
        inflater.inflate(R.layout.ref_station_calc_header, this, true);

        this.et测距固定误差 = (EditText) this.findViewById(R.id.et_测距固定误差);
        this.et测距比例误差 = (EditText) this.findViewById(R.id.et_测距比例误差);
        this.et方位角闭合差 = (EditText) this.findViewById(R.id.et_方位角闭合差);
        this.et全长相对闭合差 = (EditText) this.findViewById(R.id.et_全长相对闭合差);

        this.btnSelect = (Button) findViewById(R.id.btn_select);
        this.btnInput = (Button) findViewById(R.id.btn_input);
        this.btnImport = (Button) findViewById(R.id.btn_import);

        this.et往返测较差 = (EditText) this.findViewById(R.id.et_往返测较差);


        view1 = this.findViewById(R.id.view_1);
        view2 = this.findViewById(R.id.view_2);
    }


}
