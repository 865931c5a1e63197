/*
 * Builds and shows GlobalDialog instances, either from the dialog_global layout with title,
 * content, OK and cancel texts, or around a view the caller supplies. Every show path goes through
 * Builder.show. That method sets the content view, shows the dialog and then sizes its window. It
 * binds the stock layout's views only when no custom view was given. The outer methods are
 * shortcuts over Builder, and the companion holds one shared instance plus the window sizing
 * helper that Builder also uses.
 */
package com.mobile.utils.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mobile.fakelocation.R
import dialog.GlobalDialog

class GlobalDialogUtil {

    /**
     * Same as showDialogWithCancelFlag with the cancel button kept visible.
     */
    fun showDialog(context: Context, title: String?, content: String?, okRes: Int, cancelRes: Int, cb: DialogCallBack?) {
        showDialogWithCancelFlag(context, title, content, okRes, cancelRes, hideCancelBtn = false, cb)
    }

    fun showDialogWithCancelFlag(
        context: Context, title: String?, content: String?,
        okRes: Int, cancelRes: Int, hideCancelBtn: Boolean, cb: DialogCallBack?
    ) {
        Builder(context)
            .setTitle(title)
            .setContent(content)
            .setOkTextRes(okRes)
            .setCancelTextRes(cancelRes)
            .setHideCancel(hideCancelBtn)
            .setCallback(cb)
            .show()
    }

    fun showDialog(view: View?, context: Context) = showFullScreenDialog(view, context)

    fun showFullScreenDialog(view: View?, context: Context): GlobalDialog {
        return createDialog(view, context, R.style.Dialog_FullScreen_Dim)
    }
    fun showFullScreenInputDialog(view: View?, context: Context): GlobalDialog {
        return createDialog(view, context, R.style.Dialog_FullScreen_Dim_Input)
    }

    class Builder(private val context: Context) {
        private var title: String? = ""
        private var content: String? = ""
        /**
         * -1 marks an unset text resource; bindViews then leaves the layout's own button text in
         * place.
         */
        private var okTextRes: Int = -1
        private var cancelTextRes: Int = -1
        private var hideCancel: Boolean = false
        private var callback: DialogCallBack? = null
        private var style: Int = R.style.Dialog_FullScreen_Dim
        private var customView: View? = null
        private var gravity: Int = Gravity.CENTER
        /**
         * Default window sizing is full width with wrap-content height, centered.
         */
        private var fullWidth: Boolean = true
        private var fullHeight: Boolean = false
        fun setFullHeight(fullHeight: Boolean): Builder { this.fullHeight = fullHeight; return this }

        fun setFullWidth(fullWidth: Boolean): Builder { this.fullWidth = fullWidth; return this }

        fun setHideCancel(hide: Boolean): Builder { this.hideCancel = hide; return this }

        fun setCancelTextRes(res: Int): Builder { this.cancelTextRes = res; return this }

        fun setContent(content: String?): Builder { this.content = content; return this }

        fun setCallback(cb: DialogCallBack?): Builder { this.callback = cb; return this }

        fun setOkTextRes(res: Int): Builder { this.okTextRes = res; return this }

        fun setTitle(title: String?): Builder { this.title = title; return this }

        fun setStyle(style: Int): Builder { this.style = style; return this }

        fun setCustomView(view: View?): Builder { this.customView = view; return this }

        fun setGravity(gravity: Int): Builder { this.gravity = gravity; return this }

        fun show(): GlobalDialog {
            // Inflated with a null parent, so the root's layout params are ignored and the window
            // size comes only from applyLayoutParams.
            val contentView = customView ?: LayoutInflater.from(context).inflate(R.layout.dialog_global, null)
            val dialog = GlobalDialog(context, style)
            dialog.setContentView(contentView)
            dialog.show()
            applyLayoutParams(dialog, fullWidth, fullHeight, gravity)
            // A custom view is left unbound: its texts, buttons and any click handling are up to
            // the caller, and the callback is never attached.
            if (customView == null) bindViews(dialog)
            return dialog
        }

        private fun bindViews(dialog: GlobalDialog) {
            val tvTitle = dialog.findViewById<TextView>(R.id.text_title)
            val tvContent = dialog.findViewById<TextView>(R.id.text_content)
            // All four ids must exist in the stock layout; each !! throws NullPointerException if
            // one is missing.
            val tvCancel = dialog.findViewById<TextView>(R.id.text_cancel)!!
            val tvOk = dialog.findViewById<TextView>(R.id.text_ok)!!

            // A null or empty title or content hides that view instead of showing blank text.
            setTextIfNonEmpty(tvTitle!!, title)
            setTextIfNonEmpty(tvContent!!, content)

            if (hideCancel) tvCancel.visibility = View.GONE
            else tvCancel.visibility = View.VISIBLE
            // The cancel text is only set while the button is visible.
            if (!hideCancel && cancelTextRes != -1) tvCancel.text = context.getString(cancelTextRes)
            if (okTextRes != -1) tvOk.text = context.getString(okTextRes)

            // OK does not dismiss the dialog and always passes an empty string, so the callback
            // must dismiss it if it should close; cancel runs the callback first and then
            // dismisses.
            tvOk.setOnClickListener { callback?.onOkClick(dialog, "") }
            tvCancel.setOnClickListener {
                callback?.onCancelClick()
                dismissDialog(dialog)
            }
        }

        private fun setTextIfNonEmpty(tv: TextView, text: String?) {
            if (text.isNullOrEmpty()) tv.visibility = View.GONE
            else { tv.text = text; tv.visibility = View.VISIBLE }
        }

        /**
         * Dismisses only a dialog that is still showing.
         */
        private fun dismissDialog(dialog: GlobalDialog?) { if (dialog != null && dialog.isShowing) dialog.dismiss() }
    }

    /**
     * onOkClick receives the dialog so the handler can close it; the text from bindViews is always
     * empty.
     */
    interface DialogCallBack {
        fun onOkClick(dialog: GlobalDialog, text: String)
        fun onCancelClick()
    }

    /**
     * Wraps a caller view in the given style with the Builder defaults: full width, wrap-content
     * height, centered.
     */
    fun createDialog(view: View?, context: Context, style: Int = R.style.Dialog_FullScreen_Dim): GlobalDialog {
        return Builder(context)
            .setCustomView(view)
            .setStyle(style)
            .show()
    }
    companion object {
        @JvmField
        val instance = GlobalDialogUtil()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun setupDialog(dialog: GlobalDialog, isCancel: Boolean, isFullScreen: Boolean, gravity: Int) {
            dialog.setCancelable(isCancel)
            applyLayoutParams(dialog, true, isFullScreen, gravity)
        }

        /**
         * Returns without change when the dialog has no window; the edited attributes are written
         * back through window.attributes so the window applies them.
         */
        fun applyLayoutParams(dialog: GlobalDialog, fullWidth: Boolean, fullHeight: Boolean, gravity: Int) {
            val window = dialog.window ?: return
            val params = window.attributes
            params.width = if (fullWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = if (fullHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = gravity
            window.attributes = params
        }

    }
}
