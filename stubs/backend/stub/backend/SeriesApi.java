// Stand-in for the app's REST backend, for tests and local runs: the series endpoints. Answers
// about recorded shooting (days, specialties, platforms, series, performance assistant, shot
// analysis, trajectories, KPI) are derived from the stored series; edits change them; hand-made
// series and imported sessions add to them. Also the serie configuration and specialty modes.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.Util.fail;
import static stub.backend.Util.m;
import static stub.backend.Util.ok;
import static stub.backend.Util.str;
import static stub.backend.Util.wrap;

/**
 * Routes are registered on the given BackendStub in one pass by register, and all handlers read
 * and write the same Store, so the edit routes change Serie, Pull, Attempt and Clay objects in
 * place and the figure routes recompute from those objects on later requests. Most read routes
 * find the user through b.target and hand the request body to Stats.filter before grouping or
 * tallying shots. The edit routes check that the series belongs to r.user through own or ownClay
 * and answer with fail results, while serieOf throws a 404 ApiError instead. Hand-made and
 * imported series are built by Store.buildSerie from a seed object and a token string, then added
 * with Store.keep.
 */
final class SeriesApi {
    private static final String ST = "api/(shooter|trainer)/";

    private SeriesApi() {
    }

    static void register(BackendStub b) {
        Store st = b.store;

        // ---- configuration ----
        b.route("GET", "api/shooter/serie/configuration", true, r -> {
            List<Object> real = new ArrayList<>(), zones = new ArrayList<>();
            String[] schemes = new String[Config.SCHEMES];
            for (Object[] z : Config.ZONES) {
                real.add(Config.zoneJson(z));
            }
            zones.addAll(real);
            for (JsonObject z : r.user.zones) {
                zones.add(DataApi.userZone(z));
            }
            for (int s = 1; s <= Config.SCHEMES; s++) {
                schemes[s - 1] = "Schema " + s;
            }
            return ok("configurations", m("schemes", Util.named(schemes), "zones", zones, "realZones", real,
                    "weather_codes", Util.list(m("name", "sun", "code", 800), m("name", "variable", "code", 801), m("name", "rain", "code", 500)),
                    "specialties", Util.named("trap", "skeet", "universal_trap"), "competitions", Util.named("training", "competition")));
        });
        b.route("GET", "api/specialtyMode", true, r -> {
            List<Object> modes = new ArrayList<>();
            for (Config.Mode mode : Config.MODES.values()) {
                if (r.p("specialtyModeCode") == null || r.p("specialtyModeCode").equals(mode.code)) {
                    modes.add(Config.modeJson(mode));
                }
            }
            return ok("specialtyModes", modes);
        });

        // ---- figures derived from the series ----
        b.route("POST", ST + "data/dayWithRepetitions", true, r -> {
            Store.User u = b.target(r);
            List<Store.Serie> day = Stats.where(Stats.filter(st.seriesOf(u.id), r.body, null), s -> s.day.equals(r.p("date")));
            Map<String, List<Store.Serie>> byZone = new LinkedHashMap<>();
            for (int i = day.size() - 1; i >= 0; i--) {
                Store.Serie s = day.get(i);
                byZone.computeIfAbsent(s.zoneId + "/" + s.userZoneId, k -> new ArrayList<>()).add(s);
            }
            List<Object> out = new ArrayList<>();
            for (List<Store.Serie> group : byZone.values()) {
                Store.Serie first = group.get(0);
                Object[] zone = Config.zone(first.zoneId);
                JsonObject userZone = DataApi.find(u.zones, "id", first.userZoneId);
                List<Object> series = new ArrayList<>();
                for (Store.Serie s : group) {
                    series.add(Stats.serieJson(b, s, false));
                }
                out.add(m("date", first.day, "shootingDayZone", zone == null ? null : m("id", zone[0], "name", zone[1], "city", zone[2]),
                        "shootingDayUserZone", userZone == null ? null : m("id", Util.lng(str(userZone, "id")), "name", str(userZone, "name")),
                        "shootingDaySerie", series));
            }
            return wrap(out);
        });
        b.route("POST", ST + "performanceAssistant", true, r -> {
            Store.User u = b.target(r);
            JsonObject noDiscipline = r.body.deepCopy();
            noDiscipline.remove("discipline");
            List<Store.Serie> series = new ArrayList<>(); // a "last N targets" limit counts per discipline, as each card shows
            for (int id = 1; id < Config.SPECIALTIES.length; id++) {
                series.addAll(Stats.filter(st.seriesOf(u.id), noDiscipline, Config.SPECIALTIES[id]));
            }
            series = Stats.sorted(series);
            Map<String, Map<String, Boolean>> days = new LinkedHashMap<>();
            for (Store.Serie s : series) {
                Map<String, Boolean> d = days.computeIfAbsent(s.day, k -> new LinkedHashMap<>(Map.of("standard", false, "imported", false)));
                d.put("imported".equals(s.category) ? "imported" : "standard", true);
            }
            List<Object> dayList = new ArrayList<>();
            days.forEach((day, flags) -> dayList.add(m("date", day, "standard", flags.get("standard"), "imported", flags.get("imported"))));
            Map<String, Object> specialties = new LinkedHashMap<>();
            for (int id = 1; id < Config.SPECIALTIES.length; id++) {
                String name = Config.SPECIALTIES[id];
                List<Store.Serie> mine = Stats.where(series, s -> s.specialty.equals(name));
                if (!mine.isEmpty()) {
                    specialties.put(name, Stats.discipline(mine, Stats.where(st.seriesOf(u.id), s -> s.specialty.equals(name)), id));
                }
            }
            return wrap(m("days", dayList, "specialties", specialties));
        });
        b.route("POST", ST + "data/specialty", true, r -> {
            Store.User u = b.target(r);
            int id = specialty(r);
            List<Store.Serie> series = Stats.filter(st.seriesOf(u.id), r.body, Config.specialty(id));
            List<Stats.Shot> shots = Stats.shots(series);
            return wrap(m("specialty", Stats.discipline(series, Stats.filter(st.seriesOf(u.id), new JsonObject(), Config.specialty(id)), id),
                    "weather", Stats.weather(shots), "days", Stats.days(shots)));
        });
        b.route("POST", ST + "data/specialty/platform", true, r -> {
            int platform = Util.integer(r.p("platform")) == null ? 1 : Util.integer(r.p("platform"));
            List<Stats.Shot> shots = Stats.where(Stats.shots(Stats.filter(st.seriesOf(b.target(r).id), r.body,
                    Config.specialty(specialty(r)))), x -> x.p.platform == platform);
            Map<String, Object> schemas = new LinkedHashMap<>();
            for (int s = 1; s <= Config.SCHEMES; s++) {
                int schema = s;
                schemas.put("schema" + s, Stats.platform(Stats.where(shots, x -> x.s.schema != null && x.s.schema == schema)));
            }
            return wrap(m("specialty", m("platform", Stats.platform(shots), "schemas", schemas)));
        });
        b.route("POST", ST + "performanceAssistant/specialty", true, r -> {
            Store.User u = b.target(r);
            String name = Config.specialty(specialty(r));
            return wrap(m("specialty", m("specialty_id", specialty(r), "performanceAssistant", Stats.performanceAssistant(
                    Stats.filter(st.seriesOf(u.id), r.body, name), Stats.filter(st.seriesOf(u.id), new JsonObject(), name)))));
        });
        b.route("POST", ST + "performanceAssistant/specialty/configurations", true, r -> {
            int id = specialty(r);
            List<Store.Serie> series = Stats.filter(st.seriesOf(b.target(r).id), r.body, Config.specialty(id));
            return wrap(m("specialty", Stats.configurations(series, id, "true".equals(r.p("retrieveEmptyConfiguration")))));
        });
        b.route("POST", ST + "performanceAssistant/plate", true, r -> {
            Store.User u = b.target(r);
            int id = specialty(r);
            List<Stats.Shot> all = Stats.shots(Stats.filter(st.seriesOf(u.id), new JsonObject(), Config.specialty(id)));
            List<Stats.Shot> filtered = Stats.shots(Stats.filter(st.seriesOf(u.id), r.body, Config.specialty(id)));
            List<Stats.Shot> config = Stats.where(filtered, x -> matches(x.machine(), r));
            Stats.Tally t = Stats.tallyShots(config);
            List<Object> map = new ArrayList<>();
            for (List<Stats.Shot> same : Stats.group(config, x -> x.s.schema * 10 + x.p.platform).values()) {
                Stats.Tally k = Stats.tallyShots(same);
                map.add(m("schema", same.get(0).s.schema, "platform", same.get(0).p.platform, "realization",
                        Math.round(Util.pct(k.hits(), k.n)), "count", k.n));
            }
            return wrap(m("plate_analysis", m("filterPlates", filtered.size(), "totPlates", all.size(), "configPlates", t.n,
                    "realization", t.hits(), "missed", t.missed,
                    "dailyStats", Stats.dailyStats(config), "map", map)));
        });
        b.route("GET", "api/shooter/shootingConfigurations", true, r -> {
            List<Object> configs = new ArrayList<>();
            for (Config.Machine mc : Config.machines(specialty(r))) {
                configs.add(m("id", mc.id, "schema", mc.schema, "platform", mc.platform, "direction", mc.direction,
                        "shotType", m("shotType", mc.direction, "name", mc.direction), "degree", String.valueOf(mc.degree),
                        "height", String.valueOf(mc.height), "length", String.valueOf(mc.length)));
            }
            return wrap(m("configurations", configs));
        });
        b.route("GET", "api/shooter/schemaLocations", true, r -> {
            List<Object> locations = new ArrayList<>();
            for (int s = 1; s <= Config.SCHEMES; s++) {
                int schema = s;
                List<Object> tavs = new ArrayList<>();
                for (Object[] z : Config.ZONES) {
                    if (st.seriesOf(r.user.id).stream().anyMatch(x -> z[0].equals(x.zoneId) && x.schema != null && x.schema == schema)) {
                        tavs.add(m("id", z[0], "name", z[1], "city", z[2]));
                    }
                }
                locations.add(m("schema", s, "schemaName", "Schema " + s, "schemaKey", "Schema " + s, "locations", tavs));
            }
            return wrap(m("schemaLocations", locations));
        });

        // ---- trajectories ----
        b.route("GET", "api/shooter/trajectories/configuration/(\\d+)", true, r -> {
            Config.Machine mc = Config.machineById(Integer.parseInt(r.g(1)));
            return mc == null ? new BackendStub.Reply(404, fail("not_found")) : wrap(trajectoryConfiguration(mc, timeLimit(r, "timeLimit")));
        });
        b.route("GET", "api/shooter/trajectories/schema/(\\d+)/(\\d+)/(\\d+)", true, r -> {
            int specialty = Integer.parseInt(r.g(1)), schema = Integer.parseInt(r.g(2)), platform = Integer.parseInt(r.g(3));
            List<Object> out = new ArrayList<>();
            Object[][] keys = specialty == 3 || platform == 0
                    ? new Object[][]{{2, "right"}, {3, "right"}, {3, "center"}, {3, "left"}, {4, "left"}}
                    : new Object[][]{{platform, "left"}, {platform, "center"}, {platform, "right"}};
            for (Object[] k : keys) {
                Config.Machine mc = Config.machine(specialty, schema, (Integer) k[0], (String) k[1]);
                if (mc != null && schema <= Config.SCHEMES) {
                    out.add(trajectoryConfiguration(mc, timeLimit(r, "timeLimit")));
                }
            }
            return wrap(m("configurations", out));
        });
        b.route("GET", ST + "trajectories/serie/(\\d+)", true, r -> {
            Store.Serie s = serieOf(b, r, Long.parseLong(r.g(2)));
            List<Object> graph = new ArrayList<>();
            Map<String, Object> configurations = new LinkedHashMap<>();
            for (Stats.Shot shot : Stats.shots(List.of(s))) {
                Config.Machine mc = shot.machine();
                if (mc == null) {
                    continue;
                }
                configurations.put(String.valueOf(mc.id), trajectoryConfiguration(mc, 3.0));
                for (int n = 1; n <= (shot.c.result == 1 ? 1 : 2); n++) {
                    boolean hit = shot.c.result == n;
                    Map<String, Object> p = Config.point(mc, n == 1 ? shot.c.t1 : shot.c.t2);
                    graph.add(m("shotNumber", shot.p.number, "config_id", mc.id, "shot", n, "hit", hit, "isHit", hit,
                            "coordinate", m("correctedCoordinate", p, "coordinate", p)));
                }
            }
            return wrap(m("graph", graph, "configurations", configurations));
        });
        b.route("GET", ST + "trajectories/performance/statistics/?", true, r -> {
            int id = specialty(r);
            List<Stats.Shot> shots = Stats.where(Stats.shots(Stats.filter(st.seriesOf(b.target(r).id), r.body.size() > 0 ? r.body
                    : queryAsBody(r), Config.specialty(id))), x -> matches(x.machine(), r));
            Map<String, Object> out = m("count", shots.size());
            for (String kind : new String[]{"hit", "missed"}) {
                List<Double> times = new ArrayList<>();
                for (Stats.Shot x : shots) {
                    if ((x.c.result != 0) == kind.equals("hit")) {
                        times.add((double) (x.c.result == 2 ? x.c.t2 : x.c.t1));
                    }
                }
                times.sort(null);
                for (int q : new int[]{25, 50, 75}) {
                    Map<String, Object> point = null;
                    if (!times.isEmpty()) {
                        double t = times.get(Math.min(times.size() - 1, times.size() * q / 100));
                        point = Config.point(shots.get(0).machine(), t);
                        point.put("t", Math.round(t * 100) / 100.0);
                    }
                    out.put(kind + "_" + q + "_percentile", point);
                }
            }
            return wrap(out);
        });
        b.route("GET", "trajectories/shots/(\\d+)", false, r -> {
            Object[] f = st.clay(Integer.parseInt(r.g(1)));
            Config.Machine mc = f == null ? null : new Stats.Shot((Store.Serie) f[0], (Store.Pull) f[1], (Store.Clay) f[3], false).machine();
            return mc == null ? new BackendStub.Reply(404, fail("not_found")) : AccountApi.html("Shot " + r.g(1) + " trajectory: "
                    + Util.GSON.toJson(Config.trajectory(mc, timeLimit(r, "tLimit"))));
        });

        // ---- KPI over the last 30 days with data and the 30 days before ----
        b.route("GET", ST + "kpi/specialty/(\\d+)/type/([a-z_]+)", true, r -> {
            String name = Config.specialty(Integer.parseInt(r.g(2)));
            List<Store.Serie> all = Stats.filter(st.seriesOf(b.target(r).id), new JsonObject(), name);
            Date end = all.isEmpty() ? new Date() : Util.dayTime(all.get(all.size() - 1).day, "00:00");
            Map<String, Object> out = new LinkedHashMap<>();
            for (int period = 0; period < 2; period++) {
                Date to = new Date(end.getTime() - period * 30L * 86400000L), from = new Date(to.getTime() - 29L * 86400000L);
                List<Stats.Shot> shots = Stats.shots(Stats.where(all, s -> {
                    Date d = Util.dayTime(s.day, "00:00");
                    return !d.before(from) && !d.after(to);
                }));
                out.put(period == 0 ? "current" : "previous", m("date_range", m("start_date", Util.date(from), "end_date", Util.date(to)),
                        "kpi_data", kpi(r.g(3), shots)));
            }
            return wrap(out);
        });

        // ---- one series and its edits ----
        b.route("POST", ST + "data/serie(WithRepetitions)?", true, r -> wrap(Stats.serieJson(b, serieOf(b, r, Util.lng(r.p("id"))), true)));
        b.route("POST", "api/shooter/serie/change_schema", true, r -> {
            Store.Serie s = own(b, r, r.p("serie_id"));
            Integer schema = Util.integer(r.p("schema_id"));
            if (s == null || schema == null || schema < 1 || schema > Config.SCHEMES) {
                return fail("not_found");
            }
            s.schema = schema;
            return ok();
        });
        b.route("POST", "api/shooter/serie/delete", true, r -> {
            Store.Serie s = own(b, r, r.p("serie_id"));
            return s != null && st.series.remove(s) ? ok() : fail("not_found");
        });
        b.route("PATCH", "api/shooter/serie/(\\d+)", true, r -> {
            Store.Serie s = own(b, r, r.g(1));
            String code = s == null ? "" : Config.MODES.get(s.modeId).code;
            boolean switchOp = Store.array(r.body, "operations").toString().contains("switchClaysTypeOnPull4");
            if (!switchOp || !code.startsWith("SK_code_14_final_10") || s.pulls.size() < 4) {
                return fail("operation_not_allowed");
            }
            for (Store.Attempt a : s.pulls.get(3).attempts) {
                for (Store.Clay c : a.clays) {
                    c.direction = c.direction.startsWith("high") ? c.direction.replace("high", "low") : c.direction.replace("low", "high");
                }
            }
            s.modeId = Config.modeByCode(code.endsWith("odd") ? "SK_code_14_final_10_even" : "SK_code_14_final_10_odd").id;
            return ok();
        });
        b.route("POST", "api/shooter/serie/repetitions/(convert|reset)", true, r -> {
            Store.Serie s = own(b, r, r.p("serie_id"));
            boolean changed = false;
            for (Store.Pull p : s == null ? new ArrayList<Store.Pull>() : s.pulls) {
                for (Store.Attempt a : p.attempts) {
                    String to = r.g(1).equals("convert") ? ("noTarget".equals(a.type) ? "repetition" : a.type) : a.origType;
                    changed |= !to.equals(a.type);
                    a.type = to;
                }
            }
            return s == null ? fail("not_found") : changed ? ok() : fail("nothing_to_update");
        });
        b.route("POST", "api/shooter/serie/reset", true, r -> {
            Store.Serie s = own(b, r, r.p("serie_id"));
            if (s == null) {
                return fail("not_found");
            }
            Store.Serie copy = Util.GSON.fromJson(Util.GSON.toJson(s.original), Store.Serie.class);
            s.pulls = copy.pulls;
            s.schema = copy.schema;
            s.modeId = copy.modeId;
            for (Store.Pull p : s.pulls) {
                for (Store.Attempt a : p.attempts) {
                    for (Store.Clay c : a.clays) {
                        c.origResult = c.result;
                        c.origDirection = c.direction;
                    }
                }
            }
            return ok();
        });
        b.route("POST", "api/shooter/shot/update", true, r -> {
            Object[] found = ownClay(b, r);
            if (found == null) {
                return fail("not_found");
            }
            Store.Clay c = (Store.Clay) found[3];
            String status = r.p("status"), type = r.p("type"), attempt = r.p("attempt_type");
            if (status != null) {
                c.result = status.equals("first_try") ? 1 : status.equals("second_try") ? 2 : 0;
            }
            if (type != null && !type.equals("not_defined")) {
                setDirection(found, type);
            }
            c.rel1 = r.p("first_shot_validity") == null ? c.rel1 : Boolean.parseBoolean(r.p("first_shot_validity")) ? 3 : 0;
            c.rel2 = r.p("second_shot_validity") == null ? c.rel2 : Boolean.parseBoolean(r.p("second_shot_validity")) ? 3 : 0;
            if (attempt != null) {
                ((Store.Attempt) found[2]).type = attempt;
            }
            return ok();
        });
        b.route("POST", "api/shooter/shot/reset", true, r -> {
            Object[] found = ownClay(b, r);
            if (found == null) {
                return fail("not_found");
            }
            Store.Clay c = (Store.Clay) found[3];
            Store.Attempt a = (Store.Attempt) found[2];
            boolean status = Boolean.parseBoolean(r.p("status")) && (c.result != c.origResult || !a.type.equals(a.origType));
            boolean type = Boolean.parseBoolean(r.p("type")) && !c.direction.equals(c.origDirection);
            boolean first = Boolean.parseBoolean(r.p("first_shot_validity")) && c.rel1 != c.origRel1;
            boolean second = Boolean.parseBoolean(r.p("second_shot_validity")) && c.rel2 != c.origRel2;
            if (status) {
                c.result = c.origResult;
                a.type = a.origType;
            }
            if (type) {
                setDirection(found, c.origDirection);
            }
            c.rel1 = first ? c.origRel1 : c.rel1;
            c.rel2 = second ? c.origRel2 : c.rel2;
            return status || type || first || second ? ok() : fail("nothing_to_update");
        });

        // ---- hand-made series and imported sessions ----
        b.route("POST", "api/shooter/serie/create/v2", true, r -> {
            JsonObject o = r.body;
            Integer modeId = Util.integer(str(o, "modeId", "mode_id", "specialtyModeId", "shootingSpecialtyModeId"));
            Config.Mode mode = modeId == null ? null : Config.MODES.get(modeId);
            Date date = Util.parseDate(str(o, "date", "createdAt", "created_at"));
            if (mode == null || date == null) {
                return new BackendStub.Reply(400, fail("missing_data"));
            }
            JsonObject seed = new JsonObject();
            seed.addProperty("specialty", Config.specialty(mode.specialtyId));
            seed.addProperty("time", Util.hm(date));
            seed.addProperty("startPlatform", mode.platforms.get(0));
            seed.addProperty("mode", mode.code);
            seed.addProperty("category", "hand_made");
            seed.addProperty("schema", str(o, "schemeId", "schemaId", "schema_id", "schema"));
            Long field = Util.lng(str(o, "fieldNumber", "field_number", "fieldName", "fieldId", "field_id"));
            seed.addProperty("field", field == null ? null : field >= 100 ? field % 100 : field);
            seed.addProperty("weather", str(o, "weatherCode", "weather_code", "openweather_id"));
            Integer competition = Util.integer(str(o, "competitionId", "competition_id"));
            seed.addProperty("competition", competition != null && competition > 0 && competition < 3
                    ? Config.COMPETITIONS[competition] : str(o, "competition"));
            StringBuilder tokens = new StringBuilder();
            List<JsonObject> clays = new ArrayList<>();
            for (String key : new String[]{"clays", "shots", "pulls"}) {
                for (JsonElement e : Store.array(o, key)) {
                    clays.add(e.getAsJsonObject());
                }
            }
            clays.sort(java.util.Comparator.comparing(e -> Util.integer(str(e, "shotNumber")) == null ? 0 : Util.integer(str(e, "shotNumber"))));
            for (JsonObject e : clays) {
                String status = str(e, "status"), dir = str(e, "direction");
                tokens.append(status == null ? "0" : status.contains("first") ? "1" : status.contains("second") ? "2" : "0");
                tokens.append(dir == null || dir.isEmpty() || !"lcr".contains(dir.substring(0, 1)) ? "" : dir.substring(0, 1).toUpperCase()).append(' ');
            }
            Store.Serie s = st.buildSerie(r.user.id, Util.day(date), seed, tokens.toString());
            s.time = seed.get("time").getAsString();
            Long zone = Util.lng(str(o, "zoneId", "zone_id", "shootingZoneId"));
            if (zone != null && DataApi.find(r.user.zones, "id", zone) != null) {
                s.userZoneId = zone;
            } else {
                s.zoneId = zone;
            }
            st.keep(s);
            return ok("serie_id", s.id);
        });
        b.route("GET", "api/shooter/serie/import/monthly", true, r -> {
            String month = String.valueOf(r.p("date")).length() >= 7 ? r.p("date").substring(0, 7) : "";
            Map<String, List<Object>> days = new java.util.TreeMap<>();
            int total = 0;
            for (JsonObject imp : r.user.importable) {
                if (!String.valueOf(r.p("card")).equals(str(imp, "card"))) {
                    continue;
                }
                total++;
                Date when = Util.parseDate(str(imp, "date"));
                if (when != null && Util.day(when).startsWith(month)) {
                    days.computeIfAbsent(Util.day(when), k -> new ArrayList<>()).add(session(imp, when));
                }
            }
            List<Object> dayList = new ArrayList<>();
            days.forEach((day, sessions) -> dayList.add(m("date", day, "sessions", sessions)));
            return ok("days", dayList, "totalSessionsCount", total);
        });
        b.route("POST", "api/shooter/serie/import", true, r -> {
            for (JsonObject imp : r.user.importable) {
                if (String.valueOf(r.p("card")).equals(str(imp, "card")) && String.valueOf(Util.lng(r.p("progressive_id")))
                        .equals(String.valueOf(Util.lng(str(imp, "progressive_id"))))) {
                    if (imp.get("imported").getAsBoolean()) {
                        return fail("session_already_imported");
                    }
                    Date when = Util.parseDate(str(imp, "date"));
                    JsonObject seed = imp.deepCopy();
                    seed.addProperty("time", Util.hm(when));
                    seed.addProperty("category", "imported");
                    seed.addProperty("startPlatform", str(imp, "shooterIndex"));
                    Config.Mode mode = Config.MODES.get(Util.integer(r.p("specialtyModeId")) == null ? -1 : Util.integer(r.p("specialtyModeId")));
                    if (mode != null && mode.specialtyId == Config.specialtyId(str(imp, "specialty"))) {
                        seed.addProperty("mode", mode.code);
                        seed.addProperty("startPlatform", mode.platforms.get(0));
                    }
                    Store.Serie s = st.buildSerie(r.user.id, Util.day(when), seed, str(imp, "clays"));
                    for (Object[] z : Config.ZONES) {
                        s.zoneId = z[1].equals(str(imp, "zone")) ? (Long) z[0] : s.zoneId;
                    }
                    st.keep(s);
                    imp.addProperty("imported", true);
                    return ok("serie_id", s.id);
                }
            }
            return fail("not_found");
        });
    }

    private static int specialty(BackendStub.Req r) {
        Integer id = Util.integer(r.p("id"));
        if (id == null) {
            id = Util.integer(r.p("specialty_id"));
        }
        return id == null ? 1 : id;
    }

    private static double timeLimit(BackendStub.Req r, String key) {
        Double t = Util.dbl(r.p(key));
        return t == null ? 3.0 : t;
    }

    private static JsonObject queryAsBody(BackendStub.Req r) {
        return Util.GSON.toJsonTree(r.query).getAsJsonObject();
    }

    /** Whether a machine set-up is the one named by type, degree, height and length. */
    private static boolean matches(Config.Machine mc, BackendStub.Req r) {
        Double degree = Util.dbl(r.p("degree")), height = Util.dbl(r.p("height")), length = Util.dbl(r.p("length"));
        return mc != null && mc.direction.equals(r.p("type")) && (degree == null || Math.abs(degree - mc.degree) < 0.5)
                && (height == null || Math.abs(height - mc.height) < 0.05) && (length == null || Math.abs(length - mc.length) < 0.5);
    }

    static Map<String, Object> trajectoryConfiguration(Config.Machine mc, double timeLimit) {
        return m("id", mc.id, "configuration", mc.json(), "trajectory", m("trajectory", Config.trajectory(mc, timeLimit)));
    }

    private static Store.Serie serieOf(BackendStub b, BackendStub.Req r, Long id) {
        Store.Serie s = id == null ? null : b.store.serie(id);
        if (s == null || s.userId != b.target(r).id) {
            throw new BackendStub.ApiError(404, "not_found");
        }
        return s;
    }

    private static Store.Serie own(BackendStub b, BackendStub.Req r, String id) {
        Store.Serie s = Util.lng(id) == null ? null : b.store.serie(Util.lng(id));
        return s != null && s.userId == r.user.id ? s : null;
    }

    /** {series, pull, attempt, clay} of the request's shot_id when the series is the user's. */
    private static Object[] ownClay(BackendStub b, BackendStub.Req r) {
        Integer id = Util.integer(r.p("shot_id"));
        Object[] found = id == null ? null : b.store.clay(id);
        return found != null && ((Store.Serie) found[0]).userId == r.user.id ? found : null;
    }

    /** A new direction; on trap and universal trap the machine follows it. */
    private static void setDirection(Object[] found, String direction) {
        Store.Clay c = (Store.Clay) found[3];
        int dir = java.util.Arrays.asList(Config.DIRECTIONS).indexOf(direction);
        c.direction = direction;
        if (c.machine != null && dir >= 0) {
            c.machine = (((Store.Pull) found[1]).platform - 1) * 3 + dir + 1;
        }
    }

    /** One importable session as ImportableSessionsResponseModel.Session reads it. */
    private static Map<String, Object> session(JsonObject imp, Date when) {
        String[] tokens = String.valueOf(str(imp, "clays")).trim().split("\\s+");
        List<Object> shots = new ArrayList<>();
        int hits = 0, start = Util.integer(str(imp, "shooterIndex")) == null ? 1 : Util.integer(str(imp, "shooterIndex"));
        for (int i = 0; i < tokens.length; i++) {
            String last = tokens[i].substring(tokens[i].lastIndexOf('/') + 1).replaceFirst("^[nr]", "");
            int result = last.isEmpty() ? 0 : last.charAt(0) - '0';
            hits += result > 0 ? 1 : 0;
            shots.add(m("shotNumber", i + 1, "platformNumber", (start - 1 + i) % 5 + 1,
                    "status", result == 1 ? "first_try" : result == 2 ? "second_try" : "missed"));
        }
        return m("gestGareProgressiveId", Util.lng(str(imp, "progressive_id")), "time", Util.date(when),
                "competition", str(imp, "competition"), "result", hits, "field", Util.integer(str(imp, "field")),
                "zone", str(imp, "zone"), "specialty", str(imp, "specialty"), "shots", shots,
                "specialtyModeId", null, "imported", imp.get("imported").getAsBoolean(), "shooterIndex", start);
    }

    /** KPI figures of one period for one KPI type. */
    private static Map<String, Object> kpi(String type, List<Stats.Shot> shots) {
        Stats.Tally t = Stats.tallyShots(shots);
        Double hit = t.n == 0 ? null : Util.pct(t.hits(), t.n);
        switch (type) {
            case "performance_zero_distribution_on_platforms": {
                List<Object> platforms = new ArrayList<>();
                for (int p = 1; p <= 5; p++) {
                    int platform = p;
                    Stats.Tally k = Stats.tallyShots(Stats.where(shots, x -> x.p.platform == platform));
                    platforms.add(m("platform", p, "lost_percentage", k.n == 0 ? null : Util.pct(k.missed, k.n)));
                }
                return m("platforms", platforms, "lost_number", t.missed);
            }
            case "performance_zero_distribution_on_shots": {
                List<Object> attempts = new ArrayList<>();
                for (int n = 1; n <= 25; n++) {
                    int number = n;
                    Stats.Tally k = Stats.tallyShots(Stats.where(shots, x -> x.p.number == number));
                    attempts.add(m("shot_number", n, "lost_percentage", k.n == 0 ? null : Util.pct(k.missed, k.n)));
                }
                return m("attempts", attempts, "lost_number", t.missed);
            }
            case "performance_zero_distribution_on_fundamental": {
                Map<String, Object> fundamental = new LinkedHashMap<>();
                for (List<Stats.Shot> same : Stats.group(Stats.where(shots, x -> x.machine() != null), x -> x.machine().kpiKey()).values()) {
                    Config.Machine mc = same.get(0).machine();
                    int lost = Stats.where(same, x -> x.c.result == 0).size();
                    long configs = same.stream().map(x -> x.machine().id).distinct().count();
                    fundamental.put(mc.kpiKey(), m("lost_percentage", Util.pct(lost, t.missed), "direction", mc.direction,
                            "degree_label", Math.abs(mc.degree) >= 30 ? "30-35" : Math.abs(mc.degree) >= 10 ? "10-25" : "0-5",
                            "height_label", mc.height >= 2.5 ? "high" : "low", "config_count", (int) configs));
                }
                return m("fundamental", fundamental, "lost_number", t.missed);
            }
            default:
                return m("targets_number", t.n, "avg", t.n == 0 ? null : Util.round1(25.0 * t.hits() / t.n), "hit_percentage", hit,
                        "lost_percentage", hit == null ? null : Util.round1(100 - hit), "lost_number", t.missed,
                        "second_hit_percentage", t.n == 0 ? null : Util.pct(t.second, t.n),
                        "no_config_number", Stats.where(shots, x -> x.machine() == null).size());
        }
    }
}
