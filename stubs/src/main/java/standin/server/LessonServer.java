// Stand-in for the lessons app's HTTP backend, which cannot be had here: a small server on the JDK's
// com.sun.net.httpserver that keeps its data in memory. Every endpoint the app posts to answers from
// what was stored before, in the envelope {"errno":"0","msg":"","data":..} and the shapes the app's
// handlers parse, written compactly as Gson writes it. A refused call answers a non-"0" errno with
// its message ("2" when it needs a valid token). Uploaded files are kept and served back under
// files/. start() listens on 127.0.0.1 and a free port; main starts it by itself.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LessonServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final String url;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final LessonStore store = new LessonStore();

    interface Endpoint {
        JsonElement answer(Call call) throws Refusal;
    }

    private LessonServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        AccountEndpoints.register(this);
        ScheduleEndpoints.register(this);
        IncomeEndpoints.register(this);
        PostEndpoints.register(this);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with empty data on 127.0.0.1 and a free port. */
    public static LessonServer start() throws IOException {
        return new LessonServer(0);
    }

    /** Starts the server by itself, on the port given (default: a free one), until the process ends. */
    public static void main(String[] args) throws IOException {
        LessonServer server = new LessonServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Lessons stand-in server at " + server.url()
                + " (point the app at it with -Dlessons.net.url=" + server.url() + ")");
    }

    /** The base address, ending in "/", that the endpoint paths follow. */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to a phone number and not yet used, as the stand-in gateway logged it. */
    public String smsCode(String cellphone) {
        synchronized (store) {
            return store.smsCodes.get(cellphone);
        }
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Keeps an uploaded file and answers the address it is served back from. */
    String save(Upload upload) {
        String name = store.newId() + upload.name.replaceAll("^.*?(\\.\\w+)?$", "$1");
        files.put(name, upload.content);
        return url + "files/" + name;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("files/")) {
                byte[] file = files.get(path.substring(6));
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            Call call = new Call(exchange);
            JsonObject reply = new JsonObject();
            JsonElement data = null;
            Endpoint endpoint = endpoints.get(path);
            synchronized (store) {
                try {
                    if (endpoint == null) {
                        throw new Refusal("没有这个接口：" + path);
                    }
                    data = endpoint.answer(call);
                    reply.addProperty("errno", "0");
                    reply.addProperty("msg", "");
                } catch (Refusal refusal) {
                    reply.addProperty("errno", refusal.errno);
                    reply.addProperty("msg", refusal.getMessage());
                }
            }
            if (data != null) {
                reply.add("data", data);
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A refused call: its errno (never "0") and the message the app shows. */
    static final class Refusal extends Exception {
        final String errno;

        Refusal(String message) {
            this("1", message);
        }

        Refusal(String errno, String message) {
            super(message);
            this.errno = errno;
        }
    }

    static final class Upload {
        final String name;
        final byte[] content;

        Upload(String name, byte[] content) {
            this.name = name;
            this.content = content;
        }
    }

    /** One post: its form fields (URL-encoded or multipart), its files and the token it carries. */
    static final class Call {
        private final Map<String, String> params = new HashMap<>();
        private final Map<String, List<Upload>> uploads = new HashMap<>();
        final String token;

        Call(HttpExchange exchange) throws IOException {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/form-data") && boundary.find()) {
                readMultipart(body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1));
            } else {
                readForm(new String(body, StandardCharsets.UTF_8));
            }
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
            token = query.containsKey("token") ? query.get("token") : params.get("token");
        }

        private void readForm(String form) {
            for (String pair : form.isEmpty() ? new String[0] : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }

        private void readMultipart(byte[] body, byte[] delimiter) {
            int at = indexOf(body, delimiter, 0);
            while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
                int headersStart = at + delimiter.length + 2;
                int contentStart = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart) + 4;
                int next = indexOf(body, delimiter, contentStart);
                if (contentStart < 4 || next < 0) {
                    return;
                }
                String headers = new String(body, headersStart, contentStart - headersStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, contentStart, next - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    if (filename.find()) {
                        uploads.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new Upload(filename.group(1), content));
                    } else {
                        params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) {
                    if (data[i + j] != part[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }

        /** The field's value, or null when it was not sent or sent empty. */
        String str(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        /** The first of the fields that was sent with a value, or null. */
        String any(String... names) {
            for (String name : names) {
                if (str(name) != null) {
                    return str(name);
                }
            }
            return null;
        }

        String need(String name) throws Refusal {
            String value = str(name);
            if (value == null) {
                throw new Refusal("缺少参数：" + name);
            }
            return value;
        }

        /** An id list sent as "[1,2]" (or "1,2"); null when the field was not sent. */
        List<String> ids(String name) {
            String value = str(name);
            if (value == null) {
                return null;
            }
            List<String> ids = new ArrayList<>();
            for (String id : value.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
            return ids;
        }

        List<Upload> files(String name) {
            return uploads.getOrDefault(name, new ArrayList<>());
        }
    }
}
