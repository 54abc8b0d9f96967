/*
 * SurveyReading subtype with no members of its own; SurveyRecorder fills it as rightModel.
 */
package com.soldelio.pocket.model.leveling;

public final class BackwardSurvey extends SurveyReading{

}
