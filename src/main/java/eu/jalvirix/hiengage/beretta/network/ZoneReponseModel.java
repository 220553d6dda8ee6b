/*
 * Wraps a page of zones under response.zones, using the Zone type of SerieConfigurationModel,
 * beside the error text and a cached flag that stays false unless set.
 */
package eu.jalvirix.hiengage.beretta.network;

import java.util.List;

/**
 * Body of api/shooter/data/zone/list: one page of the user's shooting grounds.
 */
public class ZoneReponseModel {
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
        private List<SerieConfigurationModel.Zone> zones;

        public List<SerieConfigurationModel.Zone> getZones() {
            return zones;
        }
    }
}
