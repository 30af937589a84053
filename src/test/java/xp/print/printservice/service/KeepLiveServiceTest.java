/*
 * Starts the keep-alive service through Robolectric's service lifecycle and checks its foreground
 * notification and when it stops itself. The service's timer runs on a TestScheduler that stands
 * in for RxJava's computation scheduler, so the tests move virtual time instead of waiting. The
 * scheduler hook must be set before the service is created, and it is reset after each test
 * together with the Koin context.
 */
package xp.print.printservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/** The keep-alive foreground service started while a printer's state is tracked. */
@RunWith(RobolectricTestRunner.class)
public class KeepLiveServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScheduler clock = new TestScheduler();

    @After
    public void tearDown() {
        // Resetting the plugins puts the real computation scheduler back, so later tests never run
        // on this test's virtual clock.
        RxJavaPlugins.reset();
        GlobalContext.INSTANCE.stopKoin();
    }

    private ShadowService start() {
        // This is set before the service is built because a timer started in create or
        // startCommand looks up the computation scheduler at that moment. Set any later, the timer
        // would run in real time and advanceTimeBy would not reach it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        KeepLiveService service = Robolectric.buildService(KeepLiveService.class, new Intent(app, KeepLiveService.class))
                .create().startCommand(0, 1).get();
        return shadowOf(service);
    }

    @Test
    public void showsTheNotificationAndStopsAfterTwentySecondsAndOnTap() throws Exception {
        ShadowService service = start();
        Notification notification = service.getLastForegroundNotification();
        assertEquals("PRINTER_CHANNEL_ID", notification.getChannelId());
        assertEquals(101, service.getLastForegroundNotificationId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The stop happens at exactly 20 virtual seconds: at 19 the service still runs, and one
        // more second stops it and takes it out of the foreground.
        clock.advanceTimeBy(19, TimeUnit.SECONDS);
        assertFalse(service.isStoppedBySelf());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(service.isStoppedBySelf());
        assertTrue(service.isForegroundStopped());

        // a tap on the notification reaches its receiver, which stops the service
        assertNull(shadowOf(app).getNextStoppedService());
        notification.contentIntent.send();
        // send() only queues the intent, and idling the main looper delivers it so that the
        // stopService call gets recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(KeepLiveService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void keepLivePreferenceKeepsItRunning() {
        // commit() writes the value synchronously, so the service sees it when it is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keepLive", true).commit();
        ShadowService service = start();
        // 60 seconds is three times the stop delay, so a timer that still ran would have fired by
        // now.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertFalse(service.isStoppedBySelf());
        assertFalse(service.isForegroundStopped());
    }
}
