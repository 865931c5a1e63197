/*
 * Shows the map for a running simulated move, with start and end markers from NavigationData, the
 * device's own location and a speed slider. onCreateView must run first, because it sets mBinding
 * and mContext, which every other method reads. The map loads asynchronously: onMapReady creates
 * the LocationMarker and starts updates, and once the tiles have loaded it reveals the bottom bar
 * and draws the endpoint markers. Location updates start from onResume or onMapReady, guarded by
 * the locating flag. They stop in onDestroyView, which clears the flag so that a recreated view
 * can start them again.
 */
package com.mobile.fakelocation.nav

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
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.mobile.utils.util.PreferenceHelper
import com.mobile.fakelocation.LocationMoveHelper
import com.mobile.fakelocation.move.MoveLocationFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.hjq.permissions.XXPermissions
import com.mobile.common.location.LocationHelperCallback
import com.mobile.fakelocation.R
import app.ui.binding.FragmentMoveLocationBinding
import tracking.LocationRequestImpl
import tracking.LocationMarker
import com.mobile.utils.util.MLog

class MoveNavFragment : Fragment(), OnMapReadyCallback {

    lateinit var mBinding: FragmentMoveLocationBinding
    lateinit var mContext: Context

    var firstFixReceived = false
    /**
     * This placeholder is never compared. The first fix only sets firstFixReceived and then
     * replaces it, so the distance check starts from the second fix.
     */
    var lastLocation: Location = Location("")

    lateinit var hostActivity: FragmentActivity
    var googleMap: GoogleMap? = null
    var locationMarker: LocationMarker? = null
    var locationHelper: LocationRequestImpl? = null
    var locating = false

    /**
     * Both points are read once, when the fragment is constructed, so later changes to
     * NavigationData are not picked up.
     */
    var startPoint: LatLng? = NavigationData.startPoint
    var endPoint: LatLng? = NavigationData.endPoint

    /**
     * Main-thread handler passed to the shared move controls.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Restarts updates, which does nothing if they are already running. Closes the host when
     * LocationMoveHelper is not running.
     */
    override fun onResume() {
        super.onResume()
        startLocationUpdates()

        if (!LocationMoveHelper.getInstance().running) {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        hostActivity = requireActivity()
        // The cast throws if R.id.map is missing or is not a SupportMapFragment.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        MoveLocationFragment.bindControls(mBinding, hostActivity, mainHandler)
        // 速度控制
        mBinding.seekbar.progress = (NavigationData.speed * 3.6).toInt() - 1
        // The seekbar progress is km/h minus one, and NavigationData.speed is in m/s. For example, 5
        // m/s × 3.6 = 18 km/h, which gives progress 17 and the label 18.
        updateSpeedText(mBinding.seekbar.progress + 1)
        mBinding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val progress = seekBar.progress
                updateSpeedText(progress + 1)
                // The speed is written only when the finger lifts. Progress 17 gives 18 km/h and
                // 18 / 3.6 = 5.0 m/s.
                LocationMoveHelper.getInstance().speed = (progress + 1) / 3.6
            }
        })
    }

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        // Both location permissions must be granted. If not, nothing starts and locating stays
        // false, so a later resume or map callback can try again.
        if (XXPermissions.isGranted(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            // Both resume and onMapReady call this method. The flag keeps it to a single
            // LocationRequestImpl.
            if (!locating) {
                locating = true
                locationHelper = LocationRequestImpl(
                    mContext,
                    object : LocationHelperCallback {
                        override fun onLocationChanged(location: Location) {
                            if (!firstFixReceived) {
                                firstFixReceived = true // 获取第一个定位点
                            } else {
                                if (isAdded) {
                                    // distanceTo returns metres, so only a move of more than 10 m
                                    // from the previous fix passes this check.
                                    if (lastLocation.distanceTo(location) > 10) {
                                        // the coordinate is built but not kept
                                        LatLng(location.latitude, location.longitude)
                                        MLog.debug("updateCurLocationAddress")
                                    }
                                }
                            }
                            // This runs for every fix, including the first. Until onMapReady sets
                            // locationMarker, nothing is drawn.
                            lastLocation = location
                            val latLng = LatLng(location.latitude, location.longitude)
                            locationMarker?.update(mContext, latLng)
                        }

                        override fun onLastKnownLocation(location: Location) {
                        }
                    })
                locationHelper?.start()
            }
        }
    }

    fun drawMarker(pt: LatLng, isStart: Boolean) {
        val context = mBinding.root.context
        val inflater = LayoutInflater.from(context)
        // The marker layout is rendered off screen: it is measured with no size limits, laid out
        // at its measured size, and its drawing cache becomes the marker bitmap.
        val view = inflater.inflate(R.layout.move_location_mark, null)
        if (isStart) {
            view.findViewById<ImageView>(R.id.image_mark)!!.setImageResource(R.drawable.ic_move_start)
        } else {
            view.findViewById<ImageView>(R.id.image_mark)!!.setImageResource(R.drawable.ic_move_end)
        }
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        val bitmap = view.drawingCache
        val icon = BitmapDescriptorFactory.fromBitmap(bitmap)
        // The map is dereferenced with !!, so this must run only after onMapReady. Here it is
        // called from the map-loaded callback. The 0.9 anchor puts the point near the bottom
        // centre of the icon.
        googleMap!!.addMarker(
            MarkerOptions()
                .position(pt)
                .anchor(0.5f, 0.9f)
                .icon(icon)
        )
    }

    fun updateSpeedText(speed: Int) {
        // Units default to km/h when the preference is unset. Otherwise km/h is multiplied by
        // 0.62, so 18 km/h is shown as "11.2MPH".
        if (PreferenceHelper.getInstance(mContext).getBoolean("KEY_UNIT_KM", true)) {
            mBinding.textSpeed.text = String.format("%d km/h", speed)
        } else {
            mBinding.textSpeed.text = String.format("%.1fMPH", speed.toDouble() * 0.62)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag after stopping lets startLocationUpdates create a fresh
        // LocationRequestImpl for the next view.
        locationHelper?.stop()
        locating = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentMoveLocationBinding.inflate(layoutInflater, null, false)
        mContext = requireContext()
        return mBinding.root
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        locationMarker = LocationMarker(googleMap)
        this.googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        startLocationUpdates()
        // A tap only recentres the camera on the tapped point and adds nothing to the map.
        this.googleMap?.setOnMapClickListener { googleMap.moveCamera(CameraUpdateFactory.newLatLng(it)) }
        // Markers wait for the map to finish loading, and both endpoints are optional. A null
        // point is simply not drawn.
        this.googleMap?.setOnMapLoadedCallback {
            mBinding.layoutBottom.visibility = View.VISIBLE
            startPoint?.let { drawMarker(it, true) }
            endPoint?.let { drawMarker(it, false) }
        }
    }

    companion object {
        const val INITIAL_PROGRESS = 0
    }
}
