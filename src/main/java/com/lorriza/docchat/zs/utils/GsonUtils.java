/*
 * Supplies one shared Gson instance, created on the first getInstance call through a nested holder
 * class.
 */
package com.lorriza.docchat.zs.utils;

import com.google.gson.Gson;

public class GsonUtils {

    private static class GsonHolder {
        public static final Gson instance = new Gson();
    }

    public static Gson getInstance() {
        return GsonHolder.instance;
    }
}
