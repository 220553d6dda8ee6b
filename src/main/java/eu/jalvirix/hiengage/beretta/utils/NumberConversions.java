package eu.jalvirix.hiengage.beretta.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Number reading and writing shared by the unit converters. Stored (backend) numbers use a '.'
 * decimal and no grouping; typed numbers use the default locale's separators.
 */
final class NumberConversions {

    private NumberConversions() {
    }

    /**
     * A stored number such as "72.5"; null for empty or unreadable text.
     */
    static Double parseStored(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A number typed in the default locale, grouping separators allowed ("1.234,5" in Italian);
     * null for empty text or text that is not a whole number.
     */
    static Double parseTyped(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String text = value.trim();
        ParsePosition position = new ParsePosition(0);
        Number number = NumberFormat.getInstance(Locale.getDefault()).parse(text, position);
        if (number == null || position.getIndex() != text.length()) {
            return null;
        }
        return number.doubleValue();
    }

    /**
     * '.' decimal, no grouping, at most the given decimals: 72.5 gives "72.5", 80.0 gives "80".
     */
    static String formatForBackend(double value, int maxDecimals) {
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setMaximumFractionDigits(maxDecimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * The default locale's decimal separator, no grouping, at most the given decimals.
     */
    static String formatForUser(double value, int maxDecimals) {
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(maxDecimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
