/*
 * Stand-in for the app's API server: sign-in (SMS code / password), sessions, profile, push binding,
 * banner and ad, VOIP account, doctors, favourites, contacts, remarks, search and messages.
 */
package com.lorriza.docchat.zs.apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriza.docchat.zs.apistub.ApiServer.Fail;
import com.lorriza.docchat.zs.apistub.ApiServer.J;
import com.lorriza.docchat.zs.apistub.ApiServer.Req;
import com.lorriza.docchat.zs.apistub.ApiServer.Route;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.lorriza.docchat.zs.apistub.Store.fail;
import static com.lorriza.docchat.zs.apistub.Store.key;

/**
 * Registers, in the map it is given, one handler per "METHOD /path" key for accounts, doctors,
 * favourites, contacts, notes, search and messages. Each handler is a lambda over the shared
 * in-memory Store that reads the request through Req and returns a Gson value or null. Broken
 * rules are thrown as Fail values from Store.fail, each with a numeric code and a Chinese text.
 * Routes that need a signed-in caller get it through r.me() or r.meId(). The lists paged in this
 * class use pageNum from zero and pageSize (twenty by default), with the start clamped to the list
 * length, so a page past the end comes back empty.
 */
final class AccountRoutes {
    private static final String PHONE = "1\\d{10}";
    private static final String[] PROFILE = {"name", "sex", "avatar", "backgroundImg", "profile", "channelCode", "mainPageTitle"};

    private AccountRoutes() {
    }

    static void add(Map<String, Route> m, Store st) {
        // ---------- 账号 ----------
        m.put("GET /sms/code", r -> {
            String phone = r.s("phoneNum");
            if (!phone.matches(PHONE)) throw fail(1001, "手机号码格式不正确");
            st.sms.put(phone, String.format("%06d", st.rnd.nextInt(1000000)));
            return J.o("phoneNum", phone);
        });
        m.put("POST /session", r -> {
            String phone = r.s("phoneNum");
            JsonObject u = st.byPhone(phone);
            if ("byPwd".equals(r.s("loginType"))) {
                if (u == null || !r.s("password").equals(st.pwd.get(J.s(u, "id"))))
                    throw fail(1003, "手机号或密码错误");
            } else {
                if (!st.checkSms(phone, r.s("authCode"))) throw fail(1002, "验证码错误");
                st.sms.remove(phone);
                if (u == null) {
                    u = st.newUser(phone, null);
                    u.addProperty("storeChannel", r.s("storeChannel"));
                }
            }
            JsonObject v = st.self(u);
            v.addProperty("sessionToken", st.issueToken(J.s(u, "id")));
            return v;
        });
        m.put("PUT /session/logout", r -> {
            String id = r.meId();
            st.tokens.values().removeIf(id::equals);
            return null;
        });
        m.put("PUT /user/password/reset", r -> {
            String phone = r.s("phoneNum");
            JsonObject u = st.byPhone(phone);
            if (u == null) throw fail(1004, "该手机号未注册");
            if (!st.checkSms(phone, r.s("authCode"))) throw fail(1002, "验证码错误");
            if (!r.has("password")) throw fail(1006, "请输入新密码");
            st.sms.remove(phone);
            st.pwd.put(J.s(u, "id"), r.s("password"));
            return null;
        });
        m.put("PUT /user/password", r -> {
            String id = r.meId();
            if (st.pwd.containsKey(id) && !st.pwd.get(id).equals(r.s("oldPassword"))) throw fail(1005, "原密码错误");
            if (!r.has("password")) throw fail(1006, "请输入新密码");
            st.pwd.put(id, r.s("password"));
            return null;
        });
        Route update = r -> {
            JsonObject me = r.me();
            for (String k : PROFILE) if (r.b.has(k) && !r.b.get(k).isJsonNull()) me.addProperty(k, r.s(k));
            for (String k : new String[]{"canSearched", "hiddenPhoneNum"}) if (r.b.has(k)) J.flag(me, k, r.bool(k));
            if (r.has("password")) st.pwd.put(r.meId(), r.s("password"));
            return st.self(me);
        };
        m.put("PUT /user/update", update);
        m.put("PUT /user/init", r -> {
            if (r.s("name").trim().isEmpty()) throw fail(1011, "请填写名字");
            return update.run(r);
        });
        m.put("GET /user", r -> {
            String id = r.s("userId");
            if (r.me != null && (id.isEmpty() || id.equals(J.s(r.me, "id")))) return st.self(r.me);
            return st.pub(st.user(id), viewer(r));
        });
        m.put("GET /user/private", r -> st.self(r.me()));
        m.put("GET /user/counts", r -> st.counts(r.meId()));
        m.put("PUT /user/online", r -> {
            JsonObject ref = r.me().getAsJsonObject("doctorRef");
            if (ref == null) throw fail(1503, "还不是认证医生");
            J.flag(ref, "online", r.bool("isOnline"));
            return J.o("isOnline", r.bool("isOnline"));
        });
        m.put("POST /user/auth", r -> {
            JsonObject me = r.me();
            if (!r.s("sid").matches("\\d{17}[\\dXx]") || !r.has("sidName")) throw fail(1007, "身份证号或姓名有误");
            me.addProperty("sid", r.s("sid"));
            me.addProperty("realName", r.s("sidName"));
            return null;
        });
        m.put("GET /users/part", r -> {
            // 每个号码一条：用户给 _id 和热线号，还没用的号码给一条短信邀请
            String dcn = J.s(r.me(), "docChatNum");
            JsonArray a = new JsonArray();
            for (String p : r.s("phoneNum").split(",")) {
                JsonObject u = st.byPhone(p.trim());
                a.add(u != null ? J.o("_id", J.s(u, "id"), "docChatNum", J.s(u, "docChatNum"), "phoneNum", p.trim())
                        : J.o("phoneNum", p.trim(), "sms", "邀请你一起用热线医生打电话，下载：" + st.base + "/page/download?docChatNum=" + dcn));
            }
            return a;
        });
        m.put("POST /feedback", r -> {
            if (!r.has("content")) throw fail(1008, "请填写内容");
            st.feedbacks.add(J.o("userId", r.meId(), "content", r.s("content"), "createdAt", st.now()));
            return null;
        });
        m.put("GET /invite/check", r -> J.o("invited", st.invites.contains(key(r.meId(), J.s(st.user(r.s("invitedUserId")), "id")))));
        m.put("PUT /invite", r -> {
            String me = r.meId(), other = J.s(st.user(r.s("invitedUserId")), "id");
            if (other.equals(me)) throw fail(1010, "不能邀请自己");
            if (!st.invites.add(key(me, other))) throw fail(1009, "已邀请过");
            st.message(other, "sys", "invite", me, st.name(me) + "邀请你入驻", "成为认证医生：" + st.base + "/page/to-be-doctor");
            return J.o("invited", true);
        });
        m.put("POST /push/bind", r -> {
            st.push.put(r.meId(), r.b);
            return null;
        });
        m.put("GET /banner", r -> J.o("ts", st.now(), "data", J.arr(List.of(J.o("title", "找医生，打热线",
                "img_url", st.base + "/files/" + Store.BANNER, "link", st.base + "/page/doctors", "ts_interval", 24 * 3600 * 1000L)))));
        m.put("GET /app/version", r -> {
            JsonObject v = st.version.deepCopy();
            v.addProperty("url", st.base + "/files/docchat-" + J.l(v, "versionCode") + ".apk");
            return v;
        });
        m.put("GET /advertise", r -> J.o("contact", J.o("title", "热线医生推荐", "backgroundImg", "",
                "link", st.base + "/page/doctors?from=ad", "h5Title", "热线医生")));
        m.put("GET /voip/token", r -> J.o("zsAccid", J.s(r.me(), "zsAccid"), "zsCallToken", J.s(r.me, "zsCallToken")));
        m.put("PUT /voip/status", r -> {
            r.me().addProperty("wyStatus", r.s("status"));
            return null;
        });

        // ---------- 医生 ----------
        m.put("GET /doctor", r -> st.pub(st.user(r.s("userId")), viewer(r)));
        m.put("GET /doctor/by-dcn", r -> {
            JsonObject u = r.has("docChatNum") ? st.byDcn(r.s("docChatNum")) : st.byPhone(r.s("phoneNum"));
            if (u == null) throw fail(1503, "该热线号不存在");
            return st.pub(u, viewer(r));
        });
        m.put("GET /doctor/home", r -> {
            JsonObject v = st.pub(st.user(r.s("userId")), viewer(r));
            v.add("audioList", MediaRoutes.audioList(st, r.s("userId"), 0));
            // 主页按 doctorRef 排版：不是医生的用户也带一个空的
            if (!v.has("doctorRef")) v.add("doctorRef", new JsonObject());
            return v;
        });
        m.put("GET /doctor/audios", r -> MediaRoutes.audioList(st, r.s("userId"), r.l("lastAudioCreatedAt")));
        m.put("GET /doctor/relevant", r -> {
            // 只有备用医生列表的入口；hintLink 带查询串，app 会再接 &userId=..&token=..
            String id = J.s(st.user(r.s("userId")), "id");
            JsonObject more = J.o("title", "备用医生", "url", st.base + "/doctors/backup?userId=" + id,
                    "hint", "想出现在这里？", "hintLink", st.base + "/page/to-be-doctor?from=backup");
            J.flag(more, "broker", r.me != null && !J.s(r.me, "docChatNum").isEmpty());
            return J.arr(List.of(J.o("more", more)));
        });
        m.put("GET /doctors/backup", r -> {
            List<JsonObject> l = backups(st, r.s("userId"));
            int size = r.i("pageSize", 20), from = Math.min(l.size(), r.i("pageNum", 0) * size);
            JsonArray a = new JsonArray();
            for (JsonObject o : l.subList(from, Math.min(l.size(), from + size))) a.add(st.pub(o, viewer(r)));
            return a;
        });
        m.put("POST /doctor/auto-message", r -> {
            JsonObject me = r.me();
            String msg = r.s("message2Customer"), hb = r.s("hongbao");
            if (me.has("doctorRef")) me.getAsJsonObject("doctorRef").addProperty("message2Customer", msg);
            me.addProperty("currentMoment", msg);
            if (!hb.isEmpty() && !"0".equals(hb)) {
                JsonObject p = Store.need(st.packets, "hongbaoId", hb, 1540, "红包不存在");
                if (!J.s(p, "ownerId").equals(J.s(me, "id")) || !J.b(p, "paid")) throw fail(1541, "红包未支付");
            }
            String rec = r.s("recommendedUser");
            JsonObject mo = J.o("id", st.id("mo"), "userId", J.s(me, "id"), "originalUserId", J.s(me, "id"), "content", msg,
                    "pics", J.arr(r.list("pics")), "audioId", r.s("audioId"), "hongbaoId", "0".equals(hb) ? "" : hb,
                    "recommendedUserId", st.users.containsKey(rec) ? rec : "", "isOriginal", true, "zanCount", 0,
                    "sharedCount", 0, "createdAt", st.now());
            st.moments.add(mo);
            return J.o("momentId", J.s(mo, "id"));
        });
        m.put("POST /exclusive", r -> {
            JsonObject doc = st.user(r.s("docId"));
            JsonObject p = st.pay(r.meId(), 30f, r.s("payType"), null, false, "专属医生", J.s(doc, "id"));
            p.addProperty("price", 30);
            p.addProperty("payType", r.s("payType"));
            return p;
        });
        m.put("POST /exclusive/interest", r -> {
            st.user(r.s("docId"));
            st.interests.add(key(r.meId(), r.s("docId")));
            return null;
        });

        // ---------- 收藏 / 联系人 / 备注 ----------
        m.put("GET /favorites", r -> {
            String me = r.meId();
            JsonArray a = new JsonArray();
            for (String id : st.favs(me)) a.add(st.pub(st.users.get(id), me));
            return a;
        });
        m.put("PUT /favorites/add", r -> {
            for (String id : r.list("docIds")) favorite(st, r.meId(), st.user(id));
            return null;
        });
        m.put("PUT /favorite", r -> {
            favorite(st, r.meId(), st.byDcn(r.s("docChatNum")));
            return null;
        });
        m.put("PUT /favorite/by-id", r -> {
            favorite(st, r.meId(), st.user(r.s("id")));
            return null;
        });
        m.put("DELETE /favorite", r -> {
            String id = r.has("id") ? r.s("id") : J.s(st.byDcn(r.s("docChatNum")), "id");
            if (!st.favs(r.meId()).remove(id)) throw fail(1602, "未收藏");
            return null;
        });
        m.put("PUT /favorite/by-phone", r -> {
            String me = r.meId(), phone = r.s("phoneNum");
            st.notes.put(key(me, phone), J.o("noteName", r.s("name")));
            JsonObject u = st.byPhone(phone);
            if (u != null) note(st, me, J.s(u, "id")).addProperty("noteName", r.s("name"));
            return null;
        });
        m.put("GET /fans", r -> {
            String me = r.meId();
            List<JsonObject> fans = new ArrayList<>();
            for (Map.Entry<String, Set<String>> e : st.favs.entrySet())
                if (e.getValue().contains(me)) fans.add(st.users.get(e.getKey()));
            int size = r.i("pageSize", 20), from = Math.min(fans.size(), r.i("pageNum", 0) * size);
            JsonArray a = new JsonArray();
            for (JsonObject u : fans.subList(from, Math.min(fans.size(), from + size))) a.add(st.pub(u, me));
            return J.o("count", fans.size(), "items", a);
        });
        Route registered = r -> {
            r.me();
            JsonArray a = new JsonArray();
            for (String p : r.list("contacts")) if (st.phones.containsKey(p.replace(" ", "").replace("-", ""))) a.add(p);
            return a;
        };
        m.put("POST /contacts/check", registered);
        m.put("PUT /contacts/installed", registered);
        m.put("PUT /contacts/delete", r -> {
            String me = r.meId(), other = r.s("otherId");
            st.favs(me).remove(other);
            st.removedRecent.put(key(me, other), st.now());
            return null;
        });
        m.put("GET /contacts/config", r -> {
            String me = r.meId(), other = J.s(st.user(r.s("otherUserId")), "id");
            JsonObject n = note(st, me, other);
            return J.o("blackList", st.blacks.contains(key(me, other)), "favourite", st.favs(me).contains(other),
                    "block", st.pushBlocks.contains(key(me, other)), "note", J.s(n, "noteName"),
                    "isEnableSendMsg", !st.blacks.contains(key(other, me)), "enableSendMsg", !st.blacks.contains(key(other, me)),
                    "noteInfo", n.deepCopy());
        });
        m.put("PUT /contacts/black", r -> toggle(st.blacks, key(r.meId(), J.s(st.user(r.s("blackUserId")), "id")), r.bool("isBlack")));
        m.put("PUT /contacts/push-block", r -> toggle(st.pushBlocks, key(r.meId(), J.s(st.user(r.s("blockUserId")), "id")), r.bool("isBlocked")));
        m.put("POST /notes", r -> {
            JsonObject n = note(st, r.meId(), J.s(st.user(r.s("userId")), "id"));
            n.addProperty("noteName", r.s("noteName"));
            n.addProperty("desc", r.s("desc"));
            n.add("pics", J.arr(r.list("pics")));
            return n.deepCopy();
        });
        m.put("PUT /notes/remark", r -> {
            note(st, r.meId(), J.s(st.user(r.s("notedUserId")), "id")).addProperty("noteName", r.s("note"));
            return null;
        });

        // ---------- 搜索 ----------
        m.put("GET /search", r -> {
            String me = r.meId(), kw = r.s("keyword");
            return J.o("keyword", kw, "myFavoriteList", search(st, me, kw, 1, 0, 3),
                    "myFansList", search(st, me, kw, 2, 0, 3), "otherList", search(st, me, kw, 3, 0, 3));
        });
        String[] kinds = {"favorites", "fans", "others"};
        for (int i = 0; i < 3; i++) {
            int kind = i + 1;
            m.put("GET /search/" + kinds[i], r -> search(st, r.meId(), r.s("keyword"), kind, r.i("pageNum", 0), r.i("pageSize", 20)));
        }

        // ---------- 留言 / 消息 ----------
        m.put("GET /messages", r -> {
            String me = r.meId(), type = r.s("type");
            List<JsonObject> l = Store.pageNum(st.messages, x -> J.s(x, "to").equals(me) && J.s(x, "category").equals(type),
                    r.i("pageNum", 0), r.i("pageSize", 20));
            return J.o("items", J.arr(l), "count", Store.count(st.messages, x -> J.s(x, "to").equals(me)
                    && J.s(x, "category").equals(type) && !J.b(x, "isViewed")));
        });
        m.put("GET /messages/mine", r -> {
            String me = r.meId();
            JsonArray a = new JsonArray();
            for (JsonObject x : Store.pageNum(st.messages, x -> J.s(x, "fromId").equals(me) && "personal".equals(J.s(x, "category")),
                    r.i("pageNum", 0), r.i("pageSize", 20))) {
                JsonObject v = x.deepCopy();
                v.add("messageTo", st.userRef(J.s(x, "to")));
                a.add(v);
            }
            return J.o("items", a);
        });
        m.put("POST /messages/leave", r -> {
            String me = r.meId();
            JsonObject to = st.user(r.s("messageTo"));
            if (st.blacks.contains(key(J.s(to, "id"), me))) throw fail(1603, "对方暂不接收你的留言");
            if (!r.has("content") && r.list("pics").isEmpty()) throw fail(1008, "请填写内容");
            JsonObject x = st.message(J.s(to, "id"), "personal", r.s("type"), me, st.name(me) + "给你留言", r.s("content"));
            for (String k : new String[]{"toMessageId", "subType", "orderId"}) J.put(x, k, r.s(k));
            x.add("pics", J.arr(r.list("pics")));
            return J.o("id", J.s(x, "id"));
        });
        m.put("POST /messages/read", r -> {
            String me = r.meId();
            JsonObject x = Store.need(st.messages, "id", r.s("messageId"), 1604, "消息不存在");
            if (!J.s(x, "to").equals(me)) throw fail(1604, "消息不存在");
            J.flag(x, "viewed", true);
            return st.readStatus(me);
        });
        m.put("GET /messages/status", r -> st.readStatus(r.meId()));
        m.put("DELETE /messages/delete", r -> {
            String me = r.meId();
            if (!st.messages.removeIf(x -> J.s(x, "id").equals(r.s("msgId")) && (J.s(x, "to").equals(me) || J.s(x, "fromId").equals(me))))
                throw fail(1604, "消息不存在");
            return null;
        });
    }

    static String viewer(Req r) {
        return r.me == null ? null : J.s(r.me, "id");
    }

    private static void favorite(Store st, String me, JsonObject u) throws Fail {
        if (J.s(u, "id").equals(me)) throw fail(1601, "不能收藏自己");
        st.favs(me).add(J.s(u, "id"));
    }

    private static JsonObject note(Store st, String me, String other) {
        return st.notes.computeIfAbsent(key(me, other), k -> J.o("noteName", "", "desc", "", "pics", new JsonArray()));
    }

    private static JsonElement toggle(Set<String> set, String k, boolean on) {
        if (on) set.add(k);
        else set.remove(k);
        return J.o("status", on);
    }

    /** 备用医生：除本人外在线优先的认证医生 */
    static List<JsonObject> backups(Store st, String except) {
        List<JsonObject> on = new ArrayList<>(), off = new ArrayList<>();
        for (JsonObject u : st.users.values()) {
            JsonObject ref = u.getAsJsonObject("doctorRef");
            if (ref != null && !J.s(u, "id").equals(except)) (J.b(ref, "online") ? on : off).add(u);
        }
        on.addAll(off);
        return on;
    }

    /** kind 1 我收藏的, 2 我的粉丝, 3 其他可被搜索的用户 */
    private static JsonObject search(Store st, String me, String kw, int kind, int pageNum, int size) throws Fail {
        if (kw.trim().isEmpty()) throw fail(1605, "请输入搜索内容");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject u : st.users.values()) {
            String id = J.s(u, "id");
            boolean fav = st.favs(me).contains(id), fan = st.favs(id).contains(me);
            boolean in = kind == 1 ? fav : kind == 2 ? fan && !fav : !fav && !fan && J.b(u, "canSearched");
            JsonObject n = st.notes.get(key(me, id));
            String text = J.s(u, "name") + " " + J.s(n, "noteName") + " " + J.s(u, "docChatNum")
                    + (J.b(u, "hiddenPhoneNum") ? "" : " " + J.s(u, "phoneNum"));
            if (in && !id.equals(me) && text.contains(kw.trim())) hits.add(u);
        }
        int from = Math.min(hits.size(), pageNum * size), to = Math.min(hits.size(), from + size);
        JsonArray a = new JsonArray();
        for (JsonObject u : hits.subList(from, to)) a.add(st.pub(u, me));
        JsonObject d = J.o("keyword", kw, "count", hits.size(), "items", a);
        J.flag(d, "hasMore", to < hits.size());
        return d;
    }
}
