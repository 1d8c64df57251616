/*
 * Drives URLsearch against local HTTP servers by pointing the JVM's HTTP proxy properties at them.
 * The first test expects folder names built from the data directory for all three calls. The
 * second expects each call to return an empty array, first when a SOAP Fault answers and then when
 * nothing answers.
 */
package com.example.mainapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class URLsearchTest {

    /**
     * These JVM proxy properties send plain-HTTP requests made through the JDK's URL connections
     * to the local server, whatever host URLsearch names.
     */
    private static void proxy(HttpServer server) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    /**
     * Clears the proxy after each test so a later test does not reach a stopped port.
     */
    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void eachCallReturnsTheNamesTheServiceSends() throws Exception {
        // Three folders under two categories: the no-argument call should list all three leaf
        // names, "frames" should list only its two, and the subcategory call should list the two
        // top folders.
        File data = new File(RuntimeEnvironment.getApplication().getCacheDir(), "service");
        for (String dir : new String[]{"frames/heart", "frames/ribbon", "stickers/star"}) {
            new File(data, dir).mkdirs();
        }
        // Port 0 lets the OS pick a free port, which proxy reads back from the server address.
        HttpServer service = standin.FrameService.start(0, data);
        try {
            proxy(service);
            URLsearch search = new URLsearch();
            assertArrayEquals(new String[]{"heart", "ribbon", "star"}, search.get_url_as_asked());
            assertArrayEquals(new String[]{"heart", "ribbon"}, search.get_url_as_asked("frames", "app"));
            assertArrayEquals(new String[]{"frames", "stickers"}, search.get_subcategory_namelist());
        } finally {
            service.stop(0);
        }
    }

    @Test
    public void eachCallGivesAnEmptyArrayOnAFaultOrWhenNothingAnswers() throws Exception {
        HttpServer faulty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        faulty.createContext("/", ex -> {
            byte[] fault = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode>"
                    + "<faultstring>down</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes("UTF-8");
            ex.sendResponseHeaders(500, fault.length);
            ex.getResponseBody().write(fault);
            ex.close();
        });
        faulty.start();
        proxy(faulty);
        URLsearch search = new URLsearch();
        // Round 0 gets the 500 SOAP Fault. stop(0) then closes the server, so in round 1 the proxy
        // port refuses connections.
        for (int round = 0; round < 2; round++) { // a SOAP fault, then a closed port
            assertEquals(0, search.get_url_as_asked().length);
            assertEquals(0, search.get_url_as_asked("frames", "app").length);
            assertEquals(0, search.get_subcategory_namelist().length);
            faulty.stop(0);
        }
    }
}
