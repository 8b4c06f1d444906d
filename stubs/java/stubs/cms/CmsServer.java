/*
 * A stand-in for the CMS server that can't be had here. It answers the requests of
 * CTMediaCloudRequest from data held in memory, seeded from stubs/cms-data.json. Every answer is
 * {"state", "message", "data"}; a missing parameter or an unknown id gives state false.
 * Run: java stubs.cms.CmsServer [port] (default 8765).
 */
package stubs.cms;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

public class CmsServer {
    private static final long DAY = 24L * 3600 * 1000;
    private static final String[] RATES = {"rate1", "rate2", "rate3"};
    private final JsonObject db;
    private final Map<String, Integer> points = new HashMap<>();
    private final HttpServer http;
    private int nextId;

    public static CmsServer start(int port) throws IOException {
        return start(port, new File("stubs/cms-data.json"));
    }

    public static CmsServer start(int port, File data) throws IOException {
        return new CmsServer(port, data);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("CMS stand-in on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8765).getPort());
    }

    private CmsServer(int port, File data) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // the data's links point at this server: {base} becomes its own address
        String text = new String(java.nio.file.Files.readAllBytes(data.toPath()), "UTF-8");
        db = JsonParser.parseString(text.replace("{base}", "http://127.0.0.1:" + getPort() + "/")).getAsJsonObject();
        // seed dates are given as days ago, so the day/week/month/year windows always hold data
        long now = System.currentTimeMillis();
        for (JsonObject c : list("consults", c -> true)) {
            stamp(c, now - num(c, "days_ago") * DAY);
        }
        for (JsonObject i : list("infos", i -> true)) {
            i.addProperty("createdStr", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now - num(i, "days_ago") * DAY)));
            i.addProperty("time", now - num(i, "days_ago") * DAY);
            i.add("accountName", account(str(i, "accountId")).get("accountName"));
            i.addProperty("url", str(db, "pageUrl") + "info/" + str(i, "id"));
        }
        http.createContext("/", this::answer);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void answer(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        parse(body.hasNext() ? body.next() : null, p);
        JsonObject out;
        try {
            out = obj("state", true, "message", "成功", "data",
                    route(ex.getRequestURI().getPath().substring(1), p, ex.getRemoteAddress().getAddress().getHostAddress()));
        } catch (RuntimeException e) {
            out = obj("state", false, "message", e.getMessage());
        }
        byte[] bytes = out.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonElement route(String path, Map<String, String> p, String caller) {
        String m = p.get("memberid");
        switch (path) {
            case "consult/detail": {
                JsonObject c = consult(need(p, "contentid"));
                c.addProperty("pv", num(c, "pv") + 1);
                JsonObject d = c.deepCopy();
                d.add("groupname", account(str(c, "accountId")).get("accountName"));
                d.addProperty("is_follow", has(c, "followers", m) ? 1 : 0);
                return d;
            }
            case "consult/digg": {
                // one digg per caller, a second one takes it back, as the screen shows it
                JsonObject c = consult(need(p, "contentid"));
                c.addProperty("digg", num(c, "digg") + (toggle(c, "diggers", caller) ? 1 : -1));
                return c.get("digg");
            }
            case "consult/follow":
                return new JsonPrimitive(toggle(consult(need(p, "contentid")), "followers", need(p, "memberid")) ? 1 : 0);
            case "consult/evaluate": {
                JsonObject r = reply(need(p, "replyid"));
                for (String k : RATES) {
                    r.addProperty(k, Integer.parseInt(need(p, k)));
                }
                r.addProperty("rate_message", p.get("suggestion"));
                return null;
            }
            case "consult/list": {
                String a = p.get("accountid");
                return page(consults(c -> (a == null || a.equals(str(c, "accountId")))
                        && (m == null || m.equals(str(c.getAsJsonObject("member"), "memberid")))), p);
            }
            case "consult/startdata":
                return obj("level", db.get("level"));
            case "consult/submit": {
                JsonObject members = db.getAsJsonObject("members"), text = obj("type", 1, "text", need(p, "content"));
                JsonObject c = obj("cid", "n" + (++nextId), "accountId", account(need(p, "accountid")).get("accountId"),
                        "title", need(p, "title"), "type", 1, "datainfo", new JsonArray(), "reply", new JsonArray(),
                        "member", obj("memberid", need(p, "memberid"), "nickname", members.has(m) ? members.get(m) : m));
                c.getAsJsonArray("datainfo").add(text);
                stamp(c, System.currentTimeMillis());
                db.getAsJsonArray("consults").add(c);
                return c.get("cid");
            }
            case "consult/search/recommend": {
                JsonArray oftens = new JsonArray(), recommends = new JsonArray();
                for (JsonObject a : list("accounts", a -> true)) {
                    (has(a, "subscribers", m) ? oftens : recommends).add(a);
                }
                return obj("oftens", oftens, "recommends", recommends);
            }
            case "consult/search/result": {
                String k = need(p, "keyword");
                return obj("gov", page(list("accounts", a -> str(a, "accountName").contains(k)), p),
                        "politics", page(consults(c -> matches(c, k)), p), "information", page(infos(k), p));
            }
            case "consult/search/list": {
                String k = need(p, "keyword"), type = need(p, "type");
                return page(type.equals("1") ? consults(c -> matches(c, k)) : infos(k), p);
            }
            case "consult/rank":
                return rank(Integer.parseInt(need(p, "type")), Integer.parseInt(need(p, "level")), Integer.parseInt(need(p, "time")));
            case "account/detail": {
                String id = need(p, "accountid");
                if (list("accounts", o -> id.equals(str(o, "accountId"))).isEmpty()) {
                    // a detail without an account: the screen shows it as empty
                    return new JsonObject();
                }
                JsonObject a = account(id), detail = a.deepCopy(), scores = a.getAsJsonObject("scores");
                detail.addProperty("subscribeNum", a.getAsJsonArray("subscribers").size());
                detail.addProperty("issubscribed", has(a, "subscribers", m) ? 1 : 0);
                detail.addProperty("score", m != null && scores.has(m) ? scores.get(m).getAsInt() : 0);
                return obj("account", detail, "service", obj("list", a.get("services")), "share", obj("title", a.get("accountName"),
                        "desc", a.get("desc"), "avater", a.get("avatar"), "url", str(db, "pageUrl") + "account/" + str(a, "accountId")));
            }
            case "account/info": {
                String a = p.get("accountid");
                long tab = Long.parseLong(need(p, "type"));
                return page(list("infos", i -> (a == null || a.isEmpty() || a.equals(str(i, "accountId"))) && (tab == 0 || tab == num(i, "tab"))), p);
            }
            case "account/subscribe":
            case "account/unsubscribe": {
                // data 1: done; 0: it was so already
                JsonObject a = account(need(p, "accountid"));
                boolean done = has(a, "subscribers", need(p, "memberid")) != path.endsWith("/subscribe");
                if (done) {
                    toggle(a, "subscribers", m);
                }
                return obj("data", done ? 1 : 0);
            }
            case "account/score": {
                account(need(p, "accountid")).getAsJsonObject("scores").addProperty(need(p, "memberid"), Integer.parseInt(need(p, "score")));
                return null;
            }
            case "account/suggest": {
                JsonObject a = account(need(p, "accountid"));
                if (!a.has("suggestions")) {
                    a.add("suggestions", new JsonArray());
                }
                a.getAsJsonArray("suggestions").add(obj("memberid", m, "content", need(p, "content")));
                return null;
            }
            case "member/integarl":
                need(p, "action");
                points.put(need(p, "memberid"), points.getOrDefault(m, 0) + 1);
                return new JsonPrimitive(points.get(m));
            default:
                throw new IllegalArgumentException("没有这个接口: " + path);
        }
    }

    /**
     * Accounts of the chosen kind with consultations in the window (day, week, month, year), ranked by
     * satisfaction (type 0: satisfied rates), response rate (1: consultations replied) or both (2).
     */
    private JsonObject rank(int type, int level, int time) {
        String kind = new String[][]{{"bureau", "city"}, {"unit", "county"}}[(int) num(db, "level") - 1][level];
        long since = System.currentTimeMillis() - new int[]{1, 7, 30, 365}[time] * DAY;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : list("accounts", a -> kind.equals(str(a, "kind")))) {
            int asked = 0, replied = 0, rated = 0, satisfied = 0;
            for (JsonObject c : list("consults", c -> str(c, "accountId").equals(str(a, "accountId")) && num(c, "time") >= since)) {
                asked++;
                replied += c.getAsJsonArray("reply").size() > 0 ? 1 : 0;
                for (JsonElement r : c.getAsJsonArray("reply")) {
                    for (String k : RATES) {
                        rated += num(r.getAsJsonObject(), k) > 0 ? 1 : 0;
                        satisfied += num(r.getAsJsonObject(), k) == 1 ? 1 : 0;
                    }
                }
            }
            double s = rated == 0 ? 0 : 100.0 * satisfied / rated, rr = asked == 0 ? 0 : 100.0 * replied / asked;
            double v = new double[]{s, rr, (s + rr) / 2}[type];
            if (asked > 0) {
                rows.add(obj("accountId", a.get("accountId"), "accountName", a.get("accountName"), "avatar", a.get("avatar"),
                        "value", Math.round(v) + (type == 2 ? "分" : "%"), "sort", v));
            }
        }
        rows.sort((x, y) -> Double.compare(y.get("sort").getAsDouble(), x.get("sort").getAsDouble()));
        return obj("lists", new Gson().toJsonTree(rows), "share", obj("title", "问政排行", "desc", "问政排行", "url", str(db, "pageUrl") + "rank"));
    }

    private void stamp(JsonObject c, long time) {
        c.addProperty("time", time);
        c.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
    }

    private JsonObject page(List<JsonObject> items, Map<String, String> p) {
        int page = Integer.parseInt(p.getOrDefault("page", "1")), size = Integer.parseInt(p.getOrDefault("pagesize", "10"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            data.add(items.get(i));
        }
        return obj("data", data, "nextpage", page * size < items.size());
    }

    /** Consultations as list items, newest first. */
    private List<JsonObject> consults(Predicate<JsonObject> keep) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : list("consults", keep)) {
            items.add(obj("contentid", c.get("cid"), "title", c.get("title"), "isflag", c.get("isflag"), "type", c.get("type"),
                    "status", c.get("status"), "created", c.get("created"), "published", c.get("created")));
        }
        return items;
    }

    private List<JsonObject> infos(String keyword) {
        return list("infos", i -> str(i, "title").contains(keyword));
    }

    /** Items of the kind that pass, newest first. */
    private List<JsonObject> list(String kind, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(kind)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> Long.compare(num(b, "time"), num(a, "time")));
        return out;
    }

    private boolean matches(JsonObject c, String keyword) {
        boolean found = str(c, "title").contains(keyword);
        for (JsonElement e : c.getAsJsonArray("datainfo")) {
            found |= str(e.getAsJsonObject(), "text").contains(keyword);
        }
        return found;
    }

    private JsonObject find(String kind, String key, String id) {
        for (JsonObject o : list(kind, o -> id.equals(str(o, key)))) {
            return o;
        }
        throw new IllegalArgumentException("内容不存在: " + id);
    }

    private JsonObject consult(String id) {
        return find("consults", "cid", id);
    }

    private JsonObject account(String id) {
        return find("accounts", "accountId", id);
    }

    private JsonObject reply(String id) {
        for (JsonObject c : list("consults", c -> true)) {
            for (JsonElement r : c.getAsJsonArray("reply")) {
                if (id.equals(str(r.getAsJsonObject(), "replyid"))) {
                    return r.getAsJsonObject();
                }
            }
        }
        throw new IllegalArgumentException("内容不存在: " + id);
    }

    private static boolean has(JsonObject o, String set, String value) {
        return value != null && o.has(set) && o.getAsJsonArray(set).contains(new JsonPrimitive(value));
    }

    /** Adds the value to the set, or takes it out if there; true when added. */
    private static boolean toggle(JsonObject o, String set, String value) {
        if (!o.has(set)) {
            o.add(set, new JsonArray());
        }
        boolean removed = o.getAsJsonArray(set).remove(new JsonPrimitive(value));
        if (!removed) {
            o.getAsJsonArray(set).add(value);
        }
        return !removed;
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : new Gson().toJsonTree(v));
        }
        return o;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new IllegalArgumentException("缺少参数: " + key);
        }
        return v;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    private static void parse(String form, Map<String, String> p) throws UnsupportedEncodingException {
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }
}
