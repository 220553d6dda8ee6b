package eu.jalvirix.hiengage.beretta.utils;

import android.content.Context;

import eu.jalvirix.hiengage.beretta.models.UserHeight;

/**
 * Shows the metric values the backend stores in imperial units and turns typed imperial values
 * back into metric ones: user weight lb (kg), user height feet and inches (cm), gun and barrel
 * weight lb (g), speed ft/s (m/s), barrel length in (cm), conical profile in (mm).
 * <p>
 * Gun and speed values are shown through NumberTextWatcherForThousand.getDisplayValue, which reads
 * a '.' decimal, and typed ones are read back with getNumericValue, which reads the locale's
 * number, so they are written that way here. The rib width and the ammo load have no conversion
 * anywhere, so they keep their stored units (mm, g) and symbols.
 */
public class ImperialConverter extends UnitConverter {

    private static final double KG_PER_LB = 0.45359237;
    private static final double G_PER_LB = 453.59237;
    private static final double M_PER_FT = 0.3048;
    private static final double CM_PER_IN = 2.54;
    private static final double MM_PER_IN = 25.4;
    private static final int INCHES_PER_FOOT = 12;

    @Override
    public String convertGunWeightForUI(String value) {
        Double grams = NumberConversions.parseStored(value);
        return grams == null ? NumberConversions.orEmpty(value) : NumberConversions.formatForBackend(grams / G_PER_LB, 3);
    }

    @Override
    public String convertUserWeightForUI(String value) {
        Double kg = NumberConversions.parseStored(value);
        return kg == null ? NumberConversions.orEmpty(value) : NumberConversions.formatForUser(kg / KG_PER_LB, 1);
    }

    /**
     * Centimetres are rounded to whole inches and written the way UserHeight writes feet and
     * inches, which is also the text the height picker puts in the field.
     */
    @Override
    public String convertUserHeightForUI(String value) {
        Double cm = NumberConversions.parseStored(value);
        if (cm == null) {
            return NumberConversions.orEmpty(value);
        }
        long totalInches = Math.round(cm / CM_PER_IN);
        return new UserHeight((int) (totalInches / INCHES_PER_FOOT), (int) (totalInches % INCHES_PER_FOOT))
                .getFeetAndInchesString();
    }

    @Override
    public String convertSpeedForUI(String value) {
        Double metresPerSecond = NumberConversions.parseStored(value);
        return metresPerSecond == null ? NumberConversions.orEmpty(value) : NumberConversions.formatForBackend(metresPerSecond / M_PER_FT, 1);
    }

    @Override
    public String convertGunLengthForUI(String value) {
        Double cm = NumberConversions.parseStored(value);
        return cm == null ? NumberConversions.orEmpty(value) : NumberConversions.formatForBackend(cm / CM_PER_IN, 2);
    }

    @Override
    public String convertProfileForUI(String value) {
        Double mm = NumberConversions.parseStored(value);
        return mm == null ? NumberConversions.orEmpty(value) : NumberConversions.formatForBackend(mm / MM_PER_IN, 3);
    }

    @Override
    public String convertGunWeightForBackend(String value) {
        Double pounds = NumberConversions.parseTyped(value);
        return pounds == null ? NumberConversions.orEmpty(value) : NumberConversions.formatForUser(pounds * G_PER_LB, 0);
    }

    @Override
    public String convertUserWeightForBackend(String value) {
        Double pounds = NumberConversions.parseTyped(value);
        return pounds == null ? NumberConversions.orEmpty(value) : NumberConversions.formatForBackend(pounds * KG_PER_LB, 1);
    }

    /**
     * Reads the feet-and-inches text back with UserHeight; text it cannot read gives "".
     */
    @Override
    public String convertUserHeightForBackend(String value) {
        if (value == null || value.trim().isEmpty()) {
            return "";
        }
        try {
            UserHeight height = new UserHeight(value);
            int totalInches = height.getFeet() * INCHES_PER_FOOT + height.getInches();
            return NumberConversions.formatForBackend(totalInches * CM_PER_IN, 0);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String convertSpeedForBackend(String value) {
        Double feetPerSecond = NumberConversions.parseTyped(value);
        return feetPerSecond == null ? NumberConversions.orEmpty(value) : NumberConversions.formatForUser(feetPerSecond * M_PER_FT, 1);
    }

    @Override
    public String convertGunLenghtForBackend(String value) {
        Double inches = NumberConversions.parseTyped(value);
        return inches == null ? NumberConversions.orEmpty(value) : NumberConversions.formatForUser(inches * CM_PER_IN, 1);
    }

    @Override
    public String convertProfileForBackend(String value) {
        Double inches = NumberConversions.parseTyped(value);
        return inches == null ? NumberConversions.orEmpty(value) : NumberConversions.formatForUser(inches * MM_PER_IN, 1);
    }

    @Override
    public String getGunWeightSymbol(Context context) {
        return "lb";
    }

    @Override
    public String getUserWeightSymbol(Context context) {
        return "lb";
    }

    @Override
    public String getUserHeightSymbol(Context context) {
        return "ft/in";
    }

    @Override
    public String getSpeedSymbol(Context context) {
        return "ft/s";
    }

    @Override
    public String getGunLengthSymbol(Context context) {
        return "in";
    }

    @Override
    public String getWidthSymbol(Context context) {
        return "mm";
    }

    @Override
    public String getProfileSymbol(Context context) {
        return "in";
    }

    @Override
    public String getAmmoWeightSymbol(Context context) {
        return "g";
    }

    @Override
    public boolean isImperial() {
        return true;
    }
}
