/*
 * Places orbits around the profile portrait in the solar-system view and starts its animation. It
 * reads measured view positions and sizes, so it only gives useful numbers once layout has run.
 * Orbits of growing radius are added until one passes the bottom edge, and then the view's center
 * and angle are set before start().
 */
package com.soldelio.pocket.ui.user.activities;

import android.graphics.Rect;
import android.os.Build;
import android.view.ViewGroup;

import com.soldelio.pocket.widget.SolarSystemView;

import java.util.Random;

/**
 * 以头像为中心布置轨道并启动动画
 */
final class PersonalInformation2Activity$2 implements Runnable {
    final PersonalInformation2Activity activity;

    PersonalInformation2Activity$2(PersonalInformation2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int statusBarHeight;
        // On API 21 and later, the top of the visible display frame stands in for the status bar
        // height and is added to the Y coordinate. Earlier versions add 0.
        if (Build.VERSION.SDK_INT >= 21) {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        } else {
            statusBarHeight = 0;
        }
        float portraitX = activity.mPortrait.getX();
        float portraitY = activity.mPortrait.getY();
        ViewGroup parent = (ViewGroup) activity.mPortrait.getParent();
        // The center is the portrait's position plus its parent's offset plus half its size. The
        // half size uses integer division, so a width of 101 adds 50.
        float centerX = (portraitX + parent.getX() + (float) (activity.mPortrait.getWidth() / 2));
        float centerY = (portraitY + parent.getY() + (float) (activity.mPortrait.getHeight() / 2) + (float) statusBarHeight);
        // The maximum radius is the distance from the center down to the view's bottom, plus 50
        // pixels.
        int maxRadius = (int) ((float) activity.mSolarSystem.getHeight() - centerY + 50F);
        int halfWidth = activity.mPortrait.getWidth() / 2;
        Random rand = new Random(System.currentTimeMillis());
        int step = 60;
        // Example with halfWidth 100: the radii run 160, 244 and 361, because step *= 1.4
        // truncates to an int (60 becomes 84, then 117). The orbit that first exceeds maxRadius is
        // still added, so the outermost ring reaches past the bottom edge.
        int radius = halfWidth + 60;
        // 轨道间距逐渐增大，直到超出视图底部
        do {
            SolarSystemView.Satellite satellite = new SolarSystemView.Satellite();
            // Even draws of 0, 2, 4, 6 or 8 reverse the direction, which gives each orbit a
            // one-in-two chance.
            satellite.reverse = rand.nextInt(10) % 2 == 0;
            // The speed is drawn from 0.001 to 0.035 in steps of 0.001.
            satellite.speed = (float) (rand.nextInt(35) + 1) / 1000F;
            satellite.radius = radius;
            activity.mSolarSystem.orbits.add(satellite);
            if (radius > maxRadius) {
                break;
            }
            step *= 1.4D;
            radius += step;
        } while (true);
        activity.mSolarSystem.centerX = centerX;
        activity.mSolarSystem.centerY = centerY;
        activity.mSolarSystem.angle = 0;
        activity.mSolarSystem.start();
        float bottomDistance = (float) activity.mSolarSystem.getHeight() - centerY;
        Math.pow(centerX * centerX + bottomDistance * bottomDistance, 0.5D);
    }
}
