// Stand-in for the app's REST backend, for tests and local runs: the fixed configuration set the
// app downloads (shooting zones and fields, schemes, specialty modes, weather codes, machine
// set-ups, equipment brands, categories, issue types, stores, levels and achievements).
// This is configuration data, not recorded shooting data.
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.Util.list;
import static stub.backend.Util.m;

final class Config {
    private Config() {
    }

    static final String[] SPECIALTIES = {"", "trap", "skeet", "universal_trap"};
    static final String[] COMPETITIONS = {"default", "training", "competition"};
    static final String[] DIRECTIONS = {"left", "center", "right"};

    /** Shooting zones (TAV): id, name, city, number of fields. */
    static final Object[][] ZONES = {
            {1L, "Lake Range", "Brescia", 4},
            {2L, "Hill Shooting Club", "Bergamo", 3},
            {3L, "Plain Skeet Club", "Verona", 2},
    };

    static String specialty(int id) {
        return id > 0 && id < SPECIALTIES.length ? SPECIALTIES[id] : "";
    }

    static int specialtyId(String name) {
        for (int i = 1; i < SPECIALTIES.length; i++) {
            if (SPECIALTIES[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return 0;
    }

    static Object[] zone(Long id) {
        for (Object[] z : ZONES) {
            if (z[0].equals(id)) {
                return z;
            }
        }
        return null;
    }

    static List<Object> fields(Object[] zone) {
        List<Object> fields = new ArrayList<>();
        for (int f = 1; f <= (Integer) zone[3]; f++) {
            fields.add(m("id", (Long) zone[0] * 100 + f, "name", String.valueOf(f), "fieldNumber", f));
        }
        return fields;
    }

    /** A zone as SerieConfigurationModel.Zone reads it (fields under userShootingZone). */
    static Map<String, Object> zoneJson(Object[] z) {
        return m("id", z[0], "name", z[1], "city", z[2],
                "userShootingZone", m("id", z[0], "shootingZoneField", fields(z)));
    }

    // ---- specialty modes --------------------------------------------------------------------

    /** A skeet round of 25 clays over 8 stations: "station:type[+type]" per pull. */
    static final String SKEET_ROUND = "1:high1,1:high2+low1,2:high1,2:low1,2:high2+low1,3:high1,3:low1,3:high2+low1,"
            + "4:high1,4:low1,5:high1,5:low1,5:low2+high1,6:high1,6:low1,6:low2+high1,7:low1+high1,8:high1,8:low1";
    /** A final of 10 doubles; the odd variant has pull 4 thrown low first. */
    static final String SKEET_FINAL_EVEN = "1:high2+low1,2:high2+low1,3:high2+low1,4:high2+low1,5:low2+high1,"
            + "6:low2+high1,7:low1+high1,8:high2+low1,4:low2+high1,4:high2+low1";
    static final String SKEET_PLAYOFF = "3:high2+low1,4:high2+low1,5:low2+high1";

    static final class Mode {
        final int id;
        final String code;
        final int specialtyId;
        /** Per pull: platform and clay types. */
        final List<Integer> platforms = new ArrayList<>();
        final List<String[]> clays = new ArrayList<>();

        Mode(int id, String code, int specialtyId) {
            this.id = id;
            this.code = code;
            this.specialtyId = specialtyId;
        }
    }

    static final Map<Integer, Mode> MODES = new LinkedHashMap<>();

    static {
        for (int k = 1; k <= 5; k++) {
            MODES.put(k, trapMode(k, "TR_shooter_" + k, 1, k));
            MODES.put(5 + k, trapMode(5 + k, "UT_shooter_" + k, 3, k));
        }
        String[][] skeet = {{"SK_code_1", SKEET_ROUND}, {"SK_code_4", SKEET_ROUND}, {"SK_code_25", SKEET_ROUND},
                {"SK_code_14_playoff", SKEET_PLAYOFF}, {"SK_code_14_final_20", SKEET_FINAL_EVEN},
                {"SK_code_14_final_10_odd", SKEET_FINAL_EVEN.replaceFirst("4:high2\\+low1", "4:low2+high1")},
                {"SK_code_14_final_10_even", SKEET_FINAL_EVEN}, {"SK_code_14_final_playoff", SKEET_PLAYOFF}};
        for (int i = 0; i < skeet.length; i++) {
            Mode mode = new Mode(11 + i, skeet[i][0], 2);
            for (String pull : skeet[i][1].split(",")) {
                String[] parts = pull.split(":");
                int station = Integer.parseInt(parts[0]);
                mode.clays.add(parts[1].split("\\+"));
                // The app numbers station 4's doubles as platform 8 and station 8 as platform 9.
                mode.platforms.add(station == 8 ? 9 : station == 4 && parts[1].contains("+") ? 8 : station);
            }
            MODES.put(mode.id, mode);
        }
    }

    /** Trap and universal trap: 25 single pulls, moving one platform after each shot. */
    private static Mode trapMode(int id, String code, int specialtyId, int start) {
        Mode mode = new Mode(id, code, specialtyId);
        for (int i = 0; i < 25; i++) {
            mode.platforms.add((start - 1 + i) % 5 + 1);
            mode.clays.add(new String[]{"not_defined"});
        }
        return mode;
    }

    static Mode modeByCode(String code) {
        for (Mode mode : MODES.values()) {
            if (mode.code.equals(code)) {
                return mode;
            }
        }
        return null;
    }

    static Map<String, Object> modeJson(Mode mode) {
        Map<String, Object> pulls = new LinkedHashMap<>();
        for (int p = 0; p < mode.platforms.size(); p++) {
            Map<String, Object> clays = new LinkedHashMap<>();
            String[] types = mode.clays.get(p);
            for (int c = 0; c < types.length; c++) {
                clays.put(String.valueOf(c + 1), m("number", c + 1, "type", types[c]));
            }
            pulls.put(String.valueOf(p + 1), m("platform", mode.platforms.get(p),
                    "pullType", types.length == 2 ? "double" : "single", "clays", clays));
        }
        return m("id", mode.id, "shootingSpecialtyModeCode", mode.code, "shootingSerieSpecialtyId", mode.specialtyId,
                "modeDescription", m("pulls", pulls));
    }

    // ---- machine set-ups (trap and universal trap) -------------------------------------------

    /**
     * The machine set-up of a scheme: for a platform (or universal-trap machine) and a direction,
     * the horizontal angle in degrees, the height at 10 m in metres and the throw length in metres.
     */
    static final class Machine {
        final int id, specialtyId, schema, platform, degree;
        final String direction;
        final double height;
        final int length;

        Machine(int specialtyId, int schema, int platform, int dir) {
            this.specialtyId = specialtyId;
            this.schema = schema;
            this.platform = platform;
            this.direction = DIRECTIONS[dir];
            this.id = specialtyId * 10000 + schema * 100 + platform * 10 + dir + 1;
            int spread = (schema * 7 + platform * 5 + specialtyId) % 6;
            this.degree = dir == 0 ? -(10 + spread * 5) : dir == 2 ? 10 + ((schema * 5 + platform * 7) % 6) * 5
                    : ((schema * 3 + platform) % 3 - 1) * 5;
            this.height = 1.5 + ((schema + 2 * platform + dir) % 5) * 0.5;
            this.length = 70 + ((schema * 2 + platform + dir) % 4) * 2;
        }

        /** The KPI tile this set-up belongs to, e.g. left_high_10_25 or central_low. */
        String kpiKey() {
            String h = height >= 2.5 ? "high" : "low";
            if ("center".equals(direction)) {
                return "central_" + h;
            }
            return direction + "_" + h + (Math.abs(degree) >= 30 ? "_30_35" : "_10_25");
        }

        Map<String, Object> json() {
            return m("direction", direction, "degrees", String.valueOf(degree), "height", String.valueOf(height),
                    "length", String.valueOf(length), "platform", platform);
        }
    }

    static final int SCHEMES = 10;

    static Machine machine(int specialtyId, int schema, int platform, String direction) {
        int dir = direction == null ? -1 : list(DIRECTIONS).indexOf(direction);
        if (dir < 0 || schema < 1 || platform < 1) {
            return null;
        }
        return new Machine(specialtyId == 3 ? 3 : 1, schema, platform, dir);
    }

    static Machine machineById(int id) {
        int spec = id / 10000, schema = id / 100 % 100, platform = id / 10 % 10, dir = id % 10 - 1;
        return (spec == 1 || spec == 3) && dir >= 0 && dir < 3 && schema >= 1 && schema <= SCHEMES
                && platform >= 1 && platform <= 5 ? new Machine(spec, schema, platform, dir) : null;
    }

    static List<Machine> machines(int specialtyId) {
        List<Machine> all = new ArrayList<>();
        for (int s = 1; s <= SCHEMES; s++) {
            for (int p = 1; p <= 5; p++) {
                for (int d = 0; d < 3; d++) {
                    all.add(new Machine(specialtyId == 3 ? 3 : 1, s, p, d));
                }
            }
        }
        return all;
    }

    /**
     * Points of a clay's flight, every 0.1 s up to timeLimit: x lateral, y forward, z height (m).
     * A simple drag-slowed throw aimed by the machine's angle and height.
     */
    static Map<String, Object> trajectory(Machine mc, double timeLimit) {
        Map<String, Object> points = new LinkedHashMap<>();
        for (int i = 0; i * 0.1 <= timeLimit + 1e-9; i++) {
            double t = i * 0.1;
            points.put(String.format(java.util.Locale.US, "%.2f", t), point(mc, t));
        }
        return points;
    }

    static Map<String, Object> point(Machine mc, double t) {
        double d = mc.length * (1 - Math.exp(-t / 1.6)) / (1 - Math.exp(-4.0 / 1.6));
        double rad = Math.toRadians(mc.degree);
        double z = 1.0 + d * (mc.height - 1.0) / 10 - 0.0006 * d * d;
        return m("x", Math.round(d * Math.sin(rad) * 100) / 100.0, "y", Util.round1(d * Math.cos(rad)),
                "z", Math.round(Math.max(0, z) * 100) / 100.0);
    }

    // ---- other lists ------------------------------------------------------------------------

    static final String[] CATEGORIES = {"Excellence", "First", "Second", "Third", "Junior", "Veteran", "Lady"};
    static final String[] ISSUE_TYPES = {"Machine not throwing", "Broken clays", "Wrong trajectory",
            "Shots not detected", "Other"};
    /** Store locator: id, name, city, country, latitude, longitude. */
    static final String[][] STORES = {
            {"1", "Range Shop North", "Brescia", "Italy", "45.5416", "10.2118"},
            {"2", "Clay Sports Centre", "Bergamo", "Italy", "45.6983", "9.6773"},
            {"3", "Outdoor Gear Verona", "Verona", "Italy", "45.4384", "10.9916"},
    };

    /** Per equipment type: brands, then "list=option|option" for its type-specific lists. */
    private static final String[][] EQUIPMENT = {
            {"rifle", "Arcadia Arms|Valley Guns|Nordic Shot", "caliber=12|20|28", "scopes=Fixed|Interchangeable",
                    "grips=Pistol|English|Semi-pistol", "barrel_bottlenecks=Cylinder|1/4|1/2|3/4|Full"},
            {"ammo", "Pointer Shells|Redline Ammo", "ammo_weights=24 g|28 g"},
            {"glasses", "ClearSight|Eagle Optics", "lens=Yellow|Orange|Clear|Smoke"},
            {"ear", "QuietPro|SoundGuard", "ear_phones_types=In-ear|Over-ear", "ear_phones_techs=Passive|Electronic",
                    "ear_phones_connectivities=None|Bluetooth"},
            {"wearable", "PulseBand|FitRange", "wearable_functions=Heart rate|Steps|Sleep"},
            {"shoes", "TrailStep|RangeWalker", "shoes_types=Boots|Sneakers"},
            {"gilet", "VestPro|ShotWear"},
    };

    /** Equipment option lists of a type (brands, models and the type-specific lists); ids are stable. */
    static Map<String, Object> equipmentConfiguration(String type) {
        Map<String, Object> c = new LinkedHashMap<>();
        for (String key : new String[]{"brands", "models", "caliber", "scopes", "grips", "barrel_bottlenecks", "ammo_weights",
                "lens", "ear_phones_types", "ear_phones_techs", "ear_phones_connectivities", "wearable_functions", "shoes_types"}) {
            c.put(key, new ArrayList<>());
        }
        for (int t = 0; t < EQUIPMENT.length; t++) {
            if (!EQUIPMENT[t][0].equals(type)) {
                continue;
            }
            String[] brands = EQUIPMENT[t][1].split("\\|");
            List<Object> brandList = new ArrayList<>(), models = new ArrayList<>();
            for (int i = 0; i < brands.length; i++) {
                long brandId = (t + 1) * 100L + i + 1;
                brandList.add(m("id", brandId, "name", brands[i]));
                for (int k = 1; k <= 2; k++) {
                    models.add(m("id", brandId * 10 + k, "name", brands[i].split(" ")[0] + " M" + k,
                            "equipmentBrandId", brandId, "equipment_brand_id", brandId));
                }
            }
            c.put("brands", brandList);
            c.put("models", models);
            for (int l = 2; l < EQUIPMENT[t].length; l++) {
                String[] kv = EQUIPMENT[t][l].split("=");
                String[] names = kv[1].split("\\|");
                List<Object> options = new ArrayList<>();
                for (int i = 0; i < names.length; i++) {
                    options.add(m("id", (t + 1) * 1000L + l * 100 + i + 1, "name", names[i]));
                }
                c.put(kv[0], options);
            }
        }
        return c;
    }

    /** Levels by points: name and the points needed. */
    static final Object[][] LEVELS = {{1, "Rookie", 0}, {2, "Shooter", 500}, {3, "Marksman", 2000}, {4, "Champion", 6000}};

    /** Achievements: code, name, description. Whether one is reached is derived from the series. */
    static final String[][] ACHIEVEMENTS = {
            {"first_serie", "First series", "Shoot your first recorded series"},
            {"clays_100", "100 clays", "Shoot 100 clays"},
            {"clays_500", "500 clays", "Shoot 500 clays"},
            {"hits_20", "Steady hand", "Hit at least 20 clays in one series"},
            {"perfect_serie", "Perfect series", "Hit every clay of a series"},
            {"all_rounder", "All-rounder", "Shoot series in two specialties"},
    };
}
