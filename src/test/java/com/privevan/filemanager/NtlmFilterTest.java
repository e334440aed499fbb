/*
 * Starts NtlmFilterExample's Jetty server once for the class with one account and checks that a
 * request without an Authorization header is stopped by the filter with an empty 401. The base URL
 * is built from the connector's bound port after start, so every test depends on startServer
 * having run first.
 */
package com.privevan.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** NtlmAuthFilter served by Jetty on 127.0.0.1, as NtlmFilterExample sets it up. */
public class NtlmFilterTest {

    private static Server server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets Jetty bind any free port, which is why the next line reads the real port
        // back from the connector.
        server = NtlmFilterExample.start(0, "TESTDOM\\alice:Secret1");
        base = "http://127.0.0.1:" + server.getConnectors()[0].getLocalPort();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void requestWithoutAuthorizationGets401() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/hello").openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        assertEquals(401, c.getResponseCode());
        assertEquals(0, c.getContentLength());
        // the servlet behind the filter was not reached
        assertNull(c.getHeaderField(NtlmFilterExample.USER_HEADER));
        c.disconnect();
    }
}
