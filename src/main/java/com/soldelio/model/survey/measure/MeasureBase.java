package com.soldelio.model.survey.measure;

import com.soldelio.model2.BaseRecord;

/**
 * status defaults to the string "0"; memo and comment default to empty.
 */
public class MeasureBase extends BaseRecord {
    public String status = "0";

    public String memo = "";

    public String comment = "";
}
