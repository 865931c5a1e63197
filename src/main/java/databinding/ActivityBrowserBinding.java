/*
 * Binds the browser layout's three child views to typed fields in one pass. inflate builds the
 * tree without attaching it. bind then looks up each required ID in a fixed order and builds the
 * binding only when all three are found; otherwise it throws with the missing ID's resource name.
 * bind casts the root to LinearLayout, so the layout's top element must be one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;

import util.ViewFinder;

/**
 * ViewBinding for the in-app web page (activity_browser): toolbar, loading bar and web view.
 */
public final class ActivityBrowserBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ProgressBar progressIndicator;
    @NonNull
    public final WebView webView;

    private ActivityBrowserBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
            @NonNull ProgressBar progressIndicator, @NonNull WebView webView) {
        this.root = rootView;
        this.toolbar = toolbar;
        this.progressIndicator = progressIndicator;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes do not become LayoutParams; whoever
        // adds the root later supplies them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached, even when attaching, so the returned view is the layout's
        // own root and not the parent, which bind would otherwise receive.
        View root = inflater.inflate(R.layout.activity_browser, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBrowserBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup jump to the single error path below, with id
        // still holding the missing ID.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewFinder.find(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.progress_indicator;
            ProgressBar progressIndicator = ViewFinder.find(rootView, id);
            if (progressIndicator == null) break missingId;
            id = R.id.web_view;
            WebView webView = ViewFinder.find(rootView, id);
            if (webView == null) break missingId;

            // The root cast comes after the lookups, so a root of another class throws
            // ClassCastException only once all the children have been found.
            return new ActivityBrowserBinding((LinearLayout) rootView, toolbar, progressIndicator, webView);
        }
        // getResourceName turns the numeric ID into its package:type/entry form for the message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
