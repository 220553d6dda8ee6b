/*
 * Lists the shot directions, each with a numeric id and a lowercase name. The name serves as the
 * Gson JSON value through @SerializedName and as the lookup key for fromString. getDisplayName
 * maps a direction to a localized label, with high and low variants sharing one label each.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import eu.jalvirix.hiengage.beretta.R;

public enum ShotType {
    @SerializedName("not_defined") DEFAULT(0, "not_defined"),
    @SerializedName("left") LEFT(1, "left"),
    @SerializedName("center") CENTER(2, "center"),
    @SerializedName("right") RIGHT(3, "right"),
    @SerializedName("high1") HIGH1(4, "high1"),
    @SerializedName("high2") HIGH2(5, "high2"),
    @SerializedName("low1") LOW1(6, "low1"),
    @SerializedName("low2") LOW2(7, "low2");

    final int id;
    final String name;

    private ShotType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Matching ignores case, so "LEFT" and "left" both give LEFT. A null or unknown name, such as
     * "up", gives DEFAULT instead of throwing.
     */
    public static ShotType fromString(String name) {
        if (name == null)
            return DEFAULT;

        for (ShotType dir : ShotType.values()) {
            if (dir.getName().equalsIgnoreCase(name))
                return dir;
        }

        return DEFAULT;
    }

    /**
     * HIGH1 and HIGH2 share the "high" string, and LOW1 and LOW2 share "low". DEFAULT gives an
     * empty string. A null direction makes the switch throw a NullPointerException.
     */
    public static String getDisplayName(Context context, ShotType direction) {
        String res = "";
        switch (direction) {
            case LEFT:
                res = context.getString(R.string.left);
                break;
            case RIGHT:
                res = context.getString(R.string.right);
                break;
            case CENTER:
                res = context.getString(R.string.center);
                break;
            case HIGH1:
            case HIGH2:
                res = context.getString(R.string.high);
                break;
            case LOW1:
            case LOW2:
                res = context.getString(R.string.low);
                break;
            case DEFAULT:
                res = "";
                break;
        }
        return res;
    }

    public String getName() {
        return name;
    }


}
