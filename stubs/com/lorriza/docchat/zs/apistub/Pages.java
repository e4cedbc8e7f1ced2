/*
 * Stand-in for the app's API server: the web pages the app opens in its WebViews (licence, becoming a
 * doctor, occupation and custom price forms, message history, red packet records, calling card,
 * shared story / moment / tape, free-phone packages, doctor list, system notices), plain HTML built from
 * the Store. The signed-in user comes from the x-docchat-session-token header or a sessionToken parameter.
 */
package com.lorriza.docchat.zs.apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriza.docchat.zs.apistub.ApiServer.J;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class Pages {
    private Pages() {
    }

    static String render(Store st, String name, Map<String, String> q, String token) {
        String uid = token == null ? null : st.tokens.get(token);
        JsonObject me = uid == null ? null : st.users.get(uid);
        JsonObject ref = me == null ? null : me.getAsJsonObject("doctorRef");
        String hidden = token == null ? "" : "<input type=hidden name=sessionToken value=\"" + esc(token) + "\">";
        StringBuilder b = new StringBuilder();
        String title;
        switch (name) {
            case "licence":
                title = "用户协议";
                b.append("<p>欢迎使用热线医生。注册即表示你同意：如实填写个人信息；通话按医生公布的价格计费，")
                        .append("余额不足时通话会结束；不得利用本服务从事违法活动。</p><p>当前已有 ")
                        .append(st.users.size()).append(" 位用户、").append(AccountRoutes.backups(st, null).size())
                        .append(" 位认证医生。</p>");
                break;
            case "to-be-doctor":
                title = "成为认证医生";
                if (me == null) b.append("<p>请先登录</p>");
                else if (ref == null && q.containsKey("hospital") && !q.get("hospital").isEmpty()) {
                    ref = J.o("doctorId", "d" + uid, "hospital", q.get("hospital"), "department", q.get("department"),
                            "position", q.get("position"), "occupation", "医生", "province", q.get("province"), "city", q.get("city"),
                            "chargeLevel", "L0", "callPrice", Store.price("L0"), "message2Customer", "");
                    J.flag(ref, "online", true);
                    me.add("doctorRef", ref);
                    me.addProperty("docChatNum", st.newDcn());
                    st.notice(uid, "doctor", null, "认证成功", "你已成为认证医生");
                    b.append("<p>提交成功，你已成为认证医生。</p>").append(bridge("becomeBroker", null, null)).append(bridge("finishActivity", null, "完成"));
                } else if (ref != null) b.append("<p>你已是认证医生：").append(esc(J.s(ref, "hospital"))).append(" ")
                        .append(esc(J.s(ref, "department"))).append(" ").append(esc(J.s(ref, "position"))).append("</p>");
                else {
                    b.append("<form method=get action=\"/page/to-be-doctor\">").append(hidden);
                    for (String[] f : new String[][]{{"hospital", "医院"}, {"department", "科室"}, {"position", "职称"}, {"province", "省份"}, {"city", "城市"}})
                        b.append("<p>").append(f[1]).append(" <input name=").append(f[0]).append("></p>");
                    b.append("<button type=submit>提交</button></form>");
                }
                break;
            case "job":
                title = "修改职业";
                if (me == null || ref == null) b.append("<p>").append(me == null ? "请先登录" : "还不是认证医生").append("</p>");
                else {
                    if (q.containsKey("save") && !q.getOrDefault("occupation", "").isEmpty()) {
                        ref.addProperty("occupation", q.get("occupation"));
                        b.append("<p>已保存</p>").append(bridge("finishActivity", null, null));
                    }
                    b.append("<form method=get action=\"/page/job\">").append(hidden).append("<input type=hidden name=save value=1>")
                            .append("<p>职业 <input name=occupation value=\"").append(esc(J.s(ref, "occupation")))
                            .append("\"></p><button type=submit>保存</button></form>");
                }
                break;
            case "custom-price":
                title = "自定义咨询价格";
                if (me == null || ref == null) b.append("<p>").append(me == null ? "请先登录" : "还不是认证医生").append("</p>");
                else {
                    if (q.containsKey("initiatePayment")) {
                        try {
                            float init = Float.parseFloat(q.get("initiatePayment")), per = Float.parseFloat(q.get("paymentPerMin"));
                            if (init < 0 || per < 0) throw new NumberFormatException();
                            ref.add("callPrice", Store.price(init, per));
                            ref.addProperty("chargeLevel", "custom");
                            b.append("<p>已保存</p>").append(bridge("finishActivity", null, null));
                        } catch (RuntimeException e) {
                            b.append("<p>价格有误</p>");
                        }
                    }
                    JsonObject p = ref.getAsJsonObject("callPrice");
                    b.append("<form method=get action=\"/page/custom-price\">").append(hidden)
                            .append("<p>").append(Store.INIT_MIN).append("分钟内 <input name=initiatePayment value=\"")
                            .append(J.f(p, "initiatePayment")).append("\"> 元</p><p>之后每分钟 <input name=paymentPerMin value=\"")
                            .append(J.f(p, "paymentPerMin")).append("\"> 元</p><button type=submit>保存</button></form>");
                }
                break;
            case "message-history":
                title = "我的寄语";
                if (me == null) b.append("<p>请先登录</p>");
                else for (JsonObject m : Store.page(st.moments, m -> J.s(m, "userId").equals(uid), 0, 100))
                    b.append("<div><p>").append(esc(J.s(m, "content"))).append("</p><small>").append(time(m))
                            .append(" 赞 ").append(J.l(m, "zanCount")).append(" 转发 ").append(J.l(m, "sharedCount")).append("</small></div>");
                break;
            case "red-packet":
                title = "红包领取记录";
                JsonObject p = Store.find(st.packets, "hongbaoId", q.getOrDefault("hongbaoId", ""));
                if (p == null) b.append("<p>红包不存在</p>");
                else {
                    b.append("<p>").append(esc(st.name(J.s(p, "ownerId")))).append(" 的红包，共 ").append(J.f(p, "price"))
                            .append(" 元 ").append(J.l(p, "totalCount")).append(" 个，剩余 ").append(J.l(p, "remain")).append(" 个</p><ul>");
                    for (JsonElement g : p.getAsJsonArray("grabs"))
                        b.append("<li>").append(esc(J.s(g.getAsJsonObject(), "name"))).append(" ").append(J.f(g.getAsJsonObject(), "amount")).append(" 元</li>");
                    b.append("</ul>");
                }
                break;
            case "download":
                title = "热线名片";
                JsonObject u = null;
                for (JsonObject x : st.users.values()) if (!J.s(x, "docChatNum").isEmpty() && J.s(x, "docChatNum").equals(q.get("docChatNum"))) u = x;
                if (u == null) b.append(!q.getOrDefault("docChatNum", "").isEmpty() ? "<p>该热线号不存在</p>" : "<p>下载热线医生 App，拨打热线号即可通话。</p>");
                else {
                    JsonObject r = u.getAsJsonObject("doctorRef");
                    b.append("<h3>").append(esc(J.s(u, "name"))).append("</h3><p>热线号 ").append(esc(J.s(u, "docChatNum"))).append("</p>");
                    if (r != null) b.append("<p>").append(esc(J.s(r, "hospital"))).append(" ").append(esc(J.s(r, "department"))).append("</p>");
                    b.append("<p>下载热线医生 App，拨打热线号即可通话。</p>");
                }
                break;
            case "story":
                title = "故事";
                JsonObject s = Store.find(st.stories, "storyId", q.getOrDefault("storyId", ""));
                if (s == null) b.append("<p>故事不存在</p>");
                else {
                    title = J.s(s, "title");
                    b.append("<p>").append(esc(st.name(J.s(s, "userId")))).append(" · ").append(time(s)).append("</p>");
                    if (!J.s(s, "coverImg").isEmpty()) b.append("<img width=100% src=\"/files/").append(esc(J.s(s, "coverImg"))).append("\">");
                    b.append("<audio controls src=\"/files/").append(esc(J.s(s, "soundStory"))).append("\"></audio>");
                }
                break;
            case "moment":
                title = "动态";
                JsonObject m = Store.find(st.moments, "id", q.getOrDefault("momentId", ""));
                if (m == null) b.append("<p>动态不存在</p>");
                else {
                    b.append("<p>").append(esc(st.name(J.s(m, "userId")))).append("：").append(esc(J.s(m, "content"))).append("</p>");
                    for (JsonElement pic : m.getAsJsonArray("pics")) b.append("<img width=30% src=\"/files/").append(esc(pic.getAsString())).append("\">");
                    b.append("<small>").append(time(m)).append(" 赞 ").append(J.l(m, "zanCount")).append(" 转发 ").append(J.l(m, "sharedCount")).append("</small>");
                }
                break;
            case "audio":
                title = "语音";
                JsonObject a = Store.find(st.audios, "audioId", q.getOrDefault("audioId", ""));
                if (a == null) b.append("<p>该录音不存在</p>");
                else {
                    title = J.s(a, "title").isEmpty() ? title : J.s(a, "title");
                    b.append("<p>").append(esc(st.name(J.s(a, "userId")))).append(" · ").append(J.l(a, "time")).append("秒 · 收听 ")
                            .append(J.l(a, "listenNum")).append("</p><audio controls src=\"/files/").append(esc(J.s(a, "url"))).append("\"></audio>");
                }
                break;
            case "free-phone":
                title = "免费电话套餐";
                if (me == null) b.append("<p>请先登录</p>");
                else {
                    float bal = J.f(st.wallet(uid), "amount");
                    b.append("<p>剩余免费分钟 ").append(st.freeMinutes.getOrDefault(uid, 0)).append("，余额 ").append(bal).append(" 元</p>");
                    for (int[] k : Store.PACKAGES) {
                        String data = J.o("price", k[0], "tradeName", "免费电话" + k[1] + "分钟", "tradeDetail",
                                k[0] + "元" + k[1] + "分钟", "balance", bal).toString();
                        b.append("<p><button onclick='window.WebViewJavascriptBridge&&WebViewJavascriptBridge.callHandler(\"selectPayment\",")
                                .append(esc(data)).append(")'>").append(k[0]).append("元 ").append(k[1]).append("分钟</button></p>");
                    }
                }
                break;
            case "doctors":
                title = "热线医生";
                for (JsonObject d : AccountRoutes.backups(st, null)) {
                    JsonObject r = d.getAsJsonObject("doctorRef");
                    b.append("<p><a href=\"/page/download?docChatNum=").append(esc(J.s(d, "docChatNum"))).append("\">")
                            .append(esc(J.s(d, "name"))).append("</a> ").append(esc(J.s(r, "hospital"))).append(" ")
                            .append(esc(J.s(r, "department"))).append(" 热线号 ").append(esc(J.s(d, "docChatNum")))
                            .append(J.b(r, "online") ? " 在线" + bridge("callNow", J.o("docChatNum", J.s(d, "docChatNum")).toString(), "拨打") : " 离线").append("</p>");
                }
                b.append(bridge("goToRecord", null, "录一段我的声音"));
                break;
            case "notice":
                title = "通知";
                JsonObject n = Store.find(st.messages, "id", q.getOrDefault("id", ""));
                if (n == null || !J.s(n, "to").equals(uid)) b.append("<p>通知不存在</p>");
                else {
                    title = J.s(n, "title");
                    b.append("<p>").append(esc(J.s(n, "content"))).append("</p><small>").append(time(n)).append("</small>");
                }
                break;
            default:
                title = "页面不存在";
        }
        return "<!DOCTYPE html><html><head><meta charset=utf-8><meta name=viewport content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + b + "</body></html>";
    }

    /** 调 App 的 JsBridge 处理器 handler（data 为 JSON 或 null）：label 为 null 时页面一就绪就调，否则是个按钮 */
    private static String bridge(String handler, String data, String label) {
        String call = "WebViewJavascriptBridge.callHandler(\"" + handler + "\"" + (data == null ? "" : "," + data) + ")";
        return label == null ? "<script>document.addEventListener('WebViewJavascriptBridgeReady',function(){" + call + "})</script>"
                : "<button onclick='" + esc(call) + "'>" + esc(label) + "</button>";
    }

    private static String time(JsonObject o) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(J.l(o, "createdAt")));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
