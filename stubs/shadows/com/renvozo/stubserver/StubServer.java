// Stand-in for the app's servers, which can't be reached here (test infrastructure, see the class comment).
package com.renvozo.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Test stand-in for the app's servers (music, MV material, update/push, ads, feedback...). Serves
 * the files under stubs/server/data/&lt;Host header&gt;/&lt;path&gt; (the query is ignored, a
 * folder serves its index.html) and answers 404 for anything else. A POST body is appended to
 * target/stubserver/posted/&lt;host&gt;/&lt;path&gt; and kept in memory ({@link #getPosted});
 * the answer is the data file of that path, as for GET. The app's URLs stay as written: the run
 * points their host names at 127.0.0.1 with -Djdk.net.hosts.file=stubs/server/hosts.
 * Paths are relative to the working directory, the project root.
 * <p>
 * HTTPS uses a self-signed key that keytool makes at the first start in
 * target/stubserver/stubserver.p12, for every name in stubs/server/hosts.
 * <p>
 * Started alone with {@code java stubs/shadows/com/renvozo/stubserver/StubServer.java} it listens
 * on ports 80 and 443.
 */
public final class StubServer {

    private static final Path DATA = Paths.get("stubs/server/data");
    private static final Path HOSTS = Paths.get("stubs/server/hosts");
    private static final Path OUT = Paths.get("target/stubserver");
    private static final String STORE_PASS = "stubserver";

    /** Bodies posted so far, by "host/path". */
    private static final Map<String, List<String>> posted = new HashMap<String, List<String>>();

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;

    private StubServer() {
    }

    public static synchronized void start(int httpPort, int httpsPort) throws Exception {
        if (http != null) {
            return;
        }
        executor = Executors.newCachedThreadPool();
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.createContext("/", StubServer::handle);
        http.setExecutor(executor);

        https = HttpsServer.create(new InetSocketAddress(httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", StubServer::handle);
        https.setExecutor(executor);

        http.start();
        https.start();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            executor.shutdownNow();
            http = null;
            https = null;
        }
    }

    /** The bodies posted to host + path (e.g. "api.data.renvozo.com", "/suggest/submit"), oldest first. */
    public static List<String> getPosted(String host, String path) {
        synchronized (posted) {
            List<String> bodies = posted.get(host + path);
            return bodies == null ? new ArrayList<String>() : new ArrayList<String>(bodies);
        }
    }

    public static void main(String[] args) throws Exception {
        start(80, 443);
        System.out.println("StubServer: http on 80, https on 443, serving " + DATA.toAbsolutePath());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "";
            }
            host = host.replaceFirst(":\\d+$", "").toLowerCase();
            String path = exchange.getRequestURI().getPath();

            if ("POST".equals(exchange.getRequestMethod())) {
                byte[] body = exchange.getRequestBody().readAllBytes();
                store(host, path, new String(body, StandardCharsets.UTF_8));
            }

            Path file = DATA.resolve(host).resolve(path.substring(1)).normalize();
            if (Files.isDirectory(file)) {
                file = file.resolve("index.html");
            }
            if (!Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] content = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", contentType(file, content));
            exchange.sendResponseHeaders(200, content.length);
            OutputStream os = exchange.getResponseBody();
            os.write(content);
            os.close();
        } finally {
            exchange.close();
        }
    }

    private static void store(String host, String path, String body) throws IOException {
        synchronized (posted) {
            List<String> bodies = posted.get(host + path);
            if (bodies == null) {
                bodies = new ArrayList<String>();
                posted.put(host + path, bodies);
            }
            bodies.add(body);

            String name = path.endsWith("/") ? path + "index" : path;
            Path file = OUT.resolve("posted").resolve(host).resolve(name.substring(1)).normalize();
            Files.createDirectories(file.getParent());
            Files.write(file, (body + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    private static String contentType(Path file, byte[] content) {
        if (file.getFileName().toString().endsWith(".png")) {
            return "image/png";
        }
        // Data files without a telling extension (getarea_data.php, suggest/data...) are told by
        // their first character.
        String text = new String(content, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            return "application/json; charset=utf-8";
        }
        if (text.startsWith("<")) {
            return "text/html; charset=utf-8";
        }
        return "text/plain; charset=utf-8";
    }

    /** Loads the server key, having keytool make it first if target/stubserver has none. */
    private static SSLContext sslContext() throws Exception {
        Path store = OUT.resolve("stubserver.p12");
        if (!Files.isRegularFile(store)) {
            Files.createDirectories(OUT);
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            String[] names = new String(Files.readAllBytes(HOSTS), StandardCharsets.UTF_8).trim().split("\\s+");
            for (int i = 1; i < names.length; i++) {
                san.append(",dns:").append(names[i]);
            }
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stubserver",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stubserver",
                    "-ext", san.toString(), "-storetype", "PKCS12", "-keystore", store.toString(),
                    "-storepass", STORE_PASS, "-keypass", STORE_PASS)
                    .inheritIO().start();
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed to make " + store);
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = Files.newInputStream(store);
        try {
            keyStore.load(in, STORE_PASS.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, STORE_PASS.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
