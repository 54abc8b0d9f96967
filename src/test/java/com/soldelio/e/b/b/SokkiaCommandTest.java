package com.soldelio.e.b.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldelio.e.b.b.distance.DistanceOutputWithoutPrismSearchCommand;
import com.soldelio.e.b.b.rotation.RotateToCommand;
import com.soldelio.e.b.b.settings.SetHorizontalAngleLeftCommand;
import com.soldelio.instrument.model.CommandResponse;

import org.junit.Test;

public class SokkiaCommandTest {
    @Test
    public void distanceOutputIsSentAndItsDataLineParsed() throws Exception {
        DistanceOutputWithoutPrismSearchCommand command = new DistanceOutputWithoutPrismSearchCommand();
        assertEquals("*ST3\r\n", command.encode());
        // Hz 120°30'15.5", V 90° (level sight), 12.345 m.
        command.parseResponse("06", "\u0006 P1,1,120.30155,90.00000,12.345");
        assertTrue(command.success);
        assertEquals(120 + 30 / 60.0 + 15.5 / 3600.0, command.horizontalAngle, 1e-9);
        assertEquals(90.0, command.verticalAngle, 1e-9);
        assertEquals(12.345, command.slopeDistance, 1e-9);
        assertEquals(12.345, command.horizontalDistance, 1e-6);

        DistanceOutputWithoutPrismSearchCommand noTarget = new DistanceOutputWithoutPrismSearchCommand();
        noTarget.parseResponse("06", "\u0006 P1,1,120.30155,90.00000,E101");
        assertFalse(noTarget.success);
        assertEquals("E101", noTarget.errorMessage);
    }

    @Test
    public void aReadingAfterANoTargetReplySucceeds() throws Exception {
        // The measuring screen sends the same command object for every reading.
        DistanceOutputWithoutPrismSearchCommand command = new DistanceOutputWithoutPrismSearchCommand();
        command.parseResponse("06", "\u0006 P1,1,120.30155,90.00000,E101");
        assertFalse(command.success);
        command.parseResponse("06", "\u0006 P1,2,120.30155,90.00000,12.345");
        assertTrue(command.success);
        assertEquals(12.345, command.slopeDistance, 1e-9);
    }

    @Test
    public void settingsAreAcknowledgedOrRefused() throws Exception {
        CommandResponse left = new SetHorizontalAngleLeftCommand();
        assertEquals(left.text + "\r", left.encode());
        assertTrue(left.parseResponse("06", "\u0006").success);

        CommandResponse refused = new SetHorizontalAngleLeftCommand().parseResponse("15", "\u0015");
        assertFalse(refused.success);

        RotateToCommand rotate = new RotateToCommand();
        assertTrue(rotate.parseResponse("4F4B", "OK").success);
        assertFalse(new RotateToCommand().parseResponse("15", "").success);
        assertFalse(new RotateToCommand().parseResponse(null, null).success);
    }
}
