/*
 * Checks the printer DAO that Koin provides, watching its list as a stream. One observer stays
 * subscribed for the whole test, and each insert, replacement and delete must add exactly one
 * emission with the expected rows. Each write is awaited before the next emission is checked, so
 * emissions are counted in order.
 */
package xp.print.printservice;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.printer.data.PrinterAttr;
import app.printer.data.PrinterAttrDao;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.jvm.JvmClassMappingKt;

/** Printers are stored through the DAO that Koin provides, and its list follows every change. */
@RunWith(RobolectricTestRunner.class)
public class PrinterAttrDaoTest {

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * Builds a full PrinterAttr in which only name and address vary, so two printers built here
     * differ just in those fields.
     */
    static PrinterAttr attr(String name, String address) {
        return new PrinterAttr(name, "80mm", 3153, 3150, 203, 1, address, 1, 2,
                3, 1, 2, 300, "js.jpg", 4, 0, 1, 200, "je.jpg",
                5, 1, 0, 100, "ps.jpg", 6, 0, 2, 50, "pe.jpg");
    }

    /**
     * Resolved when the test instance is built, which relies on App having already started Koin.
     */
    private final PrinterAttrDao dao = GlobalContext.INSTANCE.get()
            .get(JvmClassMappingKt.getKotlinClass(PrinterAttrDao.class), null, null);

    private List<PrinterAttr> waitForList(TestObserver<List<PrinterAttr>> observer, int emissions) {
        // awaitCount waits with its default timeout. The exact-size check then fails if the stream
        // emitted more than expected, and the latest list is returned.
        observer.awaitCount(emissions);
        assertEquals(emissions, observer.values().size());
        return observer.values().get(emissions - 1);
    }

    @Test
    public void savedPrinterIsReadBackAndTheListFollowsChanges() {
        TestObserver<List<PrinterAttr>> observer = dao.getAllPrinterAttrs().subscribeOn(Schedulers.io()).test();
        assertEquals(0, waitForList(observer, 1).size());

        PrinterAttr saved = attr("Kitchen", "127.0.0.1:9100");
        dao.insertPrinterAttr(saved).subscribeOn(Schedulers.io()).blockingAwait(5, TimeUnit.SECONDS);
        List<PrinterAttr> afterInsert = waitForList(observer, 2);
        assertEquals(1, afterInsert.size());
        // toString shows all 29 fields
        assertEquals(saved.toString(), afterInsert.get(0).toString());

        // Same name with another address: the list stays at one row that now has the new address,
        // so the name decides which row is replaced.
        PrinterAttr replacing = attr("Kitchen", "10.0.0.9");
        dao.insertPrinterAttr(replacing).subscribeOn(Schedulers.io()).blockingAwait(5, TimeUnit.SECONDS);
        List<PrinterAttr> afterReplace = waitForList(observer, 3);
        assertEquals(1, afterReplace.size());
        assertEquals("10.0.0.9", afterReplace.get(0).getAddress());

        // The delete returns a plain count rather than a reactive type, so it is wrapped to run on
        // the io thread like the other DAO calls.
        int deleted = Single.fromCallable(() -> dao.deleteByPrinterName("Kitchen"))
                .subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, deleted);
        assertEquals(0, waitForList(observer, 4).size());
        observer.dispose();
    }
}
