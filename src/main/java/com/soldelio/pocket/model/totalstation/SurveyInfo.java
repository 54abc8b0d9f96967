/*
 * Carries the point, station and round counts of a survey together with a FaceState, assembled
 * through a builder whose public fields build() copies into the object. Counts left unset in the
 * builder come out as 0, and settings as null.
 */
package com.soldelio.pocket.model.totalstation;

import com.soldelio.measure.face.FaceState;

public final class SurveyInfo {
    public int pointCount;
    public int stationCount;
    public int roundCount;
    public FaceState settings;

    private SurveyInfo(SurveyInfoBuilder builder) {
        pointCount = builder.pointCount;
        stationCount = builder.stationCount;
        roundCount = builder.roundCount;
        settings = builder.settings;
    }

    public static SurveyInfoBuilder newBuilder() {
        return new SurveyInfoBuilder();
    }

    public static final class SurveyInfoBuilder {
        public int pointCount;
        public int stationCount;
        public int roundCount;
        public FaceState settings;

        private SurveyInfoBuilder() {
        }

        public final SurveyInfo build() {
            return new SurveyInfo(this);
        }
    }
}
