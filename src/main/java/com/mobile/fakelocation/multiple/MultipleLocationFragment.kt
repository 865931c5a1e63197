/*
 * Shows a simulated move along the route kept in MapState on a Google map and lets the user pause,
 * resume, change speed, loop or exit. onCreateView checks the layout and sets binding and the
 * context field, which every later callback depends on. onViewCreated wires the controls and
 * requests the map; onMapReady then adds a LocationMarker, starts location updates and draws the
 * route once the map has loaded. Each reported location moves the marker. Progress from
 * LocationMoveHelper updates the time and distance text and can restart the route when looping is
 * on. onDestroy stops the location updates.
 */
package com.mobile.fakelocation.multiple

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.map.MapState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.hjq.permissions.XXPermissions
import com.lihang.ShadowLayout
import com.mobile.common.location.LocationHelperCallback
import com.mobile.fakelocation.DistanceFormatter
import com.mobile.fakelocation.R
import com.mobile.fakelocation.move.MoveLocationFragment
import com.mobile.utils.dialog.GlobalDialogUtil
import com.mobile.utils.util.AppDeviceUtils
import com.mobile.utils.util.PreferenceHelper
import com.mobile.utils.util.TimeFormatter
import app.ui.binding.FragmentMoveLocationLoopBinding
import tracking.LocationRequestImpl
import tracking.LocationMarker
import util.ViewFinder
import com.mobile.fakelocation.LocationMoveHelper
import com.mobile.utils.util.MLog

class MultipleLocationFragment : Fragment(), OnMapReadyCallback {

    /**
     * Set in onViewCreated and handed to the exit dialog's callback.
     */
    private lateinit var hostActivity: FragmentActivity

    private lateinit var binding: FragmentMoveLocationLoopBinding
    /**
     * Shadows the Fragment context property. It is assigned in onCreateView, so any use before
     * that would throw.
     */
    private lateinit var context: Context

    /**
     * Previous fix, used for the distance comparison against the next one.
     */
    private var lastLocation = Location("")

    /**
     * Null until onMapReady, so every map call made through ?. before then does nothing.
     */
    private var map: GoogleMap? = null
    /**
     * Created in onMapReady. Fixes that arrive earlier do not move a marker.
     */
    private var markerOverlay: LocationMarker? = null
    /**
     * Becomes true when an update request starts and is not cleared in this class.
     */
    private var locating = false

    override fun onResume() {
        super.onResume()
        // Called on every resume. The locating flag keeps repeat calls from creating a second
        // LocationRequestImpl.
        startLocationUpdates()
        // The host activity is closed if no move is running, so this screen only stays open during
        // a move.
        if (!LocationMoveHelper.getInstance().running) {
            activity?.finish()
        }
    }

    /**
     * Kept so that onDestroy can stop the request.
     */
    var locationHelper: LocationRequestImpl? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        hostActivity = requireActivity()
        val supportMapFragment = childFragmentManager.findFragmentById(R.id.map)
        supportMapFragment as SupportMapFragment
        supportMapFragment.getMapAsync(this)
        binding.apply {
            // Pause and start swap visibility, so only one of the two buttons shows at a time.
            buttonPause.setOnClickListener {
                LocationMoveHelper.getInstance().pauseMoving()
                buttonStart.visibility = View.VISIBLE
                buttonPause.visibility = View.GONE
            }
            buttonStart.setOnClickListener {
                LocationMoveHelper.getInstance().resumeMoving()
                buttonStart.visibility = View.GONE
                buttonPause.visibility = View.VISIBLE
            }
            imageClose.setOnClickListener {
                GlobalDialogUtil.getInstance().showDialog(it.context, "", context.getString(R.string.exit_navigation_tip),
                    R.string.ok, R.string.cancel, MoveLocationFragment.ExitCallback(hostActivity))
            }
            // Updates are posted to the main-looper handler, so the views are always set on the
            // main thread. The helper reports the remaining metres and seconds.
            LocationMoveHelper.getInstance().setProgressCallback { metres: Float, seconds: Double ->
                handler.post {
                    // The seconds are truncated to a whole number before formatting.
                    textTime.text = TimeFormatter.formatTime(seconds.toLong())
                    // The formatter is given kilometres; 2500 metres becomes 2.5.
                    textDistance.text = DistanceFormatter.formatDistance(metres / 1000)
                    restartIfLooping()
                }
            }
            // A click checks at once, so turning looping on after the route has ended restarts it
            // without waiting for another progress tick.
            switchView.setOnClickListener { restartIfLooping() }
            // The camera is re-centred only when both the marker and the map exist.
            layoutReset.setOnClickListener {
                markerOverlay?.position?.let { map?.moveCamera(CameraUpdateFactory.newLatLng(it)) }
            }
            // Progress is km/h minus one. For example, a MapState.speed of 5.0 gives 18.0, stored
            // as progress 17 and shown as 18 km/h.
            seekbar.progress = (MapState.speed * 3.6).toInt() - 1
            updateSpeedText(seekbar.progress + 1)
            seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                // Speed changes only when the finger lifts, not while dragging. Progress 17 gives
                // 18 km/h, and 18 / 3.6 sets 5.0 on the helper.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    val value = seekBar.progress + 1
                    updateSpeedText(value)
                    LocationMoveHelper.getInstance().speed = value / 3.6
                }

            })
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // Without both permissions nothing starts and locating stays false, so the next onResume
        // or onMapReady tries again.
        if (XXPermissions.isGranted(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            if (!locating) {
                locating = true
                locationHelper = LocationRequestImpl(context, object : LocationHelperCallback {
                    override fun onLocationChanged(location: Location) {
                        // The first fix only sets the flag; the distance check applies from the
                        // second fix onward.
                        if (!firstFix) {
                            firstFix = true
                        } else if (isAdded) {
                            if (lastLocation.distanceTo(location) > 10.0F) {
                                LatLng(location.latitude, location.longitude)
                                MLog.debug("updateCurLocationAddress")
                            }
                        }
                        // Every fix becomes the reference for the next one and moves the marker,
                        // including the first fix.
                        lastLocation = location
                        val latLng = LatLng(location.latitude, location.longitude)
                        markerOverlay?.update(context, latLng)
                    }

                    override fun onLastKnownLocation(location: Location) {
                    }
                }).apply {
                    start()
                }
            }
        }
    }

    /**
     * Read and set only inside the location callback.
     */
    var firstFix = false

    /**
     * Bound to the main looper, so the posted progress runnables run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun updateSpeedText(value: Int) {
        // Kilometres are the default when the preference is absent.
        val isKm = PreferenceHelper.getInstance(context).getBoolean("KEY_UNIT_KM", true)
        if (isKm) {
            binding.textSpeed.text = "%d km/h".format(value)
        } else {
            // For 18 km/h this gives 18 × 0.62 = 11.16, shown as "11.2MPH".
            binding.textSpeed.text = "%.1fMPH".format(value * 0.62)
        }
    }

    override fun onMapReady(map: GoogleMap) {
        this.map = map
        markerOverlay = LocationMarker(map)
        val uiSettings = map?.uiSettings
        uiSettings?.isMyLocationButtonEnabled = false
        // This may run before or after onResume's call; whichever comes first with permission
        // starts the updates.
        startLocationUpdates()
        // A tap only moves the camera to that point.
        map?.setOnMapClickListener { map.moveCamera(CameraUpdateFactory.newLatLng(it)) }
        // The route waits for the load callback, because fitting bounds without explicit
        // dimensions needs the map view to have its size.
        map?.setOnMapLoadedCallback { drawRoute() }

    }

    /**
     * Shows the controls and draws the route of MapState, fitted into the map.
     */
    private fun drawRoute() {
        // The controls are shown even when there is no route to draw.
        binding.layoutBottom.visibility = View.VISIBLE
        val points = MapState.points ?: return
        // The bounds builder cannot build from zero points, so an empty route returns before that
        // step.
        if (points.isEmpty()) return
        map?.addPolyline(PolylineOptions().add(*points.toTypedArray()).width(8f).color(context.getColor(R.color.color_primary)))
        val builder = LatLngBounds.builder()
        points.forEach { builder.include(it) }
        // The 20 dp padding is converted to pixels for the bounds fit.
        map?.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), AppDeviceUtils.dpToPx(20f)))
    }

    /**
     * With the loop switch on, a finished route starts again from its first point.
     */
    private fun restartIfLooping() {
        if (LocationMoveHelper.getInstance().finished && binding.switchView.isChecked) {
            // The restart takes MapState.speed, not a speed set afterwards from the seek bar.
            LocationMoveHelper.getInstance().start(MapState.points, 0.0, MapState.speed)
        }
    }

    /**
     * Each required view is looked up in a fixed order. The first lookup that gives null stores
     * that view's id in i, and the method then throws with its resource name. For example, if
     * text_speed is missing while the earlier views exist, the message names R.id.text_speed. Only
     * when all of them are found is the binding made and the context field set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent and not attached; the fragment manager attaches the returned
        // root.
        val view: View = layoutInflater.inflate(R.layout.fragment_move_location_loop, null, false)
        val i: Int
        val buttonPause = ViewFinder.find(view, R.id.button_pause) as TextView?
        if (buttonPause != null) {
            val buttonStart = ViewFinder.find(view, R.id.button_start) as TextView?
            if (buttonStart != null) {
                val imageClose = ViewFinder.find(view, R.id.image_close) as ImageView?
                if (imageClose != null) {
                    val layoutBottom = ViewFinder.find(view, R.id.layout_bottom) as RelativeLayout?
                    if (layoutBottom != null) {
                        val layoutReset = ViewFinder.find(view, R.id.layout_reset) as ShadowLayout?
                        if (layoutReset != null) {
                            val layoutSeekbar = ViewFinder.find(view, R.id.layout_seekbar) as RelativeLayout?
                            if (layoutSeekbar != null) {
                                val layoutTop = ViewFinder.find(view, R.id.layout_top) as RelativeLayout?
                                if (layoutTop != null) {
                                    val layoutTypeView = ViewFinder.find(view, R.id.layout_type) as RelativeLayout?
                                    if (layoutTypeView != null) {
                                        val seekBar = ViewFinder.find(view, R.id.seekbar) as SeekBar?
                                        if (seekBar != null) {
                                            val switchView = ViewFinder.find(view, R.id.switch_view) as SwitchCompat?
                                            if (switchView != null) {
                                                val textDistance = ViewFinder.find(view, R.id.text_distance) as TextView?
                                                if (textDistance != null) {
                                                    val textSpeed = ViewFinder.find(view, R.id.text_speed) as TextView?
                                                    if (textSpeed != null) {
                                                        val textTime = ViewFinder.find(view, R.id.text_time) as TextView?
                                                        if (textTime != null) {
                                                            binding = FragmentMoveLocationLoopBinding.bind(view)
                                                            context = requireContext()
                                                            return binding.root
                                                        }
                                                        i = R.id.text_time
                                                    } else {
                                                        i = R.id.text_speed
                                                    }
                                                } else {
                                                    i = R.id.text_distance
                                                }
                                            } else {
                                                i = R.id.switch_view
                                            }
                                        } else {
                                            i = R.id.seekbar
                                        }
                                    } else {
                                        i = R.id.layout_type
                                    }
                                } else {
                                    i = R.id.layout_top
                                }
                            } else {
                                i = R.id.layout_seekbar
                            }
                        } else {
                            i = R.id.layout_reset
                        }
                    } else {
                        i = R.id.layout_bottom
                    }
                } else {
                    i = R.id.image_close
                }
            } else {
                i = R.id.button_start
            }
        } else {
            i = R.id.button_pause
        }
        // Turns the stored id into its full resource name for the exception message.
        val resourceName = view.getResources().getResourceName(i)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops location updates. locating is not reset here.
        locationHelper?.stop()
    }
}
