/*
 * Gson shape of the specialty-modes reply. Each SpecialtyMode carries a ModeDescription whose
 * pulls map holds a PullDescription per integer key. Each pull in turn maps integer keys to a
 * ClayDescription and records a platform and a pull type. A mode therefore reads as mode, then
 * pulls, then clays.
 */
package eu.jalvirix.hiengage.beretta.network;

import java.util.List;
import java.util.Map;

public class GetSpecialtyModesResponseModel {
    public boolean success;
    public List<SpecialtyMode> specialtyModes;
    public String error;
    public boolean cached = false;
    public class SpecialtyMode {
        public int id;
        public String shootingSpecialtyModeCode;
        public int shootingSerieSpecialtyId;
        public ModeDescription modeDescription;
    }

    public class ModeDescription {
        /**
         * Gson converts the JSON object's string keys to Integer, so a key such as "1" becomes 1,
         * and a non-numeric key makes the parse fail.
         */
        public Map<Integer, PullDescription> pulls;
    }

    public class PullDescription {
        public Map<Integer, ClayDescription> clays;
        public Integer platform;
        public String pullType;
    }

    public class ClayDescription {
        public Integer number;
        public String type;
    }

    public String getError() {
        return error;
    }

}
