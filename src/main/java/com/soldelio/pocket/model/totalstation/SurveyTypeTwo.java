/*
 * Survey point variant whose constructor replaces the default type code "3" with "2".
 */
package com.soldelio.pocket.model.totalstation;

public final class SurveyTypeTwo extends SurveyPoint {

    public SurveyTypeTwo() {
        typeCode = "2";
    }
}
