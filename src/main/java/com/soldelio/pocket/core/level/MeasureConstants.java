/*
 * Holds string codes as public static fields. The CODE_ fields restart at "1" in several groups,
 * so many share a value: CODE_a, CODE_e, CODE_g, CODE_p, CODE_t, CODE_B, CODE_K, CODE_N, CODE_P,
 * CODE_ae and CODE_ak are all "1". The final constants at the end give some of these values names
 * for line modes, line types, survey kinds and grades.
 */
package com.soldelio.pocket.core.level;

public final class MeasureConstants {
    /**
     * None of the CODE_ fields is final, so any code can reassign them; the final constants below
     * read their values once, when the class initializes, and do not follow a later change.
     */
    public static String CODE_a = "1";
    public static String CODE_b = "2";
    public static String CODE_c = "3";
    public static String CODE_d = "4";

    public static String CODE_e = "1";
    public static String CODE_f = "2";

    public static String CODE_g = "1";
    public static String CODE_h = "2";
    public static String CODE_i = "3";
    public static String CODE_j = "4";
    public static String CODE_k = "5";
    public static String CODE_l = "6";
    public static String CODE_m = "7";
    public static String CODE_n = "8";
    public static String CODE_o = "9";

    public static String CODE_p = "1";
    public static String CODE_q = "2";
    public static String CODE_r = "3";
    public static String CODE_s = "4";

    public static String CODE_t = "1";
    public static String CODE_u = "2";
    public static String CODE_v = "3";
    public static String CODE_w = "4";
    public static String CODE_x = "5";
    public static String CODE_y = "6";
    public static String CODE_z = "7";

    public static String CODE_A = "8";
    public static String CODE_B = "1";
    public static String CODE_C = "2";
    public static String CODE_D = "3";
    public static String CODE_E = "4";
    public static String CODE_F = "5";
    public static String CODE_G = "6";
    public static String CODE_H = "7";
    public static String CODE_I = "8";
    public static String CODE_J = "9";

    public static String CODE_K = "1";
    public static String CODE_L = "2";
    public static String CODE_M = "3";

    public static String CODE_N = "1";
    public static String CODE_O = "2";

    public static String CODE_P = "1";
    public static String CODE_Q = "2";
    public static String CODE_R = "3";
    public static String CODE_S = "4";
    public static String CODE_T = "5";


    /**
     * These two-digit values back the grade constants at the end: PRIMARY_FIRST_GRADE is "11",
     * PRIMARY_FOURTH_GRADE is "22" and SECONDARY_SECOND_GRADE is "42".
     */
    public static String CODE_U = "11";
    public static String CODE_V = "12";
    public static String CODE_W = "21";
    public static String CODE_X = "22";
    public static String CODE_Y = "3";

    public static String CODE_Z = "41";
    public static String CODE_aa = "42";
    public static String CODE_ab = "51";
    public static String CODE_ac = "52";
    public static String CODE_ad = "6";

    public static String CODE_ae = "1";
    public static String CODE_af = "2";
    public static String CODE_ag = "3";


    /*
     * 测量方向
     */
    public static String CODE_ah = "往测";
    public static String CODE_ai = "反测";
    /**
     * These are labels only; the codes CODE_ak, CODE_al and CODE_am are paired with them in the
     * LINE_MODE_ constants below.
     */
    public static String CODE_aj = "单程双测";


    public static String CODE_ak = "1";
    public static String CODE_al = "2";
    public static String CODE_am = "3";
    /** Line modes: the code kept in LevelKey.firstKey and the label kept in secondKey. */
    public static final String LINE_MODE_FIRST = CODE_ak;
    public static final String LINE_MODE_SECOND = CODE_al;
    public static final String LINE_MODE_DAN_CHENG = CODE_am;
    public static final String LINE_MODE_FIRST_LABEL = CODE_ah;
    public static final String LINE_MODE_SECOND_LABEL = CODE_ai;
    public static final String LINE_MODE_DAN_CHENG_LABEL = CODE_aj;
    /** The single-run line, listed with its own columns. */
    public static final String SPECIAL_LINE = LINE_MODE_DAN_CHENG;
    /** An outbound line starts on an odd station, a return line on an even one. */
    public static final String oddFirstLevelType = LINE_MODE_FIRST;
    public static final String evenFirstLevelType = LINE_MODE_SECOND;

    /** Line types: a surveyed line, or a line that carries a data file. */
    public static final String LINE_TYPE_SURVEY = CODE_N;
    public static final String LINE_TYPE_ATTACHMENT = CODE_O;
    public static final String LINE_TYPE_FILE = LINE_TYPE_ATTACHMENT;
    public static final String TYPE_ATTACHMENT = LINE_TYPE_ATTACHMENT;

    /** Survey kinds and their grades (the keys of survey_水准_测量等级). */
    public static final String PRIMARY_SURVEY_TYPE = CODE_e;
    public static final String SECONDARY_SURVEY_TYPE = CODE_f;
    public static final String PRIMARY_FIRST_GRADE = CODE_U;
    public static final String PRIMARY_SECOND_GRADE = CODE_V;
    public static final String PRIMARY_THIRD_GRADE = CODE_W;
    public static final String PRIMARY_FOURTH_GRADE = CODE_X;
    public static final String SECONDARY_FIRST_GRADE = CODE_Z;
    public static final String SECONDARY_SECOND_GRADE = CODE_aa;
}
