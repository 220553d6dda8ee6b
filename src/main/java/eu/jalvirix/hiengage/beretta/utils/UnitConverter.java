/*
 * Abstract unit policy. Subclasses convert stored string values to UI strings and back for gun
 * weight, user weight, user height, speed, gun length and profile. They also supply unit symbols
 * from a Context and report whether they are imperial. getInstance picks ImperialConverter or
 * MetricConverter once from the default locale's country and returns that object on every later
 * call.
 */
package eu.jalvirix.hiengage.beretta.utils;

import android.content.Context;

import java.util.Locale;

public abstract class UnitConverter {

    /**
     * Set once and never reset, so a locale change after the first call does not switch the
     * converter.
     */
    private static UnitConverter singletonInstance;
    private static final Object singletonLock = new Object();

    /*
    Lazily created singleton, chosen by the country of the default locale
     */
    public static UnitConverter getInstance() {
        // Every call takes the lock, even after creation, which ensures that concurrent first
        // calls build only one instance.
        synchronized (singletonLock) {
            if (singletonInstance == null)
                switch (Locale.getDefault().getCountry().toUpperCase()) {
                    case "US": //America
                    case "GB": //Britain
                    case "LR": //Liberia
                    case "MM": //Burma
                        singletonInstance = new ImperialConverter();
                        break;
                    default:
                        singletonInstance = new MetricConverter();
                        break;
                }
            return singletonInstance;
        }
    }

    /**
     * Converts a stored value for display in the UI
     */

    public abstract String convertGunWeightForUI(String value);

    public abstract String convertUserWeightForUI(String value);

    public abstract String convertUserHeightForUI(String value);

    public abstract String convertSpeedForUI(String value);

    public abstract String convertGunLengthForUI(String value);

    public abstract String convertProfileForUI(String value);

    /**
     * Converts a value entered in the UI for the backend
     */

    public abstract String convertGunWeightForBackend(String value);

    public abstract String convertUserWeightForBackend(String value);

    public abstract String convertUserHeightForBackend(String value);

    public abstract String convertSpeedForBackend(String value);

    public abstract String convertGunLenghtForBackend(String value);

    public abstract String convertProfileForBackend(String value);

    /**
     * Returns the display symbol of a unit
     */
    public abstract String getGunWeightSymbol(Context context);

    public abstract String getUserWeightSymbol(Context context);

    public abstract String getUserHeightSymbol(Context context);

    public abstract String getSpeedSymbol(Context context);

    public abstract String getGunLengthSymbol(Context context);

    /**
     * Width and ammo weight have symbols but no conversion pair here.
     */
    public abstract String getWidthSymbol(Context context);

    public abstract String getProfileSymbol(Context context);

    public abstract String getAmmoWeightSymbol(Context context);

    public abstract boolean isImperial();
}
