package eu.jalvirix.hiengage.beretta.network;

import android.content.Context;
import android.os.AsyncTask;

import eu.jalvirix.hiengage.beretta.auth.Session;
import eu.jalvirix.hiengage.beretta.models.EquipmentType;
import eu.jalvirix.hiengage.beretta.models.Glasses;
import eu.jalvirix.hiengage.beretta.models.ShootingEquipment;
import eu.jalvirix.hiengage.beretta.storelocator.StoreLocatorUpdater;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

/**
 * Downloads, off the main thread, the configuration the app needs after login: the permissions and
 * header data (kept in Session), the series and issue configurations, and for each equipment type
 * the user's equipment, the lenses of the glasses and the values offered in the equipment forms
 * (kept in RuntimeStorageManager), and the store locator's list (StoreLocatorUpdater, into the
 * store tables). The callback runs on the main thread: onConfigurationLoaded when everything was
 * downloaded (or served from the request cache), onConfigurationError otherwise.
 */
public class DownloadConfigurationTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = LogUtils.makeLogTag(DownloadConfigurationTask.class);

    /**
     * The equipment types the equipment screens and the series screens work with.
     */
    private static final EquipmentType[] EQUIPMENT_TYPES = {
            EquipmentType.RIFLE,
            EquipmentType.AMMO,
            EquipmentType.GLASSES,
            EquipmentType.GILET,
            EquipmentType.EAR,
            EquipmentType.WEARABLE,
            EquipmentType.SHOES
    };

    public interface ConfigurationCallback {
        void onConfigurationLoaded();

        void onConfigurationError();
    }

    private final Context context;
    private final ConfigurationCallback callback;

    public DownloadConfigurationTask(Context context, ConfigurationCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        BerettaAPI api = BerettaAPI.getInstance(context);
        RuntimeStorageManager runtimeStorageManager = RuntimeStorageManager.getInstance();
        try {
            storePermissions(api.getPermissionsSync());

            SerieConfigurationModel.Configuration serieConfiguration = api.getSerieConfigurationSync();
            if (serieConfiguration == null) {
                throw new ConfigurationDownloadException();
            }
            runtimeStorageManager.setSerieConfiguration(serieConfiguration);

            List<IssueConfigurationModel.IssueType> issueTypes = api.getIssueConfigurationSync();
            if (issueTypes == null) {
                throw new ConfigurationDownloadException();
            }
            runtimeStorageManager.setIssueConfiguration(new LinkedList<>(issueTypes));

            for (EquipmentType equipmentType : EQUIPMENT_TYPES) {
                List<ShootingEquipment> equipments = api.getEquipmentsByTypeSync(equipmentType);
                if (equipments == null) {
                    throw new ConfigurationDownloadException();
                }
                runtimeStorageManager.addEquipments(equipmentType, new LinkedList<>(equipments));

                if (equipmentType == EquipmentType.GLASSES) {
                    for (ShootingEquipment glasses : equipments) {
                        ShootingEquipment detail = api.getEquipmentDetailSync(glasses.getId(), EquipmentType.GLASSES);
                        runtimeStorageManager.addLens(glasses.getId(), ((Glasses) detail).getEquipmentCustomLens());
                    }
                }

                downloadEquipmentConfiguration(api, runtimeStorageManager, equipmentType);
            }
            StoreLocatorUpdater.update(context);
            return true;
        } catch (ConfigurationDownloadException e) {
            LogUtils.LOGD(TAG, "Configuration download failed");
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Keeps the values the drawer header shows; a value missing from the response keeps the one
     * stored before.
     */
    private void storePermissions(PermissionResponseModel permissions) {
        Session session = Session.getInstance(context);
        if (permissions.getPermissions() != null && permissions.getPermissions().getTrainer() != null) {
            session.setTrainer(permissions.getPermissions().getTrainer());
        }
        if (permissions.getInfo() != null) {
            if (permissions.getInfo().getShot_count() != null) {
                session.setShotCount(permissions.getInfo().getShot_count());
            }
            if (permissions.getInfo().getDisplay_name() != null) {
                session.setDisplayName(permissions.getInfo().getDisplay_name());
            }
            if (permissions.getInfo().getProfile_image() != null) {
                session.setProfileImageUrl(permissions.getInfo().getProfile_image());
            }
        }
    }

    /**
     * Waits for the form values of one equipment type. A body served from the request cache when
     * the network fails counts as downloaded.
     */
    private void downloadEquipmentConfiguration(BerettaAPI api, final RuntimeStorageManager runtimeStorageManager,
                                                final EquipmentType equipmentType)
            throws ConfigurationDownloadException, InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] loaded = {false};

        api.getEquipmentConfigurationsByType(equipmentType, new BerettaAPI.ResponseCallback<EquipmentConfigurationResponseModel.EquipmentConfiguration>() {
            @Override
            public void onResponse(Call call, EquipmentConfigurationResponseModel.EquipmentConfiguration response) {
                if (response != null) {
                    runtimeStorageManager.addEquipmentConfiguration(equipmentType, response);
                    loaded[0] = true;
                }
                done.countDown();
            }

            @Override
            public void onError(Call call) {
                done.countDown();
            }

            @Override
            public void onNetworkError(Call call) {
                done.countDown();
            }

            @Override
            public void onAuthError(Call call) {
                done.countDown();
            }
        });

        done.await();
        if (!loaded[0]) {
            throw new ConfigurationDownloadException();
        }
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        if (loaded) {
            callback.onConfigurationLoaded();
        } else {
            callback.onConfigurationError();
        }
    }
}
