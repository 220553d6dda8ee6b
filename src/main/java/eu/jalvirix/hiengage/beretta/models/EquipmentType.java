/*
 * Lists kinds of shooting equipment, each with a numeric id and a name. It turns names back into
 * values and values into localized labels.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.content.Context;

import eu.jalvirix.hiengage.beretta.R;

public enum EquipmentType {


    /**
     * Declaration order sets the order of values(), so fromString checks DEFAULT first.
     */
    DEFAULT(0, ""),
    RIFLE(1, "rifle"),
    AMMO(2, "ammo"),
    GLASSES(3, "glasses"),
    GILET(4, "gilet"),
    EAR(5, "ear"),
    WEARABLE(6, "wearable"),
    SHOES(7, "shoes"),
    LENS(8, "lens");

    final int id;
    final String name;

    EquipmentType(int id, String s) {
        this.id = id;
        name = s;
    }

    /**
     * Case-insensitive name match. Text that matches no other value returns DEFAULT.
     */
    public static EquipmentType fromString(String s) {
        for (EquipmentType tt : EquipmentType.values()) {
            if (tt.name.equalsIgnoreCase(s)) {
                return tt;
            }
        }

        return DEFAULT;
    }

    public String getName() {
        return name;
    }

    /**
     * Each value with a case reads its own string resource. DEFAULT and LENS, which has no case,
     * give the empty string, and a null value makes the switch throw NullPointerException.
     */
    public static String getDisplayName(Context context, EquipmentType et){

        String displayName = "";
        switch (et){
            case DEFAULT:
                displayName = "";
                break;
            case RIFLE:
                displayName = context.getString(R.string.my_shot_gun);
                break;
            case AMMO:
                displayName = context.getString(R.string.my_cartucce);
                break;
            case GILET:
                displayName = context.getString(R.string.my_gilet);
                break;
            case EAR:
                displayName = context.getString(R.string.my_headphones);
                break;
            case GLASSES:
                displayName = context.getString(R.string.my_glasses);
                break;
            case SHOES:
                displayName = context.getString(R.string.my_shoes);
                break;
            case WEARABLE:
                displayName = context.getString(R.string.my_wearables);
                break;
        }
        return displayName;
    }

    /**
     * Returns the fixed id from the declaration, e.g. 3 for GLASSES.
     */
    public int getId() {
        return id;
    }
}
