/*
 * Turns a route picked from history into a walk. The result Intent is checked and parsed, the
 * route is stored in NavigationData, and LocationMoveHelper starts moving along it before the
 * navigation screen opens.
 */
package com.mobile.fakelocation

import android.content.Intent
import androidx.activity.result.ActivityResult
import app.runtime.AppRuntime
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.mobile.fakelocation.history.RouteHistoryBean
import com.mobile.fakelocation.jump.history.JumpHistoryActivity
import com.mobile.fakelocation.multiple.history.MulRouteHistoryActivity
import com.mobile.fakelocation.nav.MoveNavActivity
import com.mobile.fakelocation.nav.NavigationData
import com.mobile.fakelocation.nav.history.RouteHistoryActivity

/**
 * Follows a saved route picked in the search screen's route history ("KEY_ROUTE").
 */
object NavigationGoHelp {

    /**
     * True for any history result ("KEY_ROUTE", "KEY_MUL_ROUTE", "KEY_JUMP"), so callers never read
     * those as "KEY_ADDRESS"; only "KEY_ROUTE" parses to a bean.
     */
    fun hasRouteData(result: ActivityResult): Boolean =
        listOf(RouteHistoryActivity.ROUTE_KEY, MulRouteHistoryActivity.MUL_ROUTE_KEY, JumpHistoryActivity.KEY_JUMP).any { result.data?.hasExtra(it) == true }

    /**
     * Returns null when the result carries no route extra; the extra is JSON, read with Gson.
     */
    fun parseHistoryBean(result: ActivityResult): RouteHistoryBean? =
        result.data?.getStringExtra(RouteHistoryActivity.ROUTE_KEY)?.let { Gson().fromJson(it, RouteHistoryBean::class.java) }

    /**
     * Walks routes[0] at its planned average speed and opens the navigation screen.
     */
    fun dispatchNavigationShow(bean: RouteHistoryBean) {
        // The first route must exist, or this line throws.
        val route = bean.directionsBean.routes[0]
        NavigationData.startPoint = bean.startLatLng
        NavigationData.endPoint = bean.endLatLng
        NavigationData.directions = bean.directionsBean
        // Metres divided by seconds, so a 1200 m route planned for 600 s walks at 2.0 m/s.
        NavigationData.speed = route.distance / route.duration
        // Mapbox gives [longitude, latitude].
        val points = route.geometry.coordinates.map { LatLng(it[1], it[0]) }
        LocationMoveHelper.getInstance().start(points, 0.0, NavigationData.speed)
        val context = AppRuntime.getAppContext()
        // NEW_TASK is required because the screen is started from the application context, not
        // from an activity.
        context.startActivity(Intent(context, MoveNavActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
