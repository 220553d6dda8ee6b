package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.models.ShotType;

import java.util.List;

/**
 * Body of api/shooter/shootingConfigurations: every clay configuration of a discipline, by scheme,
 * platform and direction. cached is set to true when the body was replayed from the request
 * cache.
 */
public class ShootingConfigurationsResponseModel {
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
        private List<ShootingConfiguration> configurations;

        public List<ShootingConfiguration> getConfigurations() {
            return configurations;
        }
    }

    /**
     * One clay configuration: where it is thrown (scheme, platform, direction) and its trajectory
     * values as the server's text.
     */
    public static class ShootingConfiguration {
        private Integer id;
        private Integer schema;
        private Integer platform;
        private ShotTypeModel shotType;
        private String degree;
        private String height;
        private String length;

        public Integer getId() {
            return id;
        }

        public ShotTypeModel getShotType() {
            return shotType;
        }

        public String getDegree() {
            return degree;
        }

        public String getHeight() {
            return height;
        }

        public String getLength() {
            return length;
        }

        /**
         * The key the configuration is looked up by: scheme, platform and direction name.
         */
        public ShootingConfigurationKey getShootingConfigurationKey() {
            return new ShootingConfigurationKey(schema, platform,
                    shotType != null && shotType.getShotType() != null ? shotType.getShotType().getName() : null);
        }
    }

    public static class ShotTypeModel {
        private ShotType shotType;

        public ShotType getShotType() {
            return shotType;
        }
    }

    /**
     * Scheme number, platform number and direction name ("left", "center", "right"). Keys built
     * separately are equal when all three values are.
     */
    public static class ShootingConfigurationKey {
        private final Integer schema;
        private final Integer platform;
        private final String direction;

        public ShootingConfigurationKey(Integer schema, Integer platform, String direction) {
            this.schema = schema;
            this.platform = platform;
            this.direction = direction;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ShootingConfigurationKey)) return false;
            ShootingConfigurationKey that = (ShootingConfigurationKey) o;
            return (schema != null ? schema.equals(that.schema) : that.schema == null)
                    && (platform != null ? platform.equals(that.platform) : that.platform == null)
                    && (direction != null ? direction.equals(that.direction) : that.direction == null);
        }

        @Override
        public int hashCode() {
            int result = schema != null ? schema.hashCode() : 0;
            result = 31 * result + (platform != null ? platform.hashCode() : 0);
            result = 31 * result + (direction != null ? direction.hashCode() : 0);
            return result;
        }
    }
}
