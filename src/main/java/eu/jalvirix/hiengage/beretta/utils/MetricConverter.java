package eu.jalvirix.hiengage.beretta.utils;

import android.content.Context;

/**
 * The backend stores metric values, so this converter keeps the numbers and only changes how they
 * are written. Stored units: user weight kg, user height cm, gun and barrel weight g, speed m/s,
 * barrel length cm, conical profile mm, rib width mm, ammo load g.
 * <p>
 * The gun and speed values go through NumberTextWatcherForThousand on both sides (getDisplayValue
 * before display, getNumericValue after input), so they pass through unchanged here. The user
 * weight and height are shown and sent as they are, so they are rewritten: stored text ("72.5")
 * becomes the locale's number ("72,5" in Italian), and typed text goes back to the stored form.
 */
public class MetricConverter extends UnitConverter {

    @Override
    public String convertGunWeightForUI(String value) {
        return value;
    }

    @Override
    public String convertUserWeightForUI(String value) {
        Double number = NumberConversions.parseStored(value);
        return number == null ? NumberConversions.orEmpty(value) : NumberConversions.formatForUser(number, 1);
    }

    @Override
    public String convertUserHeightForUI(String value) {
        Double number = NumberConversions.parseStored(value);
        return number == null ? NumberConversions.orEmpty(value) : NumberConversions.formatForUser(number, 0);
    }

    @Override
    public String convertSpeedForUI(String value) {
        return value;
    }

    @Override
    public String convertGunLengthForUI(String value) {
        return value;
    }

    @Override
    public String convertProfileForUI(String value) {
        return value;
    }

    @Override
    public String convertGunWeightForBackend(String value) {
        return value;
    }

    @Override
    public String convertUserWeightForBackend(String value) {
        Double number = NumberConversions.parseTyped(value);
        return number == null ? NumberConversions.orEmpty(value) : NumberConversions.formatForBackend(number, 1);
    }

    @Override
    public String convertUserHeightForBackend(String value) {
        Double number = NumberConversions.parseTyped(value);
        return number == null ? NumberConversions.orEmpty(value) : NumberConversions.formatForBackend(number, 0);
    }

    @Override
    public String convertSpeedForBackend(String value) {
        return value;
    }

    @Override
    public String convertGunLenghtForBackend(String value) {
        return value;
    }

    @Override
    public String convertProfileForBackend(String value) {
        return value;
    }

    @Override
    public String getGunWeightSymbol(Context context) {
        return "g";
    }

    @Override
    public String getUserWeightSymbol(Context context) {
        return "kg";
    }

    @Override
    public String getUserHeightSymbol(Context context) {
        return "cm";
    }

    @Override
    public String getSpeedSymbol(Context context) {
        return "m/s";
    }

    @Override
    public String getGunLengthSymbol(Context context) {
        return "cm";
    }

    @Override
    public String getWidthSymbol(Context context) {
        return "mm";
    }

    @Override
    public String getProfileSymbol(Context context) {
        return "mm";
    }

    @Override
    public String getAmmoWeightSymbol(Context context) {
        return "g";
    }

    @Override
    public boolean isImperial() {
        return false;
    }
}
