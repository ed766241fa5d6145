/*
 * Stand-in for the app's PHP web backend (/api/v1/{category,product,order,UserRegister,contact}.php, the uploads
 * and the web pages), which cannot be had. Written from the app's own requests and parsers (see shared/api.md):
 * a JDK HttpServer on 127.0.0.1 whose content comes from the JSON files in the folder named by the system property
 * "backend.data" (default stubs/backend/data), and which keeps what users do (accounts, codes, likes, orders, read
 * messages, contact messages) in memory while it runs. Texts it would send by SMS are printed to stdout as
 * "[backend] SMS to <mobile>: code <4 digits>" or "... : password <6 digits>".
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    static final String JSON = "application/json; charset=utf-8";
    static final int PAGE = 20;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File uploads;
    private final Random random = new Random();

    // content, read once from the data files
    private final List<JsonObject> languages, categories, isos, gallery, education, provinces, messages;
    private final JsonObject home;
    private final Map<Integer, JsonObject> products = new HashMap<>();
    private final Map<Integer, JsonObject> categoryOf = new HashMap<>();

    // what users do, kept while it runs (guarded by this)
    private final List<JsonObject> users, orders;
    private final List<JsonObject> inbox = new ArrayList<>();          // per-user copies of messages
    private final List<JsonObject> contacts = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();         // mobile -> latest verification code
    private final Map<Integer, Set<String>> likes = new HashMap<>();   // product id -> users who liked it
    private final Map<Integer, Integer> guestLikes = new HashMap<>();  // product id -> likes sent with userId -1
    private int nextUserId = 1, nextOrderId = 1001, nextMessageId = 1;

    private BackendServer(int port) throws IOException {
        File dir = new File(System.getProperty("backend.data", "stubs/backend/data"));
        uploads = new File(dir, "uploads");
        languages = list(read(dir, "languages.json").getAsJsonArray());
        home = read(dir, "home.json").getAsJsonObject();
        categories = list(read(dir, "products.json").getAsJsonObject().getAsJsonArray("categories"));
        JsonObject content = read(dir, "content.json").getAsJsonObject();
        isos = list(content.getAsJsonArray("isos"));
        gallery = list(content.getAsJsonArray("gallery"));
        education = list(content.getAsJsonArray("education"));
        provinces = list(content.getAsJsonArray("provinces"));
        messages = list(read(dir, "messages.json").getAsJsonArray());
        JsonObject people = read(dir, "users.json").getAsJsonObject();
        users = list(people.getAsJsonArray("users"));
        orders = list(people.getAsJsonArray("orders"));
        for (JsonObject c : categories)
            for (JsonObject p : list(c.getAsJsonArray("products"))) {
                products.put(p.get("id").getAsInt(), p);
                categoryOf.put(p.get("id").getAsInt(), c);
            }
        for (JsonObject u : users) {
            nextUserId = Math.max(nextUserId, u.get("id").getAsInt() + 1);
            deliver(u.get("id").getAsString());
        }
        for (JsonObject o : orders)
            nextOrderId = Math.max(nextOrderId, o.get("order_id").getAsInt() + 1);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at http://127.0.0.1:" + s.port() + "/");
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/v1/"))
                api(ex, path.substring("/api/v1/".length()));
            else if (path.startsWith("/uploads/"))
                file(ex, path.substring("/uploads/".length()));
            else
                page(ex, path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JSON, "{\"msg\":\"error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Query parameters and, for a POST, the keys of its JSON body, as one object. */
    private void api(HttpExchange ex, String script) throws IOException {
        JsonObject p = new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null)
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    p.addProperty(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{"))
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet())
                p.add(e.getKey(), e.getValue());
        JsonElement out;
        synchronized (this) {
            out = answer(script, str(p, "action"), p);
        }
        if (out == null)
            send(ex, 404, JSON, "{\"msg\":\"notexist\"}".getBytes(StandardCharsets.UTF_8));
        else
            send(ex, 200, JSON, GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** The answer of one action, or null for an unknown action or a product that doesn't exist. */
    private JsonElement answer(String script, String action, JsonObject p) {
        switch (script + "?" + action) {
            case "category.php?getAllMain": return getAllMain(lang(str(p, "ln")), str(p, "user_id"));
            case "category.php?getLanguageById": return array(lang(str(p, "id")));
            case "category.php?getAllLanguage": return array(languages);
            case "category.php?getIso": return getIso(p);
            case "category.php?getGalleryGroup": return getGalleryGroup(p);
            case "category.php?getGallery": return getGallery(p);
            case "category.php?getEducationGroup": return getEducationGroup(p);
            case "category.php?getEducationByGroup": return getEducationByGroup(p);
            case "category.php?getAgentProvince": return getAgentProvince(p);
            case "category.php?getAgentDetail": return getAgentDetail(p);
            case "category.php?getMessege": return array(page(userInbox(str(p, "user_id")), p));
            case "product.php?getCategory": return getCategory(p);
            case "product.php?getOneCatogory": return getOneCatogory(p);
            case "product.php?search": return search(p);
            case "product.php?getProduct": return getProduct(p);
            case "order.php?getorder": return getorder(p);
            case "order.php?orderDetail": return orderDetail(p);
            case "order.php?prolike": return prolike(p);
            case "order.php?order": return order(p);
            case "order.php?seenMessege": return seenMessege(p);
            case "UserRegister.php?login": return login(p);
            case "UserRegister.php?CheckMobile": return checkMobile(p);
            case "UserRegister.php?check_resive_code": return checkCode(p);
            case "UserRegister.php?send_code_again": return sendCodeAgain(p);
            case "UserRegister.php?inserUser": return inserUser(p);
            case "UserRegister.php?editinfo": return editinfo(p);
            case "UserRegister.php?reset_password": return resetPassword(p);
            case "contact.php?contact": return contact(p);
            default: return null;
        }
    }

    /** Files under data/uploads, with a content type from the extension; anything else is 404. */
    private void file(HttpExchange ex, String rel) throws IOException {
        File f = new File(uploads, rel);
        if (!f.isFile() || !f.getCanonicalPath().startsWith(uploads.getCanonicalPath() + File.separator)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = f.getName().toLowerCase(Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    /** The right drawer's web pages at /<alias>/<name, spaces as '-'>/, and a home page at /. */
    private void page(HttpExchange ex, String path) throws IOException {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        String title = null, body = null;
        JsonObject lang = lang("1");
        if (path.equals("/")) {
            title = text(lang, "app_title");
            body = "<p>" + text(lang, "name_company") + "</p>";
        } else if (parts.length == 2) {
            lang = null;
            for (JsonObject l : languages)
                if (str(l, "alias").equals(parts[0]))
                    lang = l;
            if (lang != null)
                for (JsonObject pg : list(home.getAsJsonArray("pages")))
                    if (tr(pg.get("name"), lang).replace(" ", "-").equals(parts[1])) {
                        title = tr(pg.get("name"), lang);
                        body = tr(pg.get("html"), lang);
                    }
        }
        if (title == null) {
            send(ex, 404, "text/html; charset=utf-8", "<!DOCTYPE html><title>404</title>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html>\n<html lang=\"" + str(lang, "alias") + "\" dir=\"" + str(lang, "dir") + "\"><head>"
                + "<meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<link rel=\"icon\" href=\"data:,\"><title>" + title + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;line-height:1.7;color:#424242}</style></head>\n"
                + "<body><h1>" + title + "</h1>" + body + "</body></html>\n";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- category.php

    private JsonObject getAllMain(JsonObject lang, String userId) {
        List<JsonObject> slider = new ArrayList<>(), pages = new ArrayList<>(), tiles = new ArrayList<>();
        for (JsonElement e : home.getAsJsonArray("slider"))
            slider.add(obj("picture", e.getAsString()));
        for (JsonObject pg : list(home.getAsJsonArray("pages")))
            pages.add(obj("name", tr(pg.get("name"), lang), "icon", str(pg, "icon")));
        for (JsonObject t : list(home.getAsJsonArray("tiles")))
            tiles.add(obj("name", tr(t.get("name"), lang), "picture", str(t, "picture")));
        JsonObject l = new JsonObject();
        l.add("0", lang);
        int unread = 0;
        for (JsonObject m : userInbox(userId))
            if (str(m, "state").equals("0"))
                unread++;
        JsonObject o = new JsonObject();
        o.add("0", objectList(slider));
        o.add("1", objectList(pages));
        o.add("2", objectList(tiles));
        o.add("3", l);
        o.add("4", obj("version", str(home, "version")));
        o.add("5", obj("msg", guest(userId) || user(userId) != null ? "exist" : "notexist"));
        o.add("6", obj("countMessege", "" + unread));
        return o;
    }

    private JsonArray getIso(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : page(isos, p))
            out.add(obj("id", str(i, "id"), "name", tr(i.get("name"), lang(str(p, "ln"))), "picture", str(i, "picture")));
        return array(out);
    }

    private JsonArray getGalleryGroup(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : page(gallery, p))
            out.add(obj("id", str(g, "id"), "name", tr(g.get("name"), lang(str(p, "ln"))), "picture", str(g, "picture")));
        return array(out);
    }

    private JsonArray getGallery(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject g = byId(gallery, str(p, "group"));
        if (g != null)
            for (JsonObject i : page(list(g.getAsJsonArray("pictures")), p))
                out.add(obj("name", tr(i.get("name"), lang(str(p, "ln"))), "picture", str(i, "picture")));
        return array(out);
    }

    private JsonArray getEducationGroup(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : page(education, p))
            out.add(obj("id", str(g, "id"), "name", tr(g.get("name"), lang(str(p, "ln")))));
        return array(out);
    }

    private JsonArray getEducationByGroup(JsonObject p) {
        JsonObject lang = lang(str(p, "ln"));
        List<JsonObject> out = new ArrayList<>();
        JsonObject g = byId(education, str(p, "menu"));
        if (g != null)
            for (JsonObject i : page(list(g.getAsJsonArray("items")), p)) {
                JsonObject o = obj("title", tr(i.get("title"), lang), "content", tr(i.get("content"), lang),
                        "picture", str(i, "picture"), "date", str(i, "date"), "type", str(i, "type"), "video", str(i, "video"));
                o.addProperty("id", i.get("id").getAsInt());
                out.add(o);
            }
        return array(out);
    }

    private JsonArray getAgentProvince(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pr : page(provinces, p))
            out.add(obj("id", str(pr, "id"), "name", tr(pr.get("name"), lang(str(p, "ln")))));
        return array(out);
    }

    /** All agents of a province at once: the screen asks once and has no paging. */
    private JsonArray getAgentDetail(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject pr = byId(provinces, str(p, "province"));
        if (pr != null)
            for (JsonObject a : list(pr.getAsJsonArray("agents"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"name", "address", "tell", "mobile", "map"})
                    o.addProperty(k, tr(a.get(k), lang(str(p, "ln"))));
                out.add(o);
            }
        return array(out);
    }

    // ---- messages

    /** Gives a user an own, unread copy of every message addressed to all users or to them. */
    private void deliver(String userId) {
        for (JsonObject m : messages)
            if (str(m, "to").equals("all") || str(m, "to").equals(userId)) {
                JsonObject copy = obj("messege_id", "" + nextMessageId++, "subject", tr(m.get("subject"), lang("1")),
                        "content", tr(m.get("content"), lang("1")), "date", str(m, "date"), "state", "0");
                copy.addProperty("user_id", userId);
                inbox.add(copy);
            }
    }

    /** A user's messages, newest first, as getMessege sends them. */
    private List<JsonObject> userInbox(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : inbox)
            if (str(m, "user_id").equals(userId)) {
                JsonObject o = m.deepCopy();
                o.remove("user_id");
                out.add(o);
            }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = str(b, "date").compareTo(str(a, "date"));
                return c != 0 ? c : Integer.parseInt(str(b, "messege_id")) - Integer.parseInt(str(a, "messege_id"));
            }
        });
        return out;
    }

    private JsonObject seenMessege(JsonObject p) {
        for (JsonObject m : inbox)
            if (str(m, "messege_id").equals(str(p, "messege_id"))) {
                m.addProperty("state", "1");
                return obj("msg", "ok");
            }
        return obj("msg", "notexist");
    }

    // ---- product.php

    private JsonArray getCategory(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : page(categories, p))
            out.add(listItem(c, lang(str(p, "ln"))));
        return array(out);
    }

    private JsonArray getOneCatogory(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject c = byId(categories, str(p, "menu"));
        if (c != null)
            for (JsonObject pr : page(list(c.getAsJsonArray("products")), p))
                out.add(listItem(pr, lang(str(p, "ln"))));
        return array(out);
    }

    /** Products whose name in any language holds the keyword, ignoring case; names in the asked language. */
    private JsonArray search(JsonObject p) {
        String key = str(p, "keyword") == null ? "" : str(p, "keyword").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : categories)
            for (JsonObject pr : list(c.getAsJsonArray("products"))) {
                boolean hit = false;
                for (JsonObject l : languages)
                    hit |= !key.isEmpty() && tr(pr.get("name"), l).toLowerCase(Locale.ROOT).contains(key);
                if (hit)
                    found.add(pr);
            }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pr : page(found, p))
            out.add(listItem(pr, lang(str(p, "ln"))));
        return array(out);
    }

    private JsonArray getProduct(JsonObject p) {
        int id = toInt(str(p, "id"), 0);
        JsonObject pr = products.get(id);
        if (pr == null)
            return null;
        JsonObject lang = lang(str(p, "ln"));
        JsonArray variety = options(pr.getAsJsonArray("variety"), lang), color = options(pr.getAsJsonArray("color"), lang);
        Set<String> liked = likes.get(id);
        JsonObject o = obj("name", tr(pr.get("name"), lang), "picture", str(pr, "picture"), "code", str(pr, "code"),
                "categury", tr(categoryOf.get(id).get("name"), lang), "map", str(pr, "map"),
                "color_state", color.size() > 0 ? "1" : "0", "variety_state", variety.size() > 0 ? "1" : "0",
                "like", "" + likeCount(id));
        o.add("userlike", obj("like", !guest(str(p, "userId")) && liked != null && liked.contains(str(p, "userId")) ? "1" : "0"));
        o.add("variety", variety);
        o.add("color", color);
        return array(o);
    }

    private JsonObject listItem(JsonObject item, JsonObject lang) {
        JsonObject o = obj("name", tr(item.get("name"), lang), "picture", str(item, "picture"));
        o.addProperty("id", item.get("id").getAsInt());
        return o;
    }

    /** Variety or colour rows with their texts in one language; none gives an empty array. */
    private JsonArray options(JsonArray rows, JsonObject lang) {
        JsonArray out = new JsonArray();
        if (rows != null)
            for (JsonObject r : list(rows)) {
                JsonObject o = new JsonObject();
                for (Map.Entry<String, JsonElement> e : r.entrySet())
                    o.addProperty(e.getKey(), tr(e.getValue(), lang));
                out.add(o);
            }
        return out;
    }

    private int likeCount(int id) {
        Set<String> liked = likes.get(id);
        Integer guests = guestLikes.get(id);
        return toInt(str(products.get(id), "like"), 0) + (liked == null ? 0 : liked.size()) + (guests == null ? 0 : guests);
    }

    // ---- order.php

    /** A user likes a product once; likes sent as guest (-1) all count but are nobody's. */
    private JsonObject prolike(JsonObject p) {
        int id = toInt(str(p, "proId"), 0);
        if (!products.containsKey(id))
            return null;
        String userId = str(p, "userId");
        if (guest(userId)) {
            Integer n = guestLikes.get(id);
            guestLikes.put(id, n == null ? 1 : n + 1);
        } else {
            if (!likes.containsKey(id))
                likes.put(id, new HashSet<String>());
            likes.get(id).add(userId);
        }
        return obj("like", "" + likeCount(id));
    }

    private JsonObject order(JsonObject p) {
        JsonArray lines = p.has("product") && p.get("product").isJsonArray() ? p.getAsJsonArray("product") : new JsonArray();
        if (lines.size() == 0)
            return obj("msg", "empty");
        String userId = guest(str(p, "user_id")) ? "-1" : str(p, "user_id");
        JsonObject o = obj("order_id", "" + nextOrderId++, "user_id", userId, "state", "0", "ln", str(lang(str(p, "ln")), "id"),
                "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        o.add("product", lines.deepCopy());
        orders.add(o);
        return obj("msg", "ok", "order_id", str(o, "order_id"));
    }

    /** A user's orders, newest first. */
    private JsonObject getorder(JsonObject p) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders)
            if (str(o, "user_id").equals(str(p, "user_id")))
                mine.add(obj("order_id", str(o, "order_id"), "date", str(o, "date"), "state", str(o, "state")));
        Collections.sort(mine, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return toInt(str(b, "order_id"), 0) - toInt(str(a, "order_id"), 0);
            }
        });
        return objectList(page(mine, p));
    }

    /** An order's lines as product name (in the order's language) and count. */
    private JsonObject orderDetail(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders)
            if (str(o, "order_id").equals(str(p, "order_id")))
                for (JsonObject line : list(o.getAsJsonArray("product"))) {
                    JsonObject pr = products.get(toInt(str(line, "pro_id"), 0));
                    out.add(obj("name", pr == null ? str(line, "pro_id") : tr(pr.get("name"), lang(str(o, "ln"))),
                            "count", str(line, "count")));
                }
        return objectList(page(out, p));
    }

    // ---- UserRegister.php

    private JsonObject login(JsonObject p) {
        JsonObject u = byMobile(str(p, "username"));
        if (u == null || str(u, "password").isEmpty() || !str(u, "password").equals(str(p, "password")))
            return obj("msg", "incorect");
        JsonObject o = obj("name", str(u, "name"), "family", str(u, "family"), "mobile", str(u, "mobile"),
                "email", str(u, "email"), "tell", str(u, "tell"));
        o.addProperty("id", u.get("id").getAsInt());
        JsonObject out = new JsonObject();
        out.add("0", o);
        return out;
    }

    private JsonObject checkMobile(JsonObject p) {
        String tel = str(p, "tel");
        if (empty(tel))
            return obj("msg", "error");
        if (registered(tel))
            return obj("msg", "registered_ago");
        if (codes.containsKey(tel))
            return obj("msg", "send_ago");
        newCode(tel);
        return obj("msg", "ok");
    }

    private JsonObject checkCode(JsonObject p) {
        String code = codes.get(str(p, "tel"));
        if (code == null || !code.equals(str(p, "code")))
            return obj("msg", "incorect");
        codes.remove(str(p, "tel"));
        return obj("msg", "ok");
    }

    private JsonObject sendCodeAgain(JsonObject p) {
        String tel = str(p, "tel");
        if (empty(tel))
            return obj("msg", "error");
        if (registered(tel))
            return obj("msg", "registered_ago");
        newCode(tel);
        return obj("msg", "ok");
    }

    private void newCode(String mobile) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        codes.put(mobile, code);
        sms(mobile, "code " + code);
    }

    private JsonObject inserUser(JsonObject p) {
        for (String k : new String[]{"name", "family", "mobile", "password"})
            if (empty(str(p, k)))
                return obj("msg", "missing " + k);
        if (registered(str(p, "mobile")))
            return obj("msg", "registered_ago");
        JsonObject u = byMobile(str(p, "mobile")); // an account without a password is completed
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", nextUserId++);
            users.add(u);
            deliver(u.get("id").getAsString());
        }
        for (String k : new String[]{"mobile", "password", "name", "family", "tell", "email"})
            u.addProperty(k, empty(str(p, k)) ? "" : str(p, k));
        int id = u.get("id").getAsInt();
        codes.remove(str(p, "mobile"));
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        return out;
    }

    /** Updates the given fields; an empty password (or mobile) keeps the old one. */
    private JsonObject editinfo(JsonObject p) {
        JsonObject u = user(str(p, "user_id"));
        if (u == null)
            return obj("msg", "notexist");
        for (String k : new String[]{"name", "family", "tell", "email"})
            if (str(p, k) != null)
                u.addProperty(k, str(p, k));
        for (String k : new String[]{"mobile", "password"})
            if (!empty(str(p, k)))
                u.addProperty(k, str(p, k));
        return obj("msg", "ok");
    }

    private JsonObject resetPassword(JsonObject p) {
        JsonObject u = byMobile(str(p, "mobile"));
        if (u == null)
            return obj("msg", "notexist");
        if (str(u, "password").isEmpty())
            return obj("msg", "emptypassword");
        String password = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        u.addProperty("password", password);
        sms(str(u, "mobile"), "password " + password);
        return obj("msg", "ok");
    }

    private void sms(String mobile, String text) {
        System.out.println("[backend] SMS to " + mobile + ": " + text);
    }

    // ---- contact.php

    private JsonObject contact(JsonObject p) {
        for (String k : new String[]{"subject", "email", "text"})
            if (empty(str(p, k)))
                return obj("msg", "missing " + k);
        contacts.add(p.deepCopy());
        System.out.println("[backend] contact message from " + str(p, "name") + " <" + str(p, "email") + ">: " + str(p, "subject"));
        return obj("msg", "ok");
    }

    // ---- helpers

    /** A user id of the guest: "-1", or nothing saved. */
    private static boolean guest(String userId) {
        return userId == null || userId.isEmpty() || userId.equals("-1");
    }

    private JsonObject user(String id) {
        for (JsonObject u : users)
            if (str(u, "id").equals(id))
                return u;
        return null;
    }

    /** A user with this mobile and a password; one without a password counts as not registered. */
    private boolean registered(String mobile) {
        JsonObject u = byMobile(mobile);
        return u != null && !str(u, "password").isEmpty();
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject u : users)
            if (str(u, "mobile").equals(mobile))
                return u;
        return null;
    }

    /** The language with this id or alias, else the first (default) one. */
    private JsonObject lang(String idOrAlias) {
        for (JsonObject l : languages)
            if (str(l, "id").equals(idOrAlias) || str(l, "alias").equals(idOrAlias))
                return l;
        return languages.get(0);
    }

    /** A text: plain, or {"<language id>": text} taken in this language, else in the default one. */
    private String tr(JsonElement e, JsonObject lang) {
        if (e == null || e.isJsonNull())
            return "";
        if (!e.isJsonObject())
            return e.getAsString();
        JsonObject o = e.getAsJsonObject();
        JsonElement t = o.has(str(lang, "id")) ? o.get(str(lang, "id")) : o.get(str(languages.get(0), "id"));
        return t == null ? "" : t.getAsString();
    }

    private String text(JsonObject lang, String field) {
        return str(lang.getAsJsonObject("text"), field);
    }

    private static JsonObject byId(List<JsonObject> items, String id) {
        for (JsonObject i : items)
            if (str(i, "id").equals(id))
                return i;
        return null;
    }

    /** Page N (1-based, from "page", default 1) of 20: items (N-1)*20 .. N*20-1, empty past the end. */
    private static <T> List<T> page(List<T> all, JsonObject p) {
        int from = (Math.max(1, toInt(str(p, "page"), 1)) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** A list as an object keyed "0".."n-1"; none gives {}. */
    private static JsonObject objectList(List<JsonObject> items) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < items.size(); i++)
            o.add("" + i, items.get(i));
        return o;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items)
            a.add(o);
        return a;
    }

    private static JsonArray array(JsonObject item) {
        return array(Collections.singletonList(item));
    }

    /** An object of string values from key, value pairs. */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** A value as text: null when missing or null, else its string (numbers included). */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull())
            return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a)
            out.add(e.getAsJsonObject());
        return out;
    }

    /** A data file; lenient, so it may start with // comments. */
    private static JsonElement read(File dir, String name) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(dir, name).toPath()), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
