/*
 * Checks that a choice tapped in the pair picker reaches the hosting activity's handleResult. That
 * call must carry the request code the picker was built with, RESULT_OK and the chosen pair. Host
 * keeps those three values so the test can read them after the tap.
 */
package com.soldelio.pocket.ui.dialog;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PairPickerDialogTest {

    public static class Host extends DialogFragmentActivity {
        int requestCode;
        int resultCode;
        ParcelablePair picked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate. The AppCompat dialog it hosts needs an
            // AppCompat theme when it inflates.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void handleResult(int requestCode, int resultCode, Bundle data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.picked = SingleChoiceDialog.getSelectedChoice(data);
        }
    }

    @Test
    public void tappedChoiceReachesTheHostWithItsRequestCode() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The current choice is given by key only, with a null label. Index 1 in the tap below is
        // the second pair, two.
        new PairPickerDialog(host, 186, Arrays.asList(ParcelablePair.of("1", "one"), ParcelablePair.of("2", "two")))
                .show(ParcelablePair.of("2", null));
        // Idling lets the fragment transaction commit, so the dialog can be found by its tag.
        ShadowLooper.idleMainLooper();

        SingleChoiceDialog dialog = (SingleChoiceDialog) host.getSupportFragmentManager()
                .findFragmentByTag("single_choice_dialog");
        // Tapping through the dialog's own click handler sends the choice on to the host.
        dialog.onClick(dialog.getDialog(), 1);

        assertEquals(186, host.requestCode);
        assertEquals(DialogFragmentActivity.RESULT_OK, host.resultCode);
        assertEquals("two", host.picked.value);
    }
}
