/*
 * Shows a running map for a location that moves along a route: it draws the route stored in
 * MapState, tracks the device's real position with a marker, and lets the user control the
 * movement run by LocationMoveHelper. The flow starts in onViewCreated, which requests the map and
 * wires the buttons, switches and seek bar to the helper's start, pause, speed and random-speed
 * settings. The helper's progress callback is posted to the main thread to update the time and
 * distance text. That same callback restarts the route when looping is on. Once onMapReady runs,
 * the real location updates start and the route is drawn after the map has loaded. onResume closes
 * the page when no movement is running. onDestroyView stops location updates so the next view can
 * request them again.
 */
package app.map

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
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
import androidx.fragment.app.Fragment
import app.ui.binding.FragmentMoveLocationLoopBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.hjq.permissions.XXPermissions
import com.mobile.fakelocation.DistanceFormatter
import com.mobile.fakelocation.LocationMoveHelper
import com.mobile.fakelocation.R
import com.mobile.utils.dialog.GlobalDialogUtil
import com.mobile.utils.location.LocationRequestCallback
import com.mobile.utils.util.AppDeviceUtils
import com.mobile.utils.util.PreferenceHelper
import com.mobile.utils.util.TimeFormatter
import com.mobile.utils.util.MLog
import dialog.GlobalDialog
import app.location.MapTypeController
import tracking.LocationMarker
import tracking.LocationRequestImpl
import locating.LocationRequest

/**
 * 运动地图页面
 * 路线点由 [MapState] 提供
 */
class TrackMapFragment : Fragment(), OnMapReadyCallback {

    lateinit var binding: FragmentMoveLocationLoopBinding
    lateinit var mContext: Context
    lateinit var mActivity: Activity
    lateinit var mapFragment: SupportMapFragment
    private var googleMap: GoogleMap? = null
    private var positionMarker: LocationMarker? = null
    private var locationRequested: Boolean = false
    private var locationClient: LocationRequest? = null
    private var hasFirstFix: Boolean = false
    /**
     * Placeholder until the first fix arrives; the first fix is never compared with it, because
     * onLocationChanged only measures distance from the second fix on.
     */
    private var lastLocation: Location = Location("")
    /**
     * Progress callbacks are posted through this main-looper handler, so the view updates run on
     * the main thread whichever thread calls back.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val latLngList: MutableList<LatLng> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMoveLocationLoopBinding.inflate(layoutInflater)
        mContext = requireContext()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity = requireActivity()
        //获取地图对象
        mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        //关闭按钮
        binding.imageClose.setOnClickListener { v: View ->
            GlobalDialogUtil.getInstance().showDialog(
                v.context,
                "",
                mContext.getString(R.string.exit_navigation_tip),
                R.string.ok,
                R.string.cancel,
                ExitDialogCallback(this)
            )
        }
        //开始按钮
        binding.buttonStart.setOnClickListener { v: View ->
            LocationMoveHelper.getInstance().resumeMoving()
            binding.buttonStart.visibility = View.GONE
            binding.buttonPause.visibility = View.VISIBLE
        }
        //暂停按钮
        binding.buttonPause.setOnClickListener { v: View ->
            LocationMoveHelper.getInstance().pauseMoving()
            binding.buttonStart.visibility = View.VISIBLE
            binding.buttonPause.visibility = View.GONE
        }
        //随机配速开关
        binding.switchSpeed.isChecked = LocationMoveHelper.getInstance().randomSpeedEnabled
        binding.switchSpeed.setOnCheckedChangeListener { buttonView, isChecked ->
            LocationMoveHelper.getInstance().randomSpeedEnabled = isChecked
        }
        // The helper reports distance in metres and elapsed time in seconds, as updateStatusViews
        // reads them.
        LocationMoveHelper.getInstance().setProgressCallback { distance: Float, time: Double ->
            handler.post { updateStatusViews(time, distance) }
        }
        //进度条变化监听：松开手指时更新速度
        binding.seekbar.progress = (MapState.getSpeed() * 3.6).toInt() - 1
        updateSpeedText(binding.seekbar.progress + 1)
        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Speed changes only when the finger lifts, not on every drag step; progress 9 becomes
            // 10 km/h, which is passed to the helper as 10 / 3.6 ≈ 2.78 m/s.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val speed = seekBar.progress + 1
                updateSpeedText(speed)
                //松开手指时更新速度
                LocationMoveHelper.getInstance().speed = speed / 3.6
            }
        })

        binding.layoutReset.setOnClickListener { v: View? ->
            positionMarker?.position?.let { googleMap?.moveCamera(CameraUpdateFactory.newLatLng(it)) }
        }
        //循环开关
        binding.switchView.setOnClickListener { v: View? ->
            if (LocationMoveHelper.getInstance().finished) {
                if (binding.switchView.isChecked) {
                    LocationMoveHelper.getInstance().start(MapState.getPoints(), 0.0, MapState.getSpeed())
                }
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        MapTypeController(mContext).setGoogleMap(googleMap)
        //创建位置更新的marker
        positionMarker = LocationMarker(googleMap)
        //隐藏google map的自带的定位按钮
        googleMap.uiSettings?.isMyLocationButtonEnabled = false
        //请求实时位置更新
        requestLocationUpdates()
        //设置点击监听,如果用户点击了地图,就移动地图到用户点击的位置
        googleMap.setOnMapClickListener { latLng ->
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        }
        // The route is drawn after the map has loaded because the bounds camera update in
        // drawRoute needs the map view to already have a size.
        googleMap.setOnMapLoadedCallback {
            //画地图路径,画路径的点使用MapState中记录着的点
            drawRoute()
        }
    }

    /**
     * 将View转成Bitmap对象
     */
    private fun captureBitmap(view: View): Bitmap {
        // Measuring with UNSPECIFIED lets the inflated marker view take its natural size, since it
        // has no parent to constrain it; layout then places it at the origin so the drawing cache
        // can render it.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        return view.getDrawingCache()
    }

    /**
     * 画地图路径,画路径的点使用MapState中记录着的点
     */
    @SuppressLint("SetTextI18n")
    private fun drawRoute() {
        if (googleMap != null) {
            //显示底部布局
            binding.layoutBottom.visibility = View.VISIBLE
            // Copies the points so that a null result from MapState yields an empty route rather
            // than an error.
            val routePoints: MutableList<LatLng> = ArrayList()
            MapState.getPoints()?.let { routePoints.addAll(it) }
            val context: Context = binding.root.context
            val polylineOptions = PolylineOptions()
            val builder = LatLngBounds.builder()
            for ((index, value) in routePoints.withIndex()) {
                val latLng = LatLng(value.latitude, value.longitude)
                // Each point inflates its own view, so every marker bitmap comes from a separate
                // drawing cache showing its own number.
                val view = LayoutInflater.from(context).inflate(R.layout.history_location_mark, null)
                val textNumber = view.findViewById<TextView>(R.id.text_number)!!
                textNumber.text = (index + 1).toString()
                val iconBitmap = captureBitmap(view)
                val descriptor = BitmapDescriptorFactory.fromBitmap(iconBitmap)
                googleMap!!.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .zIndex((index + 1).toFloat())
                        .anchor(0.5f, 0.85f)
                        .icon(descriptor)
                )
                polylineOptions.add(value)
                builder.include(value)
            }
            polylineOptions.width(8f)
            polylineOptions.color(mContext.getColor(R.color.color_primary))
            // The polyline is added even with no points; only the camera fit below depends on
            // having points.
            googleMap!!.addPolyline(polylineOptions)
            // 没有路线点时无法计算范围
            if (routePoints.isNotEmpty()) {
                val bounds = builder.build()
                // Fits every route point on screen with 20 dp of padding, converted to pixels.
                googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, AppDeviceUtils.dpToPx(20f)))
            }
        }
    }

    /**
     * 根据当前进度（km/h）更新速度文案，考虑用户单位偏好
     */
    private fun updateSpeedText(speedKmh: Int) {
        // Metric is the default when the unit preference has never been set.
        val isMetric = PreferenceHelper.getInstance(mContext).getBoolean("KEY_UNIT_KM", true)
        if (isMetric) {
            binding.textSpeed.text = String.format("%d km/h", speedKmh)
        } else {
            // Converts with a factor of 0.62, so 10 km/h is shown as 6.2MPH.
            val mph = speedKmh * 0.62
            binding.textSpeed.text = String.format("%.1fMPH", mph)
        }
    }

    /**
     * 更新消耗时间和总路程文案，循环开关打开且已结束时重新开始
     */
    private fun updateStatusViews(timeInSeconds: Double, distanceMeters: Float) {
        // Fractions of a second are dropped before formatting.
        binding.textTime.text = TimeFormatter.formatTime(timeInSeconds.toLong())
        // Distance arrives in metres and is formatted in kilometres, so 1530 m becomes 1.53.
        binding.textDistance.text = DistanceFormatter.formatDistance(distanceMeters / 1000)
        // Looping works by restarting from the first point whenever a progress report arrives
        // after the helper has finished and the loop switch is on.
        if (LocationMoveHelper.getInstance().finished) {
            if(binding.switchView.isChecked) {
                LocationMoveHelper.getInstance().start(MapState.getPoints(), 0.0, MapState.getSpeed())
            }
        }
    }

    /**
     * 请求实时位置更新
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates() {
        // Without the location permissions nothing is requested; onResume calls this method again,
        // so updates can start once the permissions are granted.
        if (XXPermissions.isGranted(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            // This guard matters because both onMapReady and onResume call this method. Only one
            // location client is ever started per view.
            if (!locationRequested) {
                locationRequested = true
                val requestCallback: LocationRequestCallback = object : LocationRequestCallback() {
                    override fun onLocationChanged(location: Location) {
                        // The first fix only sets the flag; later fixes are compared with the
                        // previous one, but only while the fragment is attached, and a move of
                        // more than 10 m is logged.
                        if (!hasFirstFix) {
                            hasFirstFix = true
                        } else if (isAdded) {
                            val needUpdate = lastLocation.distanceTo(location) > 10f
                            if (needUpdate) {
                                MLog.info("updateCurLocationAddress")
                            }
                        }
                        // Every fix, including the first, becomes the new reference point and
                        // moves the position marker.
                        lastLocation = location
                        val latLng = LatLng(location.latitude, location.longitude)
                        //更新定位点marker
                        positionMarker?.update(mContext, latLng)
                    }

                    // The last known location is ignored; the marker only follows live fixes.
                    override fun onLastLocation(location: Location) {
                    }
                }
                locationClient = LocationRequestImpl(mContext, requestCallback)
                locationClient?.start()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //更新当前定位
        requestLocationUpdates()

        // The page only makes sense during an active movement, so resuming without one closes the
        // activity.
        if (!LocationMoveHelper.getInstance().running) {
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Location updates stop with the view, so the callback cannot update the marker on a
        // destroyed view; a new view requests them again.
        locationClient?.stop()
        // Clearing the flag lets requestLocationUpdates start a new client for the next view.
        locationRequested = false
    }
    /**
     * 弹窗回调
     */
    class ExitDialogCallback(private val fragment: TrackMapFragment) : GlobalDialogUtil.DialogCallBack {
        override fun onCancelClick() {
        }

        /**
         * OK closes the dialog, stops the movement and finishes the activity. mActivity is set in
         * onViewCreated, before the close button that opens this dialog can be tapped.
         */
        override fun onOkClick(globalDialog: GlobalDialog, data: String) {
            globalDialog.dismiss()
            LocationMoveHelper.getInstance().stop()
            fragment.mActivity.finish()
        }
    }
}
