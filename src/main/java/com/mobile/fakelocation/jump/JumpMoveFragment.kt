/*
 * Runs a map screen that starts, pauses and restarts a jump-move run through JumpMoveHelper, and
 * moves a LocationMarker on each location update. onCreateView builds the binding by checking each
 * required child view in turn. onViewCreated then requests the map asynchronously and wires the
 * close, mode, start and pause controls, and onMapReady creates the marker. Both onResume and
 * onMapReady call startLocationListening, and the locationStarted flag they share with
 * onDestroyView keeps a single LocationRequestImpl per view. Progress callbacks are posted to the
 * main thread before they touch views, and JumpConfig holds the shared mode, total and finished
 * state.
 */
package com.mobile.fakelocation.jump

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
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import util.ViewFinder

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.hjq.permissions.XXPermissions
import com.lihang.ShadowLayout
import com.mobile.common.location.LocationHelperCallback
import com.mobile.fakelocation.R

import app.ui.binding.FragmentJumpLoopBinding

import jumpmove.CloseClickListener
import jumpmove.JumpConfig
import jumpmove.JumpMapListener

import com.mobile.utils.util.MLog

import mapevent.MapEventListener

import tracking.LocationRequestImpl
import tracking.LocationMarker

/**
 * View creation, view setup and map setup are final, so a subclass can change the button wiring
 * through initButtons and extend onResume or onDestroyView, but not how the view or map is built.
 */
open class JumpMoveFragment : Fragment(), OnMapReadyCallback {

    /**
     * Both are assigned only in onCreateView once every required view is found, so any use before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: FragmentJumpLoopBinding
    lateinit var mContext: Context

    // --- MAP ---
    var googleMap: GoogleMap? = null
    /**
     * Stays null until onMapReady, so updates that arrive earlier skip the marker through the safe
     * call.
     */
    var mapOverlay: LocationMarker? = null
    var locationHelper: LocationRequestImpl? = null

    /**
     * onDestroyView does not clear this, so after a view is rebuilt, the new helper's first update
     * is already distance-checked against the last fix from the old view.
     */
    var firstLocationReceived = false

    /**
     * Each update replaces this, so distanceTo always compares two consecutive fixes.
     */
    var lastLocation = Location("")
    /**
     * Views are only changed from callbacks posted through this main-looper handler.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Starts listening after the superclass call; onMapReady also calls this, and the guard keeps
     * only one LocationRequestImpl.
     */
    override fun onResume() {
        super.onResume()
        startLocationListening()
    }

    var locationStarted = false

    @SuppressLint("MissingPermission")
    fun startLocationListening() {
        // Without either location permission this returns quietly and requests nothing, so
        // listening starts only on a later onResume or onMapReady once permission is granted.
        if (!XXPermissions.isGranted(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            return
        }
        // The flag is set before the helper is built and cleared in onDestroyView(), so a new view
        // starts updates again.
        if (locationStarted) return
        locationStarted = true
        locationHelper = LocationRequestImpl(mContext, object : LocationHelperCallback {
            // Last-known fixes are ignored, so only live updates move the marker.
            override fun onLastKnownLocation(location: Location) {
            }

            override fun onLocationChanged(location: Location) {
                // The first update only marks that updates have started.
                if (!firstLocationReceived) {
                    firstLocationReceived = true
                } else if (isAdded) {
                    // The distance is in meters; a move of 12 m passes the check below and logs,
                    // while 8 m does not.
                    val movedMeters = lastLocation.distanceTo(location)
                    if (movedMeters > 10) {
                        val latLng = LatLng(location.latitude, location.longitude)
                        MLog.debug("updateCurLocationAddress")
                    }
                }
                lastLocation = location

                // The marker follows every fix, including the first, as soon as the map is ready.
                val latLng = LatLng(location.latitude, location.longitude)
                mapOverlay?.update(mContext, latLng)
            }
        } )
        locationHelper?.start()
    }

    /**
     * Set in onViewCreated from requireActivity(), so it is valid only after the fragment is
     * attached.
     */
    lateinit var hostActivity: FragmentActivity

    @SuppressLint("SetTextI18n")
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        hostActivity = requireActivity()
        (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)
            .getMapAsync(this)
        mBinding.imageClose.setOnClickListener(CloseClickListener(this))
        initButtons()
        // The counter starts at pass 1, e.g. "1/5" when JumpConfig.total is 5.
        mBinding.textProgress.text = "1/${JumpConfig.total.toString()}"
        if (JumpConfig.singleMode) {
            mBinding.textMode.setText(R.string.mode_one)
        } else {
            mBinding.textMode.setText(R.string.mode_cycle)
        }
        // The mode lives in the global JumpConfig, so a toggle here also changes how the
        // onProgress handler in initButtons reacts.
        mBinding.layoutMode.setOnClickListener {
            JumpConfig.singleMode = !JumpConfig.singleMode
            if (JumpConfig.singleMode) {
                mBinding.textMode.setText(R.string.mode_one)
            } else {
                mBinding.textMode.setText(R.string.mode_cycle)
            }
        }
    }

    open fun initButtons() {
        mBinding.buttonStart.setOnClickListener {
            // Only a finished run restarts with the routes; otherwise the same button resumes or
            // pauses through toggle().
            if (JumpConfig.finished) {
                // A finished run starts again from its first point.
                JumpConfig.finished = false
                mBinding.textProgress.text = "1/${JumpConfig.total}"
                mBinding.buttonStart.visibility = View.GONE
                mBinding.buttonPause.visibility = View.VISIBLE
                JumpMoveHelper.getInstance().start(JumpSettings.routes)
            } else {
                JumpMoveHelper.getInstance().toggle()
            }
        }
        mBinding.buttonPause.setOnClickListener {
            JumpMoveHelper.getInstance().toggle()
        }
        // Assigning replaces any handler set by an earlier view on the shared helper instance, so
        // progress reaches only the latest view.
        JumpMoveHelper.getInstance().onProgress = { pass, finished ->
            mainHandler.post {
                // The counter updates in both modes, but the buttons below change only in single
                // mode.
                mBinding.textProgress.text = "${pass}/${JumpConfig.total.toString()}"
                // In single mode, the end of the last pass marks the run finished, e.g. after the
                // last point of pass 5 of 5 it sets JumpConfig.finished.
                if (JumpConfig.singleMode) {
                    if (finished) {
                        JumpConfig.finished = true
                        mBinding.buttonPause.visibility = View.GONE
                        mBinding.buttonStart.visibility = View.VISIBLE

                    } else {
                        mBinding.buttonStart.visibility = View.GONE
                        mBinding.buttonPause.visibility = View.VISIBLE
                    }

                }
            }
        }
    }

    final override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        mapOverlay = LocationMarker(googleMap)
        // The built-in my-location button is hidden; the position is drawn by the LocationMarker.
        this.googleMap?.uiSettings?.isMyLocationButtonEnabled = false

        // If onResume already started updates, the locationStarted guard makes this call return at
        // once.
        startLocationListening()

        this.googleMap?.setOnMapClickListener(JumpMapListener(this))
        this.googleMap?.setOnMapLoadedCallback(MapEventListener(this))
    }

    // Looks up every required view and reports the first one that is missing.
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with no parent, so the root gets no layout params from the
        // container.
        val view = layoutInflater.inflate(R.layout.fragment_jump_loop, null, false)
        // missingId is moved forward before each lookup, so when a lookup fails it holds the ID of
        // the first view not found, and the checks below run in that fixed order.
        var missingId = R.id.button_pause
        val buttonPause = ViewFinder.findChildView(view, R.id.button_pause) as TextView?
        if (buttonPause != null) {
            missingId = R.id.button_start
            val buttonStart = ViewFinder.findChildView(view, R.id.button_start) as TextView?
            if (buttonStart != null) {
                missingId = R.id.image_close
                val imageClose = ViewFinder.findChildView(view, R.id.image_close) as ImageView?
                if (imageClose != null) {
                    missingId = R.id.layout_bottom
                    val layoutBottom = ViewFinder.findChildView(view, R.id.layout_bottom) as RelativeLayout?
                    if (layoutBottom != null) {
                        missingId = R.id.layout_ice
                        val layoutIce = ViewFinder.findChildView(view, R.id.layout_ice) as ShadowLayout?
                        if (layoutIce != null) {
                            missingId = R.id.layout_ice_open
                            val layoutIceOpen = ViewFinder.findChildView(view, R.id.layout_ice_open) as RelativeLayout?
                            if (layoutIceOpen != null) {
                                missingId = R.id.layout_reset
                                val layoutReset = ViewFinder.findChildView(view, R.id.layout_reset) as ShadowLayout?
                                if (layoutReset != null) {
                                    missingId = R.id.text_cooldown
                                    val textCooldown = ViewFinder.findChildView(view, R.id.text_cooldown) as TextView?
                                    if (textCooldown != null) {
                                        missingId = R.id.text_frequency
                                        val textFrequency = ViewFinder.findChildView(view, R.id.text_frequency) as TextView?
                                        if (textFrequency != null) {
                                            missingId = R.id.text_mode
                                            val textMode = ViewFinder.findChildView(view, R.id.text_mode) as TextView?
                                            if (textMode != null) {
                                                // The root is cast to RelativeLayout, so the
                                                // layout's root element must be one.
                                                mBinding = FragmentJumpLoopBinding(
                                                    view as RelativeLayout, buttonPause, buttonStart, imageClose,
                                                    layoutBottom, layoutIce, layoutIceOpen, layoutReset,
                                                    textCooldown, textFrequency, textMode
                                                )
                                                mContext = requireContext()
                                                return mBinding.root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full resource name, e.g. in package:id/name form, for the
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops updates; locationStarted is cleared, so onResume() starts a new helper for a new
        // view.
        locationHelper?.stop()
        locationStarted = false
    }

}
