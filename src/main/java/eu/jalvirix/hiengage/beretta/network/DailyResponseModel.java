/*
 * Holds the day body as public fields: an error string, the list of ShootingDay sessions, and a
 * cached flag that starts false and has no getter.
 */
package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.models.ShootingDay;

import java.util.List;

/**
 * Body of api/shooter/data/dayWithRepetitions: the sessions of one day.
 */
public class DailyResponseModel {
    public String error;
    public List<ShootingDay> response;
    public boolean cached = false;

    public String getError() {
        return error;
    }

    public List<ShootingDay> getResponse() {
        return response;
    }
}
