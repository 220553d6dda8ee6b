package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

/**
 * Body of api/shooter/data/specialty: the discipline statistics, the weather statistics and the
 * per-day statistics. days is not read by Gson with the rest of the body; BerettaAPI extracts the
 * "days" object and parses it on its own, then hands it over with setDays.
 */
public class SpecialtyResponseModel {
    public String error;
    public Response response;
    public boolean cached = false;

    public String getError() {
        return error;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private ActivityResponseModel.DisciplineResponseModel specialty;
        private Weather weather;
        private transient HashMap<String, DailyStat> days;

        public ActivityResponseModel.DisciplineResponseModel getSpecialty() {
            return specialty;
        }

        public Weather getWeather() {
            return weather;
        }

        public HashMap<String, DailyStat> getDays() {
            return days;
        }

        public void setDays(HashMap<String, DailyStat> days) {
            this.days = days;
        }
    }

    /**
     * Result percentages by weather condition, for first-shot hits, second-shot hits and misses.
     */
    public static class Weather {
        private WeatherStat first_try;
        private WeatherStat second_try;
        private WeatherStat missed;

        public WeatherStat getFirst_try() {
            return first_try;
        }

        public WeatherStat getSecond_try() {
            return second_try;
        }

        public WeatherStat getMissed() {
            return missed;
        }
    }

    public static class WeatherStat {
        private Float clear;
        private Float rain;
        private Float clouds;
        private Float temperature;
        private Float humidity;

        public Float getClear() {
            return clear;
        }

        public Float getRain() {
            return rain;
        }

        public Float getClouds() {
            return clouds;
        }

        public Float getTemperature() {
            return temperature;
        }

        public Float getHumidity() {
            return humidity;
        }
    }

    /**
     * Statistics of one day: the clay count and the result percentages. date uses the server day
     * format (yyyy-MM-dd).
     */
    public static class DailyStat {
        private String date;
        private Integer count;
        private ActivityResponseModel.Status first_try;
        private ActivityResponseModel.Status second_try;
        private ActivityResponseModel.Status missed;

        /**
         * The date parsed with the server day format, or null when it does not parse.
         */
        public Date getFormattedDate() {
            try {
                return GenericUtils.server_date_format.parse(date);
            } catch (ParseException | NullPointerException e) {
                return null;
            }
        }

        public Integer getCount() {
            return count;
        }

        public ActivityResponseModel.Status getFirst_try() {
            return first_try;
        }

        public ActivityResponseModel.Status getSecond_try() {
            return second_try;
        }

        public ActivityResponseModel.Status getMissed() {
            return missed;
        }
    }
}
