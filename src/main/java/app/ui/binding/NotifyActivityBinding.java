/*
 * Binds a layout with no child views to track, so the binding holds only its LinearLayout root.
 * bind does no id lookups; it rejects a null root and casts anything else.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;

public final class NotifyActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public NotifyActivityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyActivityBinding bind(@NonNull View rootView) {
    // The explicit check is needed because casting null does not throw. Without it, a null root
    // would yield a binding whose getRoot returns null.
    if (rootView == null) {
        throw new NullPointerException("rootView");
    }
    return new NotifyActivityBinding((LinearLayout) rootView);
  }
}
