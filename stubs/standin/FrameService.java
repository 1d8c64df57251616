/*
 * Stand-in for the wallpaper SOAP service and the frames host, written for this project.
 * Reached as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), it answers the
 * two .asmx SOAP endpoints and GET /psm/frames/<name>/<file> from a data directory laid out as
 * <category>/<frame name>/{thumb.png,frame.png,dimen.txt}.
 *
 * Run: java stubs/standin/FrameService.java [port] [data dir]   (defaults 8089, stubs/service-data)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FrameService {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/service-data");
        HttpServer server = start(port, dataDir);
        System.out.println("FrameService on 127.0.0.1:" + server.getAddress().getPort()
                + " serving " + dataDir.getAbsolutePath());
    }

    /** Starts the service on 127.0.0.1:port (0 = a free port); stop it with server.stop(0). */
    public static HttpServer start(int port, final File dataDir) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Proxied requests arrive in absolute form; HttpServer routes them by the URI's path.
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    String path = ex.getRequestURI().getPath();
                    if (path.endsWith(".asmx") && "POST".equals(ex.getRequestMethod())) {
                        soap(ex, dataDir);
                    } else if (path.startsWith("/psm/frames/")) {
                        frameFile(ex, dataDir, path.substring("/psm/frames/".length()));
                    } else {
                        send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
                    }
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
        return server;
    }

    private static void soap(HttpExchange ex, File dataDir) throws IOException {
        String method = "?";
        String ns = "";
        List<String> result = new ArrayList<String>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(ex.getRequestBody())
                    .getDocumentElement();
            Element body = child(envelope, "Body");
            Element call = child(body, null);
            method = call.getLocalName();
            ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
            if (method.equals("get_url_as_asked")) {
                Element category = child(call, "category");
                for (String c : list(dataDir)) {
                    if (category == null || category.getTextContent().equals(c)) {
                        result.addAll(list(new File(dataDir, c)));
                    }
                }
            } else if (method.equals("get_category_by_appname")) {
                result.addAll(list(dataDir));
            } else {
                fault(ex, "Unknown method " + method);
                return;
            }
        } catch (Exception e) {
            fault(ex, "Bad request: " + e);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(method).append("Response xmlns=\"").append(escape(ns)).append("\"><")
                .append(method).append("Result>");
        for (String s : result) {
            sb.append("<string>").append(escape(s)).append("</string>");
        }
        sb.append("</").append(method).append("Result></").append(method).append("Response>");
        send(ex, 200, "text/xml; charset=utf-8", envelope(sb.toString()));
    }

    private static void fault(HttpExchange ex, String message) throws IOException {
        send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client"
                + "</faultcode><faultstring>" + escape(message) + "</faultstring></soap:Fault>"));
    }

    private static byte[] envelope(String body) throws IOException {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
                + "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
    }

    /** Serves <name>/<file> from the frame folder of that name in any category. */
    private static void frameFile(HttpExchange ex, File dataDir, String rest) throws IOException {
        String[] parts = rest.split("/");
        if (parts.length == 2) {
            for (String c : list(dataDir)) {
                if (list(new File(dataDir, c)).contains(parts[0])) {
                    File f = new File(new File(new File(dataDir, c), parts[0]), parts[1]);
                    if (f.isFile()) {
                        String type = f.getName().endsWith(".png") ? "image/png" : "text/plain";
                        send(ex, 200, type, Files.readAllBytes(f.toPath()));
                        return;
                    }
                }
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    /** Sorted names of the sub-folders of dir. */
    private static List<String> list(File dir) {
        List<String> names = new ArrayList<String>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    names.add(f.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    /** The first child element with that local name, or the first child element if name is null. */
    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
