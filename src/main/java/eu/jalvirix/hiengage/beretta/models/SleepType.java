package eu.jalvirix.hiengage.beretta.models;

/**
 * How much the shooter slept before a journal day. The names are the "sleep" values of the
 * journal entries; DEFAULT ("") stands for "not set".
 */
public enum SleepType {
    DEFAULT(""),
    NONE("none"),
    LOW("low"),
    STANDARD("standard"),
    PLENTIFUL("plentiful");

    final String name;

    SleepType(String name) {
        this.name = name;
    }

    /**
     * Case-insensitive match on the name. Null or unmatched input gives DEFAULT, never null.
     */
    public static SleepType fromString(String name) {
        if (name == null)
            return DEFAULT;

        for (SleepType type : SleepType.values()) {
            if (type.name.equalsIgnoreCase(name))
                return type;
        }

        return DEFAULT;
    }

    public String getName() {
        return name;
    }
}
