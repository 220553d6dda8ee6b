package eu.jalvirix.hiengage.beretta.network;

import java.util.List;

/**
 * Body of api/trainer/trainedv2: one page of the shooters a trainer follows. cached is set to true
 * when the body was replayed from the request cache.
 */
public class TrainedListResponseModel {
    private Boolean success;
    private Response response;
    public boolean cached = false;

    public Boolean isSuccess() {
        return success;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private List<TrainedShooter> shooters;

        public List<TrainedShooter> getShooters() {
            return shooters;
        }
    }

    /** A followed shooter, with the same fields as a trainer of the team list. */
    public static class TrainedShooter extends TrainerListResponseModel.Trainer {
    }
}
