package eu.jalvirix.hiengage.beretta.network;

import java.util.List;

/**
 * Body of api/shooter/schemaLocations: the schemes of a discipline and the shooting grounds where
 * each one can be shot. cached is set to true when the body was replayed from the request cache.
 */
public class SchemaLocationsResponseModel {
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
        private List<SchemaLocation> schemaLocations;

        public List<SchemaLocation> getSchemaLocations() {
            return schemaLocations;
        }
    }

    /**
     * One scheme: its number, name and short key, and the shooting grounds that have it.
     */
    public static class SchemaLocation {
        private Integer schema;
        private String schemaName;
        private String schemaKey;
        private List<TavInfo> locations;

        public Integer getSchema() {
            return schema;
        }

        public String getSchemaName() {
            return schemaName;
        }

        public String getSchemaKey() {
            return schemaKey;
        }

        public List<TavInfo> getLocations() {
            return locations;
        }
    }

    /**
     * A shooting ground where a scheme can be shot.
     */
    public static class TavInfo {
        private Long id;
        private String name;
        private String city;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }
    }
}
