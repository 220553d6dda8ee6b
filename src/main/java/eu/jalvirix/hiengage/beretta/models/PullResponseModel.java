/*
 * Mirrors a nested pull response as public fields: attempts keyed by string hold clays keyed by
 * string, and those hold shots keyed by string. Each backup object carries a second copy of one
 * parent field: attempt type, direction or shot result.
 */
package eu.jalvirix.hiengage.beretta.models;

import java.io.Serializable;
import java.util.Map;

public class PullResponseModel implements Serializable {
    public Map<String, AttemptResponseModel> attempts;

    /**
     * These inner classes are not static, so each instance needs an enclosing outer instance.
     */
    public class AttemptResponseModel implements Serializable {
        public Float callTime;
        public String attemptType;
        public Integer platform;
        public AttemptBackup backup;
        public Map<String, ClayResponseModel> clays;

        public class AttemptBackup implements Serializable {
            public String attemptType;
        }
    }

    public class ClayResponseModel implements Serializable {
        public Integer id;
        public String direction;
        public ClayBackup backup;
        public Integer machineNumber;
        public Map<String, ShotResponseModel> shots;

        public class ClayBackup implements Serializable {
            public String direction;
        }
    }

    public class ShotResponseModel implements Serializable {
        public Float hitTime;
        public Integer result;
        public ShotBackup backup;
        public Integer reliability;

        public class ShotBackup implements Serializable {
            public Integer result;
        }
    }
}
