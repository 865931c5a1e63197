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
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.hjq.permissions.j0_2
import com.lihang.ShadowLayout
import com.mobile.common.location.LocationHelperCallback
import com.mobile.fakelocation.FakeLocationClickListener
import com.mobile.fakelocation.R
import com.mobile.utils.util.PreferenceHelper
import core.AppState
import databinding.MultipleLocationBinding
import tracking.LocationRequestImpl as LocationHelper
import tracking.LocationMarker as MapLocationUpdater
import movement.CloseClickListener
import movement.LocationUpdateRunnable
import movement.MapClickListener
import movement.MapLongClickListener
import movement.PauseClickListener
import movement.ResetClickListener
import movement.SpeedHolder
import util.ViewFinder
import com.mobile.fakelocation.LocationMoveHelper
import com.mobile.utils.util.MLog as Logger

class MultipleLocationFragment : Fragment(), OnMapReadyCallback {

    private lateinit var helper: FragmentActivity

    private lateinit var binding: MultipleLocationBinding
    private lateinit var context: Context

    private var lastLocation = Location("")

    private var map: GoogleMap? = null
    private var markerOverlay: MapLocationUpdater? = null
    private var locating = false

    override fun onResume() {
        super.onResume()
        // Called on every resume. The locating flag keeps repeat calls from creating a second
        // LocationHelper.
        startLocationUpdates()
        // Closes the screen when the app state is no longer running.
        if (!AppState.instance.state().running) {
            activity?.finish()
        }
    }

    var locationHelper: LocationHelper? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        helper = requireActivity()
        val supportMapFragment = childFragmentManager.findFragmentById(R.id.map)
        // Throws ClassCastException if R.id.map is not a SupportMapFragment.
        supportMapFragment as SupportMapFragment
        supportMapFragment.getMapAsync(this)
        binding.apply {
            buttonPause.setOnClickListener(PauseClickListener(this@MultipleLocationFragment))
            buttonStart.setOnClickListener {
                LocationMoveHelper.getInstance().resumeMoving()
                buttonStart.visibility = View.GONE
                buttonPause.visibility = View.VISIBLE
            }
            imageClose.setOnClickListener(CloseClickListener(this@MultipleLocationFragment))
            // Updates are posted to the main-looper handler, so LocationUpdateRunnable always runs
            // on the main thread.
            AppState.instance.state().locationListener = { floatValue: Float, doubleValue: Double ->
                handler.post(LocationUpdateRunnable(this@MultipleLocationFragment, doubleValue, floatValue))
            }
            switchView.setOnClickListener(ResetClickListener(this@MultipleLocationFragment))
            layoutReset.setOnClickListener(FakeLocationClickListener(2, this@MultipleLocationFragment))
            // The slider shows km/h, offset by one so that progress 0 means 1 km/h. For example, 5
            // m/s becomes 18 km/h, which is progress 17.
            seekBar.progress = (SpeedHolder.speed * 3.6).toInt() - 1
            updateSpeedText(seekBar.progress + 1)
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                // The speed is applied only when the drag ends, not on every progress tick.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    val value = seekBar.progress + 1
                    updateSpeedText(value)
                    val state = AppState.instance.state()
                    // Converts km/h back to m/s. For example, 18 km/h becomes 5.0.
                    state.speed = value / 3.6
                }

            })
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // Without either location permission, nothing starts, and locating stays false so a later
        // call can retry.
        if (j0_2.a(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            if (!locating) {
                locating = true
                locationHelper = LocationHelper(context, object : LocationHelperCallback {
                    override fun onLocationChanged(location: Location) {
                        // The first fix only sets the flag. The distance check needs a real
                        // previous fix to compare against.
                        if (!firstFix) {
                            firstFix = true
                        } else if (p()) {
                            // distanceTo is in meters, so only moves of more than 10 m are logged.
                            if (lastLocation.distanceTo(location) > 10.0F) {
                                LatLng(location.latitude, location.longitude)
                                Logger.log("updateCurLocationAddress")
                            }
                        }
                        lastLocation = location
                        val latLng = LatLng(location.latitude, location.longitude)
                        // markerOverlay stays null until onMapReady, so fixes that arrive earlier
                        // are not drawn.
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
     * Stays true after the first fix, so every later fix goes through the distance check.
     */
    var firstFix = false

    private val handler = Handler(Looper.getMainLooper())

    fun updateSpeedText(value: Int) {
        // Defaults to km/h when the preference is missing.
        val b = PreferenceHelper.getInstance(context).getBoolean("KEY_UNIT_KM", true)
        if (b) {
            binding.textSpeed.text = "%d km/h".format(value)
        } else {
            // Converts with a factor of 0.62, so 10 becomes "6.2MPH".
            binding.textSpeed.text = "%.1fMPH".format(value * 0.62)
        }
    }

    override fun onMapReady(map: GoogleMap) {
        this.map = map
        markerOverlay = MapLocationUpdater(map)
        val uiSettings = map?.e()
        uiSettings?.a()
        // This second call covers permission granted after onResume. The locating guard prevents a
        // duplicate start.
        startLocationUpdates()
        map?.h(MapClickListener(this))
        map?.g(MapLongClickListener(this))

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent. The root must be a RelativeLayout, or the cast in the binding
        // constructor throws.
        val inflate = layoutInflater.inflate(R.layout.fragment_move_location_loop, null, false)
        val view: View = inflate
        val i: Int
        // Each required view is looked up in order. The first one missing ends the chain, and its
        // ID is reported below.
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
                                                            binding = MultipleLocationBinding(view as RelativeLayout, buttonPause, buttonStart, imageClose, layoutBottom, layoutReset, seekBar, switchView, textDistance, textSpeed, textTime)
                                                            // context is set here, before onViewCreated and
                                                            // onResume read it.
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
        // Reports the resource name of the first missing view, not its raw integer ID.
        val resourceName = view.getResources().getResourceName(i)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the updates started by startLocationUpdates. The helper is null if they never
        // started.
        locationHelper?.stop()
    }
}
