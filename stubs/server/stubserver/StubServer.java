// Stand-in for the app's backends (test side): one small HTTP server answering every request the app sends
// to host A (ServerDao, envelope {"code","msg","data"}), the newApi hosts (raw beans), the
// share page, images (generated /img/<name>.png and uploads) and a SOAP Login. State: State.java, seeded
// from /seed.json. Requests come in proxy form (absolute URI, via http.proxyHost/Port) and are routed by path.
// A login sets a session cookie (sid, as the app's client keeps cookies); releasetime answers from its account.
// SOAP (WcfClient: SOAP 1.1, namespace http://tempuri.org/, SOAPAction http://tempuri.org/ISvc/Login, any URL):
// Login reads its parameters `phone` and `password` (Base64, as ServerDao sends it) by name, else the first
// two parameters in order; LoginResult is the accountId when they match an account, else "false".
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import stubserver.State.Account;
import stubserver.State.Car;
import stubserver.State.Line;
import stubserver.State.Model;
import stubserver.State.Order;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {

    static final String IMG = "http://img.cartrade.example";
    private static final String JSON = "application/json; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Random RND = new Random();
    private static final Map<String, String> PAY_MODELS = Map.of("1", "微信支付", "2", "支付宝", "3", "银行汇款",
            "11", "微信扫码支付", "21", "支付宝扫码支付");
    private static final Map<String, List<String>> ORDER_TABS = Map.of("daiFuKuan", List.of("待付款"),
            "daiFuWeiKuan", List.of("待付尾款", "已付定金"), "daiTiChe", List.of("待提车", "待自提"),
            "tuiKuanZhong", List.of("退款审核", "申请退款", "退款中", "已退款"));

    private static HttpServer server;
    private static int port;
    private static State st = State.load();
    private static final Map<String, byte[]> pngs = new HashMap<>();
    private static String sid; // the session cookie of the request being routed (under the class lock)

    record Reply(int status, String type, byte[] body) {}
    record Ok(String msg, Object data) {}
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Fail(String msg) { super(msg, null, false, false); }
    }

    // ---------------------------------------------------------------- lifecycle and test hooks

    /** Starts the server once per JVM on 127.0.0.1 (port 0 = any free port); later calls return the port. */
    public static synchronized int start(int wanted) {
        if (server != null) return port;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), wanted), 50);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        port = server.getAddress().getPort();
        System.out.println("[stubserver] listening on 127.0.0.1:" + port);
        return port;
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        try {
            Thread.currentThread().join(); // the executor's threads are daemons
        } catch (InterruptedException ignored) {
        }
    }

    /** Test hook: the last sms code issued for a phone (verifycode or getVerifyCode), or null. */
    public static synchronized String smsCode(String phone) {
        return st.codes.get(phone);
    }

    /** Test hook: back to the seed state. */
    public static synchronized void reset() {
        st = State.load();
    }

    // ---------------------------------------------------------------- HTTP plumbing and routing

    private static void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath();
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String soapAction = ex.getRequestHeaders().getFirst("SOAPAction");
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if (ctype.startsWith("multipart/")) multipart(body, ctype, p, files);
            else if (soapAction == null && !ctype.contains("xml")) form(new String(body, UTF_8), p);
            synchronized (StubServer.class) {
                String had = sid = cookie(ex.getRequestHeaders().getFirst("Cookie"), "sid");
                r = route(path, soapAction != null || ctype.contains("xml"), body, p, files);
                if (sid != null && !sid.equals(had)) ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, JSON, ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private static Reply route(String path, boolean soap, byte[] body, Map<String, String> p,
            Map<String, byte[]> files) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (soap) return soap(body);
        if (path.startsWith("/img/")) return png(name);
        if (path.startsWith("/upload/")) {
            byte[] b = st.uploads.get(name);
            return b == null ? new Reply(404, JSON, "{}".getBytes(UTF_8))
                    : new Reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
        }
        if (path.contains("/_test/pay")) return text(testPay(v(p, "salesContractId")));
        if (name.equals("sharelove")) return sharePage(v(p, "accountid"));
        if (path.contains("/newApi/") || name.equals("querycharge")) return newApi(name, p);
        if (path.contains("/api/")) return hostA(name, p, files);
        return new Reply(404, JSON, "{\"code\":404,\"msg\":\"not found\"}".getBytes(UTF_8));
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), UTF_8), URLDecoder.decode(kv.substring(eq + 1), UTF_8));
        }
    }

    private static String cookie(String header, String name) {
        Matcher m = Pattern.compile("(?:^|;)\\s*" + name + "=([^;]*)").matcher(String.valueOf(header));
        return m.find() ? m.group(1).trim() : null;
    }

    private static void multipart(byte[] body, String ctype, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = ctype.substring(ctype.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        Pattern namePat = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher m = namePat.matcher(head);
            if (!m.find()) continue;
            byte[] bytes = content.getBytes(ISO_8859_1);
            if (head.contains("filename=")) files.put(m.group(1), bytes);
            else p.put(m.group(1), new String(bytes, UTF_8));
        }
    }

    private static Reply json(Object o) {
        return new Reply(200, JSON, GSON.toJson(o).getBytes(UTF_8));
    }

    private static Reply text(String s) {
        return new Reply(200, JSON, s.getBytes(UTF_8));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Trimmed parameter, null when absent or empty. */
    static String v(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    /** Filter parameter: like v, and "不限" means no filter. */
    static String f(Map<String, String> p, String k) {
        String s = v(p, k);
        return "不限".equals(s) ? null : s;
    }

    static String need(Map<String, String> p, String k, String msg) {
        String s = v(p, k);
        if (s == null) throw new Fail(msg);
        return s;
    }

    static boolean eq(String want, String have) {
        return want == null || want.equals(have);
    }

    static int toInt(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static <T> List<Map<String, Object>> group(List<T> items, Function<T, String> label, String listKey) {
        Map<String, List<T>> g = new LinkedHashMap<>();
        for (T t : items) g.computeIfAbsent(label.apply(t), k -> new ArrayList<>()).add(t);
        List<Map<String, Object>> out = new ArrayList<>();
        g.forEach((k, list) -> out.add(map("label", k, listKey, list)));
        return out;
    }

    static String issueCode(String phone) {
        String code = String.format("%06d", RND.nextInt(1000000));
        st.codes.put(phone, code);
        // No SMS is sent: the code goes only to this log line and to st.codes, where smsCode lets
        // tests read it.
        System.out.println("[stubserver] sms code for " + phone + ": " + code);
        return code;
    }

    static boolean takeCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(st.codes.get(phone))) return false;
        st.codes.remove(phone);
        return true;
    }

    // ---------------------------------------------------------------- host A (ServerDao): envelope

    private static Reply hostA(String name, Map<String, String> p, Map<String, byte[]> files) {
        try {
            Ok ok = switch (name) {
                case "login" -> login(p);
                case "register" -> register(p);
                case "verifycode" -> verifycode(p);
                case "findpassword" -> findpassword(p);
                case "modifypassword" -> modifypassword(p);
                case "modifyphone" -> modifyphone(p);
                case "updatephone" -> updatephone(p);
                case "createqrcode" -> new Ok("", map("qrcode", IMG + "/img/qr" + me(p).accountId + ".png"));
                case "personalinfo" -> new Ok("", person(account(v(p, "accountId"))));
                case "uploadimg" -> uploadimg(files);
                case "modifypersonalinfo" -> modifypersonalinfo(p);
                case "modifytelnum" -> modifytelnum(p);
                case "feedback" -> feedback(p);
                case "carbrandlist" -> new Ok("", map("brandList", st.brands));
                case "carlinelist" -> carlinelist(p);
                case "cartypelist" -> cartypelist(p);
                case "carmodellist" -> carmodellist(p);
                case "carattrlist" -> new Ok("", map("attrList", st.attrs.getOrDefault(v(p, "attrType"), List.of())));
                case "carcolorlist" -> carcolorlist(p);
                case "carcitylist" -> carcitylist(p);
                case "newcarlist" -> new Ok("", map("carList", infos(rows(c -> c.kind == 1).stream().limit(20))));
                case "carsearch" -> carsearch(p);
                case "carsourcelist" -> new Ok("", map("carList", page(rows(sourceFilter(p)), p)));
                case "carsearchcount" -> new Ok("", map("count", rows(sourceFilter(p)).size()));
                case "carsourcedetail" -> carsourcedetail(p);
                case "releasetime" -> releasetime();
                case "releasecarsource" -> releasecarsource(p);
                case "carsourcestatus" -> setStatus(p, 1);
                case "storecarinfo" -> storecarinfo(p);
                case "deletecarinfo" -> deletecarinfo(p);
                case "loadcarlist" -> loadcarlist(p);
                case "carquestlist" -> new Ok("", map("carList", page(rows(questFilter(p)), p)));
                case "carquestcount" -> new Ok("", map("count", rows(questFilter(p)).size()));
                case "carquestdetail" -> carquestdetail(p);
                case "carqueststatus" -> setStatus(p, 2);
                case "releasecarquest" -> releasecarquest(p);
                case "cardeallist" -> cardeallist(p);
                case "followseller" -> followseller(p);
                case "followlist" -> followlist(p);
                case "messagecount" -> new Ok("", map("count", messages(me(p)).stream()
                        .filter(m -> "UN_READ".equals(m.status)).count()));
                case "messagelist" -> new Ok("", map("mesageList", messages(me(p))));
                case "updatemesg" -> updatemesg(p);
                case "deletemsg" -> deletemsg(p);
                default -> throw new Fail("未知接口：" + name);
            };
            return json(map("code", 0, "msg", ok.msg, "data", ok.data == null ? map() : ok.data));
        } catch (Fail e) {
            return json(map("code", 1, "msg", e.getMessage()));
        }
    }

    // ---- accounts

    static Account account(String id) {
        Account a = id == null ? null : st.account(id);
        if (a == null) throw new Fail("用户不存在");
        return a;
    }

    /** The calling account (accountId, or accountid in the older calls). */
    static Account me(Map<String, String> p) {
        String id = v(p, "accountId") != null ? v(p, "accountId") : v(p, "accountid");
        if (id == null) throw new Fail("请先登录");
        return account(id);
    }

    static Map<String, Object> user(Account a) {
        return map("accountId", a.accountId, "accountid", a.accountId, "phone", a.phone, "name", a.name,
                "header", a.header, "role", a.role, "releaseCarsourceFlag", a.releaseCarsourceFlag,
                "releaseCarquestFlag", a.releaseCarquestFlag);
    }

    static Map<String, Object> person(Account a) {
        return map("accountId", a.accountId, "name", a.name, "header", a.header, "deptName", a.deptName,
                "phone", a.phone, "city", a.city, "contactTel", a.contactTel);
    }

    static Map<String, Object> seller(Account a, Account viewer) {
        List<String> tels = new ArrayList<>();
        tels.add(a.phone);
        tels.addAll(a.contactTel);
        return map("sellerId", a.accountId, "accountId", a.accountId, "selleName", a.name, "sellerHeader", a.header,
                "sellerTel", tels, "sellerCity", a.city,
                "isFollow", viewer != null && viewer.follows.contains(a.accountId) ? 1 : 0);
    }

    static Ok login(Map<String, String> p) {
        Account a = st.accountByPhone(need(p, "phone", "请输入手机号"));
        if (a == null) throw new Fail("该手机号未注册");
        if (!a.password.equals(v(p, "password"))) throw new Fail("密码错误");
        sid = UUID.randomUUID().toString();
        st.sessions.put(sid, a.accountId);
        return new Ok("登录成功", user(a));
    }

    static Ok register(Map<String, String> p) {
        String phone = need(p, "phone", "请输入手机号");
        if (st.accountByPhone(phone) != null) throw new Fail("该手机号已注册");
        String password = need(p, "password", "请输入密码");
        if (!takeCode(phone, v(p, "code"))) throw new Fail("验证码错误");
        Account a = new Account();
        a.accountId = st.nextAccountId();
        a.phone = phone;
        a.password = password;
        a.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        a.letter = "Y";
        a.header = IMG + "/img/u" + a.accountId + ".png";
        a.deptName = "";
        a.city = "";
        a.role = "1";
        a.releaseCarsourceFlag = 1;
        a.releaseCarquestFlag = 1;
        st.accounts.add(a);
        return new Ok("注册成功", user(a));
    }

    /** verifyType 1 = forgotten password (phone must exist); 2 register, 3 new phone (phone must be new). */
    static Ok verifycode(Map<String, String> p) {
        String phone = need(p, "phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        boolean exists = st.accountByPhone(phone) != null;
        if ("1".equals(v(p, "verifyType")) && !exists) throw new Fail("该手机号未注册");
        if (!"1".equals(v(p, "verifyType")) && exists) throw new Fail("该手机号已注册");
        issueCode(phone);
        return new Ok("验证码已发送", null);
    }

    static Ok findpassword(Map<String, String> p) {
        String phone = need(p, "phone", "请输入手机号");
        Account a = st.accountByPhone(phone);
        if (a == null) throw new Fail("该手机号未注册");
        String password = need(p, "password", "请输入新密码");
        if (!takeCode(phone, v(p, "verifyCode"))) throw new Fail("验证码错误");
        a.password = password;
        return new Ok("密码已重置，请重新登录", null);
    }

    static Ok modifypassword(Map<String, String> p) {
        Account a = me(p);
        if (!a.password.equals(v(p, "oldpassword"))) throw new Fail("原密码错误");
        a.password = need(p, "newpassword", "请输入新密码");
        return new Ok("密码修改成功", null);
    }

    static Ok modifyphone(Map<String, String> p) {
        Account a = me(p);
        String newPhone = need(p, "newPhone", "请输入新手机号");
        if (v(p, "oldPhone") != null && !v(p, "oldPhone").equals(a.phone)) throw new Fail("原手机号不正确");
        if (st.accountByPhone(newPhone) != null) throw new Fail("该手机号已注册");
        if (!takeCode(newPhone, v(p, "verifyCode"))) throw new Fail("验证码错误");
        a.phone = newPhone;
        return new Ok("手机号修改成功", null);
    }

    static Ok updatephone(Map<String, String> p) {
        Account a = me(p);
        String phone = need(p, "phone", "请输入新手机号");
        if (!a.password.equals(v(p, "password"))) throw new Fail("密码错误");
        if (st.accountByPhone(phone) != null) throw new Fail("该手机号已注册");
        if (!takeCode(phone, v(p, "code"))) throw new Fail("验证码错误");
        a.phone = phone;
        return new Ok("手机号修改成功", null);
    }

    static Ok uploadimg(Map<String, byte[]> files) {
        byte[] img = files.get("img");
        if (img == null || img.length == 0) throw new Fail("请选择图片");
        boolean isPng = img.length > 4 && (img[0] & 0xff) == 0x89 && img[1] == 'P';
        String file = "up" + (st.seq++) + (isPng ? ".png" : ".jpg");
        st.uploads.put(file, img);
        return new Ok("上传成功", map("imgurl", IMG + "/upload/" + file));
    }

    static Ok modifypersonalinfo(Map<String, String> p) {
        Account a = me(p);
        a.header = need(p, "header", "请选择头像");
        return new Ok("头像修改成功", null);
    }

    static Ok modifytelnum(Map<String, String> p) {
        Account a = me(p);
        String tel = need(p, "telNum", "请输入号码");
        if ("2".equals(v(p, "optType"))) {
            if (!a.contactTel.remove(tel)) throw new Fail("号码不存在");
            return new Ok("删除成功", null);
        }
        if (tel.equals(a.phone) || a.contactTel.contains(tel)) throw new Fail("该号码已存在");
        a.contactTel.add(tel);
        return new Ok("添加成功", null);
    }

    static Ok feedback(Map<String, String> p) {
        Account a = me(p);
        st.feedback.add(new String[] {a.accountId, need(p, "content", "请输入反馈内容")});
        return new Ok("感谢您的反馈", null);
    }

    // ---- catalogue and dictionaries

    static String lineOf(Car c) {
        Model m = st.model(c.carModelId);
        return m == null ? null : m.carLineId;
    }

    static String brandOf(Car c) {
        Model m = st.model(c.carModelId);
        return m == null ? null : m.carBrandId;
    }

    static Ok carlinelist(Map<String, String> p) {
        String brand = v(p, "brandId");
        List<Line> lines = st.lines.stream().filter(l -> l.carBrandId.equals(brand)).collect(Collectors.toList());
        return new Ok("", map("carList", group(lines, l -> l.carLabelName, "carlineList")));
    }

    /** Home tabs: 1 现车 (isCurCar), 2 热销车型 (isHotCar), 3 平行进口 (condition pingxing). */
    static boolean homeType(String t, Car c) {
        if ("1".equals(t)) return "Y".equals(c.isCurCar);
        if ("2".equals(t)) return "Y".equals(c.isHotCar);
        if ("3".equals(t)) return "pingxing".equals(c.condition);
        return true;
    }

    static Ok cartypelist(Map<String, String> p) {
        String t = v(p, "carType");
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        for (Car c : st.cars) if (c.kind == 1 && homeType(t, c)) ids.add(lineOf(c));
        List<Line> lines = st.lines.stream().filter(l -> ids.contains(l.carLineId)).collect(Collectors.toList());
        return new Ok("", map("carList", group(lines, l -> st.brand(l.carBrandId).brandName, "carlineList")));
    }

    static Ok carmodellist(Map<String, String> p) {
        String line = v(p, "carLineId");
        List<Model> models = st.models.stream().filter(m -> m.carLineId.equals(line)).collect(Collectors.toList());
        return new Ok("", map("carList", group(models, m -> m.label, "modelList")));
    }

    static List<Map<String, Object>> attrsOf(List<String> names) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String n : new LinkedHashSet<>(names)) {
            if (n != null) out.add(map("attrId", String.valueOf(out.size() + 1), "attrName", n, "letter", ""));
        }
        return out;
    }

    /** Outside colours (colorType 1, else inside) found in the records of kind carType of that brand. */
    static Ok carcolorlist(Map<String, String> p) {
        int kind = toInt(v(p, "carType")) == 2 ? 2 : 1;
        boolean outside = !"2".equals(v(p, "colorType"));
        String brand = f(p, "brandId");
        List<String> names = rows(c -> c.kind == kind && eq(brand, brandOf(c))).stream()
                .map(c -> outside ? c.outsideColor : c.insideColor).collect(Collectors.toList());
        return new Ok("", map("attrList", attrsOf(names)));
    }

    /** Cities found in the records of kind carType of that line / brand. */
    static Ok carcitylist(Map<String, String> p) {
        int kind = toInt(v(p, "carType")) == 2 ? 2 : 1;
        String line = f(p, "carLineId"), brand = f(p, "brandId");
        List<String> names = rows(c -> c.kind == kind && eq(line, lineOf(c)) && eq(brand, brandOf(c))).stream()
                .map(c -> c.city).collect(Collectors.toList());
        return new Ok("", map("attrList", attrsOf(names)));
    }

    // ---- car sources and find-car requests

    /** Records matching f, newest (highest carId) first. */
    static List<Car> rows(Predicate<Car> f) {
        return st.cars.stream().filter(f).sorted(Comparator.comparingLong((Car c) -> Long.parseLong(c.carId)).reversed())
                .collect(Collectors.toList());
    }

    /** Up to length/pageSize rows (20) after the row lastRecordId; missing, "" or "0" = first page. */
    static List<Map<String, Object>> page(List<Car> rows, Map<String, String> p) {
        String last = v(p, "lastRecordId");
        long after = last == null || last.equals("0") ? Long.MAX_VALUE : Long.parseLong(last);
        int size = toInt(v(p, "length") != null ? v(p, "length") : v(p, "pageSize"));
        return infos(rows.stream().filter(c -> Long.parseLong(c.carId) < after).limit(size > 0 ? size : 20));
    }

    static List<Map<String, Object>> infos(java.util.stream.Stream<Car> cars) {
        return cars.map(StubServer::info).collect(Collectors.toList());
    }

    static String fullName(Car c) {
        Model m = st.model(c.carModelId);
        return st.brand(m.carBrandId).brandName + " " + m.carModelName;
    }

    /** QH_CarInfo. */
    static Map<String, Object> info(Car c) {
        Model m = st.model(c.carModelId);
        Account o = st.account(c.createId);
        String owner = o == null ? "" : o.name, ownerCity = o == null ? "" : o.city;
        return map("carId", c.carId, "createId", c.createId, "sellerName", owner, "userName", owner,
                "sellerCity", ownerCity, "userCity", ownerCity, "carSource", c.carType,
                "carBrand", st.brand(m.carBrandId).brandName, "carBrandId", m.carBrandId,
                "carLine", st.line(m.carLineId).carLineName, "carModel", fullName(c), "carModelId", c.carModelId,
                "carModelName", m.carModelName, "guidePrice", c.guidePrice != null ? c.guidePrice : m.guidePrice,
                "outsideColor", c.outsideColor, "insideColor", c.insideColor, "carType", c.carType, "city", c.city,
                "validDay", c.validDay, "createTime", c.createTime, "createTimeHM", c.createTime.substring(0, 16),
                "remark", c.remark, "isSelfPickup", c.isSelfPickup, "status", c.status, "dealPrice", c.dealPrice,
                "disPrice", c.disPrice, "isHotCar", c.isHotCar, "isCurCar", c.isCurCar);
    }

    static Predicate<Car> sourceFilter(Map<String, String> p) {
        String line = f(p, "carLineId"), model = f(p, "carModelId"), color = f(p, "carcolor"), city = f(p, "city");
        String type = v(p, "carType");
        return c -> c.kind == 1 && eq(line, lineOf(c)) && eq(model, c.carModelId) && eq(color, c.outsideColor)
                && eq(city, c.city) && homeType(type, c);
    }

    /** status 1 = open (RELEASE, DEPOSIT), 2 = dealt (DEAL). */
    static Predicate<Car> questFilter(Map<String, String> p) {
        String brand = f(p, "brandId"), out = f(p, "outsideColor"), in = f(p, "insideColor"), city = f(p, "city");
        String status = v(p, "status");
        return c -> c.kind == 2 && eq(brand, brandOf(c)) && eq(out, c.outsideColor) && eq(in, c.insideColor)
                && eq(city, c.city) && (status == null || "2".equals(status) == "DEAL".equals(c.status));
    }

    static Ok carsearch(Map<String, String> p) {
        String k = v(p, "keyword");
        return new Ok("", map("carList", page(rows(c -> c.kind == 1 && (k == null
                || String.join(" ", fullName(c), st.line(lineOf(c)).carLineName, c.carType, c.outsideColor,
                        c.insideColor, c.city).contains(k))), p)));
    }

    static Car carOf(Map<String, String> p, int kind) {
        Car c = st.car(String.valueOf(v(p, "carId")), kind);
        if (c == null) throw new Fail(kind == 1 ? "车源不存在" : "寻车信息不存在");
        return c;
    }

    static Ok carsourcedetail(Map<String, String> p) {
        Car c = carOf(p, 1);
        Account viewer = v(p, "accountId") == null ? null : st.account(v(p, "accountId"));
        Account o = st.account(c.createId);
        Map<String, Object> d = info(c);
        d.put("operFlag", viewer != null && viewer.accountId.equals(c.createId));
        d.put("isStore", viewer != null && viewer.favourites.contains("1:" + c.carId) ? 1 : 0);
        d.put("userPhone", o.phone);
        d.put("sellerList", List.of(seller(o, viewer)));
        d.put("createTimeMDHM", c.createTime.substring(5, 16));
        if (c.dealTime != null) d.put("dealTimeMDHM", c.dealTime.substring(5, 16));
        return new Ok("", map("carDetail", d));
    }

    /** Fields the two publish forms share (new record when optType is not 2). */
    static Car publish(Map<String, String> p, int kind, Account a) {
        Car c;
        if ("2".equals(v(p, "optType"))) {
            c = carOf(p, kind);
            if (!c.createId.equals(a.accountId)) throw new Fail("只能修改自己发布的信息");
        } else {
            c = new Car();
            c.kind = kind;
            c.carId = st.nextCarId();
            c.createId = a.accountId;
            c.status = "RELEASE";
            c.createTime = now();
        }
        Model m = st.model(need(p, "carModelId", "请选择车型"));
        if (m == null) throw new Fail("请选择车型");
        c.carModelId = m.carModelId;
        c.carType = v(p, "carType");
        c.outsideColor = v(p, "outsideColor");
        c.insideColor = v(p, "insideColor");
        c.city = v(p, "city");
        c.dealPrice = need(p, "dealPrice", "请输入价格");
        c.remark = v(p, "remark");
        if (!st.cars.contains(c)) st.cars.add(c);
        return c;
    }

    /** Whether the account logged in on this client's session may publish car sources. */
    static Ok releasetime() {
        Account a = sid == null ? null : st.account(st.sessions.get(sid));
        if (a == null) return new Ok("请先登录", map("releasFlag", 0));
        return a.releaseCarsourceFlag == 1 ? new Ok("可以发布车源", map("releasFlag", 1))
                : new Ok("您的账号暂未开通发布车源权限", map("releasFlag", 0));
    }

    static Ok releasecarsource(Map<String, String> p) {
        boolean isNew = !"2".equals(v(p, "optType"));
        Car c = publish(p, 1, me(p));
        c.guidePrice = v(p, "guidePrice") != null ? v(p, "guidePrice") : st.model(c.carModelId).guidePrice;
        c.disPrice = v(p, "disPrice");
        c.isCurCar = "Y".equals(v(p, "isCurCar")) ? "Y" : "N";
        c.isHotCar = "Y".equals(v(p, "isHotCar")) ? "Y" : "N";
        if (isNew) { // not in a store: newApi detail/booking only
            c.condition = !"中规".equals(c.carType) && !"国产".equals(c.carType) ? "pingxing"
                    : "Y".equals(c.isCurCar) ? "xianhuo" : "zaitu";
            c.storeType = "Y".equals(c.isCurCar) ? "现车" : "请联系卖家";
            c.earnestMoney = 5000;
        }
        return new Ok(isNew ? "发布成功" : "修改成功", null);
    }

    static Ok releasecarquest(Map<String, String> p) {
        boolean isNew = !"2".equals(v(p, "optType"));
        Car c = publish(p, 2, me(p));
        c.guidePrice = st.model(c.carModelId).guidePrice;
        c.validDay = v(p, "validDay");
        c.isSelfPickup = "Y".equals(v(p, "isSelfPickup")) ? "Y" : "N";
        List<Map<String, Object>> matches = infos(rows(s -> s.kind == 1 && "RELEASE".equals(s.status)
                && s.carModelId.equals(c.carModelId)).stream().limit(20));
        return new Ok(isNew ? "发布成功" : "修改成功", map("carList", matches));
    }

    /** carsourcestatus (owner) / carqueststatus (the dealer taking the request): 1 DEPOSIT, 2 RELEASE, 3 DEAL. */
    static Ok setStatus(Map<String, String> p, int kind) {
        Account a = me(p);
        Car c = carOf(p, kind);
        boolean allowed = kind == 1 ? c.createId.equals(a.accountId) : canDeal(c, a);
        if (!allowed || "DEAL".equals(c.status)) throw new Fail("无权操作");
        switch (String.valueOf(v(p, "type"))) {
            case "1" -> { c.status = "DEPOSIT"; c.dealTaker = a.accountId; }
            case "2" -> { c.status = "RELEASE"; c.dealTaker = null; }
            case "3" -> { c.status = "DEAL"; c.dealTaker = a.accountId; c.dealTime = now(); }
            default -> throw new Fail("操作类型错误");
        }
        return new Ok(Map.of("1", "已收定金", "2", "已退定金", "3", "已成交").get(v(p, "type")), null);
    }

    /** A find-car request may be handled by another account while open and not taken by a third one. */
    static boolean canDeal(Car c, Account a) {
        return a != null && !c.createId.equals(a.accountId) && !"DEAL".equals(c.status)
                && (c.dealTaker == null || c.dealTaker.equals(a.accountId));
    }

    static Ok storecarinfo(Map<String, String> p) {
        Account a = me(p);
        int kind = "2".equals(v(p, "optType")) ? 2 : 1;
        a.favourites.add(kind + ":" + carOf(p, kind).carId);
        return new Ok("收藏成功", null);
    }

    static Ok deletecarinfo(Map<String, String> p) {
        Account a = me(p);
        int kind = "2".equals(v(p, "carType")) ? 2 : 1;
        String key = kind + ":" + v(p, "carId");
        if ("2".equals(v(p, "optType"))) {
            if (!a.favourites.remove(key)) throw new Fail("未收藏");
            return new Ok("已取消收藏", null);
        }
        Car c = carOf(p, kind);
        if (!c.createId.equals(a.accountId)) throw new Fail("只能删除自己发布的信息");
        st.cars.remove(c);
        for (Account x : st.accounts) x.favourites.remove(key);
        return new Ok("删除成功", null);
    }

    /** optType 1 = published by that account, 2 = its favourites. */
    static Ok loadcarlist(Map<String, String> p) {
        Account a = account(v(p, "accountId"));
        int kind = "2".equals(v(p, "carType")) ? 2 : 1;
        boolean favs = "2".equals(v(p, "optType"));
        return new Ok("", map("carList", page(rows(c -> c.kind == kind
                && (favs ? a.favourites.contains(kind + ":" + c.carId) : c.createId.equals(a.accountId))), p)));
    }

    static Ok carquestdetail(Map<String, String> p) {
        Car c = carOf(p, 2);
        Account viewer = v(p, "accountId") == null ? null : st.account(v(p, "accountId"));
        Account o = st.account(c.createId);
        Map<String, Object> d = info(c);
        d.put("dealTimeStr", c.dealTime == null ? "" : c.dealTime);
        d.put("userHeader", o.header);
        d.put("userPhone", o.phone);
        d.put("isStore", viewer != null && viewer.favourites.contains("2:" + c.carId) ? 1 : 0);
        d.put("isFollow", viewer != null && viewer.follows.contains(o.accountId) ? 1 : 0);
        d.put("operFlag", canDeal(c, viewer));
        return new Ok("", map("carDetail", d));
    }

    /** Find-car requests in deal process: taken by this account, or its own ones taken by someone. */
    static Ok cardeallist(Map<String, String> p) {
        String me = me(p).accountId;
        return new Ok("", map("carList", page(rows(c -> c.kind == 2 && c.dealTaker != null
                && (c.dealTaker.equals(me) || c.createId.equals(me))), p)));
    }

    // ---- follows and messages

    static Ok followseller(Map<String, String> p) {
        Account a = me(p);
        String id = need(p, "sellerId", "卖家不存在");
        if (st.account(id) == null) throw new Fail("卖家不存在");
        if (id.equals(a.accountId)) throw new Fail("不能关注自己");
        if ("2".equals(v(p, "optType"))) {
            a.follows.remove(id);
            return new Ok("已取消关注", null);
        }
        a.follows.add(id);
        return new Ok("关注成功", null);
    }

    static Ok followlist(Map<String, String> p) {
        Account a = me(p);
        Map<String, List<Object>> byLetter = new TreeMap<>();
        for (String id : a.follows) {
            Account s = st.account(id);
            if (s != null) byLetter.computeIfAbsent(s.letter == null ? "#" : s.letter, k -> new ArrayList<>()).add(seller(s, a));
        }
        List<Object> list = new ArrayList<>();
        byLetter.forEach((k, sellers) -> list.add(map("label", k, "sellerList", sellers)));
        return new Ok("", map("followList", list));
    }

    static List<State.Message> messages(Account a) {
        return st.messages.stream().filter(m -> m.accountId.equals(a.accountId))
                .sorted(Comparator.comparing((State.Message m) -> m.createTime).reversed()).collect(Collectors.toList());
    }

    static Ok updatemesg(Map<String, String> p) {
        String id = v(p, "messageId");
        for (State.Message m : messages(me(p))) if (id == null || id.equals(m.messageId)) m.status = "READ";
        return new Ok("", null);
    }

    static Ok deletemsg(Map<String, String> p) {
        String id = v(p, "messageId");
        for (State.Message m : messages(me(p))) {
            if (m.messageId.equals(id)) {
                st.messages.remove(m);
                return new Ok("删除成功", null);
            }
        }
        throw new Fail("消息不存在");
    }

    // ---------------------------------------------------------------- newApi hosts B–I: raw beans

    private static Reply newApi(String name, Map<String, String> p) {
        switch (name) {
            case "pictureurl":
                return json(map("RotationSuccess", "true", "Rotation", st.banners));
            case "getNewCarSource":
                return carSources(st.popular.stream().map(id -> st.car(id, 1)).filter(c -> c != null)
                        .collect(Collectors.toList()), "1");
            case "getCarBrand":
                return json(map("result", "true", "message", "", "brandList",
                        st.highBrands.stream().map(st::brand).collect(Collectors.toList())));
            case "getCarLineMenu": {
                String brand = v(p, "carBrandId");
                List<Line> lines = st.lines.stream().filter(l -> l.carBrandId.equals(brand)).collect(Collectors.toList());
                return json(map("result", "true", "message", "", "carLineMenu", group(lines, l -> l.carLabelName, "carlineList")));
            }
            case "getCarSource": {
                String brand = v(p, "carBrandId"), line = v(p, "carLineId"), type = v(p, "carSourceType");
                String cond = v(p, "condition"), store = v(p, "storeId");
                return carSources(inventory(c -> eq(brand, brandOf(c)) && eq(line, lineOf(c)) && eq(type, c.carType)
                        && eq(cond, c.condition) && eq(store, c.storeId)), v(p, "page"));
            }
            case "sreachCarSource": {
                String k = v(p, "keyWord");
                return carSources(inventory(c -> k == null || String.join(" ", fullName(c), c.carType, c.outsideColor,
                        c.insideColor, st.store(c.storeId).storeName).contains(k)), v(p, "page"));
            }
            case "getStoreInfo":
                return json(map("result", "true", "message", "", "storeList", st.stores));
            case "getCarLine": {
                String brand = v(p, "carBrandId");
                return json(map("result", "true", "message", "", "lineList", st.lines.stream()
                        .filter(l -> eq(brand, l.carBrandId)).map(l -> map("carLineName", l.carLineName, "carLineId", l.carLineId))
                        .collect(Collectors.toList())));
            }
            case "getCarSourceDetails":
                return carSourceDetails(p);
            case "carsourcelist":
                return lineMenu(p);
            case "getCarReservation":
                return carReservation(p);
            case "getVerifyCode": {
                String phone = v(p, "phoneNumber");
                if (phone == null || !phone.matches("1\\d{10}")) return json(map("result", "false", "message", "手机号码格式不正确"));
                issueCode(phone);
                return json(map("result", "true", "message", "验证码已发送"));
            }
            case "saveSalesContract":
                return saveSalesContract(p);
            case "returncharge":
                return returncharge(p);
            case "getSalesContractList":
                return salesContractList(p);
            case "getSalesContractDetails": {
                expireOrders();
                Order o = st.order(String.valueOf(v(p, "salesContractId")));
                return o == null ? json(map("result", "false", "message", "订单不存在"))
                        : json(map("result", "true", "message", "", "salesContractDetails", o));
            }
            case "updateSalesContractState":
                return text(changeOrder(v(p, "salesContractId"), v(p, "contractState"), v(p, "reason")));
            case "changestatus":
                return text(changeOrder(v(p, "orderId"), v(p, "state"), null));
            case "querycharge": {
                JsonObject ch = st.charges.get(String.valueOf(v(p, "chargeId")));
                return ch == null ? json(map("result", "false", "message", "支付单不存在")) : json(ch);
            }
            default:
                return json(map("result", "false", "message", "未知接口：" + name));
        }
    }

    /** Store inventory: car sources with a store, not sold, newest first. */
    static List<Car> inventory(Predicate<Car> f) {
        return rows(c -> c.kind == 1 && c.storeId != null && !"DEAL".equals(c.status) && f.test(c));
    }

    /** QH_CarSource_List_Detail_Book of one page (1-based, 20 a page). */
    static Reply carSources(List<Car> cars, String page) {
        int from = (Math.max(1, toInt(page)) - 1) * 20;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Car c : cars.subList(Math.min(from, cars.size()), Math.min(from + 20, cars.size()))) {
            list.add(map("carFullName", fullName(c), "carSellingprice", toInt(c.dealPrice), "outsideColor", c.outsideColor,
                    "insideColor", c.insideColor, "guidePrice", toInt(c.guidePrice), "storeName", storeName(c),
                    "storeType", c.storeType, "carSourceType", c.carType,
                    "parallel", "pingxing".equals(c.condition) ? "平行" : "", "carStoreId", c.carId));
        }
        return json(map("result", true, "message", "", "carSourceList", list));
    }

    static String storeName(Car c) {
        return c.storeId == null ? st.account(c.createId).name : st.store(c.storeId).storeName;
    }

    static Reply carSourceDetails(Map<String, String> p) {
        Car c = st.car(String.valueOf(v(p, "carStoreId")), 1);
        if (c == null) return json(map("result", "false", "message", "车源不存在"));
        List<String> imgs = c.images == null || c.images.isEmpty() ? null : c.images;
        return json(map("result", "true", "message", "", "carSourceDetails", map("carFullName", fullName(c),
                "carSellingprice", toInt(c.dealPrice), "carDescription", c.carDescription, "outsideColor", c.outsideColor,
                "insideColor", c.insideColor, "drive", c.drive, "fuel", c.fuel, "emissions", c.emissions,
                "guidePrice", toInt(c.guidePrice), "earnestMoney", c.earnestMoney, "storeName", storeName(c),
                "storeType", c.storeType, "carImgName", imgs == null ? null : imgs.get(0), "expectedTime", c.expectedTime,
                "carStoreId", c.carId, "carSourceType", c.carType, "carImgList", imgs)));
    }

    /** newApi carsourcelist (QH_CarLineAndModels): lines with stock; carType 1 平行进口, 2 现货, 3 在途. */
    static Reply lineMenu(Map<String, String> p) {
        String cond = Map.of("1", "pingxing", "2", "xianhuo", "3", "zaitu").get(String.valueOf(v(p, "carType")));
        String brand = v(p, "carBrand"), line = v(p, "carLineId");
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        for (Car c : inventory(c -> eq(cond, c.condition) && eq(brand, brandOf(c)) && eq(line, lineOf(c)))) ids.add(lineOf(c));
        Map<String, List<Object>> byBrand = new LinkedHashMap<>();
        for (Line l : st.lines) {
            if (!ids.contains(l.carLineId)) continue;
            String bn = st.brand(l.carBrandId).brandName;
            List<Object> list = byBrand.computeIfAbsent(bn, k -> new ArrayList<>());
            list.add(map("carBrandId", l.carBrandId, "carBrandName", bn, "carLabelId", l.carLabelName,
                    "carLabelName", l.carLabelName, "carLineId", l.carLineId, "carLineName", l.carLineName,
                    "orderNum", String.valueOf(list.size() + 1)));
        }
        List<Object> out = new ArrayList<>();
        byBrand.forEach((k, list) -> out.add(map("brandName", k, "carLineList", list)));
        return json(map("success", "true", "carType", out));
    }

    static Reply carReservation(Map<String, String> p) {
        Car c = st.car(String.valueOf(v(p, "carStoreId")), 1);
        if (c == null) return json(map("result", "false", "message", "车源不存在"));
        return json(map("result", "true", "message", "", "carReservation", map("outsideColor", c.outsideColor,
                "insideColor", c.insideColor, "carFullName", fullName(c), "carSellingprice", toInt(c.dealPrice),
                "earnestMoney", c.earnestMoney, "carDescription", c.carDescription, "fuel", c.fuel,
                "emissions", c.emissions, "drive", c.drive, "storeType", c.storeType, "carStoreId", c.carId,
                "storeName", storeName(c), "carSourceType", c.carType, "subject", subject(c))));
    }

    static String subject(Car c) {
        return "购车定金-" + st.line(lineOf(c)).carLineName;
    }

    // ---- orders and charges

    static Reply saveSalesContract(Map<String, String> p) {
        Car c = st.car(String.valueOf(v(p, "carStoreId")), 1);
        String phone = v(p, "clientPhone"), payModel = PAY_MODELS.get(String.valueOf(v(p, "payModel")));
        String reason = c == null ? "车源不存在" : v(p, "clientName") == null ? "请输入客户姓名"
                : phone == null || !phone.matches("1\\d{10}") ? "请输入正确的手机号"
                : payModel == null ? "请选择支付方式" : !takeCode(phone, v(p, "SalesVerifyCode")) ? "验证码不正确" : null;
        if (reason != null) return json(map("result", "false", "message", reason));
        Order o = new Order();
        o.salesContractId = "SC" + (100000 + st.seq++);
        o.accountId = v(p, "accountId");
        o.carStoreId = c.carId;
        o.carFullName = fullName(c);
        o.outsideColor = c.outsideColor;
        o.insideColor = c.insideColor;
        o.carSellingPrice = toInt(c.dealPrice);
        o.earnestMoney = toInt(v(p, "earnestMoney")) > 0 ? toInt(v(p, "earnestMoney")) : c.earnestMoney;
        o.finalPayment = o.carSellingPrice - o.earnestMoney;
        o.payModel = payModel;
        o.contractState = "银行汇款".equals(payModel) ? "付款审核" : "待付款";
        o.placeorderTime = String.valueOf(System.currentTimeMillis());
        o.clientType = v(p, "clientType");
        o.clientSource = v(p, "clientSource");
        o.clientName = v(p, "clientName");
        o.clientPhone = phone;
        o.storeName = storeName(c);
        o.storeType = c.storeType;
        o.carSourceType = c.carType;
        o.drive = c.drive;
        o.fuel = c.fuel;
        o.emissions = c.emissions;
        o.carDescription = c.carDescription;
        o.subJect = subject(c);
        st.orders.add(o);
        return json(map("result", "true", "message", "订单已生成", "salesContractId", o.salesContractId));
    }

    /** A Ping++-shaped charge (fake credentials: the payment SDK stand-in never pays). */
    static Reply returncharge(Map<String, String> p) {
        Order o = st.order(String.valueOf(v(p, "orderId")));
        if (o == null) return json(map("result", "false", "message", "订单不存在"));
        String channel = String.valueOf(v(p, "channel")), id = "ch_stub" + (100000 + st.seq++);
        long now = System.currentTimeMillis() / 1000;
        Object credential = switch (channel) {
            case "wx" -> map("appId", "wx_stub_app", "partnerId", "stub_partner", "prepayId", "wx_" + id,
                    "nonceStr", id, "timeStamp", now, "packageValue", "Sign=WXPay", "sign", "stub_sign");
            case "alipay" -> map("orderInfo", "out_trade_no=" + o.salesContractId + "&subject=" + o.subJect);
            case "wx_pub_qr" -> "weixin://wxpay/bizpayurl?pr=" + id;
            case "alipay_qr" -> "https://qr.alipay.com/" + id;
            default -> map();
        };
        int amount = toInt(v(p, "amount")) > 0 ? toInt(v(p, "amount")) : o.earnestMoney * 100;
        JsonObject ch = GSON.toJsonTree(map("id", id, "object", "charge", "created", now, "livemode", false,
                "paid", false, "refunded", false, "app", "app_stub", "channel", channel, "order_no", o.salesContractId,
                "client_ip", "127.0.0.1", "amount", amount, "amount_settle", amount, "currency", "cny",
                "subject", v(p, "subject") != null ? v(p, "subject") : o.subJect, "body", v(p, "body"),
                "time_expire", now + 3600, "extra", map(), "metadata", map(),
                "credential", map("object", "credential", channel, credential))).getAsJsonObject();
        st.charges.put(id, ch);
        o.chargeid = id;
        return json(ch);
    }

    /** Unpaid online orders expire after 60 minutes. */
    static void expireOrders() {
        long now = System.currentTimeMillis();
        for (Order o : st.orders) {
            if ("待付款".equals(o.contractState) && now - Long.parseLong(o.placeorderTime) > 3600_000L) o.contractState = "已取消";
        }
    }

    /** contractState "" = all, a tab code of ORDER_TABS, or a Chinese state; 1-based pages of 20, newest first. */
    static Reply salesContractList(Map<String, String> p) {
        expireOrders();
        String acc = v(p, "accountId"), tab = v(p, "contractState");
        List<String> states = tab == null ? null : ORDER_TABS.getOrDefault(tab, List.of(tab));
        List<Order> list = st.orders.stream().filter(o -> eq(acc, o.accountId)
                && (states == null || states.contains(o.contractState)))
                .sorted(Comparator.comparing((Order o) -> Long.parseLong(o.placeorderTime)).reversed())
                .skip((Math.max(1, toInt(v(p, "page"))) - 1) * 20L).limit(20).collect(Collectors.toList());
        return json(map("result", "true", "message", "", "salesContractList", list));
    }

    /** 9 = cancel (while unpaid or in review) ⇒ 已取消; 10 = apply for refund (once paid) ⇒ 退款审核. Body "true"/"false". */
    static String changeOrder(String id, String state, String reason) {
        Order o = id == null ? null : st.order(id);
        if (o == null) return "false";
        List<String> from = "9".equals(state) ? List.of("待付款", "付款审核")
                : "10".equals(state) ? List.of("付款审核", "已付定金", "待付尾款", "待提车", "待自提") : List.of();
        if (!from.contains(o.contractState)) return "false";
        o.contractState = "9".equals(state) ? "已取消" : "退款审核";
        if (reason != null) o.reason = reason;
        return "true";
    }

    /** Test hook POST …/newApi/_test/pay?salesContractId=: the deposit is paid. */
    static String testPay(String id) {
        Order o = id == null ? null : st.order(id);
        if (o == null) return "false";
        o.contractState = "已付定金";
        o.accountPaid = o.earnestMoney;
        o.finalPayment = o.carSellingPrice - o.earnestMoney;
        JsonObject ch = o.chargeid == null ? null : st.charges.get(o.chargeid);
        if (ch != null) ch.addProperty("paid", true);
        return "true";
    }

    // ---------------------------------------------------------------- share page, images, SOAP

    private static Reply sharePage(String accountId) {
        Account a = accountId == null ? null : st.account(accountId);
        String who = a == null ? "您的好友" : a.name;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>分享</title></head><body>"
                + "<h3>" + who + " 邀请您一起买卖好车</h3><p>海量车源，实时寻车，尽在掌握。</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    /** A small solid-colour PNG, its colour from the name's hash. */
    private static Reply png(String file) throws IOException {
        String name = file.endsWith(".png") ? file.substring(0, file.length() - 4) : file;
        byte[] b = pngs.get(name);
        if (b == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            // golden-ratio steps of the hash, in double: a float product of a large hash keeps no fraction
            int rgb = Color.HSBtoRGB((float) (Math.abs(name.hashCode() * 0.618034) % 1), 0.5f, 0.85f); // hues spread apart
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            b = out.toByteArray();
            pngs.put(name, b);
        }
        return new Reply(200, "image/png", b);
    }

    private static Reply soap(byte[] body) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Element envelope = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element call = children((Element) envelope.getElementsByTagNameNS("*", "Body").item(0)).get(0);
        List<Element> args = children(call);
        String method = call.getLocalName(), result;
        if (method.equals("Login")) {
            String phone = arg(args, "phone", 0), password = arg(args, "password", 1);
            Account a = phone == null ? null : st.accountByPhone(phone);
            result = a != null && a.password.equals(password) ? a.accountId : "false";
        } else {
            return soapReply("<s:Fault><faultcode>s:Client</faultcode><faultstring>unknown method " + method
                    + "</faultstring></s:Fault>");
        }
        return soapReply("<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + result
                + "</" + method + "Result></" + method + "Response>");
    }

    private static Reply soapReply(String inBody) {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<s:Body>" + inBody + "</s:Body></s:Envelope>";
        return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(UTF_8));
    }

    private static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) out.add((Element) n);
        return out;
    }

    private static String arg(List<Element> args, String name, int index) {
        for (Element e : args) if (name.equals(e.getLocalName())) return e.getTextContent().trim();
        return args.size() > index ? args.get(index).getTextContent().trim() : null;
    }
}
