/*
 * Robolectric checks of ConversionUtil's string-in, string-out conversions: blank, lone-point or
 * null input gives "0.0", and the feet conversions fold the inches argument into feet (12 inches
 * per foot).
 */
package com.brariZo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversionUtilTest {

    @Test
    public void emptyOrLoneDecimalPointConvertsAsZero() {
        assertEquals("0.0", ConversionUtil.PoundToKilogram(""));
        assertEquals("0.0", ConversionUtil.CentimeterToMeter("."));
        assertEquals("0.0", ConversionUtil.FeetToCentimeter(null, "5"));
    }

    @Test
    public void feetConversionsAddTheInches() {
        // 5 ft 6 in = 5.5 ft = 167.64 cm
        assertEquals(167.64, Double.parseDouble(ConversionUtil.FeetToCentimeter("5", "6")), 0.001);
        // The same height in metres: 167.64 cm divided by 100.
        assertEquals(1.6764, Double.parseDouble(ConversionUtil.FeetToMeter("5", "6")), 0.0001);
    }
}
