/*
 * Resolves a repetition filter from its text name, ignoring case and falling back to DEFAULT, and
 * turns it into a localized label through the given Context.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.content.Context;

import eu.jalvirix.hiengage.beretta.R;

public enum RepetitionType {
    DEFAULT(0, "default"),
    NO_REPETITION(1, "no repetition"),
    ONLY_REPETITION(2, "only repetition");

    /**
     * The numeric id plays no part in fromString, which matches by name only.
     */
    final int id;
    final String name;

    public static RepetitionType fromString(String text){
        for(RepetitionType val : RepetitionType.values()){
            if (val.name.equalsIgnoreCase(text)){
                return val;
            }
        }
        return DEFAULT;
    }

    public static String getDisplayName(Context context, String repetitionType){
        // Any unknown text resolves to DEFAULT and so yields an empty label.
        return getDisplayName(context,fromString(repetitionType));
    }

    public static String getDisplayName(Context context, RepetitionType repetitionType){
        String displayName="";
        // DEFAULT maps to no text; only the other two constants read string resources.
        switch (repetitionType){
            case NO_REPETITION:
                displayName=context.getString(R.string.no_repetitions);
                break;

            case ONLY_REPETITION:
                displayName=context.getString(R.string.only_repetitions);
                break;

            case DEFAULT:
                displayName="";
                break;
        }
        return displayName;
    }

    public String getName(){
        return name;
    }

    /**
     * True only for ONLY_REPETITION; NO_REPETITION and DEFAULT both give false.
     */
    public Boolean getBoolean(){
        return this.equals(ONLY_REPETITION);
    }

    public int getId() {
        return id;
    }

    RepetitionType(int id, String name){
        this.id=id;
        this.name=name;
    }
}
