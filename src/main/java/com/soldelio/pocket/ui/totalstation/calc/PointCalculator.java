/*
 * Averages a list of closure points, and checks such a list against angle and distance tolerances,
 * telling the user through a dialog when a check fails. Estimator and TraverseChecks do the
 * averaging and checking. This class copies the input, calls them in order and turns the outcome
 * into a return value. Two alias pairs route to average and validate.
 */
package com.soldelio.pocket.ui.totalstation.calc;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;

import com.soldelio.geodesy.adjust.ClosurePoint;
import com.soldelio.geodesy.adjust.Estimator;
import com.soldelio.model.TraverseChecks;
import com.soldelio.model.RouteResult;
import com.soldelio.pocket.R;
import com.soldelio.pocket.ui.dialog.picker.ConfirmDangerWithoutNegativeDialog;

import java.util.ArrayList;
import java.util.List;

public final class PointCalculator {


    /**
     * Returns null for a null list. Otherwise it returns whatever Estimator.averageOf gives for a
     * copy of the items, with the fixed 0.000001 as second argument.
     */
    public static ClosurePoint average(List<ClosurePoint> items) {

        if(items==null){
            return null;
        }

        // Works on an ArrayList copy, so the caller's list, which may be any List type, is not
        // passed on as is.
        ArrayList<ClosurePoint> prisms = new ArrayList<ClosurePoint>(items);

        return Estimator.averageOf(prisms, 0.000001);

    }

    /** The name some measuring screens use for {@link #average}. */
    public static ClosurePoint calculate(List<ClosurePoint> items) {
        return average(items);
    }

    /** The name some measuring screens use for {@link #average}. */
    public static ClosurePoint computeClosure(List<ClosurePoint> items) {
        return average(items);
    }

    /** The name some measuring screens use for {@link #validate}. */
    public static Boolean checkLimits(FragmentActivity sa, List<ClosurePoint> items, Double angleTolerance, Double distanceTolerance) {
        return validate(sa, items, angleTolerance, distanceTolerance);
    }

    /** The name some measuring screens use for {@link #validate}. */
    public static Boolean checkTolerance(FragmentActivity sa, List<ClosurePoint> items, Double angleTolerance, Double distanceTolerance) {
        return validate(sa, items, angleTolerance, distanceTolerance);
    }


    /**
     * Runs the angle check before the distance check and stops at the first failure, so at most
     * one dialog is shown per call. It returns true only when both pass. An exception thrown by
     * either check gives false with no dialog.
     */
    public static Boolean validate(FragmentActivity sa, List<ClosurePoint> items, Double leftAccTolerance, Double rightAccTolerance) {

        // This copy sits outside the try, so a null items list throws instead of returning false.
        ArrayList<ClosurePoint> touchPoints = new ArrayList<ClosurePoint>(items);
        try {
            RouteResult t = TraverseChecks.checkAngles(touchPoints, leftAccTolerance);
            if (!t.passed) {
                Resources res = sa.getResources();
                ConfirmDangerWithoutNegativeDialog.show(sa, -1, res.getString(R.string.confirm_confirm_title), t.message);
                return false;
            }

            t = TraverseChecks.checkDistances(touchPoints, rightAccTolerance);
            if (!t.passed) {
                Resources res = sa.getResources();
                ConfirmDangerWithoutNegativeDialog.show(sa, -1, res.getString(R.string.confirm_confirm_title), t.message);
                return false;
            }

            return true;
        } catch (Exception s) {
            return false;
        }
    }
}
