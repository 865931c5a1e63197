/*
 * Shows a map with a planned route and start and end markers taken from NavigationData, plus
 * controls that drive the simulated movement held by the LocationMoveHelper singleton: play and
 * pause, a random-speed switch, a speed seekbar, and a remaining distance and time readout.
 * onViewCreated wires the controls and asks for the map. onMapReady then stores the map, creates
 * the location marker, starts location updates and waits for the map-loaded callback before
 * drawing the route. Progress callbacks from the helper are posted to the main thread before they
 * touch views. onResume and the exit dialog both finish the host activity, the first when the
 * helper is not running and the second after stopping it.
 */
package com.mobile.fakelocation.nav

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
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import app.ui.binding.FragmentMoveLocationBinding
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
import com.mobile.utils.util.MLog
import com.mobile.utils.util.PreferenceHelper
import com.mobile.utils.util.TimeFormatter
import dialog.GlobalDialog
import tracking.LocationMarker
import tracking.LocationRequestImpl
import app.location.MapTypeController
import locating.LocationRequest

class NavigationFragment : Fragment(), OnMapReadyCallback {

    private lateinit var activity: Activity
    private var googleMap: GoogleMap? = null
    private lateinit var mapFragment: SupportMapFragment
    private lateinit var context: Context
    private var locationMarker: LocationMarker? = null
    /**
     * Guards requestLocationUpdates, which both onResume and onMapReady call, so that one
     * LocationRequestImpl per fragment instance is created and started.
     */
    private var locationRequested: Boolean = false
    private var locationRequest: LocationRequest? = null
    /**
     * False until the first fix arrives, so that fix skips the distance check against the
     * placeholder currentLocation.
     */
    private var isFirstLocation = false
    /**
     * Both points are read once, when the fragment is constructed; a null point gets no marker in
     * drawRoute.
     */
    private var startPoint: LatLng? = NavigationData.startPoint
    private var endPoint: LatLng? = NavigationData.endPoint
    /**
     * Placeholder with an empty provider until the first fix replaces it.
     */
    private var currentLocation: Location = Location("")
    /**
     * Lets progress callbacks from the helper reach the views on the main thread, whatever thread
     * calls them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private lateinit var binding: FragmentMoveLocationBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to the container; the binding root becomes the fragment's
        // view.
        binding = FragmentMoveLocationBinding.inflate(layoutInflater)
        context = requireContext()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Null-safe when updates never started, for example when permission was missing.
        locationRequest?.stop()
    }

    /**
     * 请求位置更新，并在地图上更新当前位置标记
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates() {
        // Both permissions must be granted. Otherwise nothing happens and locationRequested stays
        // false, so a later call such as the next onResume can try again.
        if (XXPermissions.isGranted(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            if (!locationRequested) {
                locationRequested = true
                locationRequest = LocationRequestImpl(context, object : LocationRequestCallback() {

                    override fun onLastLocation(location: Location) {

                    }

                    // A later fix, while the fragment is added, is compared with the previous one,
                    // and a move of more than 10 metres is logged.
                    override fun onLocationChanged(location: Location) {
                        if (!isFirstLocation) {
                            isFirstLocation = true
                        } else {
                            //不是第一个Location更新。
                            if (isAdded) {
                                val distanceTo = currentLocation.distanceTo(location)
                                if (distanceTo > 10) {
                                    val locationCenter = LatLng(location.latitude, location.longitude)
                                    MLog.info("updateCurLocationAddress")
                                }
                            }
                        }
                        // Kept for the next fix's distance check. The marker update does nothing
                        // until onMapReady has created locationMarker.
                        currentLocation = location
                        val latLng = LatLng(location.latitude, location.longitude)
                        locationMarker?.update(context, latLng)
                    }
                })
                // Assigned just above, so the non-null assertion holds.
                locationRequest!!.start()
            }
        }
    }

    /**
     * Inflates the marker layout, swaps in the start or end icon and renders it to a bitmap
     * through captureView. Anchor (0.5, 0.9) puts the given point near the bottom centre of the
     * icon. Needs googleMap to be set, so call it only after onMapReady, as drawRoute does.
     */
    fun addMoveMarker(point: LatLng, isStart: Boolean) {
        val inflater: LayoutInflater = LayoutInflater.from(binding.root.context)
        val customView: View = inflater.inflate(R.layout.move_location_mark, null)
        if (isStart) {
            customView.findViewById<ImageView>(R.id.image_mark)!!
                .setImageResource(R.drawable.ic_move_start)
        } else {
            customView.findViewById<ImageView>(R.id.image_mark)!!
                .setImageResource(R.drawable.ic_move_end)
        }
        val descriptor = BitmapDescriptorFactory.fromBitmap(captureView(customView))
        googleMap!!.addMarker(
            MarkerOptions().position(point).anchor(0.5f, 0.9f)
                .icon(descriptor)
        )
    }

    private fun drawRoute() {
        if (googleMap != null) {
            val data = NavigationData.directions
            // Only the first route is drawn, and the bottom panel is shown only when a route
            // exists.
            if (data != null && !data.routes.isNullOrEmpty()) {
                binding.run {
                    layoutBottom.visibility = View.VISIBLE
                }
                val route = data.routes[0]
                val targets = ArrayList<LatLng>()
                // 坐标顺序为[经度, 纬度]
                route.geometry.coordinates.forEach {
                    // Swaps the pair into LatLng order, e.g. [116.4, 39.9] becomes LatLng(39.9,
                    // 116.4).
                    val latLng = LatLng(it[1], it[0])
                    targets.add(latLng)
                }
                val polylineOptions = PolylineOptions()
                // Every route point goes into both the polyline and the bounds. build() needs at
                // least one included point.
                val builder = LatLngBounds.builder()
                targets.forEach {
                    polylineOptions.add(it)
                    builder.include(it)
                }
                polylineOptions.width(8f)
                polylineOptions.color(context.getColor(R.color.color_primary))
                // Markers are added before the polyline is added.
                startPoint?.let { point ->
                    addMoveMarker(point, true)
                }
                endPoint?.let { point ->
                    addMoveMarker(point, false)
                }
                googleMap!!.addPolyline(polylineOptions)
                // A bounds update with padding needs a laid-out map. Calling it from the
                // map-loaded callback means the map already has a size. Zero padding fits the
                // route edge to edge.
                googleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        builder.build(),
                        AppDeviceUtils.dpToPx(0f)
                    )
                )
            }
        }
    }

    private fun captureView(view: View): Bitmap {
        // UNSPECIFIED specs let the view take its natural size, which layout then applies, so the
        // drawing cache has real dimensions.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        // The returned bitmap is the view's own drawing cache.
        return view.getDrawingCache()
    }

    /**
     * OK is handled by NavExitCallback; Cancel does nothing.
     */
    private fun confirmExit(view: View) {
        GlobalDialogUtil.getInstance()
            .showDialog(
                view.context,
                "",
                context.getString(R.string.exit_navigation_tip),
                R.string.ok,
                R.string.cancel, NavExitCallback(this)
            )
    }

    /**
     * Holds the fragment so OK can reach its host activity.
     */
    class NavExitCallback(fragment: NavigationFragment) : GlobalDialogUtil.DialogCallBack {

        private val fragment: NavigationFragment

        init {
            this.fragment = fragment
        }

        override fun onOkClick(globalDialog: GlobalDialog, text: String) {
            globalDialog.dismiss()
            // Stops the helper before finishing, so the simulated movement does not go on after
            // exit.
            LocationMoveHelper.getInstance().stop()
            // Uses the activity field set in onViewCreated. The dialog can only be opened from
            // imageClose, which is wired there, so the field is set by then.
            fragment.activity.finish()
        }

        override fun onCancelClick() {

        }
    }

    /**
     * Recentres on a tapped point without changing zoom.
     */
    private fun moveCameraTo(point: LatLng) {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(point))
    }

    /**
     * Play and pause swap visibility, so exactly one of the two buttons shows.
     */
    private fun onPlayClick(view: View) {
        LocationMoveHelper.getInstance().resumeMoving()
        binding.run {
            buttonStart.visibility = View.GONE
            buttonPause.visibility = View.VISIBLE
        }
    }

    private fun onPauseClick(view: View) {
        LocationMoveHelper.getInstance().pauseMoving()
        binding.run {
            buttonStart.visibility = View.VISIBLE
            buttonPause.visibility = View.GONE
        }
    }

    /**
     * The switch state is passed straight to the helper's random-speed flag.
     */
    private fun onSwitchToggled(buttonView: CompoundButton, isChecked: Boolean) {
        LocationMoveHelper.getInstance().randomSpeedEnabled = isChecked
    }

    private fun postDistanceUpdate(remainingDistance: Float, remainingTime: Double) {
        // Argument order flips here: updateDistanceText takes time first, then distance.
        mainHandler.post {
            updateDistanceText(remainingTime, remainingDistance)
        }
    }

    private fun updateDistanceText(duration: Double, distance: Float) {
        binding.run {
            // The duration is truncated before formatting, e.g. 90.7 becomes 90.
            textTime.text = TimeFormatter.formatTime(duration.toLong())
            // Distance is divided by 1000 before formatting, e.g. 2500f becomes 2.5f.
            textDistance.text = DistanceFormatter.formatDistance(distance / 1000)
        }
    }

    /**
     * The value is in km/h. The KEY_UNIT_KM preference defaults to true; when it is false the
     * value is scaled by 0.62, e.g. 50 gives "31.0MPH".
     */
    private fun updateSpeedText(value: Int) {
        val isKm = PreferenceHelper.getPreferences(context)
            .getBoolean("KEY_UNIT_KM", true)
        if (isKm) {
            binding.textSpeed.text = String.format("%d km/h", value)
        } else {
            val mph = value * 0.62
            binding.textSpeed.text = String.format("%.1fMPH", mph)
        }
    }

    override fun onResume() {
        super.onResume()

        requestLocationUpdates()
        // Finishes the host activity when the helper's movement is not running.
        if (!LocationMoveHelper.getInstance().running) {
            getActivity()?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity = requireActivity()

        mapFragment =
            childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady runs later with the map.
        mapFragment.getMapAsync(this)
        binding.run {
            imageClose.setOnClickListener {
                confirmExit(it)
            }
            buttonStart.setOnClickListener {
                onPlayClick(it)
            }
            buttonPause.setOnClickListener {
                onPauseClick(it)
            }
        }
        val helper = LocationMoveHelper.getInstance()
        // The initial state is set before the listener is attached, so it does not fire
        // onSwitchToggled.
        binding.switchSpeed.isChecked = helper.randomSpeedEnabled
        binding.switchSpeed.setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchToggled(buttonView, isChecked)
        }
        helper.setProgressCallback { remainingDistance, remainingTime ->
            postDistanceUpdate(remainingDistance, remainingTime)
        }
        // 速度由 m/s 换算为 km/h
        binding.seekbar.progress = (NavigationData.speed * 3.6).toInt() - 1
        updateSpeedText(binding.seekbar.progress + 1)
        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Empty, so the text and the helper speed change only when a drag ends.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val value = seekBar.getProgress() + 1
                updateSpeedText(value)
                // Converts back to m/s, e.g. progress 35 gives 36 km/h, which is 10 m/s.
                LocationMoveHelper.getInstance().speed = (value * 1.0) / 3.6
            }
        })
    }

    /**
     * The location marker is created here, so fixes that arrive earlier do not draw it. The route
     * waits for the loaded callback.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        val controller = MapTypeController(context)
        controller.setGoogleMap(googleMap)
        locationMarker = LocationMarker(googleMap)
        val settings = this.googleMap?.getUiSettings()
        // Hides the built-in my-location button.
        settings?.setMyLocationButtonEnabled(false)
        requestLocationUpdates()
        this.googleMap?.setOnMapClickListener {
            moveCameraTo(it)
        }
        this.googleMap?.setOnMapLoadedCallback {
            drawRoute()
        }
    }

}
