/*
 * Checks GeoCom commands as plain strings in both directions: each command builds its %R1Q request
 * and parses a %R1P reply into enabled, comment, label and its readings. A reply with a nonzero
 * return code, too few fields or a null value is reported through those same fields.
 */
package com.soldelio.instrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soldelio.instrument.command.measure.AngleDistanceCommand;
import com.soldelio.instrument.command.measure.DistanceMeasureCommand;
import com.soldelio.instrument.command.measure.EdmModeQueryCommand;
import com.soldelio.instrument.station.command.toggle.ToggleCommand;
import com.soldelio.model.survey.measure.MeasureMode;

import org.junit.Test;

public class GeoComCommandTest {
    @Test
    public void measureThenReadAnglesAndDistance() throws Exception {
        DistanceMeasureCommand measure = new DistanceMeasureCommand();
        assertEquals("%R1Q,2008:3\r\n", measure.toCommand());
        measure.parseResponse("%R1P,0,0:0");
        assertTrue(measure.enabled);
        assertEquals("0", measure.comment);

        AngleDistanceCommand read = new AngleDistanceCommand();
        assertEquals("%R1Q,2108:3500,1\r\n", read.buildCommand());
        // Hz 0.5 rad, V π/2 (level sight), slope 100 m.
        read.parseResponse("%R1P,0,0:0,0.5,1.5707963267949,100.0");
        // Angles arrive in radians and come out in degrees: 0.5 rad is 28.6479°, and π/2 gives the
        // level 90°.
        assertEquals(0.5 * 180 / Math.PI, read.getThird(), 1e-9);
        assertEquals(90.0, read.getSecond(), 1e-9);
        assertEquals(100.0, read.slopeDistance, 1e-6);
    }

    @Test
    public void edmModeIsReadOnlyFromASuccessfulReply() throws Exception {
        EdmModeQueryCommand query = new EdmModeQueryCommand();
        assertEquals("%R1Q,2021:\r\n", query.toCommand());
        query.parseResponse("%R1P,0,0:0,2");
        assertEquals(MeasureMode.SingleStandard, query.edmMode);

        EdmModeQueryCommand refused = new EdmModeQueryCommand();
        // The return code 1284 goes into comment, and edmMode stays null even though the reply
        // still carries 2.
        refused.parseResponse("%R1P,0,0:1284,2");
        assertEquals("1284", refused.comment);
        assertNull(refused.edmMode);
    }

    @Test
    public void malformedRepliesDisableTheCommand() throws Exception {
        DistanceMeasureCommand measure = new DistanceMeasureCommand();
        // This reply is one field short of a full one, so the command is disabled and labelled
        // rather than throwing.
        measure.parseResponse("%R1P,0:1284");
        assertFalse(measure.enabled);
        assertEquals("接收消息为Null", measure.label);

        ToggleCommand atrOff = new ToggleCommand(false);
        assertEquals("%R1Q,18005:0\r\n", atrOff.buildCommand());
        atrOff.parse("%R1P,0,0:0");
        assertTrue(atrOff.enabled);
        // Parsing leaves the request unchanged, so the same object can be sent again.
        assertEquals("%R1Q,18005:0\r\n", atrOff.buildCommand());
        // A null reply also disables the command, but under a different label from the malformed
        // reply.
        atrOff.parse(null);
        assertFalse(atrOff.enabled);
        assertEquals("对象转换错误", atrOff.label);
    }
}
