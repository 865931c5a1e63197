/*
 * Decides whether a paid action may go on: an existing purchase, or a trial not yet due for the
 * paywall, lets it through; otherwise the purchase dialog opens and the caller must stop.
 */
package access

import androidx.fragment.app.FragmentActivity
import com.mobile.billing.BillingClientLifecycle
import com.mobile.billing.PurchaseDialogFragment
import com.mobile.billing.TrialManager

object AccessGate {
    /**
     * True when the action may run: a purchase gives access, or TrialManager says the paywall is
     * not due. Otherwise shows the paywall and returns false.
     */
    @JvmStatic
    fun checkAccess(activity: FragmentActivity): Boolean {
        if (BillingClientLifecycle.getInstance(activity).hasAccess() || !TrialManager.shouldShowPaywall(activity)) {
            return true
        }
        // The dialog goes on the activity's own fragment manager, so this must run while that
        // activity can still commit fragments.
        PurchaseDialogFragment.newInstance("").show(activity.supportFragmentManager, "dialog")
        return false
    }
}
