// Stand-in for the app's REST backend, for tests and local runs: accounts and everything around
// them (registration, sign-in and tokens, forgotten password, profile and image, associations,
// messaging, settings, features status, privacy, gamification, discount, purchases, team, tags,
// issues, store locator and the few web pages the app opens).
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static stub.backend.Util.fail;
import static stub.backend.Util.list;
import static stub.backend.Util.m;
import static stub.backend.Util.ok;
import static stub.backend.Util.wrap;

final class AccountApi {
    private static final Random RANDOM = new Random();
    private static final String[] SETTINGS_TRUE = {"autoExpandRepetitions", "autoExpandNoTarget", "showLevel",
            "showAchievements", "showUsername", "showProfileImage", "showTrajectoryPerformanceChart"};
    private static final String[] SETTINGS_FALSE = {"sendSessionInfoEmail", "serieImport", "gestGareImport",
            "frequentRepetitions"};
    /** A 1x1 PNG served for level and achievement images. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private AccountApi() {
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String code() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    static String displayName(Store.User u) {
        String name = (Util.str(u.profile, "name") == null ? "" : Util.str(u.profile, "name")) + " "
                + (Util.str(u.profile, "surname") == null ? "" : Util.str(u.profile, "surname"));
        return name.trim().isEmpty() ? (u.email != null ? u.email : u.mobile) : name.trim();
    }

    static String imageUrl(BackendStub b, Store.User u) {
        return u.imageFile == null ? null : b.baseUrl() + "uploads/" + u.imageFile;
    }

    static void register(BackendStub b) {
        Store st = b.store;

        // ---- registration and sign-in ----
        b.route("POST", "api/v2/auth/register(/mobile)?", false, r -> {
            boolean mobile = r.g(1) != null;
            String login = r.p(mobile ? "mobile_phone_number" : "email");
            String password = r.p("password");
            boolean valid = login != null && (mobile ? login.matches("\\+\\d{8,15}") : login.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"));
            if (!valid || password == null || password.isEmpty()) {
                return fail("validation_error");
            }
            if (st.byLogin(login) != null) {
                return fail(mobile ? "user_found_with_this_mobile_phone" : "user_found_with_this_email");
            }
            Store.User u = mobile ? st.newUser(null, login, password) : st.newUser(login, null, password);
            u.marketing = "true".equals(r.p("marketingPrivacyCheck"));
            u.profiling = "true".equals(r.p("profilationPrivacyCheck"));
            return ok();
        });
        b.route("POST", "api/auth/authenticate(/mobile)?", false, r -> {
            String login = r.p(r.g(1) != null ? "mobile_phone_number" : "email");
            String password = r.p("password");
            if (login == null || login.isEmpty() || password == null || password.isEmpty()) {
                return fail("validation_error");
            }
            Store.User u = st.byLogin(login);
            if (u == null) {
                return fail("user_not_found");
            }
            if (!password.equals(u.password)) {
                return fail("wrong_authentication_data");
            }
            if (u.unconfirmed) {
                return fail("user_to_confirm");
            }
            String auth = token(), refresh = token();
            st.authTokens.put(auth, u.id);
            st.refreshTokens.put(refresh, u.id);
            return ok("authToken", auth, "refreshToken", refresh);
        });
        // Never 401: an unknown refresh token gets 200 with success false.
        b.route("GET", "api/auth/refreshToken", false, r -> {
            Long uid = st.refreshTokens.get(r.p("refreshToken"));
            if (uid == null) {
                return fail("invalid_refresh_token");
            }
            String auth = token();
            st.authTokens.put(auth, uid);
            return ok("authToken", auth, "refreshToken", r.p("refreshToken"));
        });
        b.route("GET", "api/auth/getPermissions", true, r -> ok(
                "permissions", m("trainer", r.user.trainer),
                "info", m("shot_count", String.valueOf(Stats.clayCount(st.seriesOf(r.user.id))),
                        "display_name", displayName(r.user), "profile_image", imageUrl(b, r.user))));

        // ---- associate an email or a mobile number with the account ----
        b.route("POST", "api/auth/associate/login", true, r -> {
            String value = r.p("value");
            boolean email = value != null && value.contains("@");
            if (value == null || !(email || value.matches("\\+\\d{8,15}"))) {
                return fail("validation_error");
            }
            Store.User other = st.byLogin(value);
            if (other != null && other != r.user) {
                return fail("user_found_error");
            }
            if (email) {
                r.user.email = value;
                r.user.profile.addProperty("email", value);
            } else {
                r.user.pendingMobile = value;
                r.user.associateCode = code();
                st.smsCodes.put(value, r.user.associateCode);
            }
            return ok();
        });
        b.route("POST", "api/auth/activate/mobile", true, r -> {
            if (r.user.pendingMobile == null || !r.user.associateCode.equals(r.p("code"))) {
                return fail("invalid_code");
            }
            r.user.mobile = r.user.pendingMobile;
            r.user.profile.addProperty("mobilePhoneNumber", r.user.mobile);
            r.user.pendingMobile = null;
            return ok();
        });

        // ---- forgotten password ----
        b.route("POST", "api/forgot", false, r -> {
            Store.User u = st.byLogin(r.p("email"));
            if (u == null || r.p("email") == null || !r.p("email").contains("@")) {
                return fail("user_not_found");
            }
            st.resetTokens.put(token(), u.id);
            return ok();
        });
        b.route("POST", "api/forgot/mobile", false, r -> {
            String number = r.p("mobile_phone_number");
            if (st.byLogin(number) == null || number.contains("@")) {
                return fail("user_not_found");
            }
            st.smsCodes.put(number, code());
            return ok();
        });
        b.route("POST", "api/forgot/mobile/confirm", false, r -> {
            String number = r.p("mobile_phone_number");
            Store.User u = st.byLogin(number);
            if (u == null) {
                return fail("user_not_found");
            }
            String code = st.smsCodes.get(number);
            if (code == null || !code.equals(r.p("confirmation_code"))) {
                // No user has this number and code: the app shows it as a wrong code.
                return fail("user_not_found");
            }
            st.smsCodes.remove(number);
            String reset = token();
            st.resetTokens.put(reset, u.id);
            return ok("token", reset);
        });
        b.route("POST", "api/forgot/reset/([^/]+)", false, r -> {
            Long uid = st.resetTokens.get(r.g(1));
            String password = r.p("password");
            if (uid == null) {
                return fail("invalid_token");
            }
            if (password == null || password.isEmpty() || !password.equals(r.p("confirm"))) {
                return fail("password_mismatch");
            }
            st.resetTokens.remove(r.g(1));
            st.users.get(uid).password = password;
            return ok();
        });

        // ---- profile ----
        b.route("GET", "api/shooter/profile", true, r -> wrap(profile(b, r.user)));
        b.route("POST", "api/shooter/profile", true, r -> {
            Store.User u = r.user;
            if ("true".equals(r.form.get("remove_image"))) {
                if (u.imageFile != null) {
                    st.files.remove(u.imageFile);
                }
                u.imageFile = null;
                return ok();
            }
            byte[] image = r.files.get("profile_image");
            if (image != null) {
                if (u.imageFile != null) {
                    st.files.remove(u.imageFile);
                }
                u.imageFile = "user" + u.id + "-" + token().substring(0, 8) + ".img";
                st.files.put(u.imageFile, image);
                return ok("imageUrl", imageUrl(b, u));
            }
            for (Map.Entry<String, JsonElement> e : DataApi.normalise(r.body.deepCopy()).entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("email") && !e.getKey().equals("mobilePhoneNumber")) {
                    u.profile.add(e.getKey(), e.getValue());
                }
            }
            return ok();
        });
        b.route("POST", "api/shooter/password", true, r -> {
            if (!r.user.password.equals(r.p("old_password"))) {
                return fail("user_not_found");
            }
            String password = r.p("password");
            if (password == null || password.isEmpty() || !password.equals(r.p("confirmPassword"))) {
                return fail("password_mismatch");
            }
            r.user.password = password;
            return ok();
        });
        b.route("GET", "uploads/([^/]+)", false, r -> {
            byte[] image = st.files.get(r.g(1));
            return image == null ? new BackendStub.Reply(404, fail("not_found"))
                    : new BackendStub.Reply(200, null, image, image.length > 3 && image[1] == 'P' ? "image/png" : "image/jpeg");
        });
        b.route("GET", "assets/([^/]+)", false, r -> new BackendStub.Reply(200, null, PNG, "image/png"));
        b.route("GET", "version.json", false, r -> list(m("appVersionAndroid", b.appVersionAndroid,
                "updateLinkAndroid", b.baseUrl() + "support", "warningMessageTitle", m("en", "Update available"),
                "warningMessageText", m("en", "Version " + b.appVersionAndroid + " is available."))));
        for (String page : new String[]{"privacy", "ts", "support"}) {
            b.route("GET", page, false, r -> html("The " + page + " page of the backend stand-in (language " + r.p("lang_code") + ")."));
        }

        // ---- messaging ----
        b.route("GET", "api/messaging/token", true, r -> ok("response", m("token", "chat-" + r.user.id + "-" + token())));
        b.route("POST", "api/messaging/address/register", true, r -> {
            if (r.p("address") == null) {
                return fail("missing_data");
            }
            String sid = "BS" + token();
            r.user.sids.add(sid);
            return wrap(m("sid", sid, "address", r.p("address"), "bindingType", r.p("bindingType")));
        });
        b.route("POST", "api/messaging/address/deregister", true, r -> wrap(m("deleted", r.user.sids.remove(r.p("bindingSid")))));

        // ---- settings, features status, privacy ----
        b.route("GET", "api/user/settings", true, r -> wrap(settings(r.user)));
        b.route("PATCH", "api/user/settings", true, r -> {
            for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                JsonElement v = e.getValue();
                Object value = v.isJsonNull() ? null : v.getAsJsonPrimitive().isBoolean() ? (Object) v.getAsBoolean()
                        : Util.dbl(v.getAsString()) != null ? (Object) Util.dbl(v.getAsString()) : v.getAsString();
                r.user.settings.put(e.getKey(), value);
            }
            return ok();
        });
        b.route("GET", "api/shooter/serie/import/featuresStatus", true, r -> ok("response", r.user.featuresStatus));
        b.route("POST", "api/shooter/serie/import/featuresStatus", true, r -> {
            for (JsonElement e : Store.array(r.body, "features")) {
                Map<String, Object> feature = Util.map(e);
                r.user.featuresStatus.removeIf(f -> f.get("featureName").equals(feature.get("featureName")));
                r.user.featuresStatus.add(feature);
            }
            return ok();
        });
        b.route("GET", "api/shooter/privacy/zone/list", true, r -> {
            List<Object> zones = new ArrayList<>();
            for (Object[] z : Config.ZONES) {
                if (st.seriesOf(r.user.id).stream().anyMatch(s -> z[0].equals(s.zoneId))) {
                    zones.add(m("id", ((Long) z[0]).intValue(), "zone_name", z[1],
                            "privacy_settings", zonePrivacy(r.user, (Long) z[0])));
                }
            }
            return wrap(m("account", m("privacy_settings", m("privacy_marketing", r.user.marketing,
                    "privacy_profiling", r.user.profiling)), "zones", m("zone_list", zones)));
        });
        b.route("PUT", "api/shooter/privacy/account/type/([^/]+)", true, r -> {
            if (r.g(1).equals("privacy_marketing")) {
                r.user.marketing = !r.user.marketing;
            } else if (r.g(1).equals("privacy_profiling")) {
                r.user.profiling = !r.user.profiling;
            } else {
                return new BackendStub.Reply(400, fail("validation_error"));
            }
            return ok();
        });
        b.route("PUT", "api/shooter/privacy/zone/(\\d+)/type/([^/]+)", true, r -> {
            Map<String, Boolean> p = zonePrivacy(r.user, Long.parseLong(r.g(1)));
            if (Config.zone(Long.parseLong(r.g(1))) == null || !p.containsKey(r.g(2))) {
                return new BackendStub.Reply(400, fail("validation_error"));
            }
            p.put(r.g(2), !p.get(r.g(2)));
            return ok();
        });

        // ---- gamification, discount, categories ----
        b.route("GET", "api/shooter/gamification/?", true, r -> {
            List<Object> reached = new ArrayList<>();
            for (Map<String, Object> a : achievements(b, st.seriesOf(r.user.id))) {
                if (Boolean.TRUE.equals(a.get("reached"))) {
                    reached.add(a);
                }
            }
            long points = Stats.points(st.seriesOf(r.user.id));
            Object[] level = Config.LEVELS[0];
            for (Object[] l : Config.LEVELS) {
                if (points >= (Integer) l[2]) {
                    level = l;
                }
            }
            return wrap(m("level", m("id", level[0], "name", level[1], "minPoints", level[2],
                    "image", b.baseUrl() + "assets/level" + level[0] + ".png", "date", Util.date(new Date())),
                    "points", points, "achievements", reached));
        });
        b.route("GET", "api/shooter/gamification/achievements", true, r -> wrap(m("achievementList",
                achievements(b, st.seriesOf(r.user.id)))));
        b.route("POST", "api/user/discount", true, r -> {
            if (r.user.discountCode == null) {
                r.user.discountCode = "DSC-" + r.user.id + "-" + token().substring(0, 6).toUpperCase();
            }
            return wrap(m("discountCode", r.user.discountCode));
        });
        b.route("GET", "api/categories", true, r -> wrap(m("categories", Util.named(Config.CATEGORIES))));

        // ---- purchases: validation answers unpaid unless a test set the feature paid ----
        b.route("POST", "api/(trainer/)?purchase/feature/([^/]+)/validate", true, r -> {
            Store.User u = b.target(r);
            if (!b.isPaid(u, r.g(2))) {
                return new BackendStub.Reply(402, fail("feature_not_unlocked"));
            }
            return wrap(m("feature", "pro", "name", r.g(2)));
        });
        b.route("POST", "api/purchase/receipt", true, r -> new BackendStub.Reply(402, fail("receipt_not_valid")));
        b.route("GET", "api/shooter/redeem/feature/([^/]+)/code/([^/]+)", true, r ->
                fail(b.isPaid(r.user, r.g(1)) ? "feature_already_unlocked" : "code_not_found"));
        b.route("GET", "api/shooter/redeem/code/([^/]+)", true, r ->
                fail(r.user.trainer ? "shooter_already_trainer" : "code_not_found"));

        // ---- team ----
        b.route("GET", "api/shooter/team/trainer/list", true, r -> ok("response", m("trainers", DataApi.page(team(b, r.user, r.user.trainers), r.p("page"), 1))));
        b.route("GET", "api/trainer/trainedv2", true, r -> ok("response", m("shooters", DataApi.page(team(b, r.user, r.user.trained), r.p("page"), 1))));
        b.route("POST", "api/shooter/team/(trainer|trained)/remove", true, r -> {
            Long id = Util.lng(r.p("id"));
            boolean trainer = r.g(1).equals("trainer");
            Store.User other = id == null ? null : st.users.get(id);
            if (other == null || !(trainer ? r.user.trainers : r.user.trained).remove(id)) {
                return fail("user_not_found");
            }
            (trainer ? other.trained : other.trainers).remove(r.user.id);
            return ok();
        });
        b.route("POST", "api/shooter/request/trainer", true, r -> {
            Store.User coach = st.byLogin(r.p("search"));
            if (coach == null || !coach.trainer || coach == r.user) {
                return fail("user_not_found");
            }
            r.user.trainers.add(coach.id);
            coach.trained.add(r.user.id);
            return ok();
        });

        // ---- tags, issues, store locator ----
        b.route("POST", "api/shooter/utility/addNewTag", true, r -> {
            String nfc = r.p("nfc_code"), security = r.p("security_code");
            if (nfc == null || nfc.isEmpty() || security == null || security.isEmpty()) {
                return fail("missing_data");
            }
            if (!security.equals(st.tagCodes.get(nfc))) {
                return fail("invalid_security_code");
            }
            for (Store.User u : st.users.values()) {
                if (u.tags.stream().anyMatch(t -> nfc.equals(t.get("nfc_code")))) {
                    return fail("card_already_associated");
                }
            }
            Long zoneId = Util.lng(r.p("shooting_zone_id"));
            Object[] zone = Config.zone(zoneId);
            r.user.tags.add(m("id", st.nextId(), "nfc_code", nfc, "code", nfc, "shooting_zone_id", zoneId,
                    "zone_name", zone == null ? null : zone[1], "created_at", Util.date(new Date())));
            return ok();
        });
        b.route("GET", "api/shooter/issue/getIssueTypeList", true, r -> ok("issueTypes", Util.named(Config.ISSUE_TYPES)));
        // QR content "<zone id>-<field number>", e.g. "1-3".
        b.route("GET", "api/shooter/issue/getFieldFromQrCode", true, r -> {
            String[] qr = String.valueOf(r.p("qr_code")).split("-");
            Object[] zone = qr.length == 2 ? Config.zone(Util.lng(qr[0])) : null;
            Integer field = qr.length == 2 ? Util.integer(qr[1]) : null;
            if (zone == null || field == null || field < 1 || field > (Integer) zone[3]) {
                return fail("field_not_found");
            }
            return ok("response", m("zone", Config.zoneJson(zone), "field", m("id", (Long) zone[0] * 100 + field,
                    "name", String.valueOf(field), "fieldNumber", field)));
        });
        b.route("POST", "api/shooter/issue/create", true, r -> {
            if (r.body.get("issue_type_id") == null && r.body.get("issueTypeId") == null) {
                return fail("missing_data");
            }
            JsonObject issue = r.body.deepCopy();
            issue.addProperty("id", st.nextId());
            issue.addProperty("user_id", r.user.id);
            // the names the result screen shows, from the ids sent (a field's id is zone id * 100 + number)
            Object[] zone = Config.zone(Util.lng(r.p("zone_id")));
            Long type = Util.lng(r.p("issue_type_id")), field = Util.lng(r.p("field_id"));
            issue.addProperty("zone_name", zone == null ? null : (String) zone[1]);
            issue.addProperty("field_number", field == null ? null : field % 100);
            issue.addProperty("issue_type_name", type == null || type < 1 || type > Config.ISSUE_TYPES.length ? null : Config.ISSUE_TYPES[type.intValue() - 1]);
            r.user.issues.add(issue);
            return ok("response", issue);
        });
        b.route("GET", "api/shooter/locations/locator", true, r -> {
            List<Object> stores = new ArrayList<>();
            for (String[] s : Config.STORES) {
                // texts in the app's default language "Dfl", typed as LocalizableString.Type
                stores.add(m("id", Long.parseLong(s[0]), "latitude", Double.parseDouble(s[4]), "longitude", Double.parseDouble(s[5]),
                        "strings", list(m("type", "StoreName", "string", s[1], "lang", "Dfl"),
                                m("type", "City", "string", s[2], "lang", "Dfl"), m("type", "Country", "string", s[3], "lang", "Dfl"))));
            }
            return ok("locatorData", m("stores", stores, "lastUpdateMillis", 1700000000000L));
        });
    }

    static BackendStub.Reply html(String text) {
        return new BackendStub.Reply(200, null, ("<html><body><p>" + text + "</p></body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    static Map<String, Object> profile(BackendStub b, Store.User u) {
        Map<String, Object> user = Util.map(u.profile);
        user.put("id", u.id);
        user.put("profileImage", u.imageFile == null ? null : m("url", imageUrl(b, u)));
        return m("user", user, "cards", list(), "tags", u.tags, "discountCode", u.discountCode);
    }

    static Map<String, Object> settings(Store.User u) {
        Map<String, Object> s = new LinkedHashMap<>();
        for (String k : SETTINGS_TRUE) {
            s.put(k, true);
        }
        for (String k : SETTINGS_FALSE) {
            s.put(k, false);
        }
        s.put("trajectoryTimeLimit", 2.7);
        s.putAll(u.settings);
        return s;
    }

    static Map<String, Boolean> zonePrivacy(Store.User u, long zoneId) {
        return u.zonePrivacy.computeIfAbsent(zoneId, k -> new LinkedHashMap<>(
                Map.of("privacy_marketing", u.marketing, "privacy_profiling", u.profiling)));
    }

    static List<Object> team(BackendStub b, Store.User viewer, Iterable<Long> ids) {
        List<Object> out = new ArrayList<>();
        for (Long id : ids) {
            Store.User u = b.store.users.get(id);
            out.add(m("id", u.id, "name", Util.str(u.profile, "name"), "surname", Util.str(u.profile, "surname"),
                    "userName", displayName(u), "email", u.email, "mobilePhoneNumber", u.mobile,
                    "userImage", imageUrl(b, u), "unreadMessages", unreadMessages(viewer, u), "chatEnabled", true));
        }
        return out;
    }

    /**
     * The other member's messages after the viewer's last consumed one in their chat channel
     * (named as the app's Conversation names it), asked of the chat stand-in as the real backend
     * asks the chat service. The stand-in is the app's com.twilio.chat, in this process when the
     * app runs here; the backend started alone has none and counts 0.
     */
    static long unreadMessages(Store.User viewer, Store.User other) {
        String me = String.valueOf(viewer.id), them = String.valueOf(other.id);
        String channel = "CH_" + (me.compareTo(them) < 0 ? me + "_" + them : them + "_" + me);
        try {
            Class<?> service = Class.forName("com.twilio.chat.ChatService");
            java.lang.reflect.Field lock = service.getDeclaredField("LOCK"), channels = service.getDeclaredField("CHANNELS");
            lock.setAccessible(true);
            channels.setAccessible(true);
            synchronized (lock.get(null)) {
                Object record = ((Map<?, ?>) channels.get(null)).get(channel);
                if (record == null) {
                    return 0;
                }
                java.lang.reflect.Method count = record.getClass().getDeclaredMethod("unconsumedCount", String.class);
                count.setAccessible(true);
                return (Long) count.invoke(record, me);
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            return 0;
        }
    }

    /** Every achievement, with whether the user's series reach it and the date of the series that did. */
    static List<Map<String, Object>> achievements(BackendStub b, List<Store.Serie> series) {
        List<Store.Serie> byDate = new ArrayList<>(series);
        byDate.sort(java.util.Comparator.comparing(s -> s.day + " " + s.time));
        int clays = 0, bestHits = 0;
        boolean perfect = false;
        java.util.Set<String> specialties = new java.util.HashSet<>();
        String[] reached = new String[Config.ACHIEVEMENTS.length];
        for (Store.Serie s : byDate) {
            Stats.Tally t = Stats.tallyShots(Stats.shots(List.of(s)));
            clays += t.n;
            bestHits = Math.max(bestHits, t.hits());
            perfect |= t.n > 0 && t.missed == 0;
            specialties.add(s.specialty);
            boolean[] now = {true, clays >= 100, clays >= 500, bestHits >= 20, perfect, specialties.size() >= 2};
            for (int i = 0; i < now.length; i++) {
                if (now[i] && reached[i] == null) {
                    reached[i] = Util.date(Util.dayTime(s.day, s.time));
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < Config.ACHIEVEMENTS.length; i++) {
            String[] a = Config.ACHIEVEMENTS[i];
            String image = b.baseUrl() + "assets/" + a[0] + ".png";
            out.add(m("id", i + 1, "code", a[0], "name", a[1], "description", a[2], "image", image,
                    "reached", reached[i] != null, "date", reached[i], "reward", m("badgeImage", image, "name", a[1])));
        }
        return out;
    }
}
