package app.printer.data;

import java.util.List;

import k0.b_2;
import k0.m_2;

/*
* DAO for [PrinterAttr] entity
* */
public interface PrinterAttrDao {

    /**
     * A row conflicting on a unique key is replaced, per the implementation's INSERT OR REPLACE.
     */
    b_2 insertPrinterAttr(final PrinterAttr printerAttr);

    int deleteByPrinterName(String printerName);

    m_2<List<PrinterAttr>> getAllPrinterAttrs();

}
