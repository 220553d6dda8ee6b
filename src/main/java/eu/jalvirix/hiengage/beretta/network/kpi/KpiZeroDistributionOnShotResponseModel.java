package eu.jalvirix.hiengage.beretta.network.kpi;

import java.util.List;

/**
 * Body of the KPI of the misses by shot number (1 to 25). current and previous are the two periods compared. cached is set to true when the body was
 * replayed from the request cache.
 */
public class KpiZeroDistributionOnShotResponseModel {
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
        public KpiPeriod current;
        public KpiPeriod previous;

        public static class KpiPeriod {
            public KpiDateRange date_range;
            public KpiData kpi_data;

            public static class KpiData {
                public Integer lost_number;
                public List<KpiAttemptResponseModel> attempts;
            }
        }
    }
}
