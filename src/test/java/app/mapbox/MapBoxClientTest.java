/*
 * Robolectric tests of MapBoxClient against a local MapboxStandInServer built with the token
 * tk.good, while tk.bad is refused. Each test points the client at the server through the
 * mapbox.baseUrl system property and picks its tokens through mapbox.tokens; stop clears both so
 * no test inherits another's setup. The tests cover geocoding results, a query ending in a
 * question mark, null on an error, token rotation in fetchDirectionsWithRetry and the message
 * returned when every token fails.
 */
package app.mapbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.mobile.network.bean.ResponseBean;
import com.mobile.network.bean.mapbox.DirectionsBean;
import com.mobile.network.bean.mapbox.MapBoxAddressBean;
import com.mobile.network.bean.mapbox.Routes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import mapbox.MapboxStandInServer;

@RunWith(RobolectricTestRunner.class)
public class MapBoxClientTest {
    private MapboxStandInServer server;
    private final LatLng paris = new LatLng(48.8566, 2.3522);
    private final LatLng berlin = new LatLng(52.52, 13.405);

    @Before
    public void start() throws Exception {
        server = new MapboxStandInServer("tk.good");
        // Set after the server starts so its real address is known; the tests depend on
        // MapBoxClient reading this property after this point.
        System.setProperty("mapbox.baseUrl", server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("mapbox.baseUrl");
        System.clearProperty("mapbox.tokens");
    }

    @Test
    public void geocodingFindsParis() {
        System.setProperty("mapbox.tokens", "tk.good");
        String url = MapBoxClient.buildGeocodingUrl("paris", EncodedTokenProvider.instance.currentToken());
        MapBoxAddressBean.Feature feature = MapBoxClient.instance.fetchAddress(url).features.get(0);
        assertEquals("Paris, France", feature.placeName);
        // Mapbox returns coordinates as [longitude, latitude], so Paris at 48.8566, 2.3522 comes
        // back as 2.3522, 48.8566.
        assertEquals(List.of(2.3522, 48.8566), feature.center);
    }

    @Test
    public void geocodingKeepsTheTokenPastAQuestionMarkAndAnErrorGivesNull() {
        System.setProperty("mapbox.tokens", "tk.good");
        // The trailing question mark must be encoded into the query; otherwise it would start the
        // query string early and split off the token. An empty feature list means the request was
        // still accepted with its token.
        String url = MapBoxClient.buildGeocodingUrl("paris?", EncodedTokenProvider.instance.currentToken());
        assertTrue(MapBoxClient.instance.fetchAddress(url).features.isEmpty());
        // A refused token makes fetchAddress return null instead of throwing.
        assertNull(MapBoxClient.instance.fetchAddress(MapBoxClient.buildGeocodingUrl("paris", "tk.bad")));
    }

    @Test
    public void directionsRetryWithTheNextTokenAndPassThroughThePoints() {
        System.setProperty("mapbox.tokens", "tk.bad,tk.good");
        // EncodedTokenProvider.instance is shared across tests, so its position is unknown; with
        // two tokens, one nextToken moves it from tk.good to tk.bad, so the first attempt is sure
        // to fail.
        if (!EncodedTokenProvider.instance.currentToken().equals("tk.bad")) EncodedTokenProvider.instance.nextToken();
        LatLng brussels = new LatLng(50.85, 4.35);
        ResponseBean<DirectionsBean> response = MapBoxClient.instance.fetchDirectionsWithRetry(
                paris, berlin, List.of(brussels), MapBoxClient.PROFILE_DRIVING, 2);
        Routes route = response.result.routes.get(0);
        List<List<Double>> line = route.geometry.coordinates;
        assertEquals(List.of(2.3522, 48.8566), line.get(0));
        // The waypoint must pass through to the route: Brussels shows up in the line as [4.35,
        // 50.85].
        assertTrue(line.contains(List.of(4.35, 50.85)));
        assertEquals(List.of(13.405, 52.52), line.get(line.size() - 1));
        // Route distance in meters, accepted within 10 km either side of 912 km.
        assertEquals(912000, route.distance, 10000);
    }

    @Test
    public void directionsErrorBodyGivesItsMessage() {
        // With only tk.bad, every attempt fails, so the result is null and the server's error
        // message is passed on.
        System.setProperty("mapbox.tokens", "tk.bad");
        ResponseBean<DirectionsBean> response = MapBoxClient.instance.fetchDirectionsWithRetry(
                paris, berlin, List.of(), MapBoxClient.PROFILE_WALKING, 2);
        assertNull(response.result);
        assertEquals("Not Authorized - Invalid Token", response.message);
    }
}
