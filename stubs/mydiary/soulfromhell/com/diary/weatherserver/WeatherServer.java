// Stand-in for the OpenWeatherMap server (not reachable here): a small HTTP server on 127.0.0.1 that answers the
// call network.weather.WeatherService makes, GET .../weather?units&lat&lon&appid, with a current-weather JSON body
// computed from the request. Point the app at it with the system property weather.base.url (see getBaseUrl()).
// Used by tests and the start command, not by the app itself.
package mydiary.soulfromhell.com.diary.weatherserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class WeatherServer {

    /**
     * The system property NetworkModule reads for the Retrofit base URL.
     */
    public static final String BASE_URL_PROPERTY = "weather.base.url";

    /**
     * The conditions a place can get (code, group, description, icon number), chosen by its coordinates.
     */
    private static final Object[][] CONDITIONS = {
            {800, "Clear", "clear sky", "01"},
            {801, "Clouds", "few clouds", "02"},
            {802, "Clouds", "scattered clouds", "03"},
            {500, "Rain", "light rain", "10"},
            {300, "Drizzle", "light intensity drizzle", "09"},
            {701, "Mist", "mist", "50"},
    };
    private static final Object[] SNOW = {600, "Snow", "light snow", "13"};

    private final HttpServer server;
    private final AtomicInteger requestCount = new AtomicInteger();

    private WeatherServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts a server on 127.0.0.1 at a free port.
     */
    public static WeatherServer start() throws IOException {
        return start(0);
    }

    /**
     * Starts a server on 127.0.0.1 at the port (0 = a free one).
     */
    public static WeatherServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final WeatherServer weatherServer = new WeatherServer(httpServer);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                weatherServer.handle(exchange);
            }
        });
        httpServer.start();
        return weatherServer;
    }

    /**
     * The base URL for the app, e.g. "http://127.0.0.1:40123/" (Retrofit needs the closing slash).
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * How many weather requests were answered (including refused ones).
     */
    public int getRequestCount() {
        return requestCount.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod()) || !path.endsWith("/weather")) {
            send(exchange, 404, error(404, "Internal error"));
            return;
        }
        requestCount.incrementAndGet();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String appId = query.get("appid");
        if (appId == null || appId.isEmpty()) {
            send(exchange, 401, error(401, "Invalid API key."));
            return;
        }
        Double lat = parseDouble(query.get("lat"));
        Double lon = parseDouble(query.get("lon"));
        if (lat == null || lat < -90 || lat > 90) {
            send(exchange, 400, error(400, "wrong latitude"));
            return;
        }
        if (lon == null || lon < -180 || lon > 180) {
            send(exchange, 400, error(400, "wrong longitude"));
            return;
        }
        send(exchange, 200, currentWeather(lat, lon, query.get("units"), System.currentTimeMillis() / 1000L));
    }

    /**
     * The answer for a place: warmer near the equator (28 °C there, 0.5 °C less per degree of latitude),
     * the condition picked by the coordinates (snow below 0 °C), the sun rising 6 h before and setting 6 h
     * after the local solar noon of the current UTC day. units: "metric" = Celsius and m/s,
     * "imperial" = Fahrenheit and miles per hour, anything else = Kelvin and m/s.
     */
    static JsonObject currentWeather(double lat, double lon, String units, long now) {
        double celsius = 28 - 0.5 * Math.abs(lat);
        Object[] condition = celsius < 0 ? SNOW
                : CONDITIONS[(int) Math.floor(Math.abs(lat) + Math.abs(lon)) % CONDITIONS.length];
        int conditionId = (Integer) condition[0];

        double temperature;
        double windSpeed = 2 + Math.abs(lon) % 8;
        if ("metric".equals(units)) {
            temperature = celsius;
        } else if ("imperial".equals(units)) {
            temperature = celsius * 9 / 5 + 32;
            windSpeed = windSpeed * 2.237;
        } else {
            temperature = celsius + 273.15;
        }

        long dayStart = now - Math.floorMod(now, 86400L);
        long solarNoon = dayStart + 43200L - Math.round(lon * 240);
        long sunrise = solarNoon - 6 * 3600L;
        long sunset = solarNoon + 6 * 3600L;
        boolean day = now >= sunrise && now < sunset;

        JsonObject coord = new JsonObject();
        coord.addProperty("lon", lon);
        coord.addProperty("lat", lat);

        JsonObject weather = new JsonObject();
        weather.addProperty("id", conditionId);
        weather.addProperty("main", (String) condition[1]);
        weather.addProperty("description", (String) condition[2]);
        weather.addProperty("icon", condition[3] + (day ? "d" : "n"));
        JsonArray weatherList = new JsonArray();
        weatherList.add(weather);

        JsonObject main = new JsonObject();
        main.addProperty("temp", round(temperature));
        main.addProperty("pressure", 1013);
        main.addProperty("humidity", 40 + (int) Math.abs(lat) % 50);

        JsonObject wind = new JsonObject();
        wind.addProperty("speed", round(windSpeed));
        wind.addProperty("deg", (int) Math.floor(lon + 180) % 360);

        JsonObject clouds = new JsonObject();
        clouds.addProperty("all", conditionId == 800 ? 0 : conditionId == 801 ? 20 : conditionId == 802 ? 40 : 75);

        JsonObject sys = new JsonObject();
        sys.addProperty("sunrise", sunrise);
        sys.addProperty("sunset", sunset);

        JsonObject body = new JsonObject();
        body.add("coord", coord);
        body.add("weather", weatherList);
        body.addProperty("base", "stations");
        body.add("main", main);
        body.add("wind", wind);
        body.add("clouds", clouds);
        body.addProperty("dt", now);
        body.add("sys", sys);
        body.addProperty("name", String.format(java.util.Locale.US, "%.2f,%.2f", lat, lon));
        body.addProperty("cod", 200);
        return body;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static JsonObject error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("cod", String.valueOf(code));
        body.addProperty("message", message);
        return body;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static Double parseDouble(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /**
     * Runs the server until the process ends: java ... WeatherServer [port]. Prints the base URL; start the app
     * with -Dweather.base.url=that URL.
     */
    public static void main(String[] args) throws IOException {
        WeatherServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getBaseUrl());
    }
}
