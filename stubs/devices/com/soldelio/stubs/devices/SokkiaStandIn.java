package com.soldelio.stubs.devices;

import java.util.Locale;

/**
 * Stand-in for a Sokkia/Topcon total station speaking its ASCII command set. Settings commands get
 * ACK (0x06), aiming and turning commands {@code OK}, {@code *PON} gets {@code ! PWON}, and the
 * output commands {@code *ST1/2/3} get ACK followed by
 * {@code ST<n> <point>,<index>,<Hz DDD.MMSSs>,<V DDD.MMSSs>,<distance or E-code>}. Anything else
 * gets NAK (0x15). Angles are in degrees, the distance in metres; the readings are the ones the
 * run or test sets.
 */
public class SokkiaStandIn extends SerialInstrumentStandIn {

    public static final String ACK = "\u0006";
    public static final String NAK = "\u0015";

    public volatile double hzDegrees;
    public volatile double vDegrees = 90;
    public volatile double distance;
    /** When set, the distance field carries this error code (e.g. {@code E35}) instead. */
    public volatile String distanceError;
    public volatile String pointId = "P1";
    public volatile boolean poweredOn;
    private int index;

    public SokkiaStandIn readings(double hzDegrees, double vDegrees, double distance) {
        this.hzDegrees = hzDegrees;
        this.vDegrees = vDegrees;
        this.distance = distance;
        return this;
    }

    @Override
    protected String answer(String request) {
        String command = request.trim();
        if (command.equals("*PON")) {
            poweredOn = true;
            return "! PWON";
        }
        if (command.equals("*POFF")) {
            poweredOn = false;
            return ACK;
        }
        if (command.equals("*ST1") || command.equals("*ST2") || command.equals("*ST3")) {
            index++;
            String last = distanceError != null
                    ? distanceError : String.format(Locale.US, "%.4f", distance);
            return ACK + command.substring(1) + " " + pointId + "," + index + ","
                    + dms(hzDegrees) + "," + dms(vDegrees) + "," + last;
        }
        if (command.startsWith("*SJ") || command.startsWith("*DHA") || command.startsWith("*DHI")) {
            return "OK";
        }
        if (command.equals("*DHF")) {
            hzDegrees = (hzDegrees + 180) % 360;
            vDegrees = 360 - vDegrees;
            return "OK";
        }
        if (command.equals("*GLON") || command.equals("*GLOFF")) {
            return "OK";
        }
        if (command.equals("Xh")) {
            hzDegrees = 0;
            return ACK;
        }
        if (command.equals("*ST0") || command.equals("*PG") || command.startsWith("*/PG")
                || command.matches("X[abcdikrs]") || command.equals("14H") || command.equals("12H")
                || command.startsWith("/C")) {
            return ACK;
        }
        return NAK;
    }

    /** Degrees as DDD.MMSSs (seconds to a tenth). */
    static String dms(double degrees) {
        long tenths = Math.round(degrees * 36000);
        long d = tenths / 36000;
        long m = (tenths % 36000) / 600;
        long s = tenths % 600;
        return String.format(Locale.US, "%d.%02d%03d", d, m, s);
    }
}
