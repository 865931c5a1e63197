/*
 * Binds the home layout's views to typed fields: inflate builds the view tree from the layout
 * resource and hands its root to bind. bind finds the container frame and the tab layout by id and
 * builds the binding from them. Callers then read the final fields instead of searching the tree
 * again. A missing child stops construction with an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.mobile.fakelocation.R;

import util.ViewFinder;

public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Stores the references as given without checking them; bind is the path that ensures none is
     * null.
     */
    public ActivityHomeBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
            @NonNull TabLayout tabLayout) {
        this.root = rootView;
        this.container = container;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater apply the parent's layout
        // parameters while leaving the attach to the next step. If attachToParent is true and
        // parent is null, addView throws a NullPointerException.
        View rootView = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }

        return bind(rootView);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id = R.id.container;
        FrameLayout container = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
        if (container != null) {
            id = R.id.tab_layout;
            TabLayout tabLayout = (TabLayout) ViewFinder.findChildViewById(rootView, id);
            if (tabLayout != null) {
                return new ActivityHomeBinding((RelativeLayout) rootView, container, tabLayout);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
