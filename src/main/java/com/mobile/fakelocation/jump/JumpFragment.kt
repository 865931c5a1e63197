/*
 * Lets the user build an ordered route on a Google map and start a timed jump run along it. Points
 * come from map taps, the address search screen, a saved history entry, or the first device fix
 * when the route is still empty. addPoint, undo and restoreRoute all change the shared routePoints
 * list. drawRoute then redraws every number marker, distance label and the polyline from that
 * list, and updateAddressTexts fills the start, middle and end labels from AddressCache. The start
 * button copies the route and the run settings into JumpSettings, saves a JumpHistoryBean, opens
 * JumpMoveActivity and starts JumpMoveHelper. Map-dependent work waits for onMapReady, and
 * drawRoute returns early while mMap is null.
 */
package com.mobile.fakelocation.jump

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
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.binding.DialogTimeUnit2Binding
import app.ui.binding.JumpFragmentBinding
import app.ui.binding.Mode2DialogBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.hjq.permissions.XXPermissions
import com.mobile.billing.BillingClientLifecycle
import com.mobile.billing.PurchaseDialogFragment
import com.mobile.billing.TrialManager
import com.mobile.fakelocation.BaseToolbarFragment
import com.mobile.fakelocation.DistanceFormatter
import com.mobile.fakelocation.FakeLocationHelp
import com.mobile.fakelocation.LatLngUtils
import com.mobile.fakelocation.NavigationGoHelp
import com.mobile.fakelocation.R
import com.mobile.fakelocation.jump.history.JumpHistoryActivity
import com.mobile.fakelocation.jump.history.JumpHistoryBean
import com.mobile.fakelocation.nav.AddressCache
import com.mobile.fakelocation.nav.AddressRequestHelp
import com.mobile.fakelocation.search.AddressSearchActivity
import com.mobile.fakelocation.search.bean.AddressBean
import com.mobile.utils.dialog.GlobalDialogUtil
import com.mobile.utils.location.LocationRequestCallback
import com.mobile.utils.util.AppAsyncExecutor
import com.mobile.utils.util.AppDeviceUtils
import com.mobile.utils.util.MLog
import app.history.DistanceCalculator
import locating.LocationRequest
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.CameraUpdateFactory
import app.location.MapTypeController
import tracking.LocationMarker
import tracking.LocationRequestImpl
import tracking.LocationServiceChecker
import picker.NumberPickerDialog
import app.history2.JumpHistoryCache
import kotlin.math.max
import kotlinx.coroutines.runBlocking

/**
 * 传送定位模式类
 */
class JumpFragment : BaseToolbarFragment(), OnMapReadyCallback {

    /**
     * Set in onMapReady; stays null until the async map load finishes.
     */
    private var mMap: GoogleMap? = null
    private lateinit var mBinding: JumpFragmentBinding
    private lateinit var mMapFragment: SupportMapFragment
    private lateinit var requestLauncher: ActivityResultLauncher<Intent>
    private lateinit var mAddressRequestHelp: AddressRequestHelp
    private lateinit var mMapTypeHelp: MapTypeController
    /**
     * Created in onMapReady with mMap, so the my-location button and marker updates do nothing
     * before the map is ready.
     */
    private var mapMarkerHelp: LocationMarker? = null
    /**
     * Launcher whose result is only used to replace the route with a history entry.
     */
    private lateinit var requestRouteLauncher: ActivityResultLauncher<Intent>//历史路径
    /**
     * Both onResume and onMapReady call startLocationUpdates; this flag makes sure only the first
     * call that has permission creates a requester.
     */
    private var locationRequested = false
    /**
     * Stopped in onDestroy.
     */
    private var locationRequester: LocationRequest? = null

    /**
     * Set by the first fix; only that fix may seed an empty route with the device position.
     */
    private var firstLocationHandled = false
    /**
     * Posts address-lookup results from the background executor back to the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * Tells how the number in textInterval is read: seconds when true, minutes when false. It is
     * turned into milliseconds when the run starts.
     */
    private var isIntervalInSeconds = true
    /**
     * True for one-way runs, false for cycle runs; copied to JumpSettings.modeOneWay at start.
     */
    private var isModeOneWay = true

    /**
     * Most recent device fix. The 10 m distance check only runs after the first real fix has
     * replaced this empty Location.
     */
    private var curLocation: Location = Location("")
    /**
     * Ordered route vertices: index 0 is the start, the last one is the end, and any in between
     * are middle stops.
     */
    private val routePoints = mutableListOf<LatLng>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Search result handling runs in a fixed order. A JSON history entry under KEY_JUMP wins
        // first. Next, route data from NavigationGoHelp closes the host activity. Otherwise a
        // picked AddressBean is added to the route.
        requestLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

            //历史记录
            if (result.resultCode == Activity.RESULT_OK) {
                // JumpHistoryBean as JSON; when present, the route is replaced and nothing else in
                // this callback runs.
                val jumpStr = result.data?.extras?.getString("KEY_JUMP")
                if (!jumpStr.isNullOrEmpty()) {
                    val bean = Gson().fromJson(jumpStr, JumpHistoryBean::class.java)
                    restoreRoute(bean)
                    return@registerForActivityResult
                }
            }

            // A result with route data is handled whatever its result code. The bean is dispatched
            // when it parses, and the host activity is finished even when parsing gives null.
            if (NavigationGoHelp.hasRouteData(result)) {//地址搜索跳转过来的
                val bean = NavigationGoHelp.parseHistoryBean(result)
                if (bean != null) {
                    NavigationGoHelp.dispatchNavigationShow(bean)
                }
                activity?.finish()
            } else {
                // On RESULT_OK the ADDRESS_KEY extra is read as an AddressBean. The camera jumps
                // there without changing zoom, and the address becomes the new last route point.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    val addressBean =
                        data?.extras?.get(AddressSearchActivity.ADDRESS_KEY)
                                as AddressBean
                    val latLng = LatLng(addressBean.latitude, addressBean.longitude)
                    mMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                    addPoint(latLng)
                }
            }
        }

        // Result of the history list: the JSON under KEY_JUMP replaces the current route.
        requestRouteLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            //历史记录
            if (result.resultCode == Activity.RESULT_OK) {
                val jumpStr = result.data?.extras?.getString("KEY_JUMP")
                val bean = Gson().fromJson(jumpStr, JumpHistoryBean::class.java)
                restoreRoute(bean)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Views are read through mBinding by every listener and by drawRoute.
        mBinding = JumpFragmentBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the location updates started in startLocationUpdates.
        locationRequester?.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(mBinding.toolbar, R.string.jump_teleport)

        // Used by requestAddressAt to resolve and cache addresses.
        mAddressRequestHelp = AddressRequestHelp(view.context)
        mMapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady is called later; the map-click, start and undo listeners are only set up
        // there.
        mMapFragment.getMapAsync(this)

        mMapTypeHelp = MapTypeController(requireContext())
        mMapTypeHelp.bindButton(mBinding.imageMapType)


        mBinding.layoutSearch.setOnClickListener { onOpenSearch(it) }
        mBinding.textMode.setOnClickListener { onModeButtonClick(it) }
        mBinding.layoutTimeUnit.setOnClickListener { onIntervalButtonClick(it) }


        // An empty field counts as 0, so tapping plus on an empty field shows 1.
        mBinding.imageRepeatAdd.setOnClickListener {
            val text = mBinding.editRepeatCount.text.toString()
            var count = if (text.isNotEmpty()) text.toInt() else 0
            mBinding.editRepeatCount.setText((++count).toString())
            mBinding.editRepeatCount.clearFocus()
        }

        // Clamped to at least 1: 3 becomes 2, while 1 or an empty field becomes 1.
        mBinding.imageRepeatReduce.setOnClickListener {
            val text = mBinding.editRepeatCount.text.toString()
            val count = if (text.isNotEmpty()) text.toInt() else 0
            val reduce = max(1, count - 1)
            mBinding.editRepeatCount.setText(reduce.toString())
            mBinding.editRepeatCount.clearFocus()
        }
        // The picker opens at the current value minus one, so text "5" opens at index 4. The
        // chosen value is written back as text.
        mBinding.layoutInterval.setOnClickListener {
            NumberPickerDialog.show(it.context, mBinding.textInterval.text.toString().toInt() - 1) { i ->
                mBinding.textInterval.setText(i.toString())
            }
        }

        // Re-centers on the device marker, keeps the current zoom and resets tilt and bearing to
        // 0; does nothing before any fix.
        mBinding.imageMyLocation.setOnClickListener {
            mapMarkerHelp?.position?.let { latLng ->
                //移动到自身位置
                val zoom = mMap!!.cameraPosition.zoom
                mMap?.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder()
                            .target(latLng)
                            .zoom(zoom)
                            .tilt(0f)
                            .bearing(0f)
                            .build()
                    )
                )
            }
        }

        // The chosen entry comes back through requestRouteLauncher.
        mBinding.textHistory.setOnClickListener {
            val intent = Intent(it.context, JumpHistoryActivity::class.java)
            requestRouteLauncher.launch(intent)
        }

    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // The saved map type is applied again when the fragment is hidden.
        if (hidden) {
            mMapTypeHelp.applyMapType()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. Because of locationRequested, a later call only starts updates if
        // permission was missing on earlier attempts.
        startLocationUpdates()
        MLog.info("onResume isStart=" + FakeLocationHelp.getInstance().isFakeLocationEnabled)

    }

    /**
     * 开启定位更新
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {

        // If either permission is missing, nothing starts here; the next onResume or onMapReady
        // tries again.
        if (XXPermissions.isGranted(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {

            if (!locationRequested) {
                locationRequested = true
                locationRequester =
                    LocationRequestImpl(requireContext(), object : LocationRequestCallback() {
                        override fun onLocationChanged(location: Location) {

                            // Only the first fix reaches this branch. If no point exists yet from
                            // history, search or a tap, the camera moves to the device at zoom 14
                            // and the fix becomes point 1, with an address lookup and a redraw.
                            if (!firstLocationHandled) {
                                firstLocationHandled = true
                                if (routePoints.isEmpty()) {
                                    val latLng = LatLng(location.latitude, location.longitude)
                                    mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14F))
                                    routePoints.clear()
                                    routePoints.add(latLng)
                                    requestAddressAt(latLng)
                                    drawRoute(routePoints)
                                }
                            } else {
                                // Later fixes are compared with the previous one; a move of more
                                // than 10 m is only logged here.
                                if (isAdded) {
                                    val distance = curLocation.distanceTo(location)
                                    if (distance > 10f) {//移动了大于10米
                                        val latLng = LatLng(location.latitude, location.longitude)
                                        MLog.info("updateCurLocationAddress")
                                    }
                                }

                            }
                            // Every fix updates curLocation and moves the device marker.
                            curLocation = location
                            val latLng = LatLng(location.latitude, location.longitude)
                            mapMarkerHelp?.update(requireContext(), latLng)

                        }

                        // A cached last fix always moves the camera. It only counts as a live fix
                        // if its timestamp is within 10000 ms of now in either direction, so a fix
                        // 30 s old just moves the camera.
                        override fun onLastLocation(location: Location) {
                            val latLng = LatLng(location.latitude, location.longitude)
                            mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14F))
                            if (Math.abs(System.currentTimeMillis() - location.time) < 10000) {
                                onLocationChanged(location)
                            }
                        }
                    })

                // prepare is called before start on the new requester.
                locationRequester!!.prepare()
                locationRequester!!.start()
            }
        }
    }


    /**
     * Measures the view with UNSPECIFIED specs so it takes its content size, lays it out at the
     * origin by hand and returns the drawing cache. This is needed because the inflated marker
     * views are never attached to a window.
     */
    fun captureViewBitmap(view: View): Bitmap {
        view.run {
            measure(
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                ),
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )
            )
            layout(0, 0, measuredWidth, measuredHeight)
            buildDrawingCache()
        }
        return view.drawingCache
    }

    /**
     * 创建文本标记覆盖物
     */
    private fun createTextMarker(context: Context, text: String): BitmapDescriptor {
        // 创建布局实例
        val view = LayoutInflater.from(context)
            .inflate(R.layout.location_distance_mark, null)
        // The text is the formatted distance that drawRoute passes in.
        val textView = view.findViewById<TextView>(R.id.text_number)!!
        textView.text = text
        // 捕获视图内容生成 Bitmap
        val bitmap = captureViewBitmap(view)
        // 创建标记实例
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }


    /**
     * Bottom dialog preselects the current mode. isModeOneWay and the mode label change only when
     * OK is tapped; cancelling keeps both.
     */
    private fun showModeDialog(context: Context) {
        val dialogBinding = Mode2DialogBinding.inflate(LayoutInflater.from(context))

        val dialog =
            GlobalDialogUtil.getInstance().createDialog(dialogBinding.root, context as Activity)


        GlobalDialogUtil.setupDialog(
            dialog,
            isCancel = true,
            isFullScreen = false, // 不全屏
            gravity = Gravity.BOTTOM, // 从底部弹出
        )
        dialog.setCanceledOnTouchOutside(true)

        if (isModeOneWay) {
            dialogBinding.radioGroup.check(R.id.radio_one)
        } else {
            dialogBinding.radioGroup.check(R.id.radio_two)
        }


        // 设置按钮点击事件
        dialogBinding.textOk.setOnClickListener {
            val checkedId: Int = dialogBinding.radioGroup.getCheckedRadioButtonId()

            // Any checked id other than radio_one selects cycle mode.
            isModeOneWay = (checkedId == R.id.radio_one)

            if (isModeOneWay) {
                mBinding.textMode.setText(R.string.mode_one)
            } else {
                mBinding.textMode.setText(R.string.mode_cycle)
            }
            dialog.dismiss()
        }

    }

    /**
     * Same pattern as showModeDialog, for the unit of the interval value.
     */
    private fun showIntervalDialog(context: Context) {
        val dialogBinding = DialogTimeUnit2Binding.inflate(LayoutInflater.from(context))

        val dialog =
            GlobalDialogUtil.getInstance().createDialog(dialogBinding.root, context as Activity)


        GlobalDialogUtil.setupDialog(
            dialog,
            isCancel = true,
            isFullScreen = false, // 不全屏
            gravity = Gravity.BOTTOM, // 从底部弹出
        )
        dialog.setCanceledOnTouchOutside(true)

        if (isIntervalInSeconds) {
            dialogBinding.radioGroup.check(R.id.radio_one)
        } else {
            dialogBinding.radioGroup.check(R.id.radio_two)
        }


        // 设置按钮点击事件
        dialogBinding.textOk.setOnClickListener {
            val checkedId: Int = dialogBinding.radioGroup.getCheckedRadioButtonId()

            // Only the unit changes, not the number: "5" in seconds becomes 5 minutes.
            isIntervalInSeconds = (checkedId == R.id.radio_one)

            if (isIntervalInSeconds) {
                mBinding.textTimeUnit.setText(R.string.time_unit_seconds)
            } else {
                mBinding.textTimeUnit.setText(R.string.time_unit_mins)
            }

            dialog.dismiss()
        }

    }


    /**
     * Builds a Location with an empty provider, used only as input to getAddress.
     */
    private fun toLocation(latLng: LatLng): Location {
        val location = Location("")
        location.longitude = latLng.longitude
        location.latitude = latLng.latitude
        return location
    }


    /**
     * Clears both labels, then fills them from AddressCache. The first point is always the start,
     * the last is the end once there are 2 or more points, and the middle row only shows with more
     * than 2. With one point, only the start label is filled.
     */
    private fun updateAddressTexts() {
        mBinding.textStartAddress.text = ""
        mBinding.textEndAddress.text = ""
        mBinding.layoutMiddleAddress
            .visibility = if (routePoints.size > 2) View.VISIBLE else View.GONE

        if (routePoints.isNotEmpty()) {
            mBinding.textStartAddress.text = AddressCache.findTitleNear(routePoints.first())
        }
        if (routePoints.size >= 2) {
            mBinding.textEndAddress.text = AddressCache.findTitleNear(routePoints.last())
        }
        if (routePoints.size > 2) {
            val middleStr = StringBuilder()
            // Middle points are found by reference, not by coordinates. The titles are separated
            // by spaces and keep their own commas.
            routePoints.forEachIndexed { index, latLng ->
                if (latLng !== routePoints.first() && latLng !== routePoints.last()) {
                    val title = AddressCache.findTitleNear(latLng)
                    middleStr.append(title + " ")
                }
            }
            mBinding.textMiddleAddress.text = middleStr.toString()
        }
    }

    /**
     * Adds the point and redraws at once; the address labels catch up when the background lookup
     * finishes.
     */
    private fun addPoint(latLng: LatLng) {

        routePoints.add(latLng)
        requestAddressAt(latLng)

        drawRoute(routePoints)
    }

    /**
     * runBlocking waits on an executor thread for getAddress. Afterwards the labels are rebuilt on
     * the main thread from AddressCache.
     */
    private fun requestAddressAt(latLng: LatLng) {
        AppAsyncExecutor.execute {
            //获取地址信息
            val cacheTitle =
                runBlocking { mAddressRequestHelp.getAddress(toLocation(latLng)) }
            mainHandler.post {
                updateAddressTexts()
            }

        }
    }

    /**
     * Keeps the map, creates the device marker and wires the map-dependent listeners. It also
     * applies any route left in JumpSettings.jumpBean.
     */
    override fun onMapReady(googleMap: GoogleMap) {

        mMapTypeHelp.setGoogleMap(googleMap)
        mMap = googleMap
        mapMarkerHelp = LocationMarker(googleMap)

        // The built-in button is hidden; imageMyLocation does the re-centering instead.
        mMap?.uiSettings?.isMyLocationButtonEnabled = false
        // Called again here so the first fix can now move the camera and seed the route, since
        // mMap is set.
        startLocationUpdates()


        // Each tap adds a point to the end of the route.
        mMap?.setOnMapClickListener {
            addPoint(it)
        }

        // A pending route stored in JumpSettings is applied once and then cleared.
        if (JumpSettings.jumpBean != null) {
            val bean = JumpSettings.jumpBean
            restoreRoute(bean)
            JumpSettings.jumpBean = null
        }


        mBinding.textStartMove.setOnClickListener {
            // Users without access see the paywall only when TrialManager says so. Otherwise they
            // go on, and the run counts as a free use.
            if (!BillingClientLifecycle.getInstance(it.context).hasAccess()) {
                if (TrialManager.shouldShowPaywall(requireContext())) {
                    try {
                        PurchaseDialogFragment.newInstance("")
                            .show(parentFragmentManager, "dialog")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return@setOnClickListener
                }
            }
            MLog.info("textMoveStart")
            //判断gps是否打开
            if (!LocationServiceChecker.isLocationEnabled(requireContext())) {
                // Returns without feedback while the device location service is off.
                return@setOnClickListener
            }
            val startLatLng = mMap?.cameraPosition?.target ?: return@setOnClickListener
            // At least two points are needed; with zero or one point the button does nothing.
            if (routePoints.size > 1) {
                if (!BillingClientLifecycle.getInstance(it.context).hasAccess()) {
                    // The free-use count goes up only for users without access, and only when a
                    // run actually starts.
                    TrialManager.incrementFreeCount(requireContext())
                }
                // The copy keeps later edits to routePoints from changing JumpSettings.routes
                // during the run.
                val routes = mutableListOf<LatLng>()
                routes.addAll(routePoints)
                // Empty or non-numeric input gives 1, and 0 or negative values are clamped to 1.
                val repeatCount = max(1, mBinding.editRepeatCount.text.toString().toIntOrNull() ?: 1)
                val interval = mBinding.textInterval.text.toString().toInt()
                // Example: 3 in minutes gives 180 seconds, stored as 180000 ms in
                // JumpSettings.interval.
                val intervalSeconds = (if (isIntervalInSeconds) interval else interval * 60)
                JumpSettings.routes = routes
                JumpSettings.interval = intervalSeconds * 1000
                JumpSettings.modeOneWay = isModeOneWay
                JumpSettings.repeatCount = repeatCount

                // The history entry stores the labels as they read right now, so a lookup that has
                // not returned yet is saved as empty text.
                val bean = JumpHistoryBean()
                bean.list = mutableListOf<LatLng>()
                bean.list.addAll(routes)
                bean.startAddress = mBinding.textStartAddress.text.toString()
                bean.endAddress = mBinding.textEndAddress.text.toString()
                bean.middleAddress = mBinding.textMiddleAddress.text.toString()

                // The name uses the cached title nearest to the last point.
                bean.name = getString(
                    R.string.move_to,
                    AddressCache.findTitleNear(routePoints.last())
                )
                bean.interval = JumpSettings.interval
                bean.modeOneWay = JumpSettings.modeOneWay
                bean.repeatCount = JumpSettings.repeatCount
                bean.distance = DistanceCalculator.totalDistance(bean.list)
                //添加进来
                JumpHistoryCache.addRecord(requireContext(), bean)

                // The move screen is opened first, and then JumpMoveHelper runs over the copied
                // routes.
                val intent = Intent(requireContext(), JumpMoveActivity::class.java)
                requireContext().startActivity(intent)
                JumpMoveHelper.getInstance().start(JumpSettings.routes)
            }
        }

        // Removes the last point. On an empty route this does nothing, but the map and labels are
        // still redrawn.
        mBinding.textUndo.setOnClickListener {
            if (routePoints.isNotEmpty()) {
                routePoints.removeAt(routePoints.lastIndex)
            }
            drawRoute(routePoints)
            updateAddressTexts()
        }

    }

    /**
     * A null bean is ignored. Otherwise the route is replaced and the camera fits all points with
     * 100 dp padding. The saved address texts are shown instead of running new lookups.
     */
    private fun restoreRoute(bean: JumpHistoryBean?) {
        if (bean != null) {
            routePoints.clear()
            val list = bean.list

            list?.let {
                routePoints.addAll(list)
            }
            drawRoute(routePoints)

            // The bounds include every restored point.
            val builder = LatLngBounds.builder()
            for (latLng in routePoints) {
                builder.include(latLng)
            }

            mMap!!.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    builder.build(),
                    AppDeviceUtils.dpToPx(100f)
                )
            )

            // Saved labels are shown as stored; the middle text is only set when there are more
            // than 2 points.
            mBinding.textStartAddress.text = bean.startAddress
            mBinding.textEndAddress.text = bean.endAddress
            mBinding.layoutMiddleAddress
                .visibility = if (routePoints.size > 2) View.VISIBLE else View.GONE
            if (routePoints.size > 2) {
                mBinding.textMiddleAddress.text = bean.middleAddress
            }

        }
    }

    fun drawRoute(points: List<LatLng>) {
        if (mMap == null) return
        mBinding.textDistance.text = ""
        // clear removes every marker and polyline, including the device marker. That marker is put
        // back at the end only when there are points.
        mMap!!.clear()

        if (points.isNotEmpty()) {

            // The total distance label needs at least 2 points.
            if (points.size >= 2) {
                mBinding.textDistance.text = requireContext().getString(
                    R.string.distance,
                    DistanceFormatter.formatShortDistance(
                        DistanceCalculator.totalDistance(
                            points
                        )
                    )
                )
            }

            val context = mBinding.root.context
            val polylineOptions = PolylineOptions()

            var lastPoint: LatLng? = null

            // Each point gets a number marker with label index+1 and zIndex index+1. From the
            // second point on, a distance label is also placed at the midpoint of the leg, with
            // zIndex 100 so it sits above the numbers. Three points give 3 number markers and 2
            // distance labels.
            points.forEachIndexed { index, point ->

                val latLng = LatLng(point.latitude, point.longitude)
                polylineOptions.add(latLng) // 添加到路线


                // 生成序号标记布局
                val markView =
                    LayoutInflater.from(context)
                        .inflate(R.layout.history_location_mark, null)
                markView.findViewById<TextView>(R.id.text_number)!!.text = "${index + 1}"
                val bitmap = captureViewBitmap(markView)
                // 创建序号标记
                mMap!!.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .zIndex(index + 1f)
                        .anchor(0.5f, 0.85f)
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                )


                //创建距离标记
                if (lastPoint != null) {
                    // Leg length between the previous point and this one.
                    val distance = LatLngUtils.distanceBetween(lastPoint, latLng)

                    val distanceBitmap =
                        createTextMarker(context, DistanceFormatter.formatShortDistance(distance))

                    mMap!!.addMarker(
                        MarkerOptions()
                            .position(LatLngUtils.midpoint(lastPoint, latLng))
                            .zIndex(100f)
                            .anchor(0.5f, 0.85f)
                            .icon(distanceBitmap)
                    )
                }


                lastPoint = latLng
            }

            // 设置路径样式
            polylineOptions.width(8f) // 线宽
            polylineOptions.color(context.getColor(R.color.color_primary)) // 路径颜色


            // One polyline through all points, 8 px wide, in the primary color.
            mMap!!.addPolyline(polylineOptions)


            //添加我的当前位置
            mapMarkerHelp?.refresh(requireContext())
        }

    }


    /**
     * The picked address or route data comes back through requestLauncher.
     */
    fun onOpenSearch(view: View) {
        val intent = Intent(requireContext(), AddressSearchActivity::class.java)
        requestLauncher.launch(intent)
    }


    /**
     * Opens the mode dialog from the clicked view's context.
     */
    private fun onModeButtonClick(view: View) {
        showModeDialog(view.context)
    }


    /**
     * Opens the interval-unit dialog from the clicked view's context.
     */
    private fun onIntervalButtonClick(view: View) {
        showIntervalDialog(view.context)
    }


}
