/*
 * Gson model of one labelled row of up to nine optional readings. Static helpers compare two
 * values by magnitude and colour a TextView red when the first value is larger.
 */
package com.soldelio.pocket.model;

import android.graphics.Color;
import android.widget.TextView;

public final class Measurement{
	
	@com.google.gson.annotations.SerializedName("gw_1")
	public String label;

	@com.google.gson.annotations.SerializedName("gw_2")
	public Double firstValue;

	@com.google.gson.annotations.SerializedName("gw_3")
	public Double secondValue;

	@com.google.gson.annotations.SerializedName("gw_4")
	public Double thirdValue;

	/**
	 * The keys gw_5_1 and gw_5_2 share a prefix but fill two separate fields.
	 */
	@com.google.gson.annotations.SerializedName("gw_5_1")
	public Double fourthValue;

	@com.google.gson.annotations.SerializedName("gw_5_2")
	public Double fifthValue;

	@com.google.gson.annotations.SerializedName("gw_6")
	public Double sixthValue;

	@com.google.gson.annotations.SerializedName("gw_7")
	public Double seventhValue;

	@com.google.gson.annotations.SerializedName("gw_8")
	public Double eighthValue;

	@com.google.gson.annotations.SerializedName("gw_9")
	public Double ninthValue;

	/**
	 * This is a strict comparison of absolute values: (-5.0, 3.0) gives TRUE and (3.0, -3.0) gives
	 * FALSE. A null on either side gives FALSE instead of throwing.
	 */
	public static Boolean isAbsLarger(Double v1,Double v2) {
		if(v1 == null||v2 == null) {
			return Boolean.FALSE;
		}
		if(Math.abs(v1)>Math.abs(v2)) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	// Red when |v1| > |v2|, black otherwise
	public static Integer colorByComparison(TextView textView,Double v1,Double v2) {
		// A null value paints black, so missing data never shows red. The returned colour is
		// always the one just applied to the view.
		if(v1 == null||v2 == null) {
			textView.setTextColor(Color.BLACK);
			return Color.BLACK;
		}
		if(Measurement.isAbsLarger(v1, v2)) {
			textView.setTextColor(Color.RED);
			return Color.RED;
		}
		textView.setTextColor(Color.BLACK);
		return Color.BLACK;
	}


}
