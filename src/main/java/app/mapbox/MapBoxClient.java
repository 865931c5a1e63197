/*
 * Calls the Mapbox geocoding and directions web APIs through a single OkHttp client with 30-second
 * timeouts, and parses the JSON replies with Gson. The static builders create request URLs whose
 * host comes from the system property mapbox.baseUrl, or the public API host when that property is
 * unset. The fetch methods call execute(), which blocks the calling thread until a response
 * arrives or a timeout ends the call. fetchAddress and fetchDirectionsFromUrl return null on
 * failure, while fetchDirections returns a ResponseBean holding either a result or a message.
 * fetchDirectionsWithRetry repeats fetchDirections with tokens from EncodedTokenProvider. The two
 * sample methods parse fixed embedded replies and use no network.
 */
package app.mapbox;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.mobile.network.bean.ResponseBean;
import com.mobile.network.bean.mapbox.DirectionsBean;
import com.mobile.network.bean.mapbox.MapBoxAddressBean;
import com.mobile.network.bean.mapbox.MapBoxErrorBean;
import com.mobile.utils.util.MLog;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MapBoxClient {
    /**
     * These values become the profile path segment in buildDirectionsUrl. For example,
     * PROFILE_DRIVING yields "/directions/v5/mapbox/driving/<coordinates>".
     */
    public static final String PROFILE_DRIVING = "mapbox/driving";
    public static final String PROFILE_CYCLING = "mapbox/cycling";
    public static final String PROFILE_WALKING = "mapbox/walking";

    /**
     * An eager singleton, created when the class loads. The field is public and not final, so it
     * can be reassigned. The constructor is also public, and any extra instance builds its own
     * OkHttpClient.
     */
    public static MapBoxClient instance = new MapBoxClient();
    /**
     * Every fetch method of this instance sends its requests through this one client.
     */
    public OkHttpClient httpClient;

    public static MapBoxClient getInstance() {
        return instance;
    }

    public MapBoxClient() {
        // Each 30-second limit applies separately to connecting, reading and writing, so one call
        // can take longer than 30 seconds in total.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The result has the form base + "/geocoding/v5/mapbox.places/" + encoded query +
     * ".json?access_token=" + token. For example, the query "a b" becomes the segment
     * "a%20b.json". The token is appended exactly as given.
     */
    @SuppressLint("DefaultLocale")
    public static String buildGeocodingUrl(final String query, final String token) {
        // query is encoded as one path segment, so characters such as '/' or '?' in it keep the
        // URL's structure.
        return System.getProperty("mapbox.baseUrl", "https://api.mapbox.com") + "/geocoding/v5/mapbox.places/" + Uri.encode(query) + ".json?" +
                "access_token=" + token;
    }

    /**
     * Coordinates are listed longitude first, each with six decimals, and joined by ';' in this
     * order: source, each waypoint in list order, then destination. With an empty list only the
     * two end points remain. latLngWaypoints must not be null, because isEmpty() is called on it.
     */
    @SuppressLint("DefaultLocale")
    public static String buildDirectionsUrl(LatLng source, LatLng destination, List<LatLng> latLngWaypoints, String profile, String token) {
        StringBuilder coordinates = new StringBuilder();
        // Locale.ENGLISH keeps '.' as the decimal mark. A locale that uses ',' for decimals would
        // otherwise break the "lng,lat" pairs. For example, latitude 1.332334 and longitude
        // 103.820271 become "103.820271,1.332334".
        coordinates.append(String.format(Locale.ENGLISH, "%.6f,%.6f", source.longitude, source.latitude));
        if (!latLngWaypoints.isEmpty()) {
            for (LatLng waypoint : latLngWaypoints) {
                coordinates.append(String.format(Locale.ENGLISH, ";%.6f,%.6f", waypoint.longitude, waypoint.latitude));
            }
        }
        coordinates.append(String.format(Locale.ENGLISH, ";%.6f,%.6f", destination.longitude, destination.latitude));
        // The profile is inserted without encoding. geometries=geojson asks for the route geometry
        // as GeoJSON coordinate arrays, which is the shape sampleDirections parses.
        return System.getProperty("mapbox.baseUrl", "https://api.mapbox.com") + "/directions/v5/" + profile + "/" + coordinates + "?geometries=geojson&access_token=" + token;
    }

    /**
     * Parses a fixed embedded Directions reply with one route and two waypoints into a
     * DirectionsBean without any network call, and logs it. A new Gson is created on each call.
     */
    public static DirectionsBean sampleDirections() {
        String json = "{\"routes\":[{\"weight_name\":\"auto\",\"weight\":551.59,\"duration\":464.961,\"distance\":5396.486,\"legs\":[{\"via_waypoints\":[],\"admins\":[{\"iso_3166_1_alpha3\":\"SGP\",\"iso_3166_1\":\"SG\"}],\"weight\":551.59,\"duration\":464.961,\"steps\":[],\"distance\":5396.486,\"summary\":\"Lornie Highway, Holland Road\"}],\"geometry\":{\"coordinates\":[[103.820271,1.332334],[103.820413,1.333131],[103.819975,1.333982],[103.818961,1.334597],[103.817031,1.333189],[103.814175,1.328551],[103.813001,1.321693],[103.811544,1.320078],[103.809199,1.318778],[103.805441,1.315315],[103.804854,1.314593],[103.804216,1.312896],[103.803868,1.311331],[103.804235,1.310774],[103.808338,1.309358],[103.813058,1.306519],[103.818701,1.306834]],\"type\":\"LineString\"}}],\"waypoints\":[{\"distance\":4.295,\"name\":\"Kheam Hock Road\",\"location\":[103.820271,1.332334]},{\"distance\":5.95,\"name\":\"Holland Road\",\"location\":[103.818701,1.306834]}],\"code\":\"Ok\",\"uuid\":\"F3YnHc9vXsvZ8IqIxJBUIvRxqKzN0JzpkmFTYwJE-iLHxv8MRIyclA==\"}";
        Gson gson = new Gson();
        DirectionsBean directionsBean = gson.fromJson(json, DirectionsBean.class);
        MLog.info("directionsBean=" + directionsBean);
        return directionsBean;
    }

    /**
     * Parses a fixed embedded geocoding FeatureCollection into a MapBoxAddressBean without any
     * network call, and logs it. The log label reads directionsBean.
     */
    public static MapBoxAddressBean sampleAddress() {
        String json = "{\"type\":\"FeatureCollection\",\"query\":[\"深\",\"圳\",\"大\",\"学\"],\"features\":[{\"id\":\"poi.523986094849\",\"type\":\"Feature\",\"place_type\":[\"poi\"],\"relevance\":1,\"properties\":{\"wikidata\":\"Q1945756\",\"address\":\"南山大道2068号\",\"category\":\"college, university\",\"landmark\":true,\"foursquare\":\"4c6134d490b2c9b690833e22\",\"maki\":\"college\"},\"text\":\"深圳大学 Shenzhen University\",\"place_name\":\"深圳大学 Shenzhen University, 南山大道2068号, Shenzhen Shi, Guangdong 518060, China\",\"center\":[113.93273450000001,22.537462],\"geometry\":{\"coordinates\":[113.93273450000001,22.537462],\"type\":\"Point\"},\"context\":[{\"id\":\"postcode.61550129\",\"mapbox_id\":\"dXJuOm1ieHBsYzpBNnN1TVE\",\"text\":\"518060\"},{\"id\":\"locality.12429873\",\"wikidata\":\"Q533836\",\"mapbox_id\":\"dXJuOm1ieHBsYzp2YW94\",\"text\":\"Nanshan Qu\"},{\"id\":\"place.1878065\",\"wikidata\":\"Q15174\",\"mapbox_id\":\"dXJuOm1ieHBsYzpIS2d4\",\"text\":\"Shenzhen Shi\"},{\"id\":\"region.33841\",\"short_code\":\"CN-GD\",\"wikidata\":\"Q15175\",\"mapbox_id\":\"dXJuOm1ieHBsYzpoREU\",\"text\":\"Guangdong\"},{\"id\":\"country.8753\",\"short_code\":\"cn\",\"wikidata\":\"Q148\",\"mapbox_id\":\"dXJuOm1ieHBsYzpJakU\",\"text\":\"China\"}]},{\"id\":\"poi.1219770763882\",\"type\":\"Feature\",\"place_type\":[\"poi\"],\"relevance\":1,\"properties\":{\"foursquare\":\"4de3791e52b1d38d29862d2e\",\"landmark\":true,\"address\":\"Binhai Haibin Motorway Interchange & Houhaibin Rd & Haide 3rd Rd & Binhai Avenue Side Rd\",\"category\":\"college stadium, college, stadium, leisure\"},\"text\":\"深圳大学休育馆 Shenzhen University Stadium\",\"place_name\":\"深圳大学休育馆 Shenzhen University Stadium, Binhai Haibin Motorway Interchange & Houhaibin Rd & Haide 3rd Rd & Binhai Avenue Side Rd, Shenzhen Shi, Guangdong 518054, China\",\"center\":[113.944705,22.521698],\"geometry\":{\"coordinates\":[113.944705,22.521698],\"type\":\"Point\"},\"context\":[{\"id\":\"postcode.61509169\",\"mapbox_id\":\"dXJuOm1ieHBsYzpBNnFPTVE\",\"text\":\"518054\"},{\"id\":\"locality.12429873\",\"wikidata\":\"Q533836\",\"mapbox_id\":\"dXJuOm1ieHBsYzp2YW94\",\"text\":\"Nanshan Qu\"},{\"id\":\"place.1878065\",\"wikidata\":\"Q15174\",\"mapbox_id\":\"dXJuOm1ieHBsYzpIS2d4\",\"text\":\"Shenzhen Shi\"},{\"id\":\"region.33841\",\"short_code\":\"CN-GD\",\"wikidata\":\"Q15175\",\"mapbox_id\":\"dXJuOm1ieHBsYzpoREU\",\"text\":\"Guangdong\"},{\"id\":\"country.8753\",\"short_code\":\"cn\",\"wikidata\":\"Q148\",\"mapbox_id\":\"dXJuOm1ieHBsYzpJakU\",\"text\":\"China\"}]},{\"id\":\"poi.592705562546\",\"type\":\"Feature\",\"place_type\":[\"poi\"],\"relevance\":1,\"properties\":{\"foursquare\":\"517a6cea498ea1b6fcc8bdca\",\"landmark\":true,\"address\":\"南山区深圳大学深大东路\",\"category\":\"college soccer fields, soccer fields, soccer, college, leisure\"},\"text\":\"深圳大学海边足球场 Shenzhen University Soccer Field\",\"place_name\":\"深圳大学海边足球场 Shenzhen University Soccer Field, 南山区深圳大学深大东路, Shenzhen Shi, Guangdong 518063, China\",\"center\":[113.934203,22.534401],\"geometry\":{\"coordinates\":[113.934203,22.534401],\"type\":\"Point\"},\"context\":[{\"id\":\"postcode.61558321\",\"mapbox_id\":\"dXJuOm1ieHBsYzpBNnRPTVE\",\"text\":\"518063\"},{\"id\":\"locality.12429873\",\"wikidata\":\"Q533836\",\"mapbox_id\":\"dXJuOm1ieHBsYzp2YW94\",\"text\":\"Nanshan Qu\"},{\"id\":\"place.1878065\",\"wikidata\":\"Q15174\",\"mapbox_id\":\"dXJuOm1ieHBsYzpIS2d4\",\"text\":\"Shenzhen Shi\"},{\"id\":\"region.33841\",\"short_code\":\"CN-GD\",\"wikidata\":\"Q15175\",\"mapbox_id\":\"dXJuOm1ieHBsYzpoREU\",\"text\":\"Guangdong\"},{\"id\":\"country.8753\",\"short_code\":\"cn\",\"wikidata\":\"Q148\",\"mapbox_id\":\"dXJuOm1ieHBsYzpJakU\",\"text\":\"China\"}]},{\"id\":\"poi.515396104670\",\"type\":\"Feature\",\"place_type\":[\"poi\"],\"relevance\":1,\"properties\":{\"foursquare\":\"4bc5ec7db387d13ae2f3c0e8\",\"landmark\":true,\"address\":\"南山区南海大道3688号\",\"category\":\"college, university, building\"},\"text\":\"深圳大学图书馆北馆 Shenzhen University Library North\",\"place_name\":\"深圳大学图书馆北馆 Shenzhen University Library North, 南山区南海大道3688号, Shenzhen Shi, Guangdong 518060, China\",\"center\":[113.930647,22.536124],\"geometry\":{\"coordinates\":[113.930647,22.536124],\"type\":\"Point\"},\"context\":[{\"id\":\"postcode.61550129\",\"mapbox_id\":\"dXJuOm1ieHBsYzpBNnN1TVE\",\"text\":\"518060\"},{\"id\":\"locality.12429873\",\"wikidata\":\"Q533836\",\"mapbox_id\":\"dXJuOm1ieHBsYzp2YW94\",\"text\":\"Nanshan Qu\"},{\"id\":\"place.1878065\",\"wikidata\":\"Q15174\",\"mapbox_id\":\"dXJuOm1ieHBsYzpIS2d4\",\"text\":\"Shenzhen Shi\"},{\"id\":\"region.33841\",\"short_code\":\"CN-GD\",\"wikidata\":\"Q15175\",\"mapbox_id\":\"dXJuOm1ieHBsYzpoREU\",\"text\":\"Guangdong\"},{\"id\":\"country.8753\",\"short_code\":\"cn\",\"wikidata\":\"Q148\",\"mapbox_id\":\"dXJuOm1ieHBsYzpJakU\",\"text\":\"China\"}]},{\"id\":\"poi.455266536154\",\"type\":\"Feature\",\"place_type\":[\"poi\"],\"relevance\":1,\"properties\":{\"foursquare\":\"586f4dd704f4d776d9fd3200\",\"landmark\":true,\"wikidata\":\"Q11559868\",\"category\":\"badminton courts, badminton, sports centre, leisure\"},\"text\":\"深圳大学城体育中心\",\"place_name\":\"深圳大学城体育中心, Shenzhen Shi, Guangdong 518071, China\",\"center\":[113.9746515,22.5911775],\"geometry\":{\"coordinates\":[113.9746515,22.5911775],\"type\":\"Point\"},\"context\":[{\"id\":\"postcode.61607473\",\"mapbox_id\":\"dXJuOm1ieHBsYzpBNndPTVE\",\"text\":\"518071\"},{\"id\":\"locality.12429873\",\"wikidata\":\"Q533836\",\"mapbox_id\":\"dXJuOm1ieHBsYzp2YW94\",\"text\":\"Nanshan Qu\"},{\"id\":\"place.1878065\",\"wikidata\":\"Q15174\",\"mapbox_id\":\"dXJuOm1ieHBsYzpIS2d4\",\"text\":\"Shenzhen Shi\"},{\"id\":\"region.33841\",\"short_code\":\"CN-GD\",\"wikidata\":\"Q15175\",\"mapbox_id\":\"dXJuOm1ieHBsYzpoREU\",\"text\":\"Guangdong\"},{\"id\":\"country.8753\",\"short_code\":\"cn\",\"wikidata\":\"Q148\",\"mapbox_id\":\"dXJuOm1ieHBsYzpJakU\",\"text\":\"China\"}]}],\"attribution\":\"NOTICE: © 2023 Mapbox and its suppliers. All rights reserved. Use of this data is subject to the Mapbox Terms of Service (https://www.mapbox.com/about/maps/). This response and the information it contains may not be retained. POI(s) provided by Foursquare.\"}";
        Gson gson = new Gson();
        MapBoxAddressBean addressBean = gson.fromJson(json, MapBoxAddressBean.class);
        MLog.info("directionsBean=" + addressBean);
        return addressBean;
    }

    /**
     * 请求地理编码接口，返回解析后的地址信息
     *
     * @param url：完整的请求地址
     * @return {@link MapBoxAddressBean}，失败时返回 null
     */
    public MapBoxAddressBean fetchAddress(final String url) {
        try {
            // A malformed URL makes the builder throw IllegalArgumentException, and the catch
            // below turns that into null.
            Request request = new Request.Builder().url(url).build();
            // An HTTP error status returns null; only a successful body is handed to Gson.
            Response response = httpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            // string() reads the whole body into memory and closes the response.
            String json = response.body().string();
            MLog.info("json=" + json);
            Gson gson = new Gson();
            return gson.fromJson(json, MapBoxAddressBean.class);
        } catch (Exception e) {
            // Any failure reaches this point: network errors, timeouts and JSON that does not
            // match the bean. All of them end in the null return below.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求路线规划；失败时错误信息写入 message
     */
    public final ResponseBean<DirectionsBean> fetchDirections(final LatLng origin,
                                                              final LatLng destination,
                                                              final List<LatLng> latLngWaypoints,
                                                              final String profile,
                                                              final String token) {
        ResponseBean<DirectionsBean> responseBean = new ResponseBean<>();
        try {
            // The token ends up in this URL, so the log line below prints only the part before
            // "access_token=".
            final String url = buildDirectionsUrl(origin, destination, latLngWaypoints, profile, token);
            // 日志中不输出 access_token
            MLog.info("url=" + url.substring(0, url.indexOf("access_token=")));
            Request request = new Request.Builder().url(url).build();
            // This method does not check the HTTP status, unlike fetchAddress. An error-status
            // body still goes through the parsing below.
            String json = httpClient.newCall(request).execute().body().string();
            MLog.info("json=" + json);
            Gson gson = new Gson();
            // A quick substring test picks out error replies. If the reply parses as
            // MapBoxErrorBean with a non-empty message, that message is returned and result stays
            // unset. Otherwise, or if that parse throws, the code falls through and parses the
            // same JSON as DirectionsBean.
            if (json.contains("error_detail")) {
                MapBoxErrorBean errorBean;
                try {
                    errorBean = gson.fromJson(json, MapBoxErrorBean.class);
                    if (errorBean != null && !TextUtils.isEmpty(errorBean.message)) {
                        responseBean.message = errorBean.message;
                        return responseBean;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MLog.error(e.getMessage());
                }
            }
            responseBean.result = gson.fromJson(json, DirectionsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            responseBean.message = e.getMessage();
            // The "" prefix makes a null message log as the text "null".
            MLog.error("" + e.getMessage());
        }
        return responseBean;
    }

    /**
     * Works like fetchAddress, but parses a DirectionsBean from a URL the caller has built. It
     * returns null on an error status or on any exception.
     */
    public final DirectionsBean fetchDirectionsFromUrl(final String url) {
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = httpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            String json = response.body().string();
            MLog.info("json=" + json);
            Gson gson = new Gson();
            return gson.fromJson(json, DirectionsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    // 首次使用当前 token，之后每次重试换用下一个 token
    public ResponseBean<DirectionsBean> fetchDirectionsWithRetry(LatLng source, LatLng destination, List<LatLng> latLngWaypoints, String profile, int maxAttempts) {
        // If maxAttempts is zero or negative, this initial bean is replaced by the result of the
        // single forced attempt.
        ResponseBean<DirectionsBean> responseBean = new ResponseBean<>();
        // maxAttempts counts total attempts, and at least one is always made. For example, 3 means
        // one attempt with the current token and up to two more, each with the next token.
        maxAttempts = Math.max(maxAttempts, 1);
        // The loop stops at the first reply whose result is non-null. If every attempt fails, the
        // caller gets the last attempt's ResponseBean, whose message explains that last failure.
        for (int i = 0; i < maxAttempts; i++) {
            if (i == 0) {
                String token = EncodedTokenProvider.instance.currentToken();
                responseBean = fetchDirections(source, destination, latLngWaypoints, profile, token);
                if (responseBean.result != null) {
                    break;
                }
            } else {
                // nextToken() is called before each retry request. With maxAttempts 3 and every
                // attempt failing, it is called twice.
                responseBean = fetchDirections(source, destination, latLngWaypoints, profile, EncodedTokenProvider.instance.nextToken());
                if (responseBean.result != null) {
                    break;
                }
            }
        }
        return responseBean;
    }
}
