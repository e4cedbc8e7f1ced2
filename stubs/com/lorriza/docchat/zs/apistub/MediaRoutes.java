/*
 * Stand-in for the app's API server: voice tapes, voice messages to friends, comments ("bubbles"),
 * support/oppose and bursts, bottles, moments (likes, forwards, red packets in them), stories, music.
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

import static com.lorriza.docchat.zs.apistub.Store.fail;
import static com.lorriza.docchat.zs.apistub.Store.key;

final class MediaRoutes {
    private static final int BURST = 3;

    private MediaRoutes() {
    }

    static void add(Map<String, Route> m, Store st) {
        // ---------- 录音 ----------
        m.put("POST /audios", r -> {
            JsonObject a = newAudio(st, r, "tape");
            a.addProperty("hidden", r.bool("hidden"));
            J.put(a, "img", r.s("img"));
            if (r.bool("isToMoment"))
                st.moments.add(J.o("id", st.id("mo"), "userId", r.meId(), "originalUserId", r.meId(), "content", r.s("momentContent"),
                        "pics", new JsonArray(), "audioId", J.s(a, "audioId"), "hongbaoId", "", "isOriginal", true,
                        "zanCount", 0, "sharedCount", 0, "createdAt", st.now()));
            return tape(st, a, r.meId());
        });
        m.put("POST /audios/to-friend", r -> {
            JsonObject a = newAudio(st, r, "share");
            a.addProperty("hidden", true);
            return J.o("wxUrl", st.base + "/page/audio?audioId=" + J.s(a, "audioId"), "audioId", J.s(a, "audioId"));
        });
        m.put("POST /audios/to-other", r -> {
            JsonObject me = r.me();
            JsonObject to = r.has("userId") ? st.user(r.s("userId")) : st.byPhone(r.s("phoneNum"));
            if (to == null && !r.has("phoneNum")) throw fail(1205, "号码为空");
            if (!r.has("url")) throw fail(1510, "请先录音");
            JsonObject o = voice(st, me, to, r.s("phoneNum"), r.s("noteName"), r.s("url"), r.l("time"), "");
            return CallRoutes.callView(st, o, J.s(me, "id"));
        });
        m.put("GET /audios/mine", r -> {
            String me = r.meId();
            JsonArray a = new JsonArray();
            for (JsonObject x : Store.page(st.audios, x -> J.s(x, "userId").equals(me) && "tape".equals(J.s(x, "kind")), r.l("lastAudioCreatedAt"), 20)) {
                JsonObject v = x.deepCopy();
                v.addProperty("id", J.s(x, "audioId"));
                v.addProperty("audioCommentNum", Store.count(st.comments, c -> J.s(c, "audioId").equals(J.s(x, "audioId"))));
                v.addProperty("shareAudioUrl", st.base + "/page/audio?audioId=" + J.s(x, "audioId"));
                v.add("userRef", st.userRef(me));
                a.add(v);
            }
            return a;
        });
        m.put("DELETE /audios/delete", r -> {
            JsonObject a = mine(st, r, st.audios, "audioId", r.s("audioId"), "userId", 1511, "该录音不存在");
            st.audios.remove(a);
            st.comments.removeIf(c -> J.s(c, "audioId").equals(J.s(a, "audioId")));
            return null;
        });
        m.put("GET /audio", r -> {
            String num = r.s("audioNum").replace("#", "");
            JsonObject a = num.isEmpty() ? Store.find(st.audios, "audioId", r.s("audioId")) : Store.find(st.audios, "audioNum", num);
            String me = AccountRoutes.viewer(r);
            if (a == null || J.b(a, "hidden") && !J.s(a, "userId").equals(me) && !"share".equals(J.s(a, "kind")))
                throw fail(1511, "该录音不存在");
            return tape(st, a, me);
        });
        m.put("POST /audio/play", r -> {
            JsonObject a = Store.need(st.audios, "audioId", r.s("audioId"), 1511, "该录音不存在");
            a.addProperty("listenNum", J.l(a, "listenNum") + 1);
            String me = AccountRoutes.viewer(r);
            if (me != null) listeners(a).add(me);
            boolean published = Store.count(st.audios, x -> J.s(x, "userId").equals(me) && "tape".equals(J.s(x, "kind"))) > 0;
            return J.o("showPublish", me != null && !published, "showShareContent", "分享「" + J.s(a, "title") + "」给好友");
        });

        // ---------- 冒泡（录音回复） ----------
        m.put("POST /audio-comments/publish", r -> {
            String me = r.meId();
            JsonObject a = Store.need(st.audios, "audioId", r.s("audioId"), 1511, "该录音不存在");
            if (!r.has("content")) throw fail(1008, "请填写内容");
            JsonObject c = J.o("id", st.id("ac"), "audioId", J.s(a, "audioId"), "userId", me, "content", r.s("content"),
                    "createdAt", st.now(), "supporters", new JsonArray(), "opposers", new JsonArray(), "burst", false);
            st.comments.add(c);
            if (!J.s(a, "userId").equals(me)) {
                // 回复、喵的通知在系统通知里（MessageNotifyAdapter 按 audioComment 显示录音、按 oppose 打开冒泡详情）
                JsonObject x = st.message(J.s(a, "userId"), "sys", "audioComment", me, st.name(me) + "回复了你的录音", r.s("content"));
                x.add("audioRef", st.audioRef(a));
                x.addProperty("audioCommentId", J.s(c, "id"));
                x.addProperty("linkType", "audioComment");
            }
            return comment(st, c, me);
        });
        m.put("GET /audio-comments", r -> {
            String aid = r.s("audioId");
            Store.need(st.audios, "audioId", aid, 1511, "该录音不存在");
            return comments(st, st.comments, c -> J.s(c, "audioId").equals(aid), r.l("lastAudioCommentCreatedAt"), AccountRoutes.viewer(r));
        });
        m.put("GET /audio-comments/mine", r -> {
            String me = r.meId();
            return comments(st, st.comments, c -> J.s(c, "userId").equals(me), r.l("lastAudioCommentCreatedAt"), me).get("audioCommentList");
        });
        m.put("DELETE /audio-comments/delete", r -> {
            String me = r.meId();
            JsonObject c = Store.need(st.comments, "id", r.s("audioCommentId"), 1512, "回复不存在");
            JsonObject a = Store.find(st.audios, "audioId", J.s(c, "audioId"));
            if (!J.s(c, "userId").equals(me) && !J.s(a, "userId").equals(me)) throw fail(1512, "回复不存在");
            st.comments.remove(c);
            return null;
        });
        m.put("POST /audio-comments/support", r -> {
            JsonObject c = Store.need(st.comments, "id", r.s("audioCommentId"), 1512, "回复不存在");
            boolean on = toggle(c.getAsJsonArray("supporters"), r.meId());
            return J.o("support", on, "supportCount", c.getAsJsonArray("supporters").size());
        });
        m.put("POST /audio-comments/oppose", r -> {
            String me = r.meId();
            JsonObject c = Store.need(st.comments, "id", r.s("audioCommentId"), 1512, "回复不存在");
            JsonArray op = c.getAsJsonArray("opposers");
            boolean on = toggle(op, me), burst = J.b(c, "burst") || op.size() >= BURST;
            c.addProperty("burst", burst);
            if (on && !J.s(c, "userId").equals(me)) {
                JsonObject x = st.message(J.s(c, "userId"), "sys", "audioComment", me, st.name(me) + "喵了你的回复", J.s(c, "content"));
                JsonObject a = Store.find(st.audios, "audioId", J.s(c, "audioId"));
                if (a != null) x.add("audioRef", st.audioRef(a));
                x.addProperty("linkType", "audioComment");
                x.addProperty("subLinkType", "oppose");
                x.addProperty("audioCommentId", J.s(c, "id"));
            }
            JsonObject v = J.o("opposeCount", op.size(), "oppose", on);
            J.flag(v, "burst", burst);
            return v;
        });
        m.put("GET /audio-comments/burst", r -> {
            JsonObject c = Store.need(st.comments, "id", r.s("audioCommentId"), 1512, "回复不存在");
            JsonArray users = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("opposers")) users.add(st.userRef(e.getAsString()));
            JsonObject a = Store.find(st.audios, "audioId", J.s(c, "audioId"));
            return J.o("audioCommentBurst", J.o("userRef", st.userRef(J.s(c, "userId")), "audioRef", a == null ? null : st.audioRef(a),
                    "content", J.s(c, "content"), "createdAt", J.l(c, "createdAt"), "opposeCount", c.getAsJsonArray("opposers").size(),
                    "supportCount", c.getAsJsonArray("supporters").size()), "audioCommentList", users);
        });

        // ---------- 漂流瓶 ----------
        m.put("POST /bottles", r -> {
            if (!r.has("url")) throw fail(1510, "请先录音");
            JsonObject b = J.o("id", st.id("b"), "userId", r.meId(), "url", r.s("url"), "time", r.l("time"),
                    "createdAt", st.now(), "pickedBy", new JsonArray());
            st.bottles.add(b);
            pick(st, r.me()); // 有别人的瓶子在漂时，扔瓶子的人也捞到一个
            return bottle(st, b);
        });
        m.put("GET /bottles/one", r -> {
            JsonObject b = pick(st, r.me());
            if (b == null) throw fail(1516, "漂流瓶还在远处，正在过来，等一会再来吧");
            return bottle(st, b);
        });

        // ---------- 动态 ----------
        m.put("GET /moments", r -> {
            String me = r.meId();
            long before = r.l("bookmark");
            List<JsonObject> l = before > 0 ? Store.page(st.moments, x -> feed(st, x, me), before, r.i("pageSize", 20))
                    : Store.pageNum(st.moments, x -> feed(st, x, me), r.i("pageNum", 0), r.i("pageSize", 20));
            JsonArray a = new JsonArray();
            for (JsonObject x : l) {
                JsonObject d = J.o("moment", st.momentRef(x, me), "momentUser", st.userRef(J.s(x, "userId")),
                        "msgCreatedAt", J.l(x, "createdAt"));
                J.flag(d, "open", true);
                a.add(d);
            }
            return J.o("items", a, "bookmark", l.isEmpty() ? "" : String.valueOf(J.l(l.get(l.size() - 1), "createdAt")));
        });
        m.put("PUT /moments/delete", r -> {
            st.moments.remove(mine(st, r, st.moments, "id", r.s("momentId"), "userId", 1520, "动态不存在"));
            return null;
        });
        m.put("PUT /moments/zan", r -> {
            String me = r.meId();
            JsonObject x = Store.need(st.moments, "id", r.s("momentId"), 1520, "动态不存在");
            boolean was = st.zans.contains(key(me, J.s(x, "id"))), on = r.bool("zanStatus");
            if (on != was) {
                if (on) st.zans.add(key(me, J.s(x, "id")));
                else st.zans.remove(key(me, J.s(x, "id")));
                x.addProperty("zanCount", J.l(x, "zanCount") + (on ? 1 : -1));
                if (on && !J.s(x, "userId").equals(me))
                    st.message(J.s(x, "userId"), "moment", "zan", me, st.name(me) + "赞了你的动态", J.s(x, "content"));
            }
            return J.o("zanCount", J.l(x, "zanCount"), "zanStatus", on);
        });
        m.put("PUT /moments/transfer", r -> {
            String me = r.meId();
            JsonObject x = Store.need(st.moments, "id", r.s("momentId"), 1520, "动态不存在");
            JsonObject v = forward(st, x, me, "inner".equals(r.s("sharedType")));
            JsonObject p = Store.find(st.packets, "hongbaoId", J.s(x, "hongbaoId"));
            if (p != null) {
                grab(st, p, me);
                v.addProperty("hongbaoId", J.s(p, "hongbaoId"));
            }
            return v;
        });
        m.put("PUT /moments/share", r -> {
            JsonObject x = st.latestMoment(J.s(st.user(r.s("docId")), "id"));
            if (x == null) throw fail(1520, "动态不存在");
            return forward(st, x, r.meId(), !r.bool("isTimeline"));
        });

        // ---------- 故事 / 音乐 ----------
        m.put("POST /stories/publish", r -> {
            // 标题和讲述录音都可以没有（没录音时每张图放 2 秒），封面必须有
            if (!r.has("coverImg")) throw fail(1560, "请先选择照片");
            JsonObject s = J.o("storyId", st.id("s"), "userId", r.meId(), "title", r.s("title"), "coverImg", r.s("coverImg"),
                    "coverRatio", r.f("coverRatio"), "coverSize", r.b.get("coverSize"), "images", J.arr(r.list("images")),
                    "imagesSize", r.b.get("imagesSize"), "startTime", r.b.get("startTime"), "soundStory", r.s("soundStory"),
                    "soundBackground", r.s("soundBackground"), "time", r.l("time"), "shareCount", 0, "createdAt", st.now());
            st.stories.add(s);
            return story(st, s);
        });
        m.put("GET /stories", r -> {
            String uid = r.s("userId");
            JsonArray a = new JsonArray();
            for (JsonObject s : Store.page(st.stories, s -> uid.isEmpty() || J.s(s, "userId").equals(uid), r.l("lastOrderCreatedAt"), 20))
                a.add(story(st, s));
            return a;
        });
        m.put("GET /story", r -> story(st, Store.need(st.stories, "storyId", r.has("storyId") ? r.s("storyId") : r.s("userId"), 1561, "故事不存在")));
        m.put("PUT /stories/share", r -> {
            r.me();
            JsonObject s = Store.need(st.stories, "storyId", r.s("id"), 1561, "故事不存在");
            s.addProperty("shareCount", J.l(s, "shareCount") + 1);
            return J.o("shareCount", J.l(s, "shareCount"));
        });
        m.put("GET /musics", r -> {
            JsonArray a = new JsonArray();
            for (String[] x : Store.MUSICS) a.add(J.o("id", x[0], "musicId", x[0], "name", x[1], "title", x[1], "url", x[2], "time", 1));
            return a;
        });
    }

    private static JsonObject newAudio(Store st, Req r, String kind) throws Fail {
        if (!r.has("url")) throw fail(1510, "请先录音");
        JsonObject a = J.o("audioId", st.id("a"), "audioNum", String.valueOf(100000 + st.audios.size() + 1), "kind", kind,
                "userId", r.meId(), "title", r.s("title"), "url", r.s("url"), "img", "", "time", r.l("time"), "hidden", false,
                "usable", true, "listenNum", 0, "weight", 0, "listeners", new JsonArray(), "createdAt", st.now());
        st.audios.add(a);
        return a;
    }

    private static JsonArray listeners(JsonObject a) {
        return a.getAsJsonArray("listeners");
    }

    /** 录音详情 AudioTape */
    private static JsonObject tape(Store st, JsonObject a, String viewer) {
        String owner = J.s(a, "userId"), id = J.s(a, "audioId");
        JsonObject v = J.o("audioId", id, "audioNum", J.s(a, "audioNum"), "title", J.s(a, "title"), "url", J.s(a, "url"),
                "img", J.s(a, "img"), "time", J.l(a, "time"), "usable", true, "showUserId", owner, "userRef", st.userRef(owner),
                "isFavorite", viewer != null && st.favs(viewer).contains(owner),
                "isListend", viewer != null && listeners(a).toString().contains("\"" + viewer + "\""),
                "shareUrl", J.o("wxUrl", st.base + "/page/audio?audioId=" + id),
                "audioComment", comments(st, st.comments, c -> J.s(c, "audioId").equals(id), 0, viewer));
        List<JsonObject> next = Store.page(st.audios, x -> J.s(x, "userId").equals(owner) && "tape".equals(J.s(x, "kind"))
                && !J.b(x, "hidden"), J.l(a, "createdAt"), 1);
        if (!next.isEmpty()) v.add("nextAudio", J.o("audioId", J.s(next.get(0), "audioId"), "title", J.s(next.get(0), "title")));
        return v;
    }

    /** 某人公开录音列表 AudioList，新到旧 */
    static JsonArray audioList(Store st, String uid, long before) {
        List<JsonObject> l = Store.page(st.audios, x -> J.s(x, "userId").equals(uid) && "tape".equals(J.s(x, "kind"))
                && !J.b(x, "hidden"), before, 11);
        JsonArray a = new JsonArray();
        for (JsonObject x : l.subList(0, Math.min(10, l.size()))) {
            JsonObject v = st.audioRef(x);
            v.addProperty("id", J.s(x, "audioId"));
            v.addProperty("createdAt", J.l(x, "createdAt"));
            v.addProperty("listenNum", J.l(x, "listenNum"));
            J.flag(v, "more", l.size() > 10);
            a.add(v);
        }
        return a;
    }

    private static JsonObject comments(Store st, List<JsonObject> all, java.util.function.Predicate<JsonObject> p, long before, String viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject c : Store.page(all, p, before, 20)) a.add(comment(st, c, viewer));
        return J.o("audioCommentList", a, "audioCommentCount", Store.count(all, p));
    }

    /** 一条回复 AudioCommentL */
    private static JsonObject comment(Store st, JsonObject c, String viewer) {
        JsonArray sup = c.getAsJsonArray("supporters"), op = c.getAsJsonArray("opposers");
        String q = "\"" + viewer + "\"";
        JsonObject a = Store.find(st.audios, "audioId", J.s(c, "audioId"));
        JsonObject v = J.o("id", J.s(c, "id"), "audioId", J.s(c, "audioId"), "content", J.s(c, "content"),
                "createdAt", J.l(c, "createdAt"), "supportCount", sup.size(), "opposeCount", op.size(),
                "userRef", st.userRef(J.s(c, "userId")), "audioRef", a == null ? null : st.audioRef(a));
        J.flag(v, "support", viewer != null && sup.toString().contains(q));
        J.flag(v, "oppose", viewer != null && op.toString().contains(q));
        J.flag(v, "burst", J.b(c, "burst"));
        return v;
    }

    private static boolean toggle(JsonArray a, String id) {
        for (int i = 0; i < a.size(); i++)
            if (a.get(i).getAsString().equals(id)) {
                a.remove(i);
                return false;
            }
        a.add(id);
        return true;
    }

    private static JsonObject mine(Store st, Req r, List<JsonObject> l, String k, String v, String owner, int code, String msg) throws Fail {
        JsonObject o = Store.need(l, k, v, code, msg);
        if (!J.s(o, owner).equals(r.meId())) throw fail(code, msg);
        return o;
    }

    /** 一条语音留言（CallBean，带 url），from 发给 to（to 为空时发给号码） */
    private static JsonObject voice(Store st, JsonObject from, JsonObject to, String phone, String name, String url, long time, String audioFrom) {
        JsonObject o = J.o("orderId", st.id("o"), "callerId", J.s(from, "id"), "callerName", J.s(from, "name"),
                "callerAvatar", J.s(from, "avatar"), "callerSex", J.s(from, "sex"), "callerDocChatNum", J.s(from, "docChatNum"),
                "calleeId", J.s(to, "id"), "calleeName", to == null ? name : J.s(to, "name"), "calleePhoneName", name,
                "calleePhoneNum", to == null ? phone : J.s(to, "phoneNum"), "calleeAvatar", J.s(to, "avatar"),
                "calleeSex", J.s(to, "sex"), "calleeDocChatNum", J.s(to, "docChatNum"), "url", url, "time", time,
                "callWay", "audio", "callStatus", "finished", "audioFrom", audioFrom, "createdAt", st.now());
        J.flag(o, "viewed", false);
        st.orders.add(o);
        return o;
    }

    /** 捞一个别人扔的、自己没捞过的瓶子，成为一条来自漂流瓶的语音；没有时 null */
    private static JsonObject pick(Store st, JsonObject me) {
        String id = J.s(me, "id");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : st.bottles)
            if (!J.s(b, "userId").equals(id) && !b.getAsJsonArray("pickedBy").toString().contains("\"" + id + "\"")) l.add(b);
        if (l.isEmpty()) return null;
        JsonObject b = l.get(st.rnd.nextInt(l.size()));
        b.getAsJsonArray("pickedBy").add(id);
        voice(st, st.users.get(J.s(b, "userId")), me, "", "", J.s(b, "url"), J.l(b, "time"), "system");
        return b;
    }

    private static JsonObject bottle(Store st, JsonObject b) {
        return J.o("id", J.s(b, "id"), "bottleId", J.s(b, "id"), "url", J.s(b, "url"), "time", J.l(b, "time"),
                "createdAt", J.l(b, "createdAt"), "userRef", st.userRef(J.s(b, "userId")));
    }

    private static boolean feed(Store st, JsonObject x, String me) {
        String u = J.s(x, "userId");
        return u.equals(me) || st.favs(me).contains(u);
    }

    /** 转发一条动态：计数加一；转到站内时在自己的动态里留一条 */
    private static JsonObject forward(Store st, JsonObject x, String me, boolean inner) {
        x.addProperty("sharedCount", J.l(x, "sharedCount") + 1);
        if (inner && !J.s(x, "userId").equals(me)) {
            JsonObject copy = x.deepCopy();
            copy.addProperty("id", st.id("mo"));
            copy.addProperty("userId", me);
            copy.addProperty("isOriginal", false);
            copy.addProperty("zanCount", 0);
            copy.addProperty("sharedCount", 0);
            copy.addProperty("hongbaoId", "");
            copy.addProperty("createdAt", st.now());
            st.moments.add(copy);
        }
        return J.o("sharedCount", J.l(x, "sharedCount"));
    }

    /** 抢一个红包：平分剩余金额，最后一个拿走余数 */
    private static void grab(Store st, JsonObject p, String me) {
        JsonArray grabs = p.getAsJsonArray("grabs");
        if (!J.b(p, "paid") || J.l(p, "remain") <= 0 || J.s(p, "ownerId").equals(me) || grabs.toString().contains("\"" + me + "\""))
            return;
        long remain = J.l(p, "remain");
        float left = J.f(p, "left"), share = remain == 1 ? left : Math.round(left / remain * 100) / 100f;
        p.addProperty("left", left - share);
        p.addProperty("remain", remain - 1);
        grabs.add(J.o("userId", me, "name", st.name(me), "amount", share, "createdAt", st.now()));
        st.book(me, share, "hongbao", "抢到红包", J.s(p, "ownerId"));
        JsonObject x = st.message(me, "sys", "hongbao", J.s(p, "ownerId"), "抢到红包", "抢到" + st.name(J.s(p, "ownerId")) + "的红包 " + share + "元");
        x.addProperty("orderId", J.s(p, "hongbaoId"));
        x.addProperty("trxType", "hongbao");
    }

    private static JsonObject story(Store st, JsonObject s) {
        JsonObject v = s.deepCopy();
        v.add("userRef", st.userRef(J.s(s, "userId")));
        return v;
    }
}
