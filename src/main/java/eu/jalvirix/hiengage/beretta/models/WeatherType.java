/*
 * Turns a weather name into an enum constant, then into a localized label chosen by that
 * constant's numeric code.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.content.Context;

import eu.jalvirix.hiengage.beretta.R;

public enum WeatherType {
    DEFAULT("", -1),
    SUN("sun", 800),
    VARIABLE("variable", 801),
    RAIN("rain", 500);

    String name;
    Integer code;

    WeatherType(String name, Integer code) {
        this.name = name;
        this.code = code;
    }

    /**
     * The match ignores case, and a null or unmatched name gives DEFAULT.
     */
    public static WeatherType fromString(String name) {
        for (WeatherType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return DEFAULT;
    }

    public static String getDisplayName(Context context, String weather) {
        return getDisplayName(context, WeatherType.fromString(weather));
    }

    public static String getDisplayName(Context context, WeatherType type) {
        String displayName = "";
        // type.code is auto-unboxed for the switch. DEFAULT's -1 matches no case and yields an
        // empty string, so fromString("snow") leads here and returns "".
        switch (type.code) {
            case 800:
                displayName = context.getString(R.string.sun);
                break;
            case 500:
                displayName = context.getString(R.string.rain);
                break;
            case 801:
                displayName = context.getString(R.string.variable);
                break;
        }
        return displayName;
    }
}
