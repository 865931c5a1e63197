/*
 * Click handler for the moving screen's close control; the shared JumpMoveHelper singleton is
 * stopped first, then the fragment's host activity is finished.
 */
package jumpmove

import android.view.View
import com.mobile.fakelocation.jump.JumpMoveFragment
import com.mobile.fakelocation.jump.JumpMoveHelper

/**
 * Close on the moving screen: stops the jump and finishes the host activity.
 */
class CloseClickListener(private val fragment: JumpMoveFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        JumpMoveHelper.getInstance().stop()
        fragment.hostActivity.finish()
    }
}
