/*
 * X509 trust manager that validates server chains with the system's default trust manager. It logs
 * the chain length and the cause before rethrowing any failure. The delegate is resolved once, in
 * the constructor.
 */
package com.quarorex.beststitcher.http;

import base.utils.MyLogUtil;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SafeTrustManager implements X509TrustManager {

    private  X509TrustManager defaultTrustManager;

    /**
     * Passing a null KeyStore to init makes the factory use the system's default trust anchors. If
     * anything here throws, the error is only printed and defaultTrustManager stays null.
     * checkServerTrusted then throws a NullPointerException, which is logged and rethrown.
     */
    public SafeTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            this.defaultTrustManager = chooseTrustManager(factory.getTrustManagers());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    /**
     * Returns the first X509TrustManager in the array, or null when there is none.
     */
    private static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            defaultTrustManager.checkServerTrusted(chain, authType);
        } catch (Exception e) {
            // 记录证书校验失败后继续抛出
            MyLogUtil.e("SSL chain.length: " + chain.length + " --> " + e.toString());
            // Rethrowing keeps the failed check visible to the caller after logging. Only
            // CertificateException or unchecked exceptions can reach here, so the rethrow needs no
            // wider throws clause.
            throw e;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
