/*
 * Connects the app's account type to Android's AccountManager. addAccount refuses a second account
 * of this type with a custom error code and a toast; otherwise it returns an intent that opens
 * LoginActivity. getAuthToken returns the cached token together with the stored "userdata" string.
 * When only the token is missing it first refreshes it through BerettaAPI, and it falls back to
 * the login intent when either value is still empty. The "userdata" entry and the auth token are
 * the shared state: a failed refresh blanks both and wipes the local session, the activity filter
 * and the cached requests, so the next call goes straight to login.
 */
package eu.jalvirix.hiengage.beretta.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.LoginActivity;
import eu.jalvirix.hiengage.beretta.network.BerettaAPI;
import eu.jalvirix.hiengage.beretta.storage.MyDaoOpenHelper;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;

import java.io.IOException;

/**
 * Account Authenticator
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {

    private Context mContext;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that built the
     * authenticator, and the toast runs there rather than on the binder thread that calls
     * addAccount.
     */
    private Handler mHandler;

    public static final int BUNDLE_MANUALLY_ADDING_ACCOUNT_VALUE = 18;

    /**
     * Only the presence of this key in the options is checked, never its value; when present, the
     * login intent omits the from-settings flag.
     */
    public static final String BUNDLE_MANUALLY_ADDING_ACCOUNT_KEY = "BUNDLE_MANUALLY_ADDING_ACCOUNT_KEY";

    /**
     * Sent under KEY_ERROR_CODE so the caller can tell the one-account refusal apart from the
     * platform's own error codes.
     */
    public static final int ERROR_CODE_ONE_ACCOUNT_ALLOWED = 88;


    public AccountAuthenticator(Context context) {
        super(context);
        mContext = context;

        mHandler = new Handler();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        boolean isTryingToAddAccountManually = false;

        // A null options bundle counts as a request from the system settings.
        if (options != null) {
            isTryingToAddAccountManually = options.containsKey(BUNDLE_MANUALLY_ADDING_ACCOUNT_KEY);
        }
        // accountExists only answers yes or no, so this count is 0 or 1, and any existing account
        // of this type blocks the add.
        int numberOfAccounts = AccountUtils.accountExists(AccountManager.get(mContext).getAccountsByType(AccountUtils.ACCOUNT_TYPE)) ? 1 : 0;

        if (numberOfAccounts > 0) {
            final Bundle errorRes = new Bundle();
            errorRes.putInt(AccountManager.KEY_ERROR_CODE, ERROR_CODE_ONE_ACCOUNT_ALLOWED);
            errorRes.putString(AccountManager.KEY_ERROR_MESSAGE, mContext.getString(R.string.error_only_one_account));
            // Shown in addition to the error bundle so the user sees why nothing happened.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, mContext.getString(R.string.error_only_one_account), Toast.LENGTH_SHORT).show();
                }
            });
            //Only one account allowed, check the errorCode after "addAccount" has run to check if the error code has been triggered
            return errorRes;
        }

        LogUtils.LOGD("AUTH", "ADDING ACCOUNT");

        // The login screen is told the requested account and token types and that this is a
        // new-account flow.
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("EXTRA_ACCOUNT_TYPE", accountType);
        intent.putExtra("EXTRA_AUTH_TYPE", authTokenType);
        intent.putExtra("EXTRA_IS_ADDING_NEW_ACCOUNT", true);

        if (!isTryingToAddAccountManually) {
            //Adding new account from setting
            intent.putExtra("EXTRA_IS_ADDING_NEW_ACCOUNT_FROM_SETTINGS", true);
        }

        // Passing the response lets the login screen deliver its result to the waiting
        // AccountManager caller; returning KEY_INTENT makes AccountManager launch it.
        intent.putExtra("accountAuthenticatorResponse", response);

        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        AccountManager am = AccountManager.get(mContext);

        // Reads the cached token without a network call; the value is null when none is stored or
        // it was invalidated.
        String authToken = am.peekAuthToken(account, authTokenType);

        // This stored string is both the input to refreshToken and the value returned under
        // KEY_USERDATA.
        String userData = am.getUserData(account, "userdata");

        LogUtils.LOGD("AUTH", "TRY TO GET TOKEN");

        // Old Auth token is expired, so try to refresh the token
        if (TextUtils.isEmpty(authToken) && !TextUtils.isEmpty(userData)) {
            LogUtils.LOGD("AUTH", "AUTH TOKEN EXPIRED");

            // Example: an empty token with userData "abc" goes to refreshToken("abc"); an empty
            // token with empty userData skips the refresh and goes to the login branch; a present
            // token is returned without any network call.
            BerettaAPI api = BerettaAPI.getInstance(mContext);

            AuthResponse authResponse = null;
            try {
                authResponse = api.refreshToken(userData);
            } catch (IOException e) {
                // On a network error the session and stored data are kept and a network error
                // is returned, unlike a failed response, which clears everything.
                e.printStackTrace();
                final Bundle errorRes = new Bundle();
                errorRes.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_NETWORK_ERROR);
                errorRes.putString(AccountManager.KEY_ERROR_MESSAGE, String.valueOf(e.getMessage()));
                return errorRes;
            }

            // A null response is treated the same as an unsuccessful one.
            if (authResponse != null && authResponse.isSuccess()) {
                // The new token is used for the result bundle built below.
                authToken = authResponse.getAuthToken();
                LogUtils.LOGD("AUTH", "SETTING NEW TOKEN");
            } else {
                LogUtils.LOGD("AUTH", "ERROR WHEN REFRESHING TOKEN, CLEAR SESSION");
                // clear session
                Session.getInstance(mContext).destroySession();
                // Blanking the stored values makes the next getAuthToken skip the refresh and show
                // the login screen directly.
                am.setUserData(account, "userdata", "");
                am.setAuthToken(account, AccountUtils.AUTH_TOKEN_TYPE, "");
                ActivityFilter.clearFilter(mContext);
                // Cached requests are deleted before the DAO session is cleared, so nothing from
                // the old user survives.
                MyDaoOpenHelper.getInstance(mContext).getSession().getRequestsCacheModelDao().deleteAll();
                MyDaoOpenHelper.getInstance(mContext).getSession().clear();

                // Nulling both forces the next check into the login branch.
                authToken = null;
                userData = null;
            }
        }


        //If we have authToken and userdata, we can do auto login
        if (TextUtils.isEmpty(authToken) || TextUtils.isEmpty(userData)) {
            //No account set, so show the login screen
            LogUtils.LOGD("AUTH", "NO TOKEN, SO LOGIN");
            Intent i = new Intent(mContext, LoginActivity.class);
            i.putExtra("accountAuthenticatorResponse", response);
            // Unlike addAccount, no new-account extras are set, so the login screen serves an
            // account that already exists.
            i.putExtra("EXTRA_ACCOUNT_TYPE", account.type);
            i.putExtra("EXTRA_AUTH_TYPE", authTokenType);

            final Bundle bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, i);
            return bundle;
        }

        LogUtils.LOGD("AUTH", "TOKEN IS OK");
        //Account already set up. Return a bundle with userdata and authtoken to perform the auto login
        final Bundle result = new Bundle();
        // Both userdata and the token are returned so the caller can log in automatically.
        result.putString(AccountManager.KEY_USERDATA, userData);
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, authToken);

        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        return null;
    }
}
