// Stand-in for the department's geotag server (which can't be had here): the three calls that the
// app's http workers make, answered from the data file beside it. It serves HTTPS on 127.0.0.2:443,
// where stubs/hosts points geotag.example, with the key that pom.xml makes and has the test JVM
// trust, and keeps every geotag it is sent, with its pictures.
package geotag;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GeotagServer {

    /** One geotag as the app sent it. */
    public static class Geotag {
        public String obligationId, location, locationDescription;
        public List<byte[]> pictures = new ArrayList<byte[]>();
    }

    public final List<Geotag> geotags = new ArrayList<Geotag>();
    private final JSONObject data;
    private final HttpServer server;

    private GeotagServer(String dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = listen();
        HttpHandler handler = new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange, exchange.getRequestURI().getPath().endsWith("smartAPI.php")
                            ? smartApi(query(exchange.getRequestURI().getRawQuery()))
                            : saveData(exchange));
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        };
        server.createContext("/mis/geotag/smartAPI.php", handler);
        server.createContext("/mis/geotag/saveData.php", handler);
    }

    public static GeotagServer start() throws Exception {
        GeotagServer geotagServer = new GeotagServer("stubs/geotag/data.json");
        geotagServer.server.start();
        return geotagServer;
    }

    /** An HTTPS server on 127.0.0.2:443 whose key is the one in the JVM's trust store. */
    public static HttpsServer listen() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.2", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        return server;
    }

    public void stop() {
        server.stop(0);
    }

    private String smartApi(Map<String, String> query) throws Exception {
        JSONObject answer = new JSONObject();
        if (query.containsKey("imei")) {
            answer.put("provinces", data.getJSONArray("provinces"));
            answer.put("fundingresources", data.getJSONArray("fundingresources"));
        } else {
            JSONArray schemes = new JSONArray();
            JSONArray all = data.getJSONArray("schemes");
            for (int i = 0; i < all.length(); i++) {
                JSONObject scheme = all.getJSONObject(i);
                if (scheme.getString("province_id").equals(query.get("province_id"))
                        && scheme.getString("funding_id").equals(query.get("fundingsource_id"))) {
                    schemes.put(scheme);
                }
            }
            answer.put("schemes", schemes);
        }
        return answer.toString();
    }

    private synchronized String saveData(HttpExchange exchange) throws Exception {
        Map<String, byte[]> parts = multipart(exchange);
        JSONObject scheme = new JSONObject(new String(parts.get("json"), StandardCharsets.UTF_8))
                .getJSONArray("scheme").getJSONObject(0);
        Geotag geotag = new Geotag();
        geotag.obligationId = scheme.getString("obligation_id");
        geotag.location = scheme.getString("location");
        geotag.locationDescription = scheme.getString("location_description");
        JSONObject message = new JSONObject();
        if (!knownScheme(geotag.obligationId)) {
            message.put("error", "No scheme with id " + geotag.obligationId);
        } else {
            for (int i = 0; parts.containsKey("picture_" + i); i++) {
                geotag.pictures.add(parts.get("picture_" + i));
            }
            geotags.add(geotag);
            message.put("success", "Scheme " + geotag.obligationId + " geotagged with "
                    + geotag.pictures.size() + " picture(s)");
        }
        return new JSONObject().put("message", new JSONArray().put(message)).toString();
    }

    private boolean knownScheme(String schemeId) throws Exception {
        JSONArray all = data.getJSONArray("schemes");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("scheme_id").equals(schemeId)) {
                return true;
            }
        }
        return false;
    }

    /** The form's parts by name, each part's body as its bytes. */
    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0];
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        for (String part : body.split(boundary)) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headersEnd < 0 || nameStart < 0 || nameStart > headersEnd) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String value = part.substring(headersEnd + 4, part.length() - 2);
            parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            query.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                    equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return query;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
