/*
 * Stand-in for the app's API server: its in-memory state (users, sessions, doctors, calls, tapes,
 * wallet...) and the views the app's beans parse. Seeded with a few doctors and the price, package
 * and music tables; everything else comes from requests.
 */
package com.lorriza.docchat.zs.apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriza.docchat.zs.apistub.ApiServer.Fail;
import com.lorriza.docchat.zs.apistub.ApiServer.J;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

final class Store {
    final String base;
    final File dir;
    final SecureRandom rnd = new SecureRandom();
    private int seq = 1000;
    private int dcnSeq = 60000000;

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> phones = new HashMap<>(), tokens = new HashMap<>(), sms = new HashMap<>(),
            pwd = new HashMap<>(), payPwd = new HashMap<>();
    final Map<String, JsonObject> wallets = new HashMap<>(), push = new HashMap<>();
    final Map<String, Integer> freeMinutes = new HashMap<>();
    /** userId -> 收藏的用户 id */
    final Map<String, Set<String>> favs = new HashMap<>();
    /** userId|otherId -> 备注 {noteName,desc,pics} ；userId|phone -> 号码备注名 */
    final Map<String, JsonObject> notes = new HashMap<>();
    /** userId|otherId 形式的集合 */
    final Set<String> blacks = new HashSet<>(), pushBlocks = new HashSet<>(), zans = new HashSet<>(),
            interests = new HashSet<>(), invites = new HashSet<>();
    /** userId|otherId -> 最近联系人中删除的时间，此前的通话不再列出 */
    final Map<String, Long> removedRecent = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>(), audios = new ArrayList<>(), comments = new ArrayList<>(),
            moments = new ArrayList<>(), stories = new ArrayList<>(), messages = new ArrayList<>(),
            packets = new ArrayList<>(), trx = new ArrayList<>(), coupons = new ArrayList<>(),
            feedbacks = new ArrayList<>(), bottles = new ArrayList<>();

    /** 咨询价格档位: level, title, 起步价(3分钟内), 之后每分钟 */
    static final Object[][] LEVELS = {{"L0", "免费", 0f, 0f}, {"L1", "3分钟内1元，之后1元/分钟", 1f, 1f},
            {"L2", "3分钟内5元，之后3元/分钟", 5f, 3f}, {"L3", "3分钟内10元，之后5元/分钟", 10f, 5f}};
    static final int INIT_MIN = 3;
    static final float INCOME_RATE = 0.8f;
    /** 免费电话套餐: 价格, 分钟 */
    static final int[][] PACKAGES = {{10, 100}, {30, 400}};
    /** 充值档位: 实付, 到账 */
    static final int[][] RECHARGES = {{10, 10}, {50, 52}, {100, 105}};
    static final String[] TAGS = {"专业", "耐心", "回复及时", "讲解清楚", "态度好"};
    /** 当前发布的版本，开始时就是应用本身的版本（清单里的 30 / 4.0.0） */
    JsonObject version = J.o("versionCode", 30, "versionName", "4.0.0", "desc", "", "force", false);
    static final String[][] MUSICS = {{"m1", "安静", "music-quiet.wav"}, {"m2", "清晨", "music-morning.wav"}};
    /** 横幅广告的占位图（GET /files/banner.png） */
    static final String BANNER = "banner.png";

    Store(String base, File dir) {
        this.base = base;
        this.dir = dir;
        Object[][] docs = {
                {"张明", "男", "13900000001", "北京协和医院", "心内科", "主任医师", "北京", "北京", "L2", true, 200f},
                {"李华", "女", "13900000002", "上海瑞金医院", "儿科", "副主任医师", "上海", "上海", "L1", true, 80f},
                {"王芳", "女", "13900000003", "中山大学附属第一医院", "皮肤科", "主治医师", "广东", "广州", "L0", true, 0f},
                {"陈刚", "男", "13900000004", "四川大学华西医院", "骨科", "主任医师", "四川", "成都", "L3", false, 50f}};
        int n = 80000001;
        for (Object[] d : docs) {
            JsonObject u = newUser((String) d[2], String.valueOf(n++));
            u.addProperty("name", (String) d[0]);
            u.addProperty("sex", (String) d[1]);
            u.addProperty("profile", d[3] + d[4].toString() + d[5]);
            JsonObject ref = J.o("doctorId", "d" + J.s(u, "id"), "hospital", d[3], "department", d[4],
                    "position", d[5], "occupation", "医生", "province", d[6], "city", d[7], "chargeLevel", d[8],
                    "callPrice", price((String) d[8]), "message2Customer", "");
            J.flag(ref, "online", (Boolean) d[9]);
            u.add("doctorRef", ref);
            wallet(J.s(u, "id")).addProperty("amount", (Float) d[10]);
            wallet(J.s(u, "id")).addProperty("income", (Float) d[10]);
        }
        for (String[] m : MUSICS) silentWav(new File(dir, m[2]));
        placeholderPng(new File(dir, BANNER));
    }

    String id(String prefix) {
        return prefix + (++seq);
    }

    long now() {
        return System.currentTimeMillis();
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg);
    }

    static Fail tokenFail() {
        return fail(4002, "登录已失效，请重新登录");
    }

    static String key(String a, String b) {
        return a + "|" + b;
    }

    // ---------- users ----------

    JsonObject newUser(String phone, String dcn) {
        String id = id("u");
        JsonObject u = J.o("id", id, "phoneNum", phone, "docChatNum", dcn == null ? "" : dcn,
                "name", "", "sex", "", "avatar", "", "profile", "", "backgroundImg", "", "mainPageTitle", "",
                "channelCode", "", "currentMoment", "", "zsAccid", "zs" + id, "zsCallToken", UUID.randomUUID().toString(),
                "createdAt", now());
        J.flag(u, "canSearched", true);
        J.flag(u, "hiddenPhoneNum", false);
        users.put(id, u);
        phones.put(phone, id);
        return u;
    }

    /** 热线号只发给认证医生，客户没有 */
    String newDcn() {
        return String.valueOf(++dcnSeq);
    }

    JsonObject user(String id) throws Fail {
        JsonObject u = users.get(id);
        if (u == null) throw fail(1503, "用户不存在");
        return u;
    }

    JsonObject byDcn(String dcn) throws Fail {
        for (JsonObject u : users.values()) if (!dcn.isEmpty() && J.s(u, "docChatNum").equals(dcn)) return u;
        throw fail(1503, "该热线号不存在");
    }

    JsonObject byPhone(String phone) {
        String id = phones.get(phone);
        return id == null ? null : users.get(id);
    }

    JsonObject wallet(String id) {
        return wallets.computeIfAbsent(id, k -> J.o("amount", 0f, "income", 0f, "payment", 0f, "willIncome", 0f));
    }

    Set<String> favs(String id) {
        return favs.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    String issueToken(String id) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, id);
        return t;
    }

    boolean checkSms(String phone, String code) {
        return !code.isEmpty() && code.equals(sms.get(phone));
    }

    JsonObject userRef(JsonObject u) {
        return J.o("id", J.s(u, "id"), "userId", J.s(u, "id"), "name", J.s(u, "name"), "userName", J.s(u, "name"),
                "avatar", J.s(u, "avatar"), "sex", J.s(u, "sex"), "docChatNum", J.s(u, "docChatNum"));
    }

    JsonObject userRef(String id) {
        JsonObject u = users.get(id);
        return u == null ? J.o("id", id) : userRef(u);
    }

    String name(String id) {
        return J.s(users.get(id), "name");
    }

    /** 别人看到的用户（viewer 可为 null） */
    JsonObject pub(JsonObject u, String viewer) {
        String id = J.s(u, "id");
        JsonObject v = u.deepCopy();
        v.remove("zsCallToken");
        if (J.b(u, "hiddenPhoneNum") && !id.equals(viewer)) v.addProperty("phoneNum", "");
        v.addProperty("accid", J.s(u, "zsAccid"));
        JsonObject note = viewer == null ? null : notes.get(key(viewer, id));
        v.addProperty("pinyinName", pinyin(J.s(u, "name")));
        v.addProperty("nickName", note != null && !J.s(note, "noteName").isEmpty() ? J.s(note, "noteName") : J.s(u, "name"));
        J.flag(v, "favorite", viewer != null && favs(viewer).contains(id));
        JsonObject m = latestMoment(id);
        if (m != null) v.add("momentRef", momentRef(m, viewer));
        J.flag(v, "zaned", m != null && viewer != null && zans.contains(key(viewer, J.s(m, "id"))));
        v.addProperty("hongbaoTotalCount", m == null ? 0 : packetCount(J.s(m, "hongbaoId")));
        v.add("comment", commentStats(id));
        JsonObject ref = u.getAsJsonObject("doctorRef");
        J.flag(v, "occupationSet", ref != null && !J.s(ref, "occupation").isEmpty());
        return v;
    }

    /** 本人看到的自己（含云信、CDN、号码规则等系统信息） */
    JsonObject self(JsonObject u) {
        String id = J.s(u, "id");
        JsonObject v = pub(u, id);
        v.addProperty("zsCallToken", J.s(u, "zsCallToken"));
        v.addProperty("callToken", J.s(u, "zsCallToken"));
        J.flag(v, "hasPwd", pwd.containsKey(id));
        J.flag(v, "hasPayPwd", payPwd.containsKey(id));
        JsonObject rs = readStatus(id);
        v.add("msgReadStatus", rs);
        J.flag(v, "hasNewMessage", J.b(rs, "all"));
        v.add("myCounts", counts(id));
        // 下一段可听的录音：别人公开发布、自己还没听过的最新一段；没有时 audioId 为空
        List<JsonObject> next = page(audios, a -> "tape".equals(J.s(a, "kind")) && !J.b(a, "hidden") && !J.s(a, "userId").equals(id)
                && !a.getAsJsonArray("listeners").toString().contains("\"" + id + "\""), 0, 1);
        v.add("audioInfo", next.isEmpty() ? J.o("audioId", "", "noMoreAudio", true)
                : J.o("audioId", J.s(next.get(0), "audioId"), "title", J.s(next.get(0), "title"), "noMoreAudio", false));
        v.add("sy_info_cdn", J.o("uri", base + "/files/", "token", "upload-" + id, "smallView", "imageView/2/w/200/h/200",
                "middleView", "imageView/2/w/400/h/400", "commentDelay", 3000));
        v.add("sys_info_400", J.o("phoneNum", "4000000000", "ivrCallPhone", "4000000001", "callbackPhone", "4000000002",
                "callbackPhones", J.arr(List.of("4000000002", "4000000003")), "brokerTel", "4000000004"));
        v.add("sys_info_doc_chat_num_regex", J.arr(List.of("^[68]\\d{7}$")));
        v.add("sys_info_audio_num_regex", J.arr(List.of("^#\\d{6}$")));
        return v;
    }

    JsonObject counts(String id) {
        int fans = 0;
        for (Map.Entry<String, Set<String>> e : favs.entrySet()) if (e.getValue().contains(id)) fans++;
        return J.o("audio", count(audios, a -> J.s(a, "userId").equals(id) && "tape".equals(J.s(a, "kind"))),
                "fans", fans, "favorite", favs(id).size(), "moment", count(moments, m -> J.s(m, "userId").equals(id)));
    }

    JsonObject readStatus(String id) {
        boolean mo = unread(id, "moment"), sy = unread(id, "sys"), pe = unread(id, "personal");
        return J.o("moment", mo, "sys", sy, "personal", pe, "all", mo || sy || pe);
    }

    private boolean unread(String id, String cat) {
        return count(messages, m -> J.s(m, "to").equals(id) && J.s(m, "category").equals(cat) && !J.b(m, "isViewed")) > 0;
    }

    static int count(List<JsonObject> l, Predicate<JsonObject> p) {
        int n = 0;
        for (JsonObject o : l) if (p.test(o)) n++;
        return n;
    }

    static JsonObject find(List<JsonObject> l, String k, String v) {
        for (JsonObject o : l) if (J.s(o, k).equals(v)) return o;
        return null;
    }

    static JsonObject need(List<JsonObject> l, String k, String v, int code, String msg) throws Fail {
        JsonObject o = v.isEmpty() ? null : find(l, k, v);
        if (o == null) throw fail(code, msg);
        return o;
    }

    /** 新到旧，before>0 时只取更早的，最多 n 条 */
    static List<JsonObject> page(List<JsonObject> l, Predicate<JsonObject> p, long before, int n) {
        List<JsonObject> r = new ArrayList<>();
        for (int i = l.size() - 1; i >= 0 && r.size() < n; i--) {
            JsonObject o = l.get(i);
            if (p.test(o) && (before <= 0 || J.l(o, "createdAt") < before)) r.add(o);
        }
        return r;
    }

    /** pageNum 从 0 开始，新到旧 */
    static List<JsonObject> pageNum(List<JsonObject> l, Predicate<JsonObject> p, int pageNum, int size) {
        List<JsonObject> all = page(l, p, 0, Integer.MAX_VALUE);
        int from = Math.min(all.size(), pageNum * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    // ---------- doctors' stats ----------

    JsonObject commentStats(String id) {
        int n = 0, zan = 0;
        JsonObject tags = new JsonObject();
        for (JsonObject o : orders) {
            JsonObject c = o.getAsJsonObject("evaluation");
            if (c == null || !J.s(o, "calleeId").equals(id)) continue;
            n++;
            if (J.l(c, "rank") >= 4) zan++;
            for (JsonElement t : c.getAsJsonArray("tags")) {
                String k = t.getAsString();
                tags.addProperty(k, (tags.has(k) ? tags.get(k).getAsInt() : 0) + 1);
            }
        }
        return J.o("commentNum", n, "zanNum", zan, "commentedTags", tags);
    }

    // ---------- prices ----------

    static JsonObject price(float init, float perMin) {
        return J.o("canLackMoney", false, "customerInitiateTime", INIT_MIN, "doctorInitiateTime", INIT_MIN,
                "initiatePayment", init, "initiateIncome", init * INCOME_RATE, "paymentPerMin", perMin,
                "incomePerMin", perMin * INCOME_RATE, "discount", 1, "lackedMoney", 0);
    }

    static JsonObject price(String level) {
        for (Object[] l : LEVELS) if (l[0].equals(level)) return price((Float) l[2], (Float) l[3]);
        return price(0, 0);
    }

    /** 打给该用户的价格：医生按其定价，普通用户免费 */
    JsonObject priceOf(JsonObject callee) {
        JsonObject ref = callee == null ? null : callee.getAsJsonObject("doctorRef");
        return ref == null ? price(0, 0) : ref.getAsJsonObject("callPrice").deepCopy();
    }

    // ---------- money ----------

    /** 钱包变动并记一笔流水 */
    JsonObject book(String uid, float amount, String type, String title, String otherId) {
        JsonObject w = wallet(uid);
        w.addProperty("amount", J.f(w, "amount") + amount);
        if (amount > 0 && !"refund".equals(type)) w.addProperty("income", J.f(w, "income") + amount);
        if (amount < 0) w.addProperty("payment", J.f(w, "payment") - amount);
        return record(uid, amount, type, title, otherId, "sys_pay", true);
    }

    /** 一笔流水（Order）：付出时 customer 是本人，收入时 customer 是付款的一方、doctor 是本人 */
    JsonObject record(String uid, float amount, String type, String title, String otherId, String payType, boolean paid) {
        boolean in = amount > 0 && otherId != null;
        String cust = in ? otherId : uid, doc = in ? uid : otherId == null ? "" : otherId;
        JsonObject du = users.get(doc);
        String id = id("t");
        JsonObject t = J.o("id", id, "prepayId", id, "orderNo", "NO" + now() + seq, "userId", uid, "amount", amount,
                "type", type, "memo", title, "direction", in ? "D2C" : "C2D", "payType", payType,
                "payStatus", paid ? "P1Done" : "P0Waiting", "customerId", cust, "customerName", name(cust), "doctorId", doc,
                "doctorRealName", J.s(du, "name"), "doctorAvatar", J.s(du, "avatar"), "doctorSex", J.s(du, "sex"),
                "price", Math.abs(amount), "customerPayment", in || "refund".equals(type) ? 0 : Math.abs(amount), "doctorIncome", in ? amount : 0, "createdAt", now());
        trx.add(t);
        return t;
    }

    void checkPayPwd(String uid, String given) throws Fail {
        if (!payPwd.containsKey(uid)) throw fail(1523, "请先设置支付密码");
        if (!payPwd.get(uid).equals(given)) throw fail(1524, "支付密码错误，请重试");
    }

    /**
     * 一次付款：sys_pay 从余额扣（需支付密码时校验），其它方式只生成未支付的预支付单（这里没有支付服务，永不到账）。
     * 返回 {prepayId, timestamp, orderId, paid}
     */
    JsonObject pay(String uid, float price, String payType, String payPwdGiven, boolean needPwd, String what,
                   String otherId) throws Fail {
        if (price <= 0) throw fail(1530, "金额有误");
        boolean paid = "sys_pay".equals(payType);
        JsonObject t;
        if (paid) {
            if (needPwd) checkPayPwd(uid, payPwdGiven);
            if (J.f(wallet(uid), "amount") < price) throw fail(1303, "余额不足，请先充值");
            t = book(uid, -price, "payment", what, otherId);
        } else {
            t = record(uid, -price, "payment", what, otherId, payType, false);
        }
        return J.o("prepayId", J.s(t, "id"), "timestamp", now() / 1000, "orderId", J.s(t, "id"), "paid", paid);
    }

    /** 充值单：只记一笔待支付，这里没有支付服务，永不到账 */
    JsonObject recharge(String uid, float money, String payType) throws Fail {
        if (money <= 0) throw fail(1530, "金额有误");
        JsonObject t = record(uid, money, "recharge", "充值", null, payType, false);
        return J.o("prepayId", J.s(t, "id"), "timestamp", now() / 1000, "orderId", J.s(t, "id"), "paid", false);
    }

    // ---------- moments / packets ----------

    JsonObject latestMoment(String uid) {
        for (int i = moments.size() - 1; i >= 0; i--)
            if (J.s(moments.get(i), "userId").equals(uid) && J.b(moments.get(i), "isOriginal")) return moments.get(i);
        return null;
    }

    /** 红包剩余个数 */
    int packetCount(String hongbaoId) {
        JsonObject p = hongbaoId.isEmpty() ? null : find(packets, "hongbaoId", hongbaoId);
        return p == null ? 0 : (int) J.l(p, "remain");
    }

    JsonObject momentRef(JsonObject m, String viewer) {
        JsonObject orig = users.get(J.s(m, "originalUserId"));
        // 动态的 id 读作 _id（MomentRef、ListenDynamicMoment）
        JsonObject r = J.o("_id", J.s(m, "id"), "createdAt", J.l(m, "createdAt"), "zanCount", J.l(m, "zanCount"),
                "sharedCount", J.l(m, "sharedCount"), "shareCount", J.l(m, "sharedCount"), "pics", m.get("pics"),
                "displayContent", J.s(m, "content"), "hongbaoTotalCount", packetCount(J.s(m, "hongbaoId")),
                "originalUser", J.o("userId", J.s(orig, "id"), "userName", J.s(orig, "name"), "docChatNum", J.s(orig, "docChatNum")));
        J.flag(r, "original", J.b(m, "isOriginal"));
        JsonObject a = find(audios, "audioId", J.s(m, "audioId"));
        if (a != null) r.add("audioRef", audioRef(a));
        JsonObject rec = users.get(J.s(m, "recommendedUserId"));
        if (rec != null) r.add("recommendedUser", J.o("id", J.s(rec, "id"), "userName", J.s(rec, "name"), "docChatNum", J.s(rec, "docChatNum")));
        return r;
    }

    JsonObject audioRef(JsonObject a) {
        return J.o("audioId", J.s(a, "audioId"), "title", J.s(a, "title"), "url", J.s(a, "url"), "img", J.s(a, "img"),
                "time", J.l(a, "time"));
    }

    /** 给某人发一条消息（category: sys / personal / moment） */
    JsonObject message(String to, String category, String type, String fromId, String title, String content) {
        JsonObject m = J.o("id", id("msg"), "to", to, "category", category, "type", type, "title", title,
                "content", content, "createdAt", now(), "updatedAt", now(), "isViewed", false, "viewed", false);
        if (fromId != null) {
            m.addProperty("fromId", fromId);
            m.add("messageFrom", userRef(fromId));
        }
        messages.add(m);
        return m;
    }

    /** 一条点开是网页的系统通知（linkType web），链接到本通知的页面 */
    JsonObject notice(String to, String type, String fromId, String title, String content) {
        JsonObject m = message(to, "sys", type, fromId, title, content);
        m.addProperty("linkType", "web");
        m.addProperty("link", base + "/page/notice?id=" + J.s(m, "id"));
        m.addProperty("linkTitle", title);
        return m;
    }

    /** 名字的拼音（每个汉字取第一个读音），供按首字母分组 */
    static String pinyin(String name) {
        StringBuilder b = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
            b.append(py != null && py.length > 0 ? py[0].replaceAll("\\d", "") : String.valueOf(c));
        }
        return b.toString();
    }

    private static void silentWav(File f) {
        if (f.isFile()) return;
        int n = 8000;
        byte[] h = new byte[44 + n];
        String[] tags = {"RIFF", "WAVE", "fmt ", "data"};
        int[] at = {0, 8, 12, 36};
        for (int i = 0; i < 4; i++) for (int j = 0; j < 4; j++) h[at[i] + j] = (byte) tags[i].charAt(j);
        int[][] ints = {{4, 36 + n, 4}, {16, 16, 4}, {20, 1, 2}, {22, 1, 2}, {24, 8000, 4}, {28, 8000, 4}, {32, 1, 2}, {34, 8, 2}, {40, n, 4}};
        for (int[] v : ints) for (int j = 0; j < v[2]; j++) h[v[0] + j] = (byte) (v[1] >> (8 * j));
        for (int i = 44; i < h.length; i++) h[i] = (byte) 128;
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(h);
        } catch (IOException ignored) {
        }
    }

    /** 一张小占位图：浅底上一个实心圆 */
    private static void placeholderPng(File f) {
        if (f.isFile()) return;
        BufferedImage img = new BufferedImage(100, 136, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE8F1FB));
        g.fillRect(0, 0, 100, 136);
        g.setColor(new Color(0x3A8EE6));
        g.fillOval(20, 38, 60, 60);
        g.dispose();
        try {
            ImageIO.write(img, "png", f);
        } catch (IOException ignored) {
        }
    }
}
