package com.lordavia.measuretools.util;

import java.math.BigDecimal;

/**
 * Formats the lengths and areas measured on the maps for their labels: metres up to a kilometre,
 * square metres up to a square kilometre, two decimals.
 */
public class MeasureFormatter {

    /**
     * Switches to kilometres from 1000 m on. For example, 999.5 gives "999.50m" and 1234.567 gives
     * "1.23km".
     */
    public static String formatDistance(double meters) {
        if (meters < 1000) {
            return round(meters) + "m";
        }
        return round(meters / 1000) + "km";
    }

    /**
     * Same rule for areas: 2500000 gives "2.50km²".
     */
    public static String formatArea(double squareMeters) {
        if (squareMeters < 1000000) {
            return round(squareMeters) + "m²";
        }
        return round(squareMeters / 1000000) + "km²";
    }

    private static String round(double value) {
        // Always two decimals, rounded half up. toPlainString keeps exponent notation out of the
        // label.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
