/*
 * Binds one history item layout: a LinearLayout root with edit and star image views and distance
 * and name text views. inflate creates the layout and delegates to bind. bind resolves all four
 * views or throws, naming the first missing id. Passing a parent with attachToParent false lets
 * the root take layout parameters from that parent while leaving attachment to the caller.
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
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;

import util.ViewFinder;

/**
 * ViewBinding for the history item layout
 */
public final class HistoryItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView imageEdit;

    @NonNull
    public final ImageView imageStar;

    @NonNull
    public final TextView textDistance;

    @NonNull
    public final TextView textName;

    public HistoryItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView imageEdit,
            @NonNull ImageView imageStar,
            @NonNull TextView textDistance,
            @NonNull TextView textName) {
        this.root = rootView;
        this.imageEdit = imageEdit;
        this.imageStar = imageStar;
        this.textDistance = textDistance;
        this.textName = textName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never left to the inflater. It happens just below only when requested, and
        // then parent must not be null.
        View root = inflater.inflate(R.layout.layout_history_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HistoryItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the constructor's parameter order. Each break jumps past the return to
        // the throw, carrying the failing id in id.
        missingId: {
            id = R.id.image_edit;
            ImageView imageEdit = ViewFinder.find(rootView, id);
            if (imageEdit == null) {
                break missingId;
            }

            id = R.id.image_star;
            ImageView imageStar = ViewFinder.find(rootView, id);
            if (imageStar == null) {
                break missingId;
            }

            id = R.id.text_distance;
            TextView textDistance = ViewFinder.find(rootView, id);
            if (textDistance == null) {
                break missingId;
            }

            id = R.id.text_name;
            TextView textName = ViewFinder.find(rootView, id);
            if (textName == null) {
                break missingId;
            }

            // Requires the item's root element to be a LinearLayout; otherwise the cast throws.
            return new HistoryItemBinding((LinearLayout) rootView, imageEdit, imageStar,
                    textDistance, textName);
        }
        // For example, an absent image_star produces a message ending in id/image_star.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
