/*
 * Stands in for the app's REST backend (https://services.example/production/services/..., the 24
 * endpoints of com.dorretro.retrofit.ApiService), which can't be had. It listens on a loopback port,
 * answers from the seed data in stubs/server/seed.json, keeps each user's bookmarks, likes,
 * attendance, favourite apps, settings and feedback in memory, and serves the images the data names
 * as one-colour PNGs under /images/.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {
    private static final String PREFIX = "/production/services";
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
    private static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HHmm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("M/d/yyyy");
    private static final List<String> SETTING_NAMES = Arrays.asList("NewsSettings", "EventSettings", "FacilitySettings");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final JsonObject seed;
    private final String base;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<Integer, JsonObject> articles = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> events = new LinkedHashMap<>();
    private final Map<String, JsonObject> apps = new LinkedHashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, JsonObject> positions = new HashMap<>();
    private static final Map<String, StubServer> RUNNING = new java.util.concurrent.ConcurrentHashMap<>();

    /** Per-user state, seeded from the "users" entries and then changed by the requests. */
    private static final class User {
        final JsonObject profile;
        final Set<Integer> bookmarks = new HashSet<>(), likes = new HashSet<>(), attending = new HashSet<>();
        final Set<String> favorites = new LinkedHashSet<>();
        final Map<String, String> settings = new LinkedHashMap<>();
        final List<JsonObject> feedback = new ArrayList<>();
        String lastCheckIn;

        User(JsonObject profile) {
            this.profile = profile;
        }
    }

    /** One request: the decoded path groups, the query (repeated keys kept), the token's user. */
    private static final class Req {
        final List<String> path = new ArrayList<>();
        final Map<String, List<String>> query;
        final HttpExchange ex;
        User user;

        Req(HttpExchange ex, Map<String, List<String>> query) {
            this.ex = ex;
            this.query = query;
        }

        String q(String key) {
            List<String> v = query.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String key) {
            List<String> v = query.get(key);
            return v == null ? Collections.<String>emptyList() : v;
        }

        int num(String key, int fallback) {
            try {
                return Math.max(1, Integer.parseInt(q(key).trim()));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    private interface Handler {
        Object handle(Req r) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String regex, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** An answer other than 200: a status and a short plain-text body (the people screen shows it). */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StubServer(JsonObject seed, String base) {
        this.seed = seed;
        this.base = base;
        for (JsonObject o : objects("users")) {
            User u = new User(o);
            ints(o, "bookmarks", u.bookmarks);
            ints(o, "likes", u.likes);
            ints(o, "attending", u.attending);
            for (JsonElement f : o.getAsJsonArray("favorites")) u.favorites.add(f.getAsString());
            for (String name : SETTING_NAMES) {
                JsonObject s = o.getAsJsonObject("settings");
                u.settings.put(name, s.has(name) ? s.get(name).getAsString() : "");
            }
            users.put(str(o, "username").toLowerCase(Locale.ROOT), u);
        }
        for (JsonObject a : objects("articles")) articles.put(id(a), a);
        for (JsonObject e : objects("events")) events.put(id(e), e);
        for (JsonObject a : objects("apps")) apps.put(str(a, "id"), a);

        route("POST", "/idm/api/login", false, this::login);
        route("GET", "/idm/api/users", true, this::profile);
        route("GET", "/idm/api/checkin", true, this::checkIn);
        route("GET", "/mobile/ME/news/api/Articles(?:/(mostpopular))?", true, this::newsList);
        route("GET", "/mobile/ME/news/api/Articles/id/([^/]+)", true, this::newsDetail);
        route("GET", "/mobile/ME/news/api/Like/([^/]+)/([^/]+)", true, r -> toggleArticle(r, false));
        route("GET", "/mobile/ME/news/api/bookmark/([^/]+)/([^/]+)", true, r -> toggleArticle(r, true));
        route("GET", "/universal/api/op/11", true, r -> filterList("newsCategories"));
        route("GET", "/universal/api/op/12", true, r -> filterList("eventCategories"));
        route("GET", "/universal/api/op/15", true, r -> filterList("facilities"));
        route("GET", "/universal/api/list/42/1", true, this::banner);
        route("GET", "/mobile/me/calendar/api/events(?:/([^/]+))?", true, this::eventList);
        route("GET", "/mobile/me/calendar/api/event/([^/]+)", true, r -> eventJson(event(r.path.get(0)), r.user, true));
        route("GET", "/mobile/me/calendar/api/attend/([^/]+)/([^/]+)", true, this::attend);
        route("GET", "/mobile/directory/api/Employees", true, this::people);
        route("GET", "/mobile/directory/api/data/depfac/([^/]+)", true, this::depFac);
        route("GET", "/universal/api/list/16", true, this::feedback);
        route("GET", "/universal/api/list/42/42", true, r -> envelope(list(Arrays.asList(obj("html", str(seed, "hrInfo")))), "1"));
        route("GET", "/universal/api/list/13", true, this::otherApps);
        route("GET", "/universal/api/op/14", true, this::favorite);
        route("GET", "/mobile/settings/api/settings", true, this::settings);
        route("POST", "/mobile/settings/api/settings", true, this::saveSetting);
        route("POST", "/notifications/api/register", false, this::register);
        route("POST", "/notifications/api/position", false, this::position);
        route("GET", "/images/([A-Za-z0-9_-]+)\\.png", false, r -> png(r.path.get(0)));
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) and returns its base URL, e.g. http://127.0.0.1:8080. */
    public static String start(int port) throws IOException {
        return start(port, System.getProperty("stub.seed", "stubs/server/seed.json"), false);
    }

    /** Usage: [port, default 8080] [seed file, default stubs/server/seed.json or -Dstub.seed]. */
    public static void main(String[] args) throws IOException {
        String seed = args.length > 1 ? args[1] : System.getProperty("stub.seed", "stubs/server/seed.json");
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, seed, true);
        System.out.println("Stand-in server at " + url + PREFIX + " (seed " + seed + ")");
    }

    /** What the last register post for this device left on the server at this URL (token, optIn, os, time), or null. */
    public static JsonObject device(String url, String deviceId) {
        StubServer server = RUNNING.get(url);
        synchronized (server) {
            return server.devices.get(deviceId);
        }
    }

    private static String start(int port, String seedFile, boolean log) throws IOException {
        JsonObject seed;
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(Paths.get(seedFile)), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String url = "http://127.0.0.1:" + http.getAddress().getPort();
        StubServer server = new StubServer(seed, url);
        RUNNING.put(url, server);
        http.createContext("/", ex -> {
            int code = server.serve(ex);
            if (log) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        });
        http.start();
        return url;
    }

    private void route(String method, String regex, boolean auth, Handler handler) {
        routes.add(new Route(method, regex, auth, handler));
    }

    /** Routes on the path alone (the Host header is ignored), with or without the prefix and a trailing slash. */
    private synchronized int serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith(PREFIX)) path = path.substring(PREFIX.length());
        while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        try {
            Req r = new Req(ex, form(ex.getRequestURI().getRawQuery()));
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method.equals(ex.getRequestMethod())) continue;
                if (route.auth) r.user = tokens.get(bearer(ex.getRequestHeaders().getFirst("Authorization")));
                if (route.auth && r.user == null) throw new Fail(401, "Unauthorized");
                for (int i = 1; i <= m.groupCount(); i++) {
                    r.path.add(m.group(i) == null ? "" : decode(m.group(i).replace("+", "%2B")));
                }
                Object out = route.handler.handle(r);
                if (out instanceof byte[]) return send(ex, 200, "image/png", (byte[]) out);
                byte[] json = GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
                return send(ex, 200, "application/json; charset=utf-8", json);
            }
            throw pathKnown ? new Fail(405, "Method not allowed") : new Fail(404, "Not found");
        } catch (Fail f) {
            return send(ex, f.code, "text/plain; charset=utf-8", f.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static int send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
        return code;
    }

    private static String bearer(String header) {
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
    }

    // ---- login, profile, check-in

    /** The app URL-encodes both fields itself before the form encoding, so each is decoded twice. */
    private Object login(Req r) throws IOException {
        Map<String, List<String>> f = form(new String(body(r.ex), StandardCharsets.UTF_8));
        String name = f.containsKey("username") ? decode(f.get("username").get(0)) : "";
        String password = f.containsKey("password") ? decode(f.get("password").get(0)) : "";
        if (name.isEmpty() || password.isEmpty()) throw new Fail(400, "username and password are required");
        User u = users.get(name.toLowerCase(Locale.ROOT));
        if (u == null || !password.equals(str(u.profile, "password"))) throw new Fail(401, "Invalid username or password");
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        return obj("result", true, "token", token, "link", base + PREFIX + "/idm/api/users");
    }

    private Object profile(Req r) {
        JsonObject p = r.user.profile;
        return obj("firstName", str(p, "firstName"), "lastName", str(p, "lastName"), "department", str(p, "department"),
                "thumbnail", image("user-" + str(p, "username")));
    }

    private Object checkIn(Req r) {
        r.user.lastCheckIn = LocalDateTime.now().format(STAMP);
        return obj("meta", meta("ok", ""), "response", "checked-in " + r.user.lastCheckIn);
    }

    // ---- news

    /** "" = all current articles newest first, my=1 = the user's bookmarks, mostpopular = by bookmark count. */
    private Object newsList(Req r) {
        LocalDate today = LocalDate.now();
        boolean popular = "mostpopular".equals(r.path.get(0)), mine = "1".equals(r.q("my"));
        Predicate<JsonObject> keep = a -> !effective(a).toLocalDate().isAfter(today)
                && (end(a) == null || !end(a).toLocalDate().isBefore(today))
                && (r.all("cat").isEmpty() || r.all("cat").contains(str(a, "cat")))
                && matchesFacility(a, r.all("fac"))
                && (!mine || r.user.bookmarks.contains(id(a)));
        Comparator<JsonObject> order = Comparator.comparing(StubServer::effective).reversed();
        if (popular) order = Comparator.<JsonObject>comparingInt(a -> -count(u -> u.bookmarks, id(a))).thenComparing(order);
        List<JsonObject> list = articles.values().stream().filter(keep).sorted(order.thenComparingInt(StubServer::id))
                .map(a -> article(a, r.user, false)).collect(Collectors.toList());
        return page("articles", list, r, false);
    }

    private Object newsDetail(Req r) {
        return article(article(r.path.get(0)), r.user, true);
    }

    /** Bookmark (the app's "like" button) or the separate like; 1 sets, 0 clears, both idempotent. */
    private Object toggleArticle(Req r, boolean bookmark) {
        JsonObject a = article(r.path.get(0));
        Set<Integer> set = bookmark ? r.user.bookmarks : r.user.likes;
        flag(r.path.get(1), set, id(a));
        String key = bookmark ? "bookmarked" : "liked", total = bookmark ? "totalBookmarks" : "totalLikes";
        int n = count(u -> bookmark ? u.bookmarks : u.likes, id(a));
        return obj("result", "ok", key, set.contains(id(a)), total, String.valueOf(n));
    }

    /** The list gives ids and facilities as strings ("1;3"); the detail gives an Integer id and an array. */
    private JsonObject article(JsonObject a, User u, boolean detail) {
        int id = id(a);
        List<String> fac = strings(a.getAsJsonArray("fac"));
        String api = base + PREFIX + "/mobile/ME/news/api/";
        return obj("articleId", detail ? (Object) id : String.valueOf(id), "title", str(a, "title"),
                "body", str(a, detail ? "body" : "teaser"), "author", str(a, "author"),
                "effectiveDate", effective(a).format(STAMP), "endDate", end(a) == null ? null : end(a).format(STAMP),
                "headerImage", image("news-" + id), "thumbnailImage", image("news-" + id),
                "link", api + "Articles/id/" + id, "likeLink", api + "Like/" + id + "/1",
                "bookmarkLink", api + "bookmark/" + id + "/1",
                "categoryId", detail ? str(a, "cat") : (Object) a.get("cat").getAsInt(),
                "facilities", detail ? (Object) fac : String.join(";", fac),
                "bookmarked", u.bookmarks.contains(id), "totalBookmarks", String.valueOf(count(x -> x.bookmarks, id)),
                "liked", u.likes.contains(id), "totalLikes", String.valueOf(count(x -> x.likes, id)));
    }

    private JsonObject article(String id) {
        JsonObject a = articles.get(intOrNull(id));
        if (a == null) throw new Fail(404, "No article " + id);
        return a;
    }

    private static LocalDateTime effective(JsonObject a) {
        int id = id(a);
        return LocalDate.now().minusDays(a.get("daysAgo").getAsInt()).atTime(7 + id % 10, id * 13 % 60);
    }

    private static LocalDateTime end(JsonObject a) {
        return a.has("endsIn") ? LocalDate.now().plusDays(a.get("endsIn").getAsInt()).atTime(23, 59, 59) : null;
    }

    // ---- filter lists, banner

    private Object filterList(String key) {
        return envelope(seed.getAsJsonArray(key), "50");
    }

    private Object banner(Req r) {
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject b : objects("banner")) data.add(obj("img", image(str(b, "img")), "path", str(b, "path")));
        return obj("meta", meta("ok", null), "response", obj("data", data));
    }

    // ---- events

    /** "" and mostpopular: events not ended before startDate; my: the user's events, any date. */
    private Object eventList(Req r) {
        String variant = r.path.get(0);
        if (!Arrays.asList("", "mostpopular", "my").contains(variant)) throw new Fail(404, "Not found");
        LocalDate from;
        try {
            from = LocalDate.parse(r.q("startDate").trim(), DAY);
        } catch (RuntimeException e) {
            from = LocalDate.now();
        }
        LocalDate since = from;
        Predicate<JsonObject> keep = variant.equals("my") ? e -> r.user.attending.contains(id(e))
                : e -> !eventEnd(e).toLocalDate().isBefore(since)
                && (r.all("cat").isEmpty() || r.all("cat").contains(str(e, "cat")))
                && matchesFacility(e, r.all("fac"));
        Comparator<JsonObject> order = Comparator.comparing(StubServer::eventStart);
        if (variant.equals("mostpopular")) {
            order = Comparator.<JsonObject>comparingInt(e -> -count(u -> u.attending, id(e))).thenComparing(order);
        }
        List<JsonObject> list = events.values().stream().filter(keep).sorted(order.thenComparingInt(StubServer::id))
                .map(e -> eventJson(e, r.user, false)).collect(Collectors.toList());
        return page("events", list, r, false);
    }

    /** 1 attends, 0 withdraws; attending an event that is over answers "Failure". */
    private Object attend(Req r) {
        JsonObject e = event(r.path.get(0));
        if ("1".equals(r.path.get(1)) && eventEnd(e).isBefore(LocalDateTime.now())) return obj("result", "Failure");
        flag(r.path.get(1), r.user.attending, id(e));
        return obj("result", "ok");
    }

    /** The list gives eventId as a string, enabled as "true" and an int count; the detail an Integer, a Boolean and a string. */
    private JsonObject eventJson(JsonObject e, User u, boolean detail) {
        int id = id(e), attendees = count(x -> x.attending, id);
        LocalDateTime start = eventStart(e), end = eventEnd(e);
        String api = base + PREFIX + "/mobile/me/calendar/api/";
        return obj("eventId", detail ? (Object) id : String.valueOf(id), "title", str(e, "title"), "body", str(e, "body"),
                "author", str(e, "author"), "category", str(e, "cat"), "enabled", detail ? (Object) true : "true",
                "allDayEvent", allDay(e), "eventDate", start.format(STAMP), "effectiveDate", start.minusDays(30).format(STAMP),
                "startDateTime", start.format(STAMP), "endDateTime", end.format(STAMP),
                "startTime", start.format(HHMM), "endTime", end.format(HHMM),
                "locName", str(e, "locName"), "locAddress", str(e, "locAddress"),
                "headerImage", image("event-" + id), "thumbnailImage", image("event-" + id),
                "link", api + "event/" + id, "likeLink", api + "attend/" + id + "/1",
                "liked", u.attending.contains(id), "totalLikes", detail ? (Object) String.valueOf(attendees) : attendees);
    }

    private JsonObject event(String id) {
        JsonObject e = events.get(intOrNull(id));
        if (e == null) throw new Fail(404, "No event " + id);
        return e;
    }

    private static boolean allDay(JsonObject e) {
        return e.has("allDay") && e.get("allDay").getAsBoolean();
    }

    private static LocalDateTime eventStart(JsonObject e) {
        LocalDate day = LocalDate.now().plusDays(e.get("day").getAsInt());
        return day.atTime(allDay(e) ? LocalTime.MIDNIGHT : LocalTime.parse(str(e, "start"), HHMM));
    }

    private static LocalDateTime eventEnd(JsonObject e) {
        LocalDate day = LocalDate.now().plusDays(e.get("day").getAsInt() + (e.has("days") ? e.get("days").getAsInt() - 1 : 0));
        return day.atTime(allDay(e) ? LocalTime.of(23, 59) : LocalTime.parse(str(e, "end"), HHMM));
    }

    // ---- people

    /** lastname: case-insensitive prefix; depfac: exact department or facility name; both ANDed, sorted by last name. */
    private Object people(Req r) {
        String last = r.q("lastname") == null ? null : r.q("lastname").trim().toLowerCase(Locale.ROOT);
        String depFac = r.q("depfac") == null ? null : r.q("depfac").trim();
        List<JsonObject> found = new ArrayList<>();
        if (last != null || depFac != null) {
            for (JsonObject e : objects("employees")) {
                String facility = facilityName(str(e, "fac"));
                if ((last == null || str(e, "last").toLowerCase(Locale.ROOT).startsWith(last))
                        && (depFac == null || depFac.equalsIgnoreCase(str(e, "dept")) || depFac.equalsIgnoreCase(facility))) {
                    found.add(e);
                }
            }
        }
        found.sort(Comparator.comparing((JsonObject e) -> str(e, "last").toLowerCase(Locale.ROOT))
                .thenComparing(e -> str(e, "first")));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : found) {
            String first = str(e, "first"), lastName = str(e, "last");
            String plain = (first + "." + lastName).toLowerCase(Locale.ROOT).replaceAll("[^a-z.]", "");
            list.add(obj("name", first + " " + lastName, "lastName", lastName, "title", str(e, "title"),
                    "departmentName", str(e, "dept"), "facility", facilityName(str(e, "fac")), "phoneNumber", str(e, "phone"),
                    "email", e.has("email") ? str(e, "email") : plain + "@" + str(seed, "emailDomain"), "photoUrl", image("photo-" + plain.replace('.', '-'))));
        }
        return page("employees", list, r, true);
    }

    /** Departments and facilities whose name contains the keyword, as "name (code)". */
    private Object depFac(Req r) {
        String key = r.path.get(0).trim().toLowerCase(Locale.ROOT);
        Map<String, String> codes = new TreeMap<>();
        for (JsonObject d : objects("departments")) codes.put(str(d, "name"), str(d, "code"));
        for (JsonObject f : objects("facilities")) {
            if (!"0".equals(str(f, "itemId"))) codes.put(str(f, "title"), str(f, "metadata"));
        }
        List<JsonObject> values = new ArrayList<>();
        for (Map.Entry<String, String> c : codes.entrySet()) {
            if (c.getKey().toLowerCase(Locale.ROOT).contains(key)) {
                values.add(obj("value", c.getKey() + " (" + c.getValue() + ")"));
            }
        }
        return obj("response", values);
    }

    private String facilityName(String itemId) {
        for (JsonObject f : objects("facilities")) {
            if (itemId.equals(str(f, "itemId"))) return str(f, "title");
        }
        return "";
    }

    // ---- feedback, other apps, favourites

    private Object feedback(Req r) {
        int rating;
        try {
            rating = Integer.parseInt(r.q("rating"));
        } catch (RuntimeException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) throw new Fail(400, "rating must be 1 to 5");
        r.user.feedback.add(obj("rating", rating, "text", r.q("rating_text"), "time", LocalDateTime.now().format(STAMP)));
        return obj("meta", meta("ok", null), "response", new JsonObject());
    }

    private Object otherApps(Req r) {
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject a : apps.values()) {
            boolean store = "native".equals(str(a, "type"));
            String link = store ? "https://play.google.com/store/apps/details?id=" + str(a, "package") : str(a, "url");
            data.add(obj("itemId", str(a, "id"), "title", str(a, "title"), "description", str(a, "description"),
                    "categoryId", str(a, "cat"), "subCategoryId", str(a, "sub"), "appType", str(a, "type"),
                    "androidLink", link, "iosLink", store ? "" : link, "icon", image("app-" + str(a, "id")),
                    "favorite", r.user.favorites.contains(str(a, "id")) ? "1" : "0"));
        }
        return envelope(list(data), String.valueOf(data.size()));
    }

    /** favorite=1 adds (at most 4), 0 removes; an unknown app or a fifth favourite answers "Failure". */
    private Object favorite(Req r) {
        String app = r.q("applicationId"), fav = r.q("favorite");
        if (!"1".equals(fav) && !"0".equals(fav)) throw new Fail(400, "favorite must be 1 or 0");
        if (!apps.containsKey(app)) return obj("meta", meta("Failure", "Unknown application " + app));
        if ("0".equals(fav)) r.user.favorites.remove(app);
        else if (r.user.favorites.contains(app) || r.user.favorites.size() < 4) r.user.favorites.add(app);
        else return obj("meta", meta("Failure", "At most 4 favourites"));
        return obj("meta", meta("ok", null));
    }

    // ---- settings

    private Object settings(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, String> s : r.user.settings.entrySet()) list.add(obj("name", s.getKey(), "value", s.getValue()));
        return obj("settings", list);
    }

    /** One setting per request: settings=Name:id;id (an empty list or 0 means All). */
    private Object saveSetting(Req r) {
        String s = r.q("settings") == null ? "" : r.q("settings");
        int colon = s.indexOf(':');
        String name = colon < 0 ? s : s.substring(0, colon), value = colon < 0 ? "" : s.substring(colon + 1);
        if (!SETTING_NAMES.contains(name) || !value.matches("(\\d+(;\\d+)*)?")) {
            throw new Fail(400, "settings must be Name:id;id");
        }
        r.user.settings.put(name, value);
        return obj("result", "ok");
    }

    // ---- notifications (no auth; kept by device id)

    private Object register(Req r) throws IOException {
        JsonObject b = jsonBody(r);
        String device = field(b, "deviceId");
        if (device == null) throw new Fail(400, "deviceId is required");
        devices.put(device, obj("token", field(b, "token"), "optIn", field(b, "optIn"), "os", field(b, "os"),
                "time", LocalDateTime.now().format(STAMP)));
        return obj("meta", meta("ok", null));
    }

    private Object position(Req r) throws IOException {
        JsonObject b = jsonBody(r);
        String device = field(b, "deviceid");
        if (device == null) throw new Fail(400, "deviceid is required");
        positions.put(device, obj("lat", field(b, "lat"), "lon", field(b, "lon"), "time", LocalDateTime.now().format(STAMP)));
        return obj("meta", meta("ok", null));
    }

    private static JsonObject jsonBody(Req r) throws IOException {
        try {
            return new JsonParser().parse(new String(body(r.ex), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "A JSON object is required");
        }
    }

    /** A request key matched case-insensitively (deviceId or deviceid). */
    private static String field(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) return e.getValue().getAsString();
        }
        return null;
    }

    // ---- shared shapes

    /** Envelope A with a data page, as FilterResponse, HRInfoResponse and OtherAppsResponse read it. */
    private static JsonObject envelope(JsonArray data, String pageSize) {
        JsonObject response = obj("data", data, "pageCount", "1", "pageNumber", "1", "pageSize", pageSize);
        return obj("meta", meta("ok", null), "response", response);
    }

    private static JsonObject meta(String result, String message) {
        return obj("result", result, "message", message);
    }

    /** One page of the list; the requested page is echoed and totalPages = ceil(total / size). */
    private static JsonObject page(String key, List<JsonObject> all, Req r, boolean strings) {
        int size = r.num("pageSize", 15), number = r.num("pageNumber", 1), total = all.size(), pages = (total + size - 1) / size;
        long from = Math.min(total, (long) (number - 1) * size);
        List<JsonObject> items = all.subList((int) from, (int) Math.min(total, from + size));
        Function<Integer, Object> v = n -> strings ? (Object) String.valueOf(n) : n;
        return obj(key, items, "pageNumber", v.apply(number), "pageSize", v.apply(size),
                "totalPages", v.apply(pages), "totalRecords", v.apply(total));
    }

    /** No fac filter, no facility restriction on the item, or one of its facilities asked for. */
    private static boolean matchesFacility(JsonObject item, List<String> fac) {
        List<String> own = strings(item.getAsJsonArray("fac"));
        return fac.isEmpty() || own.isEmpty() || own.stream().anyMatch(fac::contains);
    }

    private int count(Function<User, Set<Integer>> set, int id) {
        int n = 0;
        for (User u : users.values()) if (set.apply(u).contains(id)) n++;
        return n;
    }

    private static void flag(String value, Set<Integer> set, int id) {
        if ("1".equals(value)) set.add(id);
        else if ("0".equals(value)) set.remove(id);
        else throw new Fail(400, "The flag must be 1 or 0");
    }

    private String image(String name) {
        return base + "/images/" + name + ".png";
    }

    /** A 64x64 PNG of one colour taken from the name, so different pictures look different. */
    private static byte[] png(String name) throws IOException {
        int hash = name.hashCode(), w = 64;
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            for (int c = 0; c < 3; c++) row[1 + 3 * x + c] = (byte) (0x50 + ((hash >> (8 * c)) & 0x7f));
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < w; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---- small helpers

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], json(keysAndValues[i + 1]));
        return o;
    }

    private static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) return list((Collection<?>) v);
        return new JsonPrimitive(v.toString());
    }

    private static JsonArray list(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(json(x));
        return a;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private static Integer intOrNull(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    private static void ints(JsonObject o, String key, Set<Integer> into) {
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) into.add(e.getAsInt());
    }

    /** Parses a query string or form body; empty pairs (as in "?&applicationId=5") are skipped, keys may repeat. */
    private static Map<String, List<String>> form(String raw) throws UnsupportedEncodingException {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            out.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return out;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
