// Stand-in for the app's REST backend, for tests and local runs: the in-memory data the stand-in
// keeps (users, tokens, what the app sends per user, and the series a shooting device recorded),
// plus the loader of the seed file.
//
// Seed format (JSON, every key optional):
// {
//   "tags":  [{"nfc_code": "04A1B2", "security_code": "1234"}],      physical tags that exist
//   "users": [{
//     "email": "anna@example.com", "mobilePhoneNumber": "+393331112222", "password": "secret1",
//     "name": "Anna", "surname": "Rossi", "trainer": false,
//     "confirmed": true,                                              false: not confirmed, sign-in refused
//     "trainers": ["coach@example.com"],                              trainers (by email) of this user
//     "days": [{"date": "2024-05-10", "zone": 1, "series": [{
//         "time": "10:15", "specialty": "trap|skeet|universal_trap", "competition": "training|competition",
//         "schema": 3, "startPlatform": 1, "mode": "SK_code_1", "field": 2, "category": "iot_made",
//         "weather": 800, "temperature": 21.5, "humidity": 55,
//         "clays": "1L 2C 0R n/1L ..." }]}],
//     "importable": [{"card": "GG1", "progressive_id": 7, "date": "2024-05-20T09:30", "specialty": "trap",
//         "competition": "competition", "zone": "Lake Range", "field": 1, "shooterIndex": 2, "clays": "..."}]
//   }]
// }
// "clays" holds one token per clay, separated by spaces. A token is one or more attempts joined by
// "/"; an attempt is an optional kind (n = no target, r = repetition; none = valid), the result
// (1 = hit with the first shot, 2 = hit with the second shot, 0 = missed) and, for trap and
// universal trap, the machine direction (L, C, R; default taken from the clay's position).
// Trap and universal trap use 25 single pulls starting from "startPlatform"; skeet follows the
// pulls of "mode" (default SK_code_1), one token per clay. Shot times are derived from the clay.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.backend.Util.str;

final class Store {

    static final class User {
        long id;
        String email, mobile, password;
        boolean trainer, marketing, profiling, unconfirmed;
        /** Profile fields as the app sent them (Shooter's keys). */
        JsonObject profile = new JsonObject();
        String imageFile, discountCode, pendingMobile, associateCode;
        Map<String, Object> settings = new LinkedHashMap<>();
        List<Map<String, Object>> featuresStatus = new ArrayList<>();
        Map<String, Boolean> privacy = new HashMap<>();
        Map<Long, Map<String, Boolean>> zonePrivacy = new HashMap<>();
        Set<Long> trainers = new LinkedHashSet<>(), trained = new LinkedHashSet<>();
        List<JsonObject> journals = new ArrayList<>(), equipment = new ArrayList<>(), zones = new ArrayList<>(),
                issues = new ArrayList<>(), importable = new ArrayList<>();
        List<Map<String, Object>> tags = new ArrayList<>();
        Set<String> sids = new LinkedHashSet<>();
    }

    /** One recorded (or hand-made, or imported) series. */
    static final class Serie {
        long id, userId;
        String day, time, specialty, competition = "training", category = "iot_made";
        Integer schema, field, weather;
        int modeId;
        Long zoneId, userZoneId;
        Double temperature, humidity;
        List<Pull> pulls = new ArrayList<>();
        /** Equipment chosen for this series, by type (rifle, ammo, glasses, lens). */
        Map<String, Long> equipment = new HashMap<>();
        /** The series as first recorded, for "reset original data". */
        transient Serie original;
    }

    static final class Pull {
        int number, platform;
        List<Attempt> attempts = new ArrayList<>();
    }

    static final class Attempt {
        int id;
        String type, origType;
        float callTime;
        List<Clay> clays = new ArrayList<>();
    }

    static final class Clay {
        int id, number;
        Integer machine;
        String direction, origDirection;
        /** 1 hit with the first shot, 2 hit with the second, 0 missed. */
        int result, origResult;
        float t1, t2;
        /** Shot reliability codes (3 OK, 0 KO). */
        int rel1 = 3, rel2 = 3, origRel1 = 3, origRel2 = 3;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> authTokens = new HashMap<>(), refreshTokens = new HashMap<>(), resetTokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>(), tagCodes = new HashMap<>();
    final List<Serie> series = new ArrayList<>();
    final List<JsonObject> notes = new ArrayList<>();
    /** Uploaded profile images by file name. */
    final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 1000;
    private int nextClayId = 1;

    synchronized long nextId() {
        return nextId++;
    }

    User byLogin(String login) {
        for (User u : users.values()) {
            if (login != null && (login.equalsIgnoreCase(u.email) || login.equals(u.mobile))) {
                return u;
            }
        }
        return null;
    }

    User newUser(String email, String mobile, String password) {
        User u = new User();
        u.id = users.size() + 1;
        u.email = email;
        u.mobile = mobile;
        u.password = password;
        u.profile.addProperty("id", u.id);
        u.profile.addProperty("email", email);
        u.profile.addProperty("mobilePhoneNumber", mobile);
        u.featuresStatus.add(Util.m("featureName", "gestGareImport", "status", Util.m("isEnabled", false)));
        users.put(u.id, u);
        return u;
    }

    List<Serie> seriesOf(long userId) {
        List<Serie> out = new ArrayList<>();
        for (Serie s : series) {
            if (s.userId == userId) {
                out.add(s);
            }
        }
        return out;
    }

    Serie serie(long id) {
        for (Serie s : series) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    /** {series, pull, attempt, clay} of a clay id, or null. */
    Object[] clay(int id) {
        for (Serie s : series) {
            for (Pull p : s.pulls) {
                for (Attempt a : p.attempts) {
                    for (Clay c : a.clays) {
                        if (c.id == id) {
                            return new Object[]{s, p, a, c};
                        }
                    }
                }
            }
        }
        return null;
    }

    // ---- seed -------------------------------------------------------------------------------

    void loadSeed(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        for (JsonElement e : array(root, "tags")) {
            tagCodes.put(str(e.getAsJsonObject(), "nfc_code"), str(e.getAsJsonObject(), "security_code"));
        }
        Map<User, JsonObject> seeds = new LinkedHashMap<>();
        for (JsonElement e : array(root, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "email"), str(o, "mobilePhoneNumber"), str(o, "password"));
            u.trainer = o.has("trainer") && o.get("trainer").getAsBoolean();
            u.unconfirmed = o.has("confirmed") && !o.get("confirmed").getAsBoolean();
            for (String k : new String[]{"name", "surname"}) {
                if (o.has(k)) {
                    u.profile.addProperty(k, str(o, k));
                }
            }
            seeds.put(u, o);
        }
        for (Map.Entry<User, JsonObject> entry : seeds.entrySet()) {
            User u = entry.getKey();
            for (JsonElement t : array(entry.getValue(), "trainers")) {
                User coach = byLogin(t.getAsString());
                if (coach != null) {
                    u.trainers.add(coach.id);
                    coach.trained.add(u.id);
                }
            }
            for (JsonElement d : array(entry.getValue(), "days")) {
                JsonObject day = d.getAsJsonObject();
                for (JsonElement s : array(day, "series")) {
                    JsonObject so = s.getAsJsonObject();
                    Serie serie = buildSerie(u.id, str(day, "date"), so, str(so, "clays"));
                    serie.zoneId = Util.lng(str(day, "zone"));
                    keep(serie);
                }
            }
            for (JsonElement i : array(entry.getValue(), "importable")) {
                JsonObject imp = i.getAsJsonObject().deepCopy();
                imp.addProperty("imported", false);
                u.importable.add(imp);
            }
        }
    }

    static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** Stores a new series and remembers its first state. */
    void keep(Serie s) {
        s.original = Util.GSON.fromJson(Util.GSON.toJson(s), Serie.class);
        series.add(s);
    }

    /** Builds a series from the seed notation (see the top of this file). */
    Serie buildSerie(long userId, String day, JsonObject o, String clays) {
        Serie s = new Serie();
        s.id = nextId();
        s.userId = userId;
        s.day = day;
        s.time = str(o, "time") == null ? "12:00" : str(o, "time");
        s.specialty = str(o, "specialty") == null ? "trap" : str(o, "specialty");
        if (str(o, "competition") != null) {
            s.competition = str(o, "competition");
        }
        if (str(o, "category") != null) {
            s.category = str(o, "category");
        }
        s.schema = Util.integer(str(o, "schema"));
        s.field = Util.integer(str(o, "field"));
        s.weather = Util.integer(str(o, "weather"));
        s.temperature = Util.dbl(str(o, "temperature"));
        s.humidity = Util.dbl(str(o, "humidity"));
        Config.Mode mode;
        if ("skeet".equals(s.specialty)) {
            mode = Config.modeByCode(str(o, "mode") == null ? "SK_code_1" : str(o, "mode"));
        } else {
            Integer start = Util.integer(str(o, "startPlatform"));
            mode = Config.modeByCode(("universal_trap".equals(s.specialty) ? "UT" : "TR") + "_shooter_"
                    + (start == null ? 1 : start));
        }
        s.modeId = mode.id;
        String[] tokens = clays == null || clays.trim().isEmpty() ? new String[0] : clays.trim().split("\\s+");
        int t = 0;
        for (int p = 0; p < mode.platforms.size() && t < tokens.length; p++) {
            Pull pull = new Pull();
            pull.number = p + 1;
            pull.platform = mode.platforms.get(p);
            String[] types = mode.clays.get(p);
            List<String[]> specs = new ArrayList<>();
            int attempts = 0;
            for (int c = 0; c < types.length && t < tokens.length; c++, t++) {
                specs.add(tokens[t].split("/"));
                attempts = Math.max(attempts, specs.get(c).length);
            }
            for (int a = 0; a < attempts; a++) {
                Attempt at = new Attempt();
                at.id = a + 1;
                at.type = "valid";
                for (String[] spec : specs) {
                    if (a < spec.length && spec[a].startsWith("n")) {
                        at.type = "noTarget";
                    } else if (a < spec.length && spec[a].startsWith("r")) {
                        at.type = "repetition";
                    }
                }
                at.origType = at.type;
                for (int c = 0; c < specs.size(); c++) {
                    String spec = specs.get(c)[Math.min(a, specs.get(c).length - 1)].replaceFirst("^[nr]", "");
                    at.clays.add(newClay(c + 1, pull.platform, spec, types[c], p));
                }
                at.callTime = (3 + at.clays.get(0).id % 5) / 10f;
                pull.attempts.add(at);
            }
            s.pulls.add(pull);
        }
        return s;
    }

    private Clay newClay(int number, int platform, String spec, String type, int position) {
        Clay c = new Clay();
        c.id = nextClayId++;
        c.number = number;
        c.result = spec.isEmpty() ? 0 : Math.max(0, Math.min(2, spec.charAt(0) - '0'));
        if ("not_defined".equals(type)) {
            String letter = spec.length() > 1 ? spec.substring(1, 2).toUpperCase() : "LCR".substring(position % 3, position % 3 + 1);
            c.direction = letter.equals("L") ? "left" : letter.equals("R") ? "right" : "center";
            c.machine = (platform - 1) * 3 + "LCR".indexOf(letter.charAt(0)) + 1;
        } else {
            c.direction = type;
        }
        c.origDirection = c.direction;
        c.origResult = c.result;
        c.t1 = 0.45f + (c.id * 37 % 30) / 100f;
        c.t2 = c.t1 + 0.35f + (c.id * 13 % 20) / 100f;
        return c;
    }
}
