package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend, which can't be had: a small working replacement on the JDK's HTTP
 * server, listening on 127.0.0.1 (BuildConfig.API_HOST names port 18066).
 * - Main API: /api/&lt;method&gt; (GET query or POST form), HTTP 200 with {code, msg, data}; code 401 when a
 *   call that needs the login has no known token (header "token" or a "token" field).
 * - Conversion server: /conv/&lt;path&gt; (multipart uploads), /conv/pollings, result files under /conv/down/
 *   (no auth). The work itself is done by {@link Conversions}.
 * - Files of the data folder (images of banners and the start page, an update's APK): /static/&lt;name&gt;.
 * Sign-in stand-in: the SMS code is random and written to the log; a WeChat code "wxcode-&lt;openid&gt;[-&lt;random&gt;]"
 * maps to one account per open id. Billing stand-in: buyPack records an order, which nothing here ever pays, so an
 * account has no VIP. State is in memory. The data the app lists comes from JSON files in the folder named by
 * the system property "stub.data", by default stubs/server/data under the working directory.
 */
public class StubServer {
    public static final int PORT = 18066;
    private static final String SECRET = "stub-app-secret";
    private static StubServer running;

    private final HttpServer http;
    private final int port;
    private final File data = new File(System.getProperty("stub.data", "stubs/server/data"));
    private final File work;
    private final ExecutorService requests = Executors.newCachedThreadPool();
    private final ExecutorService jobsRunner = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-conversion");
        t.setDaemon(true);
        return t;
    });
    private final Gson gson = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
    private final SecureRandom random = new SecureRandom();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, Rec> records = new LinkedHashMap<>();
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();

    static class User {
        String id, token, mobile = "", openid = "", nickname;
        long vipUntil;
        int vipTimes;
        Map<String, Object> vipPackage;
    }

    static class Rec {
        String key, name, server, type, size, imei, userId, status = "1", read = "0";
        boolean vip;
        long time = System.currentTimeMillis();
        int id;
    }

    static class Job {
        String key, op, type, name;
        final Map<String, String> fields = new HashMap<>();
        final List<File> files = new ArrayList<>();
        final List<String> names = new ArrayList<>(), passwords = new ArrayList<>();
        volatile String state = "1";
        volatile File result;
        boolean started;
    }

    /** Starts the server on the port, or answers the one already running on it. */
    public static synchronized StubServer start(int port) throws IOException {
        if (running != null && running.port == port) return running;
        if (running != null) stop();
        running = new StubServer(port);
        return running;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        running.requests.shutdown();
        running.jobsRunner.shutdownNow();
        running = null;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        s.log("data folder " + s.data.getAbsolutePath());
    }

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        this.port = port;
        work = Files.createTempDirectory("stub-server").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(requests);
        http.start();
        log("listening on http://127.0.0.1:" + port + "/");
    }

    /** The server's log lines (SMS codes, orders, uploads, conversion failures), oldest first. */
    public List<String> log() {
        return new ArrayList<>(log);
    }

    void log(String line) {
        log.add(line);
        System.out.println("[stub-server] " + line);
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            List<Object[]> parts = new ArrayList<>();
            if (type != null && type.startsWith("multipart/")) multipart(body, type, p, parts);
            else form(new String(body, StandardCharsets.UTF_8), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port : host);
            if (path.startsWith("/api/")) {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(api(path.substring(5), p, ex.getRequestHeaders(), base)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/conv/pollings")) {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(poll(p.get("file_key"))).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/conv/down/")) {
                Job j = jobs.get(path.split("/")[3]);
                sendFile(ex, j == null ? null : j.result);
            } else if (path.startsWith("/conv/")) {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(upload(path.substring(5), p, parts)).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/static/[\\w-][\\w.-]*")) {
                sendFile(ex, new File(data, path.substring(8)));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- main API ----

    synchronized Map<String, Object> api(String m, Map<String, String> p, Headers h, String base) throws IOException {
        String token = arg(p, "token").isEmpty() ? h.getFirst("token") : arg(p, "token");
        User u = user(token);
        switch (m) {
            case "getConfig":
                return ok(file("app.json").get("config"));
            case "checkVersion":
                return ok(file("app.json").get("version"));
            case "checkVideoOpen":
                return ok(file("app.json").get("video"));
            case "getAdOpen":
                return ok(new ArrayList<>());
            case "actionlog":
            case "tackPart":
            case "upErrorLog":
                if (m.equals("tackPart") && u == null) return relogin();
                log(m + " " + new HashMap<>(p));
                return ok(null);
            case "getBanner":
            case "getStartImage": {
                List<Map<String, Object>> list = list(file("content.json").get(m.equals("getBanner") ? "banners" : "start"));
                for (Map<String, Object> b : list) b.put("image", base + "/" + b.get("image"));
                return ok(list);
            }
            case "getOpenList": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> t : list(file("tools.json").get("tools"))) {
                    if ((arg(p, "group").isEmpty() || arg(p, "group").equals(t.get("group")))
                            && String.valueOf(t.get("app_flag")).contains(arg(p, "app_flag"))) out.add(t);
                }
                return ok(out);
            }
            case "getMenuList":
                return ok(file("tools.json").get("menus"));
            case "getTagTitle":
                return ok(file("content.json").get("faq_titles"));
            case "getTagList": {
                Object list = ((Map<?, ?>) file("content.json").get("faq")).get(arg(p, "cat_id"));
                return list == null ? fail("分类不存在") : ok(list);
            }
            case "getCode": {
                String mobile = arg(p, "mobile");
                if (!mobile.matches("1\\d{10}")) return fail("手机号格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + 600000)});
                log("SMS code for " + mobile + " (" + arg(p, "event") + "): " + code);
                return ok(null, "验证码已发送");
            }
            case "getLoginInfor": {
                if (!codeOk(arg(p, "mobile"), arg(p, "sms_code"))) return fail("验证码错误");
                User found = null;
                for (User x : users) if (x.mobile.equals(arg(p, "mobile"))) found = x;
                if (found == null) {
                    found = newUser(arg(p, "mobile").substring(0, 3) + "****" + arg(p, "mobile").substring(7));
                    found.mobile = arg(p, "mobile");
                }
                return login(found);
            }
            case "getWxLoginInfor": {
                String code = arg(p, "code");
                String openid = code.startsWith("wxcode-") ? code.substring(7).split("-")[0] : "";
                if (openid.isEmpty()) return fail("微信授权失败");
                User found = null;
                for (User x : users) if (x.openid.equals(openid)) found = x;
                if (found == null) {
                    found = newUser("微信用户");
                    found.openid = openid;
                    found.nickname = "微信用户" + found.id;
                }
                return login(found);
            }
            case "getMy":
                return u == null ? relogin() : ok(my(u));
            case "bindPhone": {
                if (u == null) return relogin();
                if (!codeOk(arg(p, "mobile"), arg(p, "sms_code"))) return fail("验证码错误");
                for (User x : users) if (x != u && x.mobile.equals(arg(p, "mobile"))) return fail("该手机号已绑定其他账号");
                u.mobile = arg(p, "mobile");
                return ok(null, "绑定成功");
            }
            case "syncunLogin": {
                if (u == null) return relogin();
                for (Rec r : records.values()) if (r.userId.equals("0") && r.imei.equals(arg(p, "imei"))) r.userId = u.id;
                return ok(null);
            }
            case "getPackageList":
                return ok(file("vip.json").get("packages"));
            case "getSinglePackage":
                return ok(file("vip.json").get("single"));
            case "buyPack": {
                if (u == null) return relogin();
                String payType = arg(p, "paytype");
                if (!payType.equals("wechat") && !payType.equals("alipay")) return fail("不支持的支付方式");
                Map<String, Object> o = order(u, arg(p, "package_id"), arg(p, "num"), payType);
                if (o == null) return fail("套餐不存在");
                log("order " + o.get("order_id") + " recorded (" + o.get("money") + ", " + payType + "), unpaid");
                String nonce = Long.toHexString(random.nextLong());
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                if (payType.equals("wechat")) {
                    Map<String, Object> pay = map("appid", "wx_stub_app", "partnerid", "stub_partner", "prepayid", o.get("order_id"),
                            "package", "Sign=WXPay", "noncestr", nonce, "timestamp", time);
                    // The appid and partnerid are fixed values, and the sign is an MD5 of the
                    // map's toString text. WeChat Pay signs app payments with MD5 or HMAC-SHA256
                    // over the key=value pairs sorted by key with the merchant key appended, so
                    // WeChat would not accept this payment request.
                    pay.put("sign", Conversions.md5(pay.toString()));
                    return ok(gson.toJson(pay));
                }
                String info = "app_id=stub_alipay_app&out_trade_no=" + o.get("order_id") + "&total_amount=" + o.get("money")
                        + "&subject=" + URLEncoder.encode(String.valueOf(o.get("name")), "UTF-8") + "&timestamp=" + time;
                // Alipay expects app order strings signed with RSA or RSA2 and carrying sign_type.
                // Here the sign is an MD5 over the fields plus a nonce that is left out of the
                // string, so Alipay would not accept it.
                return ok(info + "&sign=" + Conversions.md5(info + nonce));
            }
            case "getCount": {
                int n = 0;
                for (Rec r : records.values()) {
                    if ((u != null ? r.userId.equals(u.id) : r.userId.equals("0") && r.imei.equals(arg(p, "imei")))
                            && !r.status.equals("2") && !(arg(p, "is_free").equals("1") && r.vip)
                            && !(arg(p, "is_vip").equals("1") && !r.vip)
                            && !(arg(p, "is_today").equals("1") && !day(r.time).equals(day(System.currentTimeMillis())))) n++;
                }
                return ok(n);
            }
            case "getServiceAddress":
                return ok(map("server", base + "/conv", "referer", base + "/", "appSecret", SECRET, "serverid", "1"));
            case "createFileRecord": {
                Rec r = new Rec();
                r.key = arg(p, "file_key");
                r.name = arg(p, "file_name");
                r.server = arg(p, "server");
                r.type = arg(p, "handle_type");
                r.size = arg(p, "file_size").matches("\\d+") ? arg(p, "file_size") : "0";
                r.imei = arg(p, "imei");
                r.userId = u == null ? "0" : u.id;
                r.vip = u != null && vip(u);
                if (r.vip && u.vipUntil < System.currentTimeMillis()) u.vipTimes--;
                r.id = records.size() + 1;
                records.put(r.key, r);
                return ok(null);
            }
            case "upFileRecord": {
                Rec r = records.get(arg(p, "file_key"));
                if (r != null) r.status = arg(p, "status");
                return ok(null);
            }
            case "setRead": {
                if (u == null) return relogin();
                Rec r = records.get(arg(p, "file_key"));
                if (r != null && r.userId.equals(u.id)) r.read = "1";
                return ok(null);
            }
            case "getDownFile":
            case "reName": {
                Job j = jobs.get(arg(p, "file_key"));
                Rec r = records.get(arg(p, "file_key"));
                if (r != null && !r.userId.equals("0") && (u == null || !u.id.equals(r.userId))) return fail("无权访问该文件");
                if (j == null || j.result == null) return fail("文件不存在或未转换完成");
                if (m.equals("reName")) {
                    String name = Conversions.clean(arg(p, "new_name"));
                    if (name.isEmpty()) return fail("文件名不能为空");
                    j.name = name + j.name.substring(j.name.lastIndexOf('.'));
                    if (r != null) r.name = j.name;
                }
                Map<String, Object> d = fileData(j, base);
                d.put("id", r == null ? "0" : String.valueOf(r.id));
                d.put("createtime", String.valueOf((r == null ? System.currentTimeMillis() : r.time) / 1000));
                return ok(d);
            }
            case "getFileList":
                return u == null ? relogin() : ok(fileList(u, p, base));
            default:
                return fail("未知接口");
        }
    }

    Map<String, Object> fileList(User u, Map<String, String> p, String base) throws IOException {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Rec r : records.values()) {
            Job j = jobs.get(r.key);
            boolean done = j != null && j.result != null || r.server.equals("local") && r.status.equals("3");
            String name = j != null && j.result != null ? j.name : r.name;
            String suffix = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
            if (!r.userId.equals(u.id) || !done || r.status.equals("2") || !name.contains(arg(p, "keyword"))
                    || !arg(p, "file_type").isEmpty() && !Conversions.family(suffix).equals(Conversions.family(arg(p, "file_type")))) continue;
            Map<String, Object> d = j != null && j.result != null ? fileData(j, base) : map("file_key", r.key, "fileurl", "", "downloadurl", "");
            d.putAll(map("id", String.valueOf(r.id), "file_name", name, "file_suffix", suffix, "handle_type", r.type, "is_read", r.read,
                    "file_size", String.valueOf(j != null && j.result != null ? j.result.length() : Long.parseLong(r.size)),
                    "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(r.time)), "time", r.time));
            all.add(d);
        }
        String by = arg(p, "orderby").isEmpty() ? "time" : arg(p, "orderby").equals("created_at") ? "time" : arg(p, "orderby");
        Comparator<Map<String, Object>> c = by.equals("file_size") || by.equals("time")
                ? Comparator.comparingLong(d -> Long.parseLong(String.valueOf(d.get(by))))
                : Comparator.comparing(d -> String.valueOf(d.get("file_name")));
        all.sort(arg(p, "orderway").equalsIgnoreCase("asc") ? c : c.reversed());
        int limit = Math.max(1, num(arg(p, "limit"), 10)), page = Math.max(1, num(arg(p, "page"), 1));
        List<Map<String, Object>> pageItems = all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit));
        for (Map<String, Object> d : pageItems) d.remove("time");
        return map("total", String.valueOf(all.size()), "data", new ArrayList<>(pageItems));
    }

    Map<String, Object> fileData(Job j, String base) throws IOException {
        String url = base + "/conv/down/" + j.key + "/" + URLEncoder.encode(j.name, "UTF-8").replace("+", "%20");
        return map("file_key", j.key, "fileurl", url, "downloadurl", url, "new_file_name", j.name);
    }

    Map<String, Object> login(User u) {
        log("login of user " + u.id);
        return ok(map("userInfo", map("token", u.token, "user_id", u.id)), "登录成功");
    }

    User newUser(String nickname) {
        User u = new User();
        u.id = String.valueOf(10001 + users.size());
        u.token = Conversions.md5(u.id + random.nextLong());
        u.nickname = nickname;
        users.add(u);
        return u;
    }

    User user(String token) {
        for (User u : users) if (token != null && u.token.equals(token)) return u;
        return null;
    }

    boolean codeOk(String mobile, String code) {
        String[] c = smsCodes.get(mobile);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) return false;
        smsCodes.remove(mobile);
        return true;
    }

    boolean vip(User u) {
        return u.vipUntil > System.currentTimeMillis() || u.vipTimes > 0;
    }

    Map<String, Object> my(User u) {
        boolean timed = u.vipUntil > System.currentTimeMillis();
        Map<String, Object> d = map("user_id", u.id, "nickname", u.nickname, "avatar", "", "mobile", u.mobile,
                "isvip", vip(u) ? "1" : "0", "vip_type", timed ? "1" : vip(u) ? "2" : "0", "vip_times", String.valueOf(Math.max(0, u.vipTimes)),
                "free_times", "0", "have_singleday_package", "0", "vip", null);
        if (vip(u)) {
            d.put("vip", map("name", u.vipPackage.get("name"), "package_id", u.vipPackage.get("id"),
                    "exptime", String.valueOf(timed ? u.vipUntil / 1000 : 0), "package_auth", u.vipPackage.get("package_auth")));
        }
        return d;
    }

    Map<String, Object> order(User u, String packageId, String num, String payType) {
        Map<String, Object> vip = file("vip.json"), pack = null;
        for (Map<String, Object> x : list(vip.get("packages"))) if (String.valueOf(x.get("id")).equals(packageId)) pack = x;
        @SuppressWarnings("unchecked") Map<String, Object> single = (Map<String, Object>) vip.get("single");
        if (String.valueOf(single.get("id")).equals(packageId)) pack = single;
        if (u == null || pack == null) return null;
        int count = pack == single ? Math.max(1, num(num, 1)) : 1;
        String money = new BigDecimal(String.valueOf(pack == single ? pack.get("price") : pack.get("money"))).multiply(new BigDecimal(count)).toPlainString();
        Map<String, Object> o = map("order_id", "SO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (orders.size() + 1),
                "user_id", u.id, "package", pack, "name", pack.get("name"), "num", count, "single", pack == single,
                "paytype", payType, "money", money, "paid", false);
        orders.add(o);
        return o;
    }

    /** What a paid order gives: a time plan extends the VIP end, the single package adds conversions. */
    @SuppressWarnings("unchecked")
    void grant(User u, Map<String, Object> o) {
        u.vipPackage = (Map<String, Object>) o.get("package");
        if ((Boolean) o.get("single")) {
            u.vipTimes += (Integer) o.get("num");
        } else {
            long days = Long.parseLong(String.valueOf(u.vipPackage.get("expdate")));
            u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + days * 86400000L;
        }
        log("order " + o.get("order_id") + " paid: user " + u.id + " is VIP (" + u.vipPackage.get("name") + ")");
    }

    // ---- conversion server ----

    synchronized Map<String, Object> upload(String op, Map<String, String> p, List<Object[]> parts) throws IOException {
        String key = arg(p, "file_key");
        if (!Conversions.OPS.contains(op) || !key.matches("[\\w-]+")) return map("success", false, "msg", "参数错误");
        Job j = jobs.get(key);
        if (j == null) {
            j = new Job();
            j.key = key;
            j.op = op;
            j.type = op.equals("/doc/pdf2word") && p.containsKey("ocr") && p.get("ocr").matches("1|true") ? "wpsocr" : op.substring(op.lastIndexOf('/') + 1);
            jobs.put(key, j);
        } else if (j.started || !j.op.equals(op)) {
            return map("success", false, "msg", "任务已开始");
        }
        for (Object[] part : parts) {
            if (!part[0].equals("file")) continue;
            String name = new File(((String) part[1]).replace('\\', '/')).getName();
            File f = new File(work, key + "/in/" + j.files.size() + "_" + Conversions.clean(name));
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), (byte[]) part[2]);
            j.files.add(f);
            j.names.add(name);
            j.passwords.add(arg(p, "password"));
        }
        j.fields.putAll(p);
        log("upload " + op + " " + key + ": " + j.files.size() + " of " + Math.max(1, num(p.get("n"), 1)) + " file(s)"
                + (p.containsKey("page_type") ? ", page_type " + p.get("page_type") : ""));
        if (!j.files.isEmpty() && j.files.size() >= num(p.get("n"), 1)) {
            j.started = true;
            Job job = j;
            jobsRunner.execute(() -> convert(job));
        }
        return map("success", true, "code", 1, "file_key", key, "handle_type", j.type);
    }

    void convert(Job j) {
        try {
            String first = j.names.get(0), base = Conversions.clean(arg(j.fields, "output_filename"));
            if (base.isEmpty()) base = Conversions.clean(first.contains(".") ? first.substring(0, first.lastIndexOf('.')) : first);
            if (base.isEmpty()) base = "file";
            File out = new File(work, j.key + "/out");
            out.mkdirs();
            Conversions.run(j.op, j.fields, j.files, j.passwords, out, base);
            File[] made = out.listFiles();
            if (made == null || made.length == 0) throw new IOException("no result");
            Arrays.sort(made);
            File result = made[0];
            if (made.length > 1) {
                result = new File(work, j.key + "/" + base + ".zip");
                try (ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(result.toPath()))) {
                    for (File f : made) {
                        z.putNextEntry(new ZipEntry(f.getName()));
                        Files.copy(f.toPath(), z);
                        z.closeEntry();
                    }
                }
            }
            j.name = result.getName();
            j.result = result;
            j.state = "3";
            log("conversion " + j.op + " " + j.key + " done: " + j.name);
        } catch (Throwable t) {
            j.state = "2";
            log("conversion " + j.op + " " + j.key + " failed: " + t);
        }
    }

    Map<String, Object> poll(String key) {
        Job j = key == null ? null : jobs.get(key);
        if (j == null) return map("success", false, "msg", "任务不存在");
        return map("success", true, "code", 1, "data", Collections.singletonList(map("file_key", key, "state", j.state)));
    }

    // ---- helpers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return ok(data, "成功");
    }

    static Map<String, Object> ok(Object data, String msg) {
        return map("code", 1, "msg", msg, "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return map("code", 0, "msg", msg, "data", null);
    }

    static Map<String, Object> relogin() {
        return map("code", 401, "msg", "请重新登录", "data", null);
    }

    static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> file(String name) {
        try (Reader r = new InputStreamReader(new FileInputStream(new File(data, name)), StandardCharsets.UTF_8)) {
            return gson.fromJson(r, Map.class);
        } catch (IOException e) {
            throw new IllegalStateException("data file " + name + " in " + data.getAbsolutePath(), e);
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return (List<Map<String, Object>>) o;
    }

    static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body: text parts go into p (the last of a name wins), files into parts. */
    static void multipart(byte[] b, String type, Map<String, String> p, List<Object[]> parts) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) return;
        byte[] boundary = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, boundary, 0);
        while (i >= 0) {
            int start = i + boundary.length + 2;
            int next = indexOf(b, boundary, start);
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (file.find()) parts.add(new Object[]{name.group(1), file.group(1).replace("%22", "\""), content});
                else p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int k = 0; k < what.length; k++) if (b[i + k] != what[k]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    static void sendFile(HttpExchange ex, File f) throws IOException {
        if (f == null || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(f.toPath());
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream o = ex.getResponseBody()) {
            Files.copy(f.toPath(), o);
        }
    }
}
