// Stand-in for DLNA media renderers (devices) on loopback: answers M-SEARCH for each name, prints actions.
package renderer;

import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.*;

public class DlnaRenderer {

    public static void main(String[] names) throws IOException {
        start(names);
    }

    // returns the lines printed
    public static List<String> start(final String... names) throws IOException {
        final List<String> log = new CopyOnWriteArrayList<String>();
        final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange x) throws IOException {
                String[] p = x.getRequestURI().getPath().split("/");
                String n = names[Integer.parseInt(p[2])];
                String s = "<root><device><friendlyName>" + n + "</friendlyName><UDN>" + udn(n) + "</UDN><serviceList><service>"
                        + "<serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType><controlURL>/c/" + p[2]
                        + "</controlURL></service></serviceList></device></root>";
                if (p[1].equals("c")) {
                    s = n + ": " + x.getRequestHeaders().getFirst("SOAPACTION").replaceAll(".*#|\"", "");
                    Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(new String(x.getRequestBody().readAllBytes(), "UTF-8"));
                    while (m.find()) {
                        s += " " + m.group(1) + "=" + m.group(2).replace("&amp;", "&");
                    }
                    System.out.println(s);
                    log.add(s);
                    // Real renderers reply with a SOAP response envelope; here the body stays
                    // empty.
                    s = "";
                }
                x.sendResponseHeaders(200, 0);
                x.getResponseBody().write(s.getBytes("UTF-8"));
                x.close();
            }
        });
        http.start();
        String[] a = System.getProperty("dlna.ssdp.address", "127.0.0.1:1900").split(":");
        // Never joins the SSDP multicast group, unlike a real renderer, so searches must reach
        // this address directly.
        final DatagramSocket udp = new DatagramSocket(new InetSocketAddress(a[0], Integer.parseInt(a[1])));
        new Thread() {
            @Override
            public void run() {
                DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
                try {
                    while (true) {
                        udp.receive(p);
                        for (int i = 0; new String(p.getData()).startsWith("M-SEARCH") && i < names.length; i++) {
                            // Answers any M-SEARCH once per name whatever its ST, and omits the
                            // USN and CACHE-CONTROL headers UPnP requires.
                            byte[] r = ("HTTP/1.1 200 OK\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\nLOCATION: http://127.0.0.1:"
                                    + http.getAddress().getPort() + "/d/" + i + "\r\n\r\n").getBytes();
                            udp.send(new DatagramPacket(r, r.length, p.getSocketAddress()));
                        }
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        }.start();
        return log;
    }

    public static String udn(String name) {
        return "uuid:" + UUID.nameUUIDFromBytes(name.getBytes());
    }
}
