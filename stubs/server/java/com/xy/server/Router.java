package com.xy.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The route table: method and path pattern ({var} matches one segment) to one endpoint. Answers
 * go out in the envelope {"code":200,"msg":"success","data":...}, or with a Refusal's code and
 * msg; an endpoint returning Raw sends those bytes as they are.
 */
public class Router implements HttpHandler {

    public interface Endpoint {
        /** Returns the envelope's data (null for none) or a Raw; throws Refusal to refuse. */
        Object handle(Call call);
    }

    /** A body sent without the envelope, e.g. a downloaded file. */
    public static final class Raw {
        final byte[] bytes;
        final String contentType;

        public Raw(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private static final Pattern VAR = Pattern.compile("\\{(\\w+)\\}");

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Endpoint endpoint;
        final String types;

        Route(String types, String method, String path, Endpoint endpoint) {
            this.types = types;
            this.method = method;
            this.endpoint = endpoint;
            StringBuilder regex = new StringBuilder();
            Matcher matcher = VAR.matcher(path);
            int last = 0;
            while (matcher.find()) {
                regex.append(Pattern.quote(path.substring(last, matcher.start()))).append("([^/]+)");
                names.add(matcher.group(1));
                last = matcher.end();
            }
            regex.append(Pattern.quote(path.substring(last)));
            pattern = Pattern.compile(regex.toString());
        }
    }

    private final List<Route> mRoutes = new ArrayList<>();
    volatile Store store;

    /** Adds a route; method is GET, POST, PUT or DELETE. */
    public void add(String method, String path, Endpoint endpoint) {
        mRoutes.add(new Route(null, method, path, endpoint));
    }

    /**
     * Adds a route that answers only accounts of the given types (e.g. "01" for the platform and
     * agents), where the apps call one path for different accounts.
     */
    public void add(String types, String method, String path, Endpoint endpoint) {
        mRoutes.add(new Route(types, method, path, endpoint));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            for (Route route : mRoutes) {
                Matcher matcher = route.pattern.matcher(path);
                if (route.method.equals(method) && matcher.matches() && (route.types == null
                        || route.types.contains(accountType(exchange)))) {
                    Map<String, String> vars = new HashMap<>();
                    for (int i = 0; i < route.names.size(); i++) {
                        vars.put(route.names.get(i), decode(matcher.group(i + 1)));
                    }
                    answer(exchange, route.endpoint, vars);
                    return;
                }
            }
            System.err.println("backend: no route for " + method + " " + path);
            send(exchange, 404, envelope(404, "no route: " + method + " " + path, null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, envelope(500, String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    private String accountType(HttpExchange exchange) {
        JSONObject account = store.accountByToken(exchange.getRequestHeaders().getFirst("Authorization"));
        return account == null ? "-" : account.getString("type");
    }

    private void answer(HttpExchange exchange, Endpoint endpoint, Map<String, String> vars) throws IOException {
        JSONObject params = new JSONObject(true);
        Map<String, byte[]> files = new HashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        parseBody(exchange, params, files);

        Store current = store;
        Object result;
        // One request at a time changes the store; tests read it under the same lock.
        synchronized (current) {
            try {
                Call call = new Call(vars, params, files, exchange.getRequestHeaders(), current);
                Object data = endpoint.handle(call);
                result = data instanceof Raw ? data : envelope(200, "success", data);
            } catch (Refusal refusal) {
                result = envelope(refusal.code, refusal.getMessage(), null);
            }
        }
        if (result instanceof Raw) {
            Raw raw = (Raw) result;
            exchange.getResponseHeaders().set("Content-Type", raw.contentType);
            exchange.sendResponseHeaders(200, raw.bytes.length);
            exchange.getResponseBody().write(raw.bytes);
        } else {
            send(exchange, 200, (String) result);
        }
    }

    private static String envelope(int code, String msg, Object data) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("code", code);
        envelope.put("msg", msg);
        if (data != null) {
            envelope.put("data", data);
        }
        return JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }

    private static void parseBody(HttpExchange exchange, JSONObject params, Map<String, byte[]> files)
            throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("application/json")) {
            Object json = JSON.parse(new String(body, StandardCharsets.UTF_8));
            if (json instanceof JSONObject) {
                params.putAll((JSONObject) json);
            } else {
                params.put("body", json);
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.US_ASCII), params);
        } else if (type.startsWith("multipart/")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?")
                    .matcher(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (boundary.find()) {
                parseMultipart(body, boundary.group(1), params, files);
            }
        }
    }

    /** Text parts go into params; file parts into files, with their file name in params. */
    private static void parseMultipart(byte[] body, String boundary, JSONObject params,
                                       Map<String, byte[]> files) {
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            if (next < 0 || text.startsWith("--", start + delimiter.length())) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            String headers = text.substring(headersStart, headersEnd);
            byte[] content = new byte[next - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                String key = utf8(name.group(1));
                if (fileName.find()) {
                    files.put(key, content);
                    params.put(key, utf8(fileName.group(1)));
                } else {
                    params.put(key, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next + 2;
        }
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static void parseQuery(String query, Map<String, Object> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
