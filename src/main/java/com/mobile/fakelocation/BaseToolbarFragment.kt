/*
 * Fragment base that sets a toolbar's title and its back arrow.
 */
package com.mobile.fakelocation

import android.content.Context
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/**
 * Base of the screens that bring their own toolbar: the title, and an up arrow that goes back.
 */
open class BaseToolbarFragment : Fragment() {

    /**
     * Uses requireContext, so reading this while the fragment is detached throws.
     */
    val mContext: Context get() = requireContext()

    fun setupToolbar(toolbar: Toolbar, titleRes: Int) {
        toolbar.setTitle(titleRes)
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        // Goes through the activity's back dispatcher, so any registered callback, such as
        // BaseActivity's, decides what back means.
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
    }
}
