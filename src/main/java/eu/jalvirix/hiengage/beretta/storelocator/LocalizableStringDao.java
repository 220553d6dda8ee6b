/*
 * greenDAO data access object that maps LocalizableString to the LOCALIZABLE_STRING table. Columns
 * have fixed positions, _id, TYPE, STRING and LANG at indices 0 to 3, used alike by createTable,
 * the bindValues pair and the cursor readers. Both bindValues methods write an entity into a
 * prepared statement; the readKey and readEntity methods read the same columns starting at a given
 * cursor offset. The Type enum passes through LocalizableString.TypeConverter in both directions.
 */
package eu.jalvirix.hiengage.beretta.storelocator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import eu.jalvirix.hiengage.beretta.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LocalizableStringDao extends AbstractDao<LocalizableString, Long>
{

	public static final String TABLENAME = "LOCALIZABLE_STRING";

	public static class Properties
	{
		/**
		 * Ordinals match the column order of createTable and the cursor offsets; statement
		 * parameters use the ordinal plus one.
		 */
		public static final Property Id = new Property(0, Long.class, "id", true, "_id");
		/**
		 * Declared as Integer because the column holds the converted Type id, not the enum.
		 */
		public static final Property Type = new Property(1, Integer.class, "type", false, "TYPE");
		public static final Property String = new Property(2, String.class, "string", false, "STRING");
		public static final Property Lang = new Property(3, String.class, "lang", false, "LANG");
	}


	private final LocalizableString.TypeConverter typeConverter = new LocalizableString.TypeConverter();


	public LocalizableStringDao(DaoConfig config)
	{
		super(config);
	}

	public LocalizableStringDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists)
	{
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// _id is AUTOINCREMENT, so an entity inserted with a null id gets a fresh row id, which
		// updateKeyAfterInsert writes back.
		db.execSQL("CREATE TABLE " + constraint + "\"LOCALIZABLE_STRING\" (" +
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"TYPE\" INTEGER," + // 1: type
				"\"STRING\" TEXT," + // 2: string
				"\"LANG\" TEXT);"); // 3: lang

		// The unique index lets a text value appear once per category and language; SQLite rejects
		// an insert repeating all three, though rows with a NULL in any of them never collide.
		db.execSQL("CREATE UNIQUE INDEX " + constraint
				+ "IDX_LOCALIZABLE_STRING_STRING_TYPE_LANG ON \"LOCALIZABLE_STRING\""
				+ " (\"STRING\" ASC,\"TYPE\" ASC,\"LANG\" ASC);");
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists)
	{
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCALIZABLE_STRING\"";
		db.execSQL(sql);
	}

	/**
	 * Parameters are 1-based, so column i binds to index i+1. clearBindings first makes a null
	 * field stay unbound, which SQLite stores as NULL, instead of keeping the previous entity's
	 * value.
	 */
	@Override
	protected final void bindValues(DatabaseStatement stmt, LocalizableString entity)
	{
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null)
		{
			stmt.bindLong(1, id);
		}

		LocalizableString.Type type = entity.getType();
		if (type != null)
		{
			stmt.bindLong(2, typeConverter.convertToDatabaseValue(type));
		}

		String string = entity.getString();
		if (string != null)
		{
			stmt.bindString(3, string);
		}

		String lang = entity.getLang();
		if (lang != null)
		{
			stmt.bindString(4, lang);
		}
	}

	/**
	 * Same binding for the plain Android SQLiteStatement.
	 */
	@Override
	protected final void bindValues(SQLiteStatement stmt, LocalizableString entity)
	{
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null)
		{
			stmt.bindLong(1, id);
		}

		LocalizableString.Type type = entity.getType();
		if (type != null)
		{
			stmt.bindLong(2, typeConverter.convertToDatabaseValue(type));
		}

		String string = entity.getString();
		if (string != null)
		{
			stmt.bindString(3, string);
		}

		String lang = entity.getLang();
		if (lang != null)
		{
			stmt.bindString(4, lang);
		}
	}

	/**
	 * offset is where this entity's first column starts in the cursor row.
	 */
	@Override
	public Long readKey(Cursor cursor, int offset)
	{
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public LocalizableString readEntity(Cursor cursor, int offset)
	{
		// A NULL TYPE column gives a null Type; an unknown number gives UNKNOWN.
		return new LocalizableString(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
				cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 1)),
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
		);
	}

	/**
	 * Refreshes an existing object in place with the same column mapping.
	 */
	@Override
	public void readEntity(Cursor cursor, LocalizableString entity, int offset)
	{
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setType(cursor.isNull(offset + 1) ? null : typeConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
		entity.setString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setLang(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
	}

	/**
	 * Stores the SQLite row id as the entity's key.
	 */
	@Override
	protected final Long updateKeyAfterInsert(LocalizableString entity, long rowId)
	{
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(LocalizableString entity)
	{
		if (entity != null)
		{
			return entity.getId();
		}
		else
		{
			return null;
		}
	}

	/**
	 * An entity with a null id reports no key.
	 */
	@Override
	public boolean hasKey(LocalizableString entity)
	{
		return entity.getId() != null;
	}

	@Override
	protected final boolean isEntityUpdateable()
	{
		return true;
	}

}
