package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.models.PullResponseModel;
import eu.jalvirix.hiengage.beretta.models.ShootingDaySerie;
import eu.jalvirix.hiengage.beretta.models.ShootingSerieMeteo;
import eu.jalvirix.hiengage.beretta.models.StatusStat;
import eu.jalvirix.hiengage.beretta.models.TotStat;

import java.util.ArrayList;
import java.util.Map;

/**
 * Body of api/shooter/data/serieWithRepetitions for a trap series: the series with its pulls by
 * number, the totals, the statistics per result and the equipment used. createdAt is the server's
 * UTC timestamp text. cached is set to true when the body was replayed from the request cache.
 */
public class TrapSerieResponseModel {
    public String error;
    public Response response;
    public boolean cached = false;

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
        public Map<String, PullResponseModel> pulls;
        public TotStat tot_stat;
        public ArrayList<StatusStat> shots_stat;
        public SerieResponseModel.EquipmentSetup equipment_setup;

        public TotStat getTot_stat() {
            return tot_stat;
        }

        public ArrayList<StatusStat> getShots_stat() {
            return shots_stat;
        }

        public SerieResponseModel.EquipmentSetup getEquipment_setup() {
            return equipment_setup;
        }
    }
}
