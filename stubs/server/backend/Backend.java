package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's own HTTP backend, which can't be had here. It answers the ApiService
 * paths that the app calls, on the JDK's HTTP server, with state kept in memory and seeded from
 * seed.json beside this file. Code 1 is success; an unknown user token gets code -2, which the app
 * treats as "log in again". The SMS gateway is part of the stand-in: a verification code is
 * printed on the console and kept in {@link #codes}.
 * Run on its own: java -cp (test class path) backend.Backend [port]
 */
public class Backend {
    public static final String SEED = "stubs/server/backend/seed.json";

    interface Route {
        Object answer(Map<String, String> form);
    }

    /** A route for a logged-in user. */
    interface UserRoute {
        Object answer(User user, Map<String, String> form);
    }

    /** One account: the token is what the app stores as "userID". */
    public static class User {
        public String id;
        public String phone;
        public String token;
        public String nickname;
        public String headTmg = "";
        public String regTime;
        public String inviterPhone;
        public int gold;
        /** What addTask credited: creTime and type (the task's title). */
        public final List<Map<String, String>> goldLog = new ArrayList<>();
        /** Signed-in days, and the date of the last one. */
        public int signDays;
        public String signDate;
    }

    private static HttpServer server;
    /** The instance that answers; a new one starts with fresh state from the data file. */
    private static Backend current;
    final Gson gson = new Gson();
    final Map<String, Route> routes = new HashMap<>();
    final Random random = new Random();
    final JsonObject seed;
    public final List<User> users = new ArrayList<>();
    /** phone -> the last verification code sent to it. */
    public final Map<String, String> codes = new HashMap<>();
    // Work records
    /** A work record; the user and addType stay out of the answers. */
    public static class Record {
        transient String userId;
        transient String addType;
        public String recordid;
        public String workingDate;
        public String dayDuration;
        public String dayIncome;
        public String unitWage;
        public String remark;
    }

    public final List<Record> records = new ArrayList<>();
    int recordSeq;

    // Jobs, sign-ups and resumes
    /** user id -> the user's sign-ups: the job's fields, zhiwei_id (the job's id) and ctime. */
    public final Map<String, List<JsonObject>> signups = new HashMap<>();
    /** user id -> the user's one resume (id, name, sex, age, phone, qiwang_city, shanchang). */
    public final Map<String, Map<String, String>> resumes = new HashMap<>();

    // Account
    /** user id -> the feedback texts of addSuggestions. */
    public final Map<String, List<String>> suggestions = new HashMap<>();
    /** WeChat web API stand-in: codes already turned into a token, and access token -> openid. */
    final List<String> wxCodes = new ArrayList<>();
    final Map<String, String> wxTokens = new HashMap<>();

    // Withdrawals
    /** user id -> the user's withdrawals (status "1" waits for payment, ctime, amount, account), newest first. */
    public final Map<String, List<Map<String, String>>> withdrawals = new HashMap<>();

    public Backend() throws IOException {
        seed = gson.fromJson(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8), JsonObject.class);
        for (User user : gson.fromJson(seed.get("users"), User[].class)) {
            users.add(user);
        }
        routes.put("/Weituyun/Log/addOpenAPP", f -> ok("打开记录已保存"));
        routes.put("/Dailytool/Vestbag/abStatusVest", f -> okWith("status", seed.get("abStatus").getAsInt()));
        routes.put("/Dailytool/Work/getTaskInfo", f -> okWith("info", seed.get("task")));
        routes.put("/Weituyun/Login/sendVerifyMsg", f -> {
            String phone = f.getOrDefault("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return fail(0, "手机号格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("[backend] SMS to " + phone + ": " + code);
            return ok("验证码已发送");
        });
        routes.put("/Weituyun/Loginchange/register", f -> {
            String phone = f.get("phone");
            String code = codes.get(phone);
            if (code == null || !code.equals(f.get("verifyCode"))) {
                return fail(0, "验证码错误");
            }
            codes.remove(phone);
            User user = byPhone(phone);
            if (user == null) {
                user = newUser(phone);
            }
            user.token = "t" + Long.toHexString(random.nextLong());
            Map<String, Object> r = ok("登录成功");
            r.put("userToken", user.token);
            return r;
        });
        // Work records
        userRoute("/Dailytool/Work/addWorkhours", (user, f) -> {
            // The app adds these up: a day without a number is refused.
            for (String key : new String[]{"dayDuration", "dayIncome"}) {
                if (!f.getOrDefault(key, "").matches("\\d+(\\.\\d*)?")) {
                    return fail(0, "请填写加班时长");
                }
            }
            // One record a user and day: adding again for that day replaces it.
            records.removeIf(r -> r.userId.equals(user.id) && r.addType.equals("1") && r.workingDate.equals(f.get("workingDate")));
            Record record = new Record();
            record.userId = user.id;
            record.addType = "1";
            record.recordid = String.valueOf(++recordSeq);
            record.workingDate = f.get("workingDate");
            record.dayDuration = f.get("dayDuration");
            record.dayIncome = f.get("dayIncome");
            record.unitWage = f.get("unitWage");
            record.remark = f.getOrDefault("remark", "");
            records.add(record);
            return ok("保存成功");
        });
        userRoute("/Dailytool/Work/getAllRecord", (user, f) -> {
            List<Record> data = new ArrayList<>();
            for (Record record : records) {
                if (record.userId.equals(user.id) && record.addType.equals(f.get("addType"))) {
                    data.add(record);
                }
            }
            return okWith("data", data);
        });
        userRoute("/Dailytool/Work/deleteRecord", (user, f) -> {
            if (!records.removeIf(r -> r.userId.equals(user.id) && r.recordid.equals(f.get("recordid")))) {
                return fail(0, "记录不存在");
            }
            return ok("删除成功");
        });

        // Jobs, sign-ups and resumes
        List<JsonObject> jobs = new ArrayList<>();
        seed.getAsJsonArray("jobs").forEach(e -> jobs.add(e.getAsJsonObject()));
        routes.put("/Dailytool/Workfcc/getZhiwei", f -> {
            int limit = Integer.parseInt(f.get("limit"));
            int from = Math.min(Math.max(Integer.parseInt(f.get("page")) - 1, 0) * limit, jobs.size());
            return okWith("data", jobs.subList(from, Math.min(from + limit, jobs.size())));
        });
        routes.put("/Dailytool/Workfcc/search", f -> {
            String content = f.getOrDefault("content", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject job : jobs) {
                for (String key : new String[]{"title", "texing", "addr", "company_name"}) {
                    if (job.get(key).getAsString().contains(content)) {
                        found.add(job);
                        break;
                    }
                }
            }
            return okWith("data", found);
        });
        // A second sign-up for the same job cancels the first; that answer has code 2.
        userRoute("/Dailytool/Workfcc/baoMing", (user, f) -> {
            List<JsonObject> mine = signups.computeIfAbsent(user.id, k -> new ArrayList<>());
            String id = f.get("zhiwei_id");
            for (JsonObject signup : mine) {
                if (signup.get("zhiwei_id").getAsString().equals(id)) {
                    mine.remove(signup);
                    return fail(2, "已取消报名");
                }
            }
            for (JsonObject job : jobs) {
                if (job.get("id").getAsString().equals(id)) {
                    JsonObject signup = job.deepCopy();
                    signup.addProperty("zhiwei_id", id);
                    signup.addProperty("ctime", now());
                    mine.add(signup);
                    return ok("报名成功");
                }
            }
            return fail(0, "职位不存在");
        });
        userRoute("/Dailytool/Workfcc/getBaomingZhiwei", (user, f) -> okWith("data", signups.getOrDefault(user.id, new ArrayList<>())));
        userRoute("/Dailytool/Workfcc/getJianli", (user, f) -> {
            if (!resumes.containsKey(user.id)) {
                return fail(0, "暂无简历");
            }
            return okWith("data", resumes.get(user.id));
        });
        String[] resumeFields = {"name", "sex", "age", "phone", "qiwang_city", "shanchang"};
        userRoute("/Dailytool/Workfcc/createJianli", (user, f) -> {
            if (resumes.containsKey(user.id)) {
                return fail(0, "简历已存在");
            }
            Map<String, String> resume = new LinkedHashMap<>();
            resume.put("id", String.valueOf(resumes.size() + 1));
            for (String key : resumeFields) {
                resume.put(key, f.get(key));
            }
            resumes.put(user.id, resume);
            return ok("保存成功");
        });
        userRoute("/Dailytool/Workfcc/updateJianli", (user, f) -> {
            Map<String, String> resume = resumes.get(user.id);
            if (resume == null || !resume.get("id").equals(f.get("jianliId"))) {
                return fail(0, "简历不存在");
            }
            for (String key : resumeFields) {
                resume.put(key, f.get(key));
            }
            return ok("修改成功");
        });

        // Tasks and gold
        userRoute("/Dailytool/Work/addTask", (user, f) -> {
            String title = f.getOrDefault("title", "");
            user.gold += Integer.parseInt(f.get("jingbiNum"));
            // Watching the sign-in video counts one signed-in day, once a day.
            String today = now().substring(0, 10);
            if (title.contains("签到看视频") && !today.equals(user.signDate)) {
                user.signDays++;
                user.signDate = today;
            }
            Map<String, String> entry = new HashMap<>();
            entry.put("creTime", now());
            entry.put("type", title);
            user.goldLog.add(entry);
            return ok("任务完成");
        });

        // Account
        userRoute("/Weituyun/Wtypro/obtainUserInfo", (user, f) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("nickname", user.nickname);
            info.put("headTmg", user.headTmg);
            info.put("id", user.id);
            info.put("invitationUrl", seed.get("invitationUrl").getAsString() + user.id);
            info.put("account", user.id);
            info.put("phone", java.util.Base64.getEncoder().encodeToString(user.phone.getBytes(StandardCharsets.UTF_8)));
            info.put("regTime", user.regTime);
            // Nobody is a member here: no membership, no due time.
            info.put("accountstatus", "0");
            info.put("vtype", 0);
            info.put("dueTime", "");
            return okWith("info", info);
        });
        userRoute("/Weituyun/User/addSuggestions", (user, f) -> {
            if (f.getOrDefault("content", "").trim().isEmpty()) {
                return fail(0, "请输入反馈内容");
            }
            suggestions.computeIfAbsent(user.id, k -> new ArrayList<>()).add(f.get("content"));
            return ok("感谢您的反馈");
        });
        routes.put("/Weituyun/Salewxcode/getkefuWx", f -> okWith("data", seed.get("kefuWx").getAsString()));
        routes.put("/Weituyun/Softwarenew/getSoftware", f -> okWith("info", seed.get("software")));
        userRoute("/Weituyun/Userextend/zhuxiaoUser", (user, f) -> {
            users.remove(user);
            return ok("注销成功");
        });
        userRoute("/Weituyun/User/editUserName", (user, f) -> {
            user.nickname = f.get("nickname");
            user.headTmg = f.getOrDefault("headTmg", "");
            return ok("绑定成功");
        });
        // WeChat's web API (sign-in): each code from WeChat works once and gives a token for the
        // one WeChat profile of the data file.
        routes.put("/sns/oauth2/access_token", f -> {
            String code = f.getOrDefault("code", "");
            if (code.isEmpty() || wxCodes.contains(code)) {
                return Map.of("errcode", 40029, "errmsg", "invalid code");
            }
            wxCodes.add(code);
            String token = "wx" + Long.toHexString(random.nextLong());
            String openid = seed.getAsJsonObject("wechat").get("openid").getAsString();
            wxTokens.put(token, openid);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("access_token", token);
            r.put("expires_in", 7200);
            r.put("openid", openid);
            r.put("scope", "snsapi_userinfo");
            return r;
        });
        routes.put("/sns/userinfo", f -> {
            String openid = wxTokens.get(f.getOrDefault("access_token", ""));
            if (openid == null || !openid.equals(f.get("openid"))) {
                return Map.of("errcode", 40001, "errmsg", "invalid credential");
            }
            return seed.getAsJsonObject("wechat");
        });

        // Sign-in, friends and withdrawals
        userRoute("/Dailytool/Work/getUserinfoMeta", (user, f) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("jingbi", String.valueOf(user.gold));
            info.put("qiandaoData", String.valueOf(user.signDays));
            info.put("friendNum", String.valueOf(users.stream().filter(u -> user.phone.equals(u.inviterPhone)).count()));
            return okWith("info", info);
        });
        userRoute("/Dailytool/Work/getFriendList", (user, f) -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (User friend : users) {
                if (user.phone.equals(friend.inviterPhone)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("headTmg", friend.headTmg);
                    row.put("nickname", friend.nickname);
                    // No job pays a reward for an invitation.
                    row.put("invitePayment", 0);
                    row.put("phone", friend.phone);
                    row.put("regTime", friend.regTime);
                    result.add(row);
                }
            }
            return okWith("info", Map.of("result", result));
        });
        userRoute("/Dailytool/Work/getJingbiLog", (user, f) -> {
            List<Map<String, String>> log = new ArrayList<>(user.goldLog);
            java.util.Collections.reverse(log);
            return okWith("info", log);
        });
        userRoute("/Dailytool/Work/addTixian", (user, f) -> {
            String amount = f.getOrDefault("tixianNum", "");
            if (!amount.matches("\\d+(\\.\\d+)?")) {
                return fail(0, "提现金额不正确");
            }
            // 10000 gold make one yuan.
            int cost = new java.math.BigDecimal(amount).multiply(new java.math.BigDecimal(10000)).intValue();
            if (cost > user.gold) {
                return fail(0, "余额不足，无法提现");
            }
            user.gold -= cost;
            Map<String, String> withdrawal = new LinkedHashMap<>();
            withdrawal.put("status", "1");
            withdrawal.put("ctime", now());
            withdrawal.put("amount", amount);
            withdrawal.put("account", f.get("account"));
            withdrawals.computeIfAbsent(user.id, k -> new ArrayList<>()).add(0, withdrawal);
            return ok("提现申请已提交");
        });
        userRoute("/Dailytool/Work/getTixianList", (user, f) -> okWith("info", withdrawals.getOrDefault(user.id, new ArrayList<>())));

    }

    /** A task setting of the data file. */
    public String task(String key) {
        return seed.getAsJsonObject("task").get(key).getAsString();
    }

    /** Makes a path fail as a broken server or network does: the connection closes with no answer. */
    public void breakPath(String path) {
        routes.put(path, f -> {
            throw new IllegalStateException("no answer on " + path);
        });
    }

    /** Makes this instance the one that answers; the server starts on the first call. */
    public Backend start(int port) throws IOException {
        current = this;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", exchange -> current.handle(exchange));
            server.start();
            System.out.println("[backend] listening on " + url());
        }
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
        Route route = routes.get(path);
        int status = route == null ? 404 : 200;
        String body = route == null ? "{\"code\":0,\"msg\":\"no such path\"}" : gson.toJson(route.answer(form));
        System.out.println("[backend] " + path + " " + form.keySet() + " -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static Map<String, Object> ok(String msg) {
        return fail(1, msg);
    }

    /** Success carrying one more field. */
    static Map<String, Object> okWith(String key, Object value) {
        Map<String, Object> r = ok("");
        r.put(key, value);
        return r;
    }

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public User byPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** Adds a route that answers an unknown token with code -2, "log in again". */
    void userRoute(String path, UserRoute route) {
        routes.put(path, f -> {
            User user = byToken(f);
            return user == null ? fail(-2, "请重新登录") : route.answer(user, f);
        });
    }

    /** The user whose token the form carries as userToken, or null. */
    User byToken(Map<String, String> form) {
        String token = form.get("userToken");
        for (User user : users) {
            if (token != null && token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    public User newUser(String phone) {
        User user = new User();
        user.id = String.valueOf(10000 + users.size());
        user.phone = phone;
        user.nickname = "普通用户" + phone.substring(7);
        user.regTime = now();
        users.add(user);
        return user;
    }

    public static void main(String[] args) throws IOException {
        new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }
}
