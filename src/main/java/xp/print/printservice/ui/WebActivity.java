/*
 * Shows a web page in a WebView, with the URL and title taken from the launching intent's extras
 * and a close button that finishes the activity.
 */
package xp.print.printservice.ui;

import app.resources.ResId;
import app.resources.ResLayout;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public final class WebActivity extends AppCompatActivity {
    private static void onCloseClick(WebActivity webActivity, View view) {
        Intrinsics.checkNotNullParameter(webActivity, "this$0");
        webActivity.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResLayout.activityWeb);
        WebView webView = findViewById(ResId.idWebView);
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras and a non-null "url" string. If either is missing, these
        // checks throw and onCreate fails.
        Intrinsics.checkNotNull(extras);
        String url = extras.getString("url");
        Intrinsics.checkNotNull(url);
        View titleView = findViewById(ResId.idWebTitle);
        Intrinsics.checkNotNull(titleView);
        TextView title = (TextView) titleView;
        Bundle titleExtras = getIntent().getExtras();
        Intrinsics.checkNotNull(titleExtras);
        // The title is not checked, so an intent without a "title" extra shows an empty title.
        title.setText(titleExtras.getString("title"));
        webView.loadUrl(url);
        findViewById(ResId.idButtonClose).setOnClickListener(v -> onCloseClick(this, v));
    }
}
