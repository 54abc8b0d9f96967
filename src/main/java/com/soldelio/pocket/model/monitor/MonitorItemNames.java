/*
 * Translates monitor-item type codes into display text. A static table, filled once when the class
 * loads, pairs each code string with a string resource id, and getName looks the code up and
 * resolves the id through the PocketHub singleton, so the text follows the app's current string
 * resources. Matching is exact and case-sensitive, and any code the table lacks yields an empty
 * string instead of null.
 */
package com.soldelio.pocket.model.monitor;

import com.soldelio.pocket.PocketHub;
import com.soldelio.pocket.R;

import java.util.HashMap;

public final class MonitorItemNames {
    /**
     * Code-to-resource table; it is written only in the static initializer below and only read
     * afterwards, so supporting a new code means adding one put there. Each key appears once here;
     * a repeated key would silently replace the earlier resource id.
     */
    private static final HashMap<String, Integer> codeToResId = new HashMap<>();

    static {
        // Keys are matched verbatim, including hyphens, parentheses and case, so each string here
        // must equal what callers pass in character for character.
        codeToResId.put("GB50479-2009-99", R.string.monitor_item_type_name_InspectCheck);
        codeToResId.put("GB50479-2009-01", R.string.monitor_item_type_name_Displacement);
        codeToResId.put("GB50479-2009-02", R.string.monitor_item_type_name_Sediment);
        codeToResId.put("GB50479-2009-03", R.string.monitor_item_type_name_DisplacementDeep);
        codeToResId.put("GB50479-2009-04", R.string.monitor_item_type_name_Anchor);
        codeToResId.put("GB50479-2009-11", R.string.monitor_item_type_name_WaterLevel);
        codeToResId.put("GB50479-2009-15", R.string.monitor_item_type_name_SedimentLayer);
        codeToResId.put("GB50479-2009-19", R.string.monitor_item_type_name_Inclination);
        codeToResId.put("Super_High-rise_Building(bucea)_20", R.string.monitor_item_type_name_Crack);
        codeToResId.put("Bracing", R.string.monitor_item_type_name_Bracing);
        codeToResId.put("SoilPressure", R.string.monitor_item_type_name_SoilPressure);
        codeToResId.put("WaterPressure", R.string.monitor_item_type_name_WaterPressure);
        codeToResId.put("Temperature", R.string.monitor_item_type_name_Temperature);
        codeToResId.put("Super_High-rise_Building(bucea)_18", R.string.monitor_item_type_name_Shock);
        codeToResId.put("Super_High-rise_Building(bucea)_16", R.string.monitor_item_type_name_Concentricity);
        codeToResId.put("Super_High-rise_Building(bucea)_13", R.string.monitor_item_type_name_Deflection);
        codeToResId.put("TunnelSurround-01", R.string.monitor_item_type_name_Subside);
        codeToResId.put("TunnelSurround-02", R.string.monitor_item_type_name_Convergence);
        codeToResId.put("PersonalDefault-02", R.string.monitor_item_type_name_Level);
        codeToResId.put("PersonalDefault-01", R.string.monitor_item_type_name_TotalStation);
        codeToResId.put("connecting_traverse", R.string.monitor_item_type_name_ConnectingTraverse);
        codeToResId.put("closed_traverse", R.string.monitor_item_type_name_ClosedTraverse);
        codeToResId.put("traverse", R.string.monitor_item_type_name_Traverse);
        codeToResId.put("multi_observation_number_angle", R.string.monitor_item_type_name_MultiObservationNumberAngle);
        codeToResId.put("method_of_round", R.string.monitor_item_type_name_MethodOfRound);
        codeToResId.put("leveling_surveying", R.string.monitor_item_type_name_LevelingSurveying);
        codeToResId.put("cpiii_survey", R.string.monitor_item_type_name_CPIII);
        codeToResId.put("gps_wygcjlb", R.string.monitor_item_type_name_GPS外业观测记录表);
        codeToResId.put("lian_xi_ce_liang_shiuping", R.string.monitor_item_type_name_联系测量_水平_一井);
        codeToResId.put("lian_xi_ce_liang_shiuping_2", R.string.monitor_item_type_name_联系测量_水平_两井);
        codeToResId.put("lian_xi_ce_liang_gaocheng", R.string.monitor_item_type_name_联系测量_高程);
        codeToResId.put("ren_yi_she_zhan_kong_zhi", R.string.monitor_item_type_name_任意设站控制网测量);

        codeToResId.put("dgcl_guan_pian_ce_liang", R.string.monitor_item_type_name_DG盾构测量_管片测量);
        codeToResId.put("dgcl_dun_gou_zi_tai", R.string.monitor_item_type_name_DG盾构测量_盾构姿态);
        codeToResId.put("dgcl_yuan_xing_ni_he", R.string.monitor_item_type_name_DG盾构测量_圆形拟合);
        codeToResId.put("dgcl_tuo_yuan_ni_he", R.string.monitor_item_type_name_DG盾构测量_椭圆拟合);
        codeToResId.put("dgcl_duan_mian_ce_liang", R.string.monitor_item_type_name_DG盾构测量_断面测量);
        codeToResId.put("dgcl_x_lk_z_d", R.string.monitor_item_type_name_DG盾构测量_线路控制点);
        codeToResId.put("dgcl_w_d_d_g_j", R.string.monitor_item_type_name_DG盾构测量_我的盾构机);
        codeToResId.put("dgcl_sjzx", R.string.monitor_item_type_name_DG盾构测量_设计中线);

        codeToResId.put("dgcl_tie_lu_d_x_c_l", R.string.monitor_item_type_name_TL铁路测量_导线测量);

        codeToResId.put("lddc_wygcjdxx", R.string.monitor_item_type_name_LDDC外业观测进度信息);

        // The key is spelled "Unkown" exactly; a caller passing "Unknown" misses this entry and
        // gets an empty string.
        codeToResId.put("Unkown", R.string.monitor_item_type_name_Unkown);
    }

    /**
     * Returns the localized name for code, or "" when the code has no entry. For example,
     * getName("traverse") resolves R.string.monitor_item_type_name_Traverse, while
     * getName("TRAVERSE") finds nothing and returns "".
     */
    public static String getName(String code) {
        // HashMap accepts a null key, so a null code simply finds no entry and falls through to
        // the empty string rather than throwing.
        if (codeToResId.get(code) != null)
            return PocketHub.getInstance().getString(codeToResId.get(code));
        // Unknown codes give "" rather than null, so the result can be displayed or concatenated
        // without a null check.
        return "";
    }
}
