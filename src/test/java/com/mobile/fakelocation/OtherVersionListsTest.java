/*
 * Drives the older address-search screen, its history pages and two standalone screens under
 * Robolectric, checking that each lists what its store holds, removes a swiped row from that store
 * and hands the tapped row back as the activity result. Every test starts and ends with all five
 * stores emptied, so entries seeded in one test never show in another. The search test picks each
 * page through the image_more popup by position, lays the shown list out by hand and only then
 * reads, swipes or taps row 0. The helpers must run in the order shownList, layout, then text or
 * swipe, since a list that was never laid out has no view holders.
 */
package com.mobile.fakelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mobile.common.ui.WebViewActivity;
import com.mobile.fakelocation.history.RouteHistoryActivity;
import com.mobile.fakelocation.history.RouteHistoryBean;
import com.mobile.fakelocation.jump.history.JumpHistoryBean;
import com.mobile.fakelocation.multiple.history.MulHistoryBean;
import com.mobile.fakelocation.search.AddressSearchActivityTest;
import com.mobile.fakelocation.search.bean.AddressBean;
import com.mobile.network.bean.mapbox.DirectionsBean;
import com.mobile.network.bean.mapbox.Routes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.history.HistoryCache;
import app.history2.JumpHistoryCache;
import app.location.AddressCache;
import routehistory.RouteHistoryHelper;

/** The screens of other versions, each started directly as the system would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressSearchActivityTest.FedGeocoder.class)
public class OtherVersionListsTest {

    /**
     * The application context that every store is read and written through.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, so the process-wide stores start empty and are left
     * empty.
     */
    @Before
    @After
    public void emptyStores() {
        AddressHistoryCache.INSTANCE.clearHistory(context);
        AddressCache.INSTANCE.clear(context);
        RouteHistoryHelper.INSTANCE.clear(context);
        HistoryCache.INSTANCE.clear(context);
        JumpHistoryCache.INSTANCE.clear(context);
    }

    /**
     * Builds a stored route with a name, a star flag and a directions object holding one empty
     * route; the name is what the list rows and the JSON results are checked against.
     */
    private static RouteHistoryBean route(String name, boolean star) {
        RouteHistoryBean route = new RouteHistoryBean();
        route.directionsBean = new DirectionsBean();
        route.directionsBean.routes = List.of(new Routes());
        route.name = name;
        route.star = star;
        return route;
    }

    @Test
    public void olderSearchPagesShowTheirStoreDeleteTheSwipedEntryAndReturnThePick() throws Exception {
        // One address for each of the first two pages, read back by title in the first row.
        AddressHistoryCache.INSTANCE.addHistory(context, new AddressBean("Home", "1 Main St", 1.0, 2.0, "", 0L));
        AddressCache.INSTANCE.add(context, new AddressBean("Work", "Work", 3.0, 4.0, "", 0L));
        // Each route-like store gets a starred entry, added first, and a plain one, so after the
        // swipe removes row 0 ("starred") only "plain" should remain.
        for (boolean star : new boolean[]{true, false}) {
            String name = star ? "starred" : "plain";
            RouteHistoryHelper.INSTANCE.addRoute(context, route(name, star));
            MulHistoryBean mul = new MulHistoryBean();
            mul.setName(name);
            mul.setStar(star);
            HistoryCache.INSTANCE.add(context, mul);
            JumpHistoryBean jump = new JumpHistoryBean();
            jump.setName(name);
            jump.setStar(star);
            JumpHistoryCache.INSTANCE.addRecord(context, jump);
        }
        // Each row holds the popup position, the view id read in row 0, the expected text, the
        // store list checked after the swipe (null for the address pages, which are only tapped),
        // and the extra key of the result intent.
        Object[][] pages = {{0, R.id.text_title, "Home", null, "KEY_ADDRESS"}, {1, R.id.text_name, "Work", null, "KEY_ADDRESS"},
                {2, R.id.text_name, "starred", RouteHistoryHelper.INSTANCE.getCache(), "KEY_ROUTE"},
                {3, R.id.text_name, "starred", HistoryCache.INSTANCE.getHistory(), "KEY_MUL_ROUTE"},
                {4, R.id.text_name, "starred", JumpHistoryCache.INSTANCE.getHistory(), "KEY_JUMP"}};
        for (Object[] page : pages) {
            int index = (Integer) page[0];
            String key = (String) page[4];
            // A new activity is built for every page, so each result read below comes from that
            // page's own tap.
            Activity activity = Robolectric.buildActivity(AddressSearchActivity.class).setup().get();
            activity.findViewById(R.id.image_more).performClick();
            // The popup's content is a ListView; clicking position index selects that page, and
            // idling the main looper lets the page switch finish before the list is looked up.
            ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            popup.performItemClick(null, index, index);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = layout(shownList(activity));
            assertEquals(page[2], text(list, (Integer) page[1]));
            List<?> store = (List<?>) page[3];
            // For the route pages, swiping row 0 must leave exactly one stored entry, and its JSON
            // must contain "plain".
            if (store != null) {
                swipe(list);
                assertEquals(1, store.size());
                assertTrue(new Gson().toJson(store.get(0)).contains("\"plain\""));
            }
            // Tapping row 0 finishes with RESULT_OK: the address pages return an AddressBean under
            // their key, the route pages a JSON string that, after the swipe, must be the "plain"
            // entry.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            Intent result = shadowOf(activity).getResultIntent();
            if (store == null) {
                assertEquals(page[2], ((AddressBean) result.getSerializableExtra(key)).getTitle());
            } else {
                assertTrue(key, result.getStringExtra(key).contains("\"plain\""));
            }
        }
        // typed text is looked up off the main thread ("lat,lng" through the Geocoder, fed by the test)
        Activity activity = Robolectric.buildActivity(AddressSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_search)).setText("48.85,2.35");
        RecyclerView list = shownList(activity);
        // Polls up to 100 times, 50 ms apart, so for at most about 5 s, idling the main looper
        // each time until row 0 reads "Here".
        for (int i = 0; i < 100 && !"Here".equals(text(layout(list), R.id.text_title)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AddressBean here = (AddressBean) shadowOf(activity).getResultIntent().getSerializableExtra("KEY_ADDRESS");
        // The picked address carries the second typed number, 2.35, as its longitude.
        assertEquals(2.35, here.getLongitude(), 1e-9);
    }

    @Test
    public void olderSearchAfterRecreationShowsOnlyThePickedPage() {
        // recreate() destroys the activity and rebuilds it from its saved state; after picking
        // page 1 exactly one fragment may be visible, so restored pages must not stay shown beside
        // the picked one.
        FragmentActivity activity = Robolectric.buildActivity(AddressSearchActivity.class).setup().recreate().get();
        activity.findViewById(R.id.image_more).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (!f.isHidden()) shown.add(f);
        assertEquals(1, shown.size());
        assertEquals("LocationStarFragment", shown.get(0).getClass().getSimpleName());
    }

    @Test
    public void routeHistoryActivityListsAStoredRouteAndReturnsIt() {
        RouteHistoryHelper.INSTANCE.addRoute(context, route("to work", false));
        Activity activity = Robolectric.buildActivity(RouteHistoryActivity.class).setup().get();
        RecyclerView list = layout(shownList(activity));
        assertEquals("to work", text(list, R.id.text_name));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The route comes back as JSON under "KEY_ROUTE", so the quoted name is searched for
        // inside that string.
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("KEY_ROUTE").contains("\"to work\""));
    }

    @Test
    public void webViewActivityLoadsTheGivenPageUnderItsTitle() {
        // WebViewActivity takes the page address from "WEB_URL" and the toolbar title from
        // "WEB_TITLE".
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra("WEB_URL", "https://example.com/terms").putExtra("WEB_TITLE", "Terms");
        Activity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://example.com/terms", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Terms", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /**
     * Returns the recycle_view of the first fragment that is not hidden, which is taken as the
     * current page; fails the test when every fragment is hidden.
     */
    private static RecyclerView shownList(Activity activity) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f.requireView().findViewById(R.id.recycle_view);
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Measures and lays the list out at exactly 480 by 1600 px so it binds its rows;
     * findViewHolderForAdapterPosition returns null for rows that were never laid out.
     */
    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * Reads the text of the given view in row 0; without a prior layout the holder is null and
     * this throws.
     */
    private static String text(RecyclerView list, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    /** A right swipe on the first row, as ItemTouchHelper reports it to the list's callback. */
    private static void swipe(RecyclerView list) throws Exception {
        // Reads ItemTouchHelper's private mCallback by reflection and calls onSwiped directly,
        // taking the list's first item decoration to be its ItemTouchHelper; the layout afterwards
        // rebinds the rows to what the store now holds.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0)))
                .onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        layout(list);
    }
}
