/*
 * Hostname verifier that defers every check to the platform's default HTTPS hostname verifier, so
 * results match HttpsURLConnection's default behaviour.
 */
package com.quarorex.beststitcher.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SafeHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
