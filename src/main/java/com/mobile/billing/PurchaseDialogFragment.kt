/*
 * Shows a full-screen purchase dialog with lifetime, monthly and annual options, and starts the
 * Play Billing flow for the one the user picks. Prices arrive through the BillingClientLifecycle
 * LiveData observers registered in onViewCreated. Each observer fills productDetailsMap and writes
 * price text into the binding. The card click handlers set selectedProductId, which launchBilling
 * uses to look up the details it sends to launchBillingFlow. The dialog closes on its own once
 * hasAccess turns true, and the first dismissal without access turns on TrialManager free mode and
 * shows the trial dialog.
 */
package com.mobile.billing

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.mobile.utils.util.MLog
import common.R as CommonR
import databinding.PurchaseDialogBinding
import base.EdgeToEdgeHelper
import widget.ToastUtils

class PurchaseDialogFragment : DialogFragment() {
    private lateinit var binding: PurchaseDialogBinding
    private lateinit var activity: Activity
    /**
     * Origin tag read from the "from" argument; the value NO_TRIAL keeps the trial-ended view from
     * replacing the trial offer.
     */
    var from = ""
    /**
     * Key into productDetailsMap for the purchase button; each card's click handler replaces it.
     */
    private var selectedProductId: String = "locaedit_lifetime"
    /**
     * Holds the merged in-app and subscription details; an id present in both keeps whichever
     * arrived last, because putAll overwrites.
     */
    private val productDetailsMap = mutableMapOf<String, ProductDetails>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, so it belongs in onCreate and not in
        // onCreateView.
        setStyle(STYLE_NO_FRAME, CommonR.style.Dialog_FullScreen)
        arguments?.let {
            // A missing key leaves from as it is, which is the empty string.
            from =it.getString("from") ?: from
        }
        MLog.debug("mFrom=$from")


    }

    companion object {
        /**
         * Passing the origin in arguments lets it survive fragment recreation, which a plain field
         * set from outside would not.
         */
        fun newInstance(from: String): PurchaseDialogFragment {
            val fragment = PurchaseDialogFragment()
            val bundle = Bundle().apply {
                putString("from", from)
            }
            fragment.arguments = bundle
            return fragment
        }

        const val NO_TRIAL = "NO_TRIAL"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = PurchaseDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The window only exists once the dialog is shown, so this setup lives in onStart and
        // skips the work when the dialog or window is null.
        val d = dialog
        if (d != null) {
            val window = d.window
            if (window != null) {
                // The content now draws under the status and navigation bars, and the bars are
                // given dark icons on a transparent background.
                androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false)
                val insetsController =
                    androidx.core.view.WindowInsetsControllerCompat(window, window.decorView)
                insetsController.isAppearanceLightStatusBars = true
                insetsController.isAppearanceLightNavigationBars = true
                window.navigationBarColor = android.graphics.Color.TRANSPARENT
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    // This call needs API 29, so the version check keeps it from running on older
                    // devices.
                    window.isNavigationBarContrastEnforced = false
                }
            }
        }
        EdgeToEdgeHelper.applyNavigationBarInset(binding.layoutBottom)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stored so onDismiss can reach the activity later.
        activity = requireActivity()
        val lifecycleObserver = BillingClientLifecycle.getInstance(view.context)
        val noTrial = from == NO_TRIAL
        // The trial-ended view replaces the offer only when all of these hold: not a test user,
        // not opened with NO_TRIAL, free mode on, and a free trial already used.
        if (!lifecycleObserver.isTestUser && !noTrial) {
            if (TrialManager.isFreeMode(activity)) {
                if (TrialManager.hasUsedFreeTrial(activity))  {
                    binding.viewTrialOffer.visibility = View.GONE
                    binding.viewTrialEnded.visibility = View.VISIBLE
                }
            }
        }
        // This re-checks access on every change to the purchase list, so a purchase that completes
        // while the dialog is open closes it.
        lifecycleObserver.purchases.observe(this, Observer { purchases ->
            if (BillingClientLifecycle.getInstance(context).hasAccess()) {
                ToastUtils.show(context, R.string.billing_purchased, Toast.LENGTH_SHORT)
                dismiss()
            }
        })

        fun handleLifetimePrice(details: Map<String, ProductDetails>?) {

            productDetailsMap.putAll(details!!)
            MLog.info(details.toString())
            val lifetime = "locaedit_lifetime"
            if (details.containsKey(lifetime)) {
                val product = details[lifetime] ?: return
                product.oneTimePurchaseOfferDetails!!.let { price ->
                    val inAppPrice = price.priceAmountMicros/1000000f
                    MLog.info("${price.priceCurrencyCode}  ${price.priceAmountMicros}")
                    var displayText = price.priceCurrencyCode
                    // Removing the amount from the formatted price leaves its currency symbol
                    product.oneTimePurchaseOfferDetails?.formattedPrice?.let {
                        if (it.contains("$inAppPrice")) {
                            displayText = it.replace("$inAppPrice","")
                        }
                    }
                    MLog.info("${product.oneTimePurchaseOfferDetails?.formattedPrice} ${price.priceCurrencyCode}  ${price.priceAmountMicros}")
                    // With formattedPrice "$4.99", removing "4.99" leaves "$", so the label reads
                    // "$4.99". If the amount text is not found, the currency code is used as the
                    // prefix instead.
                    binding.tvLifetimePrice.text =  "$displayText${inAppPrice}"
                }

            }
        }

        lifecycleObserver.inAppDetails.observe(this, Observer { details ->
            handleLifetimePrice(details)
        })

        fun handleSubscriptionPrices(details: Map<String, ProductDetails>?) {
            productDetailsMap.putAll(details!!)
            MLog.info(details.toString())
            val monthly = "locaedit_monthly_6.99"
            val annual = "locaedit_annual"

            // Monthly
            if (details.containsKey(monthly)) {
                val product = details[monthly]
                val offer =
                    product?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()

                offer?.let { price ->
                    val monthlyPrice = price.priceAmountMicros / 1000000.0
                    var displayText = price.priceCurrencyCode
                    price.formattedPrice.let {
                        if (it.contains("$monthlyPrice")) {
                            displayText = it.replace("$monthlyPrice","")
                        }
                    }
                    MLog.info("${price.formattedPrice} ${price.priceCurrencyCode}  ${price.priceAmountMicros}")
                    binding.tvMonthlyPrice.text = "$displayText${monthlyPrice}"
                    binding.tvMonthlyPerMonth.text = "$displayText${monthlyPrice}/M"
                }
            }

            // Yearly
            if (details.containsKey(annual)) {
                val product = details[annual]
                val offer =
                    product?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
                offer?.let { price ->
                    val perMonthPrice = price.priceAmountMicros / 1000000.0 / 12.0f
                    val annualPrice = price.priceAmountMicros / 1000000.0
                    val perMonthText = String.format("%.2f",perMonthPrice)
                    MLog.info("${price.formattedPrice} ${price.priceCurrencyCode}  ${price.priceAmountMicros}")

                    var displayText = price.priceCurrencyCode
                    price.formattedPrice.let {
                        if (it.contains("$annualPrice")) {
                            displayText = it.replace("$annualPrice","")
                        }
                    }
                    binding.tvAnnualPrice.text = "$displayText$annualPrice"
                    // The struck-through original price is twice the real annual price, so 59.99
                    // shows as 119.98.
                    binding.tvAnnualOriginalPrice.text = "$displayText${annualPrice * 2}"
                    // Assigning the flags this way replaces all paint flags with strike-through
                    // alone, rather than adding it to the existing ones.
                    binding.tvAnnualOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    binding.tvAnnualPerMonth.text = "$displayText$perMonthText/M"

                }
            }
        }
        lifecycleObserver.subscriptionDetails.observe(this, Observer { details ->
            handleSubscriptionPrices(details)
        })

        // Each select function sets the id and highlights its own card with the blue stroke,
        // putting the gray stroke on the other two.
        fun selectMonthly(v: View) {
            selectedProductId = "locaedit_monthly_6.99"
            binding.layoutMonthly.setBackgroundResource(R.drawable.shape_white_blue_stroke_12)
            binding.layoutAnnual.setBackgroundResource(R.drawable.shape_white_gray_stroke_12)
            binding.layoutLifetime.setBackgroundResource(R.drawable.shape_white_gray_stroke_12)
        }
        binding.layoutMonthly.setOnClickListener { selectMonthly(it) }

        fun selectAnnual(v: View) {
            selectedProductId = "locaedit_annual"
            binding.layoutMonthly.setBackgroundResource(R.drawable.shape_white_gray_stroke_12)
            binding.layoutAnnual.setBackgroundResource(R.drawable.shape_white_blue_stroke_12)
            binding.layoutLifetime.setBackgroundResource(R.drawable.shape_white_gray_stroke_12)
        }
        binding.layoutAnnual.setOnClickListener { selectAnnual(it) }

        fun selectLifetime(v: View) {
            selectedProductId = "locaedit_lifetime"
            binding.layoutMonthly.setBackgroundResource(R.drawable.shape_white_gray_stroke_12)
            binding.layoutAnnual.setBackgroundResource(R.drawable.shape_white_gray_stroke_12)
            binding.layoutLifetime.setBackgroundResource(R.drawable.shape_white_blue_stroke_12)
        }
        binding.layoutLifetime.setOnClickListener { selectLifetime(it) }
        
        // Default selection
        selectedProductId = "locaedit_lifetime"
        // These match the field's initial value, so the highlighted card and the product launched
        // agree when nothing is tapped.
        binding.layoutMonthly.setBackgroundResource(R.drawable.shape_white_gray_stroke_12)
        binding.layoutAnnual.setBackgroundResource(R.drawable.shape_white_gray_stroke_12)
        binding.layoutLifetime.setBackgroundResource(R.drawable.shape_white_blue_stroke_12)

        fun launchBilling(v: View) {
            // A user who already has access gets the purchased toast and the dialog closes, so no
            // second purchase starts.
            if (BillingClientLifecycle.getInstance(context).hasAccess()) {
                ToastUtils.show(context, R.string.billing_purchased, Toast.LENGTH_SHORT)
                dismiss()
                return
            }

            // Before any details have loaded, the tap does nothing.
            if (productDetailsMap.isEmpty()) return
            val productDetails = productDetailsMap[selectedProductId] ?: run {
                MLog.error("ProductDetails not found for $selectedProductId")
                return
            }

            val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)

            // "subs" is the billing library's subscription product type. Subscriptions need an
            // offer token and get their first offer's token, while one-time products are sent
            // without one.
            if (productDetails.productType == "subs") {
                productDetails.subscriptionOfferDetails?.firstOrNull()?.let { offer ->
                    productDetailsParamsBuilder.setOfferToken(offer.offerToken)
                }
            }

            val productDetailsParamsList = listOf(productDetailsParamsBuilder.build())
            val billingFlowParams =
                BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build()

            lifecycleObserver.launchBillingFlow(requireActivity(), billingFlowParams)
        }

        binding.btnPurchase.setOnClickListener { launchBilling(it) }

        fun dismissOnClick(v: View) {
            dismiss()
        }
        binding.btnClose.setOnClickListener {  dismissOnClick(it)}
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dismissing without access turns on free mode and shows the trial dialog only the first
        // time, because once the flag is set this branch is skipped.
        val lifecycleObserver = BillingClientLifecycle.getInstance(activity)
        if (!lifecycleObserver.hasAccess()) {
            if (!TrialManager.isFreeMode(activity)) {
                TrialManager.enableFreeMode(activity)
                TrialManager.showTrialDialog(activity)
            }
        }
    }

    fun reserved(origin: String, dest: String) {}
    
}
