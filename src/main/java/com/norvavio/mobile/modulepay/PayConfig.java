/*
 * Settings that can't change once built: the nested Builder collects five values through chained
 * setters, and build copies them into a new PayConfig, which exposes them only through getters. A
 * setter left uncalled leaves null for the strings and 0 for logLevel, since nothing checks or
 * defaults them.
 */
package com.norvavio.mobile.modulepay;

/**
 * Settings handed to PayModule.init: build mode ("debug" selects the test retry host), log level
 * and tag, and the client id and secret that sign the requests to the pay server.
 */
public class PayConfig {
    private String buildMode;
    private int logLevel;
    private String logTag;
    private String clientId;
    private String appSecret;

    /**
     * Private, so build is the only way to get an instance. The builder's current values are
     * copied, so changing the builder later leaves an already built config as it was.
     */
    private PayConfig(Builder builder) {
        buildMode = builder.buildMode;
        logLevel = builder.logLevel;
        logTag = builder.logTag;
        clientId = builder.clientId;
        appSecret = builder.appSecret;
    }

    public String getBuildMode() {
        return buildMode;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getLogTag() {
        return logTag;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public static class Builder {
        private String buildMode;
        private int logLevel;
        private String logTag;
        private String clientId;
        private String appSecret;

        public Builder setBuildMode(String buildMode) {
            this.buildMode = buildMode;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        /**
         * Each call returns a fresh PayConfig, so one builder can yield several configs that
         * differ only in the setters called between builds.
         */
        public PayConfig build() {
            return new PayConfig(this);
        }
    }
}
