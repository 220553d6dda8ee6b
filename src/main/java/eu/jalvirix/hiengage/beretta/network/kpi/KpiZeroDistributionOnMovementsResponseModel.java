package eu.jalvirix.hiengage.beretta.network.kpi;

import java.util.Map;

/**
 * Body of the KPI of the misses by fundamental movement, keyed as the server names the movements. current and previous are the two periods compared. cached is set to true when the body was
 * replayed from the request cache.
 */
public class KpiZeroDistributionOnMovementsResponseModel {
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
                public Map<String, KpiFundamentalsResponseModel> fundamental;

                /**
                 * Misses of one movement, with its direction, degree and height labels and the
                 * number of clay configurations it covers.
                 */
                public static class KpiFundamentalsResponseModel {
                    public Float lost_percentage;
                    public String direction;
                    public String degree_label;
                    public String height_label;
                    public Integer config_count;
                }
            }
        }
    }
}
