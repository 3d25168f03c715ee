/*
 * Holds the base url, timeout, interceptor and TLS objects that the getters expose. Values are
 * written only through Builder, which fills one config and returns that same object from build.
 * The shown Builder sets only baseUrl, so timeout stays 0 and interceptor stays null. build fills
 * in the platform's default trust manager, a TLS socket factory over it and the default hostname
 * verifier.
 */
package com.dalletia.operating.http;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;

/**
 * Settings for HttpManager. Without an explicit SSL setup the system's trust store and hostname
 * check apply; a timeout of 0 leaves HttpManager's default.
 */
public class HttpConfig {
    private String baseUrl;
    private long timeout;
    private Interceptor interceptor;
    private SSLSocketFactory sslSocketFactory;
    private X509TrustManager x509TrustManager;
    private HostnameVerifier hostnameVerifier;

    protected HttpConfig() {
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public long getTimeout() {
        return timeout;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getX509TrustManager() {
        return x509TrustManager;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public static class Builder {
        private final HttpConfig config;

        public Builder() {
            this(new HttpConfig());
        }

        /**
         * The protected constructor lets a subclass builder fill an HttpConfig subclass. build
         * returns that object, and calling build again sets up its TLS fields anew.
         */
        protected Builder(HttpConfig config) {
            this.config = config;
        }

        public Builder baseUrl(String baseUrl) {
            config.baseUrl = baseUrl;
            return this;
        }

        public HttpConfig build() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's trusted certificates, and the
                // first manager it returns is taken as the X509 one. Any failure is rethrown
                // unchecked, so build does not return a config whose TLS setup failed.
                factory.init((KeyStore) null);
                config.x509TrustManager = (X509TrustManager) factory.getTrustManagers()[0];
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{config.x509TrustManager}, null);
                config.sslSocketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            config.hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            return config;
        }
    }
}
