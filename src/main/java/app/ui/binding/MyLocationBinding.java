/*
 * Binds the my-location layout, whose LinearLayout root holds one required image view. inflate
 * creates the layout and delegates to bind. bind returns the binding, or throws if the image view
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;

import util.ViewFinder;

/**
 * ViewBinding for the my location layout
 */
public final class MyLocationBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView imageMark;

    public MyLocationBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageMark) {
        this.root = rootView;
        this.imageMark = imageMark;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static MyLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false defers attachment. When attachToParent is true, parent must be non-null
        // for the addView call below.
        View root = inflater.inflate(R.layout.layout_my_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyLocationBinding bind(@NonNull View rootView) {
        // With a single required view, the check and throw are inline and no labeled block is
        // needed.
        int id = R.id.image_mark;
        ImageView imageMark = ViewFinder.find(rootView, id);
        if (imageMark == null) {
            // The resource name of image_mark, not its number, goes into the exception message.
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        // The layout's root must be a LinearLayout for this cast to succeed.
        return new MyLocationBinding((LinearLayout) rootView, imageMark);
    }
}
