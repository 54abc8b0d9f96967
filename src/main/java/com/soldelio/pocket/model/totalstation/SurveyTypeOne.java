/*
 * Survey point variant whose constructor replaces the default type code "3" with "1".
 */
package com.soldelio.pocket.model.totalstation;

public final class SurveyTypeOne extends SurveyPoint {

    public SurveyTypeOne() {
        typeCode = "1";
    }
}
