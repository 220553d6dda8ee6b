/*
 * Keeps the local store table in step with remote or bundled store data, using a last-update
 * timestamp in default SharedPreferences as its version. Each path gets a StoreGsonModel from
 * BerettaAPI, an HTTP download or the bundled raw resource. It writes the model's stores inside
 * one database transaction and only after the commit saves the model's lastUpdateMillis. The URL
 * variant runs its callback on an OkHttp background thread, and the response is closed once that
 * callback returns.
 */
package eu.jalvirix.hiengage.beretta.storelocator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.DaoSession;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.storage.MyDaoOpenHelper;
import eu.jalvirix.hiengage.beretta.utils.Action;

import java.io.IOException;
import java.io.Reader;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static eu.jalvirix.hiengage.beretta.utils.LogUtils.LOGD;

public class StoreLocatorUpdater {


    private static final String TAG = StoreLocatorUpdater.class.getSimpleName();

    /**
     * Attached to each request as its OkHttp tag, so requests from this class can be picked out by
     * tag.
     */
    private static final String OK_HTTP_CANCELLABLE_TAG = StoreLocatorUpdater.TAG;
    private static final String PREFS_LAST_STORE_LIST_UPDATE = "PREFS_LAST_STORE_LIST_UPDATE";


    /**
     * A null model from the API means the call failed. The bundled file is then used only when the
     * stored timestamp is below 10 (the default is 0 when nothing has been saved). The store data
     * is replaced only if the chosen model's timestamp is newer than the stored one.
     */
    public static void update(Context cntx) {

        StoreGsonModel model = BerettaAPI.getInstance(cntx).getTavs();

        long lastUpdate = getLastUpdate(cntx);

        if (model == null) {
            LOGD(TAG, "Get tav call failed");
            if (lastUpdate >= 10) {
                LOGD(TAG, "no need to read from file");
                return;
            }

            LOGD(TAG, "Read tavs from file");
            model = StoreGsonModel.readFrom(cntx, R.raw.store_locator_v3_2019_gen_17);
        }

        if (model.lastUpdateMillis <= lastUpdate) {
            LOGD(TAG, "No tavs to update");
            return;
        }

        LOGD(TAG, "Updating tavs");
        DaoSession daoSession = MyDaoOpenHelper.getInstance(cntx).getSession();

        // If insertAndDeletePrevious throws, endTransaction rolls back without
        // setTransactionSuccessful, and the timestamp below is never saved, so the next call tries
        // again.
        daoSession.getDatabase().beginTransaction();
        try {
            StorageUpdateHelper.insertAndDeletePrevious(daoSession, model.stores);

            daoSession.getDatabase().setTransactionSuccessful();
        } finally {
            daoSession.getDatabase().endTransaction();
        }

        putLastUpdate(cntx, model.lastUpdateMillis);
    }

    public static void update(final Context cntx, @NonNull String url) {

        // Null or very short URLs (fewer than 4 characters) are ignored and no request is sent.
        if (url == null || url.length() < 4)
            return;

        update(cntx, url, new Action<Reader>() {
            @Override
            public void call(Reader body) {
                StoreGsonModel model;
                // A null body means the request failed or returned a non-success status. The
                // bundled file is used only while the stored timestamp is below 10.
                if (body == null) {
                    long lastUpdate = getLastUpdate(cntx);
                    if (lastUpdate >= 10)
                        return;
                    model = StoreGsonModel.readFrom(cntx, R.raw.store_locator_v3_2019_gen_17);
                } else {
                    Gson gson = new Gson();
                    model = gson.fromJson(body, StoreGsonModel.class);
                }

                DaoSession daoSession = MyDaoOpenHelper.getInstance(cntx).getSession();

                daoSession.getDatabase().beginTransaction();
                try {
                    // Calls insert rather than insertAndDeletePrevious, and saves the model's
                    // timestamp without comparing it to the stored one.
                    StorageUpdateHelper.insert(daoSession, model.stores);

                    daoSession.getDatabase().setTransactionSuccessful();
                } finally {
                    daoSession.getDatabase().endTransaction();
                }

                putLastUpdate(cntx, model.lastUpdateMillis);

            }
        });

    }


    /**
     * Loads the bundled resource into the database when the store table is empty, or when the
     * file's timestamp is newer than the stored one. For example, with stores present, a file at
     * 1000 and a stored value of 2000, it returns without writing.
     */
    public static void readFromFile(Context cntx) {
        StoreGsonModel model = StoreGsonModel.readFrom(cntx, R.raw.store_locator_v3_2019_gen_17);
        DaoSession daoSession = MyDaoOpenHelper
                .getInstance(cntx)
                .getSession();
        List<Store> inDb = daoSession
                .getStoreDao()
                .queryBuilder()
                .list();

        if (inDb != null && inDb.size() != 0 && model.lastUpdateMillis <= getLastUpdate(cntx)) {
            return;
        }
        LOGD("StoreUpdater", "Update");

        daoSession.getDatabase().beginTransaction();
        try {
            StorageUpdateHelper.insertAndDeletePrevious(daoSession, model.stores);

            daoSession.getDatabase().setTransactionSuccessful();
        } finally {
            daoSession.getDatabase().endTransaction();
        }

        putLastUpdate(cntx, model.lastUpdateMillis);
    }


    public static void update(Context cntx, String url, Action<Reader> callback) {

        long lastUpdate = getLastUpdate(cntx);

        // Sends the stored timestamp as a query parameter, so the first request ever sends 0.
        String newUrl = url + "?dataAggiornamento=" + lastUpdate;

        okhttp3.Request request = new Request.Builder()
                .url(newUrl)
                .tag(OK_HTTP_CANCELLABLE_TAG)
                .build();

        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback still runs with null so that it can fall back to bundled data;
                // anything it throws is printed rather than rethrown on the OkHttp thread.
                e.printStackTrace();
                try {
                    callback.call(null);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {


                        try {
                            // The reader streams from the open response body, so the callback must
                            // finish reading before it returns; the finally below closes the
                            // response.
                            Reader raw = response.body().charStream();

                            callback.call(raw);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (callback != null) {
                        callback.call(null);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }


    private static void putLastUpdate(Context cntx, Long date) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(cntx);
        // apply() updates the in-memory value at once and writes to disk in the background.
        sharedPreferences
                .edit()
                .putLong(PREFS_LAST_STORE_LIST_UPDATE, date)
                .apply();
    }

    private static long getLastUpdate(Context cntx) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(cntx);
        return sharedPreferences
                .getLong(PREFS_LAST_STORE_LIST_UPDATE, 0);
    }

}
