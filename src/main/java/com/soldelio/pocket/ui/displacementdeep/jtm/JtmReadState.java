package com.soldelio.pocket.ui.displacementdeep.jtm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * JTM state.
 */
public final class JtmReadState {

    /**
     * if JTM is connected.
     * default false
     */
    public static Boolean connected = false;

    /**
     * 标定系数。
     */
    public static double scale = 1.0;

    /**
     * 数据序号。默认为1。
     */
    public static int sequence = 1;

    /**
     * The readings received so far.
     */
    public static List<JtmReading> readings = new ArrayList<>();

    public static Date startTime = new Date();

    /**
     * 之前记录,默认-1。
     */
    public static double previousValue = -1;

    /**
     * 当前读数
     */
    public static double lastDepth;


    /**
     * 重置状态。
     */
    public static void reset() {
        // reset leaves connected and sequence unchanged, and sets scale to -1 rather than its
        // initial 1.0.
        previousValue = -1;
        lastDepth = -1;
        startTime = new Date();
        if (readings != null) readings.clear();
        scale = -1;
    }
}
