/*
 * Shows a map whose camera center is the point the user picks, and fills two address panels, "cur"
 * and "target", from that center and from real device fixes. A LocationRequestImpl callback feeds
 * fixes into currentLocation. AddressRequestHelp resolves addresses on AppAsyncExecutor, and the
 * results are posted back through mainHandler. Starting a fake location takes the camera target,
 * after billing/trial, location-service and mock-permission checks. Fake updates from
 * FakeLocationHelp move the camera and, after five quiet seconds, refresh both addresses. A timer
 * switch counts down through TimerHelp to a chosen time of day, and when it runs out everything
 * fake is stopped. The call order matters: onCreate registers launchers, onCreateView sets binding
 * and context, the first permitted requestLocationUpdates adds the map, and onMapReady wires the
 * map-dependent buttons.
 */
package com.mobile.fakelocation

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TimePicker

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.hjq.permissions.XXPermissions
import com.mobile.billing.BillingClientLifecycle
import com.mobile.billing.PurchaseDialogFragment
import com.mobile.billing.TrialManager
import com.mobile.fakelocation.joystick.JoystickActivity
import com.mobile.fakelocation.joystick.JoystickDistanceHelp
import com.mobile.fakelocation.jump.JumpActivity
import com.mobile.fakelocation.nav.AddressRequestHelp
import com.mobile.fakelocation.schedule.TimerHelp
import com.mobile.fakelocation.search.AddressSearchActivity
import com.mobile.fakelocation.search.bean.AddressBean
import com.mobile.fakelocation.star.LocationStarActivity
import com.mobile.utils.dialog.GlobalDialogUtil
import com.mobile.utils.location.LocationRequestCallback
import com.mobile.utils.util.AppAsyncExecutor
import com.mobile.utils.util.MLog
import com.mobile.utils.util.TimeFormatter

import app.gps.MockLocationChecker
import app.history.ClipboardHelper
import databinding.FragmentTabLocationBinding
import dialog.GlobalDialog
import base.EdgeToEdgeHelper
import app.location2.LastLocationStore
import app.location2.LastMeStore
import locating.LocationRequest
import app.location.AddressCache
import app.location.MapTypeController
import app.settings.ScheduleSettings
import tracking.LocationMarker
import tracking.LocationRequestImpl
import tracking.LocationServiceChecker

import java.util.Calendar
import kotlinx.coroutines.runBlocking
import kotlin.math.abs

class TabLocationFragment : Fragment(), OnMapReadyCallback, TimePickerDialog.OnTimeSetListener {
    /**
     * Assigned from requireContext in onCreateView, so every use of it assumes the view has
     * already been created.
     */
    private lateinit var context: Context
    /**
     * Shared by the star list and the address search; results from both activities arrive in
     * onSearchResult.
     */
    private lateinit var requestLauncher: ActivityResultLauncher<Intent>
    private lateinit var joystickLauncher: ActivityResultLauncher<Intent>
    private lateinit var addressHelp: AddressRequestHelp
    private lateinit var mapTypeHelp: MapTypeController
    lateinit var binding: FragmentTabLocationBinding
    /**
     * Null until onMapReady, so location fixes that arrive earlier update no marker.
     */
    var markerHelp: LocationMarker? = null
    /**
     * Set by camera movement or a search result, and cleared at camera idle, so addresses are
     * resolved once per move rather than on every frame.
     */
    private var cameraMoveRequested: Boolean = false
    /**
     * Created once in requestLocationUpdates and stopped in onDestroy.
     */
    private var locationTracker: LocationRequest? = null
    /**
     * The first fix positions the camera and resolves both panels; later fixes only do work when
     * the device has moved more than 10 m.
     */
    private var firstFixReceived: Boolean = false
    /**
     * requestLocationUpdates runs from both onResume and onMapReady; this flag keeps the tracker
     * from starting twice.
     */
    private var locationRequested = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts as an empty Location whose latitude is 0.0; the distance label and the joystick start
     * treat latitude 0.0 as "no fix yet".
     */
    private var currentLocation = Location("")
    private var map: GoogleMap? = null
    var mapFragment: SupportMapFragment? = null

    /**
     * OK closes the dialog and stops all fake state through hideFakeViews; Cancel does nothing.
     */
    private class RestoreDialogCallback(private val host: TabLocationFragment) : GlobalDialogUtil.DialogCallBack {
        override fun onOkClick(globalDialog: GlobalDialog, input: String) {
            globalDialog.dismiss()
            host.hideFakeViews()
        }

        override fun onCancelClick() = Unit
    }

    /**
     * Receives ticks from TimerHelp; it is attached when the timer starts and again in
     * updateFakeState if the timer is still running.
     */
    private val timerCallback = object : TimerHelp.Callback {
        override fun onUpdate(remainingMs: Long, totalMs: Long) {
            binding.textCountdown.text = TimeFormatter.formatDuration(remainingMs / 1000)
            // The progress is the remaining share of the total as a percentage, for example 30000
            // ms left of 120000 ms gives 25f.
            binding.timerProgress.progress = remainingMs * 100f / totalMs
            // Once the countdown passes zero, fake state is stopped. Unchecking the switch then
            // runs onTimerSwitchChanged, which hides the countdown and stops TimerHelp again.
            if (remainingMs < 0) {
                hideFakeViews()
                binding.switchTimer.isChecked = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AndroidX requires launchers to be registered before the fragment reaches STARTED, which
        // is why they are created here and not in a click handler.
        requestLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onSearchResult(result)
        }
        joystickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onJoystickResult(result)
        }
        // Registered here and cleared in onDestroy, so the singleton holds a reference to this
        // fragment only for its lifetime.
        FakeLocationHelp.getInstance().setCallback(
            object : FakeLocationHelp.Callback {
                override fun onFakeLocationUpdate(position: LatLng) {
                    // The camera move is posted so it runs on the main thread, where GoogleMap
                    // must be used.
                    mainHandler.post { moveMapTo(this@TabLocationFragment, position) }
                    if (isAdded) {
                        // Refresh the addresses once the fake updates have settled
                        mainHandler.removeCallbacks(updateRunnable)
                        // Each update cancels the pending refresh and schedules a new one. With
                        // updates every second for a minute, addresses resolve only once, five
                        // seconds after the last update.
                        mainHandler.postDelayed(updateRunnable, 5000)
                    }
                }

                override fun onFakeStop() {
                    updateFakeState()
                }
            },
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated through the fragment's own layoutInflater and without the container as parent.
        binding = FragmentTabLocationBinding.inflate(layoutInflater)
        context = requireContext()
        return binding.getRoot()
    }

    override fun onDestroy() {
        super.onDestroy()
        locationTracker?.stop()
        // Clears both singleton callbacks so neither keeps calling into a destroyed fragment.
        FakeLocationHelp.getInstance().setCallback(null)
        JoystickDistanceHelp.setCallback(null)
    }

    /**
     * When the fragment is shown again after being hidden, the chosen map type is reapplied.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mapTypeHelp.applyMapType()
        }
    }

    /**
     * Zooms out by one level around the current camera center; it does nothing until the map is
     * ready.
     */
    fun zoomOut(v: View) {
        map?.let { m ->
            val ll = m.cameraPosition.target
            val zoom = m.cameraPosition.zoom - 1
            m.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, zoom))
        }
    }

    /**
     * These hold the last shown address, position and starred flag for the "cur" panel and the
     * "target" panel.
     */
    private val curPlace = PlaceState()
    private val targetPlace = PlaceState()

    private class PlaceState {
        var address: String = ""
        // The position starts at 0,0, and the star toggles treat latitude 0.0 as "nothing resolved
        // yet".
        var latLng: LatLng = LatLng(0.0, 0.0)
        var starred: Boolean = false
    }

    /**
     * Adds or removes a starred entry near the panel's position. The address is stored as both
     * fields of the bean. The target panel is rechecked afterwards because both panels may point
     * at the same spot.
     */
    fun toggleCurStar(v: View) {
        if (curPlace.latLng.latitude == 0.0) return
        if (curPlace.starred) {
            AddressCache.removeNear(context, LatLng(curPlace.latLng.latitude, curPlace.latLng.longitude))
        } else {
            AddressCache.add(context, AddressBean(curPlace.address, curPlace.address, curPlace.latLng.latitude, curPlace.latLng.longitude))
        }
        curPlace.starred = !curPlace.starred
        setStarIcon(curPlace.starred, binding.imageCurStart)
        refreshTargetAddress()
    }

    /**
     * Mirrors toggleCurStar for the target panel, then rechecks the cur panel's star for the same
     * reason.
     */
    fun toggleTargetStar(v: View) {
        if (targetPlace.latLng.latitude == 0.0) return
        if (targetPlace.starred) {
            AddressCache.removeNear(context, LatLng(targetPlace.latLng.latitude, targetPlace.latLng.longitude))
        } else {
            AddressCache.add(context, AddressBean(targetPlace.address, targetPlace.address, targetPlace.latLng.latitude, targetPlace.latLng.longitude))
        }
        targetPlace.starred = !targetPlace.starred
        setStarIcon(targetPlace.starred, binding.imageTargetStart)
        refreshCurAddress()
    }

    fun openSettings(v: View) {
        v.context.startActivity(Intent(v.context, LocationSettingsActivity::class.java))
    }

    fun openJump(v: View) {
        v.context.startActivity(Intent(v.context, JumpActivity::class.java))
    }

    /**
     * Bound as a click listener, which makes the layout clickable so taps on it are consumed and
     * do not pass to views beneath it.
     */
    fun consumeTimerSettingClick(v: View) {}

    fun consumeTimerClick(v: View) {}

    /**
     * The picker opens at 00:00 in 24-hour mode; the chosen time arrives in onTimeSet.
     */
    fun showTimePicker(v: View) {
        TimePickerDialog(requireContext(), 0, this, 0, 0, true).show()
    }

    /**
     * Checking the switch only opens the picker, and the timer is started later by
     * refreshTimerText. Unchecking it hides the countdown and stops TimerHelp.
     */
    fun onTimerSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            TimePickerDialog(requireContext(), 0, this, 0, 0, true).show()
        } else {
            binding.layoutCountdown.visibility = View.GONE
            TimerHelp.stop()
        }
    }

    /**
     * Copies the joystick distance to the clipboard in the same short format used by the on-screen
     * label.
     */
    fun onDistanceClick(v: View) {
        val meters = JoystickDistanceHelp.getDistance()
        ClipboardHelper.copyText(v.context, DistanceFormatter.formatShortDistance(meters))
    }

    fun openStarList(v: View) {
        requestLauncher.launch(Intent(context, LocationStarActivity::class.java))
    }

    /**
     * Keeps the current zoom but resets tilt and bearing. It returns early while the map is not
     * ready.
     */
    fun moveToCurrentLocation(v: View) {
        val target = LatLng(currentLocation.latitude, currentLocation.longitude)
        val zoom = map?.cameraPosition?.zoom ?: return
        val pos = CameraPosition.Builder().target(target).zoom(zoom).tilt(0f).bearing(0f).build()
        map?.animateCamera(CameraUpdateFactory.newCameraPosition(pos))
    }

    /**
     * Zooms in by one level around the current camera center.
     */
    fun zoomIn(v: View) {
        map?.let { m ->
            val ll = m.cameraPosition.target
            val zoom = m.cameraPosition.zoom + 1
            m.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, zoom))
        }
    }

    /**
     * Resolves an address on the executor thread by blocking on the suspend call. The UI update is
     * posted to the main thread, and refreshCurAddress then lets a starred title replace the
     * resolved one.
     */
    private fun updateCurLocationAddress(latLng: LatLng, saveAddress: Boolean) {
        AppAsyncExecutor.execute(
            {
                val addressHistory = runBlocking { addressHelp.resolveAddress(latLng.latitude, latLng.longitude) }
                mainHandler.post {
                    binding.textCurAddress.text = addressHistory.title
                    curPlace.address = addressHistory.title
                    curPlace.latLng = latLng
                    binding.imageCurStart.visibility = View.VISIBLE
                    refreshCurAddress()
                }
                // This runs on the executor thread without waiting for the posted update. History
                // is saved only when asked for and only when the result is not the unknown-address
                // text.
                if (saveAddress && addressHistory.title != context.getString(R.string.unknown_address)) {
                    AddressHistoryCache.addHistory(context, addressHistory)
                }
            },
        )
    }

    /**
     * Looks up a starred entry near the panel's position; the starred flag follows whether one is
     * found, and a found entry's title replaces the shown address.
     */
    private fun refreshCurAddress() {
        val cached = AddressCache.findNearby(context, curPlace.latLng)
        curPlace.starred = cached != null
        setStarIcon(curPlace.starred, binding.imageCurStart)
        cached?.let {
            binding.textCurAddress.text = it.title
            curPlace.address = it.title
        }
    }

    /**
     * Skipped before the first real fix. Otherwise shows the distance in meters from the real
     * location to the given point.
     */
    private fun updateDistanceText(latlng: LatLng) {
        if (currentLocation.latitude == 0.0) return
        val distance = currentLocation.distanceTo(LatLngUtils.toLocation(latlng))
        binding.textDistance.text = context.getString(R.string.distance, DistanceFormatter.formatShortDistance(distance))
    }

    private fun updateLatLngText(latLng: LatLng) {
        // MLog.debug("updateLatLngLText (${latLng.latitude},${latLng.longitude})")
        MLog.debug("updateLatLngLText (${latLng.latitude},${latLng.longitude})")
        val latitude = context.getString(R.string.latitude, DecimalFormatHelper.formatValue(context, latLng.latitude))
        val longitude = context.getString(R.string.longitude, DecimalFormatHelper.formatValue(context, latLng.longitude))
        // The latitude and longitude are shown on two lines in one text view, which onMapReady
        // binds for copy-on-click.
        binding.textLatlng.text = latitude + "\n" + longitude
    }

    /**
     * Uses the camera center, so the labels follow the map while it moves; it returns until the
     * map exists.
     */
    fun refreshLabels() {
        val target = map?.cameraPosition?.target ?: return
        updateLatLngText(target)
        updateDistanceText(target)
    }

    fun refreshTimerText() {
        // The saved hour and minute are shown with seconds fixed at zero, for example hour 7 and
        // minute 5 give "07:05:00".
        binding.textTimerTime.text = String.format("%02d:%02d:%02d", ScheduleSettings.getHour(context), ScheduleSettings.getMinute(context), 0)
        // When the switch is on, the countdown restarts toward the next occurrence of the saved
        // time, so changing the time in onTimeSet retargets a running timer.
        if (binding.switchTimer.isChecked) {
            binding.layoutCountdown.visibility = View.VISIBLE
            TimerHelp.start(computeTimerMillis(), timerCallback)
        }
    }

    private fun setStarIcon(isStar: Boolean, star: ImageView) {
        if (isStar) {
            star.setImageResource(R.drawable.ic_account_star)
        } else {
            star.setImageResource(R.drawable.ic_account_star_nor)
        }
    }

    /**
     * Each resume retries the location request, which also adds the map once permission exists,
     * then syncs the fake and timer views and the labels.
     */
    override fun onResume() {
        super.onResume()
        requestLocationUpdates()
        MLog.info("onResume isStart=${FakeLocationHelp.getInstance().isFakeLocationEnabled()}")
        updateFakeState()
        refreshLabels()
    }

    /**
     * The restore bar follows whether a fake location is active. A timer that is still running is
     * re-shown and given this fragment's callback again.
     */
    private fun updateFakeState() {
        val isFakeStart = FakeLocationHelp.getInstance().isFakeLocationEnabled()
        if (isFakeStart) {
            binding.layoutRestore.visibility = View.VISIBLE
        } else {
            binding.layoutRestore.visibility = View.GONE
        }
        if (TimerHelp.isRunning) {
            binding.layoutCountdown.visibility = View.VISIBLE
            TimerHelp.setCallback(timerCallback)
            binding.layoutTimer.visibility = View.VISIBLE
            binding.switchTimer.isChecked = true
        } else {
            binding.layoutCountdown.visibility = View.GONE
        }
    }

    /**
     * The camera target is read here on the main thread, because the map cannot be read from the
     * executor thread; the spinner stays up until showTargetAddress.
     */
    private fun updateTargetAddress() {
        binding.progressTargetAddress.visibility = View.VISIBLE
        val latLng = map?.cameraPosition?.target
        AppAsyncExecutor.execute {
            latLng ?: return@execute
            // A null result becomes an empty string, so the target text is cleared rather than
            // left stale.
            val addressTitle = runBlocking { addressHelp.getAddress(latLng) }.orEmpty()
            mainHandler.post { showTargetAddress(addressTitle, latLng) }
        }
    }

    /**
     * Hides the spinner and stores the result, then refreshTargetAddress lets a starred entry's
     * title override it.
     */
    private fun showTargetAddress(title: String, latlng: LatLng) {
        binding.progressTargetAddress.visibility = View.GONE
        binding.textTargetAddress.text = title
        targetPlace.address = title
        targetPlace.latLng = latlng
        binding.imageTargetStart.visibility = View.VISIBLE
        refreshTargetAddress()
    }

    private fun refreshTargetAddress() {
        val cached = AddressCache.findNearby(context, targetPlace.latLng)
        targetPlace.starred = cached != null
        setStarIcon(targetPlace.starred, binding.imageTargetStart)
        cached?.let {
            binding.textTargetAddress.text = it.title
            targetPlace.address = it.title
        }
    }

    /**
     * Each time the fragment starts, the star icons and titles are re-read from the cache, so
     * changes made elsewhere, such as in the star list, show up.
     */
    override fun onStart() {
        super.onStart()
        setStarIcon(curPlace.starred, binding.imageCurStart)
        refreshTargetAddress()
        setStarIcon(targetPlace.starred, binding.imageTargetStart)
        refreshCurAddress()
    }

    /**
     * Wires the buttons that work without a map; the buttons that need the camera target are wired
     * later in onMapReady.
     */
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        EdgeToEdgeHelper.applyTopInset(binding.layoutTool)
        addressHelp = AddressRequestHelp(v.context)
        binding.imageStar.setOnClickListener { openStarList(it) }
        binding.imageMyLocation.setOnClickListener { moveToCurrentLocation(it) }
        binding.imageZoomIn.setOnClickListener { zoomIn(it) }
        binding.imageZoomOut.setOnClickListener { zoomOut(it) }
        binding.imageCurStart.setOnClickListener { toggleCurStar(it) }
        binding.imageTargetStart.setOnClickListener { toggleTargetStar(it) }
        mapTypeHelp = MapTypeController(context)
        mapTypeHelp.bindButton(binding.imageMapType)
        binding.imageSettings.setOnClickListener { openSettings(it) }
        binding.layoutJump.setOnClickListener { openJump(it) }
        refreshTimerText()
        binding.layoutTimerSetting.setOnClickListener { consumeTimerSettingClick(it) }
        binding.layoutTimer.setOnClickListener { consumeTimerClick(it) }
        binding.textTimerTime.setOnClickListener { showTimePicker(it) }
        // binding.switchTimer.setOnCheckedChangeListener { buttonView, isChecked ->
        binding.switchTimer.setOnCheckedChangeListener { buttonView, isChecked ->
            onTimerSwitchChanged(buttonView, isChecked)
        }
        // Shows, hides and updates the joystick distance label; this callback is cleared in
        // onDestroy.
        JoystickDistanceHelp.setCallback(
            object : JoystickDistanceHelp.Callback {
                override fun onShowDistance(show: Boolean) {
                    binding.textJoystickDistance.visibility = if (show) View.VISIBLE else View.GONE
                }

                override fun onUpdate(meters: Float) {
                    binding.textJoystickDistance.text = context.getString(R.string.joystick_distance, DistanceFormatter.formatShortDistance(meters))
                }
            },
        )
        binding.textJoystickDistance.setOnClickListener { onDistanceClick(it) }
    }

    /**
     * The permission check at the top of requestLocationUpdates is what the MissingPermission
     * suppression relies on.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        val ok = XXPermissions.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (!ok) return
        // Called on every pass, even after updates were requested, because initMapFragment adds a
        // map only when none exists yet.
        initMapFragment()
        if (locationRequested) return
        locationRequested = true
        var locationCallback: LocationRequestCallback = object : LocationRequestCallback() {
            // The camera always jumps to the last known location at zoom 14. The location counts
            // as a real fix only if its timestamp is within 30 s either way; a fix 45 s old gives
            // 45000 and only moves the camera.
            override fun onLastLocation(location: Location) {
                val ll = LatLng(location.latitude, location.longitude)
                map?.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 14f))
                val interval = System.currentTimeMillis() - location.time
                MLog.info("onLastKnownLocation interval=${interval / 1000}")
                if (abs(interval) < 30_000) {
                    onLocationChanged(location)
                }
            }

            override fun onLocationChanged(location: Location) {
                var shouldRefreshLabels = false
                // On the first fix, the camera goes to the point saved at the last fake start if
                // there is one, otherwise to this fix. Both panels are then resolved.
                if (!firstFixReceived) {
                    firstFixReceived = true
                    val latLng = LatLng(location.latitude, location.longitude)
                    val lastPoint = LastLocationStore.load(context)
                    if (lastPoint != null) {
                        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(lastPoint, 14f))
                    } else {
                        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
                    }
                    updateTargetAddress()
                    updateCurLocationAddress(latLng, false)
                } else if (isAdded) {
                    if (currentLocation.distanceTo(location) > 10f) {
                        val latLng = LatLng(location.latitude, location.longitude)
                        MLog.info("updateCurLocationAddress")
                        // The real position is remembered in LastMeStore only while no fake
                        // location is active; onMapReady centers the map on that point next time.
                        if (!FakeLocationHelp.getInstance().isFakeLocationEnabled()) {
                            MLog.info("LastMeHelp.onSaveHistory ${TimeFormatter.format(location.time)} (${location.latitude},${location.longitude})")
                            LastMeStore.save(context, latLng)
                        }
                        updateCurLocationAddress(latLng, false)
                        shouldRefreshLabels = true
                    }
                }
                // Updated only after the distance check, so the check compares against the
                // previous fix.
                currentLocation = location
                if (shouldRefreshLabels) {
                    refreshLabels()
                }
                val markerPos = LatLng(location.latitude, location.longitude)
                markerHelp?.update(context, markerPos)
            }
        }
        // start is called before prepare on the new tracker.
        locationTracker = LocationRequestImpl(context, locationCallback)
        locationTracker!!.start()
        locationTracker?.prepare()
    }

    private fun computeTimerMillis(): Long {
        return timeToMillis(ScheduleSettings.getHour(context), ScheduleSettings.getMinute(context))
    }

    /**
     * Runs when getMapAsync completes. The built-in my-location button is turned off because
     * imageMyLocation does that job, and the location dot is enabled only with permission.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mapTypeHelp.setGoogleMap(googleMap)
        map = googleMap
        markerHelp = LocationMarker(googleMap)
        map?.uiSettings?.isMyLocationButtonEnabled = false
        googleMap.isBuildingsEnabled = true
        googleMap.uiSettings.isCompassEnabled = false
        if (XXPermissions.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            map?.isMyLocationEnabled = true
        }
        val lastLL = LastMeStore.load(context)
        if (lastLL != null) {
            MLog.info("LastMeHelp getLastLocation (${lastLL.latitude},${lastLL.longitude})")
            // The camera starts at the last remembered real position, if there is one, before any
            // fix arrives.
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(lastLL, 14f))
        }
        // Called again now that the map exists; locationRequested keeps a second tracker from
        // starting.
        requestLocationUpdates()
        // Movement refreshes the labels live, and idle resolves the addresses once per move.
        map?.setOnCameraMoveListener { onCameraMoveStart() }
        map?.setOnCameraIdleListener { onCameraIdle() }
        MLog.info("onMapReady isStart=${FakeLocationHelp.getInstance().isFakeLocationEnabled()}")
        updateFakeState()
        binding.textStart.setOnClickListener { onStartFakeClick(it) }
        binding.layoutRestore.setOnClickListener { onRestoreClick(it) }
        binding.layoutSearch.setOnClickListener { onSearchClick(it) }
        binding.layoutJoystick.setOnClickListener { onJoystickClick(it) }
        ClipboardHelper.bindCopyOnClick(binding.textLatlng)
    }

    /**
     * Saves the chosen time and lets refreshTimerText restart a checked timer. The remaining time
     * computed below is used only for logging.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        MLog.info("$hourOfDay $minute")
        ScheduleSettings.setHour(context, hourOfDay)
        ScheduleSettings.setMinute(context, minute)
        refreshTimerText()
        val timeInMillis = timeToMillis(hourOfDay, minute)
        val timerRemaining = timeInMillis - System.currentTimeMillis()
        MLog.info("${TimeFormatter.format(timeInMillis)} ${TimeFormatter.formatTime(timerRemaining / 1000)}")
    }

    // Next occurrence of the given time of day, today or tomorrow
    private fun timeToMillis(hours: Int, minutes: Int): Long {
        val alarmCalendar = Calendar.getInstance()
        alarmCalendar.setTimeInMillis(System.currentTimeMillis())
        alarmCalendar[Calendar.HOUR_OF_DAY] = hours
        alarmCalendar[Calendar.MINUTE] = minutes
        alarmCalendar.clear(Calendar.SECOND)
        alarmCalendar.clear(Calendar.MILLISECOND)
        // A time already past today moves to tomorrow. At 22:30, choosing 06:00 gives today's
        // 06:00, which is earlier than now, so 86,400,000 ms are added. Choosing the current
        // minute also gives tomorrow, since seconds are cleared.
        return if (alarmCalendar.getTimeInMillis() < System.currentTimeMillis()) {
            alarmCalendar.getTimeInMillis() + 24 * 60 * 60 * 1000
        } else {
            alarmCalendar.getTimeInMillis()
        }
    }

    /**
     * Stops every fake source through the controller, stops the timer, and hides the restore,
     * countdown and timer views.
     */
    private fun hideFakeViews() {
        FakeLocationController.INSTANCE.stopAll()
        binding.layoutRestore.visibility = View.GONE
        TimerHelp.stop()
        binding.layoutCountdown.visibility = View.GONE
        binding.layoutTimer.visibility = View.GONE
    }

    /**
     * Without access, the purchase dialog is shown and the start is aborted while the trial says
     * the paywall is due. Otherwise the start goes on through the location-service,
     * mock-permission and camera checks.
     */
    private fun onStartFakeClick(v: View) {
        val client = BillingClientLifecycle.getInstance(v.context)
        if (!client.hasAccess()) {
            if (TrialManager.shouldShowPaywall(context)) {
                try {
                    PurchaseDialogFragment.newInstance("").show(childFragmentManager, "dialog")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
        }
        val fakeLocationHelp = FakeLocationHelp.getInstance()
        if (!LocationServiceChecker.isLocationEnabled(context)) return
        if (!MockLocationChecker.isAllowed(context)) return
        val latLng = map?.cameraPosition?.target ?: return
        // The free count grows only after every early return has passed, so a start blocked by
        // location services, the mock-location permission or a missing camera target costs nothing.
        if (!BillingClientLifecycle.getInstance(v.context).hasAccess()) {
            TrialManager.incrementFreeCount(context)
        }
        // The start point is saved so the camera can return to it on the first fix of a later
        // session.
        LastLocationStore.save(context, latLng)
        if (fakeLocationHelp != null) {
            fakeLocationHelp.setLocation(latLng.latitude, latLng.longitude)
        }
        binding.layoutRestore.visibility = View.VISIBLE
        binding.layoutTimer.visibility = View.VISIBLE
        // True here, so this start point is also added to the address history.
        updateCurLocationAddress(latLng, true)
        updateTargetAddress()
        // A review prompt may be requested after each successful start.
        activity?.let { activity -> ReviewHelper(activity).requestReviewIfNeeded() }
    }

    /**
     * Confirming the dialog stops the fake location through RestoreDialogCallback.
     */
    private fun onRestoreClick(v: View) {
        GlobalDialogUtil.getInstance().showDialog(v.context, "", context.getString(R.string.restore_location_tip), R.string.ok, R.string.cancel, RestoreDialogCallback(this))
    }

    private fun onSearchClick(v: View) {
        requestLauncher.launch(Intent(context, AddressSearchActivity::class.java))
    }

    /**
     * Uses the same purchase gate as onStartFakeClick, but without counting a free use.
     */
    private fun onJoystickClick(v: View) {
        val client = BillingClientLifecycle.getInstance(v.context)
        if (!client.hasAccess()) {
            if (TrialManager.shouldShowPaywall(context)) {
                try {
                    PurchaseDialogFragment.newInstance("").show(childFragmentManager, "dialog")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
        }
        // The joystick starts from the real location when there is a fix, otherwise from the
        // camera center. The extra is null if the map is not ready.
        var location = map?.cameraPosition?.target
        if (location != null) {
            binding.layoutRestore.visibility = View.VISIBLE
            if (currentLocation.latitude != 0.0) {
                location = LatLng(currentLocation.latitude, currentLocation.longitude)
            }
        }
        val intent = Intent(context, JoystickActivity::class.java)
        intent.putExtra(JoystickActivity.LOCATION_KEY, location)
        joystickLauncher.launch(intent)
    }

    /**
     * Route data from either launched activity goes to navigation first; otherwise an OK result is
     * read as a picked address.
     */
    private fun onSearchResult(result: ActivityResult) {
        if (NavigationGoHelp.hasRouteData(result)) {
            val bean = NavigationGoHelp.parseHistoryBean(result)
            if (bean != null) {
                NavigationGoHelp.dispatchNavigationShow(bean)
            }
        } else if (result.resultCode == Activity.RESULT_OK) {
            // Requires every OK result of this kind to carry an AddressBean under ADDRESS_KEY.
            val addressBean = result.data?.extras?.get(AddressSearchActivity.ADDRESS_KEY) as AddressBean
            val naviLatLng = LatLng(addressBean.latitude, addressBean.longitude)
            map?.moveCamera(CameraUpdateFactory.newLatLng(naviLatLng))
            // Marks the move so the next camera idle resolves both addresses for the picked place.
            cameraMoveRequested = true
        }
    }

    private fun onJoystickResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) binding.layoutRestore.visibility = View.VISIBLE
    }

    /**
     * A single instance, so removeCallbacks in the fake-update callback can cancel the pending
     * refresh.
     */
    private val updateRunnable = Runnable { updateFromCamera() }

    /**
     * Fires repeatedly while the camera moves; only the labels update here, and address work waits
     * for idle.
     */
    private fun onCameraMoveStart() {
        cameraMoveRequested = true
        refreshLabels()
    }

    /**
     * Resolves addresses only if a move was flagged since the last idle, then clears the flag.
     */
    private fun onCameraIdle() {
        if (cameraMoveRequested) {
            updateFromCamera()
            cameraMoveRequested = false
        }
        MLog.debug("setOnCameraIdleListener")
    }

    /**
     * Resolves both panels from the camera center; nothing happens while the map is missing.
     */
    private fun updateFromCamera() {
        map?.cameraPosition?.target?.let { ll ->
            updateCurLocationAddress(ll, false)
            updateTargetAddress()
        }
    }

    private fun moveMapTo(fragment: TabLocationFragment, position: LatLng) {
        fragment.map?.moveCamera(CameraUpdateFactory.newLatLng(position))
    }

    /**
     * The tag "abc" finds a map fragment restored with this one. A restored fragment is reused,
     * otherwise a new one is added to layout_map_container. Either way, getMapAsync leads to
     * onMapReady. Exceptions are printed and swallowed.
     */
    fun initMapFragment() {
        try {
            val fragment = childFragmentManager.findFragmentByTag("abc")
            // A map fragment restored with this one (after recreation) is asked for its map once too.
            if (fragment != null && mapFragment == null) {
                mapFragment = fragment as SupportMapFragment?
                mapFragment?.getMapAsync(this)
            }
            // A new map fragment is added and asked for its map here
            if (mapFragment == null) {
                mapFragment = SupportMapFragment.newInstance()
                val beginTransaction = childFragmentManager.beginTransaction()
                beginTransaction.add(R.id.layout_map_container, mapFragment!!, "abc")
                // commit is asynchronous, so the new fragment is added later; getMapAsync is still
                // asked right away, and onMapReady follows once the map is ready.
                beginTransaction.commit()
                mapFragment?.getMapAsync(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
