package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server (its hosts are example names that lead nowhere here): a plain JDK HTTP
 * server on a free loopback port. Each part of the app registers the paths its jobs call in a class of
 * its own (stubserver.FrameHandlers, stubserver.MarketHandlers, ...), computing answers from the request
 * and from the small data files under stubs/stubserver/data, with state in memory. The addresses on the
 * example hosts (https://m.stock.example/help, http://img.example/n1.png, ...) in its answers point at
 * itself: its base URL with the host's name as the first path segment (ownAddresses), where it serves a
 * plain page, a placeholder picture or the notice PDF (exampleHostFile).
 */
public class StubServer {

    /** One part's handlers: registers its paths on the server. */
    public interface Part {
        void register(StubServer server);
    }

    /** Answers one request: the body to send back (JSON as a rule). */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    /** A request as a handler sees it: path, query and form parameters, body, headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        public final Map<String, String> headers;

        Request(String method, String path, Map<String, String> params, String body, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            this.headers = headers;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    private static final String[] PARTS = {"Frame", "Core", "WebAccount", "Market", "Shell", "Trade", "Community", "Personal"};

    private static StubServer running;

    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    /** State that handlers keep between requests (per part, by key). */
    public final Map<String, Object> state = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        for (String part : PARTS) {
            try {
                ((Part) Class.forName("stubserver." + part + "Handlers").newInstance()).register(this);
            } catch (ClassNotFoundException e) {
                // that part has no handlers yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        server.start();
    }

    /** Starts the server once (on a free loopback port) and returns it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** The base URL the app's setting points at, such as http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Registers a handler for a path (its last segments are enough: "/news/list" also answers "/api/news/list"). */
    public void on(String path, Handler handler) {
        handlers.put(path.startsWith("/") ? path : "/" + path, handler);
    }

    /** The handler registered for a path, so that a later part can hand on what it does not answer itself. */
    public Handler handler(String path) {
        return handlers.get(path.startsWith("/") ? path : "/" + path);
    }

    private Handler find(String path) {
        for (String p = path; !p.isEmpty(); ) {
            Handler h = handlers.get(p);
            if (h != null) return h;
            int i = p.indexOf('/', 1);
            p = i < 0 ? "" : p.substring(i);
        }
        return null;
    }

    /** An address on an example host, plain or URL-encoded, in a JSON string or not: scheme, ':' and '/' as written, the host. */
    private static final java.util.regex.Pattern EXAMPLE_HOST = java.util.regex.Pattern.compile(
            "https?(:|%3A)((?:\\\\)*/|%2F)\\2([\\w-]+(?:\\.[\\w-]+)*\\.example)(?![\\w.-])");

    /** The answer with each example host's address written as an address on this server (BASE/HOST/...). */
    private String ownAddresses(String answer) {
        java.util.regex.Matcher m = EXAMPLE_HOST.matcher(answer);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String address = baseUrl().replace(":", m.group(1)).replace("/", m.group(2)) + m.group(3);
            m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(address));
        }
        return m.appendTail(out).toString();
    }

    /** What an example host's path holds here: a placeholder picture, the notice PDF or a plain page named after it. */
    private static byte[] exampleHostFile(String path, HttpExchange ex) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.matches("(?i).*\\.(png|jpe?g|gif)")) {
            java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = picture.getGraphics();
            g.setColor(new java.awt.Color(0xDDDDDD));
            g.fillRect(0, 0, 160, 90);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(picture, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            return png.toByteArray();
        }
        boolean pdf = name.toLowerCase().endsWith(".pdf");
        ex.getResponseHeaders().set("Content-Type", pdf ? "application/pdf" : "text/html; charset=utf-8");
        return (pdf ? data("core-notice.pdf") : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                + "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.matches("/[\\w.-]+\\.example(/.*)?")) {
            byte[] file = exampleHostFile(path, ex);
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        String body = read(ex.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body, params);
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        Handler h = find(path);
        int code = 200;
        String answer;
        if (h == null) {
            code = 404;
            answer = "{\"code\":\"404\",\"msg\":\"no such path: " + path + "\"}";
        } else {
            try {
                answer = h.handle(new Request(ex.getRequestMethod(), path, params, body, headers));
            } catch (Exception e) {
                code = 500;
                answer = "{\"code\":\"500\",\"msg\":\"" + e + "\"}";
            }
        }
        // files (download/NAME) go as they are, answers with the example hosts' addresses on this server
        byte[] out = (path.contains("/download/") ? answer : ownAddresses(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (answer.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Reads a data file shipped under stubs/stubserver/data (on the class path as stubserver/data/NAME). */
    public static String data(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("data/" + name)) {
            if (in == null) throw new IllegalArgumentException("no data file " + name);
            return read(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
