package com.lorriza.docchat.zs.apistub;

import com.google.gson.JsonObject;
import com.lorriza.docchat.zs.apistub.ApiServer.J;

/** For tests only: acts as the payment service, which the API stand-in lacks (its payments stay unpaid). */
public final class PayService {

    private PayService() {
    }

    /**
     * The user's latest unpaid recharge is paid and the wallet gets the amount of its tier (the app's
     * payments themselves never succeed). False if none.
     */
    public static boolean rechargePaid(String phone) {
        synchronized (ApiServer.class) {
            Store st = ApiServer.st;
            String id = ApiServer.userId(phone);
            for (int i = st.trx.size() - 1; i >= 0; i--) {
                JsonObject t = st.trx.get(i);
                if (J.s(t, "userId").equals(id) && "recharge".equals(J.s(t, "type")) && "P0Waiting".equals(J.s(t, "payStatus"))) {
                    float got = J.f(t, "amount");
                    for (int[] r : Store.RECHARGES) if (r[0] == got) got = r[1];
                    t.addProperty("payStatus", "P1Done");
                    st.wallet(id).addProperty("amount", J.f(st.wallet(id), "amount") + got);
                    return true;
                }
            }
            return false;
        }
    }
}
