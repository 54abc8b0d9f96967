/*
 * Pins NumberFormatter's output. format rounds to at most four decimals, without exponent or
 * trailing zeros, and turns null into an empty string. The other variants use fixed precision.
 */
package com.soldelio.pocket.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberFormatterTest {

    @Test
    public void formatsPlainParseableDecimals() {
        assertEquals("1.2346", NumberFormatter.format(1.23456));
        assertEquals("1234567.5", NumberFormatter.format(1234567.5));
        assertEquals("3", NumberFormatter.format(Integer.valueOf(3)));
        // -0.00001 rounds to zero and is printed as "0", not "-0".
        assertEquals("0", NumberFormatter.format(-0.00001));
        assertEquals("", NumberFormatter.format((Double) null));
        assertEquals(1.2346, Double.parseDouble(NumberFormatter.format(1.23456)), 0);
    }

    @Test
    public void fixedWidthVariants() {
        assertEquals("2.5000", NumberFormatter.formatNumber(2.5));
        assertEquals("-1.3", NumberFormatter.formatMillimeters(-1.25001));
        assertEquals("12", NumberFormatter.formatRounded(11.6));
        assertEquals("0.0001", NumberFormatter.formatPlain(1e-4));
    }
}
