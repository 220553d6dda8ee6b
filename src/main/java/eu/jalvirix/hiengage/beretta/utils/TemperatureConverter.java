/*
 * Chooses, on the first getInstance call, one process-wide converter based on the default locale's
 * country: Fahrenheit for US, LR and MM, Celsius for every other country. Subclasses convert
 * stored values for display and give the unit symbol. A locale change after that first call does
 * not switch the converter.
 */
package eu.jalvirix.hiengage.beretta.utils;

import android.content.Context;

import java.util.Locale;

public abstract class TemperatureConverter {

    private static final Object singletonLock = new Object();

    private static TemperatureConverter singletonInstance = null;

    public static TemperatureConverter getInstance() {
        synchronized(singletonLock) {
            if (singletonInstance == null) {
                String country = Locale.getDefault().getCountry().toUpperCase();
                switch (country) {
                    // countries with temperature indicators in fahrenheit
                    case "US":
                    case "LR":
                    case "MM":
                        singletonInstance = new FahrenheitConverter();
                        break;
                    default:
                        singletonInstance = new CelsiusConverter();
                        break;
                }
            }
            return singletonInstance;
        }
    }

    /**
     * Implementations turn a stored temperature into the unit they display.
     */
    public abstract double convertTemperatureForUI(double temp);

    public abstract String getTemperatureSymbol(Context context);
}
