/*
 * An immutable settings object that can only be built through TrackBaseDataBuilder.
 */
package com.jd.stat.security;

/**
 * Settings of the security tracking: whether the remote configuration is used.
 */
public class TrackBaseData {

    public final boolean useRemoteConfig;

    /**
     * The constructor is private, so the builder is the only way to create an instance.
     */
    private TrackBaseData(boolean useRemoteConfig) {
        this.useRemoteConfig = useRemoteConfig;
    }

    public static class TrackBaseDataBuilder {
        /**
         * Stays false unless useRemoteConfig(true) is called before build().
         */
        private boolean useRemoteConfig;

        public TrackBaseDataBuilder useRemoteConfig(boolean use) {
            useRemoteConfig = use;
            return this;
        }

        public TrackBaseData build() {
            return new TrackBaseData(useRemoteConfig);
        }
    }
}
