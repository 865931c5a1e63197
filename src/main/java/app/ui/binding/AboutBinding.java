/*
 * Gives typed access to the views of the activity_about layout: a LinearLayout root holding an
 * icon ImageView, a version TextView and a Toolbar. inflate builds the view tree and hands its
 * root to bind, which looks each child up by id and returns a binding only when all three are
 * found; otherwise it throws, naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class AboutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView versionText;

    @NonNull
    public final Toolbar toolbar;

    public AboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
            @NonNull TextView versionText, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.versionText = versionText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so inflate returns the new root instead of parent, which is
        // what bind needs; a non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which then requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        // Leaving the block means the view with the current id was not found.
        int id;
        // Checks run icon, version, toolbar; the first null result breaks out with id still set to
        // that view's id.
        missingId: {
            id = R.id.image_icon;
            ImageView iconImage = (ImageView) ViewFinder.findView(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.text_version;
            TextView versionText = (TextView) ViewFinder.findView(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewFinder.findView(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the inflated root is not a LinearLayout.
            return new AboutBinding((LinearLayout) rootView, iconImage, versionText, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
