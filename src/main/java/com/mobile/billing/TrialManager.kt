/*
 * Stores trial state in two preferences through PreferenceHelper: a use counter under FREE_COUNT
 * and a free-mode flag under freeMode. The query methods derive their answers from these two
 * values, enableFreeMode sets the flag, and showTrialDialog shows a dialog whose two buttons both
 * just close it.
 */
package com.mobile.billing

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.mobile.utils.dialog.GlobalDialogUtil
import com.mobile.utils.util.PreferenceHelper
import databinding.TrialDialogBinding

object TrialManager {
    const val FREE_COUNT_KEY ="FREE_COUNT"
    const val FREE_MODE_KEY ="freeMode"
    /**
     * Reads then writes, so each call raises the stored count by one, starting from 0 when nothing
     * is stored.
     */
    fun incrementFreeCount(context:Context) {
       val freeCount =  PreferenceHelper.getInstance(context).getInt(FREE_COUNT_KEY, 0)
        PreferenceHelper.getInstance(context).putInt(FREE_COUNT_KEY, freeCount+1)
    }

    fun hasUsedFreeTrial(context: Context) : Boolean {
        val freeCount =  PreferenceHelper.getInstance(context).getInt(FREE_COUNT_KEY, 0)
        // True once incrementFreeCount has run at least once, since a missing value reads as 0.
        return freeCount >= 1
    }

    fun isFreeMode(context: Context) : Boolean {
        return PreferenceHelper.getInstance(context).getBoolean(FREE_MODE_KEY, false)
    }
    /**
     * Example: with free mode off this returns true; with free mode on it returns false at count 0
     * and true at count 1 or more.
     */
    fun shouldShowPaywall(context: Context) : Boolean {
        if (PreferenceHelper.getInstance(context).getBoolean(FREE_MODE_KEY, false)) {
            return hasUsedFreeTrial(context)
        }
        return true
    }


    fun enableFreeMode(context: Context) {
        PreferenceHelper.getInstance(context).putBoolean(FREE_MODE_KEY,true)
    }

    fun showTrialDialog(context: Context) {
        val binding = TrialDialogBinding.inflate(LayoutInflater.from(context))
        // The context is cast to Activity, so callers must pass one, or the cast throws.
        val dialog = GlobalDialogUtil.getInstance().showDialog(binding.root,
            context as Activity
        )
        dialog.setCanceledOnTouchOutside(true)


        fun onCancelClick(v:View) {
            dialog.dismiss()
        }

        // Cancel and OK both do the same thing and only close the dialog.
        binding.btnCancel.setOnClickListener{ onCancelClick(it) }

        fun onOkClick(v:View) {
            dialog.dismiss()
        }

        binding.btnOk.setOnClickListener{ onOkClick(it) }
    }

}
