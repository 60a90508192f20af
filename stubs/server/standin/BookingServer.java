package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the taxi company's booking server (booking-api.example/TaxiProApi.svc/...) and the map proxies the app
 * calls on geo-api.example, api.example and routes.example: one JDK HttpsServer on 127.0.0.1:443. The app's unchanged
 * URLs reach it through the JVM settings of the pom's standin.args (a hosts file and a trust store); its key is
 * server.p12 in -Dstandin.dir, made by stubs/make-standin-tls.sh. {@link Service} answers every call from its state
 * and the data file standin-data.json.
 * Alone: {@code java ... standin.BookingServer} serves until killed; tests and the app's start call start() and stop().
 */
public final class BookingServer {
    static final char[] PASSWORD = "changeit".toCharArray();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpsServer mServer;
    private final Service mService = new Service();

    private BookingServer(HttpsServer server) {
        mServer = server;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("standin: booking server on https://127.0.0.1:443 (Ctrl-C to stop)");
        Thread.currentThread().join();
    }

    /** Binds 127.0.0.1:443 with the key in -Dstandin.dir and starts serving. */
    public static BookingServer start() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(System.getProperty("standin.dir", "target/standin"), "server.p12"))) {
            keys.load(in, PASSWORD);
        }
        // The JDK's own TLS, named: inside Robolectric Conscrypt may be the first provider.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        initJdkTlsWithoutConscrypt(tls);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        BookingServer standIn = new BookingServer(server);
        server.createContext("/", standIn::handle);
        server.start();
        return standIn;
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * SunJSSE fills its table of TLS named groups once per JVM, from the first provider's EC parameters; Conscrypt
     * (Robolectric's first provider) fails on the binary curves and would leave SunJSSE broken for the JVM. So the
     * first engine is made with Conscrypt out of the provider list for a moment.
     */
    private static void initJdkTlsWithoutConscrypt(SSLContext tls) {
        synchronized (Security.class) {
            Provider[] providers = Security.getProviders();
            int position = 0;
            for (int i = 0; i < providers.length; i++) if ("Conscrypt".equals(providers[i].getName())) position = i + 1;
            Provider conscrypt = position == 0 ? null : providers[position - 1];
            if (conscrypt != null) Security.removeProvider("Conscrypt");
            try {
                tls.createSSLEngine();
            } finally {
                if (conscrypt != null) Security.insertProviderAt(conscrypt, position);
            }
        }
    }

    /** One call as received: the operation name, the path segments after it, the query and the JSON or form body. */
    static final class Req {
        final String name;
        String result;   // the root key of the answer: <result>Result
        final List<String> rest;
        final Map<String, String> query;
        final JsonObject body;

        Req(String name, List<String> rest, Map<String, String> query, JsonObject body) {
            this.name = this.result = name;
            this.rest = rest;
            this.query = query;
            this.body = body;
        }

        /** A value from the body, or else from the query string. */
        JsonElement get(String key) {
            JsonElement e = body.get(key);
            return e != null && !e.isJsonNull() ? e : query.containsKey(key) ? new JsonPrimitive(query.get(key)) : null;
        }

        String str(String key) {
            JsonElement e = get(key);
            return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String str(String key, String fallback) {
            String s = str(key);
            return s == null ? fallback : s;
        }

        double num(String key, double fallback) {
            try {
                return Double.parseDouble(str(key).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        int integer(String key, int fallback) {
            return (int) num(key, fallback);
        }

        boolean bool(String key) {
            return "true".equalsIgnoreCase(str(key));
        }

        /** A Parcelable the app sent: a JSON object (or a JSON object in a string). */
        JsonObject obj(String key) {
            try {
                JsonElement e = get(key);
                e = e != null && e.isJsonPrimitive() ? new JsonParser().parse(e.getAsString()) : e;
                return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException notJson) {
                return null;
            }
        }
    }

    /** A reply that is not JSON: a page, a redirect or an image. */
    static final class Raw {
        static final Raw NOT_FOUND = new Raw(404, "text/plain", null, new byte[0]);
        final int status;
        final String type, location;
        final byte[] bytes;

        Raw(int status, String type, String location, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.location = location;
            this.bytes = bytes;
        }

        static Raw html(String body) {
            return new Raw(200, "text/html; charset=utf-8", null,
                    ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }

        static Raw redirect(String location) {
            return new Raw(302, "text/plain", location, new byte[0]);
        }

        static Raw png(byte[] image) {
            return new Raw(200, "image/png", null, image);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            List<String> call = new ArrayList<String>();   // the path after TaxiProApi.svc: name, then the rest
            for (String s : exchange.getRequestURI().getRawPath().split("/")) {
                if (s.equals("TaxiProApi.svc")) call.clear();
                else if (!s.isEmpty()) call.add(URLDecoder.decode(s, "UTF-8"));
            }
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = exchange.getRequestBody().read(buf)) != -1; ) in.write(buf, 0, n);
            String text = new String(in.toByteArray(), StandardCharsets.UTF_8);
            JsonObject body = new JsonObject();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                for (Map.Entry<String, String> e : form(text).entrySet()) body.addProperty(e.getKey(), e.getValue());
            } else if (text.trim().startsWith("{")) {
                body = new JsonParser().parse(text).getAsJsonObject();
            }
            Object answer;
            synchronized (mService) {
                answer = mService.call(new Req(call.isEmpty() ? "" : call.get(0), call.subList(Math.min(1, call.size()), call.size()),
                        form(exchange.getRequestURI().getRawQuery()), body));
            }
            Raw raw = answer == null ? Raw.NOT_FOUND : answer instanceof Raw ? (Raw) answer
                    : new Raw(200, "application/json; charset=utf-8", null, GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
            reply(exchange, raw);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, new Raw(500, "text/plain", null, String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, Raw raw) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        if (raw.location != null) exchange.getResponseHeaders().set("Location", raw.location);
        exchange.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    static Map<String, String> form(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
