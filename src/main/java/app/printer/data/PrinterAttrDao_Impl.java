package app.printer.data;

import O.d_2;
import O.e_2;

import S.f_2;

import android.database.Cursor;

import androidx.room.h_2;
import androidx.room.j_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import k0.m_2;

/**
 * Implements PrinterAttrDao over h_2 with SQL strings and positional binding. Column names here
 * must match the PrinterAttr table, and read order must match PrinterAttr's constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PrinterAttrDao_Impl implements PrinterAttrDao {
  private final h_2 database;

  private final O.b_2 __insertionAdapterOfPrinterAttr;

  private final O.a_2 __deletionAdapterOfPrinterAttr;

  private final e_2 __preparedStmtOfDeleteByPrinterName;

  private final e_2 __preparedStmtOfDeleteAll;

  public PrinterAttrDao_Impl(h_2 __db) {
    this.database = __db;
    this.__insertionAdapterOfPrinterAttr = new O.b_2(__db) {
      @Override
      public String d() {
        // Column order fixes the placeholder numbers used in bind: printerName is 1 and
        // pageEndFileName is 29. OR REPLACE makes a row that conflicts on a unique key get
        // replaced instead of failing the insert. dpi goes into the column resolutions.
        return "INSERT OR REPLACE INTO `PrinterAttr` (`printerName`,`mediaName`,`mediaWidth`,`mediaHeight`,`resolutions`,`type`,`address`,`isCompress`,`scalingRatio`,`jobStartLogo`,`jobStartPrintModel`,`jobStartAlignment`,`jobStartLogoWidth`,`jobStartFileName`,`jobEndLogo`,`jobEndPrintModel`,`jobEndAlignment`,`jobEndLogoWidth`,`jobEndFileName`,`pageStartLogo`,`pageStartPrintModel`,`pageStartAlignment`,`pageStartLogoWidth`,`pageStartFileName`,`pageEndLogo`,`pageEndPrintModel`,`pageEndAlignment`,`pageEndLogoWidth`,`pageEndFileName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(f_2 statement, Object entity) {
        bind(statement, (PrinterAttr) entity);
      }

      // Indices are 1-based and follow the column list above, so adding a column mid-list means
      // renumbering every later index. String columns bind x on null and l otherwise; int columns
      // always bind m.
      public void bind(f_2 statement, PrinterAttr __entity) {
        if (__entity.getName() == null) {
          statement.x(1);
        } else {
          statement.l(1, __entity.getName());
        }
        if (__entity.getMediaName() == null) {
          statement.x(2);
        } else {
          statement.l(2, __entity.getMediaName());
        }
        statement.m(3, __entity.getMediaWidth());
        statement.m(4, __entity.getMediaHeight());
        // dpi lands in position 5, the resolutions column.
        statement.m(5, __entity.getDpi());
        statement.m(6, __entity.getType());
        if (__entity.getAddress() == null) {
          statement.x(7);
        } else {
          statement.l(7, __entity.getAddress());
        }
        statement.m(8, __entity.getIsCompress());
        statement.m(9, __entity.getScalingRatio());
        statement.m(10, __entity.getJobStartLogo());
        statement.m(11, __entity.getJobStartPrintModel());
        statement.m(12, __entity.getJobStartAlignment());
        statement.m(13, __entity.getJobStartLogoWidth());
        if (__entity.getJobStartFileName() == null) {
          statement.x(14);
        } else {
          statement.l(14, __entity.getJobStartFileName());
        }
        statement.m(15, __entity.getJobEndLogo());
        statement.m(16, __entity.getJobEndPrintModel());
        statement.m(17, __entity.getJobEndAlignment());
        statement.m(18, __entity.getJobEndLogoWidth());
        if (__entity.getJobEndFileName() == null) {
          statement.x(19);
        } else {
          statement.l(19, __entity.getJobEndFileName());
        }
        statement.m(20, __entity.getPageStartLogo());
        statement.m(21, __entity.getPageStartPrintModel());
        statement.m(22, __entity.getPageStartAlignment());
        statement.m(23, __entity.getPageStartLogoWidth());
        if (__entity.getPageStartFileName() == null) {
          statement.x(24);
        } else {
          statement.l(24, __entity.getPageStartFileName());
        }
        statement.m(25, __entity.getPageEndLogo());
        statement.m(26, __entity.getPageEndPrintModel());
        statement.m(27, __entity.getPageEndAlignment());
        statement.m(28, __entity.getPageEndLogoWidth());
        if (__entity.getPageEndFileName() == null) {
          statement.x(29);
        } else {
          statement.l(29, __entity.getPageEndFileName());
        }
      }
    };
    this.__deletionAdapterOfPrinterAttr = new O.a_2(__db) {
      @Override
      public String d() {
        // Matches on printerName alone, so every row with that name is removed.
        return "DELETE FROM `PrinterAttr` WHERE `printerName` = ?";
      }
    };
    this.__preparedStmtOfDeleteByPrinterName = new e_2(__db) {
      @Override
      public String d() {
        final String query = "DELETE FROM PrinterAttr WHERE printerName = ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteAll = new e_2(__db) {
      @Override
      public String d() {
        final String query = "DELETE FROM PrinterAttr";
        return query;
      }
    };
  }

  @Override
  public k0.b_2 insertPrinterAttr(final PrinterAttr printerAttr) {
    // The write sits inside the Callable handed to k0.b_2.b rather than being run directly by this
    // method.
    return k0.b_2.b(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // c() comes before the adapter call, and t() is reached only after h returns normally. g()
        // is in finally, so it runs even when h throws, and then t() is skipped.
        database.c();
        try {
          __insertionAdapterOfPrinterAttr.h(printerAttr);
          database.t();
          return null;
        } finally {
          database.g();
        }
      }
    });
  }

  @Override
  public int deleteByPrinterName(final String printerName) {
    // Unlike insert, this runs on the calling thread. The statement from a() is rebound on each
    // call and handed back through f() in finally, even when p() throws.
    database.b();
    final f_2 _stmt = __preparedStmtOfDeleteByPrinterName.a();
    int _argIndex = 1;
    // A null name binds x instead of a string.
    if (printerName == null) {
      _stmt.x(_argIndex);
    } else {
      _stmt.l(_argIndex, printerName);
    }
    database.c();
    try {
      final int _result = _stmt.p();
      database.t();
      return _result;
    } finally {
      database.g();
      __preparedStmtOfDeleteByPrinterName.f(_stmt);
    }
  }

  @Override
  public m_2<List<PrinterAttr>> getAllPrinterAttrs() {
    final String _sql = "SELECT * FROM PrinterAttr";
    // The query has no placeholders, hence 0 arguments.
    final d_2 _statement = d_2.e(_sql, 0);
    return j_2.a(database,false,new String[]{"PrinterAttr"},new Callable<List<PrinterAttr>>() {
      @Override
      public List<PrinterAttr> call() throws Exception {
        // Each call of this Callable runs the whole query and builds a fresh list.
        final Cursor _cursor = Q.c_2.b(database, _statement, false, null);
        try {
          // Indices are looked up by name once per query, not per row. Table column order does not
          // matter, but names do; dpi is read from resolutions.
          final int _cursorIndexOfPrinterName = Q.b_2.b(_cursor, "printerName");
          final int _cursorIndexOfMediaName = Q.b_2.b(_cursor, "mediaName");
          final int _cursorIndexOfMediaWidth = Q.b_2.b(_cursor, "mediaWidth");
          final int _cursorIndexOfMediaHeight = Q.b_2.b(_cursor, "mediaHeight");
          final int _cursorIndexOfDpi = Q.b_2.b(_cursor, "resolutions");
          final int _cursorIndexOfType = Q.b_2.b(_cursor, "type");
          final int _cursorIndexOfAddress = Q.b_2.b(_cursor, "address");
          final int _cursorIndexOfIsCompress = Q.b_2.b(_cursor, "isCompress");
          final int _cursorIndexOfScalingRatio = Q.b_2.b(_cursor, "scalingRatio");
          final int _cursorIndexOfJobStartLogo = Q.b_2.b(_cursor, "jobStartLogo");
          final int _cursorIndexOfJobStartPrintModel = Q.b_2.b(_cursor, "jobStartPrintModel");
          final int _cursorIndexOfJobStartAlignment = Q.b_2.b(_cursor, "jobStartAlignment");
          final int _cursorIndexOfJobStartLogoWidth = Q.b_2.b(_cursor, "jobStartLogoWidth");
          final int _cursorIndexOfJobStartFileName = Q.b_2.b(_cursor, "jobStartFileName");
          final int _cursorIndexOfJobEndLogo = Q.b_2.b(_cursor, "jobEndLogo");
          final int _cursorIndexOfJobEndPrintModel = Q.b_2.b(_cursor, "jobEndPrintModel");
          final int _cursorIndexOfJobEndAlignment = Q.b_2.b(_cursor, "jobEndAlignment");
          final int _cursorIndexOfJobEndLogoWidth = Q.b_2.b(_cursor, "jobEndLogoWidth");
          final int _cursorIndexOfJobEndFileName = Q.b_2.b(_cursor, "jobEndFileName");
          final int _cursorIndexOfPageStartLogo = Q.b_2.b(_cursor, "pageStartLogo");
          final int _cursorIndexOfPageStartPrintModel = Q.b_2.b(_cursor, "pageStartPrintModel");
          final int _cursorIndexOfPageStartAlignment = Q.b_2.b(_cursor, "pageStartAlignment");
          final int _cursorIndexOfPageStartLogoWidth = Q.b_2.b(_cursor, "pageStartLogoWidth");
          final int _cursorIndexOfPageStartFileName = Q.b_2.b(_cursor, "pageStartFileName");
          final int _cursorIndexOfPageEndLogo = Q.b_2.b(_cursor, "pageEndLogo");
          final int _cursorIndexOfPageEndPrintModel = Q.b_2.b(_cursor, "pageEndPrintModel");
          final int _cursorIndexOfPageEndAlignment = Q.b_2.b(_cursor, "pageEndAlignment");
          final int _cursorIndexOfPageEndLogoWidth = Q.b_2.b(_cursor, "pageEndLogoWidth");
          final int _cursorIndexOfPageEndFileName = Q.b_2.b(_cursor, "pageEndFileName");
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<PrinterAttr> _result = new ArrayList<PrinterAttr>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext reads row one.
          while (_cursor.moveToNext()) {
            final PrinterAttr _item;
            final String _tmpPrinterName;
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
            // Arguments follow PrinterAttr's constructor order exactly. Most are ints, so a swap
            // still compiles and silently mixes settings.
            _item = new PrinterAttr(_tmpPrinterName,_tmpMediaName,_tmpMediaWidth,_tmpMediaHeight,_tmpDpi,_tmpType,_tmpAddress,_tmpIsCompress,_tmpScalingRatio,_tmpJobStartLogo,_tmpJobStartPrintModel,_tmpJobStartAlignment,_tmpJobStartLogoWidth,_tmpJobStartFileName,_tmpJobEndLogo,_tmpJobEndPrintModel,_tmpJobEndAlignment,_tmpJobEndLogoWidth,_tmpJobEndFileName,_tmpPageStartLogo,_tmpPageStartPrintModel,_tmpPageStartAlignment,_tmpPageStartLogoWidth,_tmpPageStartFileName,_tmpPageEndLogo,_tmpPageEndPrintModel,_tmpPageEndAlignment,_tmpPageEndLogoWidth,_tmpPageEndFileName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so a failure while building a row still releases the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs only when this Callable is garbage-collected, so _statement stays alive until then.
        _statement.r();
      }
    });
  }
}
