/*
 * An X509TrustManager whose client and server checks return without throwing for any chain and
 * auth type, and which reports an empty, shared array of accepted issuers.
 */
package com.minevex.wellbe.service;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {
    private static final X509Certificate[] ACCEPTED_ISSUERS = new X509Certificate[0];

    @Override
    public void checkClientTrusted(
            X509Certificate[] arg0, String arg1) {
    }

    @Override
    public void checkServerTrusted(
            X509Certificate[] arg0, String arg1) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return ACCEPTED_ISSUERS;
    }
}
