/*
 * Each control is loaded from its preference and written back on every change, so there is no save
 * step. The two dialogs write only on OK and then refresh the labels.
 */
package com.mobile.fakelocation

import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import app.ui.binding.DecimalsDialogBinding
import app.ui.binding.DialogUnitsBinding
import app.ui.binding.SettingsBinding
import base.BaseActivity
import com.mobile.utils.dialog.GlobalDialogUtil
import com.mobile.utils.util.PreferenceHelper
import widget.ToastUtils

/**
 * Settings of the mock location: accuracy, altitude, random offset, distance unit and decimals,
 * each stored under the key its reader uses (MockLocationProvider, DistanceFormatter and the speed
 * displays, DecimalFormatHelper); and clearing the search history.
 */
class LocationSettingsActivity : BaseActivity() {

    private lateinit var binding: SettingsBinding
    private lateinit var prefs: PreferenceHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar, R.string.settings)
        prefs = PreferenceHelper.getInstance(this)
        // Defaults and maxima: accuracy 5 of 100, altitude 100 of 1000, random offset 20 of 100.
        bindSeekBar(binding.seekbarAccuracy, binding.textAccuracy, "Accuracy", 5, 100)
        bindSeekBar(binding.seekbarAltitude, binding.textAltitude, "Altitude", 100, 1000)
        bindSeekBar(binding.seekbarRandom, binding.textRandom, "KEY_RANDOM_VALUE", 20, 100)
        binding.switchRandom.isChecked = prefs.getBoolean("KEY_RANDOM_ENABLE", false)
        binding.switchRandom.setOnCheckedChangeListener { _, checked -> prefs.putBoolean("KEY_RANDOM_ENABLE", checked) }
        showValues()
        binding.layoutUnit.setOnClickListener { showUnitsDialog() }
        binding.layoutDecimals.setOnClickListener { showDecimalsDialog() }
        binding.layoutClear.setOnClickListener {
            AddressHistoryCache.clearHistory(this)
            ToastUtils.show(this, R.string.delete_success, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Ties one slider to an integer preference: key is read with defValue as the fallback, and max
     * is the slider's upper end.
     */
    private fun bindSeekBar(seekBar: SeekBar, text: TextView, key: String, defValue: Int, max: Int) {
        // max is set before progress because a SeekBar clamps progress to its current max, which
        // starts at 100; otherwise a stored altitude of 500 would load as 100.
        seekBar.max = max
        seekBar.progress = prefs.getInt(key, defValue)
        text.text = seekBar.progress.toString()
        // The listener is attached after the initial progress is set, so loading the screen does
        // not write the value back.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                text.text = progress.toString()
                // Every change is stored, whether it comes from the user or from code, since
                // fromUser is not checked.
                prefs.putInt(key, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    private fun showValues() {
        // KEY_UNIT_KM set to true, which is the default, means kilometres.
        binding.textUnits.setText(if (prefs.getBoolean("KEY_UNIT_KM", true)) R.string.unit_km else R.string.unit_miles)
        binding.textTruncate.text = prefs.getInt(DecimalFormatHelper.KEY_DECIMALS, 6).toString()
    }

    private fun showUnitsDialog() {
        val units = DialogUnitsBinding.inflate(layoutInflater)
        units.radioGroup.check(if (prefs.getBoolean("KEY_UNIT_KM", true)) R.id.radio_km else R.id.radio_miles)
        val dialog = GlobalDialogUtil.getInstance().showDialog(units.root, this)
        units.textOk.setOnClickListener {
            // Kilometres when the km radio is checked, miles otherwise.
            prefs.putBoolean("KEY_UNIT_KM", units.radioKm.isChecked)
            showValues()
            dialog.dismiss()
        }
    }

    private fun showDecimalsDialog() {
        val decimals = DecimalsDialogBinding.inflate(layoutInflater)
        // The position in this list is the decimal count, so radio6 stands for 6 decimals.
        val radios = listOf(
            decimals.radio0, decimals.radio1, decimals.radio2, decimals.radio3, decimals.radio4, decimals.radio5,
            decimals.radio6, decimals.radio7, decimals.radio8, decimals.radio9, decimals.radio10
        )
        // The stored count is used directly as an index, so it must lie in 0-10.
        radios[prefs.getInt(DecimalFormatHelper.KEY_DECIMALS, 6)].isChecked = true
        val dialog = GlobalDialogUtil.getInstance().showDialog(decimals.root, this)
        decimals.textOk.setOnClickListener {
            // Saves the index of the checked radio, which is the chosen count.
            prefs.putInt(DecimalFormatHelper.KEY_DECIMALS, radios.indexOfFirst { it.isChecked })
            showValues()
            dialog.dismiss()
        }
    }
}
