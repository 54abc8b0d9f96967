/*
 * Hosts one settings page, chosen by an int extra, in a single fragment container.
 * startTotalStation and startAbout launch it with TYPE set to 1 or 2. readExtras stores that
 * value, and initContent uses it to set the title and show the matching fragment through
 * switchFragment. switchFragment hides the current fragment, adds or shows the new one and records
 * it in currentFragment. onBackPressed reads currentFragment to decide whether to go back to the
 * main page, use default back handling or finish.
 */
package com.soldelio.pocket.ui.preference;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.soldelio.pocket.R;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.ui.base.activities.BasePreferenceActivity;
import com.soldelio.pocket.util.IntentBuilder;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class PreferenceActivity extends BasePreferenceActivity {
    private static final String EXTR_TYPE = "TYPE";

    /**
     * The values stored under EXTR_TYPE; initContent compares type against them to choose the
     * page.
     */
    private static final int TYPE_TOTAL_STATION = 1;
    private static final int TYPE_ABOUT = 2;


    /**
     * Opens the activity on the total station page by putting TYPE_TOTAL_STATION under EXTR_TYPE.
     */
    public static void startTotalStation(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        Intent intent = builder.setClass(PreferenceActivity.class)
                .putInt(EXTR_TYPE, TYPE_TOTAL_STATION)
                .intent;

        context.startActivity(intent);
    }

    /**
     * Opens the activity on the about page by putting TYPE_ABOUT under EXTR_TYPE.
     */
    public static void startAbout(Context context) {
        IntentBuilder builder = new IntentBuilder();
        builder.context = context;
        Intent intent = builder.setClass(PreferenceActivity.class)
                .putInt(EXTR_TYPE, TYPE_ABOUT)
                .intent;

        context.startActivity(intent);
    }


    private int type;
    CommonTitleBar titleBar;

    @Override
    public final boolean readExtras(Bundle extras) {
        // Stores the page type that initContent branches on.
        type = getIntExtra(EXTR_TYPE);
        return super.readExtras(extras);
    }

    /**
     * The fragment shown in the container; null until switchFragment first runs.
     */
    PreferenceFragment currentFragment;
    MainSettingsFragment mainFragment;
    TotalStationFragment totalStationFragment;
    AboutFragment aboutFragment;

    @Override
    public final void initContent() {
        try {
            super.initContent();
            setTheme(R.style.App_Theme_Light_Preference);
            setShowBackButton(true);

            titleBar = findViewById(R.id.title_layout);
            titleBar.setBackgroundResource(R.drawable.shape_gradient);
            setTitleText(getString(R.string.title_pref_setting));
            titleBar.getLeftCustomView().setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    finish();
                }
            });
            // The centre text first shows mTitle. The type branches below replace it with the
            // title of the chosen page.
            titleBar.getCenterTextView().setText(mTitle);
            titleBar.getCenterSubTextView().setVisibility(View.GONE);

            // TYPE_TOTAL_STATION (1) shows TotalStationFragment and TYPE_ABOUT (2) shows
            // AboutFragment. Any other value adds no fragment, and only the title bar appears.
            if (type == TYPE_TOTAL_STATION) {
                totalStationFragment = new TotalStationFragment();
                titleBar.getCenterTextView().setText(R.string.title_pref_instrument_total_station);
                switchFragment(totalStationFragment);
            } else if (type == TYPE_ABOUT) {
                aboutFragment = new AboutFragment();
                titleBar.getCenterTextView().setText(R.string.title_pref_about);
                switchFragment(aboutFragment);
            }


        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Bundle data) {
        if (RESULT_OK != resultCode) {
            return;
        }
    }


    /**
     * Three cases. If the fragment is not added and nothing is current, it is simply added. If it
     * is not added and another fragment is current, that one is hidden and the new one added. If
     * it is already added, the current one is hidden and this one shown, so switching from
     * AboutFragment back to an added mainFragment reuses the same instance instead of adding it
     * twice.
     */
    private void switchFragment(PreferenceFragment fragment) {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            if (!fragment.isAdded()) {
                if (currentFragment == null) {
                    transaction
                            .add(R.id.container, fragment);
                } else {
                    transaction
                            .hide(currentFragment)
                            .add(R.id.container, fragment);
                }
            } else {
                // Only switchFragment adds fragments and it always sets currentFragment
                // afterwards, so currentFragment is non-null whenever this branch runs.
                transaction
                        .hide(currentFragment)
                        .show(fragment);
            }

            // currentFragment is updated before commit so that onBackPressed and later switches
            // see the new page at once.
            currentFragment = fragment;

            // commit schedules the transaction; the fragment change takes effect when the
            // transaction runs on the main thread.
            transaction.commit();
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }

    /**
     * From the About, Account or Instrument page, back returns to mainFragment and resets the
     * title, or uses the default back behaviour when there is no mainFragment. From the main page,
     * back finishes the activity. The level and total station pages use
     * the default back behaviour. Any other page ignores back.
     */
    @Override
    public void onBackPressed() {
        try {
            if (currentFragment instanceof MainSettingsFragment) {
                finish();
                super.onBackPressed();
            } else if (currentFragment instanceof AboutFragment
                    || currentFragment instanceof AccountFragment
                    || currentFragment instanceof InstrumentFragment) {
                if (mainFragment == null) {
                    super.onBackPressed();
                } else {
                    switchFragment(mainFragment);
                    titleBar.getCenterTextView().setText("参数设置");
                }
            } else if (currentFragment instanceof InstrumentLevelFragment
                    || currentFragment instanceof TotalStationFragment) {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            Log2.logException(ex);
        }
    }
}
