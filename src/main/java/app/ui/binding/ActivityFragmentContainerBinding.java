/*
 * Gives typed access to the activity_fragment_container layout: a RelativeLayout root with one
 * required FrameLayout child. The inflate overloads build the tree and pass its root to bind,
 * which finds that child by ID or throws a NullPointerException naming it.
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

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class ActivityFragmentContainerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  public ActivityFragmentContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the result is the layout root itself. Adding to the parent happens only
    // on request, and a null parent with a true flag fails there.
    View root = inflater.inflate(R.layout.activity_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentContainerBinding bind(@NonNull View rootView) {
    int id;
    // With only one required view, the labeled block exits only when container is absent, and id
    // then holds R.id.container for the message.
    missingId: {
      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ActivityFragmentContainerBinding((RelativeLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
