/*
 * The concrete Room database behind AppDatabase: it creates, validates and clears the single
 * PrinterAttr table, keyed by printerName, and hands out one shared DAO. Room's open helper calls
 * the delegate while opening the file: createAllTables on a new file, the migrate hooks around
 * upgrades, onValidateSchema to compare the file's table with the expected shape, and onOpen last.
 * The CREATE TABLE text, the column map in onValidateSchema and the identity hash all describe the
 * same schema, so any change to the table must update them together.
 */
package xp.print.printservice.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import app.printer.data.PrinterAttrDao;
import app.printer.data.PrinterAttrDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
	/**
	 * Built lazily in printerDao. It is volatile so that a thread seeing it non-null also sees the
	 * finished object.
	 */
	private volatile PrinterAttrDao _printerDao;

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// There are no shadow tables or views; only PrinterAttr is watched for changes.
		HashMap shadowTablesMap = new HashMap(0);
		HashMap viewTables = new HashMap(0);
		return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[]{"PrinterAttr"});
	}

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
		// 4 is the schema version that Room compares with the file's version to decide whether
		// migrations run.
		RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// Every column is NOT NULL and printerName is the primary key, so a second row
				// with the same printer name conflicts with the first.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `PrinterAttr` (`printerName` TEXT NOT NULL, `mediaName` TEXT NOT NULL, `mediaWidth` INTEGER NOT NULL, `mediaHeight` INTEGER NOT NULL, `resolutions` INTEGER NOT NULL, `type` INTEGER NOT NULL, `address` TEXT NOT NULL, `isCompress` INTEGER NOT NULL, `scalingRatio` INTEGER NOT NULL, `jobStartLogo` INTEGER NOT NULL, `jobStartPrintModel` INTEGER NOT NULL, `jobStartAlignment` INTEGER NOT NULL, `jobStartLogoWidth` INTEGER NOT NULL, `jobStartFileName` TEXT NOT NULL, `jobEndLogo` INTEGER NOT NULL, `jobEndPrintModel` INTEGER NOT NULL, `jobEndAlignment` INTEGER NOT NULL, `jobEndLogoWidth` INTEGER NOT NULL, `jobEndFileName` TEXT NOT NULL, `pageStartLogo` INTEGER NOT NULL, `pageStartPrintModel` INTEGER NOT NULL, `pageStartAlignment` INTEGER NOT NULL, `pageStartLogoWidth` INTEGER NOT NULL, `pageStartFileName` TEXT NOT NULL, `pageEndLogo` INTEGER NOT NULL, `pageEndPrintModel` INTEGER NOT NULL, `pageEndAlignment` INTEGER NOT NULL, `pageEndLogoWidth` INTEGER NOT NULL, `pageEndFileName` TEXT NOT NULL, PRIMARY KEY(`printerName`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// Records the schema's identity hash, which Room checks on later opens to detect a
				// schema that changed without a version change.
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1d04732a3704b47ca3a68e71880e543d')");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				_db.execSQL("DROP TABLE IF EXISTS `PrinterAttr`");
				// Registered callbacks hear about the destructive migration only after the table
				// is gone.
				if (AppDatabase_Impl.this.mCallbacks != null && AppDatabase_Impl.this.mCallbacks.size() > 0) {
					for (RoomDatabase.Callback _callback : AppDatabase_Impl.this.mCallbacks) _callback.onDestructiveMigration(_db);
				}
			}

			@Override
			public void onCreate(SupportSQLiteDatabase _db) {
				if (AppDatabase_Impl.this.mCallbacks != null && AppDatabase_Impl.this.mCallbacks.size() > 0) {
					for (RoomDatabase.Callback _callback : AppDatabase_Impl.this.mCallbacks) _callback.onCreate(_db);
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase _db) {
				// mDatabase is set before internalInitInvalidationTracker so the database is usable
				// during initialisation.
				AppDatabase_Impl.this.mDatabase = _db;
				AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
				if (AppDatabase_Impl.this.mCallbacks != null && AppDatabase_Impl.this.mCallbacks.size() > 0) {
					for (RoomDatabase.Callback _callback : AppDatabase_Impl.this.mCallbacks) _callback.onOpen(_db);
				}
			}

			@Override
			public void onPreMigrate(SupportSQLiteDatabase _db) {
				// Removes full-text-search sync triggers before migrations run.
				DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override
			public void onPostMigrate(SupportSQLiteDatabase _db) {
			}

			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
				// Holds 29 entries matching the CREATE TABLE statement. A missing or retyped entry
				// makes validation fail.
				HashMap _columnsPrinterAttr = new HashMap(29);
				// The arguments are name, SQL type, not-null flag and position in the primary key.
				// printerName has position 1; every other column has 0, meaning it is not part of
				// the key.
				_columnsPrinterAttr.put("printerName", new TableInfo.Column("printerName", "TEXT", true, 1, null, 1));
				_columnsPrinterAttr.put("mediaName", new TableInfo.Column("mediaName", "TEXT", true, 0, null, 1));
				_columnsPrinterAttr.put("mediaWidth", new TableInfo.Column("mediaWidth", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("mediaHeight", new TableInfo.Column("mediaHeight", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("resolutions", new TableInfo.Column("resolutions", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
				_columnsPrinterAttr.put("isCompress", new TableInfo.Column("isCompress", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("scalingRatio", new TableInfo.Column("scalingRatio", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("jobStartLogo", new TableInfo.Column("jobStartLogo", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("jobStartPrintModel", new TableInfo.Column("jobStartPrintModel", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("jobStartAlignment", new TableInfo.Column("jobStartAlignment", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("jobStartLogoWidth", new TableInfo.Column("jobStartLogoWidth", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("jobStartFileName", new TableInfo.Column("jobStartFileName", "TEXT", true, 0, null, 1));
				_columnsPrinterAttr.put("jobEndLogo", new TableInfo.Column("jobEndLogo", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("jobEndPrintModel", new TableInfo.Column("jobEndPrintModel", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("jobEndAlignment", new TableInfo.Column("jobEndAlignment", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("jobEndLogoWidth", new TableInfo.Column("jobEndLogoWidth", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("jobEndFileName", new TableInfo.Column("jobEndFileName", "TEXT", true, 0, null, 1));
				_columnsPrinterAttr.put("pageStartLogo", new TableInfo.Column("pageStartLogo", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("pageStartPrintModel", new TableInfo.Column("pageStartPrintModel", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("pageStartAlignment", new TableInfo.Column("pageStartAlignment", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("pageStartLogoWidth", new TableInfo.Column("pageStartLogoWidth", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("pageStartFileName", new TableInfo.Column("pageStartFileName", "TEXT", true, 0, null, 1));
				_columnsPrinterAttr.put("pageEndLogo", new TableInfo.Column("pageEndLogo", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("pageEndPrintModel", new TableInfo.Column("pageEndPrintModel", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("pageEndAlignment", new TableInfo.Column("pageEndAlignment", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("pageEndLogoWidth", new TableInfo.Column("pageEndLogoWidth", "INTEGER", true, 0, null, 1));
				_columnsPrinterAttr.put("pageEndFileName", new TableInfo.Column("pageEndFileName", "TEXT", true, 0, null, 1));
				// No foreign keys or indices are expected, so extra ones in the file make the
				// comparison fail.
				HashSet _foreignKeysPrinterAttr = new HashSet(0);
				HashSet _indicesPrinterAttr = new HashSet(0);
				TableInfo _infoPrinterAttr = new TableInfo("PrinterAttr", _columnsPrinterAttr, _foreignKeysPrinterAttr, _indicesPrinterAttr);
				// Reads the table's actual shape from the open database for the comparison.
				TableInfo _existingPrinterAttr = TableInfo.read(_db, "PrinterAttr");
				if (_infoPrinterAttr.equals(_existingPrinterAttr)) {
					return new RoomOpenHelper.ValidationResult(true, null);
				}
				// The message shows the expected and found tables side by side, so a mismatch can
				// be traced.
				return new RoomOpenHelper.ValidationResult(false, "PrinterAttr(xp.print.printservice.model.data.PrinterAttr).\n Expected:\n" + _infoPrinterAttr + "\n Found:\n" + _existingPrinterAttr);
			}
		}, "1d04732a3704b47ca3a68e71880e543d", "5606bd06dfb4ac0be2a2d6fa3c75d04f");
		// The open helper is passed as the callback, so the hooks above run when the file is
		// opened. The file name comes from the builder configuration.
		SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();

		return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
	}

	@Override
	public void clearAllTables() {
		// Throws when called on the main thread unless main-thread queries were allowed, since the
		// delete blocks.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// The delete runs in a transaction. If it throws, endTransaction in the finally block
			// rolls it back, because setTransactionSuccessful was never reached.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `PrinterAttr`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
		}
	}

	@Override
	public PrinterAttrDao printerDao() {
		// Double-checked locking. The unsynchronized read serves the common case, and the second
		// check under the lock stops two threads from building separate DAOs.
		if (_printerDao != null) {
			return _printerDao;
		} else {
			synchronized(this) {
				if(_printerDao == null) {
					_printerDao = new PrinterAttrDao_Impl(this);
				}
				return _printerDao;
			}
		}
	}
}
