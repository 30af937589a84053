/*
 * Robolectric tests that build the real settings activity, take its fragment by view id, and read
 * the shared Prefs store to check three things. Opening the screen writes every preference default
 * with the types and values the printing code reads, and clicks and list choices are written back.
 * The keepLive switch only turns on, and starts or stops KeepLiveService, when notifications are
 * enabled; otherwise it opens the app's notification settings instead. The global Koin context is
 * stopped after each test so no test inherits another's.
 */
package xp.print.printservice.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import androidx.preference.ListPreference;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.printer.QueuedJob;
import util.Prefs;
import xp.print.printservice.R;
import xp.print.printservice.service.KeepLiveService;

/** The settings screen (SettingActivity + SettingsFragment) and what the printers read from it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        // GlobalContext is static and survives from one test to the next, so stopping it here lets
        // the next test start Koin afresh.
        GlobalContext.INSTANCE.stopKoin();
    }

    private static SettingActivity open() {
        // setup() takes the activity through create, start, resume and visible, so the fragment is
        // attached and its preferences exist before a test looks them up.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static SettingsFragment fragment(SettingActivity activity) {
        // A fragment of another type at this id fails the cast; a missing one gives null and fails
        // at the first findPreference.
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settingsFragment);
    }

    @Test
    public void screenStoresTheDefaultsAndChangesAsThePrintersReadThem() {
        SettingsFragment f = fragment(open());
        assertFalse(f.findPreference("connectManager").isVisible());
        // Opening the screen stores every default; the readers' types and defaults must agree with them.
        Prefs prefs = Prefs.INSTANCE;
        // Each read passes the opposite of the expected value as its default, so an assert only
        // passes when the key was really stored.
        assertTrue(prefs.getBoolean("autoCut", false));
        assertFalse(prefs.getBoolean("autoFeed", true));
        assertTrue(prefs.getBoolean("dithering", false));
        assertFalse(prefs.getBoolean("rotate180", true));
        assertFalse(prefs.getBoolean("keepLive", true));
        // Numeric settings are held as strings, so readers must use getString: disconnectDelay
        // holds "20", not the int 20.
        assertEquals("20", prefs.getString("disconnectDelay", ""));
        assertEquals("5", prefs.getString("print_density", ""));
        for (String key : new String[]{"print_alarm", "print_cashbox1", "print_cashbox2", "paper_saving"}) {
            // The key is the assert message, naming which of the four keys failed.
            assertEquals(key, "0", prefs.getString(key, ""));
        }

        ((SwitchPreferenceCompat) f.findPreference("autoCut")).performClick();
        // A click toggles the switch and persists it at once: autoCut goes from true to false.
        assertFalse(prefs.getBoolean("autoCut", true));
        ListPreference cashbox = f.findPreference("print_cashbox2");
        cashbox.setValue(cashbox.getEntryValues()[2].toString());
        ListPreference saving = f.findPreference("paper_saving");
        saving.setValue(saving.getEntryValues()[3].toString());
        // The stored value is the entry value's string, not its index: entry values at index 2 and
        // 3 are expected to be "2" and "3".
        assertEquals("2", prefs.getString("print_cashbox2", "0"));
        assertEquals("3", prefs.getString("paper_saving", "0"));
        // A job reads every numeric setting as it is stored.
        new QueuedJob(new byte[]{1});
    }

    @Test
    public void keepLiveStartsAndStopsTheServiceOnlyWithNotificationsOn() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity activity = open();
        SwitchPreferenceCompat keepLive = fragment(activity).findPreference("keepLive");

        // With notifications off, the click is refused: the switch stays unchecked, the
        // notification settings screen opens for this package, and no service starts.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        keepLive.performClick();
        assertFalse(keepLive.isChecked());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(app.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // getNextStartedService gives null when nothing was started since the last poll.
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        // Now the first click stores true and starts the service, and the second stores false and
        // stops it.
        keepLive.performClick();
        assertTrue(Prefs.INSTANCE.getBoolean("keepLive", false));
        assertEquals(KeepLiveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        keepLive.performClick();
        assertFalse(Prefs.INSTANCE.getBoolean("keepLive", true));
        assertEquals(KeepLiveService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
