package eu.jalvirix.hiengage.beretta.utils;

import android.content.Context;

/**
 * The weather temperatures come in degrees Celsius, so they are shown as they are.
 */
public class CelsiusConverter extends TemperatureConverter {

    @Override
    public double convertTemperatureForUI(double temp) {
        return temp;
    }

    @Override
    public String getTemperatureSymbol(Context context) {
        return "°C";
    }
}
