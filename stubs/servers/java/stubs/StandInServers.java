/*
 * Stand-in for the outside servers that the code calls: a small HTTP/1.1 server on 127.0.0.1:80
 * (stubs/hosts points the hosts here) that hands each request to the stand-in named by its Host
 * header. It writes reply header names exactly as given, as the backend SDK matches them by case.
 * It runs in-process, started by the tests and the start; start() gives every stand-in fresh state.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class StandInServers {
    /** The JVM keeps one socket across Robolectric's sandboxes; each start() puts its own dispatcher in. */
    private static final String DISPATCH_KEY = "stubs.StandInServers.dispatch";
    private static final Map<String, Handler> HOSTS = new HashMap<>();

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public String method;
        public String path;
        public String host;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public byte[] body = new byte[0];

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** A request header, URL-decoded as the backend SDK encodes them. */
        public String header(String name) {
            String value = headers.get(name);
            return value == null ? null : decode(value);
        }
    }

    public static final class Response {
        final int status;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.body = body;
            headers.put("Content-Type", contentType);
        }

        public static Response json(Object json) {
            return new Response(200, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Response status(int status) {
            return new Response(status, "text/plain", new byte[0]);
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private StandInServers() {
    }

    /** Starts the server once per JVM, with fresh stand-ins for every host. */
    @SuppressWarnings("unchecked")
    public static synchronized void start() throws Exception {
        HOSTS.clear();
        BackendStandIn backend = new BackendStandIn();
        HOSTS.put(BackendStandIn.HOST, backend);
        HOSTS.put(BackendStandIn.HOST_DEBUG, backend);
        HOSTS.put(PortalStandIn.HOST, new PortalStandIn());
        HOSTS.put(PushStandIn.HOST, new PushStandIn());
        ContentStandIn content = new ContentStandIn();
        for (String host : ContentStandIn.HOSTS) {
            HOSTS.put(host, content);
        }
        Consumer<Socket> dispatch = StandInServers::serve;
        if (System.getProperties().put(DISPATCH_KEY, dispatch) == null) {
            ServerSocket server = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            });
            pool.execute(() -> {
                while (true) {
                    try {
                        Socket socket = server.accept();
                        pool.execute(() -> ((Consumer<Socket>) System.getProperties().get(DISPATCH_KEY)).accept(socket));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        }
    }

    /** The stand-in registered for a host, for tests that look at its state. */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends Handler> T get(String host) {
        return (T) HOSTS.get(host);
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return value;
        }
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            Request request = new Request();
            // The request line is not checked. A line with no target throws, and the socket closes
            // with no reply, where an HTTP server would answer 400.
            String[] line = readLine(in).split(" ");
            request.method = line[0];
            String target = line[1];
            int q = target.indexOf('?');
            request.path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    if (!pair.isEmpty()) {
                        int eq = pair.indexOf('=');
                        // A query key given twice keeps only its last value.
                        request.query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                    }
                }
            }
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                // A header sent on several lines keeps only its last value, where HTTP joins
                // repeated header values with commas. Names are matched without regard to case, as
                // HTTP requires.
                request.headers.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
            request.host = String.valueOf(request.headers.get("Host")).replaceFirst(":\\d+$", "");
            // Only a body with a Content-Length is read. A chunked request body, which HTTP/1.1
            // allows, stays unread, and the handler sees an empty body.
            String length = request.headers.get("Content-Length");
            if (length != null) {
                request.body = in.readNBytes(Integer.parseInt(length));
            }
            Handler handler;
            synchronized (StandInServers.class) {
                handler = HOSTS.get(request.host);
            }
            Response response;
            try {
                response = handler == null ? Response.status(404) : handler.handle(request);
            } catch (Exception e) {
                e.printStackTrace();
                response = Response.status(500);
            }
            write(s.getOutputStream(), response);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static void write(OutputStream out, Response response) throws IOException {
        // The reason phrase is only "OK" below 400 and "Error" from 400 up, not the standard
        // phrase for each code, so 404 goes out as "404 Error" rather than "404 Not Found".
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.status).append(response.status < 400 ? " OK" : " Error").append("\r\n");
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        // Every reply closes the connection after one request, where HTTP/1.1 keeps connections
        // open by default. The body always goes with its length and is never chunked.
        head.append("Content-Length: ").append(response.body.length).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(response.body);
        out.flush();
    }
}
