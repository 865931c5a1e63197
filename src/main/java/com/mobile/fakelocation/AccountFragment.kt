/*
 * Builds the account screen from AccountBinding and gives each row its own tap action: developer
 * settings, about, privacy policy in the in-app browser, PIN lock, location settings, a feedback
 * email and buying. The PIN and buy rows both read BillingClientLifecycle.hasAccess() on every
 * tap, and open PurchaseDialogFragment when it is false. The VIP and trial labels follow the
 * billing purchases LiveData through an observer tied to the view lifecycle. mBinding and mContext
 * are set in onCreateView, and onViewCreated relies on them being set already.
 */
package com.mobile.fakelocation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.ui.binding.AccountBinding
import com.mobile.billing.BillingClientLifecycle
import com.mobile.billing.PurchaseDialogFragment
import com.mobile.fakelocation.account.AboutActivity
import com.mobile.fakelocation.pin.PinCodeActivity
import com.mobile.utils.base.BrowserActivity
import base.EdgeToEdgeHelper
import widget.ToastUtils

class AccountFragment : Fragment() {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: AccountBinding
    lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater and no parent, and returns the root as
        // the fragment's view.
        mBinding = AccountBinding.inflate(layoutInflater)
        mContext = requireContext()
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EdgeToEdgeHelper.applyTopInset(mBinding.topLayout)

        mBinding.developerSettingLayout.setOnClickListener {
            // Any failure to open the settings screen is swallowed, so the tap then does nothing.
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
                mContext.startActivity(intent);
            } catch (_: Exception) {
            }
        }
        mBinding.aboutLayout.setOnClickListener {
            startActivity(Intent(it.context, AboutActivity::class.java))
        }
        mBinding.policyLayout.setOnClickListener {
            // The page address and the toolbar title reach BrowserActivity only through these two
            // extras.
            val browserIntent = Intent(mContext, BrowserActivity::class.java)
            browserIntent.putExtra(
                BrowserActivity.EXTRA_LOAD_URL,
                "https://www.app-vendor.example/privacy-policy/"
            )
            browserIntent.putExtra(
                BrowserActivity.EXTRA_TITLE_TEXT,
                it.context.resources.getString(R.string.account_policy)
            )
            startActivity(browserIntent)
        }

        mBinding.pinLayout.setOnClickListener {
            // Without access, the purchase dialog opens with the "accountBuy" tag and the handler
            // returns early, so PinCodeActivity never starts.
            if (!BillingClientLifecycle.getInstance(it.context)
                    .hasAccess()
            ) {
                try {
                    // Any exception from showing the dialog is printed and goes no further.
                    PurchaseDialogFragment.newInstance("accountBuy")
                        .show(parentFragmentManager, "dialog")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@setOnClickListener
            }

            val intent = Intent(it.context, PinCodeActivity::class.java)
            startActivity(intent)
        }
        mBinding.settingLayout.setOnClickListener {
            var intent = Intent(it.context, LocationSettingsActivity::class.java);
            it.context.startActivity(intent)
        }

        mBinding.feedbackLayout.setOnClickListener {

            // Uri.encode percent-escapes the subject, e.g. the space between app name and label
            // becomes %20, so the mailto URI parses as one query value.
            val uri = Uri.parse(
                ("mailto:feedback@app-vendor.example?subject=" +
                        Uri.encode(getString(R.string.app_name) + " " + getString(R.string.account_feedback)))
            )

            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that scheme.
            val emailIntent = Intent(Intent.ACTION_SENDTO, uri)
            // A device with no mail app has nothing to send with.
            try {
                startActivity(emailIntent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }

             }

        // Local function used by the observer below. It picks the labels from hasAccess() alone;
        // the list it is given only triggers the refresh.
        fun updateBillingState(billingPurchases: List<*>?) {
            val isAccessible =
                BillingClientLifecycle.getInstance(requireContext()).hasAccess()
            if (isAccessible) {
                mBinding.vipText.visibility = View.VISIBLE
                mBinding.trialText.visibility = View.GONE
            } else {
                mBinding.vipText.visibility = View.GONE
                mBinding.trialText.visibility = View.VISIBLE
            }
        }

        val billingLifecycle = BillingClientLifecycle.getInstance(view.context)

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. LiveData also
        // delivers its latest value, if one is set, when the view starts.
        billingLifecycle.purchases
            .observe(viewLifecycleOwner, Observer<List<*>?> { x ->
                updateBillingState(
                    x
                )
            })

        // Same access check as the PIN row, but with access it shows a "purchased" toast instead
        // of doing nothing.
        mBinding.buyLayout.setOnClickListener {
            if (!BillingClientLifecycle.getInstance(it.context)
                    .hasAccess()
            ) {
                try {
                    PurchaseDialogFragment.newInstance("accountBuy")
                        .show(parentFragmentManager, "dialog")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                ToastUtils.show(requireContext(), R.string.billing_purchased, Toast.LENGTH_SHORT)
            }
        }
    }


}
