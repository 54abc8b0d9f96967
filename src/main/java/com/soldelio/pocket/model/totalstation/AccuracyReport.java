package com.soldelio.pocket.model.totalstation;

import com.google.gson.annotations.SerializedName;

/**
 * Integer fields stay null when their key is absent, so unset and 0 are distinguishable. The
 * snake_case keys must match the JSON exactly.
 * Traverse tolerances by survey class. The names a preference screen shows them under:
 * horizontalReadingDiff = horizontalDsc; halfRoundClosure = misclosure; twoC = horizontalDiff;
 * twoCDiffInRound = horizontalDiffInOneSurveyTime; directionDiffBetweenRounds =
 * horizontalDiffBetweenSurveyTime; twoCDiffBetweenRounds = horizontalDiffMisclosureBetweenSurveyTime;
 * distanceReadingDiff = distanceDsc; distanceDiffInRound = distanceDiff; distanceDiffBetweenRounds =
 * distanceDiffBetweenSurveyTime.
 */
public final class AccuracyReport {

    @SerializedName("horizontal_dsc")
    public Integer horizontalDsc;

    @SerializedName("misclosure")
    public Integer misclosure;

    @SerializedName("horizontal_diff")
    public Integer horizontalDiff;

    @SerializedName("distance_diff")
    public Integer distanceDiff;

    @SerializedName("horizontal_diff_in_one_survey_time")
    public Integer horizontalDiffInOneSurveyTime;

    @SerializedName("horizontal_diff_between_survey_time")
    public Integer horizontalDiffBetweenSurveyTime;

    @SerializedName("horizontal_diff_misclosure_between_survey_time")
    public Integer horizontalDiffMisclosureBetweenSurveyTime;

    @SerializedName("distance_diff_between_survey_time")
    public Integer distanceDiffBetweenSurveyTime;

    @SerializedName("distance_dsc")
    public Integer distanceDsc;
}
