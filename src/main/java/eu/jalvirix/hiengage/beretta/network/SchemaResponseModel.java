/*
 * Holds the per-platform statistics of one discipline, reached through response.specialty. That
 * gives the platform's overall figures and a Schemas block, and every entry uses the same
 * SinglePlatform type as the activity body. The ten schemes are separate fields rather than a
 * list, so a caller picks one by number through getSchema1 to getSchema10, and any of them may be
 * null.
 */
package eu.jalvirix.hiengage.beretta.network;

/**
 * Body of api/shooter/data/specialty/platform: the statistics of one platform overall and in each
 * of the ten schemes.
 */
public class SchemaResponseModel {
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
        private Specialty specialty;

        public Specialty getSpecialty() {
            return specialty;
        }
    }

    public static class Specialty {
        /**
         * Overall figures of the platform, in the same shape as each scheme entry, so the same
         * display code can show either.
         */
        private ActivityResponseModel.SinglePlatform platform;
        private Schemas schemas;

        public ActivityResponseModel.SinglePlatform getPlatform() {
            return platform;
        }

        public Schemas getSchemas() {
            return schemas;
        }
    }

    /**
     * Fields are named after scheme numbers, so code that maps a number to a scheme must switch
     * over the ten getters. Adding a scheme needs a new field and getter.
     */
    public static class Schemas {
        private ActivityResponseModel.SinglePlatform schema1;
        private ActivityResponseModel.SinglePlatform schema2;
        private ActivityResponseModel.SinglePlatform schema3;
        private ActivityResponseModel.SinglePlatform schema4;
        private ActivityResponseModel.SinglePlatform schema5;
        private ActivityResponseModel.SinglePlatform schema6;
        private ActivityResponseModel.SinglePlatform schema7;
        private ActivityResponseModel.SinglePlatform schema8;
        private ActivityResponseModel.SinglePlatform schema9;
        private ActivityResponseModel.SinglePlatform schema10;

        /**
         * Scheme numbers start at 1; there is no schema0.
         */
        public ActivityResponseModel.SinglePlatform getSchema1() {
            return schema1;
        }

        public ActivityResponseModel.SinglePlatform getSchema2() {
            return schema2;
        }

        public ActivityResponseModel.SinglePlatform getSchema3() {
            return schema3;
        }

        public ActivityResponseModel.SinglePlatform getSchema4() {
            return schema4;
        }

        public ActivityResponseModel.SinglePlatform getSchema5() {
            return schema5;
        }

        public ActivityResponseModel.SinglePlatform getSchema6() {
            return schema6;
        }

        public ActivityResponseModel.SinglePlatform getSchema7() {
            return schema7;
        }

        public ActivityResponseModel.SinglePlatform getSchema8() {
            return schema8;
        }

        public ActivityResponseModel.SinglePlatform getSchema9() {
            return schema9;
        }

        public ActivityResponseModel.SinglePlatform getSchema10() {
            return schema10;
        }
    }
}
