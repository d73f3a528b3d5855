/*
 * Checks that HTTPUtils.executeGet sends an Accept-Language header built from the default locale
 * and the user agent set beforehand, and hands back the server's status and body. A local
 * HttpServer records both request headers in atomic references on its own handler thread, and the
 * test compares them only after the call has returned.
 */
package com.sonyericsson.app.costcontrol.util;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

public class HTTPUtilsTest {

    @Test
    public void getSendsLanguageAndUserAgentAndHandsBackTheResponse() throws Exception {
        AtomicReference<String> language = new AtomicReference<String>();
        AtomicReference<String> agent = new AtomicReference<String>();
        // Port 0 lets the system pick a free port on loopback; the URL below reads the chosen port
        // back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update", exchange -> {
            language.set(exchange.getRequestHeaders().getFirst("Accept-Language"));
            agent.set(exchange.getRequestHeaders().getFirst("User-Agent"));
            byte[] body = "version 2".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The user agent is set on the class before the request, since the header checked
            // below comes from it.
            HTTPUtils.setUserAgent("SonyEricssonE10i");
            HttpResponse response = HTTPUtils.executeGet(new URL("http://127.0.0.1:"
                    + server.getAddress().getPort() + "/update"));
            assertEquals(200, response.getStatusLine().getStatusCode());
            assertEquals("version 2", EntityUtils.toString(response.getEntity()));
            // With a default language of "de", the expected header is "de, en;q=0.7".
            assertEquals(Locale.getDefault().getLanguage() + ", en;q=0.7", language.get());
            assertEquals("SonyEricssonE10i", agent.get());
        } finally {
            // Stopping in finally frees the port even when an assertion fails; 0 means no wait for
            // open exchanges.
            server.stop(0);
        }
    }
}
