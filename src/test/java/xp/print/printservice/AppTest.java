/*
 * Checks startup under Robolectric. The App that the runner builds from the manifest must be the
 * context that App exposes. The Koin container it starts must resolve every definition, and its
 * DAO must match the database's own DAO.
 */
package xp.print.printservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.koin.core.instance.InstanceFactory;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.printer.data.PrinterAttrDao;
import kotlin.jvm.JvmClassMappingKt;
import xp.print.printservice.model.AppDatabase;

/** The program starts: Robolectric creates App from the manifest and App starts Koin. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @After
    public void tearDown() {
        // Koin's context is global to the JVM, so it is stopped after each test to let the next
        // test's App start it again.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void appStartsAndEveryDefinitionResolves() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.companion.getAppContext());
        Koin koin = GlobalContext.INSTANCE.get();
        assertTrue(koin.getInstanceRegistry().getInstances().size() >= 2);
        for (InstanceFactory<?> factory : koin.getInstanceRegistry().getInstances().values()) {
            // Each definition is looked up by its primary type and qualifier, as a caller would
            // look it up. The definition's text is the failure message, so it names the definition
            // that resolved to null.
            assertNotNull(factory.getBeanDefinition().toString(), koin.get(factory.getBeanDefinition().getPrimaryType(),
                    factory.getBeanDefinition().getQualifier(), null));
        }
        AppDatabase db = koin.get(JvmClassMappingKt.getKotlinClass(AppDatabase.class), null, null);
        assertSame(db.printerDao(), koin.get(JvmClassMappingKt.getKotlinClass(PrinterAttrDao.class), null, null));
        assertEquals("printer_db", db.getOpenHelper().getDatabaseName());
        // Startup must leave an xLog directory under the app's external files.
        assertTrue(new File(app.getExternalFilesDir("xLog"), "").isDirectory());
    }
}
