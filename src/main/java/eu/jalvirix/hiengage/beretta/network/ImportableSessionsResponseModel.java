package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.models.ShootingSerieShot;

import java.util.Date;
import java.util.List;

/**
 * Body of api/shooter/serie/import/monthly: the sessions of a month that can be imported, by day.
 * cached is set to true when the body was replayed from the request cache.
 */
public class ImportableSessionsResponseModel {
    public String error;
    public boolean success;
    public List<Day> days;
    public Integer totalSessionsCount;
    public boolean cached = false;

    public static class Day {
        public List<Session> sessions;
    }

    /**
     * One importable session: its progressive id, time, competition, result, field, shooting
     * ground, discipline, shots and mode, whether it was already imported, and the shooter's index
     * in it.
     */
    public static class Session {
        public Long gestGareProgressiveId;
        public Date time;
        public String competition;
        public int result;
        public int field;
        public String zone;
        public String specialty;
        public List<ShootingSerieShot> shots;
        public Integer specialtyModeId;
        public boolean imported;
        public Integer shooterIndex;
    }
}
