/*
 * Lets the user build a multi-point route on a Google Map and start simulated movement along it.
 * Points come from map taps, an address search result or a saved route from history. Each change
 * appends to or replaces mLatLngs and then calls drawRoute, which clears the map and redraws
 * numbered pins, per-segment distance labels, a polyline and the total distance. Location fixes
 * from LocationRequestImpl move the camera and the own-position marker, and they seed the route
 * when it is still empty. The move button checks the paywall and mock-location access, saves the
 * route to history, hands points and speed to MapState and LocationMoveHelper, and opens
 * MultipleLocationActivity.
 */
package com.mobile.fakelocation

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import tracking.LocationMarker
import tracking.LocationRequestImpl
import app.gps.MockLocationChecker
import app.history.ClipboardHelper
import app.history.DistanceCalculator
import app.history.HistoryCache
import app.location.MapTypeController
import app.map.MapState
import locating.LocationRequest
import app.ui.binding.FragmentMultBinding
import base.EdgeToEdgeHelper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.gson.Gson
import com.hjq.permissions.XXPermissions
import com.mobile.billing.BillingClientLifecycle
import com.mobile.billing.PurchaseDialogFragment
import com.mobile.billing.TrialManager
import com.mobile.fakelocation.multiple.MultipleLocationActivity
import com.mobile.fakelocation.multiple.history.MulHistoryBean
import com.mobile.fakelocation.multiple.history.MulRouteHistoryActivity
import com.mobile.fakelocation.nav.AddressCache
import com.mobile.fakelocation.nav.AddressRequestHelp
import com.mobile.fakelocation.search.AddressSearchActivity
import com.mobile.fakelocation.search.bean.AddressBean
import com.mobile.utils.location.LocationRequestCallback
import com.mobile.utils.util.AppAsyncExecutor
import com.mobile.utils.util.AppDeviceUtils
import com.mobile.utils.util.MLog
import com.mobile.utils.util.PreferenceHelper
import kotlin.math.abs

class TabMultFragment : Fragment(), OnMapReadyCallback {

    private lateinit var mContext: Context
    private lateinit var mBinding: FragmentMultBinding
    private lateinit var mMapFragment: SupportMapFragment
    /**
     * Set only in onMapReady. drawRoute returns early while it is null, and showRouteBean polls
     * until it is set.
     */
    private var mGoogleMap: GoogleMap? = null
    private lateinit var mAddressRequestHelp: AddressRequestHelp
    private lateinit var mMapTypeHelp: MapTypeController
    /**
     * Created in onMapReady, so a location callback that arrives earlier skips the marker update
     * through the safe call.
     */
    private var mLocationMarker: LocationMarker? = null
    private var mLocationRequest: LocationRequest? = null
    private lateinit var requestLauncher: ActivityResultLauncher<Intent>
    private lateinit var requestRouteLauncher: ActivityResultLauncher<Intent>
    /**
     * Set only once permission is granted and the request starts, and it is not cleared
     * afterwards. onResume and onMapReady therefore start at most one request, while a call made
     * without permission leaves it false so a later call can retry.
     */
    private var isLocationRequested = false
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Last reported device position. It starts as a Location at 0,0 and is read only for the 10 m
     * distance check in onLocationChanged.
     */
    private var mCurrentLocation: Location = Location("")
    /**
     * Ordered route points. The point at index i is drawn as pin i+1. It is changed by addLatLng,
     * fitRouteBounds, the clear button and the first location fix.
     */
    private val mLatLngs = mutableListOf<LatLng>()
    /**
     * Speed in km/h as set by the seek bar (progress + 1). It is divided by 3.6 to get m/s before
     * it goes to MapState and LocationMoveHelper.
     */
    private var mSpeed = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both launchers are registered in onCreate, because the Activity Result API requires
        // registration before the fragment is started.
        requestLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            // A multi-point route picked in the search screen is drawn as the route history's is.
            result.data?.getStringExtra(MulRouteHistoryActivity.MUL_ROUTE_KEY)?.let {
                fitRouteBounds(Gson().fromJson(it, MulHistoryBean::class.java))
                return@registerForActivityResult
            }
            // The branches are checked in order: first a route JSON, then navigation route data
            // for NavigationGoHelp, and only then a plain address result. Each earlier match
            // returns, so the later branches do not run.
            if (NavigationGoHelp.hasRouteData(result)) {
                val bean = NavigationGoHelp.parseHistoryBean(result)
                // Navigation data whose bean cannot be parsed is dropped rather than falling
                // through to the address branch.
                if (bean == null) {
                    return@registerForActivityResult
                }
                NavigationGoHelp.dispatchNavigationShow(bean)
                return@registerForActivityResult
            }


            // An address result moves the camera to the chosen place and appends it to the route,
            // so a search adds one more stop instead of replacing the route.
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val bean = data?.extras?.get(AddressSearchActivity.ADDRESS_KEY)
                        as AddressBean
                val latLng = LatLng(bean.latitude, bean.longitude)

                //地图移动
                mGoogleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                addLatLng(latLng)
            }
        }

        requestRouteLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                val json = data?.extras?.getString(MulRouteHistoryActivity.MUL_ROUTE_KEY)
                // A missing JSON extra is passed to Gson as null, which yields a null bean;
                // fitRouteBounds then returns without changing anything.
                val bean = Gson().fromJson(json, MulHistoryBean::class.java)
                fitRouteBounds(bean)
            }

        }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentMultBinding.inflate(layoutInflater)
        // mContext is assigned here, so requestLocation, updateSpeed and the label helpers work
        // only once the view exists.
        mContext = requireContext()

        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Location updates stop only when the fragment itself is destroyed, not when it is merely
        // hidden.
        mLocationRequest?.stop()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The stored map type is reapplied each time this tab becomes visible again.
            mMapTypeHelp.applyMapType()
        }
    }

    /**
     * Starts a single location request once both location permissions are granted. The callback
     * drives the camera, the own-position marker and the first route point.
     */
    @SuppressLint("MissingPermission")
    fun requestLocation() {
        if (XXPermissions.isGranted(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) && !isLocationRequested
        ) {

            // ================= 定位 =======================
            isLocationRequested = true
            mLocationRequest = LocationRequestImpl(
                mContext,
                object : LocationRequestCallback() {
                    override fun onLastLocation(location: Location) {
                        val latLng = LatLng(
                            location.getLatitude(),
                            location.getLongitude()
                        )
                        mGoogleMap?.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(latLng, 14f)
                        )
                        // The cached fix always recenters the camera at zoom 14, but it is treated
                        // as a live fix only if it is under 10 s old in either direction. For
                        // example, a fix 9000 ms old is passed on, while one 12000 ms old is not.
                        if (abs(System.currentTimeMillis() - location.time) < 10000) {
                            onLocationChanged(location)
                        }
                    }

                    override fun onLocationChanged(location: Location) {
                        // The first live fix seeds the route only when the user has placed no
                        // point yet, so a route loaded before the fix is kept. The flag turns true
                        // either way.
                        if (!mHasLocated) {
                            //如果还没有定位到，则定位到当前位置
                            mHasLocated = true
                            if (mLatLngs.isEmpty()) {
                                val latLng = LatLng(
                                    location.getLatitude(), location.getLongitude()
                                )
                                mGoogleMap?.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(latLng, 14f)
                                )

                                mLatLngs.clear()
                                mLatLngs.add(
                                    latLng
                                )
                                drawRoute(mLatLngs)
                            }
                        } else if (isAdded) {
                            // Later fixes only log, and only when the device has moved more than
                            // 10 m from the previous fix.
                            if (mCurrentLocation.distanceTo(location) > 10) {
                                MLog.info("updateCurLocationAddress")
                            }
                        }
                        // Every fix, first or not, becomes the current location and moves the
                        // own-position marker.
                        mCurrentLocation = location
                        val latLng = LatLng(
                            location.getLatitude(), location.getLongitude()
                        )
                        mLocationMarker?.update(mContext, latLng)
                    }
                }
            )
            mLocationRequest?.prepare()
            mLocationRequest?.start()
        }
    }

    /**
     * Measures the detached view with UNSPECIFIED specs so it takes its natural content size. It
     * then lays the view out at that size and returns the drawing cache, which is used as a marker
     * icon.
     */
    fun viewToBitmap(v: View): Bitmap {
        // 使View能够转换成Bitmap的代码
        v.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        v.buildDrawingCache()
        return v.drawingCache
    }

    private fun toLocation(latLng: LatLng): Location {
        val location = Location("")
        location.longitude = latLng.longitude
        location.latitude = latLng.latitude
        return location
    }

    override fun onResume() {
        super.onResume()
        // Calling requestLocation on each resume picks up a permission granted in the meantime.
        // The coordinate label is refreshed for the last route point.
        requestLocation()
        MLog.info("onResume isStart=" + FakeLocationHelp.getInstance().isFakeLocationEnabled)
        updateLatLngLabel(mLatLngs)
    }

    /**
     * Turned true by the first live fix and not reset afterwards, so only one fix per fragment
     * instance can seed the route.
     */
    private var mHasLocated: Boolean = false


    /**
     * Renders the pin layout with num as its text. drawRoute passes index + 1, so the first point
     * reads 1.
     */
    fun createHistoryMarker(context: Context, num: Int): BitmapDescriptor {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.history_location_mark, null)

        val tvMark: TextView = rootView.findViewById<TextView>(R.id.text_number)!!
        tvMark.setText(num.toString())

        val bitmap = viewToBitmap(rootView)

        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * 创建距离标记 Marker 的 BitmapDescriptor
     * @param context 传入上下文
     * @param text 要显示的距离文本
     */
    private fun createDistanceMarker(
        context: Context, text: String
    ): BitmapDescriptor {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.location_distance_mark, null)

        val tv = rootView.findViewById<TextView>(R.id.text_number)!!
        tv.text = text
        return BitmapDescriptorFactory.fromBitmap(viewToBitmap(rootView))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EdgeToEdgeHelper.applyTopInset(mBinding.layoutTool)
        val context = view.context
        mAddressRequestHelp = AddressRequestHelp(context)
        mMapFragment = childFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mMapFragment.getMapAsync(this)
        mMapTypeHelp = MapTypeController(
            mContext
        )
        mMapTypeHelp.bindButton(mBinding.imageMapType)
        // ======================重置按钮监听========================
        mBinding.layoutReset.setOnClickListener { v: View? ->
            val latLng: LatLng? = mLocationMarker?.getPosition()
            if (latLng != null) {
                // Keeps the current zoom but sets tilt and bearing to 0, so the view returns flat
                // and north-up over the own-position marker. If the marker has no position,
                // nothing happens.
                val zoom: Float = mGoogleMap!!.cameraPosition.zoom
                mGoogleMap?.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder().target(latLng).zoom(zoom)
                            .tilt(0f).bearing(0f).build()
                    )
                )
            }
        }
        mBinding.layoutHistory.setOnClickListener { v: View ->
            val intent = Intent(v.context, MulRouteHistoryActivity::class.java)
            requestRouteLauncher.launch(intent)
        }

    }

    /**
     * Replaces the route with the bean's points and redraws it. The camera is then fitted to all
     * points with 100 dp of padding, converted to pixels.
     */
    fun fitRouteBounds(bean: MulHistoryBean?) {
        if (bean == null) return

        mLatLngs.clear()
        // A bean with a null list leaves the route empty.
        bean.list?.let { mLatLngs.addAll(it) }
        drawRoute(mLatLngs)

        val builder = LatLngBounds.builder()
        for (latLng in mLatLngs) {
            builder.include(latLng)
        }

        mGoogleMap?.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                builder.build(),
                AppDeviceUtils.dpToPx(
                    100f
                )
            )
        )
    }

    fun drawRoute(latLngs: MutableList<LatLng>) {
        if (mGoogleMap == null) return

        mBinding.textDistance.text = ""

        // clear removes every marker and polyline on the map. That is why each call rebuilds the
        // whole route and why the location marker's refresh follows right after.
        mGoogleMap?.clear()
        mLocationMarker?.refresh(mContext)
        updateLatLngLabel(latLngs)

        // The distance text was blanked above and the label updated, so an empty route shows no
        // distance and no coordinates.
        if (latLngs.isEmpty()) return

        // 距离显示
        if (latLngs.size >= 2) {
            mBinding.textDistance.text = mContext.getString(
                R.string.distance,
                DistanceFormatter.formatShortDistance(
                    DistanceCalculator.totalDistance(latLngs)
                )
            )
        }

        val context = mBinding.root.context
        val polylineOptions = PolylineOptions()
        var prevLatLng: LatLng? = null

        // Each point gets a numbered pin with z-index index+1, so later pins draw above earlier
        // ones. From the second point on, a distance label is placed at the segment midpoint with
        // z-index 100, which keeps it above pins numbered below 100.
        latLngs.forEachIndexed { index, latLng ->
            val currentPosition = LatLng(latLng.latitude, latLng.longitude)
            polylineOptions.add(currentPosition)
            val descriptor =
                createHistoryMarker(context, index + 1)
            mGoogleMap!!.addMarker(
                MarkerOptions()
                    .position(currentPosition)
                    .zIndex(index + 1f)
                    .anchor(0.5f, 0.85f)
                    .icon(descriptor)
            )
            // ⭐ 添加两点之间的距离 Marker
            if (prevLatLng != null) {

                val segmentDistance = LatLngUtils.distanceBetween(prevLatLng, currentPosition)
                val distanceDescriptor =
                    createDistanceMarker(
                        context,
                        DistanceFormatter.formatShortDistance(segmentDistance)
                    )

                mGoogleMap!!.addMarker(
                    MarkerOptions()
                        .position(LatLngUtils.midpoint(prevLatLng, currentPosition))
                        .zIndex(100f)
                        .anchor(0.5f, 0.85f)
                        .icon(distanceDescriptor)
                )
            }
            // Carries this point forward so the next iteration measures its segment from here.
            prevLatLng = currentPosition
        }

        // The polyline is added after all markers, 8 px wide, in the primary color.
        polylineOptions.width(8f)
        polylineOptions.color(context.getColor(R.color.color_primary))

        mGoogleMap!!.addPolyline(polylineOptions)
    }

    fun setSpeed(speed: Int) {
        // Only stores the value. Unlike updateSpeed, it does not touch the speed label.
        this.mSpeed = speed
    }

    fun getSpeed(): Int {
        return mSpeed
    }

    fun showRouteBean(cacheRouteHistoryBean: MulHistoryBean) {
        MLog.info("showRouteBean mGoogleMap=$mGoogleMap")
        if (mGoogleMap == null) {
            // Retries every 500 ms on the main looper until onMapReady has set the map, so a route
            // handed over before the map loads is still shown.
            mHandler.postDelayed(
                { showRouteBean(cacheRouteHistoryBean) },
                500
            )
            return
        }
        fitRouteBounds(cacheRouteHistoryBean)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMapTypeHelp.setGoogleMap(googleMap)
        mGoogleMap = googleMap
        mLocationMarker = LocationMarker(googleMap)
        mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = false
        // Called here as well as in onResume, because the callback's camera and marker updates
        // need the map and the marker created just above.
        requestLocation()

        mGoogleMap?.setOnMapClickListener { latLng: LatLng ->
            addLatLng(latLng)
        }

        mBinding.textMove.setOnClickListener { v: View ->
            val hasAccess = BillingClientLifecycle.getInstance(
                v.context
            ).hasAccess()
            // Without a purchase, the paywall appears only when TrialManager asks for it;
            // otherwise the free start goes on and is counted further down.
            if (!hasAccess && TrialManager.shouldShowPaywall(mContext)) {
                try {
                    PurchaseDialogFragment.newInstance("")
                        .show(parentFragmentManager, "dialog")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@setOnClickListener
            }
            MLog.info("textMoveStart")
            // 检测虚拟定位权限是否开启
            if (!MockLocationChecker.isAllowed(mContext)) {
                return@setOnClickListener
            }
            val cameraPosition = mGoogleMap?.cameraPosition
            if (cameraPosition != null) {
                val latLng: LatLng? = cameraPosition.target
                // Movement starts only if the route has at least one point. The camera target is
                // checked for null but not otherwise used.
                if (latLng != null && mLatLngs.isNotEmpty()) {
                    if (!BillingClientLifecycle.getInstance(v.context)
                            .hasAccess()
                    ) {
                        // A free start is counted only after the paywall and mock-location checks
                        // pass and a route exists.
                        TrialManager.incrementFreeCount(mContext)
                    }
                    // latLngs is a separate copy handed to LocationMoveHelper, while MapState
                    // receives mLatLngs itself.
                    val latLngs = mutableListOf<LatLng>()
                    latLngs.addAll(mLatLngs)
                    MapState.setPoints(mLatLngs)
                    // Converts km/h to m/s. For example, a speed of 36 gives 10.0.
                    MapState.setSpeed(mSpeed / 3.6)


                    // The history entry stores the points, the m/s speed read back from MapState,
                    // a name built from the cached address nearest the last point, and the total
                    // distance.
                    val bean = MulHistoryBean()
                    bean.list = mutableListOf()
                    bean.list.addAll(mLatLngs)
                    bean.speed = MapState.getSpeed()
                    bean.name = getString(
                        R.string.move_to,
                        AddressCache.findTitleNear(mLatLngs.last())
                    )
                    bean.distance = DistanceCalculator.totalDistance(
                        bean.list
                    )
                    HistoryCache.add(mContext, bean)

                    startActivity(
                        Intent(
                            mContext,
                            MultipleLocationActivity::class.java
                        )
                    )
                    LocationMoveHelper.getInstance().start(
                        latLngs, 0.0, mSpeed / 3.6
                    )


                    return@setOnClickListener
                }
            }
        }

        mBinding.textClear.setOnClickListener { v: View? ->
            mLatLngs.clear()
            // drawRoute on the empty list clears the map, blanks the distance and hides the
            // coordinate label.
            drawRoute(mLatLngs)
        }


        mBinding.editSearch.setOnClickListener { v: View? ->
            val intent = Intent(mContext, AddressSearchActivity::class.java)
            requestLauncher.launch(intent)
        }

        // Progress starts at 0, so progress + 1 makes the slowest setting 1 km/h. The label is set
        // once now, and afterwards only when the user releases the thumb, not while dragging.
        updateSpeed(mBinding.seekbar.progress + 1)
        mBinding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                updateSpeed(seekBar.progress + 1)
            }
        })

        ClipboardHelper.bindCopyOnClick(mBinding.textLatlng)
    }


    private fun addLatLng(latLng: LatLng) {


        mLatLngs.add(latLng)
        // The point is added and redrawn at once, and the address lookup runs afterwards in the
        // background.
        drawRoute(mLatLngs)

        AppAsyncExecutor.launch {
            mAddressRequestHelp.resolveAddress(
                latLng.latitude, latLng.longitude
            )
        }
    }

    /**
     * Shows the coordinates of the last route point only, or hides the label when the route is
     * empty.
     */
    fun updateLatLngLabel(latLngs: List<LatLng>) {
        if (latLngs.isEmpty()) {
            mBinding.textLatlng.setVisibility(View.GONE)
            return
        }
        updateLatLngText(latLngs.last())
        mBinding.textLatlng.setVisibility(View.VISIBLE)
    }


    private fun updateLatLngText(latLng: LatLng) {
        val latitude = mContext.getString(
            R.string.latitude, DecimalFormatHelper.formatValue(
                mContext, latLng.latitude
            )
        )
        val longitude = mContext.getString(
            R.string.longitude, DecimalFormatHelper.formatValue(
                mContext, latLng.longitude
            )
        )
        // Latitude and longitude are each formatted through DecimalFormatHelper into their own
        // string resource, then joined on two lines.
        mBinding.textLatlng.setText(
            String.format(
                "%s\n%s", latitude, longitude
            )
        )
    }

    /**
     * mSpeed stays in km/h in both cases; only the label follows the KEY_UNIT_KM preference, which
     * defaults to true. For example, 10 shows "10 km/h", or in miles 10 * 0.62 = 6.2, shown as
     * "6.2MPH".
     */
    private fun updateSpeed(speed: Int) {
        mSpeed = speed
        if (PreferenceHelper.getInstance(mContext).getBoolean(
                "KEY_UNIT_KM", true
            )
        ) {
            mBinding.textSpeed.text =
                String.format("%d km/h", mSpeed)
        } else {
            mBinding.textSpeed.text = String.format(
                "%.1fMPH", mSpeed * 0.62
            )
        }
    }


}
