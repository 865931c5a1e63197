/*
 * Binds the notification layout: a LinearLayout root with location, name and stop text views.
 * inflate creates the layout and hands its root to bind. bind resolves the three text views in
 * order and throws, naming the first missing id, before any binding is built. The resulting fields
 * are final and fixed to that view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;

import util.ViewFinder;

/**
 * ViewBinding for the notification layout
 */
public final class NotifyBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView textLocation;

    @NonNull
    public final TextView textName;

    @NonNull
    public final TextView textStop;

    public NotifyBinding(@NonNull LinearLayout rootView,
            @NonNull TextView textLocation,
            @NonNull TextView textName,
            @NonNull TextView textStop) {
        this.root = rootView;
        this.textLocation = textLocation;
        this.textName = textName;
        this.textStop = textStop;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static NotifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches. A non-null parent only supplies layout parameters, and
        // attachToParent true requires that parent.
        View root = inflater.inflate(R.layout.layout_notify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotifyBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out to the throw. Because id is updated before each lookup, the
        // message names the view that was absent.
        missingId: {
            id = R.id.text_location;
            TextView textLocation = ViewFinder.find(rootView, id);
            if (textLocation == null) {
                break missingId;
            }

            id = R.id.text_name;
            TextView textName = ViewFinder.find(rootView, id);
            if (textName == null) {
                break missingId;
            }

            id = R.id.text_stop;
            TextView textStop = ViewFinder.find(rootView, id);
            if (textStop == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so the layout's top element must be one.
            return new NotifyBinding((LinearLayout) rootView, textLocation, textName, textStop);
        }
        // For example, a missing text_stop yields a message ending in id/text_stop.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
