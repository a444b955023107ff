package com.pelnelix.ventures.inf;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** TLS settings from the base config: when needSSL is on, the shipped keystore is trusted. */
public class SSLHelper {
    public static boolean needSSL = false;
    public static String KEY_STORE_PASSWORD = "";
    /** The PKCS#12 keystore shipped in assets beside the base settings. */
    private static final String KEY_STORE_ASSET = "tm_keystore.p12";

    public static X509TrustManager getTrustManager(Context context) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = context.getAssets().open(KEY_STORE_ASSET)) {
            keyStore.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        return (X509TrustManager) factory.getTrustManagers()[0];
    }

    public static SSLContext getSSLContext(X509TrustManager trustManager) throws Exception {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new X509TrustManager[]{trustManager}, null);
        return sslContext;
    }
}
