/*
 * Builds a TLS SSLSocketFactory together with the X509TrustManager that its SSLContext was
 * initialised with, and returns both as an SslConfig. createSslConfig loads optional X.509
 * certificate streams into an in-memory key store and an optional BKS client key store, then
 * initialises one context. When certificates load, a ChainTrustManager checks server chains
 * against the platform default trust store first and the bundled certificates second; when none
 * load, the default trust manager is used alone. Loading failures are printed and treated as
 * absent, while algorithm and key-management failures during setup are rethrown as AssertionError.
 */
package com.pelnetro.jihai.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL工具类
 */
public class SslUtils {

    /**
     * Both fields come from the same SSLContext setup and are filled only when createSslConfig
     * returns normally.
     */
    public static class SslConfig {

        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;

    }

    /**
     * 配置SSL
     * 没有可用的证书时，使用系统默认的信任管理器
     *
     * @param certFiles
     *            证书输入流
     * @param bksKeyInputStream
     *            证书库密匙
     * @param password
     *            密匙密码
     */
    public static SslConfig createSslConfig(InputStream[] certFiles, InputStream bksKeyInputStream, String password) {

        SslConfig res = new SslConfig();
        try {
            TrustManager[] trustManagers = loadTrustManagers(certFiles);
            KeyManager[] keyManagers = loadKeyManagers(bksKeyInputStream, password);

            SSLContext sc = SSLContext.getInstance("TLS");
            X509TrustManager trustManager = null;
            // Non-null trust managers mean the certificates loaded, so they become the fallback
            // behind the system trust check; otherwise the platform default trust store is used
            // alone.
            if(trustManagers != null) {
                trustManager = new ChainTrustManager(findX509TrustManager(trustManagers));
            }
            else {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                trustManager = findX509TrustManager(factory.getTrustManagers());
            }
            // Null key managers (no key store or password, or a load failure) leave client key
            // selection to the provider default; a null SecureRandom selects the default source.
            sc.init(keyManagers, new TrustManager[] { trustManager }, null);
            res.socketFactory = sc.getSocketFactory();
            res.trustManager = trustManager;
        }
        catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
        catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
        catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
        return res;

    }

    /**
     * 用证书构建信任管理器
     *
     * @param certFiles
     *            证书输入流
     */
    private static TrustManager[] loadTrustManagers(InputStream... certFiles) {
        TrustManager[] trustManagers = null;
        if(certFiles != null && certFiles.length > 0) {
            try {
                CertificateFactory cafactory = CertificateFactory.getInstance("X.509");// 获取证书工厂实例
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType()); // 创建空的默认类型密钥库
                // Loading with null creates an empty store, which must happen before any
                // certificate entry can be set.
                keyStore.load(null);
                int index = 0;
                for(InputStream c : certFiles) {
                    // Certificates are stored under aliases "0", "1" and so on, in array order,
                    // and each stream is closed once read.
                    keyStore.setCertificateEntry(Integer.toString(index++), cafactory.generateCertificate(c));
                    if(c != null) {
                        try {
                            c.close();
                        }
                        catch (IOException e) {
                        }
                    }
                }

                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()); // 使用密钥库验证服务端证书是否合法
                tmf.init(keyStore);
                trustManagers = tmf.getTrustManagers();
            }
            catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            catch (CertificateException e) {
                e.printStackTrace();
            }
            catch (KeyStoreException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                // Streams are closed again here so that they are released even when parsing fails
                // part way.
                for(InputStream c : certFiles) {
                    if(c != null) {
                        try {
                            c.close();
                        }
                        catch (IOException e) {
                        }
                    }
                }
            }
        }
        return trustManagers;
    }

    private static KeyManager[] loadKeyManagers(InputStream bksKeyStore, String password) {
        KeyManager[] keyManagers = null;
        // A client key store is loaded only when both the stream and the password are given; the
        // same password unlocks the store and its keys.
        if(bksKeyStore != null && password != null) {
            try {
                KeyStore keyManagerStore = KeyStore.getInstance("BKS");// 加载客户端BKS密钥库
                keyManagerStore.load(bksKeyStore, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());// 获取密钥管理器工厂
                keyManagerFactory.init(keyManagerStore, password.toCharArray());// 初始化密钥管理器
                keyManagers = keyManagerFactory.getKeyManagers();
            }
            catch (KeyStoreException e) {
                e.printStackTrace();
            }
            catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            }
            catch (CertificateException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keyManagers;
    }

    /**
     * Returns the first X509TrustManager in array order, or null if there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for(TrustManager trustManager : trustManagers) {
            if(trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * 先用系统信任管理器校验，失败时再用自带证书校验
     */
    private static class ChainTrustManager implements X509TrustManager {

        private X509TrustManager systemTrustManager;
        private X509TrustManager fallbackTrustManager;

        /**
         * The system manager comes from the default factory initialised with a null key store,
         * which selects the platform's installed trust anchors.
         */
        public ChainTrustManager(X509TrustManager fallbackTrustManager) throws NoSuchAlgorithmException, KeyStoreException {

            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);

            this.systemTrustManager = findX509TrustManager(factory.getTrustManagers());
            this.fallbackTrustManager = fallbackTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

            // A chain rejected by the system store is retried against the bundled certificates,
            // and only the second check's exception reaches the caller.
            try {
                this.systemTrustManager.checkServerTrusted(x509Certificates, s);
            }
            catch (CertificateException certificateException) {
                this.fallbackTrustManager.checkServerTrusted(x509Certificates, s);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

    }

}
