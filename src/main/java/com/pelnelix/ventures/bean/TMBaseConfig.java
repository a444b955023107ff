/*
 * Filled by Gson from the asset's JSON, so the field names must match its keys; only getters are
 * given.
 */
package com.pelnelix.ventures.bean;

/** The app's base settings, read from assets/tm_base_config.json. */
public class TMBaseConfig {
    private String domain;
    private boolean needSSL;
    private String sslPassword;
    private String configFile;

    public String getDomain() {
        return domain;
    }

    public boolean isNeedSSL() {
        return needSSL;
    }

    public String getSslPassword() {
        return sslPassword;
    }

    public String getConfigFile() {
        return configFile;
    }
}
