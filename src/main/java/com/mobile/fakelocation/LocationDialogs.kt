/*
 * Small user-facing dialogs, each shown through GlobalDialogUtil over the Context passed in, which
 * must be an Activity or the cast throws ClassCastException. Every dialog follows the same steps:
 * inflate its binding, show it, allow an outside tap to close it, and wire confirm and cancel.
 * Confirm dismisses first and then acts: it opens a settings screen, requests overlay permission
 * or passes the typed name back. The mock-location guide can open the debug guide on top of
 * itself. isValidUrl is a standalone check against the platform web URL pattern.
 */
package com.mobile.fakelocation

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import app.ui.binding.DialogOverDisplayBinding
import app.ui.binding.EditDialogBinding
import app.ui.binding.GuideDebugDialogBinding
import app.ui.binding.GuideDeveloperBinding
import app.ui.binding.GuideMockLocationBinding
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import widget.ToastUtils

object LocationDialogs {

    // ------------------------------------------------------------------
    //  面向普通用户：设备信息
    // ------------------------------------------------------------------
    @SuppressLint("SetTextI18n")
    fun showDeviceInfoDialog(context: Context) {

        val binding = GuideDeveloperBinding.inflate(LayoutInflater.from(context))
        // The context as Activity cast fails for a non-Activity context such as an application
        // context.
        val dialog = com.mobile.utils.dialog.GlobalDialogUtil.instance
            .showDialog(binding.root, context as Activity)
        // A tap outside the dialog closes it without running either button's action.
        dialog.setCanceledOnTouchOutside(true)

        binding.textConfirm.setOnClickListener {
            dialog.dismiss()
            // Opens the system device info screen after the dialog is gone.
            val intent = Intent(Settings.ACTION_DEVICE_INFO_SETTINGS)
            context.startActivity(intent)
        }

        binding.textCancel.setOnClickListener {
            dialog.dismiss()
        }
    }

    // ------------------------------------------------------------------
    //  面向普通用户：悬浮窗权限
    // ------------------------------------------------------------------
    fun showOverlayPermissionDialog(context: Context) {

        val binding = DialogOverDisplayBinding.inflate(LayoutInflater.from(context))
        val dialog = com.mobile.utils.dialog.GlobalDialogUtil.instance
            .showDialog(binding.root, context as Activity)
        dialog.setCanceledOnTouchOutside(true)

        binding.textConfirm.setOnClickListener {
            dialog.dismiss()
            // XXPermissions runs the overlay permission request. Both callbacks are empty, so the
            // outcome changes nothing here.
            XXPermissions.with(context)
                .permission(Manifest.permission.SYSTEM_ALERT_WINDOW)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, global: Boolean) {}
                    override fun onDenied(permissions: List<String>, global: Boolean) {}
                })
        }

        binding.textCancel.setOnClickListener {
            dialog.dismiss()
        }
    }

    // ------------------------------------------------------------------
    //  面向用户：名称输入对话框
    // ------------------------------------------------------------------
    fun showInputDialog(
        context: Context,
        name: String,
        callback: (String) -> Unit,
    ) {

        val binding = EditDialogBinding.inflate(LayoutInflater.from(context))
        val dialog = com.mobile.utils.dialog.GlobalDialogUtil.instance
            .showDialog(binding.root, context as Activity)
        dialog.setCanceledOnTouchOutside(true)

        // Prefills the field with the current name, so confirming without edits returns it
        // unchanged.
        binding.textTitle.setText(name)

        binding.textConfirm.setOnClickListener {
            // Empty text keeps the dialog open and shows a toast. isEmpty lets whitespace through,
            // so "  " is accepted.
            if (binding.textTitle.text.toString().isEmpty()) {
                ToastUtils.show(context, R.string.not_empty, Toast.LENGTH_SHORT)
                return@setOnClickListener
            }
            // The dialog closes before the callback runs, and the callback gets the raw, untrimmed
            // text.
            dialog.dismiss()
            callback.invoke(binding.textTitle.text.toString())
        }

        binding.textCancel.setOnClickListener {
            dialog.dismiss()
        }
    }

    // ------------------------------------------------------------------
    //  面向用户：模拟位置权限引导
    // ------------------------------------------------------------------
    fun showMockLocationDialog(context: Context) {

        val binding = GuideMockLocationBinding.inflate(LayoutInflater.from(context))
        val dialog = com.mobile.utils.dialog.GlobalDialogUtil.instance
            .showDialog(binding.root, context as Activity)
        dialog.setCanceledOnTouchOutside(true)

        binding.textConfirm.setOnClickListener {
            dialog.dismiss()
            // Opens the developer options screen, where the mock location app is chosen.
            val intent = Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
            context.startActivity(intent)
        }

        binding.textCancel.setOnClickListener {
            dialog.dismiss()
        }

        // The hint is hidden when FakeLocationHelp.isAdbEnabled() returns true and shown
        // otherwise. INVISIBLE keeps its layout space, so the dialog's size stays the same.
        if (FakeLocationHelp.isAdbEnabled()) {
            binding.textAppNotFound.visibility = View.INVISIBLE
        } else {
            binding.textAppNotFound.visibility = View.VISIBLE
        }

        // This dialog isn't dismissed here, so the debug guide opens on top of it.
        binding.textAppNotFound.setOnClickListener { showDebugGuideDialog(context) }
    }

    // ------------------------------------------------------------------
    //  面向用户：开发者选项引导
    // ------------------------------------------------------------------
    fun showDebugGuideDialog(context: Context) {

        val binding = GuideDebugDialogBinding.inflate(LayoutInflater.from(context))
        val dialog = com.mobile.utils.dialog.GlobalDialogUtil.instance
            .showDialog(binding.root, context as Activity)
        dialog.setCanceledOnTouchOutside(true)

        binding.textConfirm.setOnClickListener {
            dialog.dismiss()
            // Same developer options screen as the mock location guide.
            val intent = Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
            context.startActivity(intent)
        }

        binding.textCancel.setOnClickListener {
            dialog.dismiss()
        }
    }

    // ------------------------------------------------------------------
    //  工具方法
    // ------------------------------------------------------------------
    fun isValidUrl(url: String): Boolean {
        // matches() needs the whole string to fit the pattern, so text with extra words before or
        // after a URL returns false.
        return Patterns.WEB_URL.matcher(url).matches()
    }
}
