/*
 * Enumerates competition kinds, each with a numeric id and a lower-case name. Either one can be
 * resolved back to a value, with DEFAULT as fallback, and values can be mapped to localized
 * labels.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.content.Context;

import eu.jalvirix.hiengage.beretta.R;

public enum CompetitionType {


    DEFAULT(0, "default"),
    TRAINING(1, "training"),
    COMPETITION(2, "competition");

    final int id;
    final String name;

    CompetitionType(int id, String s) {
        this.id = id;
        name = s;
    }

    /**
     * Case-insensitive name match. Null or unknown names return DEFAULT.
     */
    public static CompetitionType fromString(String s) {
        for (CompetitionType tt : CompetitionType.values()) {
            if (tt.name.equalsIgnoreCase(s)) {
                return tt;
            }
        }

        return DEFAULT;
    }

    /**
     * Looks up by numeric id; e.g. 2 gives COMPETITION and 7 gives DEFAULT.
     */
    public static CompetitionType fromId(int id){
        for (CompetitionType tt : CompetitionType.values()) {
            if(tt.id == id){
                return tt;
            }
        }
        return DEFAULT;
    }

    /**
     * Parses the name first, so an unknown name shows the same empty label as DEFAULT.
     */
    public static String getDisplayName(Context context, String s){
        return getDisplayName(context, CompetitionType.fromString(s));
    }

    /**
     * DEFAULT gives an empty string. The other two read string resources through the given
     * context, which must not be null for them.
     */
    public static String getDisplayName(Context context, CompetitionType ct){

        String displayName = "";
        switch (ct){
            case DEFAULT:
                displayName = "";
                break;
            case COMPETITION:
                displayName = context.getString(R.string.competition);
                break;
            case TRAINING:
                displayName = context.getString(R.string.training);
                break;
        }
        return displayName;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
