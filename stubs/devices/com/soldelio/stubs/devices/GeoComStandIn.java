/*
 * Answers GeoCOM request lines by splitting off the RPC number, the optional transaction id and
 * the arguments. A one-shot failure queued with failNext for that RPC takes precedence over
 * everything else; otherwise the switch reads or updates the public reading and setting fields. An
 * RPC not in the switch gets RC_UNDEFINED, and a line without the %R1Q, prefix or with a
 * non-numeric RPC gets @W427.
 */
package com.soldelio.stubs.devices;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for a Leica total station speaking GeoCOM ASCII: a request {@code %R1Q,<rpc>[,<trId>]:<args>}
 * gets {@code %R1P,0,<trId>:<rc>[,<values>]}. Angles are in radians, distances in metres; the
 * readings are the ones the run or test sets. A line that is no GeoCOM request gets {@code @W427}.
 */
public class GeoComStandIn extends SerialInstrumentStandIn {

    public static final int RC_OK = 0;
    /** GRC_UNDEFINED, for an RPC this stand-in does not know. */
    public static final int RC_UNDEFINED = 1;

    /** Horizontal direction and zenith angle (radians), slope distance (metres). */
    public volatile double hz;
    public volatile double v = Math.PI / 2;
    public volatile double slopeDistance;
    public volatile int edmMode = 2;
    public volatile int prism;
    public volatile String prismName = "Leica Circular Prism";
    public volatile double prismConstant;
    public volatile int prismType;
    public volatile String prismCreator = "User";
    public volatile String serialNumber = "1000001";
    public volatile boolean atr;
    public volatile boolean laser;
    /** Return codes to give once per RPC instead of a reading (e.g. 8710 no target). */
    private final Map<Integer, Integer> failures = new HashMap<>();

    public GeoComStandIn readings(double hz, double v, double slopeDistance) {
        this.hz = hz;
        this.v = v;
        this.slopeDistance = slopeDistance;
        return this;
    }

    public synchronized GeoComStandIn failNext(int rpc, int rc) {
        failures.put(rpc, rc);
        return this;
    }

    @Override
    protected String answer(String request) {
        if (!request.startsWith("%R1Q,")) {
            return "@W427";
        }
        int colon = request.indexOf(':');
        String head = request.substring(5, colon < 0 ? request.length() : colon);
        String[] args = colon < 0 || colon == request.length() - 1
                ? new String[0] : request.substring(colon + 1).split(",");
        String[] ids = head.split(",");
        int rpc;
        try {
            rpc = Integer.parseInt(ids[0].trim());
        } catch (NumberFormatException e) {
            return "@W427";
        }
        String trId = ids.length > 1 ? ids[1].trim() : "0";
        Integer failure;
        synchronized (this) {
            failure = failures.remove(rpc);
        }
        if (failure != null) {
            return "%R1P,0," + trId + ":" + failure;
        }
        String values;
        switch (rpc) {
            case 0: // COM_NullProc, the communication check
            case 2008: // TMC_DoMeasure
            case 1004: // laser pointer
            case 11003: // beep
            case 112: // power off
            case 9037: // fine adjust / ATR search
                if (rpc == 1004 && args.length > 0) {
                    laser = "1".equals(args[0].trim());
                }
                values = "";
                break;
            case 2108: // TMC_GetSimpleMea
                values = radians(hz) + "," + radians(v) + "," + metres(slopeDistance);
                break;
            case 2107: // TMC_GetAngle
                values = radians(hz) + "," + radians(v);
                break;
            case 17017: // BAP_MeasDistanceAngle
                values = radians(hz) + "," + radians(v) + "," + metres(slopeDistance) + "," + edmMode;
                break;
            case 2113: // TMC_SetOrientation
                if (args.length > 0) {
                    hz = Double.parseDouble(args[0].trim());
                }
                values = "";
                break;
            case 9027: // AUT_MakePositioning
                if (args.length > 1) {
                    hz = Double.parseDouble(args[0].trim());
                    v = Double.parseDouble(args[1].trim());
                }
                values = "";
                break;
            case 9028: // AUT_ChangeFace
                hz = normalize(hz + Math.PI);
                v = normalize(2 * Math.PI - v);
                values = "";
                break;
            case 2020: // TMC_SetEdmMode
                edmMode = intArg(args, edmMode);
                values = "";
                break;
            case 2021: // TMC_GetEdmMode
                values = String.valueOf(edmMode);
                break;
            case 5003: // CSV_GetInstrumentNo
                values = serialNumber;
                break;
            case 17008: // BAP_SetPrismType (TCA)
            case 17030: // BAP_SetPrismType2
                prism = intArg(args, prism);
                values = "";
                break;
            case 17009: // BAP_GetPrismType
                values = String.valueOf(prism);
                break;
            case 17031: // BAP_GetPrismType2
                values = prism + ",\"" + prismName + "\"";
                break;
            case 17032: // BAP_SetUserPrismDef
                if (args.length > 2) {
                    prismName = args[0].trim().replace("\"", "");
                    prismConstant = Double.parseDouble(args[1].trim());
                    prismType = Integer.parseInt(args[2].trim());
                }
                values = "";
                break;
            case 17033: // BAP_GetUserPrismDef
                values = metres(prismConstant) + "," + prismType + ",\"" + prismCreator + "\"";
                break;
            case 18005: // AUS_SetUserAtrState
                atr = "1".equals(args.length > 0 ? args[0].trim() : "0");
                values = "";
                break;
            default:
                return "%R1P,0," + trId + ":" + RC_UNDEFINED;
        }
        return "%R1P,0," + trId + ":" + RC_OK + (values.isEmpty() ? "" : "," + values);
    }

    private static int intArg(String[] args, int otherwise) {
        return args.length > 0 ? Integer.parseInt(args[0].trim()) : otherwise;
    }

    private static double normalize(double angle) {
        double twoPi = 2 * Math.PI;
        return ((angle % twoPi) + twoPi) % twoPi;
    }

    private static String radians(double value) {
        return String.format(Locale.US, "%.10f", value);
    }

    private static String metres(double value) {
        return String.format(Locale.US, "%.4f", value);
    }
}
