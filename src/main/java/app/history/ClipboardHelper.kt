/*
 * Copies text to the system clipboard and confirms with a short "copied" toast. The text can come
 * from a string given directly or from a bound TextView each time it is tapped. Both paths do the
 * same steps: get the ClipboardManager from the context, wrap the text in an unlabeled plain-text
 * clip, set it as the primary clip, then show the toast.
 */
package app.history

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.mobile.fakelocation.R
import widget.ToastUtils

object ClipboardHelper {
    
    /**
     * 复制文本到剪贴板
     * @param context 上下文
     * @param text 要复制的文本
     */
    fun copyText(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(null, text)
        clipboard.setPrimaryClip(clip)
        ToastUtils.show(context, R.string.copied, Toast.LENGTH_SHORT)
    }
    
    /**
     * 点击TextView时复制其文本到剪贴板
     * @param textView 目标TextView
     */
    fun bindCopyOnClick(textView: TextView) {
        val context = textView.context
        // The text is read when the click happens, not when binding, so any later change to the
        // TextView is what gets copied.
        textView.setOnClickListener { view ->
            copyViewTextOnClick(context, textView, view)
        }
    }

    /**
     * 复制 TextView 文本到剪贴板的点击回调实现
     */
    private fun copyViewTextOnClick(context: Context, textView: TextView, view: View) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // toString drops any styling spans, so only the plain characters reach the clipboard.
        val clip = ClipData.newPlainText(null, textView.text.toString())
        clipboard.setPrimaryClip(clip)
        ToastUtils.show(context, R.string.copied, Toast.LENGTH_SHORT)
    }
}
