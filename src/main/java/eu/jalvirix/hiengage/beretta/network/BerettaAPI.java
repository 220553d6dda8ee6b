package eu.jalvirix.hiengage.beretta.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.ChatAPI;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheHelper;
import eu.jalvirix.hiengage.beretta.utils.GsonDateFormatAdapter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class BerettaAPI {
    //Timeouts
    private static final int CONNECTION_TIMEOUT = 30; //seconds
    private static final int READ_TIMEOUT = 60; //seconds

    /**
     * Ends with "/" while endpoint paths start without one, so BASE_URL + path has exactly one
     * slash between them. The same value is handed to ChatAPI in the constructor.
     */
    private static final String BASE_URL = "https://api.backend.example/";

    private static final String REGISTRATION_EMAIL_ENDPOINT = "api/v2/auth/register";
    private static final String REGISTRATION_PHONE_ENDPOINT = "api/v2/auth/register/mobile";
    private static final String AUTH_EMAIL_ENDPOINT = "api/auth/authenticate";
    private static final String AUTH_PHONE_ENDPOINT = "api/auth/authenticate/mobile";
    private static final String REFRESH_TOKEN_ENDPOINT = "api/auth/refreshToken";
    private static final String ACTIVATE_MOBILE = "api/auth/activate/mobile";


    private static final String FORGOT_PASSWORD_EMAIL = "api/forgot";
    private static final String FORGOT_PASSWORD_PHONE = "api/forgot/mobile";
    private static final String FORGOT_PASSWORD_PHONE_CODE_CONFIRM = "api/forgot/mobile/confirm";
    /**
     * Ends with "/", so whatever is concatenated after it becomes its own path segment.
     */
    private static final String FORGOT_PASSWORD_PHONE_RESET_PASSWORD = "api/forgot/reset/";

    private static final String ACCOUNT_PROFILE_ENDPOINT = "api/shooter/profile";
    private static final String CHANGE_PASSWORD_ENDPOINT = "api/shooter/password";
    private static final String CHANGE_SCHEMA_SERIE_ENDPOINT = "api/shooter/serie/change_schema";
    private static final String REQUEST_TRAINER_ENDPOINT = "api/shooter/request/trainer";
    private static final String BECOME_TRAINER_ENDPOINT = "api/shooter/redeem/code/";
    private static final String REDEEM_FEATURE_BY_CODE_ENDPOINT = "api/shooter/redeem/feature/";
    private static final String ACCOUNT_PRIVACY_SETTINGS_ENDPOINT = "api/shooter/privacy/account/type/";
    private static final String DAILY_DATA_ENDPOINT = "api/shooter/data/day";
    private static final String DAILY_DATA_ENDPOINT_REP = "api/shooter/data/dayWithRepetitions";
    private static final String SPECIALTY_PA_DATA_ENDPOINT = "api/shooter/performanceAssistant/specialty";
    private static final String SPECIALTY_CONFIGS_PA_DATA_ENDPOINT = "api/shooter/performanceAssistant/specialty/configurations";
    private static final String ACTIVITY_PA_DATA_ENDPOINT = "api/shooter/performanceAssistant";
    private static final String SHOT_ANALYSIS_DATA_ENDPOINT = "api/shooter/performanceAssistant/plate";
    private static final String PLATFORM_DATA_ENDPOINT = "api/shooter/data/specialty/platform";
    private static final String SPECIALTY_DATA_ENDPOINT = "api/shooter/data/specialty";
    private static final String ACTIVITY_DATA_ENDPOINT = "api/shooter/lastStatistics";
    private static final String PRIVACY_SETTINGS_ENDPOINT = "api/shooter/privacy/zone/list";
    private static final String TAV_PRIVACY_SETTINGS_ENDPOINT = "api/shooter/privacy/zone/";
    private static final String PERMISSIONS_ENDPOINT = "api/auth/getPermissions";
    private static final String GET_TAVS_ENDPOINT = "api/shooter/locations/locator";
    private static final String CREATE_USER_TAV_ENDPOINT = "api/shooter/data/zone/create";
    private static final String EDIT_USER_TAV_ENDPOINT = "api/shooter/data/zone/edit";
    private static final String DELETE_USER_TAV_ENDPOINT = "api/shooter/data/zone/delete";
    private static final String GET_USER_TAV_LIST_ENDPOINT = "api/shooter/data/zone/list";
    private static final String CREATE_HAND_MADE_SERIE_ENDPOINT = "api/shooter/serie/create/v2";

    private static final String DEREGISTER_FROM_NOTIFICATIONS = "api/messaging/address/deregister";
    private static final String REGISTER_FOR_NOTIFICATIONS = "api/messaging/address/register";

    private static final String FEATURES_STATUS = "api/shooter/serie/import/featuresStatus";

    private static final String GET_IMPORTABLE_SESSIONS = "api/shooter/serie/import/monthly";

    private static final String IMPORT_SESSION = "api/shooter/serie/import";

    private static final String GET_SERIE_CONFIG_ENDPOINT = "api/shooter/serie/configuration";

    private static final String CREATE_ISSUE_ENDPOINT = "api/shooter/issue/create";

    private static final String GET_ISSUE_CONFIG_ENDPOINT = "api/shooter/issue/getIssueTypeList";

    private static final String TRAINER_LIST_ENDPOINT = "api/shooter/team/trainer/list";

    private static final String REMOVE_TRAINER_ENDPOINT = "api/shooter/team/trainer/remove";

    /**
     * No "api/" prefix; these resolve straight under BASE_URL.
     */
    private static final String PRIVACY_ENDPOINT = "privacy";
    private static final String SUPPORT_ENDPOINT = "support";
    private static final String TOS_ENDPOINT = "ts";


    private static final String REMOVE_TRAINED_ENDPOINT = "api/shooter/team/trained/remove";
    private static final String TRAINED_LIST_ENDPOINT = "api/trainer/trainedv2";

    private static final String TRAINER_JOURNAL_BASE_ENDPOINT = "api/trainer/data/journal";
    private static final String TRAINER_DAILY_DATA_ENDPOINT_REP = "api/trainer/data/dayWithRepetitions";
    private static final String TRAINER_SPECIALTY_PA_DATA_ENDPOINT = "api/trainer/performanceAssistant/specialty";
    private static final String TRAINER_SPECIALTY_CONFIGS_PA_DATA_ENDPOINT = "api/trainer/performanceAssistant/specialty/configurations";
    private static final String TRAINER_ACTIVITY_PA_DATA_ENDPOINT = "api/trainer/performanceAssistant";
    private static final String TRAINER_SHOT_ANALYSIS_DATA_ENDPOINT = "api/trainer/performanceAssistant/plate";
    private static final String TRAINER_PLATFORM_DATA_ENDPOINT = "api/trainer/data/specialty/platform";
    private static final String TRAINER_SPECIALTY_DATA_ENDPOINT = "api/trainer/data/specialty";
    private static final String TRAINER_ACTIVITY_DATA_ENDPOINT = "api/trainer/lastStatistics";
    private static final String TRAINER_DAILY_DATA_ENDPOINT = "api/trainer/data/day";

    private static final String TRAINER_NOTE_BASE_ENDPOINT = "api/trainer/data/note";
    private static final String SHOOTER_NOTE_BASE_ENDPOINT = "api/shooter/data/note";

    private static final String JOURNAL_BASE_ENDPOINT = "api/shooter/data/journal";

    /**
     * Suffixes start with "/" and go after a base path that has no trailing slash, e.g.
     * JOURNAL_BASE_ENDPOINT + JOUNRNAL_LIST_ENDPOINT gives "api/shooter/data/journal/list".
     */
    private static final String JOUNRNAL_CREATE_ENDPOINT = "/create";
    private static final String JOUNRNAL_LIST_ENDPOINT = "/list";
    private static final String JOURNAL_DETAIL_ENDPOINT = "/details";
    private static final String JOUNRNAL_EDIT_ENDPOINT = "/edit";
    private static final String JOUNRNAL_DELETE_ENDPOINT = "/delete";

    /**
     * The same suffixes serve both note bases, e.g. TRAINER_NOTE_BASE_ENDPOINT +
     * NOTE_DELETE_ENDPOINT gives "api/trainer/data/note/delete".
     */
    private static final String NOTE_CREATE_ENDPOINT = "/create";
    private static final String NOTE_LIST_ENDPOINT = "/list";
    private static final String NOTE_DETAILS_ENDPOINT = "/details";
    private static final String NOTE_EDIT_ENDPOINT = "/edit";
    private static final String NOTE_DELETE_ENDPOINT = "/delete";


    private static final String ASSOCIATE_EMAIL_OR_NUMBER = "api/auth/associate/login";

    private static final String ENABLE_DISCOUNT_CODE = "api/user/discount";

    public static final String KPI_SHOOTER_ENDPOINT = "api/shooter/kpi";
    public static final String KPI_TRAINER_ENDPOINT = "api/trainer/kpi";

    /**
     * Appended to KPI_SHOOTER_ENDPOINT or KPI_TRAINER_ENDPOINT, e.g. "api/shooter/kpi" +
     * KPI_TYPE_OVERALL_PERFORMANCE gives "api/shooter/kpi/type/performance_overall_performance".
     */
    public static final String KPI_TYPE_ZERO_DISTRIBUTION_ON_PLATFORM = "/type/performance_zero_distribution_on_platforms";
    public static final String KPI_TYPE_ZERO_DISTRIBUTION_ON_MOVES = "/type/performance_zero_distribution_on_fundamental";
    public static final String KPI_TYPE_ZERO_DISTRIBUTION_ON_SHOT = "/type/performance_zero_distribution_on_shots";
    public static final String KPI_TYPE_OVERALL_PERFORMANCE = "/type/performance_overall_performance";

    private static final String TRAJECTORY_SCHEMA_ENDPOINT = "api/shooter/trajectories/schema/";
    private static final String TRAJECTORY_SHOOTER_SERIE_DATA_ENDPOINT = "api/shooter/trajectories/serie/";
    private static final String TRAJECTORY_SHOOTER_PERFORMANCE_ENDPOINT = "api/shooter/trajectories/performance/statistics/";
    private static final String TRAJECTORY_TRAINER_PERFORMANCE_ENDPOINT = "api/trainer/trajectories/performance/statistics/";
    private static final String TRAJECTORY_TRAINER_SERIE_DATA_ENDPOINT = "api/trainer/trajectories/serie/";
    private static final String TRAJECTORY_CONFIGURATIONS_DATA_ENDPOINT = "api/shooter/trajectories/configuration/";
    private static final String SERIE_DATA_ENDPOINT = "api/shooter/data/serie";
    private static final String SERIE_DATA_ENDPOINT_REP = "api/shooter/data/serieWithRepetitions";
    private static final String TRAINER_SERIE_DATA_ENDPOINT = "api/trainer/data/serie";
    private static final String TRAINER_SERIE_DATA_ENDPOINT_REP = "api/trainer/data/serieWithRepetitions";

    private static final String SET_DEFAULT_EQUIPMENT_ENDPOINT = "api/shooter/equipment/setDefaultForSpecialtyByType";
    private static final String SET_DEFAULT_EQUIPMENT_FOR_SERIE = "api/shooter/equipment/setDefaultForSerieByType";
    private static final String GET_EQUIPMENT_LIST_ENDPOINT = "api/shooter/equipment/getListByType";
    private static final String GET_EQUIPMENT_DETAIL_ENDPOINT = "api/shooter/equipment/getDetailsByType";
    private static final String ADD_EQUIPMENT_ENDPOINT = "api/shooter/equipment/addByType";
    private static final String EDIT_EQUIPMENT_ENDPOINT = "api/shooter/equipment/editByType";
    private static final String DISABLE_EQUIPMENT_ENDPOINT = "api/shooter/equipment/disableByType";
    private static final String GET_CONFIG_EQUIPMENT_ENDPOINT = "api/shooter/equipment/getConfigurationsByType";
    private static final String USER_SETTINGS = "api/user/settings";
    private static final String RESTORE_SHOT_ENDPOINT = "api/shooter/shot/reset";
    private static final String CONVERT_NT = "api/shooter/serie/repetitions/convert";
    private static final String CONVERT_SKEET_MODE = "api/shooter/serie";
    private static final String RESET_REPETITIONS = "api/shooter/serie/repetitions/reset";
    private static final String RESET_ORIGINAL_DATA = "api/shooter/serie/reset";
    private static final String UPDATE_SHOT_ENDPOINT = "api/shooter/shot/update";
    private static final String SHOOTING_CONFIGURATIONS_DATA_ENDPOINT = "api/shooter/shootingConfigurations";
    private static final String SCHEMA_LOCATIONS_DATA_ENDPOINT = "api/shooter/schemaLocations";
    private static final String ADD_NEW_TAG = "api/shooter/utility/addNewTag";
    public static final String PURCHASE_ENDPOINT = "api/purchase/receipt";
    public static final String FEATURE_SHOOTER_ENDPOINT = "api/purchase/feature";
    public static final String FEATURE_TRAINER_ENDPOINT = "api/trainer/purchase/feature";

    private static final String CATEGORIES = "api/categories";
    private static final String SPECIALTY_MODES = "api/specialtyMode";


    private static final String GAMIFICATION = "api/shooter/gamification/";
    /**
     * Already carries a query string, so any further parameters must be joined with "&", not "?".
     */
    public static final String GET_TWILLIO_TOKEN = "api/messaging/token?type=fcm";
    public static final String SHOW_3D_TRAJECTORIES = "trajectories/shots/";

    private static final String GAMIFICATION_ACHIEVEMENTS = "api/shooter/gamification/achievements";

    private static final String GET_FIELD_FROM_QR_CODE = "api/shooter/issue/getFieldFromQrCode";

    private static final String SETTINGS_REPORT_ENDPOINT = "api/shooter/report/enable";


    private static final String PARAMETER_REFRESH_TOKEN = "refreshToken";

    private static final int RESPONSE_UNAUTHORIZED_401 = 401;

    /**
     * Created lazily by getInstance and reused afterwards.
     */
    private static BerettaAPI berettaAPI;

    /**
     * Content type for every JSON body built from a JSONObject string.
     */
    private static final MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");

    private static final String PARAMETER_USER_ID = "user_id";
    private static final String PARAMETER_TRAINER_ID = "trainer_id";
    private static final String PARAMETER_NOTE_ID = "note_id";
    private static final String PARAMETER_JOURNAL_ID = "journal_id";
    private static final String PARAMETER_PAGE = "page";
    private static final String PARAMETER_QR_CODE = "qr_code";
    private static final String PARAMETER_SPECIALTY_ID = "specialtyId ";
    private static final String PARAMETER_SPECIALTY_MODE_CODE = "specialtyModeCode";
    private static final String PARAMETER_LANG = "lang_code";

    private static final String PARAMETER_EQUIPMENT_TYPE = "type";
    private static final String PARAMETER_EQUIPMENT_ID = "equipment_id";

    private Gson gson;
    private OkHttpClient httpClient;

    /**
     * Shared with the Gson date adapter built in the constructor, so changing this pattern or its
     * zone changes how every Date is written to the server. ZZZZZ writes the offset with a colon,
     * such as +01:00.
     */
    public static SimpleDateFormat serialize_server_date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.getDefault());
    /**
     * Used by the same adapter for reading Dates. 'Z' is quoted, so it is matched as a literal
     * character, and a timestamp ending in an offset like +01:00 does not fit this pattern.
     */
    public static SimpleDateFormat deserialize_server_complete_date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

    /**
     * Expects the application context, as passed by getInstance. Points the chat backend at the
     * same base URL before any request can be made.
     */
    private BerettaAPI(Context context) {
        ChatAPI.setChatBackendUrl(BASE_URL);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Every Date field in request and response bodies goes through the two shared formats
        // above.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new GsonDateFormatAdapter(serialize_server_date_format, deserialize_server_complete_date_format)).create();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Added as an application interceptor, so it sees every request sent by this client,
        // registration calls included.
        builder.addInterceptor(new AuthTokenRefreshInterceptor(context));
        // The read timeout applies to each read from the socket, not to the whole call.
        builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);

        httpClient = builder.build();

        // Assigned here although the field is declared further down.
        requestsCacheHelper = RequestsCacheHelper.getInstance(context);
    }

    /**
     * The first caller creates the instance, and the context passed on any later call is ignored.
     * Only the application context is kept, so the singleton does not hold on to an Activity.
     */
    public static BerettaAPI getInstance(Context context) {
        if (berettaAPI == null) {
            berettaAPI = new BerettaAPI(context.getApplicationContext());
        }
        return berettaAPI;
    }

    /**
     * Each registration call reports through at most one of these methods. It runs on an OkHttp
     * background thread, not the main thread, so UI work must be posted back. None is called if
     * building the JSON body throws.
     */
    public interface RegistrationCallback {
        /**
         * Gets UNDEFINED_ERROR for a non-2xx status, an unparseable body, or a body without an
         * error string. Otherwise it gets the server's error string mapped by fromString.
         */
        void onError(RegistrationResponse.RegistrationError error);
        /**
         * Called only when the status is 2xx and the parsed body reports success.
         */
        void onResponse();
        /**
         * Transport failure with no HTTP response, such as a timeout or no connection.
         */
        void onNetworkError();
    }

    RequestsCacheHelper requestsCacheHelper;

    /**
     * The password is sent as both password and confirm_password, so the two always match on the
     * server. Any confirmation check has to happen before this call.
     */
    public void registerPhone(final String phoneNumber,
                              final String password,
                              final boolean marketingPrivacyCheck,
                              final boolean profilationPrivacyCheck,
                              final RegistrationCallback callback) {
        JSONObject dataJSON = new JSONObject();
        try {
            dataJSON.put("password", password);
            dataJSON.put("confirm_password", password);
            dataJSON.put("mobile_phone_number", phoneNumber);
            dataJSON.put("marketingPrivacyCheck", marketingPrivacyCheck);
            dataJSON.put("profilationPrivacyCheck", profilationPrivacyCheck);

            RequestBody body = RequestBody.create(JSON, dataJSON.toString());

            Request request = new Request.Builder()
                    .url(BASE_URL + REGISTRATION_PHONE_ENDPOINT)
                    .post(body)
                    .tag(REGISTRATION_PHONE_ENDPOINT)
                    .build();

            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // callback may be null; every branch checks before using it.
                    if (callback != null) {
                        callback.onNetworkError();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // isSuccessful covers status codes 200 to 299; anything else goes to the
                    // UNDEFINED_ERROR branch without reading the body.
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory and can be called only once
                        // per response.
                        String response_string = response.body().string();
                        // A null result is handled like an unsuccessful registration below.
                        RegistrationResponse registrationResponse = (RegistrationResponse) parseWithGson(response_string, RegistrationResponse.class);

                        if (registrationResponse != null
                                && registrationResponse.isSuccessful()) {
                            if (callback != null) {
                                callback.onResponse();
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(registrationResponse != null && registrationResponse.getError() != null ?
                                        RegistrationResponse.RegistrationError.fromString(registrationResponse.getError()) :
                                        RegistrationResponse.RegistrationError.UNDEFINED_ERROR);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(RegistrationResponse.RegistrationError.UNDEFINED_ERROR);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow and callback rules as registerPhone; only the identifier field and the endpoint
     * differ.
     */
    public void registerEmail(final String email,
                              final String password,
                              final boolean marketingPrivacyCheck,
                              final boolean profilationPrivacyCheck,
                              final RegistrationCallback callback) {
        JSONObject dataJSON = new JSONObject();
        try {
            dataJSON.put("password", password);
            dataJSON.put("confirm_password", password);
            dataJSON.put("email", email);
            dataJSON.put("marketingPrivacyCheck", marketingPrivacyCheck);
            dataJSON.put("profilationPrivacyCheck", profilationPrivacyCheck);

            RequestBody body = RequestBody.create(JSON, dataJSON.toString());

            Request request = new Request.Builder()
                    .url(BASE_URL + REGISTRATION_EMAIL_ENDPOINT)
                    .post(body)
                    .tag(REGISTRATION_EMAIL_ENDPOINT)
                    .build();

            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onNetworkError();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String response_string = response.body().string();
                        RegistrationResponse registrationResponse = (RegistrationResponse) parseWithGson(response_string, RegistrationResponse.class);

                        if (registrationResponse != null
                                && registrationResponse.isSuccessful()) {
                            if (callback != null) {
                                callback.onResponse();
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(registrationResponse != null && registrationResponse.getError() != null ?
                                        RegistrationResponse.RegistrationError.fromString(registrationResponse.getError()) :
                                        RegistrationResponse.RegistrationError.UNDEFINED_ERROR);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(RegistrationResponse.RegistrationError.UNDEFINED_ERROR);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
