/*
 * Stand-in for the app's API server: calls (place, VOIP result, finish, failure report, free phone),
 * call records and details, prices and price levels, evaluations, the wallet (balance, orders,
 * coupons, recharge orders that are never paid, payments, withdrawals, pay password) and red packets.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.lorriza.docchat.zs.apistub.Store.INCOME_RATE;
import static com.lorriza.docchat.zs.apistub.Store.INIT_MIN;
import static com.lorriza.docchat.zs.apistub.Store.fail;
import static com.lorriza.docchat.zs.apistub.Store.key;

final class CallRoutes {
    private CallRoutes() {
    }

    static void add(Map<String, Route> m, Store st) {
        // ---------- 通话 ----------
        m.put("POST /calls/phone", r -> {
            JsonObject me = r.me();
            String type = r.s("callType"), phone = r.s("calleePhoneNum");
            JsonObject callee = r.has("calleeId") ? st.user(r.s("calleeId")) : st.byPhone(phone);
            if (callee == null && phone.isEmpty()) throw fail(1205, "呼叫号码为空");
            String way = "callback".equals(type) || callee == null ? "callback" : "voip";
            if (callee == null && !"callback".equals(type)) throw fail(1822, "对方未安装APP");
            JsonObject o = newCall(st, me, callee, phone, r.s("calleeName"), way, r.s("deviceId"));
            JsonObject info = callee == null ? J.o("name", r.s("calleeName")) : J.o("name", J.s(callee, "name"),
                    "sex", J.s(callee, "sex"), "avatar", J.s(callee, "avatar"), "zsAccid", J.s(callee, "zsAccid"),
                    "_id", J.s(callee, "id"), "docChatNum", J.s(callee, "docChatNum"));
            return J.o("callType", way, "orderId", J.s(o, "orderId"), "calleeInfo", info, "code", "0", "msg", "");
        });
        Route doctor = r -> {
            JsonObject me = r.me();
            JsonObject callee = r.has("calleeId") ? st.user(r.s("calleeId")) : st.byDcn(r.s("docChatNum"));
            JsonObject o = newCall(st, me, callee, "", "", "callback".equals(r.s("callWay")) ? "callback" : "voip", r.s("deviceId"));
            JsonObject p = o.getAsJsonObject("callPrice");
            float bal = J.f(st.wallet(J.s(me, "id")), "amount") + couponSum(st, J.s(me, "id")), per = J.f(p, "paymentPerMin");
            long canTime = per <= 0 ? 3600 : INIT_MIN * 60 + (long) (Math.max(0, bal - J.f(p, "initiatePayment")) / per * 60);
            return J.o("calleeAccid", J.s(callee, "zsAccid"), "calleeName", J.s(callee, "name"), "calleeAvatar", J.s(callee, "avatar"),
                    "calleeSex", J.s(callee, "sex"), "callerAccid", J.s(me, "zsAccid"), "callerToken", J.s(me, "zsCallToken"),
                    "callerName", J.s(me, "name"), "callTime", canTime, "orderId", J.s(o, "orderId"),
                    "doctorDocChatNum", J.s(callee, "docChatNum"), "msg", "");
        };
        m.put("POST /calls/doctor", doctor);
        m.put("POST /calls/voip", doctor);
        m.put("PUT /calls/voip-back", r -> {
            JsonObject o = myOrder(st, r, r.s("orderId"));
            if ("success".equals(r.s("endStatus"))) {
                o.addProperty("channelId", r.s("callId"));
                o.addProperty("callStatus", "connected");
                o.addProperty("connectedAt", st.now());
            } else {
                o.addProperty("callStatus", "failed");
            }
            return null;
        });
        m.put("POST /calls/voip-finish", r -> {
            JsonObject o = myOrder(st, r, r.s("orderId"));
            o.addProperty("theHangup", r.s("theHangup"));
            finish(st, o);
            return J.o("time", J.l(o, "time"), "callerPayment", J.f(o, "callerPayment"));
        });
        m.put("POST /calls/voip-fail", r -> {
            JsonObject o = Store.find(st.orders, "orderId", r.s("orderId"));
            if (o != null && isOpen(o) && isParty(o, r.meId())) {
                o.addProperty("callStatus", "failed");
                o.addProperty("failType", r.s("failType"));
                o.addProperty("theHangup", r.s("theHangup"));
            }
            return null;
        });
        m.put("POST /calls/free-phone", r -> {
            JsonObject me = r.me();
            String phone = r.s("customerPhone");
            if (phone.isEmpty()) throw fail(1205, "呼叫号码为空");
            JsonObject o = newCall(st, me, st.byPhone(phone), phone, r.s("customerName"), "callback", "");
            return J.o("orderId", J.s(o, "orderId"), "calleePhoneNum", phone, "freeMinutes", st.freeMinutes.getOrDefault(J.s(me, "id"), 0));
        });

        // ---------- 通话记录 ----------
        m.put("GET /call-records", r -> {
            String me = r.meId();
            Map<String, JsonObject> last = new LinkedHashMap<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                JsonObject o = st.orders.get(i);
                String other = other(o, me);
                Long cut = st.removedRecent.get(key(me, other));
                if (isParty(o, me) && J.s(o, "url").isEmpty() && (cut == null || J.l(o, "createdAt") > cut))
                    last.putIfAbsent(other, o);
            }
            long before = r.l("lastOrderCreatedAt");
            JsonArray a = new JsonArray();
            for (Map.Entry<String, JsonObject> e : last.entrySet()) {
                JsonObject o = e.getValue(), u = st.users.get(e.getKey());
                if (a.size() >= 20 || before > 0 && J.l(o, "createdAt") >= before) continue;
                JsonObject v = callView(st, o, me);
                a.add(J.o("userId", J.s(u, "id"), "docChatNum", J.s(u, "docChatNum"), "name", J.s(v, "otherNoteName").isEmpty()
                        ? (u == null ? J.s(o, "calleePhoneName") : J.s(u, "name")) : J.s(v, "otherNoteName"),
                        "phoneNum", J.s(v, "otherPhoneNum"), "createdAt", J.l(o, "createdAt"), "lastOrder", v));
            }
            return a;
        });
        m.put("GET /call-records/audios", r -> {
            String me = r.meId();
            JsonArray a = new JsonArray();
            for (JsonObject o : Store.page(st.orders, o -> isParty(o, me) && !J.s(o, "url").isEmpty() && J.s(o, "isListened").isEmpty(), r.l("lastOrderCreatedAt"), 50))
                a.add(callView(st, o, me));
            return a;
        });
        m.put("GET /call-records/detail", r -> {
            String me = r.meId(), phone = r.s("phoneNum");
            JsonObject u = r.has("otherId") ? st.user(r.s("otherId")) : st.byPhone(phone);
            String other = u == null ? phone : J.s(u, "id");
            JsonObject info = J.o("id", J.s(u, "id"), "name", u == null ? r.s("noteName") : J.s(u, "name"),
                    "phoneNum", u == null ? phone : J.s(st.pub(u, me), "phoneNum"),
                    "downloadUrl", st.base + "/page/download?docChatNum=" + J.s(u, "docChatNum"));
            if (u != null && u.has("doctorRef")) info.add("doctorRef", u.get("doctorRef"));
            J.flag(info, "appInstalled", u != null);
            J.flag(info, "favorite", u != null && st.favs(me).contains(other));
            List<JsonObject> l = Store.page(st.orders, o -> isParty(o, me) && other(o, me).equals(other), r.l("lastOrderCreatedAt"), 20);
            JsonArray a = new JsonArray();
            for (JsonObject o : l) a.add(callView(st, o, me));
            return J.o("userInfo", info, "contactsInfo", a);
        });
        m.put("PUT /call-records/viewed", r -> {
            JsonObject o = myOrder(st, r, r.s("id"));
            J.flag(o, "viewed", true);
            return null;
        });
        m.put("PUT /call-records/remove", r -> {
            JsonObject o = myOrder(st, r, r.s("orderId"));
            st.removedRecent.put(key(r.meId(), other(o, r.meId())), st.now());
            return null;
        });
        m.put("POST /call-records/play", r -> {
            JsonObject o = myOrder(st, r, r.s("audioId"));
            // 听后即焚：记下先听的一方（主叫自己听掉也算）
            if (J.s(o, "isListened").isEmpty()) o.addProperty("isListened", r.meId());
            return null;
        });
        m.put("GET /call-records/count", r -> {
            String me = r.meId();
            int unviewed = Store.count(st.orders, o -> J.s(o, "calleeId").equals(me) && !J.s(o, "url").isEmpty() && J.s(o, "isListened").isEmpty());
            int viewed = Store.count(st.orders, o -> J.s(o, "calleeId").equals(me) && !J.s(o, "url").isEmpty()) - unviewed;
            int sys = Store.count(st.messages, x -> J.s(x, "to").equals(me) && "sys".equals(J.s(x, "category")) && !J.b(x, "isViewed"));
            return J.arr(List.of(J.o("type", "unviewedAudio", "count", unviewed), J.o("type", "viewedAudio", "count", viewed),
                    J.o("type", "sys", "count", sys)));
        });

        // ---------- 价格 ----------
        m.put("GET /prices", r -> {
            JsonArray levels = new JsonArray();
            for (Object[] l : Store.LEVELS) levels.add(J.o("level", l[0], "title", l[1], "extra", ""));
            return J.o("callPrice", st.priceOf(r.me()), "priceLevelList", levels);
        });
        m.put("GET /prices/callee", r -> st.priceOf(r.has("calleeId") ? st.user(r.s("calleeId")) : null));
        m.put("PUT /prices/level", r -> {
            JsonObject ref = r.me().getAsJsonObject("doctorRef");
            if (ref == null) throw fail(1503, "还不是认证医生");
            String level = r.s("chargeLevel");
            boolean known = false;
            for (Object[] l : Store.LEVELS) known |= l[0].equals(level);
            if (!known) throw fail(1550, "价格档位不存在");
            ref.addProperty("chargeLevel", level);
            ref.add("callPrice", Store.price(level));
            return ref.get("callPrice");
        });

        // ---------- 评价 ----------
        m.put("GET /comment-order", r -> {
            JsonObject o = myOrder(st, r, r.s("orderId"));
            if (isOpen(o) && "callback".equals(J.s(o, "callWay"))) finish(st, o);
            JsonObject ev = o.getAsJsonObject("evaluation");
            float pay = J.f(o, "callerPayment");
            JsonObject conf = ev == null ? J.o("contentHint", "说说这次咨询的感受吧", "rank", 5, "tags", J.arr(List.of(Store.TAGS)))
                    : J.o("contentHint", "", "rank", J.l(ev, "rank"), "tags", ev.get("tags"), "content", J.s(ev, "content"));
            String dl = st.base + "/page/download?docChatNum=" + J.s(r.me(), "docChatNum");
            return J.o("id", J.s(o, "orderId"), "calleeId", J.s(o, "calleeId"), "calleeName", J.s(o, "calleeName"),
                    "calleeAvatar", J.s(o, "calleeAvatar"), "calleeSex", J.s(o, "calleeSex"), "calleeDocChatNum", J.s(o, "calleeDocChatNum"),
                    "callerPayment", pay, "price", pay > 0 ? pay : (float) Math.ceil(J.l(o, "time") / 60.0) * 0.15f,
                    "time", J.l(o, "time"), "type", pay > 0 ? "pay" : "free", "createdAt", J.l(o, "createdAt"),
                    "url", dl, "sms", "我在用热线医生打免费电话，下载：" + dl, "commentConfig", conf);
        });
        m.put("POST /comment-order/post", r -> {
            JsonObject o = myOrder(st, r, r.s("orderId"));
            if (!J.s(o, "callerId").equals(r.meId()) || !"finished".equals(J.s(o, "callStatus")))
                throw fail(1207, "该通话不能评价");
            if (o.has("evaluation")) throw fail(1208, "已评价过");
            int rank = r.i("rank", 5);
            if (rank < 1 || rank > 5) throw fail(1209, "评分有误");
            o.add("evaluation", J.o("rank", rank, "content", r.s("content"), "tags", J.arr(r.list("tags")), "createdAt", st.now()));
            st.notice(J.s(o, "calleeId"), "comment", r.meId(), "收到新的评价", rank + "星 " + r.s("content"));
            return null;
        });
        m.put("GET /doctor/comments", r -> {
            String d = r.s("doctorId"); // 医生主页传的是 doctorRef.doctorId（"d" + 用户 id）
            String doc = J.s(st.user(d.startsWith("d") ? d.substring(1) : d), "id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : st.orders)
                if (J.s(o, "calleeId").equals(doc) && o.has("evaluation")) l.add(o);
            List<JsonObject> pg = Store.pageNum(l, o -> true, r.i("pageNum", 0), r.i("pageSize", 20));
            JsonArray a = new JsonArray();
            for (JsonObject o : pg) {
                JsonObject v = o.getAsJsonObject("evaluation").deepCopy();
                v.addProperty("orderId", J.s(o, "orderId"));
                v.add("userRef", st.userRef(J.s(o, "callerId")));
                a.add(v);
            }
            return J.o("count", l.size(), "items", a, "comment", st.commentStats(doc));
        });
        m.put("GET /share-pics", r -> {
            JsonObject o = myOrder(st, r, r.s("orderId"));
            List<JsonObject> pics = new ArrayList<>();
            if (o.has("sharePics")) for (JsonElement e : o.getAsJsonArray("sharePics")) pics.add(J.o("url", e.getAsString()));
            int size = r.i("pageSize", 20), from = Math.min(pics.size(), r.i("pageNum", 0) * size);
            return J.o("orderId", J.s(o, "orderId"), "count", pics.size(), "items", J.arr(pics.subList(from, Math.min(pics.size(), from + size))));
        });
        m.put("POST /share-pics", r -> {
            JsonObject o = myOrder(st, r, r.s("orderId"));
            JsonArray a = o.has("sharePics") ? o.getAsJsonArray("sharePics") : new JsonArray();
            for (String p : r.list("sharePics")) a.add(p);
            o.add("sharePics", a);
            return J.o("count", a.size());
        });

        // ---------- 钱包 ----------
        m.put("GET /wallet", r -> st.wallet(r.meId()).deepCopy());
        m.put("GET /wallet/orders", r -> {
            String me = r.meId();
            List<JsonObject> l = Store.page(st.trx, t -> J.s(t, "userId").equals(me), r.l("bookmark"), 20);
            JsonArray a = new JsonArray();
            for (JsonObject t : l) { // Order 的记录 id 读作 _id
                JsonObject x = t.deepCopy();
                x.addProperty("_id", J.s(t, "id"));
                a.add(x);
            }
            return J.o("items", a, "bookmark", l.isEmpty() ? 0 : J.l(l.get(l.size() - 1), "createdAt"));
        });
        m.put("GET /coupons", r -> {
            String me = r.meId();
            return J.arr(Store.page(st.coupons, c -> J.s(c, "userId").equals(me) && !J.b(c, "used") && J.l(c, "dateEnd") > st.now(), 0, 100));
        });
        m.put("GET /coupons/activity", r -> {
            String me = r.meId();
            if (Store.find(st.coupons, "activity", me) != null) throw fail(1531, "已领取过新人通话券");
            long now = st.now(), end = now + 30L * 24 * 3600 * 1000;
            JsonObject c = J.o("id", st.id("c"), "userId", me, "activity", me, "title", "新人通话券", "subTitle", "通话时自动抵扣",
                    "rmb", 10f, "rmbDescription", "10元", "type", 1, "dateBegin", now, "dateEnd", end, "expiredAt", end,
                    "timeBegin", 0, "timeEnd", 24, "used", false);
            st.coupons.add(c);
            return c;
        });
        m.put("GET /wallet/recharge-list", r -> {
            JsonArray a = new JsonArray();
            for (int[] t : Store.RECHARGES)
                a.add(J.o("price_pay", (float) t[0], "price_act", (float) t[1], "price_dis", (float) (t[1] - t[0]),
                        "desc", t[1] > t[0] ? "充" + t[0] + "送" + (t[1] - t[0]) : "充" + t[0] + "元"));
            return a;
        });
        m.put("POST /wallet/recharge", r -> st.recharge(r.meId(), r.f("money"), "wx_pay"));
        m.put("POST /wallet/withdraw", r -> {
            JsonObject me = r.me();
            String id = J.s(me, "id");
            if (!st.checkSms(J.s(me, "phoneNum"), r.s("authCode"))) throw fail(1002, "验证码错误");
            float cash = r.f("cash");
            if (cash <= 0) throw fail(1530, "金额有误");
            if (cash > J.f(st.wallet(id), "amount")) throw fail(1303, "余额不足");
            if (!r.has("alipayNum") && !r.has("bankCard")) throw fail(1533, "请填写收款账户");
            st.sms.remove(J.s(me, "phoneNum"));
            String to = r.has("alipayNum") ? "支付宝 " + r.s("alipayNum") : r.s("bankName") + " " + r.s("bankCard");
            st.book(id, -cash, "withdraw", "提现到" + to, null);
            st.notice(id, "withdraw", null, "提现申请已受理", "提现" + cash + "元到" + to);
            return J.o("amount", J.f(st.wallet(id), "amount"));
        });
        m.put("PUT /wallet/pay-password", r -> {
            JsonObject me = r.me();
            if (!J.s(me, "phoneNum").equals(r.s("phoneNum"))) throw fail(1004, "手机号与账号不符");
            if (!st.checkSms(r.s("phoneNum"), r.s("authCode"))) throw fail(1002, "验证码错误");
            if (!r.has("payPwd")) throw fail(1006, "请输入支付密码");
            st.sms.remove(r.s("phoneNum"));
            st.payPwd.put(J.s(me, "id"), r.s("payPwd"));
            return null;
        });
        m.put("POST /payments", r -> payFor(st, r, "牵线服务", false));
        m.put("POST /payments/product", r -> payFor(st, r, r.has("memo") ? r.s("memo") : "商品", true));
        m.put("POST /payments/ad", r -> payFor(st, r, "推广", true));
        m.put("POST /payments/free-phone", r -> {
            String me = r.meId();
            int minutes = 0;
            for (int[] p : Store.PACKAGES) if (p[0] == r.f("price")) minutes = p[1];
            if (minutes == 0) throw fail(1532, "套餐不存在");
            JsonObject p = st.pay(me, r.f("price"), r.s("payType"), r.s("payPwd"), true, "免费电话" + minutes + "分钟", null);
            if (J.b(p, "paid")) st.freeMinutes.merge(me, minutes, Integer::sum);
            return p;
        });

        // ---------- 红包 ----------
        m.put("POST /red-packets", r -> {
            String me = r.meId();
            int n = r.i("totalCount", 0);
            float price = r.f("price");
            if (n < 1 || price < 0.01f * n) throw fail(1542, "红包金额或个数有误");
            JsonObject p = st.pay(me, price, r.s("payType"), r.s("payPwd"), true, "红包", null);
            JsonObject hb = J.o("hongbaoId", st.id("hb"), "ownerId", me, "userId", r.s("userId"), "price", price,
                    "totalCount", n, "remain", n, "left", price, "paid", J.b(p, "paid"), "prepayId", J.s(p, "prepayId"),
                    "grabs", new JsonArray(), "createdAt", st.now());
            st.packets.add(hb);
            p.addProperty("hongbaoId", J.s(hb, "hongbaoId"));
            return p;
        });
        m.put("DELETE /red-packets", r -> {
            JsonObject p = Store.need(st.packets, "hongbaoId", r.s("hongbaoId"), 1540, "红包不存在");
            if (!J.s(p, "ownerId").equals(r.meId())) throw fail(1540, "红包不存在");
            if (J.b(p, "paid") && J.f(p, "left") > 0) st.book(r.meId(), J.f(p, "left"), "refund", "红包退回", null);
            st.packets.remove(p);
            return null;
        });
        m.put("GET /red-packets/status", r -> {
            r.me();
            JsonObject p = Store.find(st.packets, "prepayId", r.s("prepareId"));
            if (p == null) p = Store.need(st.packets, "hongbaoId", r.s("prepareId"), 1540, "红包不存在");
            return J.o("hongbaoId", J.s(p, "hongbaoId"), "paid", J.b(p, "paid"), "remain", J.l(p, "remain"));
        });
    }

    private static JsonElement payFor(Store st, Req r, String what, boolean pwd) throws Fail {
        String me = r.meId(), doc = r.s("doctorId");
        if (!doc.isEmpty()) st.user(doc);
        float price = r.f("price");
        if ("recharge".equals(r.s("type"))) return st.recharge(me, price, r.s("payType"));
        JsonObject c = Store.find(st.coupons, "id", r.s("couponId"));
        if (c != null && (!J.s(c, "userId").equals(me) || J.b(c, "used"))) c = null;
        JsonObject p = st.pay(me, c == null ? price : Math.max(0.01f, price - J.f(c, "rmb")), r.s("payType"), r.s("payPwd"), pwd, what, doc);
        if (J.b(p, "paid")) {
            if (c != null) c.addProperty("used", true);
            if (!doc.isEmpty() && !doc.equals(me)) st.book(doc, price * INCOME_RATE, "income", what, me);
        }
        return p;
    }

    static boolean isParty(JsonObject o, String me) {
        return J.s(o, "callerId").equals(me) || J.s(o, "calleeId").equals(me);
    }

    static boolean isOpen(JsonObject o) {
        String s = J.s(o, "callStatus");
        return "calling".equals(s) || "connected".equals(s);
    }

    /** 通话另一方：用户 id，没装 app 的号码则为号码 */
    static String other(JsonObject o, String me) {
        if (J.s(o, "callerId").equals(me)) return J.s(o, "calleeId").isEmpty() ? J.s(o, "calleePhoneNum") : J.s(o, "calleeId");
        return J.s(o, "callerId");
    }

    private static JsonObject myOrder(Store st, Req r, String orderId) throws Fail {
        JsonObject o = Store.need(st.orders, "orderId", orderId, 1205, "通话记录不存在");
        if (!isParty(o, r.meId())) throw fail(1205, "通话记录不存在");
        return o;
    }

    static float couponSum(Store st, String me) {
        float s = 0;
        for (JsonObject c : st.coupons) if (J.s(c, "userId").equals(me) && !J.b(c, "used")) s += J.f(c, "rmb");
        return s;
    }

    /** 建一条通话订单（CallBean 的字段） */
    static JsonObject newCall(Store st, JsonObject me, JsonObject callee, String phone, String phoneName, String way,
                              String deviceId) throws Fail {
        String mid = J.s(me, "id");
        if (callee == me) throw fail(1206, "不能呼叫自己");
        if (callee != null) {
            String cid = J.s(callee, "id");
            JsonObject ref = callee.getAsJsonObject("doctorRef");
            if (ref != null && !J.b(ref, "online")) throw fail(1301, "医生当前不在线，请稍后再拨");
            if (st.blacks.contains(key(cid, mid))) throw fail(1302, "对方暂时无法接听");
            for (JsonObject o : st.orders)
                if ("connected".equals(J.s(o, "callStatus")) && isParty(o, cid) && !isParty(o, mid))
                    throw fail(1302, "对方正在通话中，请稍后再拨");
        } else if (st.freeMinutes.getOrDefault(mid, 0) <= 0) {
            throw fail(1820, st.base + "/page/free-phone?from=call"); // 购买页在后面接 "&phoneNum=..."
        }
        for (JsonObject o : st.orders) if (isParty(o, mid)) finish(st, o); // 新呼叫前，自己未结束的通话都已结束
        JsonObject price = st.priceOf(callee);
        if (J.f(price, "initiatePayment") > J.f(st.wallet(mid), "amount") + couponSum(st, mid))
            throw fail(1303, "余额不足，请先充值");
        JsonObject o = J.o("orderId", st.id("o"), "orderNo", "NO" + st.now(), "callerId", mid, "callerAccid", J.s(me, "zsAccid"),
                "callerName", J.s(me, "name"), "callerDocChatNum", J.s(me, "docChatNum"), "callerDeviceId", deviceId,
                "callerSex", J.s(me, "sex"), "callerAvatar", J.s(me, "avatar"), "callerPhoneNum", J.s(me, "phoneNum"),
                "calleeId", J.s(callee, "id"), "calleeAccid", J.s(callee, "zsAccid"),
                "calleeName", callee == null ? phoneName : J.s(callee, "name"), "calleeDocChatNum", J.s(callee, "docChatNum"),
                "calleePhoneName", phoneName, "calleePhoneNum", callee == null ? phone : J.s(callee, "phoneNum"),
                "calleeSex", J.s(callee, "sex"), "calleeAvatar", J.s(callee, "avatar"), "callPrice", price, "callWay", way,
                "time", 0, "createdAt", st.now(), "payStatus", "P0Waiting", "callStatus", "calling", "callerPayment", 0f,
                "calleeIncome", 0f, "couponDeductedRMB", 0f);
        J.flag(o, "viewed", false);
        st.orders.add(o);
        return o;
    }

    /** 结束通话：按接通时长计费，扣主叫（先用代金券）、给被叫记收入；号码回拨扣免费分钟 */
    static void finish(Store st, JsonObject o) {
        if (!isOpen(o)) return;
        long from = "connected".equals(J.s(o, "callStatus")) ? J.l(o, "connectedAt")
                : "callback".equals(J.s(o, "callWay")) ? J.l(o, "createdAt") : 0;
        long time = from == 0 ? 0 : Math.max(1, (st.now() - from) / 1000);
        JsonObject p = o.getAsJsonObject("callPrice");
        float pay = time == 0 ? 0 : J.f(p, "initiatePayment") + (float) Math.max(0, Math.ceil((time - INIT_MIN * 60) / 60.0)) * J.f(p, "paymentPerMin");
        String caller = J.s(o, "callerId"), callee = J.s(o, "calleeId");
        float net = pay;
        for (JsonObject c : st.coupons)
            if (net > 0 && J.s(c, "userId").equals(caller) && !J.b(c, "used")) {
                float d = Math.min(net, J.f(c, "rmb"));
                net -= d;
                c.addProperty("used", true);
                o.addProperty("couponDeductedRMB", d);
            }
        if (net > 0) st.book(caller, -net, "phone", "咨询 " + J.s(o, "calleeName"), callee).addProperty("id", J.s(o, "orderId"));
        if (pay > 0 && !callee.isEmpty())
            st.book(callee, pay * INCOME_RATE, "phone", "咨询收入 " + J.s(o, "callerName"), caller).addProperty("id", J.s(o, "orderId"));
        if (callee.isEmpty() && time > 0) st.freeMinutes.merge(caller, (int) -Math.ceil(time / 60.0), Integer::sum);
        o.addProperty("time", time);
        o.addProperty("callerPayment", pay);
        o.addProperty("calleeIncome", pay * INCOME_RATE);
        o.addProperty("callStatus", time > 0 ? "finished" : "failed");
        o.addProperty("payStatus", "P1Done");
    }

    /** 某人看到的一条通话/语音（CallBean） */
    static JsonObject callView(Store st, JsonObject o, String me) {
        JsonObject v = o.deepCopy();
        v.remove("evaluation");
        v.remove("connectedAt");
        String other = other(o, me);
        JsonObject u = st.users.get(other), n = st.notes.get(key(me, other));
        v.addProperty("_id", J.s(o, "orderId")); // CallBean 的 orderId 读作 _id
        v.addProperty("otherId", u == null ? "" : other);
        v.addProperty("otherPhoneNum", u == null ? other : J.s(st.pub(u, me), "phoneNum"));
        v.addProperty("otherNoteName", J.s(n, "noteName"));
        v.addProperty("from", J.s(o, "callerId").equals(me) ? "out" : "in");
        return v;
    }
}
