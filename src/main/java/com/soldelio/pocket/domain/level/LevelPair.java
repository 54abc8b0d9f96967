/*
 * Pairs a ForwardSurvey (left) with a BackwardSurvey (right) and works out differences between
 * their readings. Each method returns null when a side or any reading it needs is missing, so
 * callers must check for null before using a result. fromRecord builds a pair from a SurveyPoint.
 */
package com.soldelio.pocket.domain.level;

import com.soldelio.pocket.model.leveling.BackwardSurvey;
import com.soldelio.pocket.model.leveling.ForwardSurvey;
import com.soldelio.web.sdk.model2.SurveyPoint;

public final class LevelPair {
    public LevelPair left = null;
    public LevelPair right = null;
    public ForwardSurvey leftModel = null;
    public BackwardSurvey rightModel = null;

    /**
     * Forward difference minus backward difference. For example, with left forward 1500 and right
     * forward 1200 the forward difference is 300; with left backward 1450 and right backward 1160
     * the backward difference is 290, giving 10.
     */
    public Double combinedDiff() {
        Double forward = forwardDiff();
        Double backward = backwardDiff();
        return forward != null && backward != null ? forward - backward : null;
    }

    /**
     * Left span difference minus right span difference.
     */
    public Double spanDiff() {
        return leftModel != null && rightModel != null
                && rightModel.spanDifference() != null && leftModel.spanDifference() != null ?
                leftModel.spanDifference() - rightModel.spanDifference() :  null;
    }

    /** Back distance less fore distance (the station's distance difference). */
    public Double diffA() {
        return spanDiff();
    }

    /** Height difference on the base readings. */
    public Double diffC() {
        return forwardDiff();
    }

    /** Height difference on the auxiliary readings. */
    public Double diffD() {
        return backwardDiff();
    }

    /**
     * Left forward reading minus right forward reading.
     */
    public Double forwardDiff() {

        return leftModel != null && rightModel != null
                && leftModel.forward != null && rightModel.forward != null
                ? leftModel.forward - rightModel.forward : null;
    }

    /**
     * Left backward reading minus right backward reading.
     */
    public Double backwardDiff() {

        return leftModel != null && rightModel != null
                && leftModel.backward != null && rightModel.backward != null
                ? leftModel.backward - rightModel.backward : null;
    }

    // Of the two averaged differences, the one with the smaller magnitude
    public Double minAbsDelta() {
        // The sign is kept. With an averaged forward difference of 0.5 and a backward one of -0.3,
        // the method returns -0.3. When the magnitudes are equal the strict comparison picks the
        // backward value.
        Double delta = null;
        if (leftModel != null && rightModel != null
                && leftModel.averageForward() != null && rightModel.averageForward() != null
                && leftModel.averageBackward() != null
                && rightModel.averageBackward() != null) {
            Double forward = leftModel.averageForward() - rightModel.averageForward();
            Double backward = leftModel.averageBackward() - rightModel.averageBackward();
            if (forward != null && backward != null) {
                delta = Math.abs(forward) < Math.abs(backward) ? forward : backward;
            }
        }
        return delta;
    }

    /**
     * Returns whichever of the right survey's two reduced readings has the smaller magnitude,
     * keeping its sign. On a tie the backward one is chosen.
     */
    public Double minAbsSecond() {
        Double second = null;
        if (rightModel != null) {
            Double df = rightModel.reducedForward();
            Double db = rightModel.reducedBackward();
            if (df != null && db != null) {
                second = Math.abs(df) < Math.abs(db) ? df : db;
            }
        }
        return second;
    }

    public Double minAbsFirst() {
        // Works the same way as minAbsSecond, but on the left survey.
        Double first = null;
        if (leftModel != null) {
            Double df = leftModel.reducedForward();
            Double db = leftModel.reducedBackward();
            if (df != null && db != null) {
                first = Math.abs(df) < Math.abs(db) ? df : db;
            }
        }
        return first;
    }


    // Center readings of the record are scaled by 10
    public static LevelPair fromRecord(SurveyPoint record) {
        // H point values go to the forward (left) survey and Q point values to the backward
        // (right) survey. Bottom and top are copied as they are, while the center values are
        // multiplied by 10, so 152.3 becomes 1523.0. A null center leaves that reading unset.
        LevelPair model = new LevelPair();
        ForwardSurvey forwardSurvey = new ForwardSurvey();
        forwardSurvey.remark = record.hPointName;
        forwardSurvey.startLevel = record.gxHBottom;
        forwardSurvey.endLevel = record.gxHTop;
        if (record.gxHCenter != null) {
            forwardSurvey.forward = record.gxHCenter * 10.0;
        }

        if (record.gxHFuCenter != null) {
            forwardSurvey.backward = record.gxHFuCenter * 10.0;
        }

        BackwardSurvey backwardSurvey = new BackwardSurvey();
        backwardSurvey.remark = record.qPointName;
        backwardSurvey.startLevel = record.gxQBottom;
        backwardSurvey.endLevel = record.gxQTop;
        if (record.gxQCenter != null) {
            backwardSurvey.forward = record.gxQCenter * 10.0;
        }

        if (record.gxQFuCenter != null) {
            backwardSurvey.backward = record.gxQFuCenter * 10.0;
        }

        model.leftModel = forwardSurvey;
        model.rightModel = backwardSurvey;

        return model;
    }
}
