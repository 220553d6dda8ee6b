/*
 * Connects one purchasable feature's lock button and PRO/BETA labels to Google Play Billing and
 * the app's backend. The constructor builds the billing client and starts its connection at once.
 * A feature can be unlocked in three ways. checkFeatureValidity asks the backend whether it is
 * already unlocked. unlockFeatureByCode redeems a code. unlockFeatureByInAppPurchase launches a
 * store purchase, and the purchase listener hands the result to handlePurchase, which consumes it,
 * reports it to the backend and acknowledges it. Each backend call stores its subscription in the
 * shared disposable field, which dispose() cancels. handlePurchase reads the skuDetails saved by
 * unlockFeatureByInAppPurchase, so that query must run first on this instance.
 */
package eu.jalvirix.hiengage.beretta.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.material.textfield.TextInputLayout;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.PurchasableFeature;
import eu.jalvirix.hiengage.beretta.models.purchase.FeaturePurchaseType;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.network.GenericResponseModel;
import eu.jalvirix.hiengage.beretta.network.UnlockFeatureRequestModel;
import eu.jalvirix.hiengage.beretta.ui.dialogs.PurchaseFragmentDialog;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PurchaseProvider {

    /**
     * Platform identifier sent with the unlock request built in handlePurchase.
     */
    public static final String FEATURE_PLATFORM_ID = "google";

    private static final String TAG = PurchaseProvider.class.getSimpleName();
    /**
     * Holds only the most recent backend subscription; checkFeatureValidity, unlockFeatureByCode
     * and handlePurchase each overwrite it.
     */
    Disposable disposable;
    private BillingClient billingClient;
    /**
     * Last SKU returned by the store query; handlePurchase takes the currency and price it reports
     * to the backend from here.
     */
    private SkuDetails skuDetails;
    private final AppCompatActivity activity;
    private final RelativeLayout lockButton;
    private final ImageView proLabel;
    private final TextView betaLabel;
    private final PurchasableFeature feature;

    public PurchaseProvider(final AppCompatActivity activity, final RelativeLayout lockButton, final ImageView proLabel, final TextView betaLabel, final PurchasableFeature feature) {

        this.activity = activity;
        this.lockButton = lockButton;
        this.proLabel = proLabel;
        this.betaLabel = betaLabel;
        this.feature = feature;

        // Runs during construction so the billing client is already connecting before any purchase
        // method is called.
        setupIap();
    }

    void setupIap() {

        // Handles every purchase update from the store. Only an OK result with a non-null list is
        // processed, so cancelled or failed purchases are ignored here.
        final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult1, purchases) -> {

            if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (final Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        };

        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener).
                        enablePendingPurchases().build();

        // Connecting is asynchronous. A successful setup is only logged, and a disconnect triggers
        // no action.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(@NonNull final BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.LOGD(TAG, "onBillingSetupFinished(): BillingResponseCode.OK");
                }
            }
        });
    }

    /**
     * Returns a Completable that asks the backend whether the feature is unlocked and sets the
     * lock button and labels to match. It completes on any successful response and errors with the
     * request's failure.
     */
    public Completable checkFeatureValidity(final String platformId, final PurchasableFeature feature) {

        return Completable.create(emitter -> {
            // The request runs on a new thread, and the result is observed on the main thread so
            // the callbacks can change views directly.
            disposable = BerettaAPI.getInstance(activity).checkFeatureValidity(platformId, feature.getBackendId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((response) -> {
                        // Any successful response counts as unlocked. Even with a null response
                        // body the lock is hidden, and both labels end up hidden through
                        // UNDEFINED.
                        lockButton.setVisibility(View.GONE);
                        if (response.getResponse() != null && response.getResponse().feature != null) {
                            FeaturePurchaseType purchaseType = FeaturePurchaseType.getInstance(response.getResponse().feature);
                            showProOrBeta(purchaseType);
                        } else {
                            showProOrBeta(FeaturePurchaseType.UNDEFINED);
                        }
                        emitter.onComplete();
                    }, error -> {
                        // A failed check is treated as locked: the lock button is shown with the
                        // PRO label, and the error is passed on to the subscriber.
                        lockButton.setVisibility(View.VISIBLE);
                        showProOrBeta(FeaturePurchaseType.PRO);
                        emitter.onError(error);
                    });
        });
    }

    /**
     * Hides both labels first, so at most one is visible afterwards. Only BETA and PRO make a
     * label visible; any other type leaves both hidden.
     */
    public void showProOrBeta(FeaturePurchaseType featurePurchaseType) {
        betaLabel.setVisibility(View.GONE);
        proLabel.setVisibility(View.GONE);

        // A switch on a null enum throws NullPointerException, so null returns early with both
        // labels already hidden.
        if (featurePurchaseType == null) {
            return;
        }

        switch (featurePurchaseType) {
            case BETA:
                betaLabel.setVisibility(View.VISIBLE);
                break;
            case PRO:
                proLabel.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A non-null error shows a dialog that cannot be cancelled and tells the user to ask their
     * shooter to unlock the feature. A null error opens the purchase dialog, which is given this
     * provider.
     */
    public void showPurchasePopup(String error) {
        if (error != null) {
            final AlertDialog ad = MessageUtils.createDialog(activity, "", "Ask your shooter to unlock this feature", null);
            ad.setCancelable(false);
            ad.show();
        } else {
            PurchaseFragmentDialog df = new PurchaseFragmentDialog(feature, this);
            df.show(activity.getSupportFragmentManager(), "LALALA");
        }
    }

    /**
     * Posts the visibility change to the UI thread, so it can be called from a background thread.
     */
    private void enableDialogProgressBar(final boolean state, final RelativeLayout progressBarDialog,
                                         final LinearLayout buttonContainer) {
        activity.runOnUiThread(() -> {
            progressBarDialog.setVisibility(state ? View.VISIBLE : View.GONE);
        });
    }


    /**
     * Dismisses on the UI thread and does nothing when df is null.
     */
    public void dismissDialog(DialogFragment df) {
        activity.runOnUiThread(() -> {
            if (df != null) {
                df.dismiss();
            }
        });
    }

    /**
     * Redeems a code for this feature while the dialog's progress bar is shown. On success it
     * closes the dialog, shows a toast and hides the lock. If the server returns an error, a
     * localized message appears on the input field.
     */
    public void unlockFeatureByCode(final String code, final DialogFragment df, final RelativeLayout progressBarDialog,
                                    final LinearLayout buttonContainer, TextInputLayout textInputLayout) {
        enableDialogProgressBar(true, progressBarDialog, buttonContainer);
        // Cancels the previous backend subscription before the disposable field is overwritten,
        // since only one is tracked.
        dispose();

        disposable = BerettaAPI.getInstance(activity).redeemCode(code, feature.getBackendId()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((genericResponseModel) -> {
                    // isSuccess() is a Boolean and is null-checked before unboxing. A response
                    // that is neither a success nor carries an error only hides the progress bar.
                    if (genericResponseModel.isSuccess() != null && genericResponseModel.isSuccess()) {
                        dismissDialog(df);
                        MessageUtils.ToastMessage(activity, "Feature unlocked");
                        lockButton.setVisibility(View.GONE);
                    } else if (genericResponseModel.getError() != null) {

                        // Default message when the error text matches none of the known errors
                        // below.
                        String errorMessage = activity.getString(R.string.error_server);

                        // Server errors are matched by exact text against each ResponseError
                        // message. For example, an error equal to CODE_NOT_FOUND's message shows
                        // R.string.error_code_not_found.
                        if (genericResponseModel.getError().equals(GenericResponseModel.ResponseError.SHOOTER_ALREADY_TRAINER.getMessage())) {
                            errorMessage = activity.getString(R.string.error_already_trainer);
                        } else if (genericResponseModel.getError().equals(GenericResponseModel.ResponseError.CODE_ALREADY_USED.getMessage())) {
                            errorMessage = activity.getString(R.string.error_code_already_used);
                        } else if (genericResponseModel.getError().equals(GenericResponseModel.ResponseError.CODE_NOT_FOUND.getMessage())) {
                            errorMessage = activity.getString(R.string.error_code_not_found);
                        } else if (genericResponseModel.getError().equals(GenericResponseModel.ResponseError.FEATURE_ALREADY_UNLOCKED.getMessage())) {
                            errorMessage = activity.getString(R.string.error_feature_already_unlocked_message);
                        } else if (genericResponseModel.getError().equals(GenericResponseModel.ResponseError.TYPE_NOT_SUPPORTED.getMessage())) {
                            errorMessage = activity.getString(R.string.error_type_not_supported);
                        }
                        // Copied to a final local so the lambda below can capture it.
                        final String message = errorMessage;
                        // Already on the main thread because of observeOn, so runOnUiThread runs
                        // this immediately.
                        activity.runOnUiThread(() -> textInputLayout.setError(message));
                    }
                    // Reached for a success and for an error response alike, so the progress bar
                    // is hidden in both cases.
                    enableDialogProgressBar(false, progressBarDialog, buttonContainer);
                }, throwable -> {

                });
    }

    /**
     * Queries the store for the feature's store key as an in-app product, then launches the
     * billing flow. The purchase outcome arrives later through the listener set in setupIap, not
     * here.
     */
    public void unlockFeatureByInAppPurchase() {
        String productId = feature.getStoreKey();
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(), (billingResult1, skuDetailsList) -> {
            // Process the result.
            LogUtils.LOGD(TAG, "onSkuDetailsResponse()");
            // The billing result code is not examined. A null list means nothing is launched and
            // no feedback is shown.
            if (skuDetailsList != null) {
                for (SkuDetails skuDetails1 : skuDetailsList) {
                    // Only one SKU is requested; if several come back, a flow is launched for
                    // each, and the field keeps the last one.
                    PurchaseProvider.this.skuDetails = skuDetails1;
                    LogUtils.LOGD("IAP", "onSkuDetailsResponse(): skuDetails " + skuDetails1);
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails1)
                            .build();
                    // This code only says whether the flow started; whether the purchase completed
                    // is reported to purchasesUpdatedListener.
                    int responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
                    LogUtils.LOGD(TAG, "onSkuDetailsResponse(): responseCode " + responseCode);
                }
            }
        });
    }

    /**
     * Consumes the purchase first. Only when consumption succeeds does it report the purchase to
     * the backend, and only when the backend accepts it is the purchase acknowledged. The lock
     * button is hidden from the acknowledgement callback.
     */
    private void handlePurchase(final Purchase purchase) {
        LogUtils.LOGD(TAG, "handlePurchase(): purchase " + purchase);

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Handle the success of the consume operation.
                LogUtils.LOGD(TAG, "onConsumeResponse()");
                LogUtils.LOGD(TAG, "billingResult " + billingResult);
                LogUtils.LOGD(TAG, "purchaseToken " + purchaseToken);


                // Cancels any earlier backend subscription before this one replaces it in the
                // shared field.
                dispose();
                // The token is sent with a "local::" prefix, and the price is converted from
                // micros to major units as a float. For example, 4990000 micros gives 4.99f and is
                // sent as "4.99".
                disposable = BerettaAPI.getInstance(activity).unlockFeature(new UnlockFeatureRequestModel(FEATURE_PLATFORM_ID, feature.getBackendId(),
                        "local::" + purchase.getPurchaseToken(),
                        "" + skuDetails.getPriceCurrencyCode(),
                        skuDetails.getOriginalPriceAmountMicros() / 1000000f + ""))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((feature) -> {
                            // isAcknowledged reads the Purchase object received before
                            // consumption. If it was already acknowledged, nothing happens and the
                            // lock is not hidden on this path.
                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken()).build();

                                billingClient.acknowledgePurchase(acknowledgeParams, billingResult2 -> {
                                    LogUtils.LOGD(TAG, "Purchase acknowledged result: billingResult.responseCode" + billingResult2.getResponseCode());
                                    // Runs whatever response code acknowledgement returns, so the
                                    // lock is hidden once the backend has accepted the purchase.
                                    lockButton.setVisibility(View.GONE);
                                });
                            }
                        }, (error) -> {
                            // A backend rejection or failure is only logged; the purchase has
                            // already been consumed at this point.
                            LogUtils.LOGD(TAG, "Oopsie, backend didn't get the receipt");
                        });
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }


    /**
     * Cancels only the subscription currently held in the field, and does nothing when none was
     * made. The field is not cleared, and calling dispose again on an RxJava Disposable has no
     * effect.
     */
    public void dispose() {

        if (disposable != null) {
            disposable.dispose();
        }
    }

}
