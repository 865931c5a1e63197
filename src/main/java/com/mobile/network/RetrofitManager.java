/*
 * Supplies the parts of an OkHttp setup: a DNS resolver, a header interceptor that stamps every
 * request with device and client data and a fresh t timestamp, and a logging interceptor that logs
 * traffic and turns JSON replies without a success code into HTTP 400. SingletonHolder provides
 * one shared RetrofitManager. HeaderInterceptor is an inner class so that it can read and fill
 * that instance's deviceId. The device id is resolved on the first request and then reused from
 * the field.
 */
package com.mobile.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import app.runtime.AppRuntime;

import com.mobile.utils.util.MLog;

public final class RetrofitManager {
    public static OkHttpClient client;
    /**
     * Built when the instance is constructed, from the platform's default TrustManagerFactory.
     */
    public final TrustManager[] trustManagers = defaultTrustManagers();
    /**
     * Stays empty until HeaderInterceptor fills it on the first intercepted request.
     */
    public String deviceId = "";

    /**
     * Passing a null KeyStore to init makes the factory use the system's default trusted
     * certificates. A GeneralSecurityException is rethrown unchecked, so constructing
     * RetrofitManager fails instead of producing no managers.
     */
    private static TrustManager[] defaultTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns extra headers for a given request.
     */
    public interface HeaderProvider {
        HashMap<String, String> getHeaderMap(Request request);
    }

    /**
     * INSTANCE is created the first time this holder class is used. JVM class initialisation
     * guarantees this happens once, even with several threads.
     */
    public static final class SingletonHolder {
        public static final RetrofitManager INSTANCE = new RetrofitManager();
    }

    /**
     * Maps any host name ending in abc to one fixed IPv4 address and sends every other name to the
     * system resolver.
     */
    public static final class CustomDns implements Dns {

        @Override
        public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
            List<InetAddress> result = null;
            // 以abc结尾的主机名解析到固定地址
            if (hostname.endsWith("abc")) {
                // The dotted string is split into four parts, and each part is parsed to an int
                // and narrowed to a byte. Values above 127 wrap to negative bytes, for example 192
                // becomes -64, and InetAddress reads them back as the same octet.
                String IPv4 = "192.168.1.1";
                String[] split = IPv4.split("\\.");

                //1.新建一个byte数组用来存放这个IPV4的地址
                byte[] addressBytes = new byte[4];

                //2.将分开的IPV4地址填进这个byte数组里面
                for (int j = 0; j < 4; j++) {
                    addressBytes[j]  = Integer.valueOf(split[j]).byteValue();

                    addressBytes[j] &= 0xff;
                }

                //3.用主机名和byte数组中的地址创建InetAddress
               final InetAddress address = InetAddress.getByAddress(hostname, addressBytes);
               result = new LinkedList<InetAddress>();
               result.add(address);
                return result;

            }
            // Names that only contain abc elsewhere, such as abc.example.com, still go to the
            // normal system lookup.
            return Dns.SYSTEM.lookup(hostname);
        }
    }

    /**
     * Rebuilds each request with identification headers and a t query parameter before passing it
     * down the chain.
     */
    public final class HeaderInterceptor implements Interceptor {

        @Override
        public final Response intercept(Chain chain) throws IOException {
            Request originRequest = chain.request();
            Request.Builder requestBuilder = originRequest.newBuilder();

            String bodyStr = "";

            // The id is looked up in this order: the field, then the DEVICE_ID preference, then a
            // UUID derived from ANDROID_ID, and a random UUID only if ANDROID_ID is empty. A newly
            // made value is saved, so later launches read it back from preferences.
            if (TextUtils.isEmpty(deviceId)) {
                Context context = AppRuntime.getAppContext();
                SharedPreferences preferences = context.getSharedPreferences("DEVICE_ID", Context.MODE_PRIVATE);
                String uid = preferences.getString("DEVICE_ID", "");
                if (TextUtils.isEmpty(uid)) {
                    String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    if (TextUtils.isEmpty(androidId)) {
                        uid = UUID.randomUUID().toString();
                    } else {
                        // The two 32-bit hash codes are sign-extended into the UUID's high and low
                        // 64-bit halves; for example, a hash of -1 fills a half with all ones. The
                        // same ANDROID_ID and package name therefore always give the same string.
                        uid = new UUID(androidId.hashCode(), context.getPackageName().hashCode()).toString();
                    }
                    MLog.debug("androidId=" + androidId + " uid=" + uid);
                    // apply() writes asynchronously, which is fine here because the next line
                    // already puts the value in the field for this and later requests.
                    preferences.edit().putString("DEVICE_ID", uid).apply();
                }
                deviceId = uid;
            }

            // The language header carries only the language code from the default locale, for
            // example en, not a full tag.
            requestBuilder.addHeader("Accept-Language", Locale.getDefault().getLanguage());

            requestBuilder
                    .addHeader("X-UUID", deviceId) // 客户端标识
                    .addHeader("X-Timezone", TimeZone.getDefault().getID()) // 客户端时区
                    .addHeader("X-Platform", "1");


            String versionName = "";
            try {
                // If the package lookup fails, the version header is still added, with an empty
                // value.
                versionName = AppRuntime.getAppContext().getPackageManager().getPackageInfo(AppRuntime.getAppContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                MLog.error("exception:" + e.toString());
            }
            requestBuilder.addHeader("X-ClientVer", versionName); // 客户端版本
            requestBuilder.addHeader("X-API-Key", "YOUR_API_KEY"); // API-KEY
            // The country code comes from the default locale and can be empty.
            requestBuilder.addHeader("X-Country", Locale.getDefault().getCountry()); // 国家

            // The network label is none when the service or a usable active network is missing. It
            // is wifi when Wi-Fi is connected or connecting, which is checked before mobile.
            // Otherwise it is a mobile generation, as long as the mobile network is connected or
            // connecting.
            ConnectivityManager connectivityManager = (ConnectivityManager) AppRuntime.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            String str_network = "";
            if (connectivityManager == null) {
                str_network = "network_none";
            } else {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                    str_network = "network_none";
                } else {
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    boolean wifiConnected = true;
                    if (wifiInfo == null || wifiInfo.getState() == null || (wifiInfo.getState() != NetworkInfo.State.CONNECTED && wifiInfo.getState() != NetworkInfo.State.CONNECTING)) {
                        wifiConnected = false;
                    }
                    if (wifiConnected) {
                        str_network = "network_wifi";
                    } else {
                        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (mobileInfo == null) {
                            str_network = "network_none";
                        } else {
                            NetworkInfo.State state = mobileInfo.getState();
                            String subtypeName = mobileInfo.getSubtypeName();
                            if (state == null || (state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING)) {
                                str_network = "network_none";
                            } else {
                                // The subtype is read from the active network, not from
                                // mobileInfo. For example, LTE gives network_4G and HSPA gives
                                // network_3G.
                                int networkType = activeNetworkInfo.getSubtype();
                                switch (networkType) {
                                    case TelephonyManager.NETWORK_TYPE_GPRS:
                                    case TelephonyManager.NETWORK_TYPE_EDGE:
                                    case TelephonyManager.NETWORK_TYPE_CDMA:
                                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                                    case TelephonyManager.NETWORK_TYPE_IDEN:
                                        str_network = "network_2G";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_UMTS:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                                    case TelephonyManager.NETWORK_TYPE_HSPA:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                                        str_network = "network_3G";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_LTE:
                                        str_network = "network_4G";
                                        break;
                                    // For any subtype not listed, the subtype name decides:
                                    // TD-SCDMA, WCDMA or CDMA2000 in any letter case give
                                    // network_3G, and anything else gives network_mobile.
                                    default:
                                        if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) {
                                            str_network = "network_3G";
                                            break;
                                        } else {
                                            str_network = "network_mobile";
                                            break;
                                        }
                                }
                            }
                        }
                    }
                }
            }


            requestBuilder.addHeader("X-NetWork", str_network); //当前网络

            // 收集查询参数、时间戳和请求体
            HashMap<String, String> params = new HashMap<>(10);
            // When a query name repeats, queryParameter returns its first value, so params keeps
            // one entry per name.
            for (String name : originRequest.url().queryParameterNames()) {
                params.put(name, originRequest.url().queryParameter(name));
            }
            // The timestamp is read once, so params and the rewritten URL carry the same value.
            long currentTimeMillis = System.currentTimeMillis();
            params.put("t", String.valueOf(currentTimeMillis));
            // The body is copied into a Buffer and read as UTF-8 text. If reading fails, the
            // exception message is stored instead. A missing or empty body adds no body entry.
            RequestBody body = originRequest.body();
            try {
                Buffer buffer = new Buffer();
                if (body != null) {
                    body.writeTo(buffer);
                    bodyStr = buffer.readUtf8();
                }
            } catch (IOException e) {
                bodyStr = e.getMessage();
            }
            if (!TextUtils.isEmpty(bodyStr)) {
                params.put("body", bodyStr);
            }

            // setEncodedQueryParameter replaces any existing t, so a URL ending in ?t=5 leaves
            // with only the current millis as its t.
            requestBuilder.url(originRequest.url().newBuilder()
                    .setEncodedQueryParameter("t", String.valueOf(currentTimeMillis)).build());
            return chain.proceed(requestBuilder.build());
        }
    }

    /**
     * Logs each request and response, and marks any JSON reply that lacks the success code as HTTP
     * 400.
     */
    public final class LoggingInterceptor implements Interceptor {

        @Override
        public final Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // The logged headers come from a copy with X-API-Key removed, while the request sent
            // on keeps it. The start time is taken before the rest of the chain runs.
            long startMillis = System.currentTimeMillis();
            // 日志中不输出API-KEY
            MLog.info(String.format("Sending request %s %s %n%s",
                    request.method(), request.url(), request.headers().newBuilder().removeAll("X-API-Key").build()));

            Request.Builder builder = request.newBuilder();

            try {
                Response response = chain.proceed(builder.build());
                // The end time is taken as soon as proceed returns, so the logged duration does
                // not include the body read below.
                long endMillis = System.currentTimeMillis();

                ResponseBody responseBody = response.body();

                String jsonStr = "";
                if (responseBody != null) {
                    BufferedSource source = responseBody.source();
                    try {
                        // Requesting Long.MAX_VALUE bytes loads the whole body into the source's
                        // buffer. Reading from a clone of that buffer leaves the bytes in place
                        // for whoever consumes the response later.
                        source.request(Long.MAX_VALUE); // Buffer the entire body.
                        Buffer buffer = source.getBuffer();

                        Charset charset = StandardCharsets.UTF_8;

                        // The charset comes from the Content-Type. It falls back to UTF-8 when no
                        // charset is declared or the named one is unsupported.
                        MediaType contentType = responseBody.contentType();
                        if (contentType != null) {
                            try {
                                charset = contentType.charset(StandardCharsets.UTF_8);
                            } catch (UnsupportedCharsetException e) {
                                MLog.error("exception:" + e.toString());

                                charset = StandardCharsets.UTF_8;
                            }
                        }
                        if (charset != null) {
                            jsonStr = buffer.clone().readString(charset);
                        }
                    } catch (Exception e) {
                        // A failure while buffering is logged here, rethrown, and logged again by
                        // the outer catch.
                        MLog.error(e.getClass().getName() + " " + e.getLocalizedMessage());
                        throw e;
                    }
                }

                MLog.info(String
                        .format(Locale.getDefault(), "Received response for %s in %dms %d %n %s", response.request().url(), (endMillis - startMillis), response.code(), jsonStr));

                // Responses with no body, or whose text is empty, are returned unchanged.
                if (responseBody == null || TextUtils.isEmpty(jsonStr)) {
                    return response;
                }

                // The check is a plain substring match. {"code":0,...} keeps its status, while
                // {"code":1001} or {"code": 0} with a space becomes 400, with the body and headers
                // left as they were.
                if (!jsonStr.contains("\"code\":" + ErrorHandler.SUCCESS_CODE)) {
                    response = response.newBuilder().code(400).build();
                }

                return response;
            } catch (Exception e) {
                // Exceptions from the chain or from reading the body are logged and passed on to
                // the caller unchanged.
                MLog.error(e.getClass().getName() + " " + e.getLocalizedMessage());
                throw e;
            }
        }
    }
}
