package eu.jalvirix.hiengage.beretta.network.kpi;

/**
 * Body of the overall performance KPI: clays, average, hit and miss percentages and counts. current and previous are the two periods compared. cached is set to true when the body was
 * replayed from the request cache.
 */
public class KpiOverallPerformanceResponseModel {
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
                public Integer targets_number;
                public Float avg;
                public Float hit_percentage;
                public Float second_hit_percentage;
                public Float lost_percentage;
                public Integer lost_number;
                public Integer no_config_number;
            }
        }
    }
}
