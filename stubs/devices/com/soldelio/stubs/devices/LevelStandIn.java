package com.soldelio.stubs.devices;

import java.util.Locale;

/**
 * Stand-in for the Bluetooth digital level of the pit levelling screen (a device can't be had
 * here). The measure command {@code FML} gets {@code R <staff reading> HD <distance> HD <distance>},
 * readings in metres as the run or test sets them; with an error code set it gets that code
 * (e.g. {@code E105}) instead. Anything else gets {@code E100}.
 */
public class LevelStandIn extends SerialInstrumentStandIn {

    public volatile double staffReading;
    public volatile double distance;
    /** When set, the next measurement answers with this error code instead of a reading. */
    public volatile String error;

    public LevelStandIn readings(double staffReading, double distance) {
        this.staffReading = staffReading;
        this.distance = distance;
        return this;
    }

    @Override
    protected String answer(String request) {
        if (!request.trim().equals("FML")) {
            return "E100";
        }
        if (error != null) {
            String code = error;
            error = null;
            return code;
        }
        String hd = String.format(Locale.US, "%.3f", distance);
        return String.format(Locale.US, "R %.5f HD %s HD %s", staffReading, hd, hd);
    }
}
