/*
 * Delivers one measured point to a LineDistBaseFragment and refreshes what depends on it. Position
 * 1 or 2 selects which of the fragment's current and saved coordinate fields receive the values
 * and which aim button is enabled. Once both points are present, a UI-thread task shows their
 * distance and two angles computed by the fragment's static helpers; otherwise it blanks them.
 */
package com.soldelio.pocket.ui.totalstation.autosurvey;

/**
 * The first part of run writes views directly, and Android requires view changes on the main
 * thread, so this runnable has to be run there.
 */
public final class ResultUpdater implements Runnable{
    final LineDistBaseFragment fragment;
    final double x;
    final double y;
    final double z;
    final int pos;

    public ResultUpdater(LineDistBaseFragment fragment_, double x_, double y_, double z_, int pos_) {
        this.fragment = fragment_;
        this.x = x_;
        this.y = y_;
        this.z = z_;
        this.pos = pos_;
    }

    @Override
    public void run() {
        String measuredPoint = String.format("%.6f", x) + ", " + String.format("%.6f", y)  + ", " + String.format("%.6f", z);
        // The saved copies are what sendPoint turns to; a pos other than 1 or 2 stores nothing but
        // still refreshes the display.
        if(pos == 1){
            fragment.line1Text.setText(measuredPoint);
            fragment.firstX = x;
            fragment.firstY = y;
            fragment.firstZ = z;
            fragment.savedFirstX  = fragment.firstX;
            fragment.savedFirstY  = fragment.firstY;
            fragment.savedFirstZ  = fragment.firstZ;
            if (fragment.aimEnabled) fragment.aimLine1Button.setEnabled(true);
        }else if(pos == 2){
            fragment.line2Text.setText(measuredPoint);
            fragment.secondX = x;
            fragment.secondY = y;
            fragment.secondZ = z;
            fragment.savedSecondX  = fragment.secondX;
            fragment.savedSecondY  = fragment.secondY;
            fragment.savedSecondZ  = fragment.secondZ;
            if (fragment.aimEnabled) fragment.aimLine2Button.setEnabled(true);
        }

        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A NaN Z on either point means that point is missing, so the distance and angle
                // texts are cleared.
                if((fragment.firstZ.equals(Double.NaN) || fragment.secondZ.equals(Double.NaN))){
                    fragment.lineDist.setText("");
                    fragment.angleRText.setText("");
                }else{
                    fragment.lineDist.setText(String.format("%.6f", LineDistBaseFragment.calcDistance3d(fragment.firstX, fragment.firstY, fragment.firstZ, fragment.secondX,fragment.secondY, fragment.secondZ )));
                    Double reflectorAngle = LineDistBaseFragment.calcIntersectAngle(fragment.firstX, fragment.firstY, fragment.firstZ, fragment.secondX,fragment.secondY, fragment.secondZ );
                    Double p1 = fragment.firstX;
                    Double v1 = fragment.firstY;
                    Double s1 = fragment.firstZ;
                    Double p2 = fragment.secondX;
                    Double v2 = fragment.secondY;
                    Double s2 = fragment.secondZ;
                    // The instrument angle is the folded difference of the two points' X values,
                    // and the other shown angle is calcIntersectAngle's result.
                    Double edmAngle = LineDistBaseFragment.angleDiff(p1, p2 );
                    Double remoteAngle = (180 - reflectorAngle - edmAngle);
                    String line = " ∠仪器=" + String.format("%.2f", edmAngle) + "°";
                    line += "  ∠远丝=" + String.format("%.2f", reflectorAngle) + "°";
                    fragment.angleRText.setText(line);
                }
            }
        });
    }
}
