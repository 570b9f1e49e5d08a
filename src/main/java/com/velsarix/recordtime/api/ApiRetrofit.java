/*
 * Builds the app's single networking stack. One OkHttp client gets a 10 MiB disk cache under the
 * app cache directory, a cache-rewriting interceptor, a custom TLS trust check and 20-second
 * connect and read timeouts. It is wrapped in a Retrofit instance that uses RxJava call adapters
 * and produces the ApiService proxy. Callers go through getInstance(), which creates the object
 * once, and then call getApiService(). The trust manager first runs the platform's default checks
 * and then refuses the connection while a Wi-Fi proxy or VPN is detected. The cache interceptor
 * chooses network-first or cache-only behaviour from the connectivity state at each call.
 */
package com.velsarix.recordtime.api;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.velsarix.recordtime.AppContext;
import com.velsarix.recordtime.util.NetWorkUtils;
import com.velsarix.recordtime.util.SharedUtil;
import com.velsarix.recordtime.view.main.activity.WelcomeActivity;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

//Rx+Retrofit
public class ApiRetrofit {
    /**
     * volatile makes the double-checked locking in getInstance() publish a fully constructed
     * instance to other threads.
     */
    private static volatile ApiRetrofit mApiRetrofit;
    private final Retrofit mRetrofit;
    private ApiService mApiService;
    private OkHttpClient mClient;
    private String TAG="ApiRetrofit";

    public ApiRetrofit() {
        try {
            // The same interceptor is added at both levels. As an application interceptor it
            // rewrites the request before any cache lookup. As a network interceptor it rewrites
            // Cache-Control on responses that come from the server. The cache is what they serve
            // while offline.
            mClient = new OkHttpClient.Builder()
                    .cache(new Cache(new File(AppContext.getContext().getCacheDir(), "http"), 10 * 1024 * 1024))
                    .addInterceptor(mCacheInterceptor)
                    .addNetworkInterceptor(mCacheInterceptor)
                    .sslSocketFactory(getSSLSocketFactory(), new MyX509TrustManager())
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS).build();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // The base URL is read from SharedUtil only here, so changing the stored value later does
        // not affect the existing singleton; Retrofit rejects a base URL that is null or does not
        // end in "/". Retrofit asks converter factories in the order they are added, so String
        // results get the raw body from Scalars and every other type falls through to Gson.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(SharedUtil.getString("BASE_SERVER_URL"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(mClient)
                .build();

        // The proxy is created once and shared, so every getApiService() call returns this same
        // object.
        mApiService = mRetrofit.create(ApiService.class);

    }

    //使用单例模式创建ApiRetrofit对象，保证实例唯一
    public static ApiRetrofit getInstance() {
        // The unsynchronized first check skips the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each building a client.
        if (mApiRetrofit == null) {
            synchronized (ApiRetrofit.class) {
                if (mApiRetrofit == null)
                    mApiRetrofit = new ApiRetrofit();
            }
        }
        return mApiRetrofit;
    }

    public ApiService getApiService() {
        return mApiService;
    }

    private class MyX509TrustManager implements javax.net.ssl.X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        }

        // 先交给系统信任管理器校验，开启代理或VPN时拒绝连接
        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            // Passing a null KeyStore selects the platform's default trust store, and each trust
            // manager it yields must accept the chain. A CertificateException from any of them
            // propagates and fails the handshake before the proxy check runs.
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                for (TrustManager trustManager : trustManagers) {
                    ((X509TrustManager) trustManager).checkServerTrusted(certs, authType);
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }

            // certs[0] is the server's own certificate, which comes first in the chain TLS sends;
            // its issuer name feeds the log line below.
            X509Certificate cert = certs[0];
            // 获得公钥
            PublicKey publicKey = cert.getPublicKey();
            // 获得公钥字符串
            BigInteger bigInteger = new BigInteger(1, publicKey.getEncoded());
            // 公钥转化为String 格式

            String publicKeyHex = bigInteger.toString(16);
            // 获得 证书持有者的信息
            String name = cert.getSubjectDN().getName();
            // 证书颁发者信息
            String name1 = cert.getIssuerDN().getName();

            // A chain that passed the default checks is still rejected while isWifiProxy or
            // checkVPN reports true; the empty branch is the accepting case. The thrown
            // CertificateException reaches the Retrofit call as an SSL failure.
            if (!WelcomeActivity.isWifiProxy(AppContext.mContext) && !WelcomeActivity.checkVPN(AppContext.mContext)) {
            } else {
                Log.d("print", getClass().getSimpleName() + ">>>>-------开启代理和vpn------>" + name1);
                throw new CertificateException("开启代理和vpn");
            }

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Null key managers mean no client certificate is offered. The same trust manager type is also
     * passed to the OkHttp builder, which needs it alongside the socket factory.
     */
    private SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, new TrustManager[]{new MyX509TrustManager()}, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    //缓存拦截器
    private Interceptor mCacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // A max-age of 0 combined with a max-stale of 365 days accepts any cached copy up to a
            // year past expiry, and it is attached only when offline. OkHttp's cache stores only
            // GET responses, so this offline fallback reaches just the GET endpoints.
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.maxAge(0, TimeUnit.SECONDS);
            cacheBuilder.maxStale(365, TimeUnit.DAYS);
            CacheControl cacheControl = cacheBuilder.build();

            Request request = chain.request();
            if (!NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            }
            Response response = chain.proceed(request);
            // Connectivity is checked again here rather than reusing the result from before the
            // request.
            if (NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
                int maxAge = 0;
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public ," + "max-age=" + maxAge)
                        .build();
            } else {
                // 60 * 60 * 24 * 28 = 2,419,200 seconds, which is 28 days.
                int maxStale = 60 * 60 * 24 * 28;
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    };
}
