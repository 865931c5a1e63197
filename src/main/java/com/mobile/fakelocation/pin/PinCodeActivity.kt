/*
 * Lets the user store a four-character PIN under the preference key KEY_PIN, or overwrite that key
 * with an empty value. Typing enables Save only at exactly four characters. Save disables input
 * and shows progress, then hands the text to savePin, whose callback reaches onPinSaved.
 * onPinSaved re-enables input and, on success, logs an analytics event, shows a toast and closes.
 * Delete writes the empty value to the same key, shows a toast and closes.
 */
package com.mobile.fakelocation.pin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import analytics.Analytics
import base.BaseActivity
import com.mobile.fakelocation.R
import com.mobile.utils.util.PreferenceHelper
import app.ui.binding.PinActivityBinding
import widget.ToastUtils

class PinCodeActivity : BaseActivity() {

    private lateinit var binding: PinActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PinActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(binding.toolbar, R.string.pin)
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                // The check counts characters only, so any four characters enable Save, and
                // deleting below four disables it again.
                binding.buttonSave.isEnabled = text.length == 4
            }
        })
        binding.buttonSave.setOnClickListener { onConfirmClick(it) }
        binding.textDelete.setOnClickListener { onDeleteClick(it) }
    }

    fun onConfirmClick(v: View) {
        binding.progressBar.visibility = View.VISIBLE
        // Inputs stay disabled until onPinSaved runs, so a second tap cannot start another
        // save.
        binding.buttonSave.isEnabled = false
        binding.editText.isEnabled = false
        val pin = binding.editText.text.toString()
        // savePin calls the callback at once with true, so onPinSaved has already run by the time
        // this method returns.
        savePin(pin) { success -> onPinSaved(success) }
    }

    fun onPinSaved(success: Boolean) {
        binding.buttonSave.isEnabled = true
        binding.editText.isEnabled = true
        binding.progressBar.visibility = View.INVISIBLE
        // On failure the inputs come back and the activity stays open with no message.
        if (success) {
            Analytics.instance.onPinSaved()
            ToastUtils.show(activityContext(), R.string.success, Toast.LENGTH_SHORT)
            finish()
        }
    }

    fun onDeleteClick(v: View) {
        val preferenceHelper = PreferenceHelper.getInstance(activityContext())
        preferenceHelper.put("KEY_PIN", "")
        ToastUtils.show(activityContext(), R.string.delete_success, Toast.LENGTH_SHORT)
        finish()
    }

    /**
     * 保存PIN
     */
    fun savePin(pin: String, callback: ((success: Boolean) -> Unit)?) {
        val preferenceHelper = PreferenceHelper.getInstance(activityContext())
        preferenceHelper.put("KEY_PIN", pin)
        // The outcome of put is not checked, so the callback always gets true.
        callback?.invoke(true)
    }
}
