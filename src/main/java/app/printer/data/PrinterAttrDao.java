/*
 * Declares three operations on the PrinterAttr table: an insert returned as a Completable, a
 * delete by printer name that returns a count, and an observable full listing.
 */
package app.printer.data;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

/*
* DAO for [PrinterAttr] entity
* */
public interface PrinterAttrDao {

    Completable insertPrinterAttr(final PrinterAttr printerAttr);

    int deleteByPrinterName(String printerName);

    Observable<List<PrinterAttr>> getAllPrinterAttrs();

}
