package mapbox;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A stand-in for Mapbox's HTTP API (geocoding v5 and directions v5), for tests and local runs: a JDK
 * HttpServer on the loopback address, ephemeral port. It geocodes over its own dozen cities and
 * computes routes through the given points (straight legs, haversine distance, a speed per
 * profile). Requests need one of the tokens it was started with. Point the app at it with the
 * system properties mapbox.baseUrl (= baseUrl()) and mapbox.tokens.
 */
public final class MapboxStandInServer {

    private static final Object[][] PLACES = {
            {"Paris", "Paris, France", 2.3522, 48.8566},
            {"London", "London, England, United Kingdom", -0.1276, 51.5072},
            {"Berlin", "Berlin, Germany", 13.405, 52.52},
            {"Madrid", "Madrid, Spain", -3.7038, 40.4168},
            {"Rome", "Rome, Lazio, Italy", 12.4964, 41.9028},
            {"New York", "New York, New York, United States", -74.006, 40.7128},
            {"Tokyo", "Tokyo, Japan", 139.6917, 35.6895},
            {"Sydney", "Sydney, New South Wales, Australia", 151.2093, -33.8688},
            {"Singapore", "Singapore", 103.8198, 1.3521},
            {"Shenzhen", "Shenzhen, Guangdong, China", 114.0579, 22.5431},
            {"Cairo", "Cairo, Egypt", 31.2357, 30.0444},
            {"Rio de Janeiro", "Rio de Janeiro, Brazil", -43.1729, -22.9068},
    };
    /** Metres per second. */
    private static final Map<String, Double> SPEEDS =
            Map.of("mapbox/driving", 13.9, "mapbox/cycling", 4.2, "mapbox/walking", 1.4);
    private static final int STEPS = 10;

    private final Set<String> tokens;
    private final HttpServer server;
    private final Gson gson = new Gson();

    public MapboxStandInServer(String... tokens) throws IOException {
        this.tokens = Set.of(tokens);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String token = null;
        for (String parameter : String.valueOf(uri.getQuery()).split("&")) {
            if (parameter.startsWith("access_token=")) token = parameter.substring(13);
        }
        int status = 200;
        Object body;
        try {
            if (token == null || !tokens.contains(token)) {
                status = 401;
                body = error(token == null ? "Not Authorized - No Token" : "Not Authorized - Invalid Token");
            } else if (path.startsWith("/geocoding/v5/mapbox.places/") && path.endsWith(".json")) {
                // Every match is returned unranked, while Mapbox returns five results by default
                // and gives each feature an id and a relevance, which are absent here.
                body = geocode(path.substring(28, path.length() - 5));
            } else {
                body = path.startsWith("/directions/v5/") ? directions(path) : null;
            }
            if (body == null) {
                status = 404;
                body = error("Not Found");
            }
        } catch (RuntimeException e) {
            status = 422;
            body = error("Invalid input: " + e.getMessage());
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The app reads a body as an error only when it has "error_detail". */
    private static Map<String, Object> error(String message) {
        return Map.of("message", message, "error_detail", message);
    }

    /** Places whose full name contains the query, any case. */
    private static Map<String, Object> geocode(String query) {
        String wanted = query.toLowerCase(Locale.ROOT);
        List<Object> features = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (((String) place[1]).toLowerCase(Locale.ROOT).contains(wanted)) {
                List<Object> center = List.of(place[2], place[3]);
                features.add(Map.of("type", "Feature", "place_type", List.of("place"), "text", place[0],
                        "place_name", place[1], "center", center,
                        "geometry", Map.of("type", "Point", "coordinates", center)));
            }
        }
        return Map.of("type", "FeatureCollection", "query", List.of(wanted.split(" ")), "features", features);
    }

    /** /directions/v5/{profile}/{lng,lat;lng,lat;...}: one route through the points in order. */
    private static Map<String, Object> directions(String path) {
        int slash = path.lastIndexOf('/');
        Double speed = SPEEDS.get(path.substring(15, slash));
        if (speed == null) return null;
        List<List<Double>> line = new ArrayList<>();
        List<Object> waypoints = new ArrayList<>();
        double distance = 0;
        double[] last = null;
        for (String pair : path.substring(slash + 1).split(";")) {
            String[] lngLat = pair.split(",");
            double[] point = {Double.parseDouble(lngLat[0]), Double.parseDouble(lngLat[1])};
            if (last != null) {
                distance += haversine(last, point);
                for (int i = 1; i < STEPS; i++) {
                    line.add(List.of(last[0] + (point[0] - last[0]) * i / STEPS, last[1] + (point[1] - last[1]) * i / STEPS));
                }
            }
            line.add(List.of(point[0], point[1]));
            // Waypoint names are always empty here, while Mapbox names the street nearest each
            // point.
            waypoints.add(Map.of("name", "", "location", List.of(point[0], point[1])));
            last = point;
        }
        // Query parameters other than access_token, such as geometries, are ignored, so the
        // geometry is always a GeoJSON LineString, while Mapbox defaults to an encoded polyline;
        // the route also lacks the legs, weight and weight_name fields that Mapbox routes carry.
        Map<String, Object> route = Map.of("distance", distance, "duration", distance / speed,
                "geometry", Map.of("type", "LineString", "coordinates", line));
        return Map.of("code", "Ok", "routes", List.of(route), "waypoints", waypoints);
    }

    /** Metres along the great circle between two [lng, lat] points. */
    private static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]), dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }
}
