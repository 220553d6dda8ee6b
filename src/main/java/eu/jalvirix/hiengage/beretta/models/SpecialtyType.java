/*
 * Maps specialty codes, given as integer ids or lowercase names, to enum constants and then to
 * localized labels from Android string resources. Unknown input falls back to DEFAULT, whose label
 * is empty.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.content.Context;

import eu.jalvirix.hiengage.beretta.R;

public enum SpecialtyType {
    DEFAULT(0, ""),
    TRAP(1, "trap"),
    SKEET(2, "skeet"),
    UNIVERSAL_TRAP(3, "universal_trap");

    final int id;
    /**
     * Distinct from Enum.name(): name() gives "TRAP" while getName() gives "trap", and fromString
     * matches only the latter.
     */
    final String name;

    /**
     * The match ignores case, so "Skeet" and "SKEET" both give SKEET. A null or unmatched name
     * returns DEFAULT, because equalsIgnoreCase(null) is false.
     */
    public static SpecialtyType fromString(String name) {
        for (SpecialtyType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return DEFAULT;
    }

    /**
     * Linear search over the ids: 3 gives UNIVERSAL_TRAP and 7 gives DEFAULT.
     */
    public static SpecialtyType fromInteger(int id) {
        for (SpecialtyType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return DEFAULT;
    }

    public String getName() {
        return name;
    }

    public static String getDisplayName(Context context, int id) {
        return getDisplayName(context, fromInteger(id));
    }

    public static String getDisplayName(Context context, String name) {
        return getDisplayName(context, fromString(name));
    }

    /**
     * DEFAULT yields an empty string without a resource lookup, and a null type throws
     * NullPointerException at the switch.
     */
    public static String getDisplayName(Context context, SpecialtyType type) {
        String displayName = "";
        switch (type) {
            case DEFAULT:
                displayName = "";
                break;
            case TRAP:
                displayName = context.getString(R.string.trap);
                break;
            case SKEET:
                displayName = context.getString(R.string.skeet);
                break;
            case UNIVERSAL_TRAP:
                displayName = context.getString(R.string.universal_trap);
                break;
        }
        return displayName;
    }

    public int getId() {
        return id;
    }

    SpecialtyType(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
