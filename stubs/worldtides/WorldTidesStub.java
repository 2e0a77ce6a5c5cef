/*
 * Stand-in for the WorldTides API server, which can't be reached here. It serves
 * GET /api?heights&extremes&length=S&lat=..&lon=.. on loopback, computing a tide from a few
 * tidal constituents whose amplitudes and phases depend on lat and lon. A bad or missing lat or
 * lon gives HTTP 400. Run it as: java stubs/worldtides/WorldTidesStub.java PORT
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class WorldTidesStub {
    /** Periods in hours of the M2, S2, K1 and O1 constituents. */
    static final double[] PERIODS = {12.4206012, 12.0, 23.9344697, 25.8193417};
    static final long STEP = 1800;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), WorldTidesStub::answer);
        System.out.println("WorldTides stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/api");
    }

    /** Starts a server on loopback that serves /api with the handler; port 0 takes a free one. */
    public static HttpServer start(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api", handler);
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        int code = 200;
        String body;
        try {
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new NumberFormatException();
            long length = query.containsKey("length") ? Long.parseLong(query.get("length")) : 86400;
            // Unlike the WorldTides API, no key is asked for and any start or step parameter is
            // ignored: data always begins at the current time rounded down to a multiple of 1800
            // s, so 10:47 UTC gives 10:30, with heights every 1800 s from there.
            body = tides(lat, lon, System.currentTimeMillis() / 1000 / STEP * STEP, length, query);
        } catch (RuntimeException e) {
            code = 400;
            body = "{\"status\":400,\"error\":\"Bad or missing lat or lon\"}";
        }
        send(exchange, code, body);
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The height in metres at time t (seconds since the epoch). */
    static double height(double lat, double lon, long t) {
        double h = 0;
        for (int i = 0; i < PERIODS.length; i++) {
            double amplitude = (i == 0 ? 1.2 : 0.4) * (0.6 + 0.4 * Math.abs(Math.cos(Math.toRadians(lat * (i + 1)))));
            double phase = Math.toRadians(lon * (i + 1) + lat * i);
            h += amplitude * Math.cos(2 * Math.PI * t / (PERIODS[i] * 3600) + phase);
        }
        return h;
    }

    static String tides(double lat, double lon, long start, long length, Map<String, String> query) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder heights = new StringBuilder();
        StringBuilder extremes = new StringBuilder();
        for (long t = start; t < start + length; t += STEP) {
            point(heights, format, t, height(lat, lon, t), null);
        }
        // Highs and lows are found on a one-minute grid of the same curve.
        double before = height(lat, lon, start), now = height(lat, lon, start + 60);
        for (long t = start + 60; t < start + length - 60; t += 60) {
            double after = height(lat, lon, t + 60);
            if (now > before && now >= after) point(extremes, format, t, now, "High");
            if (now < before && now <= after) point(extremes, format, t, now, "Low");
            before = now;
            now = after;
        }
        StringBuilder json = new StringBuilder("{\"status\":200");
        if (query.containsKey("heights")) json.append(",\"heights\":[").append(heights).append(']');
        if (query.containsKey("extremes")) json.append(",\"extremes\":[").append(extremes).append(']');
        return json.append('}').toString();
    }

    static void point(StringBuilder array, SimpleDateFormat format, long t, double height, String type) {
        if (array.length() > 0) array.append(',');
        array.append(String.format(Locale.ROOT, "{\"dt\":%d,\"date\":\"%s\",\"height\":%.3f", t, format.format(new Date(t * 1000)), height));
        array.append(type == null ? "}" : ",\"type\":\"" + type + "\"}");
    }
}
