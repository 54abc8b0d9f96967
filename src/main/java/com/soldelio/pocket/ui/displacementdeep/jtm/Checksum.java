package com.soldelio.pocket.ui.displacementdeep.jtm;

/**
 * CRC-16 (MODBUS: reflected polynomial 0xA001, initial value 0xFFFF) of the JTM probe's frames.
 * A frame carries it high byte first right after its command and data bytes.
 */
public final class Checksum {

    private Checksum() {
    }

    /** The 16-bit checksum of all the bytes given. */
    public static int compute(byte[] bytes) {
        int crc = 0xffff;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xa001 : crc >>> 1;
            }
        }
        return crc;
    }

    /** True when the last two bytes (high first) are the checksum of the bytes before them. */
    public static boolean verify(byte[] frame) {
        if (frame == null || frame.length < 3) return false;
        int n = frame.length - 2;
        byte[] body = new byte[n];
        System.arraycopy(frame, 0, body, 0, n);
        return compute(body) == ((toUnsigned(frame[n]) << 8) | toUnsigned(frame[n + 1]));
    }

    /** The byte as a number from 0 to 255. */
    public static int toInt(byte b) {
        return b & 0xff;
    }

    /** The byte as a number from 0 to 255. */
    public static int toUnsigned(byte b) {
        return b & 0xff;
    }
}
