/*
 * Shows a Google map with start and end markers for a simulated move, and connects the start,
 * pause, close and progress views to LocationMoveHelper. onViewCreated requests the map
 * asynchronously and binds the controls. onMapReady stores the map, and once the map has loaded it
 * shows the bottom panel and draws the markers. The my-location layer is enabled from both
 * onResume and onMapReady because either can run first, and enableMyLocation does nothing while
 * map is null.
 */
package com.mobile.fakelocation.move

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.hjq.permissions.XXPermissions
import com.mobile.fakelocation.DistanceFormatter
import com.mobile.fakelocation.LocationMoveHelper
import com.mobile.fakelocation.R
import com.mobile.utils.dialog.GlobalDialogUtil
import com.mobile.utils.util.TimeFormatter
import app.ui.binding.FragmentMoveLocationBinding
import com.mobile.fakelocation.nav.NavigationData
import dialog.GlobalDialog

/**
 * To show a map, and to move the current location.
 */
class MoveLocationFragment : Fragment(), OnMapReadyCallback {

    /**
     * The binding.
     */
    lateinit var mBinding: FragmentMoveLocationBinding

    /**
     * The context.
     */
    lateinit var mContext: Context

    /**
     * The map obejct.
     */
    var map: GoogleMap? = null

    /**
     * The host of the fragment.
     */
    lateinit var hostActivity: FragmentActivity

    /**
     * The start point.
     */
    var startPoint: LatLng? = NavigationData.startPoint

    /**
     * The end point.
     */
    var endPoint: LatLng? = NavigationData.endPoint

    /**
     * The main hanlder.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * When creating the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // mContext is set here, before onResume calls enableMyLocation, which reads it.
        mBinding = FragmentMoveLocationBinding.inflate(layoutInflater)
        mContext = requireContext()
        return mBinding.root
    }

    /**
     * After creating the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hostActivity = requireActivity()
        // The layout must hold a SupportMapFragment with the id map, otherwise this cast throws.
        val mapFragment = childFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        bindControls(mBinding, hostActivity, mainHandler)
    }

    /**
     * When this fragment shows again.
     */
    override fun onResume() {
        super.onResume()
        enableMyLocation()
    }

    /**
     * Add a placemark.
     */
    fun addMarker(position: LatLng, isStart: Boolean) {
        val context = mBinding.root.context
        // The marker view is inflated with no parent, so it is measured and laid out by hand
        // below.
        val markView = LayoutInflater.from(context).inflate(
            R.layout.move_location_mark, null
        )
        if (isStart) {
            markView.findViewById<ImageView>(R.id.image_mark)!!
                .setImageResource(R.drawable.ic_move_start)
        } else {
            markView.findViewById<ImageView>(R.id.image_mark)!!
                .setImageResource(R.drawable.ic_move_end)
        }
        // UNSPECIFIED specs let the view take its natural size, and layout then gives it those
        // bounds so the drawing cache renders at that size.
        markView.measure(
            View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED
            ),
            View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED
            )
        )
        markView.layout(0, 0, markView.measuredWidth, markView.measuredHeight)
        markView.apply {
            buildDrawingCache()
            val bitmap = drawingCache
            val markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap)
            // map!! relies on onMapReady having stored the map, which holds when this is called
            // from the map-loaded callback. Anchor 0.5, 0.9 puts the coordinate at the horizontal
            // centre, 90% of the way down the icon.
            map!!.addMarker(
                MarkerOptions()
                    .position(position)
                    .anchor(0.5F, 0.9F)
                    .icon(markerIcon)
            )
        }
    }

    /**
     * When the map is ready.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        enableMyLocation()
        // Markers and the bottom panel wait until the map has finished loading.
        map?.setOnMapLoadedCallback {
            mBinding.layoutBottom.visibility = View.VISIBLE
            startPoint?.let { addMarker(it, true) }
            endPoint?.let { addMarker(it, false) }
        }
    }

    /**
     * Check and enable the location view.
     */
    @SuppressLint("MissingPermission")
    fun enableMyLocation() {
        // The layer is turned on only if XXPermissions reports both fine and coarse location
        // permissions as granted; otherwise it is left unchanged.
        if (XXPermissions.isGranted(
                mContext,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            map?.isMyLocationEnabled = true
        }
    }

    companion object {
        /**
         * Close (asks, then ExitCallback), start, pause and the remaining time and distance of a
         * move screen on fragment_move_location. Progress is posted to the main looper; the helper
         * reports the remaining metres and seconds.
         */
        fun bindControls(binding: FragmentMoveLocationBinding, activity: FragmentActivity, mainHandler: Handler) {
            // Close only asks for confirmation; stopping and finishing happen in ExitCallback when
            // OK is pressed.
            binding.imageClose.setOnClickListener {
                GlobalDialogUtil.getInstance().showDialog(it.context, "", activity.getString(R.string.exit_navigation_tip),
                    R.string.ok, R.string.cancel, ExitCallback(activity))
            }
            // Start and pause swap visibility so that only one of the two buttons shows at a time.
            binding.buttonStart.setOnClickListener {
                LocationMoveHelper.getInstance().resumeMoving()
                binding.buttonStart.visibility = View.GONE
                binding.buttonPause.visibility = View.VISIBLE
            }
            binding.buttonPause.setOnClickListener {
                LocationMoveHelper.getInstance().pauseMoving()
                binding.buttonStart.visibility = View.VISIBLE
                binding.buttonPause.visibility = View.GONE
            }
            LocationMoveHelper.getInstance().setProgressCallback { metres, seconds ->
                mainHandler.post {
                    // Seconds are widened to Long for formatTime, and metres are divided by 1000
                    // so formatDistance receives kilometres.
                    binding.textTime.text = TimeFormatter.formatTime(seconds.toLong())
                    binding.textDistance.text = DistanceFormatter.formatDistance(metres / 1000)
                }
            }
        }
    }

    /**
     * Confirming the exit dialog stops the movement, then closes the screen.
     */
    class ExitCallback(private val activity: FragmentActivity) : GlobalDialogUtil.DialogCallBack {
        /**
         * The movement is stopped before the activity finishes, so it does not outlive the screen.
         */
        override fun onOkClick(dialog: GlobalDialog, text: String) {
            dialog.dismiss()
            LocationMoveHelper.getInstance().stop()
            activity.finish()
        }

        /**
         * Cancel leaves both the movement and the screen as they are.
         */
        override fun onCancelClick() {
        }
    }

}
