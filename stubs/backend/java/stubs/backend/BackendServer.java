// Stand-in for the app's backend (see stubs/README.md): a JDK HttpsServer on 127.0.0.1:443 that
// answers the app's placeholder hosts (stubs/hosts) under /v1/..., plus images under /image/ and
// /leme/image/. The work and the state are in Backend, seeded from stubs/backend/data.json.
//
// The certificate (stubs/stub-server.p12, password changeit) was made, from stubs/, with:
//   keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=api.videohub.example" \
//     -ext "SAN=dns:api.videohub.example,dns:api.streamhub.example,dns:api.video-platform.example,dns:api.provider.example,dns:api.appservice.example,dns:api.mediahost.example,dns:api.voucher-service.example,dns:api.media.example,dns:api.videoapp.example,dns:api.video-share.example,dns:api.content-service.example,dns:api.content-host.example,dns:api.contentapp.example,dns:api.news-app.example,dns:api.limelightmedia.org,dns:localhost,ip:127.0.0.1" \
//     -storetype PKCS12 -keystore stub-server.p12 -storepass changeit -keypass changeit
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static BackendServer running;

    /**
     * The server and the handler it serves with are kept JVM-wide, in the system properties: each
     * Robolectric sandbox loads this class anew, and the latest one started answers.
     */
    private static final String SERVER = "stubs.backend.server", HANDLER = "stubs.backend.handler";

    private Backend backend = new Backend(load());

    private static void serve() throws Exception {
        Properties jvm = System.getProperties();
        if (jvm.get(SERVER) != null) {
            return;
        }
        // binds where the hosts file of the run points the app's host names (127.0.0.1 by default)
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.videohub.example"), 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(tls(new File(dir(), "stub-server.p12"))));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", ex -> ((HttpHandler) System.getProperties().get(HANDLER)).handle(ex));
        server.start();
        jvm.put(SERVER, server);
    }

    /**
     * Starts the stand-in once per JVM and returns the running instance, which answers from now on
     * (a sandbox of another test class may have answered meanwhile).
     */
    public static synchronized BackendServer start() {
        if (running == null) {
            running = new BackendServer();
        }
        System.getProperties().put(HANDLER, (HttpHandler) running::handle);
        synchronized (System.getProperties()) {
            try {
                serve();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start on port 443", e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        Object server = System.getProperties().remove(SERVER);
        if (server != null) {
            ((HttpsServer) server).stop(0);
        }
        running = null;
    }

    /** Throws away everything stored since the start and reloads data.json. */
    public static synchronized void reset() {
        start().backend = new Backend(load());
    }

    /** Acts as Paytm: marks the order paid (credits the wallet or issues vouchers); false if it was not pending. */
    public static synchronized boolean markPaid(String orderId) {
        return start().backend.markPaid(orderId);
    }

    /**
     * A copy of the whole state: the data.json tables (users with Credit, Purchases, Password and
     * Subscription; contents; videos; comments; likes; follows; vouchers; devices) and what the app
     * added: orders, links, uploads and otps (email to OTP).
     */
    public static synchronized JsonObject state() {
        return start().backend.db.deepCopy();
    }

    /** One user from state() by email, or null. */
    public static synchronized JsonObject user(String email) {
        return start().backend.all("users").filter(u -> Backend.s(u, "Email").equalsIgnoreCase(email))
                .map(JsonObject::deepCopy).findFirst().orElse(null);
    }

    /** The bytes of an uploaded file (avatar "<UserId>.jpg", video "<Id>.mp4", sound "<Id>-sound"), or null. */
    public static synchronized byte[] upload(String name) {
        return start().backend.files.get(name);
    }

    private static String dir() {
        return System.getProperty("stubs.dir", "stubs");
    }

    private static JsonObject load() {
        try (Reader in = new InputStreamReader(new FileInputStream(new File(dir(), "backend/data.json")), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric puts Conscrypt first among the security providers, and the JDK's own TLS classes
     * break for the whole JVM if they first initialise under it: take it out while the SunJSSE
     * context and a first engine are made, then put it back at its place. Handshakes still pick
     * key-pair generators by provider order, and Conscrypt's XDH one fails under SunJSSE, so the
     * JDK's TLS (this server; the app's TLS is Conscrypt's) keeps to the NIST curves.
     */
    private static SSLContext tls(File p12) throws Exception {
        if (System.getProperty("jdk.tls.namedGroups") == null)
            System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1,secp521r1,ffdhe2048");
        Provider[] providers = Security.getProviders();
        int at = -1;
        for (int i = 0; i < providers.length; i++) if (providers[i].getName().startsWith("Conscrypt")) at = i;
        if (at >= 0) Security.removeProvider(providers[at].getName());
        try (InputStream in = new FileInputStream(p12)) {
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, password);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            ctx.createSSLEngine();
            return ctx;
        } finally {
            if (at >= 0) Security.insertProviderAt(providers[at], at + 1);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith("/image/") || path.startsWith("/leme/image/")) {
                image(ex, path.substring(path.lastIndexOf('/') + 1));
                return;
            }
            if (!path.startsWith("/v1/")) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            Backend.Req r = request(ex, body);
            Object out;
            int code = 200;
            synchronized (BackendServer.class) {
                try {
                    out = backend.api(path.substring(4), r);
                } catch (Backend.Fail f) {
                    code = f.http;
                    JsonObject e = Backend.obj("Message", f.title, "Description", f.getMessage());
                    e.addProperty("Status", f.http);
                    e.addProperty("Code", f.code);
                    out = e;
                }
            }
            send(ex, code, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            System.err.println("backend stand-in: " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "application/json; charset=utf-8",
                    "{\"Status\":500,\"Code\":0,\"Message\":\"Server error\",\"Description\":\"\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Query, then the body: JSON, multipart/form-data or url-encoded form fields. */
    private static Backend.Req request(HttpExchange ex, byte[] body) {
        Backend.Req r = new Backend.Req();
        form(r, ex.getRequestURI().getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/form-data")) multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        else if (text.startsWith("{")) r.body = JsonParser.parseString(text).getAsJsonObject();
        else form(r, text);
        return r;
    }

    private static void form(Backend.Req r, String s) {
        if (s == null || s.isEmpty()) return;
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) r.p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Splits the body at the boundary; ISO-8859-1 keeps every byte of a file part as one char. */
    private static void multipart(Backend.Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) r.files.put(name.group(1), bytes);
            else r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** An uploaded file by that name, else a small solid PNG whose colour comes from the name. */
    private void image(HttpExchange ex, String name) throws IOException {
        byte[] uploaded;
        synchronized (BackendServer.class) {
            uploaded = backend.files.get(name);
        }
        if (name.isEmpty()) send(ex, 404, "text/plain", new byte[0]);
        else if (uploaded != null) send(ex, 200, "image/jpeg", uploaded);
        else send(ex, 200, "image/png", png(name.hashCode() & 0xffffff));
    }

    private static byte[] png(int rgb) throws IOException {
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) raw.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
