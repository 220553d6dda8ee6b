package eu.jalvirix.hiengage.beretta.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import eu.jalvirix.hiengage.beretta.utils.LogUtils;

/**
 * Account utils
 */
public class AccountUtils {

    // String used to identify this type of account
    public static final String ACCOUNT_TYPE = "com.beretta.shootingdata.beta";

    /**
     * The value is the account type with a suffix, for example
     * "com.beretta.shootingdata.beta.type".
     */
    public static final String AUTH_TOKEN_TYPE = ACCOUNT_TYPE + ".type";

    /**
     * Check if account exists
     *
     * @return true if an account of this type is among the given accounts
     */
    public static boolean accountExists(Account[] accounts) {
        // Returns true on the first match; an empty array gives false.
        for (Account a : accounts) {
            if (a.type.equals(ACCOUNT_TYPE)) return true;
        }
        return false;
    }

    public static Account getAccount(Context context, String accountName) {

        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        for (Account a : accounts) {
            // Names are compared ignoring case and the first match wins; null means no account of
            // this type has that name.
            if (a.name.equalsIgnoreCase(accountName)) return a;
        }
        LogUtils.LOGD("TEST", "NULL ACCOUNT");
        return null;
    }

}
