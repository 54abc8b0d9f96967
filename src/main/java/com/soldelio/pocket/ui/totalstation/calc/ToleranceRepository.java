/*
 * Builds the observation limits for a measuring method code. Codes 1 and 2 share a fixed table.
 * Code 3 reads a user-saved JSON copy from the default shared preferences. Any other code gets a
 * freshly constructed LimitSettings with its default values.
 */
package com.soldelio.pocket.ui.totalstation.calc;

import android.content.Context;
import android.preference.PreferenceManager;

import com.soldelio.pocket.model.LimitSettings;
import com.soldelio.pocket.util.JsonUtil;
import com.google.common.base.Strings;

public final class ToleranceRepository {


    /**
     * 根据不同的测量方法，设置不同的阀值
     */
    public static LimitSettings loadTolerance(Context context, int methodCode) {

        // Starting from a default object means method 3 with no saved JSON, and unknown codes,
        // still return a non-null object.
        LimitSettings limitSettings = new LimitSettings();
        switch (methodCode) {
            case 1:
            case 2:

            {
                // Case 1 falls through to case 2, so both codes get exactly these values.
                limitSettings.horizontalDshc = 5;
                limitSettings.horizontalSpj2cxc = 30;
                limitSettings.horizontalBchglc = 6;
                limitSettings.horizontalYch2chc = 9;
                limitSettings.horizontalChjzhc = 6;
                limitSettings.horizontalTfx2chc = 9;
                limitSettings.horizontalLmb = false;

                limitSettings.verticalDshc = 5;          // 动丝互差
                limitSettings.verticalCzjzbxc = 30;          // 垂直角最大最小值互差
                limitSettings.verticalYchzbhc = 12;          // 一测回三、五回该值互差
                limitSettings.verticalChjjzhc = 9;          // 测回间垂直角较差
                limitSettings.verticalTfxzbhc = 12;          // 同方向值各测回互差

                limitSettings.sdDshc = 10;            // 读数较差
                limitSettings.sdChjzhc = 1;             // 测回间互差
                limitSettings.sdZdjjljc = 1;

                break;
            }
            case 3: {

                String limt = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_multi_observation_tolerance_3", null);
                // A null or empty preference leaves the defaults in place. Otherwise the parsed
                // object replaces the default object as a whole, not field by field.
                if (!Strings.isNullOrEmpty(limt)) {
                    limitSettings = JsonUtil.fromJsonAs(limt, LimitSettings.class);
                }

                break;
            }
            default:
                break;
        }

        return limitSettings;
    }

}
