/*
 * Tests the address search screen and the lists that hand a choice back to their caller. Typed
 * names go to the platform geocoder, shadowed by FedGeocoder, and a latitude,longitude pair is
 * reverse geocoded; when the geocoder throws, Enter queries Mapbox at a local server named through
 * system properties. Other tests cover the search history, the sorted favourites in
 * LocationStarActivity, and the route, multi-route and jump history tabs reached from the more
 * popup. Shared helpers lay lists out at 480 by 1600 so rows get view holders, pick popup rows,
 * swipe through ItemTouchHelper's callback, and tapRow polls until the rows arrive, taps one and
 * returns the KEY_ADDRESS result.
 */
package com.mobile.fakelocation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mobile.fakelocation.AddressHistoryCache;
import com.mobile.fakelocation.R;
import com.mobile.fakelocation.history.RouteHistoryBean;
import com.mobile.fakelocation.jump.history.JumpHistoryBean;
import com.mobile.fakelocation.multiple.history.MulHistoryBean;
import com.mobile.fakelocation.search.bean.AddressBean;
import com.mobile.fakelocation.star.LocationStarActivity;
import com.mobile.network.bean.mapbox.DirectionsBean;
import com.mobile.network.bean.mapbox.Routes;
import com.mobile.utils.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.history.HistoryCache;
import app.history2.JumpHistoryCache;
import app.location.AddressCache;
import mapbox.MapboxStandInServer;
import routehistory.RouteHistoryHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressSearchActivityTest.FedGeocoder.class)
public class AddressSearchActivityTest {

    /** The platform geocoder, fed by the test: names give byName (null: no service), a point gives an address there. */
    @Implements(Geocoder.class)
    public static class FedGeocoder {
        /**
         * Static and shared by every test; a test that searches by name sets it before searching.
         */
        static List<Address> byName = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) throws IOException {
            // A null list stands for no service: the lookup throws IOException, the failure that
            // sends Enter on to Mapbox.
            if (byName == null) throw new IOException("Service not Available");
            return byName;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Any point resolves to one address named "Here" at exactly the coordinates asked.
            return List.of(address("Here", lat, lng));
        }
    }

    private static Address address(String name, double lat, double lng) {
        Address a = new Address(Locale.US);
        a.setFeatureName(name);
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void typedTextListsGeocoderPlacesAndATapReturnsOne() {
        // Two places, the second with no feature name; both still appear, hence a count of 2.
        FedGeocoder.byName = new ArrayList<>(List.of(address("Lyon", 45.76, 4.83), address(null, 1, 2)));
        AddressBean bean = (AddressBean) tapRow(search("Lyon", false), 2, 0);
        assertEquals("Lyon", bean.getTitle());
        assertEquals(45.76, bean.getLatitude(), 1e-9);
    }

    @Test
    public void enterAsksMapboxWhenTheGeocoderFailsAndATapReturnsThePlace() throws Exception {
        // With byName null the geocoder throws, so only the Mapbox path can give a row.
        FedGeocoder.byName = null;
        MapboxStandInServer server = new MapboxStandInServer("tk");
        // The properties point the Mapbox client at the local server and give it the token list
        // the server was built with.
        System.setProperty("mapbox.baseUrl", server.baseUrl());
        System.setProperty("mapbox.tokens", "tk");
        try {
            AddressBean bean = (AddressBean) tapRow(search("Paris", true), 1, 0);
            assertEquals("Paris, France", bean.getContent());
            assertEquals(2.3522, bean.getLongitude(), 1e-9);
        } finally {
            // Stopped and cleared in finally, so a failed assertion leaves no server running and
            // no Mapbox settings behind for later tests.
            server.stop();
            System.clearProperty("mapbox.baseUrl");
            System.clearProperty("mapbox.tokens");
        }
    }

    @Test
    public void latLngTextIsReverseGeocoded() {
        // The text reads as latitude 48.85, longitude 2.35, and the single row comes from
        // FedGeocoder.getFromLocation.
        AddressBean bean = (AddressBean) tapRow(search("48.85,2.35", false), 1, 0);
        assertEquals("Here", bean.getTitle());
        assertEquals(2.35, bean.getLongitude(), 1e-9);
    }

    @Test
    public void emptyQueryShowsTheSearchHistory() {
        // Stored before the screen opens, so the empty query lists this one entry.
        AddressHistoryCache.INSTANCE.addHistory(context, new AddressBean("Home", "1 Main St", 1.0, 2.0, "", 0L));
        Activity activity = Robolectric.buildActivity(AddressSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_search)).setText("");
        RecyclerView list = layout(activity.findViewById(R.id.recycle_view));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Home", text(list, 0, R.id.text_title));
    }

    @Test
    public void favouritesSortDeleteTheSwipedEntryAndReturnTheTappedOne() throws Exception {
        // Added as a, c, b, so sorting has an order to change.
        for (String name : new String[]{"a", "c", "b"}) {
            AddressCache.INSTANCE.add(context, new AddressBean(name, name, 1.0, 2.0, "", 0L));
        }
        Activity activity = Robolectric.buildActivity(LocationStarActivity.class).setup().get();
        activity.findViewById(R.id.text_sort).performClick();
        // Row 0 of the sort popup stores SORT_INDEX 0, where the read's default of 2 would mean no
        // choice was stored, and orders the list a, b, c.
        pickFromPopup(0);
        assertEquals(0, PreferenceHelper.Companion.getInstance(context).getInt("SORT_INDEX", 2));
        RecyclerView list = layout(activity.findViewById(R.id.recycle_view));
        assertEquals("a", text(list, 0, R.id.text_name));
        assertEquals("b", text(list, 1, R.id.text_name));
        // Swiping row 0 removes "a" from the cache itself, leaving b then c.
        swipe(list, 0);
        assertEquals("[b, c]", contents(AddressCache.INSTANCE.getAddresses()));
        // After the swipe the list holds two rows, and row 0 gives back "b".
        assertEquals("b", ((AddressBean) tapRow(activity, 2, 0)).getContent());
    }

    @Test
    public void historyTabsListStarredFirstDeleteTheSwipedEntryAndReturnTheirKey() throws Exception {
        RouteHistoryBean route = new RouteHistoryBean();
        route.directionsBean = new DirectionsBean();
        route.directionsBean.routes = List.of(new Routes());
        // The copy is made through Gson before the name and star are set, so the two routes differ
        // only in those fields.
        RouteHistoryBean route2 = new Gson().fromJson(new Gson().toJson(route), RouteHistoryBean.class);
        route.name = "starred";
        route.star = true;
        route2.name = "plain";
        RouteHistoryHelper.INSTANCE.addRoute(context, route);
        RouteHistoryHelper.INSTANCE.addRoute(context, route2);
        MulHistoryBean mul = new MulHistoryBean(), mul2 = new MulHistoryBean();
        mul.setName("starred");
        mul.setStar(true);
        mul2.setName("plain");
        HistoryCache.INSTANCE.add(context, mul);
        HistoryCache.INSTANCE.add(context, mul2);
        JumpHistoryBean jump = new JumpHistoryBean(), jump2 = new JumpHistoryBean();
        jump.setName("starred");
        jump.setStar(true);
        jump2.setName("plain");
        JumpHistoryCache.INSTANCE.addRecord(context, jump);
        JumpHistoryCache.INSTANCE.addRecord(context, jump2);
        // Each row holds the popup position that opens the tab, the extra key its result uses, and
        // the store's live list, read again after the swipe.
        Object[][] tabs = {{2, "KEY_ROUTE", RouteHistoryHelper.INSTANCE.getCache()},
                {3, "KEY_MUL_ROUTE", HistoryCache.INSTANCE.getHistory()},
                {4, "KEY_JUMP", JumpHistoryCache.INSTANCE.getHistory()}};
        for (Object[] tab : tabs) {
            Activity activity = Robolectric.buildActivity(AddressSearchActivity.class).setup().get();
            activity.findViewById(R.id.image_more).performClick();
            pickFromPopup((Integer) tab[0]);
            // shownList returns the list of the one fragment not hidden, the tab just chosen.
            RecyclerView list = layout(shownList(activity));
            assertEquals("starred", text(list, 0, R.id.text_name));
            // The starred entry sits at row 0, so swiping it must leave only "plain" in the store.
            swipe(list, 0);
            List<?> store = (List<?>) tab[2];
            assertEquals(1, store.size());
            assertTrue(new Gson().toJson(store.get(0)).contains("\"plain\""));
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The tapped entry returns as JSON under the tab's own key.
            String json = shadowOf(activity).getResultIntent().getStringExtra((String) tab[1]);
            assertTrue(json, json.contains("\"name\":\"plain\""));
        }
    }

    private Activity search(String text, boolean enter) {
        Activity activity = Robolectric.buildActivity(AddressSearchActivity.class).setup().get();
        EditText edit = activity.findViewById(R.id.edit_search);
        edit.setText(text);
        if (enter) {
            // Typing alone starts the geocoder lookups; the Mapbox case also sends an Enter
            // key-up.
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        return activity;
    }

    /** Waits for the shown list to hold count rows, taps one and gives back the "KEY_ADDRESS" result. */
    private static Object tapRow(Activity activity, int count, int row) {
        RecyclerView list = shownList(activity);
        // Polls up to 100 times, 50 ms apart, about 5 s in all; it sleeps for real because the
        // lookups finish off the main thread, then idles the main looper so their results reach
        // the adapter.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != count; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the rows never arrive, this assertion fails with the count actually seen.
        assertEquals(count, list.getAdapter().getItemCount());
        layout(list).findViewHolderForAdapterPosition(row).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The chosen place returns as the serializable "KEY_ADDRESS" extra, cast to AddressBean by
        // the callers.
        return shadowOf(activity).getResultIntent().getSerializableExtra("KEY_ADDRESS");
    }

    private static RecyclerView shownList(Activity activity) {
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // The first fragment that is not hidden wins; with no such fragment, the activity's
            // own recycle_view is used.
            if (!f.isHidden()) return f.requireView().findViewById(R.id.recycle_view);
        }
        return activity.findViewById(R.id.recycle_view);
    }

    private static RecyclerView layout(RecyclerView list) {
        // An exact 480 by 1600 measure and layout make RecyclerView bind rows, so
        // findViewHolderForAdapterPosition can find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static void pickFromPopup(int row) {
        // The popup is the latest one the application shadow recorded; idling after the click lets
        // the work it posts finish.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(content.findViewById(R.id.recycle_view)).findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** A right swipe on a row, as ItemTouchHelper reports it to the list's callback. */
    private static void swipe(RecyclerView list, int row) throws Exception {
        // mCallback is private in ItemTouchHelper and read by reflection; the helper is taken to
        // be the list's first item decoration.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0)))
                .onSwiped(list.findViewHolderForAdapterPosition(row), ItemTouchHelper.RIGHT);
        // Laid out again so the rows left after the removal have view holders at their new
        // positions.
        layout(list);
    }

    private static String contents(List<AddressBean> list) {
        // Collects each entry's content, not its title, and returns the list printed as a string
        // like "[b, c]".
        List<String> out = new ArrayList<>();
        for (AddressBean b : list) out.add(b.getContent());
        return out.toString();
    }
}
