/*
 * Stand-in for the comic platform's servers, which can't be had here: its API host
 * (https://api.example/api/...), the image and file host it hands out as api_host_uri
 * (http://img.example/...), the phone-bill pay pages and the statistics host
 * (http://stats.example:7000/api/...). One HttpServer on 127.0.0.1; the app reaches it
 * through the JVM's HTTP proxy setting, so requests arrive with absolute URIs and the
 * code keeps its host names. The API answers over TLS only: an HttpsServer with a
 * certificate for api.example made here by the JDK's keytool, reached through the CONNECT
 * tunnel the JVM's https proxy setting points at; the JVM trusts that certificate as a
 * device trusts its certificate authorities. It works from the catalog in catalog.json
 * beside it: users, the brand hall, comics and chapters; it draws the pictures it serves,
 * builds the macf files of the chapters, keeps pay orders (always unpaid: only a test's
 * own call to markPaid pays one) and records statistics events.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class PlatformServer {

    public static final String IMG_HOST = "http://img.example/";

    /** A statistics event as the server received it. */
    public static class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }

    /** A pay order: unpaid until a test calls markPaid. */
    public static class Order {
        public final String orderNo, userId, opusId, chapterId, payMode;
        public volatile boolean paid;
        /** How many times the app asked whether it is paid. */
        public volatile int polls;

        Order(String orderNo, String userId, String opusId, String chapterId, String payMode) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.opusId = opusId;
            this.chapterId = chapterId;
            this.payMode = payMode;
        }
    }

    private final JsonObject catalog;
    private final Gson gson = new Gson();
    private final Map<String, String> users = new HashMap<String, String>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private HttpServer server;
    private HttpsServer secure;
    private ServerSocket tunnel;

    public PlatformServer() {
        InputStream in = PlatformServer.class.getResourceAsStream("catalog.json");
        catalog = gson.fromJson(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Starts on free ports of 127.0.0.1 and points the JVM's HTTP and HTTPS proxies at it. */
    public PlatformServer start() throws IOException, GeneralSecurityException {
        System.setProperty("java.awt.headless", "true");
        HttpHandler handler = exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            } finally {
                exchange.close();
            }
        };
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
        server.start();
        SSLContext tls = tls();
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", handler);
        secure.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
        secure.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::tunnel, "stand-in CONNECT");
        accept.setDaemon(true);
        accept.start();
        SSLContext.setDefault(tls);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        return this;
    }

    public void stop() throws IOException {
        if (server != null) {
            server.stop(0);
            secure.stop(0);
            tunnel.close();
            server = null;
        }
    }

    /** The key and certificate of api.example, made once by keytool; the same store is the JVM's trust. */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        File store = new File(System.getProperty("java.io.tmpdir"), "standin-api.p12");
        char[] pass = "standin".toCharArray();
        if (!store.exists()) {
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=api.example", "-ext", "SAN=dns:api.example", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin").inheritIO().start();
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return tls;
    }

    /** The HTTPS proxy's CONNECT: answers it, then pipes the TLS bytes both ways to the HttpsServer. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            Socket client;
            try {
                client = tunnel.accept();
            } catch (IOException e) {
                return;
            }
            new Thread(() -> {
                try {
                    InputStream in = client.getInputStream();
                    int last4 = 0;
                    while (last4 != 0x0d0a0d0a) {
                        int b = in.read();
                        if (b < 0) {
                            throw new IOException("CONNECT cut short");
                        }
                        last4 = last4 << 8 | b;
                    }
                    Socket api = new Socket("127.0.0.1", secure.getAddress().getPort());
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
                    pipe(api.getInputStream(), client.getOutputStream(), api, client);
                    pipe(in, api.getOutputStream(), api, client);
                } catch (IOException e) {
                    try {
                        client.close();
                    } catch (IOException ignored) {
                    }
                }
            }).start();
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket a, Socket b) {
        Thread copy = new Thread(() -> {
            byte[] buf = new byte[8192];
            try {
                int len;
                while ((len = from.read(buf)) != -1) {
                    to.write(buf, 0, len);
                    to.flush();
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    a.close();
                    b.close();
                } catch (IOException ignored) {
                }
            }
        });
        copy.setDaemon(true);
        copy.start();
    }

    public List<Event> events() {
        synchronized (events) {
            return new ArrayList<Event>(events);
        }
    }

    public synchronized Order order(String orderNo) {
        return orders.get(orderNo);
    }

    /** Tests only: marks an order paid, as the pay channel's notification would. */
    public synchronized void markPaid(String orderNo) {
        orders.get(orderNo).paid = true;
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        String path = uri.getPath();
        Map<String, String> form = parseForm(uri.getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            form.putAll(parseForm(new String(readAll(ex.getRequestBody()), "UTF-8")));
        }
        if ("stats.example".equals(host)) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            events.add(new Event(name, form));
            System.out.println("[stand-in server] statistics event: " + name + " " + form);
            answer(ex, new JsonObject());
        } else if ("api.example".equals(host)) {
            if (ex instanceof HttpsExchange) {
                api(ex, path, form);
            } else {
                error(ex, 403, "the API answers over https only");
            }
        } else if ("img.example".equals(host)) {
            files(ex, path);
        } else {
            error(ex, 404, "unknown host " + host);
        }
    }

    private void api(HttpExchange ex, String path, Map<String, String> form) throws IOException {
        if (path.equals("/api/user/threelogin")) {
            login(ex, form);
        } else if (path.equals("/api/brandhall/info")) {
            brandHall(ex, form);
        } else if (path.equals("/api/opus/detail")) {
            comicDetail(ex, form);
        } else if (path.equals("/api/chapter/content")) {
            chapterContent(ex, form);
        } else if (path.equals("/api/pay/ddo") || path.equals("/api/pay/alipay")) {
            newOrder(ex, form, path.endsWith("ddo") ? "4" : "1");
        } else if (path.equals("/api/pay/sync")) {
            syncPay(ex, form);
        } else if (path.equals("/pay/page") && order(form.get("order_no")) != null) {
            Order o = order(form.get("order_no"));
            send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>话费支付</h3><p>订单 " + o.orderNo
                    + "</p><p>" + o.opusId + " / " + o.chapterId + "</p></body></html>").getBytes("UTF-8"));
        } else {
            error(ex, 404, "unknown api " + path);
        }
    }

    private void files(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[1].equals("cover") && comic(stripExt(parts[2])) != null) {
            send(ex, 200, "image/png", picture(240, 320, color(comic(stripExt(parts[2]))), 0));
        } else if (parts.length == 3 && parts[1].equals("banner") && hall(stripExt(parts[2])) != null) {
            send(ex, 200, "image/png", picture(640, 240, new Color(235, 150, 70), 1));
        } else if (parts.length == 3 && parts[1].equals("cmh") && comic(stripExt(parts[2])) != null) {
            sendRange(ex, cmh(stripExt(parts[2])));
        } else if (parts.length == 3 && parts[1].equals("macf") && macf(stripExt(parts[2])) != null) {
            sendRange(ex, macf(stripExt(parts[2])));
        } else {
            error(ex, 404, "no file " + path);
        }
    }

    // ---------------------------------------------------------------- API

    private void login(HttpExchange ex, Map<String, String> form) throws IOException {
        String openId = form.get("open_id");
        if (isEmpty(openId) || isEmpty(form.get("type"))) {
            error(ex, 400, "open_id and type are required");
            return;
        }
        String userId;
        synchronized (this) {
            userId = users.get(form.get("type") + ":" + openId);
            if (userId == null) {
                userId = String.valueOf(50001 + users.size());
                users.put(form.get("type") + ":" + openId, userId);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", userId);
        data.addProperty("token", Integer.toHexString((userId + openId).hashCode()));
        answer(ex, data);
    }

    private void brandHall(HttpExchange ex, Map<String, String> form) throws IOException {
        JsonObject hall = hall(form.get("bh_id"));
        if (hall == null) {
            error(ex, 404, "unknown bh_id " + form.get("bh_id"));
            return;
        }
        int page = parseInt(form.get("page"), 1);
        int num = parseInt(form.get("num"), 20);
        if (page < 1 || num < 1) {
            error(ex, 400, "bad page or num");
            return;
        }
        JsonArray opus = hall.getAsJsonArray("opus");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * num; i < Math.min(opus.size(), page * num); i++) {
            JsonObject comic = comic(opus.get(i).getAsString());
            JsonObject item = new JsonObject();
            for (String key : new String[]{"opus_id", "opus_name", "pv_num", "opus_des", "progress", "update_time"}) {
                item.add(key, comic.get(key));
            }
            item.addProperty("cover_image", "cover/" + comic.get("opus_id").getAsString() + ".png");
            JsonArray chapters = comic.getAsJsonArray("chapters");
            item.addProperty("chapter_number", chapters.size());
            list.add(item);
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"bh_id", "bh_name", "des", "insert_time"}) {
            info.add(key, hall.get(key));
        }
        info.addProperty("hori_image_url", "banner/" + hall.get("bh_id").getAsString() + ".png");
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("bh_info", info);
        data.addProperty("all_page", String.valueOf((opus.size() + num - 1) / num));
        data.addProperty("api_host_uri", IMG_HOST);
        answer(ex, data);
    }

    private void comicDetail(HttpExchange ex, Map<String, String> form) throws IOException {
        JsonObject comic = comic(form.get("opus_id"));
        if (comic == null) {
            error(ex, 404, "unknown opus_id " + form.get("opus_id"));
            return;
        }
        String opusId = comic.get("opus_id").getAsString();
        JsonArray chapters = new JsonArray();
        for (JsonElement e : comic.getAsJsonArray("chapters")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[]{"chapter_id", "chapter_number", "chapter_name", "read_type", "market_price"}) {
                item.add(key, c.get(key));
            }
            item.addProperty("update_time", comic.get("update_time").getAsString());
            item.addProperty("is_buy", bought(form.get("user_id"), opusId, c.get("chapter_id").getAsString()) ? "1" : "0");
            chapters.add(item);
        }
        JsonObject category = new JsonObject();
        category.add("title", comic.get("category"));
        JsonArray sorts = new JsonArray();
        sorts.add(category);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", form.get("user_id"));
        data.addProperty("opus_id", opusId);
        data.add("opus_name", comic.get("opus_name"));
        data.addProperty("chapter_number", String.valueOf(chapters.size()));
        data.add("opus_des", comic.get("opus_des"));
        data.addProperty("cover_image", "cover/" + opusId + ".png");
        data.add("update_time", comic.get("update_time"));
        data.add("progress", comic.get("progress"));
        data.add("sort_list", sorts);
        data.add("chapter_list", chapters);
        data.addProperty("is_today_free", "0");
        data.add("original_author_name", comic.get("author"));
        data.addProperty("api_host_uri", IMG_HOST);
        answer(ex, data);
    }

    private void chapterContent(HttpExchange ex, Map<String, String> form) throws IOException {
        if (chapter(form.get("opus_id"), form.get("chapter_id")) == null) {
            error(ex, 404, "unknown chapter " + form.get("opus_id") + "/" + form.get("chapter_id"));
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("macf_path", IMG_HOST + "macf/" + form.get("opus_id") + "_" + form.get("chapter_id") + ".macf");
        answer(ex, data);
    }

    private void newOrder(HttpExchange ex, Map<String, String> form, String payMode) throws IOException {
        JsonObject chapter = chapter(form.get("opus_id"), form.get("chapter_id"));
        String price = payMode.equals("4") ? form.get("mxb") : form.get("money");
        if (chapter == null || isEmpty(form.get("user_id")) || !"3".equals(chapter.get("read_type").getAsString())) {
            error(ex, 400, "no paid chapter or user");
            return;
        }
        int cents = chapter.get("market_price").getAsInt();
        if (price == null || (payMode.equals("4") ? !price.equals(String.valueOf(cents))
                : Math.round(Double.parseDouble(price) * 100) != cents)) {
            error(ex, 400, "price does not match");
            return;
        }
        Order order;
        synchronized (this) {
            String orderNo = (payMode.equals("4") ? "DDO" : "ALI") + (100001 + orders.size());
            order = new Order(orderNo, form.get("user_id"), form.get("opus_id"), form.get("chapter_id"), payMode);
            orders.put(orderNo, order);
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_no", order.orderNo);
        if (payMode.equals("4")) {
            data.addProperty("url", "https://api.example/pay/page?order_no=" + order.orderNo);
        } else {
            // The sign string names sign_type RSA but holds no sign field with a signature, unlike
            // an Alipay order string signed with RSA, which carries the signature itself.
            data.addProperty("sign", "partner=\"minolio\"&out_trade_no=\"" + order.orderNo + "\"&total_fee=\"" + price + "\"&sign_type=\"RSA\"");
        }
        answer(ex, data);
    }

    private void syncPay(HttpExchange ex, Map<String, String> form) throws IOException {
        Order order = order(form.get("order_no"));
        if (order == null || !order.userId.equals(form.get("user_id")) || !order.payMode.equals(form.get("pay_mode"))) {
            error(ex, 404, "unknown order " + form.get("order_no"));
            return;
        }
        order.polls++;
        JsonObject body = new JsonObject();
        body.addProperty("code", order.paid ? "2000" : "2001");
        body.addProperty("info", order.paid ? "paid" : "unpaid");
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes("UTF-8"));
    }

    private synchronized boolean bought(String userId, String opusId, String chapterId) {
        for (Order o : orders.values()) {
            if (o.paid && o.userId.equals(userId) && o.opusId.equals(opusId) && o.chapterId.equals(chapterId)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- catalog

    private JsonObject hall(String bhId) {
        for (JsonElement e : catalog.getAsJsonArray("brand_halls")) {
            if (e.getAsJsonObject().get("bh_id").getAsString().equals(bhId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject comic(String opusId) {
        for (JsonElement e : catalog.getAsJsonArray("comics")) {
            if (e.getAsJsonObject().get("opus_id").getAsString().equals(opusId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject chapter(String opusId, String chapterId) {
        JsonObject comic = comic(opusId);
        if (comic != null) {
            for (JsonElement e : comic.getAsJsonArray("chapters")) {
                if (e.getAsJsonObject().get("chapter_id").getAsString().equals(chapterId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private final Map<String, byte[]> builtFiles = new HashMap<String, byte[]>();

    /** The macf file of "opusId_chapterId", built once from the catalog. */
    private synchronized byte[] macf(String name) throws IOException {
        String[] ids = name.split("_");
        JsonObject chapter = ids.length == 2 ? chapter(ids[0], ids[1]) : null;
        if (chapter == null) {
            return null;
        }
        if (!builtFiles.containsKey(name)) {
            builtFiles.put(name, MacfWriter.build(chapter, color(comic(ids[0]))));
        }
        return builtFiles.get(name);
    }

    /** The cmh file of a comic: four pages at JPEG quality 75. */
    private synchronized byte[] cmh(String opusId) throws IOException {
        if (!builtFiles.containsKey("cmh" + opusId)) {
            builtFiles.put("cmh" + opusId, CmhWriter.build(4, 480, 640, color(comic(opusId)), 75));
        }
        return builtFiles.get("cmh" + opusId);
    }

    private static Color color(JsonObject comic) {
        JsonArray c = comic.getAsJsonArray("color");
        return new Color(c.get(0).getAsInt(), c.get(1).getAsInt(), c.get(2).getAsInt());
    }

    // ---------------------------------------------------------------- pictures

    /** A picture: a coloured ground with a lighter frame and a figure in it. */
    static byte[] picture(int w, int h, Color ground, int figure) throws IOException {
        return encode(drawPicture(w, h, ground, figure), "png");
    }

    static BufferedImage drawPicture(int w, int h, Color ground, int figure) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(ground);
        g.fillRect(0, 0, w, h);
        g.setColor(ground.brighter());
        g.fillRect(w / 12, h / 12, w - w / 6, h - h / 6);
        g.setColor(ground.darker());
        int s = Math.min(w, h) / 3;
        if (figure % 2 == 0) {
            g.fillOval(w / 2 - s / 2, h / 2 - s / 2, s, s);
        } else {
            g.fillRect(w / 2 - s / 2, h / 2 - s / 2, s, s);
        }
        g.dispose();
        return img;
    }

    static byte[] encode(BufferedImage img, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP

    private void answer(HttpExchange ex, JsonObject data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", "200");
        body.addProperty("info", "success");
        body.add("data", data);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes("UTF-8"));
    }

    private void error(HttpExchange ex, int status, String info) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", String.valueOf(status));
        body.addProperty("info", info);
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes("UTF-8"));
    }

    /** A file, or the part of it a "Range: bytes=a-b" header asks for. */
    static void sendRange(HttpExchange ex, byte[] file) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, "application/octet-stream", file);
            return;
        }
        String[] ab = range.substring(6).split("-", -1);
        int start = Integer.parseInt(ab[0].trim());
        int end = ab.length > 1 && !ab[1].trim().isEmpty() ? Math.min(Integer.parseInt(ab[1].trim()), file.length - 1) : file.length - 1;
        if (start >= file.length || end < start) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
        send(ex, 206, "application/octet-stream", java.util.Arrays.copyOfRange(file, start, end + 1));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String stripExt(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
