/*
 * The Builder collects context, app id, partner and version name, and build copies them unchecked
 * into final package-private fields.
 */
package com.jingdong.sdk.jdcrashreport;

import android.content.Context;

/** Stand-in for the vendor crash-report SDK's settings (the SDK is not published): kept, not sent. */
public class JDCrashReportConfig {

    final Context context;
    final String appId;
    final String partner;
    final String versionName;

    JDCrashReportConfig(Builder b) {
        context = b.context;
        appId = b.appId;
        partner = b.partner;
        versionName = b.versionName;
    }

    public static class Builder {
        private Context context;
        private String appId;
        private String partner;
        private String versionName;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPartner(String partner) {
            this.partner = partner;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public JDCrashReportConfig build() {
            return new JDCrashReportConfig(this);
        }
    }
}
