// Stand-in for the app's REST backend, for tests and local runs: the per-user data the app writes
// and reads back (journal entries, trainer notes, equipment of every type, the user's own zones).
// Objects are kept as the app sent them, with server ids and dates normalised to the server form.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stub.backend.Util.fail;
import static stub.backend.Util.m;
import static stub.backend.Util.ok;
import static stub.backend.Util.str;
import static stub.backend.Util.wrap;

final class DataApi {
    static final int PAGE_SIZE = 10;
    private static final String[] DATE_KEYS = {"date", "purchase_date", "purchaseDate", "last_grip_edit", "lastGripEdit",
            "last_maintenance_intervention_date", "lastMaintenanceInterventionDate", "birth_date", "birthDate",
            "license_expiration_date", "licenseExpirationDate"};

    private DataApi() {
    }

    /** Rewrites the app's dates (any offset) as the server's UTC form. */
    static JsonObject normalise(JsonObject o) {
        for (String k : DATE_KEYS) {
            Date d = Util.parseDate(str(o, k));
            if (d != null) {
                o.addProperty(k, Util.date(d));
            }
        }
        return o;
    }

    /** The items of one page; page numbers start at firstPage. */
    static <T> List<T> page(List<T> all, String page, int firstPage) {
        Integer p = Util.integer(page);
        int from = Math.max(0, ((p == null ? firstPage : p) - firstPage)) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "date"))).reversed());
        return sorted;
    }

    static JsonObject find(List<JsonObject> items, String key, Long id) {
        for (JsonObject o : items) {
            if (id != null && id.equals(Util.lng(str(o, key)))) {
                return o;
            }
        }
        return null;
    }

    static void register(BackendStub b) {
        Store st = b.store;

        // ---- journal (diary) ----
        b.route("GET", "api/(shooter|trainer)/data/journal/list", true, r ->
                wrap(m("journals", page(newestFirst(b.target(r).journals), r.p("page"), 1))));
        b.route("GET", "api/(shooter|trainer)/data/journal/details", true, r -> {
            JsonObject j = find(b.target(r).journals, "journal_id", Util.lng(r.p("journal_id")));
            return j == null ? new BackendStub.Reply(404, fail("not_found")) : wrap(m("journal", j));
        });
        b.route("POST", "api/shooter/data/journal/create", true, r -> {
            JsonObject j = normalise(r.body.deepCopy());
            j.remove("id");
            j.addProperty("journal_id", st.nextId());
            r.user.journals.add(j);
            return wrap(m("journal", j));
        });
        b.route("POST", "api/shooter/data/journal/edit", true, r -> {
            JsonObject j = find(r.user.journals, "journal_id", Util.lng(str(r.body, "journal_id", "id")));
            if (j == null) {
                return fail("not_found");
            }
            merge(j, normalise(r.body.deepCopy()), "journal_id", "id");
            return wrap(m("journal", j));
        });
        b.route("POST", "api/shooter/data/journal/delete", true, r -> {
            JsonObject j = find(r.user.journals, "journal_id", Util.lng(r.p("journal_id")));
            return j != null && r.user.journals.remove(j) ? wrap(m("success", true)) : m("response", m("success", false), "error", "not_found");
        });

        // ---- trainer notes: written by a trainer about a trained shooter ----
        b.route("GET", "api/(shooter|trainer)/data/note/list", true, r -> wrap(m("notes", page(notes(b, r), r.p("page"), 1))));
        b.route("GET", "api/(shooter|trainer)/data/note/details", true, r -> {
            JsonObject n = find(notes(b, r), "id", Util.lng(r.p("note_id")));
            return n == null ? new BackendStub.Reply(404, fail("not_found")) : wrap(m("note", n));
        });
        b.route("POST", "api/trainer/data/note/create", true, r -> {
            Long userId = Util.lng(str(r.body, "user_id"));
            if (userId == null || !r.user.trained.contains(userId)) {
                return new BackendStub.Reply(403, fail("forbidden"));
            }
            JsonObject n = normalise(r.body.deepCopy());
            long id = st.nextId();
            n.addProperty("id", id);
            n.addProperty("note_id", id);
            n.addProperty("user_id", String.valueOf(userId));
            n.addProperty("trainer_id", String.valueOf(r.user.id));
            st.notes.add(n);
            return wrap(m("note", n));
        });
        b.route("POST", "api/trainer/data/note/edit", true, r -> {
            JsonObject n = find(st.notes, "id", Util.lng(str(r.body, "id", "note_id")));
            if (n == null || !String.valueOf(r.user.id).equals(str(n, "trainer_id"))) {
                return fail("not_found");
            }
            merge(n, normalise(r.body.deepCopy()), "id", "note_id", "user_id", "trainer_id");
            return wrap(m("note", n));
        });
        b.route("POST", "api/trainer/data/note/delete", true, r -> {
            JsonObject n = find(st.notes, "id", Util.lng(r.p("note_id")));
            boolean mine = n != null && String.valueOf(r.user.id).equals(str(n, "trainer_id"));
            return mine && st.notes.remove(n) ? wrap(m("success", true)) : m("response", m("success", false), "error", "not_found");
        });

        // ---- equipment ----
        b.route("GET", "api/shooter/equipment/getListByType", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : r.user.equipment) {
                if (r.p("type") == null || r.p("type").isEmpty() || r.p("type").equals(str(e, "type"))) {
                    out.add(e);
                }
            }
            return ok("equipments", out);
        });
        b.route("GET", "api/shooter/equipment/getDetailsByType", true, r -> {
            JsonObject e = find(r.user.equipment, "id", Util.lng(r.p("equipment_id")));
            return e == null ? fail("not_found") : ok("equipment", e);
        });
        b.route("POST", "api/shooter/equipment/addByType", true, r -> {
            JsonObject e = withLensIds(st, normalise(r.body.deepCopy()));
            e.addProperty("id", st.nextId());
            if (str(e, "type") == null || str(e, "type").isEmpty()) {
                return fail("missing_data");
            }
            if (!e.has("setup") || e.get("setup").isJsonNull()) {
                e.add("setup", new JsonArray());
            }
            r.user.equipment.add(e);
            return ok("equipment", e);
        });
        b.route("POST", "api/shooter/equipment/editByType", true, r -> {
            JsonObject e = find(r.user.equipment, "id", Util.lng(str(r.body, "id")));
            if (e == null) {
                return fail("not_found");
            }
            merge(e, withLensIds(st, normalise(r.body.deepCopy())), "id", "type", "setup");
            return ok("equipment", e);
        });
        b.route("POST", "api/shooter/equipment/disableByType", true, r -> {
            Long id = Util.lng(r.p("equipment_id"));
            JsonObject e = find(r.user.equipment, "id", id);
            if (e == null) {
                return fail("not_found");
            }
            boolean inUse = Store.array(e, "setup").size() > 0
                    || st.seriesOf(r.user.id).stream().anyMatch(s -> s.equipment.containsValue(id));
            if (inUse) {
                return fail("equipment_in_use");
            }
            r.user.equipment.remove(e);
            return ok();
        });
        b.route("POST", "api/shooter/equipment/setDefaultForSpecialtyByType", true, r -> {
            String specialty = r.p("specialty");
            int specialtyId = Config.specialtyId(specialty);
            JsonObject chosen = find(r.user.equipment, "id", Util.lng(r.p("equipment_id")));
            if (specialtyId == 0 || (chosen == null && !"-1".equals(r.p("equipment_id")))) {
                return fail("not_found");
            }
            for (JsonObject e : r.user.equipment) {
                if (String.valueOf(r.p("type")).equals(str(e, "type"))) {
                    JsonArray kept = new JsonArray();
                    for (JsonElement s : Store.array(e, "setup")) {
                        if (!specialty.equals(str(s.getAsJsonObject(), "specialty_type_name"))) {
                            kept.add(s);
                        }
                    }
                    e.add("setup", kept);
                }
            }
            if (chosen != null) {
                JsonArray setup = Store.array(chosen, "setup");
                setup.add(Util.GSON.toJsonTree(m("specialty_type_id", String.valueOf(specialtyId), "specialty_type_name", specialty)));
                chosen.add("setup", setup);
            }
            return ok();
        });
        b.route("POST", "api/shooter/equipment/setDefaultForSerieByType", true, r -> {
            Store.Serie s = st.serie(Util.lng(r.p("serie_id")) == null ? -1 : Util.lng(r.p("serie_id")));
            Long id = Util.lng(r.p("equipment_id"));
            if (s == null || s.userId != r.user.id || id == null) {
                return fail("not_found");
            }
            if (id < 0) {
                s.equipment.remove(r.p("type"));
            } else if (equipmentOrLens(r.user, id) != null) {
                s.equipment.put(r.p("type"), id);
            } else {
                return fail("not_found");
            }
            return ok();
        });
        b.route("GET", "api/shooter/equipment/getConfigurationsByType", true, r ->
                ok("configurations", Config.equipmentConfiguration(String.valueOf(r.p("type")))));

        // ---- the user's own zones (TAV) ----
        b.route("GET", "api/shooter/data/zone/list", true, r -> {
            List<Object> zones = new ArrayList<>();
            for (JsonObject z : page(r.user.zones, r.p("page"), 0)) {
                zones.add(userZone(z));
            }
            return wrap(m("zones", zones));
        });
        b.route("POST", "api/shooter/data/zone/create", true, r -> {
            String name = r.p("name");
            if (name == null || name.trim().isEmpty()) {
                return fail("missing_data");
            }
            JsonObject z = new JsonObject();
            z.addProperty("id", st.nextId());
            z.addProperty("name", name.trim());
            r.user.zones.add(z);
            return ok();
        });
        b.route("POST", "api/shooter/data/zone/edit", true, r -> {
            JsonObject z = find(r.user.zones, "id", Util.lng(r.p("zone_id")));
            String name = r.p("name");
            if (z == null || name == null || name.trim().isEmpty()) {
                return fail(z == null ? "zone_not_found" : "missing_data");
            }
            z.addProperty("name", name.trim());
            return ok();
        });
        b.route("POST", "api/shooter/data/zone/delete", true, r -> {
            Long id = Util.lng(r.p("zone_id"));
            JsonObject z = find(r.user.zones, "id", id);
            if (z == null) {
                return fail("zone_not_found");
            }
            if (st.seriesOf(r.user.id).stream().anyMatch(s -> id.equals(s.userZoneId))) {
                return fail("zone_associated_to_serie");
            }
            r.user.zones.remove(z);
            return ok();
        });
    }

    /** A user zone as SerieConfigurationModel.Zone reads it: no fields. */
    static Object userZone(JsonObject z) {
        return m("id", Util.lng(str(z, "id")), "name", str(z, "name"), "city", null,
                "userShootingZone", m("id", Util.lng(str(z, "id")), "shootingZoneField", new ArrayList<>()));
    }

    /** Notes visible on this path: a trainer's own notes about user_id, or the notes about a shooter. */
    private static List<JsonObject> notes(BackendStub b, BackendStub.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : b.store.notes) {
            if (r.trainerPath()) {
                if (String.valueOf(r.user.id).equals(str(n, "trainer_id"))
                        && (r.p("user_id") == null || r.p("user_id").equals(str(n, "user_id")))) {
                    out.add(n);
                }
            } else if (String.valueOf(r.user.id).equals(str(n, "user_id"))
                    && (r.p("trainer_id") == null || r.p("trainer_id").equals(str(n, "trainer_id")))) {
                JsonObject shared = n.deepCopy();
                shared.remove("trainer_note");
                out.add(shared);
            }
        }
        return newestFirst(out);
    }

    private static void merge(JsonObject target, JsonObject changes, String... keep) {
        for (String k : keep) {
            changes.remove(k);
        }
        for (String k : changes.keySet()) {
            target.add(k, changes.get(k));
        }
    }

    /** Custom lenses of glasses get their own ids. */
    private static JsonObject withLensIds(Store st, JsonObject e) {
        for (JsonElement l : Store.array(e, "lens")) {
            if (l.isJsonObject() && str(l.getAsJsonObject(), "custom_lens_id") == null) {
                l.getAsJsonObject().addProperty("custom_lens_id", st.nextId());
            }
        }
        return e;
    }

    static JsonObject equipmentOrLens(Store.User u, long id) {
        for (JsonObject e : u.equipment) {
            if (Long.valueOf(id).equals(Util.lng(str(e, "id")))) {
                return e;
            }
            for (JsonElement l : Store.array(e, "lens")) {
                if (l.isJsonObject() && Long.valueOf(id).equals(Util.lng(str(l.getAsJsonObject(), "custom_lens_id")))) {
                    return l.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
