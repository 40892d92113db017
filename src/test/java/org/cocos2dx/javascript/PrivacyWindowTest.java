/*
 * Checks PrivacyWindow's three ways to fill its title and WebView. loadUrl and loadHtml show their
 * page at once, while loadTemp fetches text from a local HTTP server and the page changes only
 * after the main looper runs. The server serves a UTF-8 page at /terms and a bodiless 404 at
 * /missing.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import galrarix.com.topon.app.R;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PrivacyWindowTest {
    private PrivacyWindow window;
    private HttpServer server;
    private final CountDownLatch missingServed = new CountDownLatch(1);

    @Before
    public void start() throws Exception {
        window = new PrivacyWindow(Robolectric.setupActivity(AppActivity.class));
        window.show();
        // Port 0 lets the system pick a free port, and url() reads back the one it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/terms", exchange -> {
            byte[] body = "<p>条款</p>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            // The latch counts down after the response is closed, so the failure test waits for
            // the request itself rather than a guessed time.
            missingServed.countDown();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private String title() {
        return ((TextView) window.findViewById(R.id.my_ad_title)).getText().toString();
    }

    private ShadowWebView web() {
        return shadowOf((WebView) window.findViewById(R.id.my_ad_webview));
    }

    @Test
    public void loadUrlAndLoadHtmlShowTheirPage() {
        // Robolectric's WebView records the URL without fetching it, so this .invalid address is
        // never contacted.
        window.loadUrl("Terms", "https://example.invalid/terms");
        assertEquals("Terms", title());
        assertEquals("https://example.invalid/terms", web().getLastLoadedUrl());

        window.loadHtml("Html", "<p>中文</p>");
        assertEquals("Html", title());
        assertEquals("<p>中文</p>", web().getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void loadTempShowsTheFetchedTextAsHtml() throws Exception {
        window.loadTemp("Terms", url("/terms"));
        // Polls up to 250 times at 20 ms, about 5 s in all, idling the main looper each time so
        // that a posted result gets run.
        for (int i = 0; i < 250 && web().getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Terms", title());
        assertEquals("<p>条款</p>", web().getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void loadTempThatFailsLeavesThePageAsItWas() throws Exception {
        window.loadHtml("Before", "<p>before</p>");
        window.loadTemp("Terms", url("/missing"));
        missingServed.await(5, TimeUnit.SECONDS);
        // The latch fires when the server closes the exchange, before the client side has finished
        // failing; the sleep and idle let any result reach the window before the checks.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The title changes even though the fetch failed, while the HTML loaded before stays.
        assertEquals("Terms", title());
        assertEquals("<p>before</p>", web().getLastLoadDataWithBaseURL().data);
    }
}
