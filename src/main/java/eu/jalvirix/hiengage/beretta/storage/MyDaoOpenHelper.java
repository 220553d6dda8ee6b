/*
 * Opens the beretta.db SQLite database through greenDAO and holds one DaoSession that the app
 * obtains through getInstance.
 */
package eu.jalvirix.hiengage.beretta.storage;

import android.content.Context;

import androidx.annotation.CheckResult;

import eu.jalvirix.hiengage.beretta.models.DaoMaster;
import eu.jalvirix.hiengage.beretta.models.DaoSession;

public class MyDaoOpenHelper extends DaoMaster.OpenHelper
{

	private static MyDaoOpenHelper     mInstance;
	private static final Object        mLock   = new Object();
	public static final  String        DB_NAME = "beretta.db";
	private              DaoSession    session;

	/**
	 * Passing true makes createAllTables skip tables that already exist; the session is then
	 * opened on the same writable database.
	 */
	public MyDaoOpenHelper(Context context)
	{
		super(context.getApplicationContext(), DB_NAME);
		DaoMaster.createAllTables(getWritableDb(), true);
		session = new DaoMaster(getWritableDatabase()).newSession();
	}

	/**
	 * Lazily creates the shared helper under mLock, so concurrent first calls build only one.
	 */
	public static MyDaoOpenHelper getInstance(Context context)
	{
		synchronized (mLock)
		{
			if (mInstance == null)
			{
				mInstance = new MyDaoOpenHelper(context.getApplicationContext());
			}
			return mInstance;
		}
	}

	@CheckResult
	public DaoSession getSession()
	{
		return session;
	}

}
