package com.sonyericsson.app.costcontrol.util;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Useful HTTP utilities.
 */
public final class HTTPUtils {

    /**
     * HTTP Header Content-Length
     */
    public static final String HEADER_CONTENT_LENGTH = "Content-Length";

    /**
     * GAI user agent
     */
    private static String sUserAgent = null;

    static {
        // Starts non-null because setUserAgent synchronizes on this field, and locking on null
        // throws NullPointerException.
        sUserAgent = "";
    }

    /**
     * Private constructor to disallow instanciating.
     */
    private HTTPUtils() {
        // Not allowed.
    }

    /**
     * Registers the user agent.
     * @param userAgent The user agent to register
     */
    public static void setUserAgent(final String userAgent) {
        // The lock is taken on the current string object, and the assignment replaces that object,
        // so a later caller locks on a different instance.
        synchronized (sUserAgent) {
            sUserAgent = userAgent;
        }
    }

    /**
     * Executes a HTTP get to the given URL.
     * 
     * @param url target URL
     * @return the HTTP response
     * @throws URISyntaxException for bad URL syntax
     * @throws IOException if there's an IO error
     */
    public static HttpResponse executeGet(final URL url) throws URISyntaxException, IOException {
        // Create client and set our specific user-agent string
        final DefaultHttpClient httpClient = new DefaultHttpClient();

        // Adds a local request interceptor in order to modify the
        // request headers
        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
            // Runs on every request this client sends, just before the request is sent.
            public void process(final HttpRequest request, final HttpContext context)
                    throws HttpException, IOException {
                // Asks for the device language first, with English as a lower-weight fallback, for
                // example "de, en;q=0.7".
                request.addHeader("Accept-Language", Locale.getDefault()
                        .getLanguage() + ", en;q=0.7");
                // Reads the field at request time, so the latest value set through setUserAgent is
                // the one used.
                request.addHeader("User-Agent", sUserAgent);
            }
        }, 0);
        // toURI throws URISyntaxException when the URL is not a valid URI, before any network I/O
        // takes place.
        final HttpGet httpGet = new HttpGet(url.toURI());
        return httpClient.execute(httpGet);
    }

}
