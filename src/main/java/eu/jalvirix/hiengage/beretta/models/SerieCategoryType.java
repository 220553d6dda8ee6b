/*
 * Maps a series category name to a constant, ignoring case and falling back to DEFAULT, and builds
 * the numbered session label for it from string resources.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.content.Context;

import eu.jalvirix.hiengage.beretta.R;

public enum SerieCategoryType {
    DEFAULT(""),
    IOT_MADE("iot_made"),
    HAND_MADE("hand_made"),
    IMPORTED("imported");

    String name;

    SerieCategoryType(String name){
        this.name=name;
    }

    public static SerieCategoryType fromString(String text){
        for(SerieCategoryType val : SerieCategoryType.values()){
            if (val.name.equalsIgnoreCase(text)){
                return val;
            }
        }
        return DEFAULT;
    }

    public static String getDisplayName(Context context, SerieCategoryType serieCategoryType, String number){

        // Starts from the plain session label, so DEFAULT and IOT_MADE give the same text; only
        // hand-made and imported series get their own resources, each formatted with number.
        String displayName=context.getString(R.string.session,number);
        switch (serieCategoryType){
            case IOT_MADE:
                displayName=context.getString(R.string.session,number);
                break;

            case HAND_MADE:
                displayName=context.getString(R.string.session_hand_made,number);
                break;

            case IMPORTED:
                displayName=context.getString(R.string.session_imported,number);
                break;
        }
        return displayName;
    }
}
