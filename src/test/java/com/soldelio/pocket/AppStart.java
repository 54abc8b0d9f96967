/*
 * Replaces the static ServiceHolder.service before any activity exists, so every screen in the run
 * talks to the local server. It then builds the launcher activity and advances the paused main
 * looper's clock. It rebuilds by hand whatever activity the splash asked to start, and draws its
 * window into a bitmap. printTexts walks the view tree depth first, printing each shown non-empty
 * TextView and summing inkPixels over their boxes. That sum must be positive for the run to pass.
 */
package com.soldelio.pocket;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import com.soldelio.stub.server.BackendServer;
import com.soldelio.web.api.ServiceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app": starts the backend stand-in (stubs/server) and points the app's address setting
 * at it, launches the manifest's LAUNCHER activity under Robolectric, runs the main looper, follows
 * the splash to the screen it opens, prints the visible texts and writes target/screens/main.png.
 * Not part of `mvn test` (excluded in the pom); run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real Skia drawing; LEGACY draws nothing
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.local();
        ServiceHolder.service = new ServiceHolder(server.url());
        System.out.println("backend stand-in: " + server.url());
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity declares MAIN with LAUNCHER,
        // which the following assert reports.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        System.out.println("launcher activity: " + launch.getComponent().flattenToShortString());

        // setup drives the activity through create, start and resume, so the splash's delayed work
        // gets posted to the main looper.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Advancing the paused main looper by one second runs every task posted to fall due within
        // that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the splash opens the main screen after a second, as on a phone
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opened nothing", next);
        System.out.println("opened: " + next.getComponent().flattenToShortString());
        // Robolectric only records the started intent and does not launch it, so the next activity
        // is built here from the intent's component.
        Class<? extends Activity> cls =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        try (ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, next).setup()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View root = controller.get().getWindow().getDecorView();

            // The bitmap takes the decor view's laid-out size. createBitmap throws on a zero width
            // or height, so this depends on setup having laid the window out.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Draws the whole window into the bitmap; in NATIVE graphics mode these are real
            // pixels, which inkPixels needs.
            root.draw(new Canvas(shot));

            System.out.println("visible texts:");
            int textPixels = printTexts(root, shot);

            // The relative path is resolved against the working directory, and mkdirs creates
            // target/screens when it is missing.
            File png = new File("target/screens/main.png").getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png + " (" + shot.getWidth() + "x" + shot.getHeight()
                    + ", " + textPixels + " text pixels)");
            // Passes only if at least one text box has pixels differing from that box's most
            // common colour, meaning some glyphs were drawn.
            assertTrue("screenshot has no text pixels", textPixels > 0);
        }
    }

    /** Prints each shown TextView's text; returns pixels that differ from the dominant colour of its box. */
    private static int printTexts(View v, Bitmap shot) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree
        // contributes nothing and is not printed.
        if (!v.isShown()) return 0;
        int n = 0;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  [" + v.getClass().getSimpleName() + idName(v) + "] " + ((TextView) v).getText());
            n += inkPixels(v, shot);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are visited in order and their counts summed, so the result covers every
            // shown non-empty TextView in the tree.
            for (int i = 0; i < g.getChildCount(); i++) n += printTexts(g.getChildAt(i), shot);
        }
        return n;
    }

    /**
     * Counts the pixels in the view's window box that differ from the box's most frequent colour,
     * with the box clipped to the bitmap. For example, a view at x = -10 of width 50 scans x 0 to
     * 39. If 90 of 100 scanned pixels share one colour, the result is 10. An empty box leaves
     * counts empty, orElse(total) then gives total, and the result is 0.
     */
    private static int inkPixels(View v, Bitmap shot) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        int x0 = Math.max(0, xy[0]), y0 = Math.max(0, xy[1]);
        int x1 = Math.min(shot.getWidth(), xy[0] + v.getWidth()), y1 = Math.min(shot.getHeight(), xy[1] + v.getHeight());
        Map<Integer, Integer> counts = new HashMap<>();
        for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) counts.merge(shot.getPixel(x, y), 1, Integer::sum);
        int total = (x1 - x0) * (y1 - y0);
        int background = counts.values().stream().max(Integer::compare).orElse(total);
        return total - background;
    }

    /**
     * getResourceEntryName throws a RuntimeException for ids not found in the resources; such
     * views are printed without a name rather than failing the run.
     */
    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
