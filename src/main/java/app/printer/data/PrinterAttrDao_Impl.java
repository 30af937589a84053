/*
 * Maps PrinterAttr objects to rows and back on a RoomDatabase. insertPrinterAttr runs the
 * insertion adapter's INSERT OR REPLACE inside a transaction once its Completable is subscribed.
 * deleteByPrinterName runs a shared prepared DELETE on the calling thread. getAllPrinterAttrs
 * wraps a SELECT * in an Observable that Room runs again when the PrinterAttr table changes. All
 * four statement holders are built once in the constructor against the same database.
 */
package app.printer.data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.rxjava3.RxRoom;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

/**
 * Implements PrinterAttrDao over RoomDatabase with SQL strings and positional binding. Column names here
 * must match the PrinterAttr table, and read order must match PrinterAttr's constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PrinterAttrDao_Impl implements PrinterAttrDao {
  // Supplies transactions and statement compilation to every adapter and query below; the same
  // instance is passed to each adapter's constructor.
  private final RoomDatabase database;

  // Writes all 29 columns of one entity; because of OR REPLACE, an insert that clashes with an
  // existing row on a unique or primary key overwrites that row instead of failing.
  private final EntityInsertionAdapter<PrinterAttr> __insertionAdapterOfPrinterAttr;

  private final EntityDeletionOrUpdateAdapter<PrinterAttr> __deletionAdapterOfPrinterAttr;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByPrinterName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PrinterAttrDao_Impl(RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfPrinterAttr = new EntityInsertionAdapter<PrinterAttr>(__db) {
      @Override
      public String createQuery() {
        // The dpi property goes into the column `resolutions`, and getAllPrinterAttrs reads it
        // back under the same name, so renaming only one side breaks the round trip.
        return "INSERT OR REPLACE INTO `PrinterAttr` (`printerName`,`mediaName`,`mediaWidth`,`mediaHeight`,`resolutions`,`type`,`address`,`isCompress`,`scalingRatio`,`jobStartLogo`,`jobStartPrintModel`,`jobStartAlignment`,`jobStartLogoWidth`,`jobStartFileName`,`jobEndLogo`,`jobEndPrintModel`,`jobEndAlignment`,`jobEndLogoWidth`,`jobEndFileName`,`pageStartLogo`,`pageStartPrintModel`,`pageStartAlignment`,`pageStartLogoWidth`,`pageStartFileName`,`pageEndLogo`,`pageEndPrintModel`,`pageEndAlignment`,`pageEndLogoWidth`,`pageEndFileName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Indices are 1-based and follow the column list above, so adding a column mid-list means
      // renumbering every later index. String columns call bindNull on null and bindString
      // otherwise; int columns always call bindLong.
      @Override
      public void bind(SupportSQLiteStatement statement, PrinterAttr __entity) {
        if (__entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, __entity.getName());
        }
        if (__entity.getMediaName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, __entity.getMediaName());
        }
        statement.bindLong(3, __entity.getMediaWidth());
        statement.bindLong(4, __entity.getMediaHeight());
        statement.bindLong(5, __entity.getDpi());
        statement.bindLong(6, __entity.getType());
        if (__entity.getAddress() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, __entity.getAddress());
        }
        statement.bindLong(8, __entity.getIsCompress());
        statement.bindLong(9, __entity.getScalingRatio());
        statement.bindLong(10, __entity.getJobStartLogo());
        statement.bindLong(11, __entity.getJobStartPrintModel());
        statement.bindLong(12, __entity.getJobStartAlignment());
        statement.bindLong(13, __entity.getJobStartLogoWidth());
        if (__entity.getJobStartFileName() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, __entity.getJobStartFileName());
        }
        statement.bindLong(15, __entity.getJobEndLogo());
        statement.bindLong(16, __entity.getJobEndPrintModel());
        statement.bindLong(17, __entity.getJobEndAlignment());
        statement.bindLong(18, __entity.getJobEndLogoWidth());
        if (__entity.getJobEndFileName() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, __entity.getJobEndFileName());
        }
        statement.bindLong(20, __entity.getPageStartLogo());
        statement.bindLong(21, __entity.getPageStartPrintModel());
        statement.bindLong(22, __entity.getPageStartAlignment());
        statement.bindLong(23, __entity.getPageStartLogoWidth());
        if (__entity.getPageStartFileName() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, __entity.getPageStartFileName());
        }
        statement.bindLong(25, __entity.getPageEndLogo());
        statement.bindLong(26, __entity.getPageEndPrintModel());
        statement.bindLong(27, __entity.getPageEndAlignment());
        statement.bindLong(28, __entity.getPageEndLogoWidth());
        if (__entity.getPageEndFileName() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, __entity.getPageEndFileName());
        }
      }
    };
    // Keyed on printerName alone, the same field PrinterAttr uses for equality.
    this.__deletionAdapterOfPrinterAttr = new EntityDeletionOrUpdateAdapter<PrinterAttr>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PrinterAttr` WHERE `printerName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PrinterAttr entity) {
        statement.bindString(1, entity.getName());
      }
    };
    // Compiled once and reused by deleteByPrinterName; acquire() hands out the statement, and
    // release() has to follow each use so that it can be handed out again.
    this.__preparedStmtOfDeleteByPrinterName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM PrinterAttr WHERE printerName = ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM PrinterAttr";
        return query;
      }
    };
  }

  @Override
  public Completable insertPrinterAttr(final PrinterAttr printerAttr) {
    // The write sits inside the Callable handed to Completable.fromCallable rather than being run
    // directly by this method.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // beginTransaction() comes before the adapter call, and setTransactionSuccessful() is reached
        // only after insert returns normally. endTransaction() is in finally, so it runs even when
        // insert throws, and then setTransactionSuccessful() is skipped.
        database.beginTransaction();
        try {
          // An exception from insert leaves call() and reaches the subscriber as the Completable's
          // error.
          __insertionAdapterOfPrinterAttr.insert(printerAttr);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public int deleteByPrinterName(final String printerName) {
    // Unlike insert, this runs on the calling thread. The statement from acquire() is rebound on
    // each call and handed back through release() in finally, even when executeUpdateDelete()
    // throws.
    database.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPrinterName.acquire();
    int _argIndex = 1;
    // A null name calls bindNull instead of bindString.
    if (printerName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, printerName);
    }
    database.beginTransaction();
    try {
      // Returns the number of rows removed; a name with no matching row gives 0 and the empty
      // transaction is still committed.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      __preparedStmtOfDeleteByPrinterName.release(_stmt);
    }
  }

  @Override
  public Observable<List<PrinterAttr>> getAllPrinterAttrs() {
    final String _sql = "SELECT * FROM PrinterAttr";
    // The query has no bind arguments, so it is acquired with 0 slots; this one _statement serves
    // every rerun of the Callable and is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells Room which invalidations rerun the Callable, so each change to
    // PrinterAttr emits a new full list; false means the query is not wrapped in a transaction.
    return RxRoom.createObservable(database,false,new String[]{"PrinterAttr"},new Callable<List<PrinterAttr>>() {
      @Override
      public List<PrinterAttr> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter;
          // getColumnIndexOrThrow fails the whole emission if any named column is absent.
          final int _cursorIndexOfPrinterName = CursorUtil.getColumnIndexOrThrow(_cursor, "printerName");
          final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaName");
          final int _cursorIndexOfMediaWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaWidth");
          final int _cursorIndexOfMediaHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaHeight");
          final int _cursorIndexOfDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "resolutions");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfIsCompress = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompress");
          final int _cursorIndexOfScalingRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "scalingRatio");
          final int _cursorIndexOfJobStartLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "jobStartLogo");
          final int _cursorIndexOfJobStartPrintModel = CursorUtil.getColumnIndexOrThrow(_cursor, "jobStartPrintModel");
          final int _cursorIndexOfJobStartAlignment = CursorUtil.getColumnIndexOrThrow(_cursor, "jobStartAlignment");
          final int _cursorIndexOfJobStartLogoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "jobStartLogoWidth");
          final int _cursorIndexOfJobStartFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "jobStartFileName");
          final int _cursorIndexOfJobEndLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "jobEndLogo");
          final int _cursorIndexOfJobEndPrintModel = CursorUtil.getColumnIndexOrThrow(_cursor, "jobEndPrintModel");
          final int _cursorIndexOfJobEndAlignment = CursorUtil.getColumnIndexOrThrow(_cursor, "jobEndAlignment");
          final int _cursorIndexOfJobEndLogoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "jobEndLogoWidth");
          final int _cursorIndexOfJobEndFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "jobEndFileName");
          final int _cursorIndexOfPageStartLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "pageStartLogo");
          final int _cursorIndexOfPageStartPrintModel = CursorUtil.getColumnIndexOrThrow(_cursor, "pageStartPrintModel");
          final int _cursorIndexOfPageStartAlignment = CursorUtil.getColumnIndexOrThrow(_cursor, "pageStartAlignment");
          final int _cursorIndexOfPageStartLogoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "pageStartLogoWidth");
          final int _cursorIndexOfPageStartFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageStartFileName");
          final int _cursorIndexOfPageEndLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "pageEndLogo");
          final int _cursorIndexOfPageEndPrintModel = CursorUtil.getColumnIndexOrThrow(_cursor, "pageEndPrintModel");
          final int _cursorIndexOfPageEndAlignment = CursorUtil.getColumnIndexOrThrow(_cursor, "pageEndAlignment");
          final int _cursorIndexOfPageEndLogoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "pageEndLogoWidth");
          final int _cursorIndexOfPageEndFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pageEndFileName");
          // Capacity is the row count; an empty table yields an empty list, not null.
          final List<PrinterAttr> _result = new ArrayList<PrinterAttr>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PrinterAttr _item;
            final String _tmpPrinterName;
            // getString returns null for a NULL cell, and a null in any text column reaches the
            // constructor's not-null checks, which throw and fail this emission.
            _tmpPrinterName = _cursor.getString(_cursorIndexOfPrinterName);
            final String _tmpMediaName;
            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
            final int _tmpMediaWidth;
            _tmpMediaWidth = _cursor.getInt(_cursorIndexOfMediaWidth);
            final int _tmpMediaHeight;
            _tmpMediaHeight = _cursor.getInt(_cursorIndexOfMediaHeight);
            final int _tmpDpi;
            _tmpDpi = _cursor.getInt(_cursorIndexOfDpi);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final int _tmpIsCompress;
            _tmpIsCompress = _cursor.getInt(_cursorIndexOfIsCompress);
            final int _tmpScalingRatio;
            _tmpScalingRatio = _cursor.getInt(_cursorIndexOfScalingRatio);
            final int _tmpJobStartLogo;
            _tmpJobStartLogo = _cursor.getInt(_cursorIndexOfJobStartLogo);
            final int _tmpJobStartPrintModel;
            _tmpJobStartPrintModel = _cursor.getInt(_cursorIndexOfJobStartPrintModel);
            final int _tmpJobStartAlignment;
            _tmpJobStartAlignment = _cursor.getInt(_cursorIndexOfJobStartAlignment);
            final int _tmpJobStartLogoWidth;
            _tmpJobStartLogoWidth = _cursor.getInt(_cursorIndexOfJobStartLogoWidth);
            final String _tmpJobStartFileName;
            _tmpJobStartFileName = _cursor.getString(_cursorIndexOfJobStartFileName);
            final int _tmpJobEndLogo;
            _tmpJobEndLogo = _cursor.getInt(_cursorIndexOfJobEndLogo);
            final int _tmpJobEndPrintModel;
            _tmpJobEndPrintModel = _cursor.getInt(_cursorIndexOfJobEndPrintModel);
            final int _tmpJobEndAlignment;
            _tmpJobEndAlignment = _cursor.getInt(_cursorIndexOfJobEndAlignment);
            final int _tmpJobEndLogoWidth;
            _tmpJobEndLogoWidth = _cursor.getInt(_cursorIndexOfJobEndLogoWidth);
            final String _tmpJobEndFileName;
            _tmpJobEndFileName = _cursor.getString(_cursorIndexOfJobEndFileName);
            final int _tmpPageStartLogo;
            _tmpPageStartLogo = _cursor.getInt(_cursorIndexOfPageStartLogo);
            final int _tmpPageStartPrintModel;
            _tmpPageStartPrintModel = _cursor.getInt(_cursorIndexOfPageStartPrintModel);
            final int _tmpPageStartAlignment;
            _tmpPageStartAlignment = _cursor.getInt(_cursorIndexOfPageStartAlignment);
            final int _tmpPageStartLogoWidth;
            _tmpPageStartLogoWidth = _cursor.getInt(_cursorIndexOfPageStartLogoWidth);
            final String _tmpPageStartFileName;
            _tmpPageStartFileName = _cursor.getString(_cursorIndexOfPageStartFileName);
            final int _tmpPageEndLogo;
            _tmpPageEndLogo = _cursor.getInt(_cursorIndexOfPageEndLogo);
            final int _tmpPageEndPrintModel;
            _tmpPageEndPrintModel = _cursor.getInt(_cursorIndexOfPageEndPrintModel);
            final int _tmpPageEndAlignment;
            _tmpPageEndAlignment = _cursor.getInt(_cursorIndexOfPageEndAlignment);
            final int _tmpPageEndLogoWidth;
            _tmpPageEndLogoWidth = _cursor.getInt(_cursorIndexOfPageEndLogoWidth);
            final String _tmpPageEndFileName;
            _tmpPageEndFileName = _cursor.getString(_cursorIndexOfPageEndFileName);
            // state, stateMessage, stateCode and port are not columns, so each item built here
            // starts with their default values.
            _item = new PrinterAttr(_tmpPrinterName,_tmpMediaName,_tmpMediaWidth,_tmpMediaHeight,_tmpDpi,_tmpType,_tmpAddress,_tmpIsCompress,_tmpScalingRatio,_tmpJobStartLogo,_tmpJobStartPrintModel,_tmpJobStartAlignment,_tmpJobStartLogoWidth,_tmpJobStartFileName,_tmpJobEndLogo,_tmpJobEndPrintModel,_tmpJobEndAlignment,_tmpJobEndLogoWidth,_tmpJobEndFileName,_tmpPageStartLogo,_tmpPageStartPrintModel,_tmpPageStartAlignment,_tmpPageStartLogoWidth,_tmpPageStartFileName,_tmpPageEndLogo,_tmpPageEndPrintModel,_tmpPageEndAlignment,_tmpPageEndLogoWidth,_tmpPageEndFileName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so a missing column or a throwing constructor does not leave the
          // cursor open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs only when the Callable is garbage-collected, so the pooled query is returned then
        // and not after each emission.
        _statement.release();
      }
    });
  }
}
