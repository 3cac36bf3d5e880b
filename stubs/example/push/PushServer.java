// Stand-in for the push registration server behind https://push.example/services/push_set.php (it can't be had here).
// It runs on this machine, 127.0.0.1 port 443 (stubs/hosts, given as -Djdk.net.hosts.file, points push.example here),
// with the certificate of the JVM's default key store (javax.net.ssl.keyStore, made for push.example by the build),
// keeps the latest push token of each device with its platform, and answers with what it holds for that device.
package example.push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

public class PushServer {

    static HttpsServer server;
    static final Map<String, String> devices = new ConcurrentHashMap<String, String>();

    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (server == null) {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            server.createContext("/services/push_set.php", PushServer::pushSet);
            server.start();
        }
    }

    /** What the server holds for the device, or null. */
    public static String device(String deviceId) {
        return devices.get(deviceId);
    }

    static void pushSet(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        String deviceId = query.get("deviceid");
        devices.put(deviceId, "pushtoken=" + query.get("pushtoken") + "&platform=" + query.get("platform"));
        byte[] body = devices.get(deviceId).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

}
