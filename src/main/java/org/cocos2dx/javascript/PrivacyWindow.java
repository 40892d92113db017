/*
 * Full-screen dialog with a title, a close button and a WebView that shows a URL, an app asset,
 * raw HTML or text fetched in the background. onCreate builds the views, so the load methods need
 * the dialog created first. HudunSdk.openPrivacy does this by calling create() before loadPriv.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import galrarix.com.topon.app.R;

public class PrivacyWindow extends Dialog {

    private Context context;
    private WebView webView;
    private TextView titleLabel;

    public PrivacyWindow(Context context) {
        super(context);
        // The context must be an Activity; anything else throws ClassCastException here.
        setOwnerActivity((Activity) context);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal must come before setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);        //no title
        this.setCanceledOnTouchOutside(true);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffffff));

        this.setContentView(R.layout.privacy_web);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        titleLabel = findViewById(R.id.my_ad_title);
        webView = findViewById(R.id.my_ad_webview);// 此为匹配WebView
        findViewById(R.id.my_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Cached pages are used when present, even if stale, and the network otherwise; JavaScript
        // and DOM storage are enabled for loaded pages.
        WebSettings webSettings = webView.getSettings();
        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    public PrivacyWindow loadUrl(String title, String url) {

        titleLabel.setText(title);
        webView.loadUrl(url);

        return this;
    }

    public PrivacyWindow loadHtml(String title, String html) {

        titleLabel.setText(title);
        // Failures are printed and the WebView keeps its current content.
        try {
            // 中文防止编码问题
            webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return this;
    }

    public PrivacyWindow loadTemp(String title, String url) {

        ((Activity) context).runOnUiThread(() -> {
            titleLabel.setText(title);
        });

        // Sdk.loadText runs off the UI thread; the HTML is applied on the UI thread only when the
        // text is non-empty.
        new Thread(() -> {

            String text = Sdk.loadText(url);

            if (text != null && text.length() > 0) {
                ((Activity) context).runOnUiThread(() -> {
                    loadHtml(title, text);
                });
            }


        }).start();

        return this;
    }

    public void loadPriv(String title, String url) {

        titleLabel.setText(title);
        webView.loadUrl("file:///android_asset/" + url);

    }
}
