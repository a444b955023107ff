/*
 * Builds a new OkHttp client on each call with 15-second connect and read timeouts. When
 * SSLHelper.needSSL is set, TLS trusts only the certificates in the shipped keystore.
 */
package com.pelnelix.ventures.qrmkafnvb.server;

import android.content.Context;

import com.pelnelix.ventures.inf.SSLHelper;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/** The app's OkHttp client; with SSLHelper.needSSL it trusts the shipped keystore. */
public class OkHttpTest {

    public static OkHttpClient getOkHttpClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS);
        if (SSLHelper.needSSL) {
            try {
                X509TrustManager trustManager = SSLHelper.getTrustManager(context);
                builder.sslSocketFactory(SSLHelper.getSSLContext(trustManager).getSocketFactory(), trustManager);
            } catch (Exception e) {
                throw new IllegalStateException("the keystore can't be opened", e);
            }
        }
        return builder.build();
    }
}
