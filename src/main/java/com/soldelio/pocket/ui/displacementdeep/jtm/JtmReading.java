/*
 * Parses one frame received from the JTM instrument into a reading. The constructor keeps the raw
 * bytes, takes the device id from byte 3, copies JtmReadState.previousValue as depth and parses
 * the time from bytes 7 to 12. Any exception along the way, including a frame shorter than 13
 * bytes, leaves valid false instead of propagating.
 */
package com.soldelio.pocket.ui.displacementdeep.jtm;

import java.util.Date;

import org.joda.time.DateTime;

/**
 * A reading from the JTM instrument.
 */
public final class JtmReading {
    /**
     * The timestamp parsed from the frame.
     */
    Date timestamp;
    String timeText;
    /**
     * The raw frame.
     */
    byte[] rawFrame;

    /**
     * The device id parsed from reading.
     */
    String deviceId;

    /**
     * The previous value at the time of reading.
     */
    Double depth;

    Boolean valid;

    public JtmReading(byte[] frame) {
        try {

            rawFrame = frame;
            byte deviceByte = rawFrame[3];

            deviceId = String.valueOf(Checksum.toInt(deviceByte));
            // depth comes from shared state at the moment of construction, not from the frame, so
            // that state has to be current before the frame is parsed.
            depth = JtmReadState.previousValue;
            parseTime();
            valid = true;
        } catch (Exception e) {
            valid = false;
        }
    }


    private void parseTime() {
        // time integers
        int[] tis = {0, 0, 0, 0, 0, 0};
        // time fields are read as hex digits
        for (int i = 0; i < 6; i++) {
            byte timeByte = rawFrame[i + 7];
            int timeInt = Checksum.toInt(timeByte);
            // The value's low byte is written as hex digits, which are then parsed as decimal, so
            // 0x45 yields 45; a byte holding a letter digit such as 0x1a makes parsing fail and
            // the reading invalid.
            String text = Integer.toHexString(timeInt & 0xff);
            switch (i) {
                case 0:
                    // Year bytes below 0x99 map to 2000 plus their digits; otherwise timeText
                    // stays unset and tryParse on null throws, which again marks the reading
                    // invalid.
                    if (Integer.parseInt(text) < 99) {
                        timeText = String.valueOf(2000 + Integer.parseInt(text));
                    }
                    tis[i] = com.google.common.primitives.Ints.tryParse(timeText);
                    timeText += "年";
                    break;
                case 1:
                    timeText += text + "月";
                    tis[i] = com.google.common.primitives.Ints.tryParse(text);
                    break;
                case 2:
                    timeText += text + "日";
                    tis[i] = com.google.common.primitives.Ints.tryParse(text);
                    break;
                case 3:
                    timeText += text + "时";
                    tis[i] = com.google.common.primitives.Ints.tryParse(text);
                    break;
                case 4:
                    timeText += text + "分";
                    tis[i] = com.google.common.primitives.Ints.tryParse(text);
                    break;
                case 5:
                    timeText += text + "秒";
                    tis[i] = com.google.common.primitives.Ints.tryParse(text);
                    break;
            }

        }
        // Joda builds the date in the default time zone and rejects out-of-range fields such as
        // month 13, which also ends in valid false.
        DateTime dateTime = new DateTime(tis[0], tis[1], tis[2], tis[3], tis[4], tis[5]);
        timestamp = dateTime.toDate();
    }
}
