package dialog

import android.app.Dialog
import android.content.Context

/**
 * The dialog that GlobalDialogUtil shows.
 */
class GlobalDialog(context: Context, style: Int) : Dialog(context, style)
