/*
 * Acts as the popup-row callback: it shows the chosen fragment and dismisses the popup.
 */
package com.mobile.fakelocation

internal class AddressSearchSelectView(
    private val activity: AddressSearchActivity
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        activity.showFragment(index)
        activity.popupWindow?.dismiss()
    }
}
