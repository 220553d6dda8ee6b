// Stand-in for the app's REST backend, for tests and local runs: figures derived from the stored
// series (counts, hit percentages, shot times, per platform, per direction, per day, per machine
// set-up) and the JSON shapes of a series as the app's serie models read them.
package stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

import static stub.backend.Util.m;
import static stub.backend.Util.pct;

final class Stats {
    private Stats() {
    }

    /** A clay of a valid attempt, with its series and pull. */
    static final class Shot {
        final Store.Serie s;
        final Store.Pull p;
        final Store.Clay c;
        final boolean inDouble;

        Shot(Store.Serie s, Store.Pull p, Store.Clay c, boolean inDouble) {
            this.s = s;
            this.p = p;
            this.c = c;
            this.inDouble = inDouble;
        }

        Config.Machine machine() {
            return s.schema == null ? null : Config.machine(Config.specialtyId(s.specialty), s.schema, p.platform, c.direction);
        }
    }

    /** Counts by result with average shot times. */
    static final class Tally {
        int n, first, second, missed;
        double t1, t2, call;
        int t2n;

        void add(Shot shot, float callTime) {
            Store.Clay c = shot.c;
            n++;
            t1 += c.t1;
            call += callTime;
            if (c.result == 1) {
                first++;
            } else {
                if (shot.s == null || !"skeet".equals(shot.s.specialty)) {
                    t2 += c.t2;
                    t2n++;
                }
                if (c.result == 2) {
                    second++;
                } else {
                    missed++;
                }
            }
        }

        int hits() {
            return first + second;
        }

        double avg1() {
            return n == 0 ? 0 : Math.round(t1 / n * 100) / 100.0;
        }

        double avg2() {
            return t2n == 0 ? 0 : Math.round(t2 / t2n * 100) / 100.0;
        }

        /** {first_try:{count,percentage}, second_try, missed}. */
        Map<String, Object> split() {
            return m("first_try", m("count", first, "percentage", pct(first, n)),
                    "second_try", m("count", second, "percentage", pct(second, n)),
                    "missed", m("count", missed, "percentage", pct(missed, n)));
        }
    }

    static List<Shot> shots(Collection<Store.Serie> series) {
        List<Shot> out = new ArrayList<>();
        for (Store.Serie s : series) {
            for (Store.Pull p : s.pulls) {
                for (Store.Attempt a : p.attempts) {
                    if ("valid".equals(a.type)) {
                        for (Store.Clay c : a.clays) {
                            out.add(new Shot(s, p, c, a.clays.size() > 1));
                        }
                    }
                }
            }
        }
        return out;
    }

    static Tally tallyShots(List<Shot> shots) {
        Tally t = new Tally();
        for (Shot s : shots) {
            t.add(s, callTime(s));
        }
        return t;
    }

    static float callTime(Shot s) {
        for (Store.Attempt a : s.p.attempts) {
            if (a.clays.contains(s.c)) {
                return a.callTime;
            }
        }
        return 0;
    }

    static <T> List<T> where(List<T> items, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        for (T t : items) {
            if (test.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    static <K> Map<K, List<Shot>> group(List<Shot> shots, Function<Shot, K> key) {
        Map<K, List<Shot>> out = new TreeMap<>();
        for (Shot s : shots) {
            out.computeIfAbsent(key.apply(s), k -> new ArrayList<>()).add(s);
        }
        return out;
    }

    static int clayCount(List<Store.Serie> series) {
        return shots(series).size();
    }

    /** Loyalty points: 2 per clay shot and 3 more per clay hit. */
    static long points(List<Store.Serie> series) {
        Tally t = tallyShots(shots(series));
        return 2L * t.n + 3L * t.hits();
    }

    // ---- request filter ---------------------------------------------------------------------

    /** The filter fields the app sends: competition, repetitions, discipline, limit, from, to. */
    static List<Store.Serie> filter(List<Store.Serie> all, JsonObject body, String specialty) {
        String competition = Util.str(body, "competition");
        String repetitions = Util.str(body, "repetitions");
        String discipline = specialty != null ? specialty : Util.str(body, "discipline");
        Date from = Util.parseDate(Util.str(body, "from")), to = Util.parseDate(Util.str(body, "to"));
        List<Store.Serie> out = new ArrayList<>();
        for (Store.Serie s : sorted(all)) {
            boolean hasRepeats = s.pulls.stream().anyMatch(p -> p.attempts.size() > 1);
            Date when = Util.dayTime(s.day, "00:00");
            if ((competition == null || competition.equals(s.competition))
                    && (discipline == null || discipline.isEmpty() || discipline.equals(s.specialty))
                    && (repetitions == null || Boolean.parseBoolean(repetitions) == hasRepeats)
                    && (from == null || !when.before(Util.dayTime(Util.day(from), "00:00")))
                    && (to == null || !when.after(Util.dayTime(Util.day(to), "00:00")))) {
                out.add(s);
            }
        }
        Integer limit = Util.integer(Util.str(body, "limit"));
        if (limit != null) {
            List<Store.Serie> last = new ArrayList<>();
            int clays = 0;
            for (int i = out.size() - 1; i >= 0 && clays < limit; i--) {
                last.add(0, out.get(i));
                clays += shots(List.of(out.get(i))).size();
            }
            out = last;
        }
        return out;
    }

    static List<Store.Serie> sorted(List<Store.Serie> series) {
        List<Store.Serie> out = new ArrayList<>(series);
        out.sort((a, b) -> (a.day + a.time).compareTo(b.day + b.time));
        return out;
    }

    // ---- series as the app reads them ------------------------------------------------------

    static Map<String, Object> serieJson(BackendStub b, Store.Serie s, boolean detail) {
        int specialtyId = Config.specialtyId(s.specialty);
        Object[] zone = Config.zone(s.zoneId);
        Map<String, Object> j = m("id", s.id, "createdAt", Util.date(Util.dayTime(s.day, s.time)),
                "shootingSpecialtyModeId", s.modeId,
                "shootingSerieType", s.schema == null ? null : m("id", s.schema, "name", "Schema " + s.schema),
                "shootingSerieField", s.field == null ? null : m("id", s.field, "fieldNumber", s.field, "name", String.valueOf(s.field)),
                "shootingSerieCompetition", m("id", java.util.Arrays.asList(Config.COMPETITIONS).indexOf(s.competition), "name", s.competition, "type", s.competition),
                "shootingSerieCategory", m("name", s.category, "type", s.category, "category", s.category),
                "shootingSerieSpecialty", m("id", specialtyId, "name", s.specialty, "type", s.specialty),
                "shootingSerieMeteo", s.weather == null && s.temperature == null ? null : m("openweather_id", s.weather,
                        "openWeatherId", s.weather, "temperature", s.temperature, "humidity", s.humidity),
                "shootingZone", zone == null ? null : m("id", zone[0], "name", zone[1], "city", zone[2]),
                "pulls", pulls(s));
        List<Shot> shots = shots(List.of(s));
        Tally t = tallyShots(shots);
        int repetitions = 0, noTargets = 0, all = 0;
        for (Store.Pull p : s.pulls) {
            for (Store.Attempt a : p.attempts) {
                repetitions += "repetition".equals(a.type) ? 1 : 0;
                noTargets += "noTarget".equals(a.type) ? 1 : 0;
                all += a.clays.size();
            }
        }
        j.put("tot_stat", m("validCount", t.hits(), "repetitionsCount", repetitions, "noTargetCount", noTargets,
                "totCount", all, "firstShotTime", t.avg1(), "secondShotTime", t.avg2()));
        List<Object> status = new ArrayList<>();
        for (int result : new int[]{1, 2, 0}) {
            Tally r = tallyShots(where(shots, x -> x.c.result == result));
            status.add(m("status", result == 1 ? "first_try" : result == 2 ? "second_try" : "missed",
                    "count", r.n, "firstShotTime", r.avg1(), "secondShotTime", r.avg2()));
        }
        j.put("shots_stat", status);
        if ("skeet".equals(s.specialty)) {
            Map<String, Object> skeet = new LinkedHashMap<>();
            String[] names = {"total", "first_try", "missed"};
            for (int i = 0; i < 3; i++) {
                int k = i;
                List<Shot> part = where(shots, x -> k == 0 || (k == 1) == (x.c.result != 0));
                skeet.put(names[i], m("count", String.valueOf(part.size()),
                        "single", String.valueOf(where(part, x -> !x.inDouble).size()),
                        "double1", String.valueOf(where(part, x -> x.inDouble && x.c.number == 1).size()),
                        "double2", String.valueOf(where(part, x -> x.inDouble && x.c.number == 2).size())));
            }
            j.put("skeet_tot_stat", skeet);
        }
        if (detail) {
            j.put("equipment_setup", equipmentSetup(b.store.users.get(s.userId), s));
        }
        return j;
    }

    /** pulls: {"1": {attempts: {"1": {callTime, attemptType, platform, clays: {"1": {id, direction, shots}}}}}}. */
    static Map<String, Object> pulls(Store.Serie s) {
        Map<String, Object> pulls = new LinkedHashMap<>();
        for (Store.Pull p : s.pulls) {
            Map<String, Object> attempts = new LinkedHashMap<>();
            for (Store.Attempt a : p.attempts) {
                Map<String, Object> clays = new LinkedHashMap<>();
                for (Store.Clay c : a.clays) {
                    Map<String, Object> shots = new LinkedHashMap<>();
                    shots.put("1", m("hitTime", c.t1, "result", c.result == 1 ? 1 : 0, "reliability", c.rel1,
                            "backup", m("result", c.origResult == 1 ? 1 : 0)));
                    // The app reads both shots of every clay (BerettaAPI.editShot); a second shot not fired has time 0.
                    boolean fired = c.result != 1 && !"skeet".equals(s.specialty);
                    shots.put("2", m("hitTime", fired ? c.t2 : 0, "result", c.result == 2 ? 1 : 0, "reliability", c.rel2,
                            "backup", m("result", c.origResult == 2 ? 1 : 0)));
                    clays.put(String.valueOf(c.number), m("id", c.id, "direction", c.direction, "machineNumber", c.machine,
                            "backup", m("direction", c.origDirection), "shots", shots));
                }
                attempts.put(String.valueOf(a.id), m("callTime", a.callTime, "attemptType", a.type, "platform", p.platform,
                        "backup", m("attemptType", a.origType), "clays", clays));
            }
            pulls.put(String.valueOf(p.number), m("attempts", attempts));
        }
        return pulls;
    }

    /** Rifle, ammo and glasses always present (id -1, the app's "none", when none), lens only when chosen. */
    static Map<String, Object> equipmentSetup(Store.User u, Store.Serie s) {
        Map<String, Object> setup = new LinkedHashMap<>();
        String[][] kinds = {{"rifle", "setupRifle"}, {"ammo", "setupAmmo"}, {"glasses", "setupGlasses"}, {"lens", "setupLens"}};
        for (String[] kind : kinds) {
            Long id = s.equipment.get(kind[0]);
            JsonObject chosen = id == null ? null : DataApi.equipmentOrLens(u, id);
            if (chosen == null && !kind[0].equals("lens")) {
                for (JsonObject e : u.equipment) {
                    boolean isDefault = kind[0].equals(Util.str(e, "type")) && Store.array(e, "setup").toString()
                            .contains("\"" + s.specialty + "\"");
                    chosen = isDefault ? e : chosen;
                }
            }
            setup.put(kind[1], chosen != null ? chosen : kind[0].equals("lens") ? null : m("id", -1));
        }
        return setup;
    }

    // ---- platforms, disciplines, days ------------------------------------------------------

    /** One platform (or schema) as ActivityResponseModel.SinglePlatform reads it. */
    static Map<String, Object> platform(List<Shot> shots) {
        Tally all = tallyShots(shots);
        Map<String, Object> types = new LinkedHashMap<>();
        for (String type : new String[]{"left", "center", "right", "high1", "high2", "low1", "low2"}) {
            types.put(type, tallyShots(where(shots, x -> type.equals(x.c.direction))).split());
        }
        Map<String, Object> trapShots = new LinkedHashMap<>();
        for (String dir : Config.DIRECTIONS) {
            trapShots.put(dir, trapResult(where(shots, x -> dir.equals(x.c.direction))));
        }
        Map<String, Object> skeetShots = new LinkedHashMap<>();
        for (String type : new String[]{"high1", "high2", "low1", "low2"}) {
            List<Shot> ofType = where(shots, x -> type.equals(x.c.direction));
            List<Shot> hitOfType = where(ofType, x -> x.c.result != 0), missedOfType = where(ofType, x -> x.c.result == 0);
            skeetShots.put(type, m("total", skeetRow(ofType, ofType.size(), ofType.size()), "first_try", skeetRow(hitOfType, hitOfType.size(), ofType.size()),
                    "missed", skeetRow(missedOfType, missedOfType.size(), ofType.size())));
        }
        List<Shot> hits = where(shots, x -> x.c.result != 0), missed = where(shots, x -> x.c.result == 0);
        return m("count", all.n, "total", all.split(), "types", types, "trap_statistics", trapResult(shots),
                "trap_shots", trapShots,
                "skeet_statistics", m("total", skeetRow(shots, all.n, all.n), "first_try", skeetRow(hits, hits.size(), all.n),
                        "missed", skeetRow(missed, missed.size(), all.n)),
                "skeet_shots", skeetShots);
    }

    /** {total, first_try, second_try, missed} rows of count, percentage and mean shot times. */
    private static Map<String, Object> trapResult(List<Shot> shots) {
        Map<String, Object> out = new LinkedHashMap<>();
        String[] names = {"total", "first_try", "second_try", "missed"};
        for (int i = 0; i < names.length; i++) {
            int k = i;
            Tally t = tallyShots(where(shots, x -> k == 0 || x.c.result == (k == 1 ? 1 : k == 2 ? 2 : 0)));
            out.put(names[i], m("count", String.valueOf(t.n), "percentage", String.valueOf(pct(t.n, shots.size())),
                    "avg_first_shot", String.valueOf(t.avg1()), "avg_second_shot", String.valueOf(t.avg2())));
        }
        return out;
    }

    private static Map<String, Object> skeetRow(List<Shot> shots, int part, int of) {
        Tally t = tallyShots(shots);
        return m("count", String.valueOf(shots.size()), "percentage", String.valueOf(pct(part, of)),
                "call_time", String.valueOf(t.n == 0 ? 0 : Math.round(t.call / t.n * 100) / 100.0),
                "single", String.valueOf(where(shots, x -> !x.inDouble).size()),
                "double1", String.valueOf(where(shots, x -> x.inDouble && x.c.number == 1).size()),
                "double2", String.valueOf(where(shots, x -> x.inDouble && x.c.number == 2).size()));
    }

    static Map<String, Object> platforms(List<Shot> shots) {
        String[] names = {"first", "second", "third", "fourth", "fifth", "sixth", "seventh", "eighth", "ninth"};
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < names.length; i++) {
            int platform = i + 1;
            out.put(names[i], platform(where(shots, x -> x.p.platform == platform)));
        }
        return out;
    }

    /** A discipline as ActivityResponseModel.DisciplineResponseModel reads it. */
    static Map<String, Object> discipline(List<Store.Serie> series, List<Store.Serie> allOfSpecialty, int specialtyId) {
        List<Shot> shots = shots(series);
        Tally t = tallyShots(shots);
        int half = series.size() / 2;
        float early = series.isEmpty() ? 0 : tallyShots(shots(series.subList(0, half))).hits() / (float) Math.max(1, half);
        float late = series.isEmpty() ? 0 : tallyShots(shots(series.subList(half, series.size()))).hits()
                / (float) Math.max(1, series.size() - half);
        return m("specialty_id", specialtyId, "count", t.n,
                "avg", series.isEmpty() ? 0 : Util.round1(t.hits() / (double) series.size()),
                "valid_shots_percentage", pct(t.hits(), t.n),
                "trend", series.size() < 2 || late == early ? "default" : late > early ? "positive" : "negative",
                "statuses", t.split(), "platforms", platforms(shots),
                "performanceAssistant", performanceAssistant(series, allOfSpecialty));
    }

    static Map<String, Object> days(List<Shot> shots) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<Shot>> day : group(shots, x -> x.s.day).entrySet()) {
            Tally t = tallyShots(day.getValue());
            Map<String, Object> d = t.split();
            d.put("date", day.getKey());
            d.put("count", t.n);
            out.put(day.getKey(), d);
        }
        return out;
    }

    static List<Object> dailyStats(List<Shot> shots) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Shot>> day : group(shots, x -> x.s.day).entrySet()) {
            Tally t = tallyShots(day.getValue());
            out.add(m("date", day.getKey(), "plates", t.n, "hits", t.hits(), "realization", Math.round(pct(t.hits(), t.n)),
                    "missed", Math.round(pct(t.missed, t.n))));
        }
        return out;
    }

    /** Hit shares by weather (clear 800, rain 500, clouds 801) and mean temperature and humidity. */
    static Map<String, Object> weather(List<Shot> shots) {
        Map<String, Object> out = new LinkedHashMap<>();
        String[] names = {"first_try", "second_try", "missed"};
        int[] results = {1, 2, 0};
        for (int i = 0; i < 3; i++) {
            int result = results[i];
            Map<String, Object> w = new LinkedHashMap<>();
            String[] kinds = {"clear", "rain", "clouds"};
            int[] codes = {800, 500, 801};
            for (int k = 0; k < 3; k++) {
                int code = codes[k];
                List<Shot> under = where(shots, x -> x.s.weather != null && x.s.weather == code);
                w.put(kinds[k], pct(where(under, x -> x.c.result == result).size(), under.size()));
            }
            List<Shot> mine = where(shots, x -> x.c.result == result);
            w.put("temperature", mean(mine, x -> x.s.temperature));
            w.put("humidity", mean(mine, x -> x.s.humidity));
            out.put(names[i], w);
        }
        return out;
    }

    private static Double mean(List<Shot> shots, Function<Shot, Double> value) {
        double sum = 0;
        int n = 0;
        for (Shot s : shots) {
            if (value.apply(s) != null) {
                sum += value.apply(s);
                n++;
            }
        }
        return n == 0 ? null : Util.round1(sum / n);
    }

    // ---- performance assistant -------------------------------------------------------------

    static String category(double hitPercentage, int plates) {
        return plates == 0 ? "" : hitPercentage >= 88 ? "prima" : hitPercentage >= 75 ? "seconda" : "terza";
    }

    static Map<String, Object> performanceAssistant(List<Store.Serie> series, List<Store.Serie> allOfSpecialty) {
        List<Shot> shots = shots(series);
        Tally t = tallyShots(shots);
        int top = 0;
        for (Store.Serie s : series) {
            top += tallyShots(shots(List.of(s))).hits() >= 22 ? 1 : 0;
        }
        List<Object> best = new ArrayList<>();
        boolean skeet = !shots.isEmpty() && "skeet".equals(shots.get(0).s.specialty);
        // Skeet scores by station (the app keys them by platform), trap by direction.
        String[] types = skeet ? new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "undefined"} : new String[]{"left", "center", "right", "undefined"};
        for (String type : types) {
            Tally k = tallyShots(where(shots, x -> type.equals(skeet ? String.valueOf(x.p.platform)
                    : x.c.direction == null ? "undefined" : x.c.direction)));
            Map<String, Object> score = m("type", type, "total", k.n, "plates", k.hits(), "percent", Math.round(pct(k.hits(), k.n)));
            if (skeet) {
                Map<String, Object> pulls = new TreeMap<>();
                group(where(shots, x -> type.equals(String.valueOf(x.p.platform))), Stats::pullShape).forEach((shape, same) -> {
                    Tally p = tallyShots(same);
                    String[] sum = pullSummary(shape, same, false);
                    pulls.put(shape, m("counter", p.n, "percentage", Math.round(pct(p.hits(), p.n)), "type",
                            shape.contains("+") ? "double" : "single", "pullConfiguration", sum[0], "resultSummary", sum[1]));
                });
                score.put("pullConf", pulls);
            }
            best.add(score);
        }
        List<Map<String, Object>> missed = new ArrayList<>();
        for (List<Shot> same : group(where(shots, x -> x.machine() != null), x -> x.machine().id).values()) {
            Config.Machine mc = same.get(0).machine();
            Tally k = tallyShots(same);
            if (k.missed > 0) {
                missed.add(m("type", mc.direction, "degree", mc.degree, "height", mc.height, "length", mc.length,
                        "count", k.missed, "total", k.n, "percent", Math.round(pct(k.missed, k.n))));
            }
        }
        // Skeet: the kinds of pull of each station that lost clays, the lost clays marked '0'.
        for (List<Shot> same : group(skeet ? shots : new ArrayList<>(), x -> x.p.platform + pullShape(x)).values()) {
            Tally k = tallyShots(same);
            String[] sum = pullSummary(pullShape(same.get(0)), same, true);
            if (k.missed > 0) {
                missed.add(m("type", pullShape(same.get(0)), "platform", same.get(0).p.platform, "pullConfiguration", sum[0],
                        "resultSummary", sum[1], "count", k.missed, "total", k.n));
            }
        }
        missed.sort((a, b) -> (Integer) b.get("count") - (Integer) a.get("count"));
        double hit = pct(t.hits(), t.n);
        return m("filterPlates", t.n, "totPlates", clayCount(allOfSpecialty), "category", category(hit, t.n),
                "shootingDataRate", series.isEmpty() ? 0 : Math.round(100f * top / series.size()),
                "realization", t.hits(), "missed", t.missed,
                "bestScores", best, "topMissed", missed.subList(0, Math.min(5, missed.size())), "dailyStats", dailyStats(shots));
    }

    /** Hit figures per machine set-up (trap) or per station and clay (skeet). */
    static Map<String, Object> configurations(List<Store.Serie> series, int specialtyId, boolean withEmpty) {
        List<Shot> shots = shots(series);
        if (specialtyId == 2) {
            Map<String, Object> out = m("specialty_id", specialtyId);
            for (boolean finals : new boolean[]{false, true}) {
                Map<String, Object> stations = new TreeMap<>();
                List<Shot> mine = where(shots, x -> Config.MODES.get(x.s.modeId).code.contains("final") == finals);
                for (Map.Entry<Integer, List<Shot>> station : group(mine, x -> x.p.platform).entrySet()) {
                    // One entry per kind of pull (e.g. "high2+low1").
                    Map<String, Object> byType = new TreeMap<>();
                    group(station.getValue(), Stats::pullShape).forEach((type, same) -> {
                        Tally k = tallyShots(same);
                        String[] sum = pullSummary(type, same, false);
                        byType.put(type, m("configuration", sum[0], "resultSummary", sum[1],
                                "count", k.n, "hits", k.hits(), "percentage", pct(k.hits(), k.n)));
                    });
                    stations.put(String.valueOf(station.getKey()), m("configurations", byType));
                }
                out.put(finals ? "finalsConfig" : "defaultConfig", stations);
            }
            return out;
        }
        // One row per direction, angle and height (the performance table's cells).
        List<Config.Machine> machines = withEmpty ? Config.machines(specialtyId) : new ArrayList<>();
        List<Shot> set = where(shots, x -> x.machine() != null);
        set.forEach(x -> machines.add(x.machine()));
        Map<String, List<Shot>> byCell = group(set, x -> cell(x.machine()));
        Map<String, Config.Machine> cells = new TreeMap<>();
        java.util.Set<Double> heights = new java.util.TreeSet<>();
        for (Config.Machine mc : machines) {
            cells.putIfAbsent(cell(mc), mc);
            heights.add(mc.height);
        }
        List<Object> configs = new ArrayList<>(), dirs = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (Map.Entry<String, Config.Machine> e : cells.entrySet()) {
            Config.Machine mc = e.getValue();
            List<Shot> all = byCell.getOrDefault(e.getKey(), new ArrayList<>());
            Tally k = tallyShots(all);
            List<Shot> second = where(all, x -> x.c.result == 2), miss = where(all, x -> x.c.result == 0);
            configs.add(m("direction", mc.direction, "degrees", mc.degree, "height", mc.height, "length", mc.length,
                    "count", k.n, "hitPercentage", Math.round(pct(k.hits(), k.n)), "targetsHit", k.hits(),
                    "firstTryHit", k.first, "secondTryHit", k.second, "missed", k.missed,
                    "firstTryAvgForFirstTry", tallyShots(where(all, x -> x.c.result == 1)).avg1(),
                    "firstTryAvgForSecondTry", tallyShots(second).avg1(), "secondTryAvgForSecondTry", tallyShots(second).avg2(),
                    "firstTryAvgForMissed", tallyShots(miss).avg1(), "secondTryAvgForMissed", tallyShots(miss).avg2()));
            if (seen.add(mc.direction + mc.degree)) {
                dirs.add(m("direction", mc.direction, "degrees", mc.degree));
            }
        }
        return m("specialty_id", specialtyId, "heights", new ArrayList<>(heights), "directions", dirs, "configurations", configs);
    }

    /**
     * Of a kind of pull (e.g. "high2+low1"): a letter per clay ("HL"), and per clay '1' when hit at
     * least half of the time (or, with lostMarked, when never lost).
     */
    private static String[] pullSummary(String shape, List<Shot> same, boolean lostMarked) {
        StringBuilder letters = new StringBuilder(), summary = new StringBuilder();
        String[] types = shape.split("\\+");
        for (int n = 1; n <= types.length; n++) {
            int clay = n;
            letters.append(types[n - 1].substring(0, 1).toUpperCase());
            Tally t = tallyShots(where(same, x -> x.c.number == clay));
            summary.append(t.missed == 0 || !lostMarked && t.hits() * 2 >= t.n ? '1' : '0');
        }
        return new String[]{letters.toString(), summary.toString()};
    }

    /** The clay types of the pull a shot belongs to, joined by "+". */
    private static String pullShape(Shot x) {
        for (Store.Attempt a : x.p.attempts) {
            if (a.clays.contains(x.c)) {
                return String.join("+", a.clays.stream().map(c -> c.direction).toArray(String[]::new));
            }
        }
        return x.c.direction;
    }

    /** Sort key of a table cell: direction (left, center, right), angle, height. */
    private static String cell(Config.Machine mc) {
        return java.util.Arrays.asList(Config.DIRECTIONS).indexOf(mc.direction) + String.format("|%03d|%.1f", mc.degree + 100, mc.height);
    }
}
