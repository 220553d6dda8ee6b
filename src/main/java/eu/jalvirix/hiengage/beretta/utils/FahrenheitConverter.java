package eu.jalvirix.hiengage.beretta.utils;

import android.content.Context;

/**
 * Shows the Celsius temperatures of the weather data in degrees Fahrenheit.
 */
public class FahrenheitConverter extends TemperatureConverter {

    @Override
    public double convertTemperatureForUI(double temp) {
        return temp * 9.0 / 5.0 + 32.0;
    }

    @Override
    public String getTemperatureSymbol(Context context) {
        return "°F";
    }
}
