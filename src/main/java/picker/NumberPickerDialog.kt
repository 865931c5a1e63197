/*
 * Shows a modal dialog holding one NumberPicker and reports the chosen value, not its position,
 * through callback.
 */
package picker

import android.app.AlertDialog
import android.content.Context
import android.widget.NumberPicker
import com.mobile.fakelocation.R

/**
 * Picks a number from 1 to 60 on Android's NumberPicker. index is the 0-based position shown
 * first; OK hands the chosen number to callback.
 */
object NumberPickerDialog {
    fun show(context: Context, index: Int, callback: (Int) -> Unit) {
        val picker = NumberPicker(context)
        picker.minValue = 1
        picker.maxValue = 60
        // Converts the 0-based index to the 1-based value: index 4 shows 5, and picking 5 passes 5
        // to callback.
        picker.value = index + 1
        // Only OK calls back; dismissing the dialog any other way calls nothing.
        AlertDialog.Builder(context).setView(picker)
            .setPositiveButton(R.string.ok) { _, _ -> callback(picker.value) }
            .show()
    }
}
