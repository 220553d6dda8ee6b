package eu.jalvirix.hiengage.beretta.network;

import java.util.List;

/**
 * Body of api/shooter/serie/configuration: the lists offered when a series is created or edited
 * (shooting grounds, schemes, weather codes, disciplines and competition types).
 */
public class SerieConfigurationModel {
    private Boolean success;
    private Configuration configurations;

    public Boolean isSuccess() {
        return success;
    }

    public Configuration getConfigurations() {
        return configurations;
    }

    public static class Configuration {
        private List<Zone> zones;
        private List<Zone> realZones;
        private List<Info> schemes;
        private List<WeatherCode> weather_codes;
        private List<Info> specialties;
        private List<Info> competitions;

        /**
         * All the shooting grounds of the user, including the ones the user added by name.
         */
        public List<Zone> getZones() {
            return zones;
        }

        /**
         * The shooting grounds registered on the server, with their fields.
         */
        public List<Zone> getRealZones() {
            return realZones;
        }

        public List<Info> getSchemes() {
            return schemes;
        }

        public List<WeatherCode> getWeather_codes() {
            return weather_codes;
        }

        public List<Info> getSpecialties() {
            return specialties;
        }

        public List<Info> getCompetitions() {
            return competitions;
        }
    }

    /**
     * A named item with an id (a scheme, a discipline, a competition type or a field). The screens
     * use id -1 for their hint entries.
     */
    public static class Info {
        private Long id;
        private String name;

        public Info(String name, Long id) {
            this.name = name;
            this.id = id;
        }

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A shooting ground of the user. userShootingZone links it to a registered ground and its
     * fields. The screens use id -1 for their hint entries and a null id for a ground not yet
     * saved. Shown by name in spinners.
     */
    public static class Zone {
        private Long id;
        private String name;
        private UserShootingZone userShootingZone;

        public Zone(String name, Long id) {
            this.name = name;
            this.id = id;
        }

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public UserShootingZone getUserShootingZone() {
            return userShootingZone;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static class UserShootingZone {
        private Long id;
        private List<Info> shootingZoneField;

        public Long getId() {
            return id;
        }

        public List<Info> getShootingZoneField() {
            return shootingZoneField;
        }
    }

    /**
     * A weather condition: the server code and its name. The screens use code -1 for the hint.
     */
    public static class WeatherCode {
        private String name;
        private Integer code;

        public WeatherCode(String name, Integer code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public Integer getCode() {
            return code;
        }
    }

    /**
     * A skeet mode as shown in the mode spinner: the label and the mode code. Shown by name in
     * spinners.
     */
    public static class ModeCode {
        private String name;
        private String code;

        public ModeCode(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
