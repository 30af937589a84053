package xp.print.printservice.ui;

import app.resources.ResId;
import app.resources.ResLayout;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a web page; the launching intent must carry a non-null "url" extra.
 */
public final class WebActivity extends AppCompatActivity {
    private static void onCloseClick(WebActivity webActivity, View view) {
        Intrinsics.checkNotNullParameter(webActivity, "this$0");
        webActivity.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResLayout.activityWeb);
        WebView w = (WebView) findViewById(ResId.idWebView);
        Bundle extras = getIntent().getExtras();
        Intrinsics.checkNotNull(extras);
        String string = extras.getString("url");
        Intrinsics.checkNotNull(string);
        View titleView = findViewById(ResId.idWebTitle);
        Intrinsics.checkNotNull(titleView);
        TextView y = (TextView) titleView;
        Bundle extras2 = getIntent().getExtras();
        Intrinsics.checkNotNull(extras2);
        // A missing "title" extra gives null, which leaves the title empty.
        y.setText(extras2.getString("title"));
        w.loadUrl(string);
        findViewById(ResId.idButtonClose).setOnClickListener(v -> onCloseClick(this, v));
    }
}
