/*
 * Checks the JTM probe protocol in pure unit tests. JtmFrameBuilder lays out a frame as header,
 * command, data, checksum and trailer. Checksum computes and verifies the check bytes. JtmReading
 * parses a probe reply, marking it invalid when the frame is too short or holds an impossible
 * date. One test sends a real request to JtmProbeStandIn and parses the reply it sends back.
 */
package com.soldelio.pocket.ui.displacementdeep.jtm;

import com.soldelio.stubs.devices.JtmProbeStandIn;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JtmFrameTest {

    @Test
    public void frameCarriesCommandDataAndChecksumHighByteFirst() {
        byte[] frame = JtmFrameBuilder.buildFrame((byte) 0xf2, new byte[]{0, 12});
        // For two data bytes: 2 header bytes + 1 command + 2 data + 2 checksum + 4 trailer bytes =
        // 11.
        assertEquals(11, frame.length);
        assertArrayEquals(new byte[]{(byte) 0xf0, 0x0f, (byte) 0xf2, 0, 12}, Arrays.copyOf(frame, 5));
        assertArrayEquals(new byte[]{(byte) 0xf0, (byte) 0xa5, 0x5a, 0x0f}, Arrays.copyOfRange(frame, 7, 11));
        // The checksum covers the header, command and data (the first 5 bytes). It is stored high
        // byte first, at positions 5 and 6.
        int crc = Checksum.compute(Arrays.copyOf(frame, 5));
        assertEquals(crc >> 8, frame[5] & 0xff);
        assertEquals(crc & 0xff, frame[6] & 0xff);
        // verify takes the covered bytes followed by their two checksum bytes, so 7 bytes here.
        assertTrue(Checksum.verify(Arrays.copyOf(frame, 7)));
        // CRC-16/MODBUS check value
        assertEquals(0x4b37, Checksum.compute("123456789".getBytes()));
    }

    @Test
    public void checksumRejectsACorruptedFrame() {
        byte[] frame = Arrays.copyOf(JtmFrameBuilder.buildFrame((byte) 0xf1, new byte[2]), 7);
        // Flipping the low bit of the first data byte must break the match.
        frame[3] ^= 1;
        assertFalse(Checksum.verify(frame));
    }

    @Test
    public void probeReplyParsesIntoAReading() throws Exception {
        JtmProbeStandIn probe = new JtmProbeStandIn();
        probe.deviceId = 135;
        probe.reading(5, new GregorianCalendar(2026, Calendar.DECEMBER, 16, 9, 30, 15).getTime());
        probe.write(JtmFrameBuilder.buildFrame((byte) 0xf2, new byte[]{0, 5}), 100);
        byte[] reply = probe.nextReply();
        assertEquals((byte) 0xfb, reply[2]);
        // The reply carries its own checksum just before its 4 trailer bytes.
        assertTrue(Checksum.verify(Arrays.copyOf(reply, reply.length - 4)));

        JtmReading reading = new JtmReading(reply);
        assertTrue(reading.valid);
        // The device id set as the number 135 is parsed into the decimal text 135.
        assertEquals("135", reading.deviceId);
        assertEquals("2026年12月16日9时30分15秒", reading.timeText);
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 16, 9, 30, 15).getTime(), reading.timestamp);
    }

    @Test
    public void shortOrImpossibleFramesAreInvalid() {
        // Three bytes end before any payload, so the frame is invalid for its length.
        assertFalse(new JtmReading(new byte[]{(byte) 0xf0, 0x0f, (byte) 0xfb}).valid);
        byte[] frame = new byte[17];
        frame[7] = 0x26;
        frame[8] = 0x13; // month 13
        frame[9] = 0x01;
        // This frame is long enough, so it is rejected for its date, not its length.
        assertFalse(new JtmReading(frame).valid);
    }
}
