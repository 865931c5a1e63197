/*
 * Lets the user set the joystick's speed, size, opacity and auto mode, either before showing it or
 * live while it is already on screen. onCreate loads the stored JoystickSettings into the seek
 * bars and preview, then wires the listeners. If the joystick was not showing when the screen
 * opened, the start button checks access and the overlay permission, saves the settings and shows
 * the joystick at the passed location. If it was showing, that button is hidden and every seek-bar
 * change goes through applySettings to save and push the values at once. Speeds are stored in
 * whole km/h and shown in miles when the unit preference says so.
 */
package com.mobile.fakelocation.joystick

import com.mobile.fakelocation.R
import access.AccessGate
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import base.BaseActivity
import com.google.android.gms.maps.model.LatLng
import com.hjq.permissions.XXPermissions
import com.mobile.billing.BillingClientLifecycle
import com.mobile.billing.TrialManager
import com.mobile.fakelocation.LocationDialogs
import com.mobile.utils.util.AppDeviceUtils
import com.mobile.utils.util.PreferenceHelper
import app.ui.binding.ActivityJoystickBinding
import settings.JoystickSettings

class JoystickActivity : BaseActivity() {
    private lateinit var mBinding: ActivityJoystickBinding
    /**
     * Multiplies km/h into the shown miles: 100 km/h is shown as 62.0.
     */
    private val kmToMileRatio = 0.62f
    /**
     * Added to seek-bar progress before dividing by 100, so size progress 0 means scale 0.6.
     */
    private val progressOffset = 60
    private var isJoystickShowing = false

    companion object {
        const val LOCATION_KEY = "KEY_LOCATION"
        const val UPDATE_KEY = "KEY_UPDATE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityJoystickBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        setupToolbar(mBinding.toolbar, R.string.joystick)
        val location = intent.getParcelableExtra<LatLng>(LOCATION_KEY)
        // Captured once here; applySettings and onDestroy use this value, not the overlay's state
        // at the time they run.
        isJoystickShowing = JoystickManager.isShowing()
        if (isJoystickShowing) {
            mBinding.speedStart.visibility = View.GONE
        }
        if (isMileUnit()) {
            mBinding.textUnits.setText(R.string.speed_mile)
        }

        mBinding.speedStart.setOnClickListener {
            // Nothing happens unless AccessGate.checkAccess returns true; without the overlay
            // permission, a dialog is shown instead.
            if (AccessGate.checkAccess(getActivity())) {
                if (XXPermissions.isGranted(it.context, "android.permission.SYSTEM_ALERT_WINDOW")) {
                    // The free-use count is raised only when billing reports no access.
                    if (!BillingClientLifecycle.getInstance(it.context).hasAccess()) {
                        TrialManager.incrementFreeCount(getActivity())
                    }
                    // Reads the edit field, not the seek bar, so a typed value wins; the result is
                    // in km/h.
                    val speed = readSpeedInput()
                    setResult(RESULT_OK, Intent())
                    // With no location extra, nothing is saved or shown, but the result is still
                    // OK and the screen still closes.
                    if (location != null) {
                        // toInt truncates, so a typed 12.9 is saved as 12.
                        JoystickSettings.setSpeed(this, (speed).toInt())
                        JoystickSettings.setScale(this, progressToScale(mBinding.seekbarSize.progress))
                        JoystickSettings.setAlpha(this, progressToFraction(mBinding.seekbarAlpha.progress))
                        JoystickSettings.setAutoMode(this, mBinding.switchView.isChecked)
                        if (mBinding.switchView.isChecked) {
                            JoystickDistanceHelp.start()
                        }
                        // speed is stored in km/h, the joystick takes m/s
                        JoystickManager.showJoystick(this, location, speed / 3.6f)
                    }
                    finish()
                } else {
                    LocationDialogs.showOverlayPermissionDialog(it.context)
                }
            }
        }
        // Progress 0 stands for 1 km/h, so a stored speed of 1 sets progress 0. The bars are set
        // before their listeners are attached below, so loading them triggers no applySettings.
        mBinding.seekbarSpeed.progress = JoystickSettings.getSpeed(this) - 1
        setSpeedInput(JoystickSettings.getSpeed(this))
        val scale = JoystickSettings.getScale(this)
        // This is the inverse of progressToScale. For example, a scale of 1.2 sets progress 60.
        mBinding.seekbarSize.progress = (scale * 100 - progressOffset).toInt()
        updateJoystickScale(JoystickSettings.getScale(this))
        // Alpha is stored as a fraction: 0.5 sets progress 50.
        mBinding.seekbarAlpha.progress = ((JoystickSettings.getAlpha(this) * 100)).toInt()
        mBinding.imageBg.alpha = JoystickSettings.getAlpha(this)

        mBinding.seekbarSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress plus one gives km/h: progress 29 shows 30 km/h, or 18.6 in miles.
                setSpeedInput(seekBar.progress + 1)
                applySettings()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })


        mBinding.switchView.isChecked = JoystickSettings.isAutoMode(this)
        mBinding.seekbarSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateJoystickScale(progressToScale(seekBar.progress))
                applySettings()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        mBinding.seekbarAlpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mBinding.imageBg.alpha = progressToFraction(seekBar.progress)
                applySettings()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Applies only when the joystick was already showing on entry: the switch decides whether
     * distance tracking keeps running or stops.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isJoystickShowing) {
            if (mBinding.switchView.isChecked) {
                JoystickDistanceHelp.start()
            } else {
                JoystickDistanceHelp.stop()
            }
        }
    }

    /**
     * Does nothing before the joystick is shown. The start button saves the same four settings in
     * that case, so each path saves once.
     */
    private fun applySettings() {
        if (isJoystickShowing) {
            val speed = readSpeedInput()
            JoystickSettings.setSpeed(getActivity(), (speed).toInt())
            JoystickSettings.setScale(getActivity(), progressToScale(mBinding.seekbarSize.progress))
            JoystickSettings.setAlpha(getActivity(), progressToFraction(mBinding.seekbarAlpha.progress))
            JoystickSettings.setAutoMode(getActivity(), mBinding.switchView.isChecked)
            // Reads back the stored whole km/h and divides by 3.6 for m/s: 36 km/h gives a speed
            // of 10.
            LocationMoveHelp.getInstance().setSpeed(JoystickSettings.getSpeed(getActivity()) / (3.6f))
            JoystickManager.refreshButtons(getActivity())
        }
    }

    private fun updateSpeedText(speed: Int) {
        if (isMileUnit()) {
            mBinding.editSpeed.setText((speed * kmToMileRatio).toString())
        } else {
            mBinding.editSpeed.setText(speed.toString())
        }
    }

    private fun updateJoystickScale(scale: Float) {
        val layoutParams = mBinding.layoutJoystick.layoutParams
        // The joystick base is 126dp times scale, and the inner view is scaled by the same factor.
        val viewSize = (AppDeviceUtils.dpToPx(126f) * scale).toInt()
        layoutParams.width = viewSize
        layoutParams.height = viewSize
        mBinding.layoutJoystick.layoutParams = layoutParams

        mBinding.viewJoystick.setScaleX(scale)
        mBinding.viewJoystick.setScaleY(scale)
    }

    private fun setSpeedInput(speed: Int) {
        updateSpeedText(speed)
        // Puts the cursor after the new text.
        mBinding.editSpeed.setSelection(mBinding.editSpeed.length())
    }

    /**
     * 75 gives 0.75.
     */
    private fun progressToFraction(progress: Int) = progress / 100f

    /**
     * Progress 60 gives (60 + 60) / 100 = 1.2.
     */
    private fun progressToScale(progress: Int) = (progress + progressOffset).toFloat() / 100f

    private fun readSpeedInput(): Float {
        // Shown miles are turned back into km/h. For example, 62 / 0.62 gives about 100. An empty
        // or unreadable field keeps the stored speed.
        return (mBinding.editSpeed.text.toString()
            .toFloatOrNull())?.let { if (isMileUnit()) it / kmToMileRatio else it }
            ?: JoystickSettings.getSpeed(this).toFloat()
    }

    private fun getActivity() = this

    // KEY_UNIT_KM set to false means speeds are shown in miles
    private fun isMileUnit(): Boolean {
        return !PreferenceHelper.get(getActivity()).getBoolean("KEY_UNIT_KM", true)
    }


}
