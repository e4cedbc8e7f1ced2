// Stand-in for the Bugtags options (com.bugtags.library.BugtagsOptions and its Builder): keeps each
// option by name.
package com.bugtags.library;

import java.util.HashMap;
import java.util.Map;

/**
 * In this stub the options are only kept in a private map with no getter, so they change nothing,
 * whereas the Bugtags SDK uses these settings to decide what it tracks.
 */
public class BugtagsOptions {
    private final Map<String, Object> values;

    private BugtagsOptions(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder trackingLocation(boolean on) { return put("trackingLocation", on); }

        public Builder trackingCrashLog(boolean on) { return put("trackingCrashLog", on); }

        public Builder trackingConsoleLog(boolean on) { return put("trackingConsoleLog", on); }

        public Builder trackingUserSteps(boolean on) { return put("trackingUserSteps", on); }

        public Builder crashWithScreenshot(boolean on) { return put("crashWithScreenshot", on); }

        public Builder trackingAnr(boolean on) { return put("trackingAnr", on); }

        public Builder trackingBackgroundCrash(boolean on) { return put("trackingBackgroundCrash", on); }

        public Builder versionName(String name) { return put("versionName", name); }

        public Builder versionCode(int code) { return put("versionCode", code); }

        public Builder trackingNetworkURLFilter(String filter) { return put("trackingNetworkURLFilter", filter); }

        public Builder enableUserSignIn(boolean on) { return put("enableUserSignIn", on); }

        public Builder startAsync(boolean on) { return put("startAsync", on); }

        public Builder startCallback(Object callback) { return put("startCallback", callback); }

        public Builder remoteConfigDataMode(int mode) { return put("remoteConfigDataMode", mode); }

        public Builder remoteConfigCallback(Object callback) { return put("remoteConfigCallback", callback); }

        public Builder enableCapturePlus(boolean on) { return put("enableCapturePlus", on); }

        public Builder extraOptions(String key, Object value) { return put(key, value); }

        public BugtagsOptions build() {
            return new BugtagsOptions(new HashMap<>(values));
        }
    }
}
