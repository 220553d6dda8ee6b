/*
 * Stand-in for the part of Android's account manager service that Robolectric's AccountManager
 * shadow leaves out: addAccount and getAuthTokenByFeatures bind the app's authenticator service
 * (found by its intent filter, as Android does), ask it for an account or a token on a worker
 * thread, start the intent it answers with from the caller's activity (with none, the intent is
 * the result), and report the final bundle to the caller's callback on the main thread. Written for this project; registered in
 * robolectric.properties.
 */
package stub.host;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Task object serves as both the authenticator's response binder and the future returned to
 * the caller; the first result or error it receives is kept, and any that arrive later are
 * ignored.
 */
@Implements(AccountManager.class)
public class HostAccountManager extends ShadowAccountManager {

    @Implementation
    protected AccountManagerFuture<Bundle> getAuthTokenByFeatures(String accountType, String authTokenType, String[] features,
                                                                  Activity activity, Bundle addAccountOptions, Bundle getAuthTokenOptions,
                                                                  AccountManagerCallback<Bundle> callback, Handler handler) {
        Task task = new Task(activity, callback, handler);
        // Only the first account of the type is used, and the features are not used to choose it;
        // Android filters accounts by features and, when several match, lets the user choose.
        Account[] accounts = getAccountsByType(accountType);
        if (accounts.length > 0) {
            String token = peekAuthToken(accounts[0], authTokenType);
            if (!TextUtils.isEmpty(token)) {
                // The service answers from its token cache without asking the authenticator.
                Bundle result = new Bundle();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, accounts[0].name);
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, accounts[0].type);
                result.putString(AccountManager.KEY_AUTHTOKEN, token);
                task.set(result, null);
                return task;
            }
        }
        IAccountAuthenticator authenticator = bindAuthenticator(accountType);
        new Thread(() -> {
            try {
                if (accounts.length > 0) {
                    authenticator.getAuthToken(task, accounts[0], authTokenType, getAuthTokenOptions);
                } else {
                    authenticator.addAccount(task, accountType, authTokenType, features, addAccountOptions);
                }
            } catch (Exception e) {
                task.set(null, new AuthenticatorException(e));
            }
        }).start();
        return task;
    }

    /** Asks the authenticator to add an account (as the system's account settings do). */
    @Implementation
    protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
                                                      Bundle addAccountOptions, Activity activity,
                                                      AccountManagerCallback<Bundle> callback, Handler handler) {
        Task task = new Task(activity, callback, handler);
        IAccountAuthenticator authenticator = bindAuthenticator(accountType);
        new Thread(() -> {
            try {
                authenticator.addAccount(task, accountType, authTokenType, requiredFeatures, addAccountOptions);
            } catch (Exception e) {
                task.set(null, new AuthenticatorException(e));
            }
        }).start();
        return task;
    }

    /** Answers from the token cache, else asks the authenticator and caches the token it gives. */
    @Implementation
    protected String blockingGetAuthToken(Account account, String authTokenType, boolean notifyAuthFailure) {
        // Failures and timeouts give null here, and notifyAuthFailure is ignored; Android throws
        // OperationCanceledException, AuthenticatorException or IOException instead, and may post
        // a notification.
        String token = peekAuthToken(account, authTokenType);
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        Task task = new Task(null, null, null);
        Bundle result;
        try {
            bindAuthenticator(account.type).getAuthToken(task, account, authTokenType, null);
            result = task.getResult(60, TimeUnit.SECONDS);
        } catch (android.os.RemoteException | AuthenticatorException | OperationCanceledException e) {
            return null;
        }
        token = result == null ? null : result.getString(AccountManager.KEY_AUTHTOKEN);
        if (!TextUtils.isEmpty(token)) {
            setAuthToken(account, authTokenType, token);
        }
        return token;
    }

    private static IAccountAuthenticator bound;
    private static Object boundFor;

    /** Binds the authenticator service once, on the main thread as Android does. */
    private IAccountAuthenticator bindAuthenticator(String accountType) {
        // One bound authenticator is reused for every account type, and bind takes the first
        // authenticator service in the app package; Android binds the authenticator registered for
        // the requested type.
        if (bound == null || boundFor != RuntimeEnvironment.getApplication()) {
            boundFor = RuntimeEnvironment.getApplication();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                bound = bind(accountType);
            } else {
                java.util.concurrent.FutureTask<IAccountAuthenticator> binding = new java.util.concurrent.FutureTask<>(() -> bind(accountType));
                new Handler(Looper.getMainLooper()).post(binding);
                try {
                    bound = binding.get(60, TimeUnit.SECONDS);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return bound;
    }

    private IAccountAuthenticator bind(String accountType) {
        // The system holds ACCOUNT_MANAGER, which the authenticator's binder checks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        Intent intent = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            throw new IllegalStateException("no authenticator for " + accountType);
        }
        try {
            Class<? extends Service> serviceClass = Class.forName(services.get(0).serviceInfo.name).asSubclass(Service.class);
            Service service = Robolectric.buildService(serviceClass, intent).create().get();
            return IAccountAuthenticator.Stub.asInterface(service.onBind(intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The pending request: the authenticator's response and the future handed to the caller. */
    private static class Task extends IAccountAuthenticatorResponse.Stub implements AccountManagerFuture<Bundle> {
        private final Activity activity;
        private final AccountManagerCallback<Bundle> callback;
        private final Handler handler;
        private Bundle result;
        private Exception error;
        private boolean done;

        Task(Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
            this.activity = activity;
            this.callback = callback;
            this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        }

        @Override
        public void onResult(Bundle bundle) {
            Intent intent = bundle == null ? null : bundle.getParcelable(AccountManager.KEY_INTENT);
            if (intent != null && activity != null) {
                // The screen the authenticator asks for answers through this same response.
                handler.post(() -> activity.startActivity(intent));
            } else if (bundle != null && bundle.containsKey(AccountManager.KEY_ERROR_CODE)) {
                set(null, new AuthenticatorException(bundle.getString(AccountManager.KEY_ERROR_MESSAGE)));
            } else {
                set(bundle, null);
            }
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int code, String message) {
            set(null, code == AccountManager.ERROR_CODE_CANCELED ? new OperationCanceledException(message) : new AuthenticatorException(message));
        }

        synchronized void set(Bundle bundle, Exception exception) {
            if (done) {
                return;
            }
            result = bundle;
            error = exception;
            done = true;
            notifyAll();
            if (callback != null) {
                handler.post(() -> callback.run(this));
            }
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // Cancelling has no effect in this stub, unlike Android's future, which cancels the
            // request.
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public synchronized boolean isDone() {
            return done;
        }

        @Override
        public Bundle getResult() throws OperationCanceledException, AuthenticatorException {
            return getResult(0, null);
        }

        @Override
        public synchronized Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException, AuthenticatorException {
            // Nothing stops a wait on the main thread, and a timeout returns null; Android's
            // future throws IllegalStateException on the main thread before the request is done,
            // and throws OperationCanceledException on timeout.
            long end = unit == null ? Long.MAX_VALUE : System.currentTimeMillis() + unit.toMillis(timeout);
            while (!done && System.currentTimeMillis() < end) {
                try {
                    wait(Math.max(1, Math.min(100, end - System.currentTimeMillis())));
                } catch (InterruptedException e) {
                    throw new OperationCanceledException(e);
                }
            }
            if (error instanceof OperationCanceledException) {
                throw (OperationCanceledException) error;
            }
            if (error != null) {
                throw error instanceof AuthenticatorException ? (AuthenticatorException) error : new AuthenticatorException(error);
            }
            return result;
        }
    }
}
