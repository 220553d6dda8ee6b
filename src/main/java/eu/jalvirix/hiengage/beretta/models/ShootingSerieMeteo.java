package eu.jalvirix.hiengage.beretta.models;

/**
 * Weather recorded with a series: the OpenWeatherMap condition id (800 clear, 80x clouds, lower
 * ids rain), the temperature in Celsius and the humidity in percent. Any of them may be missing.
 */
public class ShootingSerieMeteo {

    private Integer openweather_id;
    private Float temperature;
    private Float humidity;

    public ShootingSerieMeteo() {
    }

    public Integer getOpenWeatherId() {
        return openweather_id;
    }

    public void setOpenweather_id(Integer openweather_id) {
        this.openweather_id = openweather_id;
    }

    public Float getTemperature() {
        return temperature;
    }

    public Float getHumidity() {
        return humidity;
    }
}
