/*
 * Stand-in for the rates server and the coin-history API that the app reaches over HTTPS at the
 * hosts its sources name (stubs/server/start.sh maps them to 127.0.0.1 and makes the keystore).
 * Run: java RatesServer.java DATA_DIR KEYSTORE PASSWORD [PORT]
 *
 * Every answer is computed from the request and DATA_DIR; dates are relative to today:
 *   {CC}.json       a country: "ib" (interbank markup), "rates" [{code, amount, base, step}],
 *                   "exchangers" [{name, url, contacts, age (minutes), spread, currency: [codes]}]
 *   symbols.json    currency code -> symbol
 *   crypto.json, resources.json   [{code, name, base, step}] (USD)
 * The value d days back is base + step * (3 sin(1.3 d) - d), so today's value is base.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RatesServer {
    static final int HISTORY = 400; // days of history kept per currency
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    // Coins and resources: getFormattedDate reads MM/dd/yyyy.
    static final DateTimeFormatter US_DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    // Exchangers: DetailExchangersFragment reads this pattern as GMT.
    static final DateTimeFormatter GMT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static Path data;
    static byte[] png;

    public static void main(String[] a) throws Exception {
        data = Paths.get(a[0]);
        char[] pass = a[2].toCharArray();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(new File(a[1]), pass), pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        png = placeholder();
        HttpsServer server = HttpsServer.create(
                new InetSocketAddress("127.0.0.1", a.length > 3 ? Integer.parseInt(a[3]) : 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", RatesServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("listening on " + server.getAddress());
    }

    static void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Object o = answer(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()),
                    host == null ? "localhost" : host.replaceFirst(":443$", ""));
            if (o == null) {
                status = 404;
                body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            } else if (o instanceof byte[]) {
                type = "image/png";
                body = (byte[]) o;
            } else if (o instanceof String) {
                type = "text/html; charset=utf-8";
                body = ((String) o).getBytes(StandardCharsets.UTF_8);
            } else body = json(o).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = new byte[0];
        }
        System.out.println(status + " " + ex.getRequestMethod() + " " + host + ex.getRequestURI());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to a path: a List or Map (JSON), a String (HTML), a byte[] (PNG), or null (404). */
    static Object answer(String p, Map<String, String> q, String host) throws IOException {
        LocalDate today = LocalDate.now();
        Matcher m;
        if (p.startsWith("/img/")) return png;
        if (p.equals("/api/Country.json")) {
            try (Stream<Path> files = Files.list(data)) {
                return files.map(f -> f.getFileName().toString()).filter(n -> n.matches("[A-Z]{3}\\.json"))
                        .map(n -> n.substring(0, 3)).sorted().collect(Collectors.toList());
            }
        }
        if (p.equals("/api/Currency.json")) return read("symbols.json");
        if (p.equals("/api/resources/resources.json")) return market("resources.json", null, today);
        if (p.equals("/api/resources/cryptocurrency.json")) return market("crypto.json", host, today);
        if (p.equals("/api/trading/tradingchart.json")) return obj("url", "https://" + host + "/chart/?frame=1");
        if (p.equals("/chart/")) return chart(q.getOrDefault("symbol", ""));
        if ((m = match("/api/(NB|IB)/(\\w+)\\.json", p)) != null) {
            Map<?, ?> c = country(m.group(2));
            return c == null ? null : rates(c, 0, m.group(1).equals("IB") ? 1 + num(c.get("ib")) : 1, today);
        }
        if ((m = match("/api/exchangers/(\\w+)\\.json", p)) != null) return exchangers(country(m.group(1)));
        if ((m = match("/api/trading/(\\w+)\\.json", p)) != null) {
            Map<?, ?> c = country(m.group(1));
            if (c == null) return null;
            Map<String, Object> pairs = new LinkedHashMap<>();
            for (Object r : (List<?>) c.get("rates")) pairs.put(code(r), code(r) + m.group(1));
            return pairs;
        }
        if (p.equals("/api/archive/schedule.php")) return schedule(q, today);
        if ((m = match("/api/archive/(\\w+)\\.php", p)) != null) {
            Map<?, ?> c = country(m.group(1));
            if (c == null) return null;
            long d;
            try {
                d = ChronoUnit.DAYS.between(LocalDate.parse(q.getOrDefault("date", ""), DAY), today);
            } catch (Exception e) {
                d = -1;
            }
            return d < 0 || d >= HISTORY ? new ArrayList<>() : rates(c, (int) d, 1, today);
        }
        if ((m = match("/data/histo(minute|hour|day)", p)) != null) return coinHistory(m.group(1), q);
        return null;
    }

    /** The country's rates d days back, times factor (the interbank markup). */
    static List<Object> rates(Map<?, ?> c, int d, double factor, LocalDate today) {
        List<Object> list = new ArrayList<>();
        for (Object r : (List<?>) c.get("rates")) {
            double v = value(r, d) * factor;
            list.add(obj("code", code(r), "value", fmt(v), "change", sign(v - value(r, d + 1) * factor),
                    "amount", amount(r), "date", DAY.format(today.minusDays(d))));
        }
        return list;
    }

    /** The last limit days of one currency, oldest first, with time (epoch seconds) and value. */
    static Object schedule(Map<String, String> q, LocalDate today) throws IOException {
        Map<?, ?> c = country(q.getOrDefault("country", ""));
        Object r = c == null ? null : rate(c, q.get("code"));
        if (r == null) return null;
        List<Object> list = new ArrayList<>();
        for (int d = limit(q, 30, HISTORY) - 1; d >= 0; d--) {
            LocalDate day = today.minusDays(d);
            list.add(obj("code", code(r), "value", fmt(value(r, d)), "amount", amount(r), "date", DAY.format(day),
                    "time", day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()));
        }
        return list;
    }

    static Object exchangers(Map<?, ?> c) {
        if (c == null) return null;
        List<Object> list = new ArrayList<>();
        for (Object e : (List<?>) c.get("exchangers")) {
            Map<?, ?> x = (Map<?, ?>) e;
            double spread = num(x.get("spread"));
            List<Object> currency = new ArrayList<>();
            for (Object code : (List<?>) x.get("currency")) {
                Object r = rate(c, code.toString());
                double unit = value(r, 0) / num(((Map<?, ?>) r).get("amount"));
                currency.add(obj("code", code, "buy", fmt(unit * (1 - spread)), "sell", fmt(unit * (1 + spread))));
            }
            String time = GMT_TIME.format(Instant.now().minusSeconds(60 * (long) num(x.get("age"))).atOffset(ZoneOffset.UTC));
            list.add(obj("name", x.get("name"), "url", x.get("url"), "time", time, "contacts", x.get("contacts"),
                    "currency", currency));
        }
        return list;
    }

    /** Coins (with an image on the asking host) or resources: today's USD value and change in %. */
    static Object market(String file, String host, LocalDate today) throws IOException {
        List<Object> list = new ArrayList<>();
        for (Object r : (List<?>) read(file)) {
            double v = value(r, 0), before = value(r, 1);
            Map<String, Object> o = obj("code", code(r), "name", ((Map<?, ?>) r).get("name"), "value", fmt(v),
                    "change", String.format(Locale.ROOT, "%.2f%%", (v - before) / before * 100), "date", US_DAY.format(today));
            if (host != null) {
                o.put("amount", "1");
                o.put("urlImage", "https://" + host + "/img/" + code(r) + ".png");
            }
            list.add(o);
        }
        return list;
    }

    /** {"Data": [{time, high, low, open, close}]}: limit + 1 points up to now, one per minute, hour or day. */
    static Object coinHistory(String unitName, Map<String, String> q) throws IOException {
        Object coin = null;
        for (Object r : (List<?>) read("crypto.json")) if (code(r).equals(q.get("fsym"))) coin = r;
        if (coin == null) return null;
        long unit = unitName.equals("minute") ? 60 : unitName.equals("hour") ? 3600 : 86400;
        double base = num(((Map<?, ?>) coin).get("base")), step = num(((Map<?, ?>) coin).get("step")) * unit / 86400;
        long now = Instant.now().getEpochSecond() / unit * unit;
        List<Object> points = new ArrayList<>();
        for (int i = limit(q, 30, 2000); i >= 0; i--) {
            double v = history(base, step, i);
            // Points here have no volumefrom or volumeto fields, which the public coin-history API
            // gives with each point.
            points.add(obj("time", now - i * unit, "high", round(v * 1.004), "low", round(v * 0.996),
                    "open", round(history(base, step, i + 1)), "close", round(v)));
        }
        return obj("Response", "Success", "Data", points);
    }

    /** The trading-chart page: the asked symbol (e.g. FX_IDC:USDPLN) and its rate when known. */
    static String chart(String symbol) throws IOException {
        String pair = symbol.substring(symbol.indexOf(':') + 1), text = "";
        if (pair.matches("[A-Z]{6}")) {
            Map<?, ?> c = country(pair.substring(3));
            Object r = c == null ? null : rate(c, pair.substring(0, 3));
            if (r != null) text = "1 " + code(r) + " = " + fmt(value(r, 0) / num(((Map<?, ?>) r).get("amount"))) + " " + pair.substring(3);
        }
        return "<!DOCTYPE html><html><body style=\"font-family:sans-serif\"><h3>"
                + pair.replaceAll("[^A-Za-z0-9_]", "") + "</h3><p>" + text + "</p></body></html>";
    }

    static Map<?, ?> country(String cc) throws IOException {
        return cc.matches("[A-Z]{3}") && Files.exists(data.resolve(cc + ".json")) ? (Map<?, ?>) read(cc + ".json") : null;
    }

    static Object rate(Map<?, ?> c, String code) {
        for (Object r : (List<?>) c.get("rates")) if (code(r).equals(code)) return r;
        return null;
    }

    static double value(Object r, int d) {
        Map<?, ?> m = (Map<?, ?>) r;
        return history(num(m.get("base")), num(m.get("step")), d);
    }

    static double history(double base, double step, int d) {
        return base + step * (3 * Math.sin(1.3 * d) - d);
    }

    static String code(Object r) {
        return ((Map<?, ?>) r).get("code").toString();
    }

    static String amount(Object r) {
        return String.valueOf((long) num(((Map<?, ?>) r).get("amount")));
    }

    static double num(Object o) {
        return o == null ? 0 : ((Number) o).doubleValue();
    }

    static int limit(Map<String, String> q, int dflt, int max) {
        try {
            return Math.max(1, Math.min(max, Integer.parseInt(q.get("limit"))));
        } catch (Exception e) {
            return dflt;
        }
    }

    static String fmt(double v) {
        return String.format(Locale.ROOT, Math.abs(v) >= 100 ? "%.2f" : "%.4f", v);
    }

    static String sign(double v) {
        return (v < 0 ? "" : "+") + fmt(v);
    }

    static double round(double v) {
        return Math.round(v * 10000) / 10000.0;
    }

    static Matcher match(String regex, String p) {
        Matcher m = Pattern.compile(regex).matcher(p);
        return m.matches() ? m : null;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i].toString(), kv[i + 1]);
        return m;
    }

    /** A plain placeholder image: one solid circle. */
    static byte[] placeholder() throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0x78909C));
        g.fillOval(2, 2, 44, 44);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static Object read(String file) throws IOException {
        return new Json(Files.readString(data.resolve(file))).read();
    }

    static String json(Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        StringJoiner j;
        if (o instanceof Map) {
            j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(json(e.getKey().toString()) + ":" + json(e.getValue()));
            return j.toString();
        }
        if (o instanceof Collection) {
            j = new StringJoiner(",", "[", "]");
            for (Object v : (Collection<?>) o) j.add(json(v));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray())
            b.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < ' ' ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
        return b.append('"').toString();
    }

    /** Reads the data files: objects, arrays, strings, numbers, true, false, null. */
    static final class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object read() {
            ws();
            char ch = s.charAt(i);
            if (ch == '{' || ch == '[') {
                boolean isObj = ch == '{';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                for (i++, ws(); s.charAt(i) != (isObj ? '}' : ']'); ws()) {
                    if (s.charAt(i) == ',') i++;
                    else if (isObj) {
                        String k = (String) read();
                        ws();
                        i++; // ':'
                        m.put(k, read());
                    } else l.add(read());
                }
                i++;
                return isObj ? m : l;
            }
            if (ch == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; (ch = s.charAt(i++)) != '"'; b.append(ch)) {
                    if (ch != '\\') continue;
                    ch = s.charAt(i++);
                    if (ch == 'u') {
                        ch = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if (ch == 'n') ch = '\n';
                    else if (ch == 't') ch = '\t';
                }
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String w = s.substring(start, i);
            return w.equals("null") ? null : w.equals("true") || w.equals("false") ? (Object) Boolean.valueOf(w) : Double.valueOf(w);
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
