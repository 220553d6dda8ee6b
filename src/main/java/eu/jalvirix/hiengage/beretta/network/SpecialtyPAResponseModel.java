package eu.jalvirix.hiengage.beretta.network;

/**
 * Body of api/shooter/performanceAssistant/specialty: the performance assistant block of one
 * discipline. cached is set to true when the body was replayed from the request cache.
 */
public class SpecialtyPAResponseModel {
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

        public ActivityResponseModel.DisciplineResponseModel getSpecialty() {
            return specialty;
        }
    }
}
