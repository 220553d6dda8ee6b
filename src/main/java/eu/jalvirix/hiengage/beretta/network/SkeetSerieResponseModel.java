/*
 * Holds a skeet series reply: the top level carries the error text, the Response and the cached
 * flag. Response repeats every field of TrapSerieResponseModel.Response and adds skeet_tot_stat.
 * The two reply types share no base class, so a field added to one has to be added to the other by
 * hand.
 */
package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.models.PullResponseModel;
import eu.jalvirix.hiengage.beretta.models.ShootingDaySerie;
import eu.jalvirix.hiengage.beretta.models.ShootingSerieMeteo;
import eu.jalvirix.hiengage.beretta.models.StatusStat;
import eu.jalvirix.hiengage.beretta.models.TotStat;

import java.util.ArrayList;
import java.util.Map;

/**
 * Body of api/shooter/data/serieWithRepetitions for a skeet series: as for trap, plus the skeet
 * totals by shot kind. cached is set to true when the body was replayed from the request cache.
 */
public class SkeetSerieResponseModel {
    public String error;
    public Response response;
    /**
     * Starts false on every new instance.
     */
    public boolean cached = false;

    public String getError() {
        return error;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        public Long id;
        public String createdAt;
        public Integer shootingSpecialtyModeId;
        public ShootingDaySerie.ShootingSerieType shootingSerieType;
        public ShootingDaySerie.ShootingSerieField shootingSerieField;
        public ShootingDaySerie.ShootingSerieCompetition shootingSerieCompetition;
        public ShootingDaySerie.ShootingSerieCategory shootingSerieCategory;
        public ShootingDaySerie.ShootingSerieSpecialty shootingSerieSpecialty;
        public ShootingSerieMeteo shootingSerieMeteo;
        /**
         * Keys are strings, so ordering by pull number needs parsing: as text, "10" sorts before
         * "2".
         */
        public Map<String, PullResponseModel> pulls;
        public TotStat tot_stat;
        public ArrayList<StatusStat> shots_stat;
        /**
         * Uses the equipment type of SerieResponseModel, the same one the trap reply uses.
         */
        public SerieResponseModel.EquipmentSetup equipment_setup;
        public SkeetTotStat skeet_tot_stat;

        /**
         * Only the statistics fields have getters; id, createdAt and the series details are read
         * straight from the public fields.
         */
        public TotStat getTot_stat() {
            return tot_stat;
        }

        public ArrayList<StatusStat> getShots_stat() {
            return shots_stat;
        }

        public SerieResponseModel.EquipmentSetup getEquipment_setup() {
            return equipment_setup;
        }

        public SkeetTotStat getSkeet_tot_stat() {
            return skeet_tot_stat;
        }
    }

    /**
     * Skeet totals of the series for first-shot hits, misses and all clays, already formatted by
     * the server as text.
     */
    public static class SkeetTotStat {
        private SkeetTotStatValue first_try;
        private SkeetTotStatValue missed;
        private SkeetTotStatValue total;

        public SkeetTotStatValue getFirst_try() {
            return first_try;
        }

        public SkeetTotStatValue getMissed() {
            return missed;
        }

        public SkeetTotStatValue getTotal() {
            return total;
        }
    }

    /**
     * Each of single, double1, double2 and count is kept as the server's text, and a value never
     * set stays null rather than zero, so callers must check before parsing.
     */
    public static class SkeetTotStatValue {
        private String single;
        private String double1;
        private String double2;
        private String count;

        public String getSingle() {
            return single;
        }

        public String getDouble1() {
            return double1;
        }

        public String getDouble2() {
            return double2;
        }

        public String getCount() {
            return count;
        }
    }
}
