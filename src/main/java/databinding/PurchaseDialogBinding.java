/*
 * Binds the paywall layout's fourteen child views to typed fields. inflate builds the tree without
 * attaching it and passes its root to bind. bind looks up every ID in a fixed order and builds the
 * binding only when all of them succeed; otherwise it throws a NullPointerException that names the
 * first missing ID. bind casts the root to LinearLayout, so the layout's top element must be one.
 * Unlike the other bindings, there is no one-argument inflate, so callers always state the parent
 * and whether to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;

import util.ViewFinder;

/**
 * ViewBinding for the paywall (dialog_purchase): the three plan rows with their prices, the
 * trial texts, the purchase button and the close icon.
 */
public final class PurchaseDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final TextView btnPurchase;
    @NonNull
    public final LinearLayout layoutAnnual;
    @NonNull
    public final LinearLayout layoutBottom;
    @NonNull
    public final LinearLayout layoutLifetime;
    @NonNull
    public final LinearLayout layoutMonthly;
    @NonNull
    public final TextView tvAnnualOriginalPrice;
    @NonNull
    public final TextView tvAnnualPerMonth;
    @NonNull
    public final TextView tvAnnualPrice;
    @NonNull
    public final TextView tvLifetimePrice;
    @NonNull
    public final TextView tvMonthlyPerMonth;
    @NonNull
    public final TextView tvMonthlyPrice;
    @NonNull
    public final TextView viewTrialEnded;
    @NonNull
    public final TextView viewTrialOffer;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private PurchaseDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
            @NonNull TextView btnPurchase, @NonNull LinearLayout layoutAnnual,
            @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutLifetime,
            @NonNull LinearLayout layoutMonthly, @NonNull TextView tvAnnualOriginalPrice,
            @NonNull TextView tvAnnualPerMonth, @NonNull TextView tvAnnualPrice,
            @NonNull TextView tvLifetimePrice, @NonNull TextView tvMonthlyPerMonth,
            @NonNull TextView tvMonthlyPrice, @NonNull TextView viewTrialEnded,
            @NonNull TextView viewTrialOffer) {
        this.root = rootView;
        this.btnClose = btnClose;
        this.btnPurchase = btnPurchase;
        this.layoutAnnual = layoutAnnual;
        this.layoutBottom = layoutBottom;
        this.layoutLifetime = layoutLifetime;
        this.layoutMonthly = layoutMonthly;
        this.tvAnnualOriginalPrice = tvAnnualOriginalPrice;
        this.tvAnnualPerMonth = tvAnnualPerMonth;
        this.tvAnnualPrice = tvAnnualPrice;
        this.tvLifetimePrice = tvLifetimePrice;
        this.tvMonthlyPerMonth = tvMonthlyPerMonth;
        this.tvMonthlyPrice = tvMonthlyPrice;
        this.viewTrialEnded = viewTrialEnded;
        this.viewTrialOffer = viewTrialOffer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The only inflate here: callers pass a parent, or null, together with the attach flag.
     */
    @NonNull
    public static PurchaseDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching lets the root's layout_ attributes
        // become LayoutParams for that parent, while the returned view stays the layout's own
        // root.
        View root = inflater.inflate(R.layout.dialog_purchase, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        // bind receives the layout's own root, not the parent, because inflate was told not to
        // attach.
        return bind(root);
    }

    @NonNull
    public static PurchaseDialogBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks out, and id then holds that ID for the message below.
        missingId: {
            // The IDs are checked in alphabetical order, so when several are missing, the error
            // names the alphabetically first one.
            id = R.id.btn_close;
            // Each local has its field's type, so the generic result is cast at the assignment,
            // and a view of another class under the ID throws ClassCastException here.
            ImageView btnClose = ViewFinder.find(rootView, id);
            if (btnClose == null) break missingId;
            id = R.id.btn_purchase;
            TextView btnPurchase = ViewFinder.find(rootView, id);
            if (btnPurchase == null) break missingId;
            id = R.id.layout_annual;
            LinearLayout layoutAnnual = ViewFinder.find(rootView, id);
            if (layoutAnnual == null) break missingId;
            id = R.id.layout_bottom;
            LinearLayout layoutBottom = ViewFinder.find(rootView, id);
            if (layoutBottom == null) break missingId;
            id = R.id.layout_lifetime;
            LinearLayout layoutLifetime = ViewFinder.find(rootView, id);
            if (layoutLifetime == null) break missingId;
            id = R.id.layout_monthly;
            LinearLayout layoutMonthly = ViewFinder.find(rootView, id);
            if (layoutMonthly == null) break missingId;
            id = R.id.tv_annual_original_price;
            TextView tvAnnualOriginalPrice = ViewFinder.find(rootView, id);
            if (tvAnnualOriginalPrice == null) break missingId;
            id = R.id.tv_annual_per_month;
            TextView tvAnnualPerMonth = ViewFinder.find(rootView, id);
            if (tvAnnualPerMonth == null) break missingId;
            id = R.id.tv_annual_price;
            TextView tvAnnualPrice = ViewFinder.find(rootView, id);
            if (tvAnnualPrice == null) break missingId;
            id = R.id.tv_lifetime_price;
            TextView tvLifetimePrice = ViewFinder.find(rootView, id);
            if (tvLifetimePrice == null) break missingId;
            id = R.id.tv_monthly_per_month;
            TextView tvMonthlyPerMonth = ViewFinder.find(rootView, id);
            if (tvMonthlyPerMonth == null) break missingId;
            id = R.id.tv_monthly_price;
            TextView tvMonthlyPrice = ViewFinder.find(rootView, id);
            if (tvMonthlyPrice == null) break missingId;
            id = R.id.view_trial_ended;
            TextView viewTrialEnded = ViewFinder.find(rootView, id);
            if (viewTrialEnded == null) break missingId;
            id = R.id.view_trial_offer;
            TextView viewTrialOffer = ViewFinder.find(rootView, id);
            if (viewTrialOffer == null) break missingId;

            // The root cast comes last, so a root that is not a LinearLayout fails only after all
            // fourteen children have been found.
            return new PurchaseDialogBinding((LinearLayout) rootView, btnClose, btnPurchase,
                    layoutAnnual, layoutBottom, layoutLifetime, layoutMonthly,
                    tvAnnualOriginalPrice, tvAnnualPerMonth, tvAnnualPrice, tvLifetimePrice,
                    tvMonthlyPerMonth, tvMonthlyPrice, viewTrialEnded, viewTrialOffer);
        }
        // getResourceName turns the numeric ID into its package:type/entry form, so the message
        // shows which view is missing.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
