/*
 * Holds the laser on and off buttons and two notification icons of a measuring screen, all
 * ImageViews, with chainable setters for click listeners and for the icons' visibility. The
 * positional setters take the first two in reverse field order: first is laser off, second is
 * laser on.
 */
package com.soldelio.pocket.ui.totalstation.widget;

import android.view.View;
import android.widget.ImageView;

import com.soldelio.pocket.R;

public final class LaserButtonsHolder {
    public ImageView btnTurnOnLaser;
    public ImageView btnTurnOffLaser;
    private ImageView btnNotificationsActive;
    private ImageView btnNotificationsOff;

    /**
     * Each id must be present in the view, or the matching setter throws NullPointerException.
     */
    public LaserButtonsHolder(View view) {
        btnTurnOnLaser = (ImageView) view.findViewById(R.id.btn_turn_on_laser);
        btnTurnOffLaser = (ImageView) view.findViewById(R.id.btn_turn_off_laser);
        btnNotificationsActive = (ImageView) view.findViewById(R.id.btn_notifications_active);
        btnNotificationsOff = (ImageView) view.findViewById(R.id.btn_notifications_off);

    }

    public final LaserButtonsHolder setTurnOnLaserClickListener(final View.OnClickListener listener) {
        btnTurnOnLaser.setOnClickListener(listener);

        return this;
    }


    public final LaserButtonsHolder setTurnOffLaserClickListener(final View.OnClickListener listener) {
        btnTurnOffLaser.setOnClickListener(listener);

        return this;
    }


    public final LaserButtonsHolder setNotificationsActiveClickListener(final View.OnClickListener listener) {
        btnNotificationsActive.setOnClickListener(listener);

        return this;
    }


    public final LaserButtonsHolder setNotificationsOffClickListener(final View.OnClickListener listener) {
        btnNotificationsOff.setOnClickListener(listener);

        return this;
    }


    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE. Nothing here keeps the two notification
     * icons in step, so a caller that wants only one shown must set both.
     */
    public final LaserButtonsHolder setNotificationsActiveVisibility(final int visibility) {
        btnNotificationsActive.setVisibility(visibility);

        return this;
    }


    public final LaserButtonsHolder setNotificationsOffVisibility(final int visibility) {
        btnNotificationsOff.setVisibility(visibility);

        return this;
    }

    /**
     * The buttons by their place in the bar, as the measuring screens set them: laser off, laser on,
     * the active and the off notification icons.
     */
    public final LaserButtonsHolder setFirstListener(final View.OnClickListener listener) {
        // Maps to laser off, not laser on, so passing the listeners in the wrong order swaps which
        // action each button runs.
        return setTurnOffLaserClickListener(listener);
    }

    public final LaserButtonsHolder setSecondListener(final View.OnClickListener listener) {
        return setTurnOnLaserClickListener(listener);
    }

    public final LaserButtonsHolder setThirdListener(final View.OnClickListener listener) {
        return setNotificationsActiveClickListener(listener);
    }

    public final LaserButtonsHolder setFourthListener(final View.OnClickListener listener) {
        return setNotificationsOffClickListener(listener);
    }
}
