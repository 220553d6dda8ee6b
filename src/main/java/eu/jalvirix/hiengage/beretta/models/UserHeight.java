package eu.jalvirix.hiengage.beretta.models;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A height in feet and inches, as the imperial account screen shows and edits it, written like
 * 5' 10". The text constructor reads the same notation back.
 */
public class UserHeight {

    private static final Pattern FEET_AND_INCHES = Pattern.compile("\\s*(\\d+)\\s*'\\s*(\\d+)\\s*\"?\\s*");

    private final int feet;
    private final int inches;

    public UserHeight(int feet, int inches) {
        this.feet = feet;
        this.inches = inches;
    }

    /**
     * Parses text written by getFeetAndInchesString, e.g. 5' 10". Any other text throws
     * IllegalArgumentException.
     */
    public UserHeight(String feetAndInches) {
        Matcher matcher = FEET_AND_INCHES.matcher(feetAndInches);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Not a feet and inches height: " + feetAndInches);
        }
        this.feet = Integer.parseInt(matcher.group(1));
        this.inches = Integer.parseInt(matcher.group(2));
    }

    public int getFeet() {
        return feet;
    }

    public int getInches() {
        return inches;
    }

    public String getFeetAndInchesString() {
        return String.format(Locale.US, "%d' %d\"", feet, inches);
    }
}
