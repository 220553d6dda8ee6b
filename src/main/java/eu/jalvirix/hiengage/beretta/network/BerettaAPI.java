package eu.jalvirix.hiengage.beretta.network;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import eu.jalvirix.hiengage.beretta.auth.AuthResponse;
import eu.jalvirix.hiengage.beretta.chat.chatcore.impl.ChatAPI;
import eu.jalvirix.hiengage.beretta.models.Ammo;
import eu.jalvirix.hiengage.beretta.models.Clay;
import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.models.Gilet;
import eu.jalvirix.hiengage.beretta.models.Glasses;
import eu.jalvirix.hiengage.beretta.models.HeadPhone;
import eu.jalvirix.hiengage.beretta.models.Issue;
import eu.jalvirix.hiengage.beretta.models.RepetitionType;
import eu.jalvirix.hiengage.beretta.models.Shoes;
import eu.jalvirix.hiengage.beretta.models.Shooter;
import eu.jalvirix.hiengage.beretta.models.ShootingEquipment;
import eu.jalvirix.hiengage.beretta.models.ShootingNote;
import eu.jalvirix.hiengage.beretta.models.ShootingSerieShot;
import eu.jalvirix.hiengage.beretta.models.ShootingTrainerNote;
import eu.jalvirix.hiengage.beretta.models.Shot;
import eu.jalvirix.hiengage.beretta.models.ShotGun;
import eu.jalvirix.hiengage.beretta.models.ShotInfo;
import eu.jalvirix.hiengage.beretta.models.ShotResultType;
import eu.jalvirix.hiengage.beretta.models.ShotTimeStatusType;
import eu.jalvirix.hiengage.beretta.models.ShotType;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.TimeType;
import eu.jalvirix.hiengage.beretta.models.Wearable;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.AuthException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.CardAlreadyAssociatedException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.GeneralException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.InvalidAssociationCodeException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.InvalidSecurityCodeException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.MissingDataException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.NetworkException;
import eu.jalvirix.hiengage.beretta.network.APIExceptions.UserFoundException;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiOverallPerformanceResponseModel;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiZeroDistributionOnMovementsResponseModel;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiZeroDistributionOnPlatformResponseModel;
import eu.jalvirix.hiengage.beretta.network.kpi.KpiZeroDistributionOnShotResponseModel;
import eu.jalvirix.hiengage.beretta.network.purchase.ValidateFeatureResponseModel;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoriesSeriesResponseModel;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryConfigurationResponseModel;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryPerformanceResponseModel;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectorySchemeBriefingResponseModel;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheHelper;
import eu.jalvirix.hiengage.beretta.storage.RequestsCacheModel;
import eu.jalvirix.hiengage.beretta.storelocator.StoreGsonModel;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.GsonDateFormatAdapter;
import eu.jalvirix.hiengage.beretta.utils.LanguageUtils;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class BerettaAPI {
    //Timeouts
    private static final int CONNECTION_TIMEOUT = 30; //seconds
    private static final int READ_TIMEOUT = 60; //seconds

    /**
     * Ends with "/" while endpoint paths start without one, so BASE_URL + path has exactly one
     * slash between them. The same value is handed to ChatAPI in the constructor. The system
     * property beretta.base_url, read when the client is built, overrides it.
     */
    private static String BASE_URL = "https://api.backend.example/";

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
    public static final String GET_TWILIO_TOKEN = "api/messaging/token?type=fcm";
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
        BASE_URL = System.getProperty("beretta.base_url", BASE_URL);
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
                        RegistrationResponse registrationResponse = parseWithGson(response_string, RegistrationResponse.class);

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
                        response.close();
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
                        RegistrationResponse registrationResponse = parseWithGson(response_string, RegistrationResponse.class);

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
                        response.close();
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

    // ********************* AUTHENTICATION *******************************************************************

    /**
     * AuthenticationCallback definition for callback on authentication operations
     *
     */
    public interface AuthenticationCallback {
        /**
         * Called upon successful response
         *
         * @param result the result object parsed by {@link Gson}
         */
        void onResponse(AuthResponse result);

        /**
         * Called upon failure response or malformed data
         */
        void onError(AuthResponse.AuthenticationError errorCode);

        /**
         * Called if network exception
         */
        void onNetworkError();
    }

    /**
     * Calling authentication with email and password
     *
     * @param email    of the user
     * @param password of the user
     * @param callback AuthenticationCallback for client callback
     */
    public void signInEmail(String email, String password, final AuthenticationCallback callback) {
        // If put fails, the catch only logs, and the body is sent with whatever fields were added
        // before the failure.
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, params.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "api/auth/authenticate")
                .post(body)
                .tag("api/auth/authenticate")
                .build();

        // OkHttp runs these callbacks on one of its worker threads, not the Android main thread.
        // Callers must move to the main thread themselves before touching views.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every non-2xx status here, 401 included, ends in UNDEFINED_ERROR. The sign-in
                // methods have no separate auth-error path.
                if (response.isSuccessful()) {
                    String stringResponse = response.body().string();
                    AuthResponse authResponse = parseWithGson(stringResponse, AuthResponse.class);

                    // A 200 response counts as a sign-in only when the body says success and
                    // carries both an auth token and a refresh token. A success flag with either
                    // token missing goes to onError.
                    if (authResponse != null && authResponse.isSuccess() && authResponse.getAuthToken() != null && authResponse.getRefreshToken() != null) {
                        if (callback != null)
                            callback.onResponse(authResponse);
                    } else {
                        //Could be errors of type 200 OK!
                        if (callback != null)
                            callback.onError(authResponse == null || authResponse.getError() == null ? AuthResponse.AuthenticationError.UNDEFINED_ERROR : AuthResponse.AuthenticationError.fromString(authResponse.getError()));
                    }
                } else {
                    response.close();
                    // An HTTP failure status carries no parsed body, so no specific error code is
                    // available.
                    if (callback != null)
                        callback.onError(AuthResponse.AuthenticationError.UNDEFINED_ERROR);
                }
            }
        });
    }

    /**
     * Calling authentication with phone number and password
     *
     * @param phoneNumber of the user
     * @param password    of the user
     * @param callback    AuthenticationCallback for client callback
     */
    public void signInPhone(String phoneNumber, String password, final AuthenticationCallback callback) {
        // Same flow as signInEmail. Only the body key (mobile_phone_number instead of email) and
        // the endpoint differ.
        JSONObject params = new JSONObject();
        try {
            params.put("mobile_phone_number", phoneNumber);
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, params.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "api/auth/authenticate/mobile")
                .post(body)
                .tag("api/auth/authenticate/mobile")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String stringResponse = response.body().string();
                    AuthResponse authResponse = parseWithGson(stringResponse, AuthResponse.class);

                    if (authResponse != null && authResponse.isSuccess() && authResponse.getAuthToken() != null && authResponse.getRefreshToken() != null) {
                        if (callback != null)
                            callback.onResponse(authResponse);
                    } else {
                        //Could be errors of type 200 OK!
                        if (callback != null)
                            callback.onError(authResponse == null || authResponse.getError() == null ? AuthResponse.AuthenticationError.UNDEFINED_ERROR : AuthResponse.AuthenticationError.fromString(authResponse.getError()));
                    }
                } else {
                    response.close();
                    if (callback != null)
                        callback.onError(AuthResponse.AuthenticationError.UNDEFINED_ERROR);
                }
            }
        });
    }

    /**
     * ResponseCallback definition for callback on operations
     *
     * @param <T> the type of the response we are getting
     */
    public interface ResponseCallback<T> {
        /**
         * Called upon successful response
         *
         * @param response the result object parsed by {@link Gson}
         */
        void onResponse(okhttp3.Call call, T response);

        /**
         * Called upon failure response or malformed data
         */
        void onError(okhttp3.Call call);

        /**
         * Called if network exception
         */
        void onNetworkError(okhttp3.Call call);

        /**
         * Called on authentication error
         */
        void onAuthError(okhttp3.Call call);
    }

    /**
     * Calling delete note
     *
     * @param noteId   of the note
     * @param callback ResponseCallback for client callback
     */
    public void deleteNote(final long noteId, long userId, final ResponseCallback<Long> callback) {
        // The note and the user it belongs to are both sent in the POST body, not in the URL.
        JSONObject params = new JSONObject();
        try {
            params.put("note_id", noteId);
            params.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, params.toString());
        // The tag is the full request URL here, while most other calls tag with the path only.
        Request request = new Request.Builder()
                .url(BASE_URL + "api/trainer/data/note/delete")
                .post(body)
                .tag(BASE_URL + "api/trainer/data/note/delete")
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError(call);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // HTTP 200 alone is not enough; the parsed body must also report success,
                // otherwise onError fires.
                if (response.isSuccessful()) {
                    String stringResponse = response.body().string();
                    NoteDeleteResponseModel responseData = parseWithGson(stringResponse, NoteDeleteResponseModel.class);
                    if (callback != null) {
                        if (null != responseData && null != responseData.getResponse() && responseData.getResponse().getSuccess()) {
                            // The server only confirms the delete. The id handed back is the one
                            // the caller passed in, for example deleteNote(17, ...) yields
                            // onResponse(call, 17L).
                            callback.onResponse(call, noteId);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    // Only a 401 is reported as an auth error; any other non-2xx status goes to
                    // onError.
                    if (callback != null)
                        callback.onAuthError(call);
                } else {
                    response.close();
                    if (callback != null)
                        callback.onError(call);
                }
            }
        });
    }

    /**
     * Calling delete diary
     *
     * @param journalId of the journal
     * @param callback  ResponseCallback for client callback
     */
    public void deleteDiary(final long journalId, final ResponseCallback<Long> callback) {
        // Unlike deleteNote, no user id is sent; the request carries only the journal id.
        JSONObject params = new JSONObject();
        try {
            params.put("journal_id", journalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, params.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/data/journal/delete")
                .post(body)
                .tag("api/shooter/data/journal/delete")
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError(call);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    String stringResponse = response.body().string();
                    // The journal delete reply is parsed with the same model as the note delete
                    // reply.
                    NoteDeleteResponseModel responseData = parseWithGson(stringResponse, NoteDeleteResponseModel.class);
                    if (callback != null) {
                        if (null != responseData && null != responseData.getResponse() && responseData.getResponse().getSuccess()) {
                            callback.onResponse(call, journalId);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null)
                        callback.onAuthError(call);
                } else {
                    response.close();
                    if (callback != null)
                        callback.onError(call);
                }
            }
        });
    }


    /**
     * Calling get note detail
     *
     * @param userId   of the note
     * @param noteId   of the note
     * @param callback ResponseCallback for client callback
     */
    public void getNoteDetailByID(boolean isTrainer, String userId, long noteId, final ResponseCallback<ShootingTrainerNote> callback) {
        // isTrainer picks both the endpoint family and the name of the extra query parameter
        // below.
        final String userType = isTrainer ? "api/trainer/data/note" : "api/shooter/data/note";
        Uri.Builder builder = Uri.parse(BASE_URL + userType + "/details").buildUpon();
        builder.appendQueryParameter("note_id", String.valueOf(noteId));
        // A trainer sends the other party as user_id, a shooter sends it as trainer_id. A null
        // userId adds neither parameter.
        if (null != userId) {
            if (isTrainer)
                builder.appendQueryParameter("user_id", userId);
            else
                builder.appendQueryParameter("trainer_id", userId);
        }
        // The built URL is the request URL, the call tag and, wrapped in JSON, the cache key. Any
        // change to the query parameters therefore changes which cache entry is read and written.
        final String finalUrl = builder.build().toString();
        Request request = new Request.Builder()
                .url(finalUrl)
                .tag(finalUrl)
                .build();

        // The cache key is the JSON object {"url": finalUrl} as a string. Two calls share a cache
        // entry only when their URLs match exactly, query string included.
        JSONObject jsonCacheRequest = new JSONObject();
        try {
            jsonCacheRequest.put("url", finalUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    // On a network failure the last stored response for the same URL is replayed,
                    // if one exists.
                    RequestsCacheModel cachedRequest = requestsCacheHelper.getCachedRequest(jsonCacheRequest
                            .toString());
                    if (cachedRequest != null) {
                        LogUtils.LOGD("Cache",
                                "LOAD THIS REQUEST FROM CACHE: " + cachedRequest.getRequest());
                        LogUtils.LOGD("Cache",
                                "LOAD THIS RESPONSE FROM CACHE: " + cachedRequest.getResponse());
                        TrainerNoteReponseModel responseData = parseWithGson(cachedRequest.getResponse
                                (), TrainerNoteReponseModel.class);
                        callback.onResponse(call, responseData.getResponse().getNote());
                    }
                    // onNetworkError is called even after cached data was delivered. A caller may
                    // therefore get onResponse and then onNetworkError for the same call and must
                    // handle both.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws
                    IOException {

                if (response.isSuccessful()) {
                    final String stringResponse = response.body().string();
                    if (callback != null) {
                        TrainerNoteReponseModel responseData = parseWithGson(stringResponse,
                                TrainerNoteReponseModel.class);
                        if (null != responseData && null != responseData.getResponse
                                () && null != responseData.getResponse().getNote()) {
                            callback.onResponse(call, responseData.getResponse().getNote());
                            // The cache is written only after a response that contains a note.
                            // Responses without a note never replace an earlier cached entry.
                            requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(),
                                    stringResponse);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null)
                        callback.onAuthError(call);
                } else {
                    response.close();
                    if (callback != null)
                        callback.onError(call);
                }
            }
        });
    }

    /**
     * Calling get diary detail
     *
     * @param userId    of the journal
     * @param journalId of the journal
     * @param callback  ResponseCallback for client callback
     */
    public void getDiaryDetailByID(String userId, long journalId, final ResponseCallback<ShootingNote> callback) {
        // Here the role comes from userId: a non-null userId selects the trainer journal
        // endpoints, and a null one selects the shooter endpoints.
        final String userType = null != userId ? "api/trainer/data/journal" : "api/shooter/data/journal";
        Uri.Builder builder = Uri.parse(BASE_URL + userType + "/details").buildUpon();
        builder.appendQueryParameter("journal_id", String.valueOf(journalId));
        if (null != userId)
            builder.appendQueryParameter("user_id", userId);

        // The same string serves as URL, tag and cache key, as in getNoteDetailByID.
        final String requestString = builder.build().toString();
        Request request = new Request.Builder()
                .url(requestString)
                .tag(requestString)
                .build();

        JSONObject jsonCacheRequest = new JSONObject();
        try {
            jsonCacheRequest.put("url", requestString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel cachedRequest = requestsCacheHelper.getCachedRequest(
                            jsonCacheRequest.toString());
                    if (cachedRequest != null) {
                        LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + cachedRequest.getRequest());
                        LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + cachedRequest.getResponse());
                        NoteReponseModel responseData = parseWithGson(cachedRequest.getResponse(), NoteReponseModel.class);
                        // The cached body is parsed with the same model as a live response, so a
                        // format change on the server also affects entries already stored.
                        callback.onResponse(call, responseData.getResponse().getJournal());
                    }
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String stringResponse = response.body().string();
                    if (callback != null) {
                        NoteReponseModel responseData = parseWithGson(stringResponse, NoteReponseModel.class);
                        if (null != responseData && null != responseData.getResponse() && null !=
                                responseData.getResponse().getJournal()) {
                            callback.onResponse(call, responseData.getResponse().getJournal());
                            // Saved after the callback, so the cache only ever holds bodies that
                            // produced a journal.
                            requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), stringResponse);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null)
                        callback.onAuthError(call);
                } else {
                    response.close();
                    if (callback != null)
                        callback.onError(call);
                }
            }
        });
    }

    /**
     * Calling get note list
     *
     * @param userId   of the user
     * @param callback ResponseCallback for client callback
     */
    public void getNoteList(boolean isTrainer, String userId, int page, final ResponseCallback<List<ShootingTrainerNote>> callback) {
        // Same role rules as getNoteDetailByID: isTrainer picks the path and whether userId is
        // sent as user_id or trainer_id.
        final String userType = isTrainer ? "api/trainer/data/note" : "api/shooter/data/note";
        Uri.Builder builder = Uri.parse(BASE_URL + userType + "/list").buildUpon();
        // Each page gets its own URL and so its own cache entry. For example, page=2 with a
        // trainer and userId "42" gives ".../api/trainer/data/note/list?page=2&user_id=42".
        builder.appendQueryParameter("page", String.valueOf(page));
        if (null != userId) {
            if (isTrainer)
                builder.appendQueryParameter("user_id", userId);
            else
                builder.appendQueryParameter("trainer_id", userId);
        }
        final String finalUrl = builder.build().toString();
        Request request = new Request.Builder()
                .url(finalUrl)
                .tag(finalUrl)
                .build();

        JSONObject jsonCacheRequest = new JSONObject();
        try {
            jsonCacheRequest.put("url", finalUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    // Offline, only a page that was loaded successfully before can be replayed.
                    // Any other page gets just onNetworkError.
                    RequestsCacheModel cachedRequest = requestsCacheHelper.getCachedRequest(jsonCacheRequest
                            .toString());
                    if (cachedRequest != null) {
                        LogUtils.LOGD("Cache",
                                "LOAD THIS REQUEST FROM CACHE: " + cachedRequest.getRequest());
                        LogUtils.LOGD("Cache",
                                "LOAD THIS RESPONSE FROM CACHE: " + cachedRequest.getResponse());
                        TrainerNoteListResponseModel responseData = parseWithGson(cachedRequest.getResponse
                                (), TrainerNoteListResponseModel.class);
                        LogUtils.LOGD("Cache", "Call failed, load from cache: " + responseData
                                .getResponse().getNotes().size());
                        callback.onResponse(call, responseData.getResponse().getNotes());
                    }
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws
                    IOException {

                if (response.isSuccessful()) {
                    final String stringResponse = response.body().string();
                    TrainerNoteListResponseModel responseData = parseWithGson(
                            stringResponse, TrainerNoteListResponseModel.class);
                    if (callback != null) {
                        // A list counts as valid only when the response is present and the
                        // top-level error is null. A body that has both is treated as an error and
                        // is not cached.
                        if (null != responseData && null != responseData.getResponse() &&
                                responseData.getError() == null) {
                            LogUtils.LOGD("Cache",
                                    "Call Success, save in cache: " + responseData.getResponse().getNotes()
                                            .size());
                            // Here the cache is written before the callback runs, the reverse of
                            // the detail methods.
                            requestsCacheHelper.saveCallToCache(
                                    jsonCacheRequest.toString(), stringResponse);
                            callback.onResponse(call, responseData.getResponse().getNotes());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null)
                        callback.onAuthError(call);
                } else {
                    response.close();
                    if (callback != null)
                        callback.onError(call);
                }
            }
        });
    }

    /**
     * Calling get journal
     *
     * @param userId   of the note
     * @param callback ResponseCallback for client callback
     */
    public void getDiaryList(String userId, int page, final ResponseCallback<List<ShootingNote>> callback) {
        // As in getDiaryDetailByID, a non-null userId means trainer endpoints plus a user_id
        // parameter.
        final String userType = null != userId ? "api/trainer/data/journal" : "api/shooter/data/journal";
        Uri.Builder builder = Uri.parse(BASE_URL + userType + "/list").buildUpon();
        builder.appendQueryParameter("page", String.valueOf(page));
        if (null != userId)
            builder.appendQueryParameter("user_id", userId);
        final String requestString = builder.build().toString();
        Request request = new Request.Builder()
                .url(requestString)
                .tag(requestString)
                .build();

        JSONObject jsonCacheRequest = new JSONObject();
        try {
            jsonCacheRequest.put("url", requestString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel cachedRequest = requestsCacheHelper.getCachedRequest(jsonCacheRequest
                            .toString());
                    if (cachedRequest != null) {
                        LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + cachedRequest.getRequest());
                        LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + cachedRequest.getResponse());
                        NoteListResponseModel responseData = parseWithGson(cachedRequest.getResponse(), NoteListResponseModel.class);
                        // Unlike the other cached paths, this one checks the replayed body for
                        // null before using it, so an unreadable cache entry yields only
                        // onNetworkError.
                        if (null != responseData && null != responseData.getResponse()) {
                            callback.onResponse(call, responseData.getResponse().getJournals());
                        }
                    }
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String stringResponse = response.body().string();
                    NoteListResponseModel responseData = parseWithGson(
                            stringResponse, NoteListResponseModel.class);
                    if (callback != null) {
                        // Same validity rule as getNoteList: response present and no top-level
                        // error, before caching and delivering.
                        if (null != responseData && null != responseData.getResponse() && responseData.getError() == null) {
                            LogUtils.LOGD("Cache", "Call Success, save in cache: " + responseData.getResponse().getJournals().size());
                            requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), stringResponse);
                            callback.onResponse(call, responseData.getResponse().getJournals());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null)
                        callback.onAuthError(call);
                } else {
                    response.close();
                    if (callback != null)
                        callback.onError(call);
                }
            }
        });
    }

    /**
     * Calling create user diary
     *
     * @param journal  the note we want to present
     * @param callback ResponseCallback for client callback
     */
    public void createDiary(final ShootingNote journal, final ResponseCallback<ShootingNote> callback) {
        // The request body is the Gson serialization of the whole ShootingNote, so its field names
        // become the JSON keys the server receives.
        String requestData = gson.toJson(journal, ShootingNote.class);
        RequestBody body = RequestBody.create(JSON, requestData);

        // Creation always uses the shooter endpoint; there is no trainer variant and no cache.
        final String requestString = BASE_URL + "api/shooter/data/journal/create";
        Request request = new Request.Builder()
                .url(requestString)
                .post(body)
                .tag("api/shooter/data/journal/create")
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError(call);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    String stringResponse = response.body().string();
                    NoteReponseModel responseData = parseWithGson(stringResponse, NoteReponseModel.class);
                    if (callback != null) {
                        if (null != responseData && null != responseData.getResponse() && responseData.getError() == null) {
                            // The journal delivered is the one parsed from the server reply, not
                            // the object passed in.
                            callback.onResponse(call, responseData.getResponse().getJournal());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null)
                        callback.onAuthError(call);
                } else {
                    response.close();
                    if (callback != null)
                        callback.onError(call);
                }
            }
        });
    }

    public void createTrainerNote(ShootingTrainerNote note, final ResponseCallback<ShootingTrainerNote> callback) {
        String json = gson.toJson(note, ShootingTrainerNote.class);
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(BASE_URL + "api/trainer/data/note/create")
                .post(body)
                .tag(BASE_URL + "api/trainer/data/note/create")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError(call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body can be read only once, so the string is kept and reused for
                    // parsing.
                    String responseString = response.body().string();
                    TrainerNoteReponseModel responseModel = parseWithGson(responseString, TrainerNoteReponseModel.class);
                    if (callback != null) {
                        // A 2xx status alone is not success: the body must carry a response object
                        // and no error field, otherwise onError is called.
                        if (responseModel != null && responseModel.getResponse() != null && responseModel.getError() == null) {
                            callback.onResponse(call, responseModel.getResponse().getNote());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else {
                    response.close();
                    // 401 is split out so callers can react to an expired or missing session
                    // separately from other failures.
                    if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });
    }

    public void editNote(ShootingTrainerNote note, final ResponseCallback<ShootingTrainerNote> callback) {
        String json = gson.toJson(note, ShootingTrainerNote.class);
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(BASE_URL + "api/trainer/data/note/edit")
                .post(body)
                .tag(BASE_URL + "api/trainer/data/note/edit")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError(call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    TrainerNoteReponseModel responseModel = parseWithGson(responseString, TrainerNoteReponseModel.class);
                    if (callback != null) {
                        if (responseModel != null && responseModel.getResponse() != null && responseModel.getError() == null) {
                            callback.onResponse(call, responseModel.getResponse().getNote());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else {
                    response.close();
                    if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });
    }

    public void editSessionScheme(long serieId, long schemaId, final ResponseCallback<GenericResponseModel> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serie_id", serieId);
            jsonObject.put("schema_id", schemaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/serie/change_schema")
                .post(body)
                .tag("api/shooter/serie/change_schema")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError(call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(responseString, GenericResponseModel.class);

                    if (callback != null) {
                        // Any parsable body is forwarded, even one carrying an error, so the
                        // caller has to inspect the generic model itself.
                        if (responseModel != null) {
                            callback.onResponse(call, responseModel);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else {
                    response.close();
                    if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });
    }

    public void editDiary(ShootingNote note, final ResponseCallback<ShootingNote> callback) {
        String json = gson.toJson(note, ShootingNote.class);
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/data/journal/edit")
                .post(body)
                .tag("api/shooter/data/journal/edit")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null)
                    callback.onNetworkError(call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    NoteReponseModel responseModel = parseWithGson(responseString, NoteReponseModel.class);
                    if (callback != null) {
                        if (responseModel != null && responseModel.getResponse() != null && responseModel.getError() == null) {
                            callback.onResponse(call, responseModel.getResponse().getJournal());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else {
                    response.close();
                    if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });
    }

    public void getPlatformSchemaData(String userId, ActivityFilter filter, int id, int platform, final ResponseCallback<SchemaResponseModel> callback) {
        // Runs before the new call is enqueued, so it can only affect earlier requests. The
        // permissions tag is the one passed to be left out.
        cancelPreviousCallExcludingTag("api/auth/getPermissions");
        String one = "api/shooter/data/specialty/platform";
        // A non-null userId switches to the trainer endpoint and adds "user_id". A null userId
        // queries the shooter's own data.
        if (userId != null) {
            one = "api/trainer/data/specialty/platform";
        }
        JSONObject body = new JSONObject();
        // This is the offline cache key, separate from the request body: it repeats the body
        // fields and adds "url" so shooter and trainer calls with equal parameters map to
        // different entries. Anything that changes what is put into it, or in which order, changes
        // the key string and leaves earlier entries unreachable.
        JSONObject savedRequestBody = new JSONObject();


        try {
            if (userId != null) {
                body.put("user_id", userId);
                savedRequestBody.put("user_id", userId);
            }
            body.put("platform", platform);
            body.put("id", id);

            savedRequestBody.put("platform", platform);
            savedRequestBody.put("id", id);
            // "url" is part of the cache key only and is never sent to the server.
            savedRequestBody.put("url", BASE_URL + one);

            // The name is read before the DEFAULT check. filter and its competition type must
            // therefore be non-null even when no competition is sent.
            String competition = filter.getCompetitionType().getName();

            // DEFAULT sends no competition field. Any other type sends its name.
            if (filter.getCompetitionType() != CompetitionType.DEFAULT) {
                body.put("competition", competition);
                savedRequestBody.put("competition", competition);
            }

            // Only a count-based filter sends "limit", and only a temporal filter sends
            // "from"/"to". Any other time type sends neither.
            if (filter.getTimeType().getType() == TimeType.Type.NUM_PIATTELLI) {
                int limit = filter.getTimeType().getNumPiattelli();
                body.put("limit", limit);
                savedRequestBody.put("limit", limit);
            } else if (filter.getTimeType().getType() == TimeType.Type.TEMPORAL) {
                body.put("from", filter.getTimeType().getFormattedStartDate());
                body.put("to", filter.getTimeType().getFormattedEndDate());

                savedRequestBody.put("from", filter.getTimeType().getFormattedStartDate());
                savedRequestBody.put("to", filter.getTimeType().getFormattedEndDate());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, body.toString());

        Request request = new Request.Builder()
                .url(BASE_URL + one)
                .post(requestBody)
                .tag(one)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                if (callback != null) {
                    RequestsCacheModel model = requestsCacheHelper.getCachedRequest(savedRequestBody.toString());

                    if (model != null) {
                        SchemaResponseModel responseModel = parseWithGson(model.getResponse(), SchemaResponseModel.class);
                        callback.onResponse(call, responseModel);
                    }

                    // When a cached response exists, onResponse is delivered first and
                    // onNetworkError still follows, so callers must handle both for one call. The
                    // cached body is parsed without the error check the live path applies.
                    callback.onNetworkError(call);
                }


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    SchemaResponseModel responseModel = parseWithGson(responseString, SchemaResponseModel.class);
                    if (callback != null) {
                        if (responseModel != null && responseModel.getResponse() != null && responseModel.getError() == null) {

                            // Only bodies with a payload and no error are stored, so later offline
                            // fallbacks never replay an error response.
                            requestsCacheHelper.saveCallToCache(savedRequestBody.toString(), responseString);
                            callback.onResponse(call, responseModel);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else {
                    response.close();
                    if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });


    }

    public void deleteEquipment(long equipmentId, EquipmentType equipmentType, final ResponseCallback<GenericResponseModel> callback) {
        JSONObject jsonObject = new JSONObject();


        try {
            jsonObject.put("equipment_id", equipmentId);
            jsonObject.put("type", equipmentType.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/equipment/disableByType")
                .post(body)
                .tag(BASE_URL + "api/shooter/equipment/disableByType")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(responseString, GenericResponseModel.class);

                    if (callback != null) {
                        // As with the schema change, the parsed model is passed on without
                        // checking an error field.
                        if (responseModel != null) {
                            callback.onResponse(call, responseModel);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else {
                    response.close();
                    if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });
    }

    public void getSkeetSerieData(String userId, Long id, final ResponseCallback<SkeetSerieResponseModel> callback) {
        String one = "api/shooter/data/serie";

        if (userId != null) {
            one = "api/trainer/data/serie";
        }
        JSONObject body = new JSONObject();
        JSONObject savedRequestBody = new JSONObject();

        try {
            if (userId != null) {
                body.put("user_id", userId);
                savedRequestBody.put("user_id", userId);
            }
            // A null id makes org.json drop the key, so the body then carries no "id" at all.
            body.put("id", id);
            savedRequestBody.put("id", id);


            savedRequestBody.put("url", BASE_URL + one);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, body.toString());

        Request request = new Request.Builder()
                .url(BASE_URL + one)
                .post(requestBody)
                .tag(one)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                if (callback != null) {
                    RequestsCacheModel model = requestsCacheHelper.getCachedRequest(savedRequestBody.toString());

                    if (model != null) {
                        SkeetSerieResponseModel responseModel = parseWithGson(model.getResponse(), SkeetSerieResponseModel.class);
                        callback.onResponse(call, responseModel);
                    }

                    // As in the platform request, a cache hit calls onResponse and then
                    // onNetworkError on the same callback.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    SkeetSerieResponseModel responseModel = parseWithGson(responseString, SkeetSerieResponseModel.class);
                    if (callback != null) {
                        if (responseModel != null && responseModel.getResponse() != null && responseModel.getError() == null) {
                            requestsCacheHelper.saveCallToCache(savedRequestBody.toString(), responseString);
                            callback.onResponse(call, responseModel);
                        } else {
                            callback.onError(call);
                        }
                    }

                } else {
                    response.close();
                    if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });


    }

    public void getSpecialtyData(String userId, ActivityFilter filter, Integer specialtyId, final ResponseCallback<SpecialtyResponseModel> callback) {
        cancelPreviousCallExcludingTag("api/auth/getPermissions");
        String one = "api/shooter/data/specialty";
        if (userId != null) {
            one = "api/trainer/data/specialty";
        }
        String competition = filter.getCompetitionType().getName();

        // These copies are never reassigned, so the request URL and tag match the endpoint chosen
        // above.
        String apiResource = one;

        JSONObject body = new JSONObject();
        JSONObject savedRequestBody = new JSONObject();

        String finalCompetition = competition;


        try {
            if (userId != null) {
                body.put("user_id", userId);
                savedRequestBody.put("user_id", userId);
            }
            // A null specialtyId likewise removes "id" from the body and "specialtyId" from the
            // cache key.
            body.put("id", specialtyId);
            // The cache key uses "specialtyId" while the body uses "id". This only has to match
            // across store and lookup within this method.
            savedRequestBody.put("specialtyId", specialtyId);
            if (filter.getCompetitionType() != CompetitionType.DEFAULT) {
                body.put("competition", finalCompetition);
                savedRequestBody.put("competition", finalCompetition);
            }

            if (filter.getTimeType().getType() == TimeType.Type.NUM_PIATTELLI) {
                int limit = filter.getTimeType().getNumPiattelli();
                body.put("limit", limit);
                savedRequestBody.put("limit", limit);
            } else if (filter.getTimeType().getType() == TimeType.Type.TEMPORAL) {
                body.put("from", filter.getTimeType().getFormattedStartDate());
                body.put("to", filter.getTimeType().getFormattedEndDate());

                savedRequestBody.put("from", filter.getTimeType().getFormattedStartDate());
                savedRequestBody.put("to", filter.getTimeType().getFormattedEndDate());
            }

            savedRequestBody.put("url", BASE_URL + one);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestBody requestBody = RequestBody.create(JSON, body.toString());

        Request request = new Request.Builder()
                .url(BASE_URL + apiResource)
                .post(requestBody)
                .tag(apiResource)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel model = requestsCacheHelper.getCachedRequest(savedRequestBody.toString());

                    if (model != null) {
                        // Stays empty when the JSON has no "days" object. Gson returns null for an
                        // empty string, so setDays is skipped and the model keeps whatever Gson
                        // filled in.
                        String days = "";

                        // The "days" map is extracted as raw JSON and parsed separately
                        try {
                            JSONObject object = new JSONObject(model.getResponse());

                            if (object.has("response") && !object.isNull("response")) {

                                if (object.getJSONObject("response").has("days")) {
                                    days = object.getJSONObject("response").getJSONObject("days").toString();
                                }
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }

                        try {
                            SpecialtyResponseModel responseModel = parseWithGson(model.getResponse(), SpecialtyResponseModel.class);

                            if (responseModel != null &&
                                    responseModel.getResponse() != null &&
                                    responseModel.getResponse().getSpecialty().getCount() != 0) {

                                // A TypeToken is needed because a plain HashMap.class would lose
                                // the DailyStat value type to erasure.
                                HashMap<String, SpecialtyResponseModel.DailyStat> dailyStatHashMap = gson.fromJson(days, new TypeToken<HashMap<String, SpecialtyResponseModel.DailyStat>>() {
                                }.getType());

                                if (dailyStatHashMap != null) {
                                    responseModel.getResponse().setDays(dailyStatHashMap);
                                }

                                callback.onResponse(call, responseModel);

                            }

                        } catch (JsonSyntaxException syntaxException) {
                            syntaxException.printStackTrace();
                        }
                    }

                    // Reached whether or not cached data was delivered above, so a failure with a
                    // usable cache entry yields onResponse followed by onNetworkError.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();

                    String days = "";

                    // The "days" map is extracted as raw JSON and parsed separately
                    try {
                        JSONObject object = new JSONObject(responseString);

                        if (object.has("response") && !object.isNull("response")) {

                            if (object.getJSONObject("response").has("days")) {
                                days = object.getJSONObject("response").getJSONObject("days").toString();
                            }
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }

                    // Declared outside the try. If parsing the whole body throws, it stays null
                    // and the caller gets onError. If only the "days" parse throws, the model is
                    // already set and is delivered without the map.
                    SpecialtyResponseModel responseModel = null;

                    try {
                        responseModel = parseWithGson(responseString, SpecialtyResponseModel.class);
                        if ((responseModel != null &&
                                responseModel.getResponse() != null &&
                                responseModel.getResponse().getSpecialty().getCount() != 0)) {
                            HashMap<String, SpecialtyResponseModel.DailyStat> dailyStatHashMap = gson.fromJson(days, new TypeToken<HashMap<String, SpecialtyResponseModel.DailyStat>>() {
                            }.getType());
                            if (dailyStatHashMap != null)
                                responseModel.getResponse().setDays(dailyStatHashMap);

                        }
                    } catch (JsonSyntaxException syntaxException) {
                        syntaxException.printStackTrace();
                    }

                    if (callback != null) {
                        if (responseModel != null && responseModel.getResponse() != null && responseModel.getError() == null) {
                            // The raw string is cached rather than the model, so the failure path
                            // must extract "days" again when reading it back.
                            requestsCacheHelper.saveCallToCache(savedRequestBody.toString(), responseString);

                            callback.onResponse(call, responseModel);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else {
                    response.close();
                    if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            }
        });


    }


    public Single<SpecialtyPAResponseModel> getSpecialtyPADataRxJava(final String trainedId,
                                                                     final ActivityFilter filter, final Integer specialtyId) {

        // Nothing is sent until subscription, and each new subscription sends a fresh request. The
        // emitter fires on OkHttp's background thread, so UI subscribers need to switch threads.
        return Single.create(new SingleOnSubscribe<SpecialtyPAResponseModel>() {
            @Override
            public void subscribe(final SingleEmitter<SpecialtyPAResponseModel> singleSubscriber) throws Exception {
                String url = "api/shooter/performanceAssistant/specialty";

                if (trainedId != null) {
                    url = "api/trainer/performanceAssistant/specialty";
                }

                // filter and its competition type must be non-null. This is read before the
                // DEFAULT check, so a null throws even when the type would not be sent.
                String competitionTypeName = filter.getCompetitionType().getName();
                JSONObject jsonRequest = new JSONObject();
                final JSONObject jsonUrl = new JSONObject();

                try {

                    if (trainedId != null) {
                        jsonRequest.put("user_id", trainedId);
                        jsonUrl.put("user_id", trainedId);
                    }

                    jsonRequest.put("id", specialtyId);
                    // The cache key records this as "specialtyId" while the request body sends
                    // "id". Renaming either one orphans existing cache entries or changes the
                    // server contract.
                    jsonUrl.put("specialtyId", specialtyId);

                    if (filter.getCompetitionType() != CompetitionType.DEFAULT) {
                        jsonRequest.put("competition", competitionTypeName);
                        jsonUrl.put("competition", competitionTypeName);
                    }

                    if (filter.getRepetitionType() != RepetitionType.DEFAULT) {
                        jsonRequest.put("repetitions", filter.getRepetitionType().getBoolean());
                        jsonUrl.put("repetitions", filter.getRepetitionType().getBoolean());
                    }

                    // A piattelli-count filter sends "limit", a temporal filter sends "from"/"to",
                    // and any other time type sends neither.
                    if (filter.getTimeType().getType() == TimeType.Type.NUM_PIATTELLI) {
                        int numPiattelli = filter.getTimeType().getNumPiattelli();
                        jsonRequest.put("limit", numPiattelli);
                        jsonUrl.put("limit", numPiattelli);
                    }
                    else if (filter.getTimeType().getType() == TimeType.Type.TEMPORAL) {
                        jsonRequest.put("from", filter.getTimeType().getFormattedStartDate());
                        jsonRequest.put("to", filter.getTimeType().getFormattedEndDate());
                        jsonUrl.put("from", filter.getTimeType().getFormattedStartDate());
                        jsonUrl.put("to", filter.getTimeType().getFormattedEndDate());
                    }

                    jsonUrl.put("url", BASE_URL + url);

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                RequestBody body = RequestBody.create(JSON, jsonRequest.toString());
                final Request request = new Request.Builder()
                        .url(BASE_URL + url)
                        .post(body)
                        .tag(url)
                        .build();

                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The cache key is the string form of jsonUrl, which holds the request
                        // fields plus the full endpoint URL. Android's JSONObject keeps insertion
                        // order, so the key only matches when the fields are put in the same order
                        // as when it was saved.
                        RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonUrl.toString());
                        if (requestsCacheModel != null) {
                            SpecialtyPAResponseModel responseModel = parseWithGson(requestsCacheModel.getResponse(), SpecialtyPAResponseModel.class);
                            // Only the cache path sets this flag, so subscribers can tell stale
                            // data from a live response.
                            responseModel.cached = true;

                            singleSubscriber.onSuccess(responseModel);
                        } else {
                            singleSubscriber.onError(new NetworkException());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // The body can be read only once, so it is kept as a string for both
                            // parsing and caching.
                            String body = response.body().string();
                            SpecialtyPAResponseModel responseModel = parseWithGson(body, SpecialtyPAResponseModel.class);
                            if (responseModel == null ||  responseModel.getResponse() == null || responseModel.getError() != null) {
                                singleSubscriber.onError(new NetworkException());
                            } else {
                                // Save request to cache
                                requestsCacheHelper.saveCallToCache(jsonUrl.toString(), body);
                                singleSubscriber.onSuccess(responseModel);
                            }
                        } else {
                            response.close();
                            // A 401 is reported separately so callers can refresh credentials. Any
                            // other non-2xx code is a general error.
                            if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                                singleSubscriber.onError(new AuthException());
                            } else {
                                singleSubscriber.onError(new GeneralException());
                            }
                        }
                    }
                });

            }
        });
    }

    // Get the Requested specialty configurations values for Performance Assistant
    public Single<PASpecialtyConfigResponseModel> getSpecialtyConfigsPADataRxJava(final String trainedId,
                                                                     final ActivityFilter filter, final Integer specialtyId) {

        // Same request shape and cache handling as the specialty call, with the configurations
        // path.
        return Single.create(emitter -> {
            String url = "api/shooter/performanceAssistant/specialty/configurations";

            if (trainedId != null) {
                url = "api/trainer/performanceAssistant/specialty/configurations";
            }

            String competitionTypeName = filter.getCompetitionType().getName();
            JSONObject jsonRequest = new JSONObject();
            final JSONObject jsonUrl = new JSONObject();

            try {

                if (trainedId != null) {
                    jsonRequest.put("user_id", trainedId);
                    jsonUrl.put("user_id", trainedId);
                }

                jsonRequest.put("id", specialtyId);
                jsonUrl.put("specialtyId", specialtyId);

                if (filter.getCompetitionType() != CompetitionType.DEFAULT) {
                    jsonRequest.put("competition", competitionTypeName);
                    jsonUrl.put("competition", competitionTypeName);
                }

                if (filter.getRepetitionType() != RepetitionType.DEFAULT) {
                    jsonRequest.put("repetitions", filter.getRepetitionType().getBoolean());
                    jsonUrl.put("repetitions", filter.getRepetitionType().getBoolean());
                }

                if (filter.getTimeType().getType() == TimeType.Type.NUM_PIATTELLI) {
                    int numPiattelli = filter.getTimeType().getNumPiattelli();
                    jsonRequest.put("limit", numPiattelli);
                    jsonUrl.put("limit", numPiattelli);
                }
                else if (filter.getTimeType().getType() == TimeType.Type.TEMPORAL) {
                    jsonRequest.put("from", filter.getTimeType().getFormattedStartDate());
                    jsonRequest.put("to", filter.getTimeType().getFormattedEndDate());
                    jsonUrl.put("from", filter.getTimeType().getFormattedStartDate());
                    jsonUrl.put("to", filter.getTimeType().getFormattedEndDate());
                }
                // This flag is also part of the cache key, keeping these entries apart from
                // requests without it.
                jsonRequest.put("retrieveEmptyConfiguration", true);
                jsonUrl.put("retrieveEmptyConfiguration", true);

                jsonUrl.put("url", BASE_URL + url);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            RequestBody body = RequestBody.create(JSON, jsonRequest.toString());
            final Request request = new Request.Builder()
                    .url(BASE_URL + url)
                    .post(body)
                    .tag(url)
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {

                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonUrl.toString());
                    if (requestsCacheModel != null) {
                        // The cached body is parsed again and emitted without re-checking its
                        // error field.
                        emitter.onSuccess(parseWithGson(requestsCacheModel.getResponse(), PASpecialtyConfigResponseModel.class));
                    } else {
                        emitter.onError(new NetworkException());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        PASpecialtyConfigResponseModel responseModel = parseWithGson(body, PASpecialtyConfigResponseModel.class);
                        if (responseModel == null || responseModel.getResponse() == null || responseModel.getError() != null) {
                            emitter.onError(new NetworkException());
                        } else {
                            // Save request to cache
                            requestsCacheHelper.saveCallToCache(jsonUrl.toString(), body);
                            emitter.onSuccess(responseModel);
                        }
                    } else {
                        response.close();
                        if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                            emitter.onError(new AuthException());
                        } else {
                            emitter.onError(new GeneralException());
                        }
                    }
                }
            });
        });
    }

    /**
     * Callback variant. A null callback still sends the request and caches a valid response, but
     * reports nothing.
     */
    public void getDailyDataWithRepetitions(final String trainedId,
                                            final ActivityFilter filter, final String date,
                                            final ResponseCallback<DailyResponseModel> callback) {

        // Every request in this class is tagged with its relative path, so this string is the tag
        // of the permissions calls below. It runs before the new request is enqueued.
        cancelPreviousCallExcludingTag("api/auth/getPermissions");
        String url = "api/shooter/data/dayWithRepetitions";

        if (trainedId != null) {
            url = "api/trainer/data/dayWithRepetitions";
        }

        String competitionTypeName = filter.getCompetitionType().getName();

        JSONObject jsonRequest = new JSONObject();
        final JSONObject jsonUrl = new JSONObject();

        try {
            // The date is sent as given, with no format check. It is part of the cache key, so
            // each day is cached separately.
            jsonRequest.put("date", date);
            jsonUrl.put("date", date);

            if (trainedId != null) {
                jsonRequest.put("user_id", trainedId);
                jsonUrl.put("user_id", trainedId);
            }

            if (filter.getCompetitionType() != CompetitionType.DEFAULT) {
                jsonRequest.put("competition", competitionTypeName);
                jsonUrl.put("competition", competitionTypeName);
            }

            if (filter.getRepetitionType() != RepetitionType.DEFAULT) {
                jsonRequest.put("repetitions", filter.getRepetitionType().getBoolean());
                jsonUrl.put("repetitions", filter.getRepetitionType().getBoolean());
            }

            if (filter.getSpecialtyType() != SpecialtyType.DEFAULT) {
                jsonRequest.put("discipline", filter.getSpecialtyType().getName());
                jsonUrl.put("discipline", filter.getSpecialtyType().getName());
            }

            // Included in the cache key too, so it stays consistent with what was actually
            // requested.
            jsonRequest.put("skeetModesAndRepetitionsAllowed", true);
            jsonUrl.put("skeetModesAndRepetitionsAllowed", true);

            jsonUrl.put("url", BASE_URL + url);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonRequest.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + url).tag(url)
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                if (callback != null) {
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonUrl.toString());
                    if (requestsCacheModel != null) {
                        DailyResponseModel responseModel = parseWithGson(requestsCacheModel.getResponse(), DailyResponseModel.class);
                        callback.onResponse(call, responseModel);
                    }
                    // When a cached copy exists, the callback gets onResponse with the cached data
                    // and then onNetworkError as well, so callers must handle both arriving for
                    // one request.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    DailyResponseModel responseModel = parseWithGson(body, DailyResponseModel.class);
                    if (callback != null) {
                        if (responseModel == null || responseModel.getResponse() == null || responseModel.getError() != null) {
                            callback.onError(call);
                        } else {
                            // Save request to cache
                            requestsCacheHelper.saveCallToCache(jsonUrl.toString(), body);
                            callback.onResponse(call, responseModel);
                        }
                    }
                } else {
                    response.close();
                    if(response.code() == RESPONSE_UNAUTHORIZED_401) {
                        if (callback != null) { callback.onAuthError(call); }
                    } else {
                        if (callback != null) { callback.onError(call); }
                    }
                }
            }
        });
    }

    /**
     * Activity summary for the shooter or, when trainedId is non-empty, for the trained user.
     */
    public Single<ActivityResponseModel> getActivityData(final String trainedId,
                                                         final ActivityFilter filter) {

        return Single.create(emitter -> {
            String competitionTypeName = filter.getCompetitionType().getName();
            JSONObject jsonRequest = new JSONObject();

            String url = "api/shooter/performanceAssistant";

            if (trainedId != null) {
                url = "api/trainer/performanceAssistant";
            }

            final JSONObject jsonUrl = new JSONObject();
            try {

                // An empty trainedId still selects the trainer URL above but leaves user_id out of
                // both the body and the cache key.
                if (trainedId != null && !trainedId.equals("")) {
                    jsonRequest.put("user_id", trainedId);
                    jsonUrl.put("user_id", trainedId);
                }

                if (filter.getCompetitionType() != CompetitionType.DEFAULT) {
                    jsonRequest.put("competition", competitionTypeName);
                    jsonUrl.put("competition", competitionTypeName);
                }

                if (filter.getRepetitionType() != RepetitionType.DEFAULT) {
                    jsonRequest.put("repetitions", filter.getRepetitionType().getBoolean());
                    jsonUrl.put("repetitions", filter.getRepetitionType().getBoolean());
                }

                if (filter.getTimeType().getType() == TimeType.Type.NUM_PIATTELLI) {
                    int numPiattelli = filter.getTimeType().getNumPiattelli();
                    jsonRequest.put("limit", numPiattelli);
                    jsonUrl.put("limit", numPiattelli);
                }
                else if (filter.getTimeType().getType() == TimeType.Type.TEMPORAL) {
                    jsonRequest.put("from", filter.getTimeType().getFormattedStartDate());
                    jsonRequest.put("to", filter.getTimeType().getFormattedEndDate());
                    jsonUrl.put("from", filter.getTimeType().getFormattedStartDate());
                    jsonUrl.put("to", filter.getTimeType().getFormattedEndDate());
                }

                jsonRequest.put("skeetModesAndRepetitionsAllowed", true);
                jsonUrl.put("skeetModesAndRepetitionsAllowed", true);

                jsonUrl.put("url", BASE_URL + url);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            RequestBody body = RequestBody.create(JSON, jsonRequest.toString());
            final Request request = new Request.Builder()
                    .url(BASE_URL + url)
                    .post(body)
                    .tag(url)
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonUrl.toString());
                    if (requestsCacheModel != null) {
                        emitter.onSuccess(parseWithGson(requestsCacheModel.getResponse(), ActivityResponseModel.class));
                    } else {
                        emitter.onError(new NetworkException());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        ActivityResponseModel responseModel = parseWithGson(body, ActivityResponseModel.class);
                        // Unlike the other endpoints, a missing response payload is accepted here.
                        // Only a null parse or an error field is rejected.
                        if (responseModel == null || responseModel.getError() != null) {
                            emitter.onError(new NetworkException());
                        } else {
                            // Save request to cache
                            requestsCacheHelper.saveCallToCache(jsonUrl.toString(), body);
                            emitter.onSuccess(responseModel);
                        }
                    } else {
                        response.close();
                        if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                            emitter.onError(new AuthException());
                        } else {
                            emitter.onError(new GeneralException());
                        }
                    }
                }
            });

        });

    }

    /**
     * Blocking call, so it must not run on the Android main thread. It returns null on any non-2xx
     * status. An IOException is logged and rethrown to the caller.
     */
    public AuthResponse refreshToken(String token) throws IOException {
        final String url = "api/auth/refreshToken";
        Uri.Builder parseUri = Uri.parse(BASE_URL + url).buildUpon();
        parseUri.appendQueryParameter("refreshToken", token);
        String buildUrl = parseUri.build().toString();

        try {
            // Sent as a GET with the refresh token in the query string.
            Response response = httpClient.newCall(new Request.Builder().tag(url).url(buildUrl).build()).execute();
            if (response.isSuccessful()) {
                AuthResponse authResponse = parseWithGson(response.body().string(), AuthResponse.class);
                LogUtils.LOGD("xlogger","refresh token received");
                return authResponse;
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return null;
    }

    public void getTeamTrainerList(int page,
                                   final ResponseCallback<List<TrainerListResponseModel.Trainer>> callback) {

        final String url = "api/shooter/team/trainer/list";
        Uri.Builder parseUri = Uri.parse(BASE_URL + url).buildUpon();
        parseUri.appendQueryParameter("page", String.valueOf(page));
        String buildUrl = parseUri.build().toString();

        final Request request = new Request.Builder().tag(url).url(buildUrl).build();
        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("url",buildUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // For list calls the key holds only the full URL, page query included. Each
                    // page is therefore cached separately, e.g. page=2 and page=3 are distinct
                    // entries.
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonObject.toString());
                    if (requestsCacheModel != null) {
                        TrainerListResponseModel responseModel = parseWithGson(requestsCacheModel.getResponse(), TrainerListResponseModel.class);
                        LogUtils.LOGD("Cache", "Call Failed, load from cache");
                        // The cached page is delivered only if it parses and has a payload.
                        // Otherwise only the network error is reported.
                        if (responseModel != null && responseModel.getResponse() != null) {
                            callback.onResponse(call, responseModel.getResponse().getTrainers());
                        }
                    }
                    // As in the daily call, a usable cached page is delivered through onResponse
                    // and onNetworkError still follows.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    TrainerListResponseModel responseModel = parseWithGson(body, TrainerListResponseModel.class);

                    if (callback != null) {
                        // A missing or false success flag counts as an error even with a 2xx
                        // status.
                        if (responseModel == null || responseModel.isSuccess() == null || !responseModel.isSuccess() || responseModel.getResponse() == null) {
                            callback.onError(call);
                        } else {
                            // Cache response
                            requestsCacheHelper.saveCallToCache(jsonObject.toString(),body);
                            callback.onResponse(call, responseModel.getResponse().getTrainers());
                        }
                    }
                } else {
                    response.close();
                    if (response.code() == RESPONSE_UNAUTHORIZED_401 ) {
                        if (callback != null) { callback.onAuthError(call); }
                    } else {
                        if (callback != null) { callback.onError(call); }
                    }
                }
            }
        });
    }

    /**
     * Single variant of the trained list. Unlike the callback variant below, it neither caches nor
     * reads the cache.
     */
    public Single<List<TrainedListResponseModel.TrainedShooter>> getTeamTrainedList(int page) {

        return Single.create(emitter -> {
            final String url = "api/trainer/trainedv2";
            Uri.Builder parseUri = Uri.parse(BASE_URL + url).buildUpon();
            parseUri.appendQueryParameter("page", String.valueOf(page));
            String buildUrl = parseUri.build().toString();

            final Request request = new Request.Builder().tag(url).url(buildUrl).build();
            final JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("url",buildUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // This variant has no cache fallback and does not distinguish 401. Every
                    // failure surfaces as NetworkException.
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        TrainedListResponseModel responseModel = parseWithGson(body, TrainedListResponseModel.class);

                        if (responseModel == null || responseModel.isSuccess() == null || !responseModel.isSuccess() || responseModel.getResponse() == null) {
                            emitter.onError(new NetworkException());
                        } else {
                            List<TrainedListResponseModel.TrainedShooter> trainedList = responseModel.getResponse().getShooters();
                            emitter.onSuccess(trainedList);
                        }
                    } else {
                        response.close();
                        emitter.onError(new NetworkException());
                    }
                }
            });
        });
    }

    public void getTeamTrainedList(int page,
                                   final ResponseCallback<List<TrainedListResponseModel.TrainedShooter>> callback) {

        final String url = "api/trainer/trainedv2";
        Uri.Builder parseUri = Uri.parse(BASE_URL + url).buildUpon();
        parseUri.appendQueryParameter("page", String.valueOf(page));
        String buildUrl = parseUri.build().toString();

        final Request request = new Request.Builder().tag(url).url(buildUrl).build();
        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("url",buildUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonObject.toString());
                    if (requestsCacheModel != null) {
                        TrainedListResponseModel responseModel = parseWithGson(requestsCacheModel.getResponse(), TrainedListResponseModel.class);
                        LogUtils.LOGD("Cache", "Call Failed, load from cache");
                        if (responseModel != null && responseModel.getResponse() != null) {
                            callback.onResponse(call, responseModel.getResponse().getShooters());
                        }
                    }
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    TrainedListResponseModel responseModel = parseWithGson(body, TrainedListResponseModel.class);

                    if (callback != null) {
                        if (responseModel == null || responseModel.isSuccess() == null || !responseModel.isSuccess() || responseModel.getResponse() == null) {
                            callback.onError(call);
                        } else {
                            // Cache response
                            requestsCacheHelper.saveCallToCache(jsonObject.toString(),body);
                            callback.onResponse(call, responseModel.getResponse().getShooters());
                        }
                    }
                } else {
                    response.close();
                    if (response.code() == RESPONSE_UNAUTHORIZED_401 ) {
                        if (callback != null) { callback.onAuthError(call); }
                    } else {
                        if (callback != null) { callback.onError(call); }
                    }
                }
            }
        });
    }


    /**
     * Blocking call. Transport failure, non-2xx status, unparsable body and a false or missing
     * success flag all collapse into ConfigurationDownloadException.
     */
    public PermissionResponseModel getPermissionsSync() throws ConfigurationDownloadException {
        String url = "api/auth/getPermissions";
        Uri.Builder parseUri = Uri.parse(BASE_URL + url).buildUpon();
        String buildUrl = parseUri.build().toString();

        try {
            Response response = httpClient.newCall(new Request.Builder().tag(url).url(buildUrl).build()).execute();
            if (response.isSuccessful()) {
                PermissionResponseModel permissionResponseModel = parseWithGson(response.body().string(), PermissionResponseModel.class);
                // Both a missing and a false success flag fall through to the exception below.
                if (permissionResponseModel != null && permissionResponseModel.isSuccess() != null && permissionResponseModel.isSuccess()) {
                    return permissionResponseModel;
                }
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        throw new ConfigurationDownloadException();
    }

    /**
     * Permissions are never cached. A transport failure only reaches onNetworkError.
     */
    public void getPermissions(final ResponseCallback<PermissionResponseModel> callback) {
        String url = "api/auth/getPermissions";
        Uri.Builder parseUri = Uri.parse(BASE_URL + url).buildUpon();
        String buildUrl = parseUri.build().toString();

        httpClient.newCall(new Request.Builder().tag(url).url(buildUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) { callback.onNetworkError(call); }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    PermissionResponseModel permissionResponseModel = parseWithGson(body, PermissionResponseModel.class);
                    if (permissionResponseModel == null || permissionResponseModel.isSuccess() == null || !permissionResponseModel.isSuccess()) {
                        if (callback != null) { callback.onError(call); }
                    } else {
                        if (callback != null) { callback.onResponse(call, permissionResponseModel); }
                    }
                } else {
                    response.close();
                    if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        if (callback != null) { callback.onAuthError(call); }
                    } else {
                        if (callback != null) { callback.onError(call); }
                    }
                }
            }
        });
    }

    public Single<PermissionResponseModel> getPermissions() {
        // The request is built and sent on each subscription, so resubscribing repeats the call.
        return Single.create(new SingleOnSubscribe<PermissionResponseModel>() {
            @Override
            public void subscribe(SingleEmitter<PermissionResponseModel> singleSubscriber) throws Exception {

                Uri permissionsUri = Uri.parse(BASE_URL + "api/auth/getPermissions")
                        .buildUpon()
                        .build();

                String url = permissionsUri.toString();
                // The tag identifies the request on the OkHttp Call. Some methods tag with the
                // path and others with the full URL.
                Request request = new Request.Builder().tag("api/auth/getPermissions").url(url).build();

                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        singleSubscriber.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String json = response.body().string();
                            PermissionResponseModel permissionResponse = parseWithGson(json, PermissionResponseModel.class);

                            // isSuccess() is a nullable Boolean, so null counts as failure. That
                            // case emits a plain Exception rather than one of the typed
                            // exceptions.
                            if (permissionResponse != null && (permissionResponse.isSuccess() !=null && permissionResponse.isSuccess())) {
                                singleSubscriber.onSuccess(permissionResponse);
                            } else {
                                singleSubscriber.onError(new Exception());
                            }

                        } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                            response.close();
                            singleSubscriber.onError(new AuthException());
                        } else {
                            response.close();
                            singleSubscriber.onError(new GeneralException());
                        }
                    }
                });
            }
        });
    }

    /**
     * API MANAGER: get AccountData
     * <p>
     * #
     * api/shooter/profile GET
     */
    public Single<AccountInfoModel> getAccountDataRxJava() {
        return Single.create(new SingleOnSubscribe<AccountInfoModel>() {
            @Override
            public void subscribe(SingleEmitter<AccountInfoModel> singleSubscriber) throws Exception {
                HttpUrl.Builder urlBuilder = HttpUrl.parse(BASE_URL + "api/shooter/profile").newBuilder();
                String url = urlBuilder.build().toString();
                // caching
                final JSONObject jsonCacheRequest = new JSONObject();
                try {
                    jsonCacheRequest.put("url", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Request request = new Request.Builder().url(url).get().tag("api/shooter/profile").build();
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // get info from cache
                        RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                        if (requestsCacheModel != null) {
                            AccountInfoModel accountInfoModel = parseWithGson(requestsCacheModel.getResponse(), AccountInfoModel.class);
                            accountInfoModel.cached = true;
                            singleSubscriber.onSuccess(accountInfoModel);
                        } else {
                            singleSubscriber.onError(new NetworkException());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String json = response.body().string();
                            AccountInfoModel accountInfoModel = parseWithGson(json, AccountInfoModel.class);
                            // Only a reply with no error and a non-null response counts as success
                            // and is written to the cache.
                            if (accountInfoModel != null && accountInfoModel.error == null && accountInfoModel.response != null) {
                                // The raw reply text is stored, so the cached copy is parsed
                                // exactly like a live reply.
                                requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), json);
                                singleSubscriber.onSuccess(accountInfoModel);
                            } else {
                                singleSubscriber.onError(new Exception());
                            }

                        } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                            response.close();
                            singleSubscriber.onError(new AuthException());
                        } else {
                            response.close();
                            singleSubscriber.onError(new GeneralException());
                        }
                    }
                });
            }
        });
    }

    /**
     * API MANAGER: get AccountData
     * <p>
     * #
     * api/shooter/profile GET
     */
    public void getAccountData(ResponseCallback<AccountInfoModel.Response> callback) {
        String url = BASE_URL + "api/shooter/profile";
        // caching
        final JSONObject jsonCacheRequest = new JSONObject();
        try {
            jsonCacheRequest.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = new Request.Builder().url(url).tag("api/shooter/profile").build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // With no callback, a failure is dropped without touching the cache.
                if (callback != null) {
                    // get info from cache
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                    if (requestsCacheModel != null) {
                        AccountInfoModel accountInfoModel = parseWithGson(requestsCacheModel.getResponse(), AccountInfoModel.class);
                        // A cached entry without a response part delivers nothing here, only the
                        // network error below.
                        if(accountInfoModel != null && accountInfoModel.getResponse() != null){
                            callback.onResponse(call, accountInfoModel.getResponse());
                        }
                    }
                    // This runs even when cached data was just delivered, so a caller can get
                    // onResponse followed by onNetworkError for the same call and must handle
                    // both.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    AccountInfoModel accountInfoModel = parseWithGson(json, AccountInfoModel.class);
                    // A successful HTTP reply without a user goes to onError, and nothing is
                    // cached.
                    if (accountInfoModel != null && accountInfoModel.getResponse() != null
                            && accountInfoModel.getResponse().getUser() != null) {
                        // Only replies that passed the check above are cached, so a later offline
                        // fallback never replays an error payload.
                        requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), json);
                        if (callback != null) {
                            callback.onResponse(call, accountInfoModel.getResponse());
                        }
                    } else if (callback != null) {
                        callback.onError(call);
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if(callback != null) {
                        callback.onAuthError(call);
                    }
                } else if (callback != null) {
                    response.close();
                    callback.onError(call);
                }
            }
        });
    }

    /**
     * API MANAGER: post change user password
     * <p>
     * #
     * api/shooter/password POST
     *
     * @param oldPassword old user password
     * @param newPassword new user password
     */
    public void changeUserPassword(String oldPassword, String newPassword, ResponseCallback<Boolean> callback) {
        JSONObject jsonRequestBody = new JSONObject();
        try {
            jsonRequestBody.put("old_password", oldPassword);
            jsonRequestBody.put("password", newPassword);
            // The new password is sent both as password and confirmPassword, so the confirmation
            // the server expects always matches.
            jsonRequestBody.put("confirmPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonRequestBody.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/password").post(requestBody).tag("api/shooter/password").build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    // Parsed as a generic success/error envelope. A parse result of null falls
                    // through to onError.
                    GenericResponseModel passwordResponseModel = parseWithGson(json, GenericResponseModel.class);
                    if (callback != null) {
                        if (passwordResponseModel != null && passwordResponseModel.isSuccess() !=null && passwordResponseModel.isSuccess()) {
                            callback.onResponse(call, passwordResponseModel.isSuccess());
                        } else if (passwordResponseModel != null && passwordResponseModel.getError() != null
                                && passwordResponseModel.getError().equals(GenericResponseModel.ResponseError.USER_NOT_FOUND.getMessage())) {
                            callback.onResponse(call, false);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if(callback != null) {
                        callback.onAuthError(call);
                    }
                } else if (callback != null) {
                    response.close();
                    callback.onError(call);
                }
            }
        });
    }



// deletes the profile image of user
    public void removeUserProfileImage(ResponseCallback<Boolean> callback) {
        // Removing the image is a multipart POST with remove_image=true to the same profile
        // endpoint that uploads a new image.
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("remove_image", "true")
                .build();

        String url = BASE_URL + "api/shooter/profile";
        Request request = new Request.Builder().url(url)
                .post(requestBody).tag(url).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
                // Logged after the callback, so logging does not delay the caller's result.
                LogUtils.LOGD("IMAGE", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    GenericResponseModel passwordResponseModel = parseWithGson(json, GenericResponseModel.class);
                    if (callback != null) {
                        if (passwordResponseModel != null && passwordResponseModel.isSuccess() !=null && passwordResponseModel.isSuccess()) {
                            callback.onResponse(call, passwordResponseModel.isSuccess());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if(callback != null) {
                        callback.onAuthError(call);
                    }
                } else if (callback != null) {
                    response.close();
                    callback.onError(call);
                }
            }
        });
    }

    /**
     * API MANAGER: change user profile image
     * <p>
     * #
     * api/shooter/profile POST
     *
     */
    public void editUserProfileImage(String imageUrl, ResponseCallback<Boolean> callback) {
        LogUtils.LOGD("IMAGE", "URL: " + imageUrl);
        File photo = new File(imageUrl);
        // The media type comes only from the path suffix and is case-sensitive. For example,
        // "a.png" gives image/png, while "a.PNG" or "a.jpg" gives image/jpeg.
        MediaType photoMediaType = MediaType.parse(imageUrl.endsWith("png") ? "image/png" : "image/jpeg");

        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("profile_image", photo.getName(), RequestBody.create(photoMediaType, photo))
                .build();

        String url = BASE_URL + "api/shooter/profile";
        Request request = new Request.Builder().url(url)
                .post(requestBody).tag(url).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
                LogUtils.LOGD("IMAGE", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    GenericResponseModel passwordResponseModel = parseWithGson(json, GenericResponseModel.class);
                    if (callback != null) {
                        if (passwordResponseModel != null && passwordResponseModel.isSuccess() !=null && passwordResponseModel.isSuccess()) {
                            callback.onResponse(call, passwordResponseModel.isSuccess());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if(callback != null) {
                        callback.onAuthError(call);
                    }
                } else if (callback != null) {
                    response.close();
                    callback.onError(call);
                }
            }
        });
    }


    public void editUserData(Shooter user, ResponseCallback<Shooter> callback) {
        Gson gson;

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Null fields go out as explicit JSON nulls. Only fields marked with @Expose are
        // serialized, and dates use the server formats declared above.
        gsonBuilder.serializeNulls();
        gson = gsonBuilder.registerTypeAdapter(Date.class, new GsonDateFormatAdapter(serialize_server_date_format,
                deserialize_server_complete_date_format))
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        String jsonRequestBody = gson.toJson(user, Shooter.class);
        RequestBody requestBody = RequestBody.create(JSON, jsonRequestBody);

        Request request = new Request.Builder().url(BASE_URL + "api/shooter/profile").post(requestBody).
                tag(BASE_URL + "api/shooter/profile").build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    // A missing body is passed on as null rather than dereferenced.
                    String json = response.body() != null ? response.body().string() : null;
                    GenericResponseModel passwordResponseModel = parseWithGson(json, GenericResponseModel.class);

                    if (callback != null) {
                        if (passwordResponseModel != null && passwordResponseModel.isSuccess() !=null && passwordResponseModel.isSuccess()) {
                            // On success the caller gets back the same Shooter object that was
                            // sent, not a copy parsed from the server's reply.
                            callback.onResponse(call, user);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if(callback != null) {
                        callback.onAuthError(call);
                    }
                } else if (callback != null) {
                    response.close();
                    callback.onError(call);
                }
            }
        });
    }

    public void editShot(ShootingSerieShot shot, ResponseCallback<Boolean> callback) {
        JSONObject jsonRequestBody = new JSONObject();
        try {
            // shot_id is always sent, as the string form of the id.
            jsonRequestBody.put("shot_id", String.valueOf(shot.getId()));
            // Status and type are left out of the body when they are null or DEFAULT. Both
            // validity flags are always sent.
            if (shot.getStatusEnum() != null && shot.getStatusEnum() != ShotResultType.DEFAULT) {
                jsonRequestBody.put("status", shot.getStatusEnum().getName());
            }
            if (shot.getShotType() != null && shot.getShotType().getShotTypeEnum() != ShotType.DEFAULT) {
                jsonRequestBody.put("type", shot.getShotType().getShotTypeEnum().getName());
            }
            // The flag is true only for OK. Any other status, or null, sends false.
            jsonRequestBody.put("first_shot_validity", shot.getFirstShotStatusEnum() == ShotTimeStatusType.OK);
            jsonRequestBody.put("second_shot_validity", shot.getSecondShotStatusEnum() == ShotTimeStatusType.OK);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonRequestBody.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/shot/update").post(requestBody)
                .tag(BASE_URL + "api/shooter/shot/update").build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    GenericResponseModel passwordResponseModel = parseWithGson(json, GenericResponseModel.class);
                    if (callback != null) {
                        if (passwordResponseModel != null && passwordResponseModel.isSuccess() !=null && passwordResponseModel.isSuccess()) {
                            callback.onResponse(call, passwordResponseModel.isSuccess());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if(callback != null) {
                        callback.onAuthError(call);
                    }
                } else if (callback != null) {
                    response.close();
                    callback.onError(call);
                }
            }
        });
    }

    public void editShot(Clay clay, ResponseCallback<Boolean> callback) {
        JSONObject jsonRequestBody = new JSONObject();
        try {
            // The id goes out as its string form, for example 42 becomes "42".
            jsonRequestBody.put("shot_id", String.valueOf(clay.getId()));
            if (clay.getClayResult() != null && clay.getClayResult() != ShotResultType.DEFAULT) {
                jsonRequestBody.put("status", clay.getClayResult().getName());
            }
            if (clay.getDirection() != null && clay.getDirection() != ShotType.DEFAULT) {
                jsonRequestBody.put("type", clay.getDirection().getName());
            }
            // Unlike status and type, attempt_type is always sent and has no null or DEFAULT
            // check.
            jsonRequestBody.put("attempt_type", clay.getAttempt().getAttemptType().getName());
            // Index 1 feeds first_shot_validity and index 2 feeds second_shot_validity. Only
            // Reliability.OK gives true.
            jsonRequestBody.put("first_shot_validity", clay.getShot(1).getReliability() == Shot.Reliability.OK);
            jsonRequestBody.put("second_shot_validity", clay.getShot(2).getReliability() == Shot.Reliability.OK);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, jsonRequestBody.toString());
        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/shot/update").post(requestBody)
                .tag(BASE_URL + "api/shooter/shot/update").build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    String json = response.body() != null ? response.body().string() : null;
                    GenericResponseModel passwordResponseModel = parseWithGson(json, GenericResponseModel.class);

                    if (callback != null) {
                        if (passwordResponseModel != null && passwordResponseModel.isSuccess() !=null && passwordResponseModel.isSuccess()) {
                            callback.onResponse(call, passwordResponseModel.isSuccess());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if(callback != null) {
                        callback.onAuthError(call);
                    }
                } else if (callback != null) {
                    response.close();
                    callback.onError(call);
                }
            }
        });
    }

    public Completable addNewTag(final String nfcCode, final String securityCode, final Long shootingZoneID) {
        // Nothing is sent until subscription, and each new subscription sends the request again.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {

                JSONObject jsonRequestBody = new JSONObject();
                try {
                    jsonRequestBody.put("nfc_code", nfcCode);
                    jsonRequestBody.put("security_code", securityCode);
                    // A null zone id makes JSONObject.put drop the key, so the field is absent
                    // from the body rather than sent as null.
                    jsonRequestBody.put("shooting_zone_id", shootingZoneID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestBody requestBody = RequestBody.create(JSON, jsonRequestBody.toString());
                Request request = new Request.Builder()
                        .url(BASE_URL + "api/shooter/utility/addNewTag").post(requestBody)
                        .tag(BASE_URL + "api/shooter/utility/addNewTag").build();

                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Any transport failure becomes a NetworkException, whatever the
                        // underlying IOException was.
                        emitter.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String json = response.body().string();
                            GenericResponseModel addNewTagResponse = parseWithGson(json, GenericResponseModel.class);
                            // A reply whose success flag is missing falls through to
                            // GeneralException, the same as an unparseable body.
                            if (addNewTagResponse != null && addNewTagResponse.isSuccess() != null)
                                if (addNewTagResponse.isSuccess()) {
                                    emitter.onComplete();
                                } else {
                                    // Known server error codes map to typed exceptions so the UI
                                    // can react to each one. Any other code becomes
                                    // GeneralException.
                                    if ("missing_data".equals(addNewTagResponse.getError()))
                                        emitter.onError(new MissingDataException());
                                    else if ("invalid_security_code".equals(addNewTagResponse.getError()))
                                        emitter.onError(new InvalidSecurityCodeException());
                                    else if ("card_already_associated".equals(addNewTagResponse.getError()))
                                        emitter.onError(new CardAlreadyAssociatedException());
                                    else
                                        emitter.onError(new GeneralException());
                                }
                            else
                                emitter.onError(new GeneralException());
                        } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                            response.close();
                            // An HTTP 401 maps to AuthException before the generic fallback.
                            emitter.onError(new AuthException());
                        } else {
                            response.close();
                            emitter.onError(new GeneralException());
                        }
                    }
                });
            }
        });

    }

    /**
     * Sends a new Password to be changed, server side.
     * @param newPassword the new password
     * @param userToken token unique that identify the user
     * @param callback callback
     */
    public void resetPasswordPhone(final String newPassword, final String userToken, final ResponseCallback<Boolean> callback){

        // Build request json object and endpoint
        JSONObject request = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null password produces a body
            // with neither "password" nor "confirm". When present, both always carry the same
            // value.
            request.put("password", newPassword);
            request.put("confirm", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // create api requests
        RequestBody body = RequestBody.create(JSON, request.toString());
        Request requestObject = new Request.Builder()
                .url(BASE_URL + "api/forgot/reset/" + userToken)
                .post(body)
                .tag(BASE_URL + "api/forgot/reset/" + userToken)
                .build();

        // Enqueue the request call
        Call call = httpClient.newCall(requestObject);
        // OkHttp runs these callbacks on its own worker thread, not the Android main thread, so
        // ResponseCallback implementations must pass any UI work back to the main thread
        // themselves.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it, so it can be called
                    // only once per response.
                    String responseJson = response.body().string();
                    GenericResponseModel genericResponse = parseWithGson(responseJson, GenericResponseModel.class);
                    if (callback != null) {
                        // A missing or unparseable body, or a success flag that is absent or
                        // false, is reported as onError, never as onResponse(false).
                        if (genericResponse == null || genericResponse.isSuccess() == null || !genericResponse.isSuccess()) {
                            callback.onError(call);
                        } else {
                            callback.onResponse(call, genericResponse.isSuccess());
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    /**
     * Confirms the code sent to the phone and returns the reset token, or null when the user is not found.
     * @param phone user phone number
     * @param confirmationCode user confirmation code
     * @param callback callback
     */
    public void sendForgotPasswordPhonCodeConfirm(final String phone, final String confirmationCode, final ResponseCallback<String> callback) {

        // Build request json object and endpoint
        JSONObject request = new JSONObject();
        try {
            request.put("mobile_phone_number", phone);
            request.put("confirmation_code", confirmationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // create api requests
        RequestBody body = RequestBody.create(JSON, request.toString());
        Request requestObject = new Request.Builder()
                .url(BASE_URL + "api/forgot/mobile/confirm")
                .post(body)
                .tag(BASE_URL + "api/forgot/mobile/confirm")
                .build();

        // Enqueue the request call
        Call call = httpClient.newCall(requestObject);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseJson = response.body().string();
                    ForgotPasswordTokenResponseModel genericResponse = parseWithGson(responseJson, ForgotPasswordTokenResponseModel.class);
                    if (callback != null) {
                        // Only a body with success true delivers the token, passed on exactly as
                        // parsed, so it can be null if the body carries none.
                        if (genericResponse != null && genericResponse.isSuccess() != null && genericResponse.isSuccess()) {
                            callback.onResponse(call, genericResponse.getToken());
                        } else if (genericResponse != null && genericResponse.getError() != null && genericResponse.getError().equals(ForgotPasswordTokenResponseModel.ForgotPasswordError.USER_NOT_FOUND.getMessage())) {
                            // user not found is reported as a response with a null token
                            callback.onResponse(call, null);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    /**
     * Start the password forget process due user phone number
     * @param phone valid phone number
     * @param callback callBack triggered with true when the request is sent correctly to the server
     */
    public void sendForgotPasswordPhoneRequest(final String phone, final ResponseCallback<Boolean> callback) {
        // Build request json object and endpoint
        JSONObject request = new JSONObject();
        try {
            // The number is sent exactly as given; nothing here checks or normalises its format.
            request.put("mobile_phone_number", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // create api requests
        RequestBody body = RequestBody.create(JSON, request.toString());
        Request requestObject = new Request.Builder()
                .url(BASE_URL + "api/forgot/mobile")
                .post(body)
                .tag(BASE_URL + "api/forgot/mobile")
                .build();

        // Enqueue the request call
        Call call = httpClient.newCall(requestObject);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseJson = response.body().string();
                    GenericResponseModel genericResponse = parseWithGson(responseJson, GenericResponseModel.class);
                    if (callback != null) {
                        if (genericResponse == null || genericResponse.isSuccess() == null || !genericResponse.isSuccess()) {
                            // An unknown phone number is not an error here: the callback gets
                            // onResponse(false), while true means the request was accepted. The
                            // message compared comes from ForgotPasswordTokenResponseModel, even
                            // though the body is parsed as GenericResponseModel.
                            if (genericResponse != null && genericResponse.getError() != null && genericResponse.getError().equals(ForgotPasswordTokenResponseModel.ForgotPasswordError.USER_NOT_FOUND.getMessage())) {
                                callback.onResponse(call, false);
                            } else {
                                callback.onError(call);
                            }
                        } else {
                            callback.onResponse(call, genericResponse.isSuccess());
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    /**
     * Start the password forget process due user email
     * @param email valid email used during the signup process
     * @param callback callBack triggered with true when the request is sent correctly to the server
     */
    public void sendForgotPasswordEmailRequest(final String email, final ResponseCallback<Boolean> callback) {
        // Build request json object and endpoint
        JSONObject request = new JSONObject();
        try {
            request.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // create api requests
        RequestBody body = RequestBody.create(JSON, request.toString());
        Request requestObject = new Request.Builder()
                .url(BASE_URL + "api/forgot")
                .post(body)
                .tag(BASE_URL + "api/forgot")
                .build();

        // Enqueue the request call
        Call call = httpClient.newCall(requestObject);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseJson = response.body().string();
                    GenericResponseModel genericResponse = parseWithGson(responseJson, GenericResponseModel.class);
                    if (callback != null) {
                        if (genericResponse == null || genericResponse.isSuccess() == null || !genericResponse.isSuccess()) {
                            // As with the phone request, an unknown email ends in
                            // onResponse(false) instead of onError.
                            if (genericResponse != null && genericResponse.getError() != null && genericResponse.getError().equals(ForgotPasswordTokenResponseModel.ForgotPasswordError.USER_NOT_FOUND.getMessage())) {
                                callback.onResponse(call, false);
                            } else {
                                callback.onError(call);
                            }
                        } else {
                            callback.onResponse(call, genericResponse.isSuccess());
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    /**
     * Restores a shot
     */
    public void restoreShot(Integer shotId, boolean status, boolean type, boolean firstShotValidity, boolean secondShotValidity, final ResponseCallback<Boolean> callback) {

        // Build reset shot json object and endpoint
        JSONObject resetShotJson = new JSONObject();
        try {
            // The id goes out as a JSON string, not a number, while the four flags go out as JSON
            // booleans.
            resetShotJson.put("shot_id", String.valueOf(shotId));
            resetShotJson.put("status", status);
            resetShotJson.put("type", type);
            resetShotJson.put("first_shot_validity", firstShotValidity);
            resetShotJson.put("second_shot_validity", secondShotValidity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // create api requests
        RequestBody body = RequestBody.create(JSON, resetShotJson.toString());
        Request requestObject = new Request.Builder().url(BASE_URL + "api/shooter/shot/reset").post(body).tag(BASE_URL + "api/shooter/shot/reset").build();

        // Enqueue the request call
        Call call = httpClient.newCall(requestObject);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseJson = response.body().string();
                    GenericResponseModel genericResponse = parseWithGson(responseJson, GenericResponseModel.class);
                    if (callback != null) {
                        if (genericResponse == null || genericResponse.isSuccess() == null || !genericResponse.isSuccess()) {
                            // NOTHING_TO_UPDATE counts as a valid outcome and is reported as
                            // onResponse(false). True means the server accepted the change.
                            if (genericResponse != null && genericResponse.getError() != null && genericResponse.getError().equals(GenericResponseModel.ResponseError.NOTHING_TO_UPDATE.getMessage())) {
                                // shot were already correct
                                callback.onResponse(call, false);
                            } else {
                                callback.onError(call);
                            }
                        } else {
                            callback.onResponse(call, genericResponse.isSuccess());
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    /**
     * This blocks the calling thread with execute(), so it must not run on the Android main
     * thread. Every failure returns null: an IOException, an HTTP error, a success flag that is
     * not true, or missing locator data.
     */
    public StoreGsonModel getTavs(){
        JSONObject request = new JSONObject();
        Uri.Builder builder = Uri.parse(BASE_URL + "api/shooter/locations/locator").buildUpon();
        String url = builder.build().toString();
        try {
            request.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No method is set, so OkHttp sends a GET.
        Request requestObject = new Request.Builder().url(url).tag(url).build();

        // Execute the request call synchronously
        Call call = httpClient.newCall(requestObject);
        try{
            Response response = call.execute();
            if (response.isSuccessful()) {
                String responseJson = response.body().string();
                GetTavResponse genericResponse = new Gson().fromJson(responseJson, GetTavResponse.class);
                if (genericResponse == null || genericResponse.isSuccess() == null || !genericResponse.isSuccess()) {
                    return null;
                } else {
                    if(genericResponse.getLocatorData() == null){
                        return null;
                    } else{
                        return genericResponse.getLocatorData();
                    }
                }
            }
            response.close();
        } catch(IOException | JsonSyntaxException e){
            return null;
        }
        return null;
    }

    /**
     * Retrieve a list of ShootingEquipments synchronously, falling back to the cache on network errors.
     *
     * @param equipmentType type of the equipments to retrieve
     */
    public List<ShootingEquipment> getEquipmentsByTypeSync(EquipmentType equipmentType) throws ConfigurationDownloadException {
        // This blocks the calling thread with execute(), so it must not run on the Android main
        // thread.
        JSONObject requestJson = new JSONObject();
        Uri.Builder builder = Uri.parse(BASE_URL + "api/shooter/equipment/getListByType").buildUpon();
        // Uri.Builder URL-encodes the type name as the type query parameter. The resulting URL
        // also forms the cache key, so changing how it is built orphans existing cache entries.
        builder.appendQueryParameter("type", equipmentType.getName());
        String url = builder.build().toString();
        try {
            requestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request requestObject = new Request.Builder()
                .url(url)
                .tag(url)
                .build();

        try {
            Response response = httpClient.newCall(requestObject).execute();
            if (response.isSuccessful()) {
                String responseJson = response.body().string();
                EquipmentListResponseModel equipmentListResponseModel = parseWithGson(responseJson, EquipmentListResponseModel.class);
                if (equipmentListResponseModel != null && equipmentListResponseModel.isSuccess() != null && equipmentListResponseModel.isSuccess()) {
                    // The cache is written only after a body that reports success. The key is the
                    // JSON holding the full URL, so each equipment type has its own entry, and a
                    // failed answer never overwrites a good one.
                    requestsCacheHelper.saveCallToCache(requestJson.toString(), responseJson);
                    return equipmentListResponseModel.getEquipments();
                }
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();

            // The cache fallback runs only on a transport failure. An HTTP error, or a body whose
            // success flag is not true, skips it and ends in ConfigurationDownloadException.
            RequestsCacheModel dbRequest = requestsCacheHelper.getCachedRequest(requestJson.toString());
            if (dbRequest != null) {
                LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + dbRequest.getRequest());
                LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + dbRequest.getResponse());
                EquipmentListResponseModel equipmentListResponseModel = parseWithGson(dbRequest.getResponse(), EquipmentListResponseModel.class);
                // A cached body that no longer parses yields null rather than the exception, so
                // callers must handle both outcomes.
                return equipmentListResponseModel != null ? equipmentListResponseModel.getEquipments() : null;
            }
        }
        // This is reached for non-2xx responses, bodies without success true, and network failures
        // with no cache entry.
        throw new ConfigurationDownloadException();
    }

    /**
     * Asynchronous counterpart of getEquipmentsByTypeSync. It refreshes the same cache entry on
     * success and reads it on transport failure, so both methods share cached data for a given
     * type.
     */
    public void getEquipmentsByType(EquipmentType equipmentType, final ResponseCallback<List<ShootingEquipment>> callback) {
        // Build request json object and endpoint
        final JSONObject requestJson = new JSONObject();
        Uri.Builder builder = Uri.parse(BASE_URL + "api/shooter/equipment/getListByType").buildUpon();
        builder.appendQueryParameter("type", equipmentType.getName());
        String url = builder.build().toString();
        try {
            requestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request requestObject = new Request.Builder()
                .url(url)
                .tag(url)
                .build();

        // Enqueue the request call
        Call call = httpClient.newCall(requestObject);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel dbRequest = requestsCacheHelper.getCachedRequest(requestJson.toString());
                    if (dbRequest != null) {
                        LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + dbRequest.getRequest());
                        LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + dbRequest.getResponse());
                        EquipmentListResponseModel equipmentListResponseModel = parseWithGson(dbRequest.getResponse(), EquipmentListResponseModel.class);
                        if (equipmentListResponseModel != null) {
                            callback.onResponse(call, equipmentListResponseModel.getEquipments());
                        }
                    }
                    // When a cached list exists, the callback first gets it through onResponse and
                    // then still gets onNetworkError, so callers must cope with both arriving for
                    // one call. With no cache entry, or one that fails to parse, only
                    // onNetworkError arrives.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseJson = response.body().string();
                    EquipmentListResponseModel equipmentListResponseModel = parseWithGson(responseJson, EquipmentListResponseModel.class);
                    if (callback != null) {
                        if (equipmentListResponseModel == null || equipmentListResponseModel.isSuccess() == null || !equipmentListResponseModel.isSuccess()) {
                            callback.onError(call);
                        } else {
                            requestsCacheHelper.saveCallToCache(requestJson.toString(), responseJson);
                            callback.onResponse(call, equipmentListResponseModel.getEquipments());
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    private String equipmentToJson(ShootingEquipment equipmentItem, EquipmentType equipmentType){
        // Only fields marked with @Expose are written. serializeNulls keeps them as explicit
        // nulls, so a cleared field is sent as null rather than left out. Dates are written
        // through GsonDateFormatAdapter using the two shared server formats.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new GsonDateFormatAdapter(serialize_server_date_format, deserialize_server_complete_date_format))
                .excludeFieldsWithoutExposeAnnotation()
                .serializeNulls()
                .create();
        String jsonString = null;
        // The class passed to toJson decides which fields are written. Any type missing from this
        // switch leaves jsonString null.
        switch (equipmentType){
            case RIFLE:
                jsonString = gson.toJson(equipmentItem, ShotGun.class);
                break;
            case WEARABLE:
                jsonString = gson.toJson(equipmentItem, Wearable.class);
                break;
            case AMMO:
                jsonString = gson.toJson(equipmentItem, Ammo.class);
                break;
            case GLASSES:
                jsonString = gson.toJson(equipmentItem, Glasses.class);
                break;
            case EAR:
                jsonString = gson.toJson(equipmentItem, HeadPhone.class);
                break;
            case GILET:
                jsonString = gson.toJson(equipmentItem, Gilet.class);
                break;
            case SHOES:
                jsonString = gson.toJson(equipmentItem, Shoes.class);
                break;
        }
        return jsonString;
    }

    private ShootingEquipment equipmentFromJson(EquipmentType equipmentType, String jsonString){
        ShootingEquipment equipmentItem = null;
        // Returns null for a type not listed here or when parsing fails; editEquipmentByType
        // reports that as onError.
        switch (equipmentType){
            case RIFLE:
                equipmentItem = parseWithGson(jsonString, ShotGun.class);
                break;
            case WEARABLE:
                equipmentItem = parseWithGson(jsonString, Wearable.class);
                break;
            case AMMO:
                equipmentItem = parseWithGson(jsonString, Ammo.class);
                break;
            case GLASSES:
                equipmentItem = parseWithGson(jsonString, Glasses.class);
                break;
            case EAR:
                equipmentItem = parseWithGson(jsonString, HeadPhone.class);
                break;
            case GILET:
                equipmentItem = parseWithGson(jsonString, Gilet.class);
                break;
            case SHOES:
                equipmentItem = parseWithGson(jsonString, Shoes.class);
                break;
        }
        return equipmentItem;
    }

    public void editEquipmentByType(ShootingEquipment equipmentItem, final EquipmentType equipmentType, final ResponseCallback<ShootingEquipment> callback) {
        String jsonString = equipmentToJson(equipmentItem, equipmentType);
        // Build request json object and endpoint
        if(jsonString != null) {
            RequestBody body = RequestBody.create(JSON, jsonString);
            Request requestObject = new Request.Builder()
                    .url(BASE_URL + "api/shooter/equipment/editByType")
                    .post(body)
                    .tag(BASE_URL + "api/shooter/equipment/editByType")
                    .build();
            // Enqueue the request call
            Call call = httpClient.newCall(requestObject);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onNetworkError(call);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();
                        try {
                            if (callback != null) {
                                JSONObject responseJson = new JSONObject(responseString);
                                GenericResponseModel genericResponseModel = parseWithGson(responseString, GenericResponseModel.class);
                                if (genericResponseModel != null && genericResponseModel.isSuccess() != null && genericResponseModel.isSuccess() && responseJson.has("equipment") && !responseJson.isNull("equipment")) {
                                    // The "equipment" object is turned back into text and parsed
                                    // into the concrete class chosen by equipmentType, so the
                                    // result has the same class that was sent for editing.
                                    ShootingEquipment equipmentObject = equipmentFromJson(equipmentType, responseJson.get("equipment").toString());
                                    if (equipmentObject != null) {
                                        callback.onResponse(call, equipmentObject);
                                    } else {
                                        callback.onError(call);
                                    }
                                } else {
                                    callback.onError(call);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError(call);
                            }
                        }
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        response.close();
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            });
        }
    }

    /**********************
     * EQUIPMENT ENDPOINT *
     *********************/

    public void addEquipmentByType(final ShootingEquipment equipment, final EquipmentType type, final ResponseCallback<ShootingEquipment> callback) {
        // A null JSON string means no request is sent and the callback is never invoked.
        String jsonString = equipmentToJson(equipment, type);
        if (jsonString != null) {
            RequestBody body = RequestBody.create(JSON, jsonString);
            Request request = new Request.Builder()
                    .url(BASE_URL + "api/shooter/equipment/addByType")
                    .post(body)
                    .tag(BASE_URL + "api/shooter/equipment/addByType").build();

            // enqueue runs the callbacks on an OkHttp worker thread, not the main thread, so UI
            // work in them must be posted back.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    if (callback != null) {
                        callback.onNetworkError(call);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is kept as a string and parsed
                        // twice: as JSONObject for the "equipment" field and by Gson for the
                        // success flag.
                        final String responseData = response.body().string();
                        try {
                            if (callback != null) {
                                JSONObject responseJson = new JSONObject(responseData);

                                GenericResponseModel responseModel = parseWithGson(responseData, GenericResponseModel.class);

                                if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess() && responseJson.has("equipment") && !responseJson.isNull("equipment")) {
                                    // The "equipment" object is re-serialised to a string and
                                    // handed to the type-specific parser chosen by type.
                                    ShootingEquipment equipment = equipmentFromJson(type, responseJson.get("equipment").toString());
                                    if (equipment != null){
                                        callback.onResponse(call, equipment);
                                    } else {
                                        callback.onError(call);
                                    }
                                } else {
                                    callback.onError(call);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is printed and reported through onError.
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError(call);
                            }
                        }
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        response.close();
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                }
            });
        }
    }

    public ShootingEquipment getEquipmentDetailSync(Long equipmentId, EquipmentType type) throws ConfigurationDownloadException {
        // The cache key is this JSON object serialised as {"url": url}, so it depends on the exact
        // URL text. Reordering or renaming the query parameters below changes the key and leaves
        // earlier cached entries unreachable.
        JSONObject cacheRequestJson = new JSONObject();

        Uri.Builder uriBuilder = Uri.parse(BASE_URL + "api/shooter/equipment/getDetailsByType").buildUpon();

        uriBuilder.appendQueryParameter("type", type.getName());
        // String.valueOf on a Long gives "null" for a null id, so a null equipmentId sends
        // equipment_id=null rather than failing. For id 42 the value is "42".
        uriBuilder.appendQueryParameter("equipment_id", String.valueOf(equipmentId));

        final String url = uriBuilder.build().toString();

        try {
            cacheRequestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL is also the request tag, so calls can be matched by their URL.
        Request request = new Request.Builder()
                .url(url)
                .tag(url).build();

        // Only an IOException falls back to the cache. A non-2xx status, an unsuccessful body or a
        // JSONException skips the cache and ends in the exception below.
        try {
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                ShootingEquipment equipment = null;
                String purchaseData = response.body().string();

                JSONObject purchaseJson = null;

                try {
                    purchaseJson = new JSONObject(purchaseData);

                    GenericResponseModel responseModel = parseWithGson(purchaseData, GenericResponseModel.class);

                    if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess() && purchaseJson.has("equipment") && !purchaseJson.isNull("equipment")) {
                        equipment = equipmentFromJson(type, purchaseJson.get("equipment").toString());
                        // Written only after the success flag and a non-null "equipment" field
                        // have been checked, so the cache branch below can read "equipment"
                        // without rechecking success.
                        requestsCacheHelper.saveCallToCache(cacheRequestJson.toString(), purchaseData);
                        return equipment;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Same key string as the one used when saving above, so a previous successful call for
            // the same type and id is reused offline.
            RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(cacheRequestJson.toString());
            if (requestsCacheModel != null) {
                try {
                    JSONObject cachedData = new JSONObject(requestsCacheModel.getResponse());
                    if (cachedData.has("equipment") && !cachedData.isNull("equipment")) {
                        ShootingEquipment equipment = equipmentFromJson(type, cachedData.get("equipment").toString());
                        if (equipment != null) {
                            return equipment;
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }

        // Thrown for every path that returns nothing, including a cached body that is missing
        // "equipment" or fails to parse.
        throw new ConfigurationDownloadException();
    }

    /**
     * Asynchronous form of getEquipmentDetailSync using the same cache key, so either one can
     * serve the other's cached entry.
     */
    public void getEquipmentDetail(Long equipmentId, final EquipmentType equipmentType, final ResponseCallback<ShootingEquipment> callback) {
        final JSONObject cacheRequestJson = new JSONObject();

        Uri.Builder uriBuilder = Uri.parse(BASE_URL + "api/shooter/equipment/getDetailsByType").buildUpon();
        uriBuilder.appendQueryParameter("type", equipmentType.getName());
        uriBuilder.appendQueryParameter("equipment_id", String.valueOf(equipmentId));

        final String url = uriBuilder.build().toString();

        try {
            cacheRequestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(url)
                .tag(url).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(cacheRequestJson.toString());
                    try {
                        if (requestsCacheModel != null) {
                            JSONObject cachedData = new JSONObject(requestsCacheModel.getResponse());
                            if (cachedData.has("equipment") && !cachedData.isNull("equipment")) {
                                final ShootingEquipment equipment = equipmentFromJson(equipmentType, cachedData.get("equipment").toString());
                                // With a cached copy, onResponse runs here and onNetworkError
                                // still runs right after it, so callers see both. The equipment
                                // passed may be null if equipmentFromJson cannot build it.
                                callback.onResponse(call, equipment);
                            }
                        }
                        // Runs whether or not the cache produced a value, so it is the last
                        // callback on every network failure unless the cached JSON throws, in
                        // which case no callback runs at all.
                        callback.onNetworkError(call);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String purchaseData = response.body().string();

                    JSONObject purchaseJson = null;

                    try {
                        purchaseJson = new JSONObject(purchaseData);

                        GenericResponseModel responseModel = parseWithGson(purchaseData, GenericResponseModel.class);

                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess() && purchaseJson.has("equipment") && !purchaseJson.isNull("equipment")) {
                            String equipmentJson = purchaseJson.get("equipment").toString();

                            ShootingEquipment equipment = equipmentFromJson(equipmentType, equipmentJson);

                            // The body is cached only when a callback is present and the equipment
                            // was built, so a call made with a null callback never fills the
                            // cache.
                            if (callback != null && equipment != null) {
                                requestsCacheHelper.saveCallToCache(cacheRequestJson.toString(), purchaseData);
                                callback.onResponse(call, equipment);
                            } else if (callback != null) {
                                callback.onError(call);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(call);
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON ends here and goes to onError.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    /**********************
     * SERIES ENDPOINT *
     *********************/

    public SerieConfigurationModel.Configuration getSerieConfigurationSync() throws ConfigurationDownloadException {
        JSONObject cacheRequestJson = new JSONObject();

        Uri.Builder uriBuilder = Uri.parse(BASE_URL + "api/shooter/serie/configuration").buildUpon();
        // No query parameters, so the cache key is the same for every call to this endpoint.
        final String url = uriBuilder.build().toString();

        try {
            cacheRequestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(url)
                .tag(url).build();

        String purchaseData = null;

        // execute() blocks the calling thread, so this method must run off the Android main
        // thread.
        try {
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                purchaseData = response.body().string();

                SerieConfigurationModel responseModel = parseWithGson(purchaseData, SerieConfigurationModel.class);

                // isSuccess() returns a Boolean that may be null, so it is null-checked before
                // unboxing. Only a body with success true and non-null configurations is cached.
                if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess() && responseModel.getConfigurations() != null) {
                    requestsCacheHelper.saveCallToCache(cacheRequestJson.toString(), purchaseData);
                    return responseModel.getConfigurations();
                }
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
            RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(cacheRequestJson.toString());
            if (requestsCacheModel != null) {
                LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + requestsCacheModel.getRequest());
                LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + requestsCacheModel.getResponse());
                SerieConfigurationModel responseModel = parseWithGson(requestsCacheModel.getResponse(), SerieConfigurationModel.class);
                // Unlike the live path, a cached body can yield null here instead of the
                // exception, when Gson returns null or the body has no configurations.
                return responseModel != null ? responseModel.getConfigurations() : null;
            }
        }
        throw new ConfigurationDownloadException();
    }


    public void getSerieConfiguration(final ResponseCallback<SerieConfigurationModel.Configuration> callback) {
        final JSONObject cacheRequestJson = new JSONObject();

        Uri.Builder uriBuilder = Uri.parse(BASE_URL + "api/shooter/serie/configuration").buildUpon();

        final String url = uriBuilder.build().toString();

        try {
            cacheRequestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(url)
                .tag(url).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(cacheRequestJson.toString());
                    if (requestsCacheModel != null) {
                        LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + requestsCacheModel.getRequest());
                        LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + requestsCacheModel.getResponse());
                        SerieConfigurationModel responseModel = parseWithGson(requestsCacheModel.getResponse(), SerieConfigurationModel.class);
                        if (responseModel != null) {
                            // A cached body is delivered without rechecking its success flag. Only
                            // bodies that passed that check are ever written under this key, and
                            // getConfigurations() may still be null here.
                            callback.onResponse(call, responseModel.getConfigurations());
                        }
                    }
                    // Reached after the cached onResponse as well, so an offline caller gets the
                    // cached data and then the network error.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String purchaseData = response.body().string();

                    SerieConfigurationModel responseModel = parseWithGson(purchaseData, SerieConfigurationModel.class);

                    // The cache write sits inside this check, so with a null callback the response
                    // is read and discarded, not cached.
                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess() && responseModel.getConfigurations() != null) {
                            requestsCacheHelper.saveCallToCache(cacheRequestJson.toString(), purchaseData);
                            callback.onResponse(call, responseModel.getConfigurations());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    /**********************
     * ISSUE ENDPOINT *
     *********************/

    public List<IssueConfigurationModel.IssueType> getIssueConfigurationSync() throws ConfigurationDownloadException {
        JSONObject cacheRequestJson = new JSONObject();
        Uri.Builder uriBuilder = Uri.parse(BASE_URL + "api/shooter/issue/getIssueTypeList").buildUpon();
        final String url = uriBuilder.build().toString();

        try {
            cacheRequestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(url)
                .tag(url).build();
        String purchaseData = null;

        try {
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                purchaseData = response.body().string();

                IssueConfigurationModel responseModel = parseWithGson(purchaseData, IssueConfigurationModel.class);

                if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess() && responseModel.getIssueTypes() != null) {
                    requestsCacheHelper.saveCallToCache(cacheRequestJson.toString(), purchaseData);
                    return responseModel.getIssueTypes();
                }
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
            RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(cacheRequestJson.toString());
            if (requestsCacheModel != null) {
                LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + requestsCacheModel.getRequest());
                LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + requestsCacheModel.getResponse());
                IssueConfigurationModel responseModel = parseWithGson(requestsCacheModel.getResponse(), IssueConfigurationModel.class);
                // As with the series configuration, the cache path may return null rather than
                // throw.
                return responseModel != null ? responseModel.getIssueTypes() : null;
            }
        }
        throw new ConfigurationDownloadException();
    }

    /**********************
     * EQUIPMENT CONFIGURATION ENDPOINT *
     *********************/
    public void getEquipmentConfigurationsByType(EquipmentType equipmentType, final ResponseCallback<EquipmentConfigurationResponseModel.EquipmentConfiguration> callback) {
        final JSONObject cacheRequestJson = new JSONObject();

        Uri.Builder uriBuilder = Uri.parse(BASE_URL + "api/shooter/equipment/getConfigurationsByType").buildUpon();
        uriBuilder.appendQueryParameter("type", equipmentType.getName());

        final String url = uriBuilder.build().toString();

        try {
            cacheRequestJson.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(url)
                .tag(url).build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(cacheRequestJson.toString());
                    if (requestsCacheModel != null) {
                        LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + requestsCacheModel.getRequest());
                        LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + requestsCacheModel.getResponse());
                        EquipmentConfigurationResponseModel responseModel = parseWithGson(requestsCacheModel.getResponse(), EquipmentConfigurationResponseModel.class);
                        if (responseModel != null) {
                            // Same order as the series call: cached configurations first, then
                            // onNetworkError.
                            callback.onResponse(call, responseModel.getConfigurations());
                        }
                    }
                    // Always the final callback on failure, with or without cached data.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String purchaseData = response.body().string();

                    EquipmentConfigurationResponseModel responseModel = parseWithGson(purchaseData, EquipmentConfigurationResponseModel.class);

                    // As for series configuration, a null callback means nothing is cached.
                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess() && responseModel.getConfigurations() != null) {
                            requestsCacheHelper.saveCallToCache(cacheRequestJson.toString(), purchaseData);
                            callback.onResponse(call, responseModel.getConfigurations());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    /*******************
     * TAV ENDPOINT *
     *******************/

    public void editUserTav(Long zoneId, String name, final ResponseCallback<Boolean> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            // zone_id is sent as a JSON string, not a number: zoneId 42 becomes "zone_id":"42",
            // and a null zoneId becomes "null".
            jsonObject.put("zone_id", String.valueOf(zoneId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException while filling the object is only printed, so the request is still sent
        // with whatever fields were set.
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        final Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/data/zone/edit")
                .post(body)
                .tag(BASE_URL + "api/shooter/data/zone/edit").build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String purchaseData = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(purchaseData, GenericResponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            // Inside this branch isSuccess() is always true, so onResponse
                            // receives true only.
                            callback.onResponse(call, responseModel.isSuccess());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void createUserTav(String name, final ResponseCallback<Boolean> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        final Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/data/zone/create")
                .post(body)
                .tag(BASE_URL + "api/shooter/data/zone/create").build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String purchaseData = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(purchaseData, GenericResponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            // Always true here, and failures go through onError instead.
                            callback.onResponse(call, responseModel.isSuccess());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    /**
     * The zone is sent as a string id in a POST body, the same format edit uses.
     */
    public void deleteUserTav(Long zoneId, final ResponseCallback<Boolean> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("zone_id", String.valueOf(zoneId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonObject.toString());

        final Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/data/zone/delete")
                .post(body)
                .tag(BASE_URL + "api/shooter/data/zone/delete").build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String purchaseData = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(purchaseData, GenericResponseModel.class);

                    if (callback != null) {
                        // Here onResponse carries true for a deletion and false for the refusal
                        // handled below, so callers must check the value.
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            callback.onResponse(call, responseModel.isSuccess());
                        } else if (responseModel != null && responseModel.getError() != null && responseModel.getError().equals("zone_associated_to_serie")) {
                            // The zone is still used by a serie: report a handled refusal instead of an error
                            callback.onResponse(call, false);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }


    public void getUserTavList(int page, ResponseCallback<List<SerieConfigurationModel.Zone>> callback) {
        JSONObject jsonCacheRequest = new JSONObject();

        // appendQueryParameter encodes the value: page 2 gives .../zone/list?page=2. The full URL
        // is both the request tag and the cache key.
        final String url = Uri.parse(BASE_URL + "api/shooter/data/zone/list").buildUpon().appendQueryParameter("page", String.valueOf(page)).build().toString();

        try {
            jsonCacheRequest.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(url)
                .tag(url)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // Fall back to the last cached response for this request, if any
                    RequestsCacheModel model = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                    if (model != null) {
                        LogUtils.LOGD("Cache", "LOAD THIS REQUEST FROM CACHE: " + model.getRequest());
                        LogUtils.LOGD("Cache", "LOAD THIS RESPONSE FROM CACHE: " + model.getResponse());
                        ZoneReponseModel responseModel = parseWithGson(model.getResponse(), ZoneReponseModel.class);
                        if (responseModel != null && responseModel.getResponse() != null && responseModel.getResponse().getZones() != null) {
                            callback.onResponse(call, responseModel.getResponse().getZones());
                        }
                    }

                    // onNetworkError fires even after cached zones were delivered above. A caller
                    // can therefore receive onResponse and then onNetworkError for the same call.
                    // A caller that clears its list on a network error will drop the cached zones
                    // it just received.
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    // string() consumes the body, which can be read only once. The same text is
                    // reused for parsing and for the cache.
                    String jsonBody = response.body().string();

                    ZoneReponseModel responseModel = parseWithGson(jsonBody, ZoneReponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.getError() == null && responseModel.getResponse() != null && responseModel.getResponse().getZones() != null) {
                            // The cache key is the JSON text {"url": ...} built above, page
                            // included, so each page is cached separately. The lookup in onFailure
                            // uses the same string and only matches if both are built identically.
                            // Only bodies with no error and a non-null zone list are stored, so
                            // the fallback never replays a failed reply.
                            requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), jsonBody);
                            callback.onResponse(call, responseModel.getResponse().getZones());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void deleteHandmadeSerie(Long serie_id, ResponseCallback<Boolean> callback) {
        JSONObject jsonBody = new JSONObject();

        try {
            // serie_id is sent as a JSON string, not a number. A null id becomes the text "null".
            jsonBody.put("serie_id", String.valueOf(serie_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonBody.toString());

        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/serie/delete")
                .post(body)
                .tag(BASE_URL + "api/shooter/serie/delete")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String jsonBody = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(jsonBody, GenericResponseModel.class);

                    if (callback != null) {
                        // isSuccess() returns a Boolean, and the null check comes first because
                        // unboxing a missing success field would throw NullPointerException. A
                        // missing field counts as failure.
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            callback.onResponse(call, true);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void convertSkeetMode(Long serie_id, ResponseCallback<Boolean> callback) {
        JSONObject jsonBody = new JSONObject();

        // The body is a fixed operation list, and only the series id in the path varies. Unlike
        // the POST methods, the id is not sent in the body.
        RequestBody body = RequestBody.create(JSON, "{\"operations\": [{\"opName\": \"switchClaysTypeOnPull4\"}]}");


        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/serie/" + serie_id)
                .patch(body)
                .tag(BASE_URL + "api/shooter/serie/" + serie_id)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call,@NonNull IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A missing body is routed to onError before string() is read. A 401 reaches
                // onAuthError whether or not a body came with it.
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        if (callback != null) {
                            callback.onAuthError(call);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(call);
                        }
                    }
                    return;
                }

                String jsonBody = response.body().string();

                GenericResponseModel responseModel = parseWithGson(jsonBody, GenericResponseModel.class);

                if (callback != null) {
                    if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                        callback.onResponse(call, true);
                    } else {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void convertNT(Long serie_id, ResponseCallback<Boolean> callback) {
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("serie_id", String.valueOf(serie_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonBody.toString());

        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/serie/repetitions/convert")
                .post(body)
                .tag(BASE_URL + "api/shooter/serie/repetitions/convert")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String jsonBody = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(jsonBody, GenericResponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            callback.onResponse(call, true);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void resetRepetitions(Long serie_id, ResponseCallback<Boolean> callback) {
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("serie_id", String.valueOf(serie_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonBody.toString());

        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/serie/repetitions/reset")
                .post(body)
                .tag(BASE_URL + "api/shooter/serie/repetitions/reset")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String jsonBody = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(jsonBody, GenericResponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            callback.onResponse(call, true);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void resetOriginalData(Long serie_id, ResponseCallback<Boolean> callback) {
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("serie_id", String.valueOf(serie_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonBody.toString());

        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/serie/reset")
                .post(body)
                .tag(BASE_URL + "api/shooter/serie/reset")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String jsonBody = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(jsonBody, GenericResponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            callback.onResponse(call, true);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void getFieldFromQrCode(String qr_code, ResponseCallback<FieldQrCodeResponseModel> callback) {
        // appendQueryParameter encodes the QR content, so an '&' or '=' inside it does not split
        // the query.
        String url = Uri.parse(BASE_URL + "api/shooter/issue/getFieldFromQrCode").buildUpon().appendQueryParameter("qr_code", qr_code).build().toString();
        Request request = new Request.Builder()
                .url(url)
                .tag(url)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String jsonBody = response.body().string();

                    FieldQrCodeResponseModel field = parseWithGson(jsonBody, FieldQrCodeResponseModel.class);

                    if (callback != null) {
                        // Any body that parses is delivered; there is no success flag check for
                        // this endpoint.
                        if (field != null) {
                            callback.onResponse(call, field);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void createNewIssue(Issue issue, ResponseCallback<Issue> callback) {
        // Only fields annotated @Expose on Issue are sent, so a field without the annotation is
        // left out of the request body.
        final Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(Date.class, new GsonDateFormatAdapter(serialize_server_date_format, serialize_server_date_format))
                .create();

        String jsonBody = gson.toJson(issue, Issue.class);

        RequestBody body = RequestBody.create(JSON, jsonBody);

        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/issue/create")
                .post(body)
                .tag(BASE_URL + "api/shooter/issue/create")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String json_body = response.body().string();

                    // The reply is parsed with the same Gson as the request. Only @Expose fields
                    // of IssueResponseModel are read, and dates go through the adapter built
                    // above.
                    IssueResponseModel responseModel = gson.fromJson(json_body, IssueResponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            callback.onResponse(call, responseModel.getResponse());
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public Completable createHandmadeSeries(HandMadeSeriesRequestModel request_model) {
        // Completable.create is lazy. Nothing is sent until subscription, and each new
        // subscription sends another create request.
        return Completable.create(emitter -> {
            final Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .registerTypeAdapter(Date.class, new GsonDateFormatAdapter(serialize_server_date_format, deserialize_server_complete_date_format))
                    .create();
            String jsonBody = gson.toJson(request_model, HandMadeSeriesRequestModel.class);

            RequestBody body = RequestBody.create(JSON, jsonBody);

            Request request = new Request.Builder()
                    .url(BASE_URL + "api/shooter/serie/create/v2")
                    .post(body)
                    .tag(BASE_URL + "api/shooter/serie/create/v2")
                    .build();

            // Disposal is only checked before emitting, and nothing here cancels the enqueued
            // call. The series may still be created after the subscriber is gone.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    response.close();
                    // Any 2xx completes without reading the body, so a failure reported inside a
                    // 2xx body still counts as success.
                    if (response.isSuccessful()) {
                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Exception());
                        }
                    } else {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Exception());
                        }
                    }
                }
            });

        });


    }

    public void setDefaulEquipmentForSpecialty(Long equipment_id, EquipmentType equipment_type, SpecialtyType specialty, ResponseCallback<GenericResponseModel> callback) {
        JSONObject jsonBody = new JSONObject();

        try {
            // getName() is called on both enums before any request is built. A null equipment_type
            // or specialty throws NullPointerException on the calling thread, and no callback
            // fires.
            jsonBody.put("type", equipment_type.getName());
            jsonBody.put("equipment_id", String.valueOf(equipment_id));
            jsonBody.put("specialty", specialty.getName());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonBody.toString());

        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/equipment/setDefaultForSpecialtyByType")
                .post(body)
                .tag(BASE_URL + "api/shooter/equipment/setDefaultForSpecialtyByType")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String json_body = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(json_body, GenericResponseModel.class);

                    if (callback != null) {
                        if (responseModel != null && responseModel.isSuccess() != null && responseModel.isSuccess()) {
                            // Success carries no value: onResponse always receives null here.
                            // Callers must act on the outcome, not the argument.
                            callback.onResponse(call, null);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void requestTrainer(String trainer_code, ResponseCallback<GenericResponseModel> callback) {
        final JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("search", trainer_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(JSON, jsonBody.toString());

        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/request/trainer")
                .post(body)
                .tag(BASE_URL + "api/shooter/request/trainer")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String json_body = response.body().string();

                    GenericResponseModel responseModel = parseWithGson(json_body, GenericResponseModel.class);

                    if (callback != null) {
                        // Any parseable body is passed on, including one whose success flag is
                        // false, so the caller must check isSuccess() itself.
                        if (responseModel != null) {
                            callback.onResponse(call, responseModel);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public void redeemCode(String code, ResponseCallback<GenericResponseModel> callback) {
        Request request = new Request.Builder()
                .url(BASE_URL + "api/shooter/redeem/code/" + Uri.encode(code))
                .tag(BASE_URL + "api/shooter/redeem/code/")
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String jsonBody = response.body().string();


                    GenericResponseModel responseModel = parseWithGson(jsonBody, GenericResponseModel.class);

                    if (callback != null) {
                        // Any parseable body is passed on whatever its success flag says, so the
                        // caller decides whether the code was accepted.
                        if (responseModel != null) {
                            callback.onResponse(call, responseModel);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

  /**
   * Routes a Trainer removing API call to the server. Calls back for response or error.
   *
   * @param trainerId id of the trainer associated
   * @param callback       the communication callback
   */
  public void removeTrainer(long trainerId, final ResponseCallback<GenericResponseModel> callback) {
    JSONObject parameters = new JSONObject();
    try {
      // The id goes out as a JSON string, not a number, so 42 becomes "42".
      parameters.put("id", String.valueOf(trainerId));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(JSON, parameters.toString());
    final String requestTag = BASE_URL + "api/shooter/team/trainer/remove";
    // The tag is the full URL, so cancelPreviousCallByTag with that URL targets this request.
    Request request = new Request.Builder().url(requestTag).post(body).tag(requestTag).build();

    httpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // callback may be null; the request still runs and its outcome is dropped.
        if (callback != null) {
          callback.onNetworkError(call);
        }
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
          // string() reads the whole body and closes it, so it can be consumed only once.
          String responseData = response.body().string();
          GenericResponseModel responsesModel = parseWithGson(responseData, GenericResponseModel.class);
          if (callback != null) {
            // isSuccess() is a Boolean that may be null when the field is absent. The null check
            // avoids an unboxing NullPointerException, and a missing or false flag counts as an
            // error.
            if (responsesModel != null && responsesModel.isSuccess() != null && responsesModel.isSuccess()) {
              // The body carries nothing beyond the success flag, so null is passed as the
              // response value and callers must not read it.
              callback.onResponse(call, null);
            } else {
              callback.onError(call);
            }
          }
        } else {
          response.close();
          // Only 401 is treated as an auth failure; 403 and every other non-2xx code go to
          // onError.
          if (response.code() == RESPONSE_UNAUTHORIZED_401) {
            if (callback != null) {
              callback.onAuthError(call);
            }
          } else {
            if (callback != null) {
              callback.onError(call);
            }
          }
        }
      }
    });
  }

  /**
   * Routes a Trained user removing API call to the server. Calls back for response or error.
   *
   * @param trainedId id of the trained user associated
   * @param callback       the communication callback
   */
  public void removeTrained(long trainedId, final ResponseCallback<GenericResponseModel> callback) {
    // Same request shape and outcome mapping as removeTrainer; only the endpoint differs.
    JSONObject parameters = new JSONObject();
    try {
      parameters.put("id", String.valueOf(trainedId));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(JSON, parameters.toString());
    final String requestTag = BASE_URL + "api/shooter/team/trained/remove";
    Request request = new Request.Builder().url(requestTag).post(body).tag(requestTag).build();

    httpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        if (callback != null) {
          callback.onNetworkError(call);
        }
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
          String responseData = response.body().string();
          GenericResponseModel responsesModel = parseWithGson(responseData, GenericResponseModel.class);
          if (callback != null) {
            if (responsesModel != null && responsesModel.isSuccess() != null && responsesModel.isSuccess()) {
              callback.onResponse(call, null);
            } else {
              callback.onError(call);
            }
          }
        } else {
          response.close();
          if (response.code() == RESPONSE_UNAUTHORIZED_401) {
            if (callback != null) {
              callback.onAuthError(call);
            }
          } else {
            if (callback != null) {
              callback.onError(call);
            }
          }
        }
      }
    });
  }

  /**
   * Route a response body into a typed POJO through GSON parsing. If the conversion fails, it
   * returns null.
   *
   * @param body      the response body from a network call
   * @param bodyClass the POJO class
   * @param <T>       the POJO Type
   * @return the POJO object
   */
  final <T> T parseWithGson(String body, Class<T> bodyClass) {
    // Returns null instead of throwing for any null argument or any exception from Gson, so every
    // caller must null-check the result.
    if (gson != null && body != null && bodyClass != null) {
      T responsesModel = null;
      try {
        responsesModel = gson.fromJson(body, bodyClass);
        // Primitives.wrap lets a primitive class such as int.class be passed. The boxed value is
        // cast through Integer.class, since int.class.cast would reject it.
        return Primitives.wrap(bodyClass).cast(responsesModel);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Routes an API call setting the default equipment of a type for a serie. Calls back for response or error.
   *
   * @param seriesId
   * @param equipmentId
   * @param type
   * @param callback          the communication callback
   */
  public void setDefaultForSerieByType(long seriesId, long equipmentId, EquipmentType type, final ResponseCallback<GenericResponseModel> callback) {
    JSONObject parameters = new JSONObject();
    try {
      // type must be non-null, or getName throws before any request is made. Both ids are sent as
      // strings, as in the team calls.
      parameters.put("type", type.getName());
      parameters.put("equipment_id", String.valueOf(equipmentId));
      parameters.put("serie_id", String.valueOf(seriesId));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(JSON, parameters.toString());
    final String requestTag = BASE_URL + "api/shooter/equipment/setDefaultForSerieByType";
    Request request = new Request.Builder().url(requestTag).post(body).tag(requestTag).build();

    httpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        if (callback != null) {
          callback.onNetworkError(call);
        }
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
          String responseData = response.body().string();
          GenericResponseModel responsesModel = parseWithGson(responseData, GenericResponseModel.class);
          if (callback != null) {
            if (responsesModel != null && responsesModel.isSuccess() != null && responsesModel.isSuccess()) {
              callback.onResponse(call, null);
            } else {
              callback.onError(call);
            }
          }
        } else {
          response.close();
          if (response.code() == RESPONSE_UNAUTHORIZED_401) {
            if (callback != null) {
              callback.onAuthError(call);
            }
          } else {
            if (callback != null) {
              callback.onError(call);
            }
          }
        }
      }
    });
  }


  /**
   * Allows to cancel all requests currently queued or running
   *
   */
  public void cancelPreviousCall() {
    // The counts are checked only so the log line is written when something was actually
    // cancelled. cancelAll stops every call on this client's dispatcher. Cancelled calls report
    // through onFailure, so they surface as network errors, or as cached data for
    // getImportableSessions and getFeaturesStatus.
    if (httpClient.dispatcher().runningCallsCount() != 0 || httpClient.dispatcher().queuedCallsCount() != 0) {
      httpClient.dispatcher().cancelAll();
      LogUtils.LOGD("BerettaAPI", "requests cancelled");
    }
  }

  /**
   * Allows to cancel the queued or running requests with tag <code>tag</code>
   *
   */
  public void cancelPreviousCallByTag(String tag) {
    // Tags are compared with equals, so the argument must match the tag exactly. That is the full
    // URL for the team, equipment and Twilio token calls, but only the relative path for
    // getImportableSessions and getFeaturesStatus. Queued calls are scanned before running ones.
    for (Call call : httpClient.dispatcher().queuedCalls()) {
      if (call.request().tag().equals(tag)) {
        call.cancel();
      }
    }
    for (Call call : httpClient.dispatcher().runningCalls()) {
      if (call.request().tag().equals(tag)) {
        call.cancel();
      }
    }
  }

  /**
   * Allows to cancel all requests currently queued or running except for the ones with tag <code>tag</code>
   */
  private void cancelPreviousCallExcludingTag(String tag) {
    // Inverse of cancelPreviousCallByTag. Requests tagged tag stay alive, and every other
    // cancelled tag is logged.
    for (Call call : httpClient.dispatcher().queuedCalls()) {
      if (!call.request().tag().equals(tag)) {
        LogUtils.LOGD("BerettaAPI", "requests cancelled: " + call.request().tag());
        call.cancel();
      }
    }
    for (Call call : httpClient.dispatcher().runningCalls()) {
      if (!call.request().tag().equals(tag)) {
        LogUtils.LOGD("BerettaAPI", "requests cancelled: " + call.request().tag());
        call.cancel();
      }
    }
  }

  /**
   * The language string is sent as the lang_code query parameter, which appendQueryParameter
   * encodes.
   */
  public Uri getLocalizedPrivacyUrl() {
    final String locale = LanguageUtils.getLanguageString();
    Uri.Builder uriBuilder = Uri.parse(BASE_URL + "privacy").buildUpon();
    uriBuilder.appendQueryParameter("lang_code", locale);
    return uriBuilder.build();
  }

  /**
   * Same construction as getLocalizedPrivacyUrl, for the terms page.
   */
  public Uri getLocalizedTosUrl() {
    final String locale = LanguageUtils.getLanguageString();
    Uri.Builder uriBuilder = Uri.parse(BASE_URL + "ts").buildUpon();
    uriBuilder.appendQueryParameter("lang_code", locale);
    return uriBuilder.build();
  }

  /**
   * Same construction as getLocalizedPrivacyUrl, for the support page.
   */
  public Uri getLocalizedSupportUrl() {
    final String locale = LanguageUtils.getLanguageString();
    Uri.Builder uriBuilder = Uri.parse(BASE_URL + "support").buildUpon();
    uriBuilder.appendQueryParameter("lang_code", locale);
    return uriBuilder.build();
  }

  /**
   * Call RX API to associate email or number
   *
   * @param value Email or Number
   * @return Completable
   */
  public Completable associateEmailOrNumber(final String value) {
    // The request is built and sent only when the Completable is subscribed, and again on each new
    // subscription. A true success flag completes it. A false flag with error "user_found_error"
    // maps to UserFoundException. HTTP 401 maps to AuthException, other non-2xx codes to
    // GeneralException, and a transport failure to NetworkException.
    return Completable.create(new CompletableOnSubscribe() {
      @Override
      public void subscribe(CompletableEmitter emitter) throws Exception {
        JSONObject parameters = new JSONObject();
        try {
          parameters.put("value", value);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, parameters.toString());

        final String requestTag = BASE_URL + "api/auth/associate/login";
        // No tag is set, so no string passed to cancelPreviousCallByTag can match this request.
        Request request = new Request.Builder().url(requestTag).post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            emitter.onError(new NetworkException());
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {

              String responseData = response.body().string();
              GenericResponseModel responsesModel = parseWithGson(responseData, GenericResponseModel.class);

              if (responsesModel != null && responsesModel.success != null) {
                if (responsesModel.success) {
                  emitter.onComplete();
                } else if (responsesModel.error != null && responsesModel.error.equals("user_found_error")) {
                  emitter.onError(new UserFoundException());
                } else {
                  emitter.onError(new GeneralException());
                }
              } else {
                emitter.onError(new GeneralException());
              }
            } else {
              response.close();
              if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                emitter.onError(new AuthException());
              } else {
                emitter.onError(new GeneralException());
              }
            }
          }
        });
      }
    });
  }

  /**
   * Call RX API to validate association number
   *
   * @param code
   * @return Completable
   */
  public Completable associateValidateNumber(final String code) {
    // Same mapping as associateEmailOrNumber, except that the server error "invalid_code" becomes
    // InvalidAssociationCodeException.
    return Completable.create(new CompletableOnSubscribe() {
      @Override
      public void subscribe(CompletableEmitter emitter) throws Exception {
        JSONObject parameters = new JSONObject();
        try {
          parameters.put("code", code);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, parameters.toString());

        final String requestTag = BASE_URL + "api/auth/activate/mobile";

        Request request = new Request.Builder().url(requestTag).post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            emitter.onError(new NetworkException());
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
              String responseData = response.body().string();
              GenericResponseModel responsesModel = parseWithGson(responseData, GenericResponseModel.class);

              if (responsesModel != null && responsesModel.success != null) {
                if (responsesModel.success) {
                  emitter.onComplete();
                } else if (responsesModel.error != null && responsesModel.error.equals("invalid_code")) {
                  emitter.onError(new InvalidAssociationCodeException());
                } else {
                  emitter.onError(new GeneralException());
                }
              } else {
                emitter.onError(new GeneralException());
              }

            } else {
              response.close();
              if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                emitter.onError(new  AuthException());
              } else {
                emitter.onError(new GeneralException());
              }
            }

          }
        });
      }
    });
  }

  /**
   * Call RX API to Deregister address for notifications
   *
   * @param address
   * @return Single<DeregisterNotificationResponseModel>
   */
  public Single<DeregisterNotificationResponseModel> deregisterNotification(final String address) {
    // Success depends only on error being null and response being present; the success flag is not
    // read. Body-level failures surface as a plain Exception, distinct from the AuthException and
    // GeneralException used for HTTP codes.
    return Single.create(emitter -> {
      JSONObject parameters = new JSONObject();
      try {
        parameters.put("bindingSid", address);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      RequestBody body = RequestBody.create(JSON, parameters.toString());

      final String requestTag = BASE_URL + "api/messaging/address/deregister";

      Request request = new Request.Builder().url(requestTag).post(body).build();

      httpClient.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          emitter.onError(new NetworkException());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          if (response.isSuccessful()) {
            String responseData = response.body().string();
            DeregisterNotificationResponseModel responsesModel = parseWithGson(responseData, DeregisterNotificationResponseModel.class);

            if (responsesModel != null && responsesModel.error == null && responsesModel.response != null) {
              emitter.onSuccess(responsesModel);
            } else {
              emitter.onError(new Exception());
            }
          } else {
            response.close();
            if (response.code() == RESPONSE_UNAUTHORIZED_401) {
              emitter.onError(new AuthException());
            } else {
              emitter.onError(new GeneralException());
            }
          }
        }
      });
    });
  }

  /**
   * Call RX API to Register address for notifications
   *
   * @param userId
   * @param address
   * @return Single<RegisterForNotificationModel>
   */
  public Single<RegisterForNotificationModel> registerForNotification(final String userId, final String address) {
    // Same acceptance rule and error mapping as deregisterNotification.
    return Single.create(emitter -> {
      JSONObject parameters = new JSONObject();
      try {
        parameters.put("userId", userId);
        // The address is registered with the binding type fixed to "fcm".
        parameters.put("bindingType", "fcm");
        parameters.put("address", address);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      RequestBody body = RequestBody.create(JSON, parameters.toString());

      final String requestTag = BASE_URL + "api/messaging/address/register";

      Request request = new Request.Builder().url(requestTag).post(body).build();

      httpClient.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          emitter.onError(new NetworkException());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          if (response.isSuccessful()) {
            String responseData = response.body().string();
            RegisterForNotificationModel responsesModel = parseWithGson(responseData, RegisterForNotificationModel.class);

            if (responsesModel != null && responsesModel.error == null && responsesModel.response != null) {
              emitter.onSuccess(responsesModel);
            } else {
              emitter.onError(new Exception());
            }
          } else {
            response.close();
            if (response.code() == RESPONSE_UNAUTHORIZED_401) {
              emitter.onError(new AuthException());
            } else {
              emitter.onError(new GeneralException());
            }
          }
        }
      });
    });
  }

  /**
   * Call RX API to generate a Twilio token
   *
   * @return Single<TwilioTokenResponseModel>
   */
  public Single<TwilioTokenResponseModel> getTwilioToken() {
    return Single.create(emitter -> {
      // The query type=fcm is part of the URL, and the URL doubles as the tag. With no body,
      // Request.Builder sends a GET.
      String url = Uri.parse(BASE_URL + "api/messaging/token?type=fcm").buildUpon().build().toString();
      Request request = new Request.Builder().url(url).tag(url).build();

      JSONObject jsonCacheRequest = new JSONObject();
      try {
        jsonCacheRequest.put("url", url);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      httpClient.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          emitter.onError(new NetworkException());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          if (response.isSuccessful()) {
            String responseData = response.body().string();
            TwilioTokenResponseModel responsesModel = parseWithGson(responseData, TwilioTokenResponseModel.class);

            // Accepted only when error is null, success is true and response is present.
            if (responsesModel != null && responsesModel.error == null && responsesModel.success && responsesModel.response != null) {
              emitter.onSuccess(responsesModel);
            } else {
              emitter.onError(new Exception());
            }
          } else {
            response.close();
            if (response.code() == RESPONSE_UNAUTHORIZED_401) {
              emitter.onError(new AuthException());
            } else {
              emitter.onError(new GeneralException());
            }
          }
        }
      });
    });
  }

  /**
   * Call RX API to retrieve importable scores' sessions
   *
   * @param day
   * @param card
   * @return Single<ImportableSessionsResponseModel>
   */
  public Single<ImportableSessionsResponseModel> getImportableSessions(final Date day, final String card) {
    // Nothing is sent until subscription. Only this method and getFeaturesStatus use the cache. A
    // valid response is stored under the request URL, and a transport failure replays the stored
    // body with cached set to true. HTTP errors and invalid bodies are never answered from the
    // cache.
    return Single.create(new SingleOnSubscribe<ImportableSessionsResponseModel>() {
      @Override
      public void subscribe(SingleEmitter<ImportableSessionsResponseModel> emitter) throws Exception {

        HttpUrl parsedUrl = HttpUrl.parse(BASE_URL + "api/shooter/serie/import/monthly");
        HttpUrl.Builder getSessionsHttpBuilder = parsedUrl.newBuilder();

        // SimpleDateFormat uses the device's default time zone, so day becomes the local calendar
        // day: four-digit year, two-digit month and two-digit day joined by hyphens. A new
        // instance per subscription keeps this non-thread-safe class unshared.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        String dayText = formatter.format(day);

        // addQueryParameter percent-encodes both values.
        getSessionsHttpBuilder.addQueryParameter("date", dayText);
        getSessionsHttpBuilder.addQueryParameter("card", card);


        String url = getSessionsHttpBuilder.build().toString();
        // The tag is the relative path, not the full URL, so every date and card share one tag.
        // Cancelling it stops all of them.
        final String requestTag = "api/shooter/serie/import/monthly";
        // The cache key is a JSON object holding the full URL, including date and card, so each
        // combination has its own entry. The save and the lookup must build the key the same way.
        JSONObject jsonCacheRequest = new JSONObject();
        try {
          jsonCacheRequest.put("url", url);
        } catch (JSONException e) {
          e.printStackTrace();
        }

        Request request = new Request.Builder().url(url).get().tag(requestTag).build();

        httpClient.newCall(request).enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            // fall back to the last cached response, if any
            final RequestsCacheModel cachedRequest = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
            if (cachedRequest != null) {
              ImportableSessionsResponseModel cachedResponse = parseWithGson(cachedRequest.getResponse(), ImportableSessionsResponseModel.class);
              cachedResponse.cached = true;
              emitter.onSuccess(cachedResponse);
            } else {
              emitter.onError(new NetworkException());
            }
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
              String responseData = response.body().string();
              ImportableSessionsResponseModel responsesModel = parseWithGson(responseData, ImportableSessionsResponseModel.class);

              if (responsesModel != null && responsesModel.error == null && responsesModel.success && responsesModel.days != null) {
                // Only a body that passed every check is cached, so the fallback replays a
                // previously accepted response.
                requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), responseData);
                emitter.onSuccess(responsesModel);
              } else {
                emitter.onError(new Exception());
              }
            } else {
              response.close();
              if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                emitter.onError(new AuthException());
              } else {
                emitter.onError(new GeneralException());
              }
            }
          }
        });
      }
    });
  }

  /**
   * Call RX API to import a scores' session
   *
   * @param card
   * @param progressive_id
   * @param specialtyModeId
   * @return Completable
   */
  public Completable importSession(final String card, final long progressive_id, final Integer specialtyModeId) {
    return Completable.create(emitter -> {
      JSONObject parameters = new JSONObject();
      try {
        parameters.put("card", card);
        // progressive_id is sent as a JSON number, unlike the string ids of the team calls.
        // specialtyModeId is left out entirely when null rather than sent as null.
        parameters.put("progressive_id", progressive_id);
        if (specialtyModeId != null)
          parameters.put("specialtyModeId", specialtyModeId.intValue());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      RequestBody body = RequestBody.create(JSON, parameters.toString());

      final String requestTag = BASE_URL + "api/shooter/serie/import";
      Request request = new Request.Builder().url(requestTag).post(body).build();

      httpClient.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          emitter.onError(new NetworkException());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          if (response.isSuccessful()) {
            String responseData = response.body().string();
            GenericResponseModel responsesModel = parseWithGson(responseData, GenericResponseModel.class);

            if (responsesModel != null && responsesModel.error == null && responsesModel.success) {
              emitter.onComplete();
            } else {
              emitter.onError(new Exception());
            }
          } else {
            response.close();
            if (response.code() == RESPONSE_UNAUTHORIZED_401) {
              emitter.onError(new AuthException());
            } else {
              emitter.onError(new GeneralException());
            }
          }
        }
      });
    });
  }

  /**
   * Call RX API to retrieve user's set feature status
   *
   * @return Single<GetFeaturesStatusResponseModel>
   */
  public Single<GetFeaturesStatusResponseModel> getFeaturesStatus() {
    return Single.create(new SingleOnSubscribe<GetFeaturesStatusResponseModel>() {
      @Override
      public void subscribe(SingleEmitter<GetFeaturesStatusResponseModel> emitter) throws Exception {

        // The URL has no query, so this endpoint keeps a single cache entry.
        HttpUrl parsedUrl = HttpUrl.parse(BASE_URL + "api/shooter/serie/import/featuresStatus");
        HttpUrl.Builder getSessionsHttpBuilder = parsedUrl.newBuilder();

        String url = getSessionsHttpBuilder.build().toString();
        final String requestTag = "api/shooter/serie/import/featuresStatus";
        JSONObject jsonCacheRequest = new JSONObject();
        try {
          jsonCacheRequest.put("url", url);
        } catch (JSONException e) {
          e.printStackTrace();
        }

        Request request = new Request.Builder().url(url).get().tag(requestTag).build();

        httpClient.newCall(request).enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            // fall back to the last cached response, if any
            final RequestsCacheModel cachedRequest = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
            if (cachedRequest != null) {
              GetFeaturesStatusResponseModel cachedResponse = parseWithGson(cachedRequest.getResponse(), GetFeaturesStatusResponseModel.class);
              cachedResponse.cached = true;
              emitter.onSuccess(cachedResponse);
            } else {
              emitter.onError(new NetworkException());
            }
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
              String responseData = response.body().string();
              GetFeaturesStatusResponseModel responsesModel = parseWithGson(responseData, GetFeaturesStatusResponseModel.class);

              if (responsesModel != null && responsesModel.error == null && responsesModel.success && responsesModel.response != null) {
                requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), responseData);
                emitter.onSuccess(responsesModel);
              } else {
                emitter.onError(new Exception());
              }
            } else {
              response.close();
              if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                emitter.onError(new AuthException());
              } else {
                emitter.onError(new GeneralException());
              }
            }
          }
        });
      }
    });
  }

  /**
   * Call RX API to save user's feature status
   *
   * @return Completable
   */
  public Completable setFeaturesStatus(final List<GetFeaturesStatusResponseModel.Feature> featuresList) {
    return Completable.create(new CompletableOnSubscribe() {
      @Override
      public void subscribe(CompletableEmitter emitter) throws Exception {
        JSONObject parameters = new JSONObject();
        try {
          // The list is serialized by Gson and then parsed into a JSONArray, so it is nested as an
          // array rather than as a quoted JSON string.
          parameters.put("features", new JSONArray(gson.toJson(featuresList)));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, parameters.toString());

        // Same path as the GET in getFeaturesStatus, but this POST does not touch that call's
        // cache entry.
        final String requestTag = BASE_URL + "api/shooter/serie/import/featuresStatus";
        Request request = new Request.Builder().url(requestTag).post(body).build();

        httpClient.newCall(request).enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            emitter.onError(new NetworkException());
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
              String responseData = response.body().string();
              GenericResponseModel responsesModel = parseWithGson(responseData, GenericResponseModel.class);

              if (responsesModel != null && responsesModel.error == null && responsesModel.success) {
                emitter.onComplete();
              } else {
                emitter.onError(new Exception());
              }
            } else {
              response.close();
              if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                emitter.onError(new AuthException());
              } else {
                emitter.onError(new GeneralException());
              }
            }
          }
        });
      }
    });
  }

    public Single<ShotAnalysisResponseModel> getShotAnalysisData(String trainedId, ActivityFilter activityFilter,
                                                                 Integer specialtyId, ShotInfo shotInfo) {
        return Single.create(new SingleOnSubscribe<ShotAnalysisResponseModel>() {
            @Override
            public void subscribe(final SingleEmitter<ShotAnalysisResponseModel> singleSubscriber) throws Exception {
                // A non-null trainedId switches to the trainer endpoint and also adds user_id to
                // the body and the cache key.
                String serverSubPathForCall = "api/shooter/performanceAssistant/plate";
                if (trainedId != null) {
                    serverSubPathForCall = "api/trainer/performanceAssistant/plate";
                }

                String competitionToRequest = activityFilter.getCompetitionType().getName();

                JSONObject body = new JSONObject();
                // This object is the cache key, and its serialized string is what gets looked up.
                // It mirrors the request body but uses its own names (specialtyId rather than id)
                // and adds the full URL. Renaming, adding or dropping any field here therefore
                // leaves earlier cached responses unreachable.
                final JSONObject jsonCacheRequest = new JSONObject();
                try {
                    if (trainedId != null) {
                        body.put("user_id", trainedId);
                        jsonCacheRequest.put("user_id", trainedId);
                    }
                    // Android's JSONObject.put removes the key when the value is null, so a null
                    // specialtyId or null shot field is left out of both objects rather than sent
                    // as JSON null.
                    body.put("id", specialtyId);
                    jsonCacheRequest.put("specialtyId", specialtyId);

                    String type = shotInfo.getType();
                    Float degree = shotInfo.getDegree();
                    Float height = shotInfo.getHeight();
                    Float length = shotInfo.getLength();

                    body.put("type", type);
                    jsonCacheRequest.put("type", type);

                    body.put("degree", degree);
                    jsonCacheRequest.put("degree", degree);

                    body.put("height", height);
                    jsonCacheRequest.put("height", height);

                    body.put("length", length);
                    jsonCacheRequest.put("length", length);

                    // DEFAULT competition and repetition values add no field to either object.
                    if (activityFilter.getCompetitionType() != CompetitionType.DEFAULT) {
                        body.put("competition", competitionToRequest);
                        jsonCacheRequest.put("competition", competitionToRequest);
                    }

                    if (activityFilter.getRepetitionType() != RepetitionType.DEFAULT) {
                        body.put("repetitions", activityFilter.getRepetitionType().getBoolean());
                        jsonCacheRequest.put("repetitions", activityFilter.getRepetitionType().getBoolean());
                    }

                    // NUM_PIATTELLI sends the count as "limit", and TEMPORAL sends formatted
                    // "from" and "to". Any other time type adds neither.
                    if (activityFilter.getTimeType().getType() == TimeType.Type.NUM_PIATTELLI) {
                        int numPiattelli = activityFilter.getTimeType().getNumPiattelli();
                        body.put("limit", numPiattelli);
                        jsonCacheRequest.put("limit", numPiattelli);
                    } else if (activityFilter.getTimeType().getType() == TimeType.Type.TEMPORAL) {
                        body.put("from", activityFilter.getTimeType().getFormattedStartDate());
                        body.put("to", activityFilter.getTimeType().getFormattedEndDate());
                        jsonCacheRequest.put("from", activityFilter.getTimeType().getFormattedStartDate());
                        jsonCacheRequest.put("to", activityFilter.getTimeType().getFormattedEndDate());
                    }

                    // The URL in the key keeps shooter and trainer results apart even when every
                    // other field matches.
                    jsonCacheRequest.put("url", BASE_URL + serverSubPathForCall);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestBody requestBody = RequestBody.create(JSON, body.toString());

                Request request = new Request.Builder()
                        .url(BASE_URL + serverSubPathForCall)
                        .post(requestBody)
                        .tag(serverSubPathForCall)
                        .build();

                // enqueue runs these callbacks on an OkHttp dispatcher thread, so results reach
                // the subscriber on that thread, not on the one that subscribed.
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The cache is consulted only when the call fails at the I/O level. A
                        // server reply with an error status never falls back to stored data.
                        RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                        if (requestsCacheModel != null) {
                            ShotAnalysisResponseModel model = parseWithGson(requestsCacheModel.getResponse(), ShotAnalysisResponseModel.class);
                            // The cached flag lets consumers tell stored data from a fresh reply.
                            model.cached = true;
                            LogUtils.LOGD("Cache", "Call Failed, load from cache");
                            singleSubscriber.onSuccess(model);


                        } else
                            singleSubscriber.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // The response body can be consumed only once, so it is read into a
                            // string first. That same string is both parsed and stored in the
                            // cache.
                            String responseString = response.body().string();
                            ShotAnalysisResponseModel shotAnalysisResponseModel = parseWithGson(responseString, ShotAnalysisResponseModel.class);
                            // Only a parsed model with a response and no error field is cached and
                            // emitted. Anything else on a 2xx becomes a plain Exception with no
                            // message.
                            if (shotAnalysisResponseModel != null && shotAnalysisResponseModel.getResponse() != null && shotAnalysisResponseModel.getError() == null) {
                                LogUtils.LOGD("Cache", "Call Success, save in cache");
                                requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), responseString);
                                singleSubscriber.onSuccess(shotAnalysisResponseModel);
                            } else {
                                singleSubscriber.onError(new Exception());
                            }
                        } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                            response.close();
                            singleSubscriber.onError(new AuthException());
                        } else {
                            response.close();
                            singleSubscriber.onError(new GeneralException());
                        }
                    }
                });
            }
        });
    }

    /**
     * specialtyId must not be null, because toString is called on it.
     */
    public Single<ShootingConfigurationsResponseModel> getShootingConfigurationsData(Integer specialtyId) {
        return Single.create(new SingleOnSubscribe<ShootingConfigurationsResponseModel>() {
            @Override
            public void subscribe(final SingleEmitter<ShootingConfigurationsResponseModel> singleSubscriber) throws Exception {
                String serverSubPathForCall = "api/shooter/shootingConfigurations";

                HttpUrl.Builder httpBuilder = HttpUrl.parse(BASE_URL + serverSubPathForCall).newBuilder();
                httpBuilder.addQueryParameter("specialty_id", specialtyId.toString());

                String url = httpBuilder.build().toString();

                // The key holds only the full URL with its query, for example
                // ".../api/shooter/shootingConfigurations?specialty_id=12". Each specialty is
                // therefore cached separately.
                final JSONObject jsonCacheRequest = new JSONObject();
                try {
                    jsonCacheRequest.put("url", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Request request = new Request.Builder().url(url).get().tag(serverSubPathForCall).build();
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                        if (requestsCacheModel != null) {
                            ShootingConfigurationsResponseModel model = parseWithGson(requestsCacheModel.getResponse(), ShootingConfigurationsResponseModel.class);
                            if (model != null)
                                model.cached = true;
                            LogUtils.LOGD("Cache", "Call Failed, load from cache");
                            singleSubscriber.onSuccess(model);
                        } else
                            singleSubscriber.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String responseString = null;
                            // A successful reply may lack a body. The string then stays null and
                            // goes to the parser as null.
                            if (response.body() != null)
                                responseString = response.body().string();
                            ShootingConfigurationsResponseModel shootingConfigurationsResponseModel = parseWithGson(responseString, ShootingConfigurationsResponseModel.class);

                            if (shootingConfigurationsResponseModel != null && shootingConfigurationsResponseModel.getResponse() != null && shootingConfigurationsResponseModel.getError() == null) {
                                LogUtils.LOGD("Cache", "Call Success, save in cache");
                                requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), responseString);
                                singleSubscriber.onSuccess(shootingConfigurationsResponseModel);
                            } else {
                                singleSubscriber.onError(new Exception());
                            }
                        } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                            response.close();
                            singleSubscriber.onError(new AuthException());
                        } else {
                            response.close();
                            singleSubscriber.onError(new GeneralException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Get trajectory for configuration.
     *
     * @param configurationID The configuration ID
     * @param timeLimit       The time limit; "3" is sent when null
     * @return a Single emitting the response.
     */
    public Single<TrajectoryConfigurationResponseModel> getTrajectoryForConfiguration(Integer
                                                                                              configurationID, Float timeLimit) {

        // Not cached: an I/O failure always ends in NetworkException.
        return Single.create(singleSubscriber -> {
            String serverSubPathForCall = "api/shooter/trajectories/configuration/" + configurationID;

            HttpUrl.Builder httpBuilder = HttpUrl.parse(BASE_URL + serverSubPathForCall).newBuilder();
            // A given limit is sent as Float.toString, so 2.5f gives "timeLimit=2.5" and 3f gives
            // "timeLimit=3.0". A null limit sends the literal "3" instead.
            if (timeLimit != null) {
                httpBuilder.addQueryParameter("timeLimit", timeLimit.toString());
            } else {
                httpBuilder.addQueryParameter("timeLimit", "3");
            }

            String url = httpBuilder.build().toString();

            final JSONObject jsonCacheRequest = new JSONObject();
            try {
                jsonCacheRequest.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The tag is the path prefix without the ID, so every configuration trajectory call
            // shares one tag whatever configurationID is.
            Request request = new Request.Builder().url(url).get().tag("api/shooter/trajectories/configuration/").build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    singleSubscriber.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseString = null;
                        if (response.body() != null)
                            responseString = response.body().string();
                        TrajectoryConfigurationResponseModel trajectoryForConfigResponse = parseWithGson(responseString, TrajectoryConfigurationResponseModel.class);

                        if (trajectoryForConfigResponse != null && trajectoryForConfigResponse.getResponse() != null && trajectoryForConfigResponse.getError() == null) {
                            singleSubscriber.onSuccess(trajectoryForConfigResponse);
                        } else {
                            singleSubscriber.onError(new Exception());
                        }
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        singleSubscriber.onError(new AuthException());
                    } else {
                        response.close();
                        singleSubscriber.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Get trajectory for schemes briefing.
     *
     * @param schemeID1 The Scheme ID 1
     * @param schemeID2 The Scheme ID 2
     * @param schemeID3 The Scheme ID 3
     * @param timeLimit The time limit; not sent when null
     * @return a Single emitting the response.
     */
    public Single<TrajectorySchemeBriefingResponseModel> getTrajectoryForSchemesBriefing(Integer
                                                                                                 schemeID1, Integer schemeID2, Integer schemeID3, Float timeLimit) {

        return Single.create(singleSubscriber -> {
            // IDs 4, 7 and 9 give "api/shooter/trajectories/schema/4/7/9".
            String serverSubPathForCall = "api/shooter/trajectories/schema/" + schemeID1 + "/" + schemeID2 + "/" + schemeID3;

            HttpUrl.Builder httpBuilder = HttpUrl.parse(BASE_URL + serverSubPathForCall).newBuilder();
            // Here a null timeLimit sends no parameter at all, unlike
            // getTrajectoryForConfiguration, which sends "3".
            if (timeLimit != null) {
                httpBuilder.addQueryParameter("timeLimit", timeLimit.toString());
            }

            String url = httpBuilder.build().toString();

            final JSONObject jsonCacheRequest = new JSONObject();
            try {
                jsonCacheRequest.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Shared tag without the three IDs, so all schema briefing calls carry the same tag.
            Request request = new Request.Builder().url(url).get().tag("api/shooter/trajectories/schema/").build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    singleSubscriber.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseString = null;
                        if (response.body() != null)
                            responseString = response.body().string();
                        TrajectorySchemeBriefingResponseModel trajectoryForSchemes = parseWithGson(responseString, TrajectorySchemeBriefingResponseModel.class);

                        if (trajectoryForSchemes != null && trajectoryForSchemes.getResponse() != null && trajectoryForSchemes.getError() == null) {
                            singleSubscriber.onSuccess(trajectoryForSchemes);
                        } else {
                            singleSubscriber.onError(new Exception());
                        }
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        singleSubscriber.onError(new AuthException());
                    } else {
                        response.close();
                        singleSubscriber.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Same caching and error contract as getShootingConfigurationsData. specialtyId must not be
     * null, because toString is called on it.
     */
    public Single<SchemaLocationsResponseModel> getSchemaLocationsData(Integer specialtyId) {
        return Single.create(new SingleOnSubscribe<SchemaLocationsResponseModel>() {
            @Override
            public void subscribe(final SingleEmitter<SchemaLocationsResponseModel> singleSubscriber) throws Exception {
                String serverSubPathForCall = "api/shooter/schemaLocations";

                HttpUrl.Builder httpBuilder = HttpUrl.parse(BASE_URL + serverSubPathForCall).newBuilder();
                httpBuilder.addQueryParameter("specialty_id", specialtyId.toString());

                String url = httpBuilder.build().toString();

                final JSONObject jsonCacheRequest = new JSONObject();
                try {
                    jsonCacheRequest.put("url", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Request request = new Request.Builder().url(url).get().tag(serverSubPathForCall).build();
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                        if (requestsCacheModel != null) {
                            SchemaLocationsResponseModel model = parseWithGson(requestsCacheModel.getResponse(), SchemaLocationsResponseModel.class);
                            model.cached = true;
                            LogUtils.LOGD("Cache", "Call Failed, load from cache");
                            singleSubscriber.onSuccess(model);
                        } else
                            singleSubscriber.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String responseString = response.body().string();
                            SchemaLocationsResponseModel shootingConfigurationsResponseModel = parseWithGson(responseString, SchemaLocationsResponseModel.class);

                            if (shootingConfigurationsResponseModel != null && shootingConfigurationsResponseModel.getResponse() != null && shootingConfigurationsResponseModel.getError() == null) {
                                LogUtils.LOGD("Cache", "Call Success, save in cache");
                                requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), responseString);
                                singleSubscriber.onSuccess(shootingConfigurationsResponseModel);
                            } else {
                                singleSubscriber.onError(new Exception());
                            }
                        } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                            response.close();
                            singleSubscriber.onError(new AuthException());
                        } else {
                            response.close();
                            singleSubscriber.onError(new GeneralException());
                        }
                    }
                });
            }
        });
    }

    /**
     * No query parameters, so the cache key is just the bare endpoint URL. The checks read the
     * public error and response fields directly.
     */
    public Single<GetCategoriesResponseModel> getCategories() {
        return Single.create(new SingleOnSubscribe<GetCategoriesResponseModel>() {
            @Override
            public void subscribe(final SingleEmitter<GetCategoriesResponseModel> singleSubscriber) throws Exception {
                String serverSubPathForCall = "api/categories";

                HttpUrl.Builder httpBuilder = HttpUrl.parse(BASE_URL + serverSubPathForCall).newBuilder();
                final String url = httpBuilder.build().toString();

                final JSONObject jsonCacheRequest = new JSONObject();
                try {
                    jsonCacheRequest.put("url", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Request request = new Request.Builder().url(url).get().tag(serverSubPathForCall).build();
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                        if (requestsCacheModel != null) {
                            GetCategoriesResponseModel model = parseWithGson(requestsCacheModel.getResponse(), GetCategoriesResponseModel.class);
                            model.cached = true;
                            singleSubscriber.onSuccess(model);
                        } else
                            singleSubscriber.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String responseString = response.body().string();
                            GetCategoriesResponseModel getCategoriesResponseModel = parseWithGson(responseString, GetCategoriesResponseModel.class);
                            if (getCategoriesResponseModel != null && getCategoriesResponseModel.error == null && getCategoriesResponseModel.response != null) {
                                requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), responseString);
                                singleSubscriber.onSuccess(getCategoriesResponseModel);
                            } else
                                singleSubscriber.onError(new Exception());
                        } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                            response.close();
                            singleSubscriber.onError(new AuthException());
                        } else {
                            response.close();
                            singleSubscriber.onError(new GeneralException());
                        }
                    }
                });
            }
        });
    }

    /**
     * Never served from the cache: an I/O failure always ends in NetworkException.
     */
    public Single<SettingsResponseModel> getSettingsStatus() {
        return Single.create(emitter -> {
            String serverSubPathForCall = "api/user/settings";

            HttpUrl.Builder httpBuilder = HttpUrl.parse(BASE_URL + serverSubPathForCall).newBuilder();
            // supportsAllValues=true is sent on every call.
            httpBuilder.addQueryParameter("supportsAllValues", "true");

            String url = httpBuilder.build().toString();

            final JSONObject jsonCacheRequest = new JSONObject();
            try {
                jsonCacheRequest.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Request request = new Request.Builder().url(url).get().tag(serverSubPathForCall).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();
                        SettingsResponseModel getCategoriesResponseModel = parseWithGson(responseString, SettingsResponseModel.class);
                        if (getCategoriesResponseModel != null && getCategoriesResponseModel.error == null && getCategoriesResponseModel.response != null) {
                            emitter.onSuccess(getCategoriesResponseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        emitter.onError(new AuthException());
                    } else {
                        response.close();
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Each map entry becomes one top-level field of the PATCH body. A null value drops its key,
     * per Android's JSONObject.put.
     */
    public Completable sendSettingsStatus(Map<String, Object> params) {
        return Completable.create(emitter -> {
            JSONObject body = new JSONObject();
            try {
                // One try wraps the whole loop, so an entry that put rejects (a NaN Double, for
                // one) ends the loop. The entries after it are missing from the body, and the
                // PATCH is still sent.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    body.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The complete settings body is written to the debug log.
            LogUtils.LOGD("sendSettingsStatus", "body: " + body.toString());

            RequestBody requestBody = RequestBody.create(JSON, body.toString());

            String serverSubPathForCall = "api/user/settings";

            Request request = new Request.Builder()
                    .url(BASE_URL + serverSubPathForCall)
                    .patch(requestBody)
                    .tag(serverSubPathForCall)
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The body is read but its content is not used. Any 2xx status completes
                        // the Completable.
                        String responseString = response.body().string();
                        emitter.onComplete();
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        emitter.onError(new AuthException());
                    } else {
                        response.close();
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * POST needs a request body in OkHttp, so an empty one is sent. Its null media type means no
     * Content-Type is set.
     */
    public Single<GetDiscountCode> enableDiscount() {
        return Single.create(emitter -> {
            String serverSubPathForCall = "api/user/discount";

            HttpUrl.Builder httpBuilder = HttpUrl.parse(BASE_URL + serverSubPathForCall).newBuilder();

            String url = httpBuilder.build().toString();

            final JSONObject jsonCacheRequest = new JSONObject();
            try {
                jsonCacheRequest.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Empty content with a null media type, unlike the JSON bodies elsewhere.
            RequestBody requestBody = RequestBody.create(null, "");

            Request request = new Request.Builder().url(url).post(requestBody).tag(serverSubPathForCall).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();
                        GetDiscountCode getCategoriesResponseModel = parseWithGson(responseString, GetDiscountCode.class);
                        if (getCategoriesResponseModel != null && getCategoriesResponseModel.error == null && getCategoriesResponseModel.response != null) {
                            emitter.onSuccess(getCategoriesResponseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        emitter.onError(new AuthException());
                    } else {
                        response.close();
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    public Single<GetGamificationReponseModel> getGamificationData() {
        return Single.create(emitter -> {
            // The trailing slash stays part of the requested URL.
            String serverSubPathForCall = "api/shooter/gamification/";

            HttpUrl.Builder httpBuilder = HttpUrl.parse(BASE_URL + serverSubPathForCall).newBuilder();

            String url = httpBuilder.build().toString();

            final JSONObject jsonCacheRequest = new JSONObject();
            try {
                jsonCacheRequest.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Request request = new Request.Builder().url(url).get().tag(serverSubPathForCall).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();
                        GetGamificationReponseModel getCategoriesResponseModel = parseWithGson(responseString, GetGamificationReponseModel.class);
                        if (getCategoriesResponseModel != null && getCategoriesResponseModel.error == null && getCategoriesResponseModel.response != null) {
                            emitter.onSuccess(getCategoriesResponseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        emitter.onError(new AuthException());
                    } else {
                        response.close();
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Not cached: an I/O failure always ends in NetworkException.
     */
    public Single<GetAchievementsReponseModel> getAchievementsList() {
        return Single.create(emitter -> {
            String serverSubPathForCall = "api/shooter/gamification/achievements";

            HttpUrl.Builder httpBuilder = HttpUrl.parse(BASE_URL + serverSubPathForCall).newBuilder();

            String url = httpBuilder.build().toString();

            final JSONObject jsonCacheRequest = new JSONObject();
            try {
                jsonCacheRequest.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Request request = new Request.Builder().url(url).get().tag(serverSubPathForCall).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();
                        GetAchievementsReponseModel responseModel = parseWithGson(responseString, GetAchievementsReponseModel.class);
                        if (responseModel != null && responseModel.error == null && responseModel.response != null) {
                            emitter.onSuccess(responseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        emitter.onError(new AuthException());
                    } else {
                        response.close();
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Callback-based rather than Rx. The request is sent immediately on this call, not on
     * subscription.
     */
    public void getTrapSerieData(final String trainedId, Long activityID, final ResponseCallback<SerieResponseModel> callback) {
        String serverSubPathForCall = "api/shooter/data/serie";
        if (trainedId != null) {
            serverSubPathForCall = "api/trainer/data/serie";
        }
        JSONObject body = new JSONObject();
        final JSONObject jsonCacheRequest = new JSONObject();
        try {
            if (trainedId != null) {
                body.put("user_id", trainedId);
                jsonCacheRequest.put("user_id", trainedId);
            }
            body.put("id", activityID);
            // Unlike getShotAnalysisData, the key stores the activity under "id", the same name
            // the body uses.
            jsonCacheRequest.put("id", activityID);
            jsonCacheRequest.put("url", BASE_URL + serverSubPathForCall);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(JSON, body.toString());

        Request request = new Request.Builder()
                .url(BASE_URL + serverSubPathForCall)
                .post(requestBody)
                .tag(serverSubPathForCall)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With a null callback the request is still sent, but nothing is reported and the
                // cache is neither read nor written, since the save below also sits inside the
                // callback check.
                if (callback != null) {
                    RequestsCacheModel requestsCacheModel = requestsCacheHelper.getCachedRequest(jsonCacheRequest.toString());
                    if (requestsCacheModel != null) {
                        SerieResponseModel model = parseWithGson(requestsCacheModel.getResponse(), SerieResponseModel.class);
                        // When a cached entry exists, the callback first receives it through
                        // onResponse and then also receives onNetworkError. Callers must cope with
                        // both arriving for one request. The cached model here carries no cached
                        // flag.
                        callback.onResponse(call, model);
                    }
                    callback.onNetworkError(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    SerieResponseModel serieResponseModel = parseWithGson(responseString, SerieResponseModel.class);
                    if (callback != null) {
                        if (serieResponseModel != null && serieResponseModel.getResponse() != null && serieResponseModel.getError() == null) {
                            // The response is cached only on this success path, and only when a
                            // callback was given.
                            requestsCacheHelper.saveCallToCache(jsonCacheRequest.toString(), responseString);
                            callback.onResponse(call, serieResponseModel);
                        } else {
                            callback.onError(call);
                        }
                    }
                } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                    response.close();
                    if (callback != null) {
                        callback.onAuthError(call);
                    }
                } else {
                    response.close();
                    if (callback != null) {
                        callback.onError(call);
                    }
                }
            }
        });
    }

    public Single<TrapSerieResponseModel> getTrapSerieData(String userId, Long id) {
        // Single.create is lazy: nothing is sent until subscription, and every new subscription
        // sends a new request. enqueue delivers the callback on OkHttp's background thread, so
        // emissions arrive off the main thread.
        return Single.create(new SingleOnSubscribe<TrapSerieResponseModel>() {
            @Override
            public void subscribe(final SingleEmitter<TrapSerieResponseModel> singleSubscriber) {
                // A non-null userId switches to the trainer endpoint and sends user_id, so the
                // same call serves both a shooter's own data and a trainer querying that user.
                String endPoint = "api/shooter" + "/data/serieWithRepetitions";
                if (userId != null) {
                    endPoint = "api/trainer" + "/data/serieWithRepetitions";
                }
                JSONObject bodyJSON = new JSONObject();
                // The cache key is the serialized string of this object, and lookup matches that
                // string exactly. It repeats the body fields and adds the URL, because the POST
                // URL alone does not tell one id from another. Changing any key or value here
                // leaves previously saved entries unreachable.
                final JSONObject cacheJSON = new JSONObject();
                try {
                    if (userId != null) {
                        bodyJSON.put("user_id", userId);
                        cacheJSON.put("user_id", userId);
                    }
                    bodyJSON.put("id", id);
                    cacheJSON.put("id", id);
                    // This flag goes into both the body and the cache key, so dropping it from one
                    // but not the other would make saved entries miss.
                    bodyJSON.put("skeetModesAndRepetitionsAllowed", true);
                    cacheJSON.put("skeetModesAndRepetitionsAllowed", true);
                    cacheJSON.put("url", BASE_URL + endPoint);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(JSON, bodyJSON.toString());
                Request request = new Request.Builder()
                        .url(BASE_URL + endPoint)
                        .post(body)
                        .tag(endPoint)
                        .build();
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // On an I/O failure the stored response is replayed under the same key
                        // that onResponse saved with. A non-2xx HTTP status never reaches this
                        // path, so 401 and server errors never fall back to the cache.
                        RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJSON.toString());
                        if (cachedResponse != null) {
                            TrapSerieResponseModel responseModel = parseWithGson(cachedResponse.getResponse(), TrapSerieResponseModel.class);
                            // The cached flag is set only on this offline path, so the caller can
                            // tell a stored copy from a fresh one. A response from onResponse
                            // keeps the value Gson gave it.
                            responseModel.cached = true;
                            singleSubscriber.onSuccess(responseModel);
                        } else
                            singleSubscriber.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String json = null;
                            if (response.body() != null) {
                                // The body can be consumed only once. The string is kept in json
                                // so the same text can be both parsed and written to the cache.
                                json = response.body().string();
                            }
                            TrapSerieResponseModel responseModel = parseWithGson(json, TrapSerieResponseModel.class);
                            // The body is cached and emitted only when it parses, carries no error
                            // and has a response. Any other 2xx body ends in a plain Exception, so
                            // it is never stored for offline reuse.
                            if (responseModel != null && responseModel.error == null && responseModel.response != null) {
                                requestsCacheHelper.saveCallToCache(cacheJSON.toString(), json);
                                singleSubscriber.onSuccess(responseModel);
                            } else
                                singleSubscriber.onError(new Exception());
                        } else {
                            response.close();
                            // The error types let callers tell cases apart. 401 gives
                            // AuthException. Any other non-2xx status gives GeneralException. A
                            // failed transport with no usable cache gives NetworkException.
                            if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                                singleSubscriber.onError(new AuthException());
                            } else {
                                singleSubscriber.onError(new GeneralException());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches trajectory data for one serie. The cache fallback follows the same rules as the KPI
     * calls.
     */
    public Single<TrajectoriesSeriesResponseModel> getTrajectorySeriesData(String userId, Long id) {
        return Single.create(emitter -> {
            String endPoint = "api/shooter" + "/trajectories/serie/";
            if (userId != null) {
                endPoint = "api/trainer" + "/trajectories/serie/";
            }
            // The id is appended to the path and user_id goes in the query. For example, id 7 with
            // userId "u1" gives .../api/trainer/trajectories/serie/7?user_id=u1.
            HttpUrl httpUrl = HttpUrl.parse(BASE_URL + endPoint + id);
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if (userId != null) {
                builder.addQueryParameter("user_id", userId);
            }
            String finalUrl = builder.build().toString();
            JSONObject bodyJson = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("url", finalUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Request request = new Request.Builder().url(finalUrl).get().tag(endPoint).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // GET endpoints key the cache on the final URL alone, because the id and
                    // user_id are already part of it.
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(jsonObject.toString());
                    TrajectoriesSeriesResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), TrajectoriesSeriesResponseModel.class);
                    }
                    // Unlike the serie POST calls, this checks the parsed cache result for null,
                    // so a stored body that no longer parses ends in NetworkException.
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        TrajectoriesSeriesResponseModel responseModel = parseWithGson(json, TrajectoriesSeriesResponseModel.class);
                        // Success here only needs a parsed model, with no check of error or
                        // response fields, so any parseable 2xx body is cached.
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(jsonObject.toString(), json);
                            emitter.onSuccess(responseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        emitter.onError(new AuthException());
                    } else {
                        response.close();
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Fetches performance statistics for one trajectory under the given activity filter and shot
     * description.
     */
    public Single<TrajectoryPerformanceResponseModel> getTrajectoryPerformance(String userId, ActivityFilter activityFilter, Integer id, ShotInfo shotInfo) {
        return Single.create(emitter -> {
            String endPoint = "api/shooter" + "/trajectories/performance/statistics/";
            if (userId != null) {
                endPoint = "api/trainer" + "/trajectories/performance/statistics/";
            }
            HttpUrl httpUrl = HttpUrl.parse(BASE_URL + endPoint);
            HttpUrl.Builder builder = httpUrl.newBuilder();
            builder.addQueryParameter("id", String.valueOf(id));
            // Competition and repetitions filters are sent only when not DEFAULT. Leaving a
            // parameter out makes the server apply no filter on it.
            if (activityFilter.getCompetitionType() != CompetitionType.DEFAULT) {
                builder.addQueryParameter("competition", activityFilter.getCompetitionType().getName());
            }
            if (activityFilter.getRepetitionType() != RepetitionType.DEFAULT) {
                builder.addQueryParameter("repetitions", String.valueOf(activityFilter.getRepetitionType().getBoolean()));
            }
            // The time filter adds either limit or a from/to pair. Any other time type adds
            // neither, so the request is not bounded in time.
            if (activityFilter.getTimeType().getType() == TimeType.Type.NUM_PIATTELLI) {
                builder.addQueryParameter("limit", String.valueOf(activityFilter.getTimeType().getNumPiattelli()));
            } else if (activityFilter.getTimeType().getType() == TimeType.Type.TEMPORAL) {
                builder.addQueryParameter("from", activityFilter.getTimeType().getFormattedStartDate());
                builder.addQueryParameter("to", activityFilter.getTimeType().getFormattedEndDate());
            }

            // The shot's type, degree, height and length are always sent as separate query
            // parameters. shotInfo must be non-null.
            builder.addQueryParameter("type", shotInfo.getType());
            builder.addQueryParameter("degree", String.valueOf(shotInfo.getDegree()));
            builder.addQueryParameter("height", String.valueOf(shotInfo.getHeight()));
            builder.addQueryParameter("length", String.valueOf(shotInfo.getLength()));

            if (userId != null) {
                builder.addQueryParameter("user_id", userId);
            }
            // The full URL, including every filter parameter, is the cache key. Different filter
            // combinations are therefore cached separately.
            String url2Call = builder.build().toString();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("url", url2Call);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            Request request = new Request.Builder().url(url2Call).get().tag(endPoint).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(jsonObject.toString());
                    TrajectoryPerformanceResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), TrajectoryPerformanceResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        TrajectoryPerformanceResponseModel responseModel = parseWithGson(json, TrajectoryPerformanceResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(jsonObject.toString(), json);
                            emitter.onSuccess(responseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        emitter.onError(new AuthException());
                    } else {
                        response.close();
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    public Uri get3DTrajectoryUrl(Integer id) {
        String languageTag = LanguageUtils.getLanguageString();
        // This only builds a URI and makes no request. The tLimit and withYTranslation parameters
        // are fixed and come before lang_code. For example, with id 42 and language "en" the
        // result is .../trajectories/shots/42?tLimit=2.7&withYTranslation=true&lang_code=en.
        String urlString = BASE_URL + "trajectories/shots/" + id + "?tLimit=2.7&withYTranslation=true";
        Uri uri = Uri.parse(urlString);
        Uri.Builder builder = uri.buildUpon();
        // appendQueryParameter encodes the language value, so tags with special characters stay
        // valid in the query.
        builder.appendQueryParameter("lang_code", languageTag);
        return builder.build();
    }

    /**
     * userId is a Long here and does not switch to a trainer path. It only adds the user_id query
     * parameter. Each filter is added only when non-null, so with both null the whole list
     * endpoint is requested.
     */
    public Single<GetSpecialtyModesResponseModel> getSpecialtyModes(Long userId, String specialtyCode) {
        return Single.create(emitter -> {
            Uri.Builder builder = Uri.parse(BASE_URL + "api/specialtyMode").buildUpon();
            if (userId != null)
                builder.appendQueryParameter("user_id", String.valueOf(userId));
            if (specialtyCode != null)
                builder.appendQueryParameter("specialtyModeCode", specialtyCode);
            String url = builder.build().toString();

            // No method is set, so this is a GET. The tag is the full URL with its query, unlike
            // the other calls, which tag by path.
            Request request = new Request.Builder().url(url).tag(url).build();
            JSONObject bodyJson = new JSONObject();
            try {
                bodyJson.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(bodyJson.toString());
                    GetSpecialtyModesResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), GetSpecialtyModesResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        GetSpecialtyModesResponseModel responseModel = parseWithGson(json, GetSpecialtyModesResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(bodyJson.toString(), json);
                            emitter.onSuccess(responseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        emitter.onError(new AuthException());
                    } else {
                        response.close();
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * This method uses the same endpoint, body and cache key as getTrapSerieData. For equal userId
     * and id, both read and write one shared cache entry, and the offline path parses that entry
     * as SkeetSerieResponseModel whichever method saved it.
     */
    public Single<SkeetSerieResponseModel> getSkeetSerieData(String userId, Long id) {
        return Single.create(new SingleOnSubscribe<SkeetSerieResponseModel>() {
            @Override
            public void subscribe(final SingleEmitter<SkeetSerieResponseModel> singleSubscriber) {
                String endPoint = "api/shooter" + "/data/serieWithRepetitions";
                if (userId != null) {
                    endPoint = "api/trainer" + "/data/serieWithRepetitions";
                }
                JSONObject bodyJSON = new JSONObject();
                final JSONObject cacheJSON = new JSONObject();
                try {
                    if (userId != null) {
                        bodyJSON.put("user_id", userId);
                        cacheJSON.put("user_id", userId);
                    }
                    bodyJSON.put("id", id);
                    cacheJSON.put("id", id);
                    bodyJSON.put("skeetModesAndRepetitionsAllowed", true);
                    cacheJSON.put("skeetModesAndRepetitionsAllowed", true);
                    cacheJSON.put("url", BASE_URL + endPoint);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(JSON, bodyJSON.toString());
                Request request = new Request.Builder()
                        .url(BASE_URL + endPoint)
                        .post(body)
                        .tag(endPoint)
                        .build();
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJSON.toString());
                        if (cachedResponse != null) {
                            SkeetSerieResponseModel responseModel = parseWithGson(cachedResponse.getResponse(), SkeetSerieResponseModel.class);
                            responseModel.cached = true;
                            singleSubscriber.onSuccess(responseModel);
                        } else
                            singleSubscriber.onError(new NetworkException());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String json = null;
                            if (response.body() != null) {
                                json = response.body().string();
                            }
                            SkeetSerieResponseModel responseModel = parseWithGson(json, SkeetSerieResponseModel.class);
                            if (responseModel != null && responseModel.error == null && responseModel.response != null) {
                                requestsCacheHelper.saveCallToCache(cacheJSON.toString(), json);
                                singleSubscriber.onSuccess(responseModel);
                            } else
                                singleSubscriber.onError(new Exception());
                        } else {
                            response.close();
                            if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                                singleSubscriber.onError(new AuthException());
                            } else {
                                singleSubscriber.onError(new GeneralException());
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Fetches the overall-performance KPI for a specialty. Trainers pass userId to target another
     * user.
     */
    public Single<KpiOverallPerformanceResponseModel> getKpiOverallPerformance(String userId, SpecialtyType specialtyType) {
        return Single.create(emitter -> {
            String endpoint;
            if (userId != null) {
                endpoint = BASE_URL + "api/trainer/kpi";
            } else {
                endpoint = BASE_URL + "api/shooter/kpi";
            }

            // The path carries the specialty id and a fixed KPI type. For example, a shooter with
            // specialty id 3 gets
            // .../api/shooter/kpi/specialty/3/type/performance_overall_performance.
            HttpUrl httpUrl = HttpUrl.parse(endpoint + "/specialty/" + specialtyType.getId() + "/type/performance_overall_performance");
            // HttpUrl.parse returns null for a string it cannot parse. The error is emitted before
            // any request is built, so no call is made.
            if (httpUrl == null) {
                emitter.onError(new IllegalArgumentException());
                return;
            }
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if (userId != null) {
                builder.addQueryParameter("user_id", userId);
            }
            String url = builder.build().toString();
            JSONObject cacheJson = new JSONObject();
            try {
                cacheJson.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Request request = new Request.Builder().url(url).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJson.toString());
                    KpiOverallPerformanceResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), KpiOverallPerformanceResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        KpiOverallPerformanceResponseModel responseModel = parseWithGson(json, KpiOverallPerformanceResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(cacheJson.toString(), json);
                            emitter.onSuccess(responseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        emitter.onError(new AuthException());
                    } else {
                        response.close();
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Same flow as getKpiOverallPerformance, with the platform zero-distribution type.
     */
    public Single<KpiZeroDistributionOnPlatformResponseModel> getKpiZeroDistributionOnPlatform(String userId, SpecialtyType specialtyType) {
        return Single.create(emitter -> {
            String endpoint;
            if (userId != null) {
                endpoint = BASE_URL + "api/trainer/kpi";
            } else {
                endpoint = BASE_URL + "api/shooter/kpi";
            }

            HttpUrl httpUrl = HttpUrl.parse(endpoint + "/specialty/" + specialtyType.getId() + "/type/performance_zero_distribution_on_platforms");
            if (httpUrl == null) {
                emitter.onError(new IllegalArgumentException());
                return;
            }
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if (userId != null) {
                builder.addQueryParameter("user_id", userId);
            }
            String url = builder.build().toString();
            JSONObject cacheJson = new JSONObject();
            try {
                cacheJson.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Request request = new Request.Builder().url(url).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJson.toString());
                    KpiZeroDistributionOnPlatformResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), KpiZeroDistributionOnPlatformResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        KpiZeroDistributionOnPlatformResponseModel responseModel = parseWithGson(json, KpiZeroDistributionOnPlatformResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(cacheJson.toString(), json);
                            emitter.onSuccess(responseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        emitter.onError(new AuthException());
                    } else {
                        response.close();
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Same flow as getKpiOverallPerformance, with the shot zero-distribution type.
     */
    public Single<KpiZeroDistributionOnShotResponseModel> getKpiZeroDistributionOnShot(String userId, SpecialtyType specialtyType) {
        return Single.create(emitter -> {
            String endpoint;
            if (userId != null) {
                endpoint = BASE_URL + "api/trainer/kpi";
            } else {
                endpoint = BASE_URL + "api/shooter/kpi";
            }

            HttpUrl httpUrl = HttpUrl.parse(endpoint + "/specialty/" + specialtyType.getId() + "/type/performance_zero_distribution_on_shots");
            if (httpUrl == null) {
                emitter.onError(new IllegalArgumentException());
                return;
            }
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if (userId != null) {
                builder.addQueryParameter("user_id", userId);
            }
            String url = builder.build().toString();
            JSONObject cacheJson = new JSONObject();
            try {
                cacheJson.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Request request = new Request.Builder().url(url).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJson.toString());
                    KpiZeroDistributionOnShotResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), KpiZeroDistributionOnShotResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        KpiZeroDistributionOnShotResponseModel responseModel = parseWithGson(json, KpiZeroDistributionOnShotResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(cacheJson.toString(), json);
                            emitter.onSuccess(responseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        emitter.onError(new AuthException());
                    } else {
                        response.close();
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Same flow as getKpiOverallPerformance, with the type segment
     * performance_zero_distribution_on_fundamental.
     */
    public Single<KpiZeroDistributionOnMovementsResponseModel> getKpiZeroDistributionOnMovements(String userId, SpecialtyType specialtyType) {
        return Single.create(emitter -> {
            String endpoint;
            if (userId != null) {
                endpoint = BASE_URL + "api/trainer/kpi";
            } else {
                endpoint = BASE_URL + "api/shooter/kpi";
            }

            HttpUrl httpUrl = HttpUrl.parse(endpoint + "/specialty/" + specialtyType.getId() + "/type/performance_zero_distribution_on_fundamental");
            if (httpUrl == null) {
                emitter.onError(new IllegalArgumentException());
                return;
            }
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if (userId != null) {
                builder.addQueryParameter("user_id", userId);
            }
            String url = builder.build().toString();
            JSONObject cacheJson = new JSONObject();
            try {
                cacheJson.put("url", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Request request = new Request.Builder().url(url).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJson.toString());
                    KpiZeroDistributionOnMovementsResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), KpiZeroDistributionOnMovementsResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        KpiZeroDistributionOnMovementsResponseModel responseModel = parseWithGson(json, KpiZeroDistributionOnMovementsResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(cacheJson.toString(), json);
                            emitter.onSuccess(responseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        emitter.onError(new AuthException());
                    } else {
                        response.close();
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Checks whether a feature is valid for the shooter, or for the given user when a trainer
     * calls it.
     */
    public Single<ValidateFeatureResponseModel> checkFeatureValidity(String userId, String feature) {
        return Single.create(emitter -> {
            String endpoint = "api/purchase";
            if (userId != null) {
                endpoint = "api/trainer" + "/purchase";
            }
            // feature sits inside the path. For example, feature "x" gives
            // api/purchase/feature/x/validate for a shooter, or
            // api/trainer/purchase/feature/x/validate for a trainer.
            endpoint += "/feature/" + feature + "/validate";
            String url = BASE_URL + endpoint;
            JSONObject validateFeatureBody = new JSONObject();

            JSONObject cacheJson = new JSONObject();

            try {
                if (userId != null) {
                    validateFeatureBody.put("user_id", userId);
                    cacheJson.put("user_id", userId);
                }
                // The cache key holds user_id and the URL. The URL already contains the feature,
                // so each feature is cached separately.
                cacheJson.put("url", url);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // For a shooter the body is an empty JSON object, but a POST is still needed on this
            // endpoint.
            RequestBody body = RequestBody.create(JSON, validateFeatureBody.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .tag(endpoint)
                    .build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJson.toString());
                    ValidateFeatureResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), ValidateFeatureResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        ValidateFeatureResponseModel responseModel = parseWithGson(json, ValidateFeatureResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(cacheJson.toString(), json);
                            emitter.onSuccess(responseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        emitter.onError(new AuthException());
                    } else {
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Posts the purchase details to api/purchase/receipt. On a network failure the last response
     * stored for exactly the same platform, feature, receipt, currency and price is replayed.
     */
    public Single<UnlockFeatureResponseModel> unlockFeature(UnlockFeatureRequestModel unlockFeatureRequestModel) {
        return Single.create(emitter -> {
            JSONObject unlockFeatureJSON = new JSONObject();
            JSONObject cacheJson = new JSONObject();

            try {
                unlockFeatureJSON.put("platform", unlockFeatureRequestModel.platform);
                cacheJson.put("platform", unlockFeatureRequestModel.platform);
                unlockFeatureJSON.put("feature", unlockFeatureRequestModel.feature);
                cacheJson.put("feature", unlockFeatureRequestModel.feature);
                unlockFeatureJSON.put("receipt", unlockFeatureRequestModel.receipt);
                cacheJson.put("receipt", unlockFeatureRequestModel.receipt);
                unlockFeatureJSON.put("currency", unlockFeatureRequestModel.currency);
                cacheJson.put("currency", unlockFeatureRequestModel.currency);
                unlockFeatureJSON.put("price", unlockFeatureRequestModel.price);
                cacheJson.put("price", unlockFeatureRequestModel.price);
                // The URL is added only to the cache key and not to the body, so the body holds
                // just the five purchase fields.
                cacheJson.put("url", BASE_URL + "api/purchase" + "/receipt");
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(JSON, unlockFeatureJSON.toString());
            Request request = new Request.Builder()
                    .url(BASE_URL + "api/purchase" + "/receipt")
                    .post(body)
                    .tag("api/purchase" + "/receipt")
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    RequestsCacheModel cachedResponse = requestsCacheHelper.getCachedRequest(cacheJson.toString());
                    UnlockFeatureResponseModel responseModel = null;
                    if (cachedResponse != null) {
                        responseModel = parseWithGson(cachedResponse.getResponse(), UnlockFeatureResponseModel.class);
                    }
                    if (responseModel != null)
                        emitter.onSuccess(responseModel);
                    else
                        emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        UnlockFeatureResponseModel responseModel = parseWithGson(json, UnlockFeatureResponseModel.class);
                        if (responseModel != null) {
                            requestsCacheHelper.saveCallToCache(cacheJson.toString(), json);
                            emitter.onSuccess(responseModel);
                        } else
                            emitter.onError(new Exception());
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        emitter.onError(new AuthException());
                    } else {
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * GET with feature and code placed in the path. There is no cache fallback, so a transport
     * failure always gives NetworkException.
     */
    public Single<GenericResponseModel> redeemCode(String code, String feature) {
        return Single.create(emitter -> {
            String endpoint = "api/shooter" + "/redeem/feature/" + feature + "/code/" + code;
            String url = BASE_URL + endpoint;
            JSONObject cacheJson = new JSONObject();
            // Every redeem call shares this prefix as its tag, whatever the feature or code.
            Request request = new Request.Builder().url(url).tag("api/shooter" + "/redeem/feature/").build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        GenericResponseModel responseModel = parseWithGson(json, GenericResponseModel.class);
                        if (responseModel != null)
                            emitter.onSuccess(responseModel);
                        else
                            emitter.onError(new Exception());
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        emitter.onError(new AuthException());
                    } else {
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * The privacy zone list is never cached, so it cannot be shown offline.
     */
    public Single<PrivacySettingsResponseModel> getPrivacySettings() {
        return Single.create(emitter -> {
            JSONObject jsonObject = new JSONObject();
            Request request = new Request.Builder().url(BASE_URL + "api/shooter" + "/privacy/zone/list").tag("api/shooter" + "/privacy/zone/list").build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String json = null;
                        if (response.body() != null) {
                            json = response.body().string();
                        }
                        PrivacySettingsResponseModel responseModel = parseWithGson(json, PrivacySettingsResponseModel.class);
                        if (responseModel != null)
                            emitter.onSuccess(responseModel);
                        else
                            emitter.onError(new Exception());
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        emitter.onError(new AuthException());
                    } else {
                        response.close();
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    /**
     * Sets the account-level privacy type. As with the zone toggle, nothing is cached and a
     * network failure always gives NetworkException.
     */
    public Completable toggleAccountPrivacySettingsStatus(String type) {
        return Completable.create(emitter -> {
            String endpoint = "api/shooter" + "/privacy/account/type/" + type;
            // OkHttp rejects a PUT without a request body, so an empty JSON body is sent.
            RequestBody body = RequestBody.create(JSON, "");
            Request request = new Request.Builder().url(BASE_URL + endpoint).put(body).tag(endpoint).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    if (response.isSuccessful()) {
                        // Completion depends only on the status code. The response body is never
                        // read.
                        emitter.onComplete();
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        emitter.onError(new AuthException());
                    } else {
                        response.close();
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }

    public Completable toggleTavPrivacySettingsStatus(Integer zoneId, String type) {
        return Completable.create(emitter -> {
            // zoneId and type are placed in the path. For example, zone 4 with type "t" gives
            // api/shooter/privacy/zone/4/type/t.
            String endpoint = "api/shooter" + "/privacy/zone/" + zoneId + "/type/" + type;
            RequestBody body = RequestBody.create(JSON, "");
            Request request = new Request.Builder().url(BASE_URL + endpoint).put(body).tag(endpoint).build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    emitter.onError(new NetworkException());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    if (response.isSuccessful()) {
                        emitter.onComplete();
                    } else if (response.code() == RESPONSE_UNAUTHORIZED_401) {
                        response.close();
                        emitter.onError(new AuthException());
                    } else {
                        response.close();
                        emitter.onError(new GeneralException());
                    }
                }
            });
        });
    }
}
