package eu.jalvirix.hiengage.beretta.models;

/**
 * Outcome of a clay: hit with the first shot, hit with the second shot, or missed. The names are
 * the status values the server uses for shots and statistics ("first_try", "second_try",
 * "missed"). DEFAULT stands for "no result", e.g. the totals row of a table.
 */
public enum ShotResultType {
    DEFAULT("not_defined"),
    POSITIVE_FIRST_SHOT("first_try"),
    POSITIVE_SECOND_SHOT("second_try"),
    NEGATIVE("missed");

    final String name;

    ShotResultType(String name) {
        this.name = name;
    }

    /**
     * Case-insensitive match on the server name. Null or unmatched input gives DEFAULT, never
     * null.
     */
    public static ShotResultType fromString(String name) {
        if (name == null)
            return DEFAULT;

        for (ShotResultType type : ShotResultType.values()) {
            if (type.name.equalsIgnoreCase(name))
                return type;
        }

        return DEFAULT;
    }

    public String getName() {
        return name;
    }
}
