/*
 * Starts the web screen with a url and a title extra, then checks what it shows and that its close
 * button finishes it.
 */
package xp.print.printservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xp.print.printservice.R;

/** The web screen, started by its intent: the "url" extra in the WebView, the "title" extra above it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @After
    public void tearDown() {
        // The next test's application starts Koin again, which needs the global context to be
        // stopped first.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void showsUrlAndTitleAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "file:///android_asset/help.html").putExtra("title", "Help");
        // setup() runs create, start and resume, so the WebView has already been given its URL
        // when it is read.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/help.html",
                shadowOf((WebView) activity.findViewById(R.id.idWebView)).getLastLoadedUrl());
        assertEquals("Help", ((TextView) activity.findViewById(R.id.idWebTitle)).getText().toString());
        // A click is handled synchronously, so isFinishing is already true on the next line.
        activity.findViewById(R.id.idButtonClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
