/*
 * Stand-in for the portal web server the app talks to: the tour REST API (/1/tour/..., /1/app/...),
 * the weather and version services, and the portal (/eportal/ui actions, the captcha image and the
 * /eportal/ images), all answered from one data file (/portal-data.json on the test class path).
 * It stores, filters, sorts and pages units, products, suppliers, articles and trips, checks the
 * captcha, the AES keys and the password, registers and binds members, and counts likes, ratings,
 * favourites and reports into the live data. The app reaches it as an HTTP proxy on 127.0.0.1
 * (absolute-form request URIs, and CONNECT for its https calls: register and platform login); it
 * routes on the path, never on the host. Failures the app shows come back as HTTP 200 with
 * success:false and a message.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class PortalServer {

    // JSON nulls kept: a record not found has a null result (the only null written)
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final long DAY = 86400;
    /** Seven-segment masks of the digits 0..9 (bit 0 = top, then clockwise, bit 6 = middle). */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final Map<String, String> LEISURE_TYPE = new HashMap<>();

    static {
        // leisure portal columns and their tour unit types
        LEISURE_TYPE.put("ynweb132415", "30");
        LEISURE_TYPE.put("ynweb132419", "31");
        LEISURE_TYPE.put("ynweb132423", "32");
        LEISURE_TYPE.put("ynweb137818", "35");
    }

    private final JsonObject data;
    private final ServerSocket server;
    private final SSLSocketFactory tls;
    private final Thread acceptor;
    private final List<String> requests = new ArrayList<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int searches;

    /** A response: status, content type and body. */
    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private PortalServer(int port, JsonObject data) throws IOException {
        this.data = data;
        this.tls = tlsFactory();
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        acceptor = new Thread(this::acceptLoop, "portal-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts on 127.0.0.1:port with /portal-data.json from the class path. */
    public static PortalServer start(int port) {
        InputStream in = PortalServer.class.getResourceAsStream("/portal-data.json");
        if (in == null) {
            throw new IllegalStateException("/portal-data.json is not on the class path");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(r).getAsJsonObject();
            System.setProperty("java.awt.headless", "true");
            return new PortalServer(port, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The live data: changes made here show in the next answers. */
    public JsonObject data() {
        return data;
    }

    /** Closes the port; it returns once nothing more is accepted. */
    public void stop() {
        try {
            server.close();
            acceptor.join(5000);
        } catch (IOException ignored) {
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** What it received, one entry a request: method, decoded path with query, then the form body. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The code drawn on the captcha issued for randomKey, while it is unused; else null. */
    public String captcha(String randomKey) {
        return randomKey == null ? null : captchas.get(randomKey);
    }

    // ---- HTTP ----

    private SSLSocketFactory tlsFactory() throws IOException {
        String path = System.getProperty("portal.keystore");
        if (path == null) {
            return null;
        }
        char[] pass = System.getProperty("portal.keystore.password", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(path)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx.getSocketFactory();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "portal-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One request a connection (Connection: close); a CONNECT goes on as TLS on the same socket. */
    private void serve(Socket s) {
        try (Socket c = s) {
            c.setSoTimeout(30000);
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            String[] first = line.split(" ");
            if (first[0].equals("CONNECT")) {
                log("CONNECT " + first[1]);
                readHeaders(in);
                if (tls == null) {
                    write(out, new Reply(502, "text/plain", "no TLS keystore".getBytes(StandardCharsets.UTF_8)));
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // Unlike a standard HTTP proxy, which relays a CONNECT tunnel's bytes to the host
                // it names, this ends the TLS itself with the certificate from portal.keystore,
                // whatever host was named. The client must trust that certificate before the
                // request inside the tunnel is answered.
                SSLSocket ssl = (SSLSocket) tls.createSocket(c, first[1].split(":")[0], c.getPort(), false);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                InputStream sin = ssl.getInputStream();
                String inner = readLine(sin);
                if (inner != null && !inner.isEmpty()) {
                    // Only one request is read and answered inside the tunnel, and then it is
                    // closed. A standard CONNECT tunnel stays open for as many requests as the
                    // client sends.
                    answer(inner.split(" "), sin, ssl.getOutputStream());
                }
                ssl.close();
                return;
            }
            answer(first, in, out);
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private void answer(String[] first, InputStream in, OutputStream out) throws IOException {
        Map<String, String> headers = readHeaders(in);
        // Only a body sized by Content-Length is read. A body sent with chunked transfer encoding
        // is not decoded as HTTP/1.1 servers do, so it stays unread and its form fields never
        // reach the params.
        int length = Integer.parseInt(headers.getOrDefault("content-length", "0").trim());
        byte[] raw = new byte[length];
        new DataInputStream(in).readFully(raw);
        String body = new String(raw, StandardCharsets.UTF_8);
        String method = first[0];
        String target = first.length > 1 ? first[1] : "/";
        int scheme = target.indexOf("://");
        if (!target.startsWith("/") && scheme > 0) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        log(method + " " + decode(target) + (body.isEmpty() ? "" : " " + decode(body)));
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(q < 0 ? "" : target.substring(q + 1), params);
        if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        Reply reply;
        try {
            synchronized (this) {
                reply = route(path, params);
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        write(out, reply);
    }

    private void log(String entry) {
        synchronized (requests) {
            requests.add(entry);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int ch;
        while ((ch = in.read()) != -1 && ch != '\n') {
            if (ch != '\r') {
                b.write(ch);
            }
        }
        return ch == -1 && b.size() == 0 ? null : b.toString("UTF-8");
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static void write(OutputStream out, Reply r) throws IOException {
        // Every status but 200 goes out with the reason phrase Error, where standard HTTP uses the
        // phrase for the code, such as Not Found for 404. A client that checks only the number
        // sees no difference.
        String head = "HTTP/1.1 " + r.status + (r.status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: " + r.type + "\r\nContent-Length: " + r.body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(r.body);
        out.flush();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            params.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    // ---- routing ----

    private Reply route(String path, Map<String, String> p) {
        if (path.equals("/eportal/ui")) {
            String action = p.getOrDefault("struts.portlet.action", "");
            int bang = action.indexOf('!');
            return portal(bang < 0 ? action : action.substring(bang + 1).replace(".action", ""), p);
        }
        if (path.equals("/eportal/verificateCode")) {
            return captchaImage(p);
        }
        if (path.startsWith("/eportal/")) {
            return file(path.substring("/eportal/".length()));
        }
        String[] seg = path.substring(1).split("/");
        if (path.startsWith("/1/tour/type/") && seg.length == 5 && seg[4].equals("unit")) {
            return json(unitList(seg[3], p));
        }
        if (path.startsWith("/1/tour/unit/") && seg.length == 4) {
            return json(unitById(seg[3]));
        }
        if (path.equals("/1/tour/unit")) {
            return json(unitsOf(p));
        }
        if (path.equals("/1/app/younongwang/front")) {
            return json(promoted(p));
        }
        if (path.equals("/1/tour/guide")) {
            return json(guideList(p));
        }
        if (path.equals("/1/tour/guide/search")) {
            return json(guideSearch(p));
        }
        if (path.startsWith("/1/tour/guide/") && seg.length == 4) {
            return json(guideById(seg[3]));
        }
        if (path.equals("/1/app/younongwang/wt")) {
            JsonObject o = obj(data, "weather").deepCopy();
            o.addProperty("result", 0);
            return json(o);
        }
        if (path.equals("/1/sys/version")) {
            return text(version(p.get("version")));
        }
        JsonObject v = obj(data, "version");
        if (v.has("url") && path.equals(URI.create(str(v, "url")).getPath())) {
            return apk();
        }
        return notFound();
    }

    private Reply portal(String action, Map<String, String> p) {
        switch (action) {
            case "searchDictInfo":
                return json(obj(data, "dicts"));
            case "queryFarmProNosortByPage":
                return json(productPage(p));
            case "getFarmProForMap":
                return json(productsNear(p));
            case "queryFarmProById":
                return json(productById(p.get("id")));
            case "getFpRecommendList":
                return json(paged(sortedDesc(filter(arr("products"), o -> bool(o, "recommended")), "supported"),
                        p, "pageSize", "currentPage", "totalCount"));
            case "getfpSearchResultList":
                return json(productSearch(p));
            case "getSupplierListByPage":
                return json(supplierPage(p));
            case "getSupplierDetialsInfo":
                return json(record(p));
            case "getIndexRecommend":
                return json(arr("indexRecommend"));
            case "getfrSearchResultList":
                return json(ok("result", arrayOf(column(p.get("columnId")))));
            case "getQuaAndSafetyByPage":
            case "getNewsInfosByPage":
                return json(newsPage(p));
            case "commentForApp":
                return json(grade(p));
            case "getTimestamp":
                return json(ok("result", GSON.toJsonTree(String.valueOf(now()))));
            case "login":
                return json(login(p));
            case "snsUserBindMember":
                return json(snsBind(p));
            case "regist":
                return json(register(p));
            case "comment":
                return json(report(p));
            default:
                return notFound();
        }
    }

    // ---- tour units ----

    private JsonObject unitList(String type, Map<String, String> p) {
        String t = LEISURE_TYPE.getOrDefault(type, type);
        String area = opt(p, "area");
        String sq = opt(p, "sq");
        double lat = dbl(opt(p, "lat"));
        double lng = dbl(opt(p, "lng"));
        double nearby = dbl(opt(p, "nearby"));
        List<JsonObject> list = filter(arr("units"), u -> (t.equals("0") || t.equals(str(u, "unit_type")))
                && (area == null || area.equals(str(u, "area")))
                && (sq == null || str(u, "unit_name").contains(sq) || str(u, "brief").contains(sq)
                        || str(u, "address").contains(sq))
                && (Double.isNaN(nearby) || Double.isNaN(lat) || distance(u, lat, lng) <= nearby));
        list = sortBy(list, opt(p, "sortby"), lat, lng);
        return paged(list, p, "count", "page", "total");
    }

    private List<JsonObject> sortBy(List<JsonObject> list, String sortby, double lat, double lng) {
        if ("distance".equals(sortby) && !Double.isNaN(lat) && !Double.isNaN(lng)) {
            list.sort(Comparator.comparingDouble(u -> distance(u, lat, lng)));
        } else if ("favor".equals(sortby)) {
            list = sortedDesc(list, "saygood");
        }
        return list;
    }

    private JsonObject unitById(String id) {
        JsonObject u = find(arr("units"), "unit_id", id);
        return u == null ? missing("没有找到该单位") : result0("units", arrayOf(Collections.singletonList(u)));
    }

    private JsonObject unitsOf(Map<String, String> p) {
        String vid = opt(p, "vid");
        String sid = opt(p, "sid");
        List<JsonObject> list = filter(arr("units"), u -> (vid == null || vid.equals(str(u, "vendor_key")))
                && (sid == null || sid.equals(str(u, "source_id"))));
        JsonObject o = result0("units", arrayOf(list));
        o.addProperty("total", list.size());
        return o;
    }

    private JsonObject promoted(Map<String, String> p) {
        List<JsonObject> list = filter(arr("units"), u -> bool(u, "promoted"));
        list = sortBy(list, p.getOrDefault("sortby", "favor"), dbl(opt(p, "lat")), dbl(opt(p, "lng")));
        JsonObject o = paged(list, p, "count", "page", "total");
        o.add("promoteList", o.remove("units"));
        return o;
    }

    // ---- trips ----

    private JsonObject guideList(Map<String, String> p) {
        String type = opt(p, "type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : filter(arr("guides"), g -> type == null || type.equals(str(g, "type")))) {
            list.add(expand(g));
        }
        JsonObject o = paged(list, p, "count", "page", "total");
        o.add("guides", o.remove("units"));
        return o;
    }

    private JsonObject guideById(String id) {
        JsonObject g = find(arr("guides"), "id", id);
        return g == null ? missing("没有找到该行程") : result0("guides", arrayOf(Collections.singletonList(expand(g))));
    }

    /** A stored trip with each stop's unit id and recommend[] ids replaced by the units. */
    private JsonObject expand(JsonObject g) {
        JsonObject out = g.deepCopy();
        JsonArray routes = new JsonArray();
        for (JsonElement re : g.has("routes") ? g.getAsJsonArray("routes") : new JsonArray()) {
            JsonObject route = re.getAsJsonObject().deepCopy();
            List<JsonObject> stops = new ArrayList<>();
            for (JsonElement se : re.getAsJsonObject().getAsJsonArray("units")) {
                JsonObject stop = se.getAsJsonObject();
                List<JsonObject> alt = new ArrayList<>();
                for (JsonElement id : stop.has("recommend") ? stop.getAsJsonArray("recommend") : new JsonArray()) {
                    JsonObject u = find(arr("units"), "unit_id", id.getAsString());
                    if (u != null) {
                        alt.add(u);
                    }
                }
                JsonObject u = find(arr("units"), "unit_id", str(stop, "unit_id"));
                if (u != null) {
                    stops.add(stop(u, alt));
                }
            }
            route.add("units", arrayOf(stops));
            routes.add(route);
        }
        out.add("routes", routes);
        return out;
    }

    private static JsonObject stop(JsonObject unit, List<JsonObject> alternatives) {
        JsonObject s = unit.deepCopy();
        JsonArray rec = new JsonArray();
        for (JsonObject a : alternatives) {
            JsonObject r = a.deepCopy();
            r.add("recommend", new JsonArray());
            rec.add(r);
        }
        s.add("recommend", rec);
        return s;
    }

    /** Builds a trip of kind tt for st..et: two stops a day, nearest to lat/lng first. */
    private JsonObject guideSearch(Map<String, String> p) {
        String tt = p.getOrDefault("tt", "2");
        String st = p.getOrDefault("st", "");
        String et = p.getOrDefault("et", "");
        long days = 1;
        try {
            days = ChronoUnit.DAYS.between(date(st), date(et)) + 1;
        } catch (RuntimeException ignored) {
            // an unreadable date gives a one-day trip
        }
        days = Math.max(1, Math.min(5, days));
        List<JsonObject> all = filter(arr("units"), u -> !Double.isNaN(dbl(str(u, "latitude"))));
        double lat = dbl(opt(p, "lat"));
        double lng = dbl(opt(p, "lng"));
        if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0)) {
            lat = all.stream().mapToDouble(u -> dbl(str(u, "latitude"))).average().orElse(0);
            lng = all.stream().mapToDouble(u -> dbl(str(u, "longitude"))).average().orElse(0);
        }
        final double la = lat, ln = lng;
        all.sort(Comparator.comparingDouble(u -> distance(u, la, ln)));
        List<JsonObject> picked = all.subList(0, (int) Math.min(all.size(), days * 2));
        List<JsonObject> rest = all.subList(picked.size(), all.size());
        JsonArray routes = new JsonArray();
        for (int d = 0; d * 2 < picked.size(); d++) {
            List<JsonObject> stops = new ArrayList<>();
            for (JsonObject u : picked.subList(d * 2, Math.min(picked.size(), d * 2 + 2))) {
                List<JsonObject> alt = new ArrayList<>(rest);
                double ula = dbl(str(u, "latitude")), uln = dbl(str(u, "longitude"));
                alt.sort(Comparator.comparingDouble(a -> distance(a, ula, uln)));
                stops.add(stop(u, alt.subList(0, Math.min(3, alt.size()))));
            }
            JsonObject route = new JsonObject();
            route.addProperty("id", String.valueOf(d + 1));
            route.addProperty("title", "第" + (d + 1) + "天");
            route.add("units", arrayOf(stops));
            routes.add(route);
        }
        JsonArray guides = new JsonArray();
        if (routes.size() > 0) {
            JsonObject g = new JsonObject();
            g.addProperty("id", "s" + (++searches));
            g.addProperty("type", integer(tt));
            g.addProperty("title", days + "日" + ("3".equals(tt) ? "向导游" : "自助游"));
            g.addProperty("startDate", st.split(" ")[0]);
            g.addProperty("endDate", et.split(" ")[0]);
            g.add("routes", routes);
            guides.add(g);
        }
        return result0("guides", guides);
    }

    private static LocalDate date(String s) {
        String[] ymd = s.trim().split(" ")[0].split("-");
        return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
    }

    // ---- version ----

    private String version(String asked) {
        JsonObject v = obj(data, "version");
        try {
            int have = Integer.parseInt(asked.trim());
            return have >= v.get("versionCode").getAsInt() ? "noVer" : str(v, "url");
        } catch (RuntimeException e) {
            return "err";
        }
    }

    /** The latest APK's bytes: a plain generated body. */
    private static Reply apk() {
        byte[] b = new byte[16 * 1024];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (i * 31 + 7);
        }
        return new Reply(200, "application/vnd.android.package-archive", b);
    }

    // ---- portal content ----

    private JsonObject productPage(Map<String, String> p) {
        String column = opt(p, "columnId");
        String season = opt(p, "season");
        String sanpyb = opt(p, "sanpyb");
        String region = opt(p, "region");
        String source = opt(p, "sourceId");
        List<JsonObject> list = filter(arr("products"), o -> (column == null || column.equals(str(o, "columnId")))
                && (season == null || str(o, "season").contains(season))
                && (sanpyb == null || str(o, "sanpyb").contains(sanpyb))
                && (region == null || region.equals(str(o, "region")))
                && (source == null || source.equals(str(o, "supplierKey")) || source.equals(str(o, "sourceId"))));
        return paged(sortedDesc(list, "supported"), p, "pageSize", "currentPage", "totalCount");
    }

    private JsonArray productsNear(Map<String, String> p) {
        double lat = dbl(opt(p, "latitude"));
        double lng = dbl(opt(p, "longitude"));
        double range = dbl(p.getOrDefault("arroundRange", "20000"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return new JsonArray();
        }
        List<JsonObject> list = filter(arr("products"), o -> distance(o, lat, lng) <= range);
        list.sort(Comparator.comparingDouble(o -> distance(o, lat, lng)));
        return arrayOf(list);
    }

    private JsonObject productById(String id) {
        JsonObject o = find(arr("products"), "id", id);
        if (o == null) {
            o = find(arr("products"), "key", id);
        }
        return o == null ? fail("没有找到该农产品") : ok("result", o);
    }

    private JsonObject productSearch(Map<String, String> p) {
        String w = p.getOrDefault("searchword", "");
        List<JsonObject> list = filter(arr("products"), o -> str(o, "title").contains(w)
                || str(o, "infosummary").contains(w) || str(o, "address").contains(w) || str(o, "sourceId").contains(w));
        return paged(sortedDesc(list, "supported"), p, "pageSize", "currentPage", "totalCount");
    }

    private JsonObject supplierPage(Map<String, String> p) {
        String eb = opt(p, "isEbusiness");
        List<JsonObject> list = filter(arr("suppliers"), s -> eb == null || eb.equals(str(s, "isEbusiness")));
        return paged(list, p, "pageSize", "currentPage", "totalCount");
    }

    /** getSupplierDetialsInfo: a supplier by title, else a record by articleKey, else a column's first article. */
    private JsonObject record(Map<String, String> p) {
        JsonObject found = null;
        String title = opt(p, "title");
        String key = opt(p, "articleKey");
        String column = opt(p, "columnId");
        if (title != null) {
            found = find(arr("suppliers"), "title", title);
        } else if (key != null) {
            found = find(arr("articles"), "key", key);
            found = found != null ? found : find(arr("products"), "key", key);
            found = found != null ? found : find(arr("suppliers"), "key", key);
        } else if (column != null) {
            List<JsonObject> list = column(column);
            found = list.isEmpty() ? null : list.get(0);
        }
        if (found == null) {
            // a null result, which the supplier screen shows as "no data"
            JsonObject none = fail("没有找到相关信息");
            none.add("result", com.google.gson.JsonNull.INSTANCE);
            return none;
        }
        return ok("result", found);
    }

    private List<JsonObject> column(String columnId) {
        return filter(arr("articles"), a -> str(a, "columnId").equals(columnId));
    }

    private JsonObject newsPage(Map<String, String> p) {
        List<JsonObject> list = column(p.get("columnId"));
        list.sort(Comparator.comparing((JsonObject a) -> str(a, "releaseDate")).reversed());
        return paged(list, p, "pageSize", "currentPage", "totalCount");
    }

    // ---- likes, ratings, favourites, reports ----

    private JsonObject grade(Map<String, String> p) {
        String memberId = p.getOrDefault("memberId", "");
        String plain = decrypt(p.get("encryptedKey"));
        int hash = plain == null ? -1 : plain.lastIndexOf('#');
        if (hash < 0 || !plain.substring(hash + 1).equals(memberId) || !fresh(plain.substring(0, hash))
                || find(arr("members"), "id", memberId) == null) {
            return fail("登录已失效，请重新登录");
        }
        String key = p.getOrDefault("articleKey", "");
        JsonObject unit = find(arr("units"), "source_id", key);
        JsonObject item = unit != null ? unit : find(arr("products"), "key", key);
        if (item == null) {
            return fail("没有找到该内容");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("memberId", memberId);
        rec.addProperty("articleKey", key);
        rec.addProperty("columnId", p.getOrDefault("columnId", ""));
        Predicate<JsonObject> mine = o -> str(o, "memberId").equals(memberId) && str(o, "articleKey").equals(key);
        switch (p.getOrDefault("commentType", "")) {
            case "0": {
                if (!filter(arr("likes"), mine).isEmpty()) {
                    return fail("您已经赞过了");
                }
                arr("likes").add(rec);
                String field = unit != null ? "saygood" : "supported";
                item.addProperty(field, integer(str(item, field)) + 1);
                return ok("message", GSON.toJsonTree("点赞成功"));
            }
            case "1": {
                int sum = 0;
                for (String g : new String[] {"activeGrade", "serveGrade", "trafficGrade"}) {
                    int v = integer(p.get(g));
                    if (v < 0 || v > 5) {
                        return fail("评分无效");
                    }
                    sum += v;
                }
                rec.addProperty("grade", Math.round(sum / 3f));
                JsonArray ratings = arr("ratings");
                for (JsonObject old : filter(ratings, mine)) {
                    ratings.remove(old);
                }
                ratings.add(rec);
                double avg = filter(ratings, o -> str(o, "articleKey").equals(key)).stream()
                        .mapToInt(o -> o.get("grade").getAsInt()).average().orElse(0);
                item.addProperty(unit != null ? "rating" : "favorRate", (int) Math.round(avg));
                return ok("message", GSON.toJsonTree("评分成功"));
            }
            case "2": {
                if (!filter(arr("favourites"), mine).isEmpty()) {
                    return fail("您已经收藏过了");
                }
                arr("favourites").add(rec);
                return ok("message", GSON.toJsonTree("收藏成功"));
            }
            default:
                return fail("参数错误");
        }
    }

    private JsonObject report(Map<String, String> p) {
        String memberId = p.getOrDefault("memberId", "");
        if (find(arr("members"), "id", memberId) == null) {
            return fail("请先登录");
        }
        JsonObject r = new JsonObject();
        for (String k : new String[] {"memberId", "articleKey", "columnId", "commentInfo"}) {
            r.addProperty(k, p.getOrDefault(k, ""));
        }
        r.addProperty("time", now());
        arr("reports").add(r);
        return ok("message", GSON.toJsonTree("举报成功"));
    }

    // ---- members ----

    private JsonObject login(Map<String, String> p) {
        if (!fresh(decrypt(p.get("encryptedKey")))) {
            return fail("页面已过期，请刷新后重试");
        }
        if (!captchaOk(p)) {
            return fail("验证码错误");
        }
        JsonObject m = find(arr("members"), "loginName", p.getOrDefault("loginName", ""));
        String password = decrypt(p.get("password"));
        // members made by a third-party login have no password, so they cannot log in here
        if (m == null || password == null || password.isEmpty() || !password.equals(str(m, "password"))) {
            return fail("用户名或密码错误");
        }
        return member(m, "登录成功");
    }

    private JsonObject snsBind(Map<String, String> p) {
        if (!fresh(decrypt(p.get("encryptedKey")))) {
            return fail("页面已过期，请刷新后重试");
        }
        String type = p.getOrDefault("loginType", "");
        String uid = p.getOrDefault("accessUid", "");
        if (type.isEmpty() || uid.isEmpty()) {
            return fail("授权信息不完整");
        }
        List<JsonObject> bound = filter(arr("snsBindings"),
                b -> str(b, "loginType").equals(type) && str(b, "accessUid").equals(uid));
        JsonObject bind = bound.isEmpty() ? null : bound.get(0);
        JsonObject m = bind == null ? null : find(arr("members"), "id", str(bind, "memberId"));
        if (m == null) {
            m = newMember(type + "_" + uid, "", p.getOrDefault("userName", ""), "");
            m.addProperty("gender", p.getOrDefault("gender", ""));
            m.addProperty("avatar", p.getOrDefault("avatar", ""));
            bind = new JsonObject();
            bind.addProperty("loginType", type);
            bind.addProperty("accessUid", uid);
            bind.addProperty("memberId", str(m, "id"));
            arr("snsBindings").add(bind);
        }
        bind.addProperty("accessToken", p.getOrDefault("accessToken", ""));
        return member(m, "登录成功");
    }

    private JsonObject register(Map<String, String> p) {
        if (!fresh(decrypt(p.get("encryptedKey")))) {
            return fail("页面已过期，请刷新后重试");
        }
        if (!captchaOk(p)) {
            return fail("验证码错误");
        }
        JsonObject msg;
        try {
            msg = JsonParser.parseString(p.getOrDefault("memberJsonMsg", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("注册信息有误");
        }
        String name = str(msg, "loginName");
        String password = str(msg, "password");
        if (name.isEmpty() || password.isEmpty()) {
            return fail("用户名和密码不能为空");
        }
        if (find(arr("members"), "loginName", name) != null) {
            return fail("该用户名已被注册");
        }
        return member(newMember(name, password, name, str(msg, "mphone")), "注册成功");
    }

    private JsonObject newMember(String loginName, String password, String name, String mphone) {
        int id = 10000;
        for (JsonObject m : filter(arr("members"), m -> true)) {
            id = Math.max(id, integer(str(m, "id")));
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(id + 1));
        m.addProperty("loginName", loginName);
        m.addProperty("password", password);
        m.addProperty("name", name);
        m.addProperty("mphone", mphone);
        arr("members").add(m);
        return m;
    }

    private static JsonObject member(JsonObject m, String message) {
        JsonObject user = new JsonObject();
        for (String k : new String[] {"id", "name", "loginName", "mphone"}) {
            user.addProperty(k, str(m, k));
        }
        JsonObject o = ok("message", GSON.toJsonTree(message));
        o.add("resultObject", user);
        return o;
    }

    private boolean captchaOk(Map<String, String> p) {
        String key = p.get("randomKey");
        String code = key == null ? null : captchas.remove(key);
        return code != null && code.equals(p.getOrDefault("randomCode", "").trim());
    }

    /** A PNG of a new 4-digit code, kept for randomKey until it is checked once. */
    private Reply captchaImage(Map<String, String> p) {
        String code = String.format("%04d", random.nextInt(10000));
        String key = p.get("randomKey");
        if (key != null) {
            captchas.put(key, code);
        }
        int w = Math.max(40, integer(p.getOrDefault("width", "60")));
        int h = Math.max(16, integer(p.getOrDefault("height", "22")));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(240, 244, 236));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(30, 60, 120));
        // seven-segment digits drawn with rectangles, so no font is needed
        int cell = (w - 4) / 4;
        int dw = cell - 4;
        int dh = h - 6;
        int t = Math.max(2, dh / 8);
        for (int i = 0; i < 4; i++) {
            int m = SEGMENTS[code.charAt(i) - '0'];
            int x = 4 + i * cell;
            int y = 3;
            int half = dh / 2;
            int[][] seg = {{x, y, dw, t}, {x + dw - t, y, t, half}, {x + dw - t, y + half, t, dh - half},
                    {x, y + dh - t, dw, t}, {x, y + half, t, dh - half}, {x, y, t, half}, {x, y + half - t / 2, dw, t}};
            for (int s = 0; s < 7; s++) {
                if ((m & (1 << s)) != 0) {
                    g.fillRect(seg[s][0], seg[s][1], seg[s][2], seg[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- AES (AES/ECB/PKCS5Padding, key = UTF-8 bytes zero-padded or cut to 16, Base64) ----

    private String decrypt(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            byte[] key = Arrays.copyOf(str(data, "aesKey").getBytes(StandardCharsets.UTF_8), 16);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] plain = c.doFinal(Base64.getDecoder().decode(base64.trim().replace(' ', '+')));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** A server timestamp (Unix seconds) from the last 24 hours. */
    private static boolean fresh(String ts) {
        try {
            long t = Long.parseLong(ts.trim());
            return now() - t <= DAY && t - now() <= 300;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- data helpers ----

    private JsonArray arr(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private static JsonObject obj(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : new JsonObject();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean bool(JsonObject o, String k) {
        return str(o, k).equals("true");
    }

    /** A parameter's value; absent, "" and "null" (a null the client sent as text) give null. */
    private static String opt(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    private static double dbl(String s) {
        try {
            return s == null ? Double.NaN : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static int integer(String s) {
        try {
            return s == null ? 0 : (int) Math.round(Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> filter(JsonArray a, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonObject() && keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject find(JsonArray a, String field, String value) {
        List<JsonObject> l = filter(a, o -> str(o, field).equals(value));
        return l.isEmpty() ? null : l.get(0);
    }

    private static List<JsonObject> sortedDesc(List<JsonObject> list, String field) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparingInt((JsonObject o) -> integer(str(o, field))).reversed());
        return out;
    }

    /** Great-circle distance in metres (haversine); unknown coordinates are infinitely far. */
    private static double distance(JsonObject o, double lat, double lng) {
        double la = dbl(str(o, "latitude"));
        double ln = dbl(str(o, "longitude"));
        if (Double.isNaN(la) || Double.isNaN(ln)) {
            return Double.POSITIVE_INFINITY;
        }
        double dLat = Math.toRadians(la - lat);
        double dLng = Math.toRadians(ln - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(la)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** One page (1-based) of list, under "units" for the tour API and "result" for the portal. */
    private static JsonObject paged(List<JsonObject> list, Map<String, String> p, String sizeParam,
            String pageParam, String totalName) {
        int size = integer(p.getOrDefault(sizeParam, "10"));
        size = size > 0 ? size : 10;
        int page = Math.max(1, integer(p.getOrDefault(pageParam, "1")));
        int from = (int) Math.min(list.size(), (long) (page - 1) * size);
        JsonArray items = arrayOf(list.subList(from, Math.min(list.size(), from + size)));
        JsonObject o = new JsonObject();
        if (totalName.equals("total")) {
            o.addProperty("result", 0);
            o.addProperty("total", list.size());
            o.add("units", items);
        } else {
            o.addProperty("success", true);
            o.addProperty("totalCount", list.size());
            o.add("result", items);
        }
        return o;
    }

    private static JsonArray arrayOf(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static JsonObject result0(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.add(name, value);
        return o;
    }

    /** A tour API failure: result 1 with the errorMessage the client logs. */
    private static JsonObject missing(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("errorMessage", message);
        return o;
    }

    private static JsonObject ok(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        if (!name.equals("message")) {
            o.addProperty("message", "");
        }
        o.add(name, value);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    // ---- replies ----

    private static Reply json(JsonElement e) {
        return new Reply(200, JSON, GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(String s) {
        return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    /** A file under /eportal/ on the class path (the placeholder images). */
    private static Reply file(String path) {
        if (path.contains("..")) {
            return notFound();
        }
        try (InputStream in = PortalServer.class.getResourceAsStream("/eportal/" + path)) {
            if (in == null) {
                return notFound();
            }
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                    : "application/octet-stream";
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new Reply(200, type, out.toByteArray());
        } catch (IOException e) {
            return notFound();
        }
    }
}
