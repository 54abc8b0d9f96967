/*
 * Assembles an 11-byte command frame: header f0 0f, the command byte, data[0] and data[1], a
 * two-byte checksum over those five bytes, then trailer f0 a5 5a 0f. data needs at least two
 * bytes, and any beyond the second are ignored.
 */
package com.soldelio.pocket.ui.displacementdeep.jtm;

import java.util.ArrayList;
import java.util.List;

public final class JtmFrameBuilder {

    /**
     * frame = header + command + data + checksum + trailer
     *
     * @param command command byte
     * @param data    data bytes, the first two are used
     */
    public static byte[] buildFrame(byte command, byte[] data) {
        List<Byte> byteList = new ArrayList<>();

        byteList.add((byte) 0xf0);
        byteList.add((byte) 0x0f);

        byteList.add(2, command);
        for (int i = 0; i < 2; i++) {
            byteList.add(data[i]);
        }

        // The first four hex digits give the high then the low byte, e.g. checksum 0x1a2b becomes
        // 1a and 2b, so the checksum must fit in 16 bits for this split to hold.
        String checksumStr =
                String.format("%04x", Checksum.compute(com.google.common.primitives.Bytes.toArray(byteList)));
        byteList.add((byte) Integer.parseInt(checksumStr.substring(0, 2), 16));
        byteList.add((byte) Integer.parseInt(checksumStr.substring(2, 4), 16));

        byteList.add((byte) 0xf0);
        byteList.add((byte) 0xa5);
        byteList.add((byte) 0x5a);
        byteList.add((byte) 0x0f);

        return com.google.common.primitives.Bytes.toArray(byteList);
    }

}
