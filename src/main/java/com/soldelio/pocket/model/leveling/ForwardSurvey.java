/*
 * SurveyReading subtype with no members of its own; SurveyRecorder fills it as leftModel.
 */
package com.soldelio.pocket.model.leveling;

public final class ForwardSurvey extends SurveyReading{

}
