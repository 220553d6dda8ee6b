/*
 * The service bound by AccountManager for this account type. Each bind hands out a new
 * AccountAuthenticator's binder and registers a listener for account changes. When no account of
 * this app's type remains, it destroys the session, clears the activity filter and empties the
 * cached requests, matching the cleanup done after a failed token refresh.
 */
package eu.jalvirix.hiengage.beretta.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import eu.jalvirix.hiengage.beretta.storage.MyDaoOpenHelper;
import eu.jalvirix.hiengage.beretta.utils.ActivityFilter;
import eu.jalvirix.hiengage.beretta.utils.LogUtils;

/**
 * Beretta authenticator service
 */
public class BerettaAuthenticatorService extends Service {

    /**
     * Clears local session data when the account is removed
     */
    private AccountsUpdateListener accountsUpdateListener = new AccountsUpdateListener();

    @Override
    public IBinder onBind(Intent intent) {
        AccountAuthenticator authenticator = new AccountAuthenticator(this);
        // A null handler delivers callbacks on the main thread; false means the listener is not
        // called at once with the current accounts.
        AccountManager.get(this).addOnAccountsUpdatedListener(accountsUpdateListener, null, false);
        return authenticator.getIBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops AccountManager from holding and calling into a destroyed service.
        AccountManager.get(this).removeOnAccountsUpdatedListener(accountsUpdateListener);
        accountsUpdateListener = null;
    }

    private class AccountsUpdateListener implements OnAccountsUpdateListener {

        @Override
        public void onAccountsUpdated(Account[] accounts) {
            Account account = null;

            // Only the first account of this type matters; accounts of other types are ignored.
            for (Account a : accounts) {
                if (a.type.equals(AccountUtils.ACCOUNT_TYPE)) {
                    account = a;
                    break;
                }
            }

            // For example, a list holding only other apps' accounts leaves account null and
            // triggers the wipe.
            if (account == null) {
                LogUtils.LOGD("xlogger", "ACCOUNT REMOVED");

                Session.getInstance(BerettaAuthenticatorService.this).destroySession();
                ActivityFilter.clearFilter(BerettaAuthenticatorService.this);
                MyDaoOpenHelper.getInstance(BerettaAuthenticatorService.this).getSession().getRequestsCacheModelDao().deleteAll();
                MyDaoOpenHelper.getInstance(BerettaAuthenticatorService.this).getSession().clear();
            }
        }
    }
}
