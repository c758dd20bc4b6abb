/*
 * Stand-in for the servers the app talks to, which can't be had here: the app server
 * (Config.APP_SERVER_HOST and the bank-card host, https://203.0.113.2:8080 and
 * https://203.0.113.10:8080), the QS dating server and the wallet server (https://api.example/api).
 * It keeps accounts, bank cards, balances, SMS codes, QS profiles, photos, likes and loves,
 * verifications and payment orders in memory and computes every answer from the requests.
 *
 * It is reached through the JVM's standard proxy settings, which useAsProxy() sets: one
 * MockWebServer answers plain http hosts as an HTTP proxy, the other serves the https hosts
 * through a CONNECT tunnel with a certificate for them made at start, which the trust store that
 * useAsProxy() names trusts. Requests that reach it without TLS are kept in sentInPlain.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class StandInServer {
    /** The key the app signs its requests with (OKHttpHelper.md5Key). */
    static final String SIGN_KEY = "YOUR_MD5_KEY";
    static final String QS_HOST = "api.example";
    /** The app server's and the bank-card host's addresses, which its certificate also names. */
    static final String[] APP_HOSTS = {"203.0.113.2", "203.0.113.10"};
    static final double WITHDRAW_FEE_RATE = 0.006;
    static final double MIN_WITHDRAW_FEE = 1;
    static final String[] PROFILE_FIELDS = {"portrait", "nickName", "gender", "birthday", "signature", "height",
            "university", "education", "occupation", "salary", "marriageStatus", "hometown", "habitation",
            "speciality", "hobby"};

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final MockWebServer plain = new MockWebServer();
    private final MockWebServer tunnel = new MockWebServer();
    private final HeldCertificate certificate = new HeldCertificate.Builder()
            .addSubjectAlternativeName(QS_HOST)
            .addSubjectAlternativeName(APP_HOSTS[0])
            .addSubjectAlternativeName(APP_HOSTS[1]).build();

    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** SMS codes sent, by "uid:bank card number" or by order number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Order> orders = new HashMap<>();
    /** Paths of the requests that came without TLS. */
    public final Set<String> sentInPlain = new LinkedHashSet<>();
    /** Uploaded files, by the name their URL ends in. */
    public final Map<String, byte[]> files = new HashMap<>();

    public static class Account {
        public final int uid;
        public final String imUserId;
        public final String token;
        public String loginPwd;
        public String moneyCode;
        public double balance;
        public final List<Map<String, Object>> cards = new ArrayList<>();
        public Map<String, Object> profile;
        public final List<String> photos = new ArrayList<>();
        public final Set<Integer> likedBy = new LinkedHashSet<>();
        public final List<Map<String, Object>> lovedBy = new ArrayList<>();
        public boolean identityVerified;
        public boolean studentVerified;
        public double hopeMoney;
        public String clientId;
        public Double lng;
        public Double lat;

        Account(int uid, String imUserId, String token) {
            this.uid = uid;
            this.imUserId = imUserId;
            this.token = token;
        }
    }

    public static class Order {
        final int bizUserId;
        final String orderNo;
        final String tradeNo;
        final double amount;
        public boolean paid;

        Order(int bizUserId, String orderNo, String tradeNo, double amount) {
            this.bizUserId = bizUserId;
            this.orderNo = orderNo;
            this.tradeNo = tradeNo;
            this.amount = amount;
        }
    }

    /** A request the server turns down, answered with this code and message. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer();
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return server.answer(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        };
        server.plain.setDispatcher(dispatcher);
        server.tunnel.setDispatcher(dispatcher);
        server.tunnel.setProtocolNegotiationEnabled(false);
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(server.certificate).build();
        server.tunnel.useHttps(serverCertificates.sslSocketFactory(), true);
        server.plain.start();
        server.tunnel.start();
        return server;
    }

    /** Points this JVM's proxies at the server and has it trust the server's certificate. */
    public void useAsProxy() throws Exception {
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry(QS_HOST, certificate.certificate());
        File file = File.createTempFile("standin-truststore", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("http.proxyHost", plain.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(plain.getPort()));
        System.setProperty("https.proxyHost", tunnel.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getPort()));
    }

    public Account addAccount(int uid, String imUserId, String token, String loginPwd, String moneyCode, double balance) {
        Account account = new Account(uid, imUserId, token);
        account.loginPwd = loginPwd;
        account.moneyCode = moneyCode;
        account.balance = balance;
        accounts.put(uid, account);
        return account;
    }

    public void bindCard(int uid, String bankName, String bankCardNo) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("bankName", bankName);
        card.put("bankCardNo", bankCardNo);
        accounts.get(uid).cards.add(card);
    }

    /** An order placed elsewhere for uid to pay; returns the verification code sent to its owner by SMS. */
    public String addOrder(int uid, String orderNo, String bizOrderNo, String tradeNo, double amount) {
        orders.put(bizOrderNo, new Order(uid, orderNo, tradeNo, amount));
        return sendSms(bizOrderNo);
    }

    public void shutdown() throws Exception {
        plain.shutdown();
        tunnel.shutdown();
    }

    synchronized MockResponse answer(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        // Through the proxy the request line holds the whole URL; inside the tunnel only the path.
        String target = request.getRequestLine().split(" ")[1];
        HttpUrl url = HttpUrl.parse(target.startsWith("/") ? "https://" + request.getHeader("Host") + target : target);
        boolean qs = QS_HOST.equals(url.host());
        String path = url.encodedPath().replaceFirst("^/api", "");
        if (request.getHandshake() == null) {
            sentInPlain.add(path);
        }
        Object payload;
        String msg = "操作成功";
        try {
            String contentType = request.getHeader("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/")) {
                payload = upload(url, request.getBody().readByteArray(), contentType);
            } else {
                JsonObject params = params(request, url);
                Account caller = qs ? byToken(str(params, "tokenId")) : byHeaders(request);
                payload = route(path, params, caller);
                if (payload instanceof String && !path.equals("/withdrawFeeText")) {
                    msg = (String) payload;
                    payload = null;
                }
            }
        } catch (Refusal refusal) {
            return json(qs, path, refusal.code, refusal.getMessage(), null);
        }
        if (payload == NOT_FOUND) {
            return new MockResponse().setResponseCode(404);
        }
        return json(qs, path, 0, msg, payload);
    }

    private static final Object NOT_FOUND = new Object();

    /** Runs one endpoint; a String return is a status-only answer with that message. */
    private Object route(String path, JsonObject p, Account a) {
        switch (path) {
            case "/account/updateLoginPwd":
                return updateLoginPwd(signedIn(a), p);
            case "/withdrawFeeText":
                return String.format("提现手续费%s%%，最低%s元", WITHDRAW_FEE_RATE * 100, MIN_WITHDRAW_FEE);
            case "/findBankCard":
                return map("body", signedIn(a).cards);
            case "/account/banks":
                return signedIn(a).cards;
            case "/relieveBankCard":
                return relieveBankCard(sameUser(a, p), p);
            case "/user/withdraw":
                return withdraw(sameUser(a, p), p);
            case "/account/withdraw":
                return withdraw(signedIn(a), p);
            case "/rechargeSendCode":
                return rechargeSendCode(sameUser(a, p), str(p, "bankCardNo"));
            case "/account/rechargeSendCode":
                return rechargeSendCode(signedIn(a), str(p, "bankCardNo"));
            case "/user/rechargeV110":
                return recharge(sameUser(a, p), p);
            case "/account/rechargeV110":
                return recharge(signedIn(a), p);
            case "/user/checkMoneyCode":
                return map("result", str(p, "moneyCode") != null && str(p, "moneyCode").equals(signedIn(a).moneyCode));
            case "/account/checkMoneyCode":
                checkMoneyCode(signedIn(a), str(p, "moneyCode"));
                return "支付密码正确";
            case "/account/haveMoneyCode":
                return signedIn(a).moneyCode != null;
            case "/confirmPay":
                return confirmPay(signedIn(a), p);
            case "/love/login":
                signedIn(a).clientId = str(p, "clientId");
                return profile(a);
            case "/love/register":
                return register(signedIn(a), p);
            case "/love/updateInfo":
            case "/love/uploadPortrait":
                return updateProfile(a, p);
            case "/love/my":
                return my(a);
            case "/love/info":
                return profile(a);
            case "/love/love":
                return love(a, p);
            case "/love/like":
                return like(a, p);
            case "/love/beLikeRecord":
                return page(profiled(a).lovedBy, p);
            case "/love/beLike":
                return likers(profiled(a));
            case "/love/verifyCenter":
                return map("identityVerify", signedIn(a).identityVerified ? 1 : 0,
                        "studentVerify", a.studentVerified ? 1 : 0);
            case "/love/studentVerify":
                return studentVerify(signedIn(a), p);
            case "/love/identityVerify":
                return identityVerify(signedIn(a), p);
            case "/love/meet":
                return meet(verified(a), p);
            case "/love/uploadPhoto":
                profiled(a).photos.add(required(p, "photo"));
                return "上传成功";
            case "/love/deletePhoto":
                check(profiled(a).photos.remove(required(p, "photo")), 404, "照片不存在");
                return "删除成功";
            case "/love/friendInfo":
                return friendInfo(signedIn(a), required(p, "imUserId"));
            case "/love/updateHopeMoney":
                return updateHopeMoney(profiled(a), p);
            default:
                return NOT_FOUND;
        }
    }

    private String updateLoginPwd(Account a, JsonObject p) {
        check(a.loginPwd.equals(str(p, "oldPwd")), 400, "原密码错误");
        String newPwd = required(p, "newPwd");
        check(newPwd.length() >= 8 && newPwd.length() <= 20, 400, "密码长度限制在8-20位");
        a.loginPwd = newPwd;
        return "修改成功";
    }

    private String relieveBankCard(Account a, JsonObject p) {
        checkMoneyCode(a, str(p, "moneyCode"));
        a.cards.remove(card(a, str(p, "account")));
        return "解绑成功";
    }

    private String withdraw(Account a, JsonObject p) {
        card(a, str(p, "account"));
        checkMoneyCode(a, str(p, "moneyCode"));
        double money = money(p);
        double fee = Math.max(MIN_WITHDRAW_FEE, Math.round(money * WITHDRAW_FEE_RATE * 100) / 100.0);
        check(money + fee <= a.balance, 402, "余额不足");
        a.balance -= money + fee;
        return "提现成功";
    }

    private String rechargeSendCode(Account a, String bankCardNo) {
        card(a, bankCardNo);
        sendSms(a.uid + ":" + bankCardNo);
        return "验证码已发送";
    }

    private String recharge(Account a, JsonObject p) {
        String key = a.uid + ":" + str(p, "bankCard");
        card(a, str(p, "bankCard"));
        check(str(p, "smsCode") != null && str(p, "smsCode").equals(smsCodes.get(key)), 400, "验证码错误");
        double money = money(p);
        smsCodes.remove(key);
        a.balance += money;
        return "充值成功";
    }

    private String confirmPay(Account a, JsonObject p) {
        Order order = orders.get(str(p, "bizOrderNo"));
        check(order != null && String.valueOf(a.uid).equals(str(p, "bizUserId"))
                && order.bizUserId == a.uid && order.orderNo.equals(str(p, "orderNo"))
                && order.tradeNo.equals(str(p, "tradeNo")), 404, "订单不存在");
        check(!order.paid, 400, "订单已支付");
        check(str(p, "verificationCode") != null
                && str(p, "verificationCode").equals(smsCodes.get(str(p, "bizOrderNo"))), 400, "验证码错误");
        check(order.amount <= a.balance, 402, "余额不足");
        a.balance -= order.amount;
        order.paid = true;
        return "支付成功";
    }

    private String register(Account a, JsonObject p) {
        check(a.profile == null, 400, "已经注册");
        required(p, "nickName");
        age(required(p, "birthday"));
        check("1".equals(str(p, "gender")) || "2".equals(str(p, "gender")), 400, "性别有误");
        a.profile = new LinkedHashMap<>();
        updateProfile(a, p);
        return "注册成功";
    }

    private String updateProfile(Account a, JsonObject p) {
        for (String field : PROFILE_FIELDS) {
            JsonElement value = p.get(field);
            if (value != null && !value.isJsonNull()) {
                profiled(a).profile.put(field, gson.fromJson(value, Object.class));
            }
        }
        return "保存成功";
    }

    private Map<String, Object> profile(Account a) {
        Map<String, Object> profile = new LinkedHashMap<>(profiled(a).profile);
        profile.put("userId", a.uid);
        profile.put("imUserId", a.imUserId);
        return profile;
    }

    private Map<String, Object> my(Account a) {
        Map<String, Object> my = profile(a);
        my.put("photos", a.photos);
        my.put("hopeMoney", a.hopeMoney);
        my.put("beLikedCount", a.likedBy.size() + a.lovedBy.size());
        my.put("identityVerify", a.identityVerified ? 1 : 0);
        my.put("studentVerify", a.studentVerified ? 1 : 0);
        return my;
    }

    private String love(Account a, JsonObject p) {
        Account target = other(verified(a), p);
        double money = money(p);
        check(money <= a.balance, 402, "余额不足");
        a.balance -= money;
        target.balance += money;
        target.lovedBy.add(map("userId", a.uid, "nickName", a.profile.get("nickName"), "money", money));
        return "心悦成功";
    }

    private String like(Account a, JsonObject p) {
        Account target = other(verified(a), p);
        check(target.likedBy.add(a.uid), 400, "已经喜欢过了");
        return "喜欢成功";
    }

    private List<Object> page(List<? extends Object> all, JsonObject p) {
        int pageNo = Math.max(1, Double.valueOf(required(p, "pageNo")).intValue());
        int pageSize = Math.max(1, Double.valueOf(required(p, "pageSize")).intValue());
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private List<Object> likers(Account a) {
        List<Object> likers = new ArrayList<>();
        for (int uid : a.likedBy) {
            likers.add(map("userId", uid, "nickName", accounts.get(uid).profile.get("nickName")));
        }
        return likers;
    }

    private String studentVerify(Account a, JsonObject p) {
        boolean byCode = str(p, "electronicCode") != null && !str(p, "electronicCode").isEmpty();
        boolean byCertificate = str(p, "university") != null && str(p, "admissionTime") != null
                && str(p, "diploma") != null;
        check(byCode || byCertificate, 400, "认证资料不完整");
        a.studentVerified = true;
        return "学生认证成功";
    }

    private String identityVerify(Account a, JsonObject p) {
        required(p, "name");
        String card = required(p, "identityCard").toUpperCase();
        check(card.matches("\\d{17}[\\dX]"), 400, "身份证号码有误");
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * weights[i];
        }
        check("10X98765432".charAt(sum % 11) == card.charAt(17), 400, "身份证号码有误");
        a.identityVerified = true;
        return "实名认证成功";
    }

    private List<Object> meet(Account a, JsonObject p) {
        a.lng = num(p, "lng");
        a.lat = num(p, "lat");
        List<Object> found = new ArrayList<>();
        for (Account other : accounts.values()) {
            if (other == a || other.profile == null
                    || !within(str(p, "gender"), String.valueOf(other.profile.get("gender")))
                    || !within(age((String) other.profile.get("birthday")), num(p, "minAge"), num(p, "maxAge"))
                    || (num(p, "identityVerify") != null && num(p, "identityVerify") == 1 && !other.identityVerified)
                    || (num(p, "studentVerify") != null && num(p, "studentVerify") == 1 && !other.studentVerified)) {
                continue;
            }
            Double km = distance(a, other);
            if ((num(p, "minKilometre") != null || num(p, "maxKilometre") != null)
                    && (km == null || !within(km, num(p, "minKilometre"), num(p, "maxKilometre")))) {
                continue;
            }
            Map<String, Object> match = profile(other);
            match.put("distance", km);
            found.add(match);
        }
        return found;
    }

    private Map<String, Object> friendInfo(Account a, String imUserId) {
        for (Account other : accounts.values()) {
            if (other.imUserId.equals(imUserId) && other.profile != null) {
                return profile(other);
            }
        }
        throw new Refusal(404, "用户不存在");
    }

    private String updateHopeMoney(Account a, JsonObject p) {
        Double money = num(p, "money");
        check(money != null && money >= 0, 400, "金额有误");
        a.hopeMoney = money;
        return "修改成功";
    }

    private String upload(HttpUrl url, byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        check(part >= 0, 400, "没有文件");
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        String name = "f" + (files.size() + 1);
        files.put(name, text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        return url.newBuilder().encodedPath("/api/file/" + name).build().toString();
    }

    private JsonObject params(RecordedRequest request, HttpUrl url) {
        String signed;
        JsonObject params;
        if ("GET".equals(request.getMethod())) {
            Map<String, String> query = new LinkedHashMap<>();
            for (String name : url.queryParameterNames()) {
                query.put(name, url.queryParameter(name));
            }
            signed = query.isEmpty() ? null : gson.toJson(query);
            params = gson.toJsonTree(query).getAsJsonObject();
        } else {
            signed = request.getBody().readUtf8();
            try {
                params = JsonParser.parseString(signed).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Refusal(400, "参数错误");
            }
        }
        String sign = request.getHeader("Authorization");
        if (sign != null && !sign.isEmpty()) {
            check(signed != null && sign.equals(md5Hex(md5Hex(signed) + SIGN_KEY)), 401, "签名错误");
        }
        return params;
    }

    private MockResponse json(boolean qs, String path, int code, String msg, Object payload) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (qs) {
            // The QS server writes "data":"" for answers that carry nothing; the wallet server
            // (its /account calls) carries the same under body as well.
            answer.put("code", String.valueOf(code));
            answer.put("data", payload == null ? "" : payload);
            if (path.startsWith("/account/")) {
                answer.put("body", payload == null ? "" : payload);
            }
            answer.put("errorMessage", msg);
            answer.put("isSuccess", code == 0);
        } else {
            answer.put("code", code == 0 ? 200 : code);
            answer.put("msg", msg);
            answer.put("body", payload);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(answer));
    }

    private Account byHeaders(RecordedRequest request) {
        try {
            Account a = accounts.get(Integer.valueOf(request.getHeader("x-access-uid")));
            return a != null && a.token.equals(request.getHeader("x-access-token")) ? a : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Account byToken(String tokenId) {
        for (Account a : accounts.values()) {
            if (a.token.equals(tokenId)) {
                return a;
            }
        }
        return null;
    }

    private static Account signedIn(Account a) {
        check(a != null, 401, "请先登录");
        return a;
    }

    private static Account sameUser(Account a, JsonObject p) {
        Double uid = num(p, "uid");
        check(uid != null && uid == signedIn(a).uid, 403, "用户不一致");
        return a;
    }

    /** QS calls need a profile first: code 100 sends the app to fill it in. */
    private static Account profiled(Account a) {
        check(signedIn(a).profile != null, 100, "请先完善个人资料");
        return a;
    }

    /** Meeting people needs a verified identity: code 200 sends the app to verify it. */
    private static Account verified(Account a) {
        check(profiled(a).identityVerified, 200, "请先实名认证");
        return a;
    }

    private Account other(Account a, JsonObject p) {
        Account target = accounts.get(num(p, "userId") == null ? null : num(p, "userId").intValue());
        check(target != null && target.profile != null && target != a, 404, "用户不存在");
        return target;
    }

    private static Map<String, Object> card(Account a, String bankCardNo) {
        for (Map<String, Object> card : a.cards) {
            if (card.get("bankCardNo").equals(bankCardNo)) {
                return card;
            }
        }
        throw new Refusal(404, "银行卡未绑定");
    }

    private static void checkMoneyCode(Account a, String moneyCode) {
        check(a.moneyCode != null, 400, "未设置支付密码");
        check(a.moneyCode.equals(moneyCode), 400, "支付密码错误");
    }

    private String sendSms(String key) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(key, code);
        return code;
    }

    private static double money(JsonObject p) {
        Double money = num(p, "money");
        check(money != null && money > 0, 400, "金额有误");
        return money;
    }

    private static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            throw new Refusal(400, "生日有误");
        }
    }

    private static Double distance(Account a, Account b) {
        if (a.lat == null || a.lng == null || b.lat == null || b.lng == null) {
            return null;
        }
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static boolean within(String wanted, String value) {
        return wanted == null || Double.valueOf(wanted).intValue() == Double.valueOf(value).intValue();
    }

    private static boolean within(double value, Double min, Double max) {
        return (min == null || value >= min) && (max == null || value <= max);
    }

    private static void check(boolean ok, int code, String msg) {
        if (!ok) {
            throw new Refusal(code, msg);
        }
    }

    private static String str(JsonObject p, String key) {
        JsonElement value = p.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String required(JsonObject p, String key) {
        String value = str(p, key);
        check(value != null && !value.isEmpty(), 400, "缺少参数" + key);
        return value;
    }

    private static Double num(JsonObject p, String key) {
        try {
            return str(p, key) == null ? null : Double.valueOf(str(p, key));
        } catch (NumberFormatException e) {
            throw new Refusal(400, "参数有误" + key);
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String md5Hex(String text) {
        try {
            return String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server with one account (uid 10001, token "token-10001", passwords from the arguments). */
    public static void main(String[] args) throws Exception {
        StandInServer server = start();
        server.useAsProxy();
        server.addAccount(10001, "im10001", "token-10001", args.length > 0 ? args[0] : "password1",
                args.length > 1 ? args[1] : "123456", 100);
        System.out.println("http.proxyHost=" + System.getProperty("http.proxyHost")
                + " http.proxyPort=" + System.getProperty("http.proxyPort")
                + " https.proxyHost=" + System.getProperty("https.proxyHost")
                + " https.proxyPort=" + System.getProperty("https.proxyPort")
                + " javax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore")
                + " (PKCS12, password changeit)");
    }
}
