/*
 * Gives typed access to the views of the account_fragment layout: its RelativeLayout root plus
 * fifteen child views, mostly LinearLayout rows and TextViews. inflate builds the tree and calls
 * bind, which fetches each child by id in a fixed order. bind either returns a binding holding all
 * fifteen or throws a NullPointerException naming the first id that yielded null. A built binding
 * holds no other state and its final fields never change, so it stays tied to the one view tree it
 * was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mobile.fakelocation.R;
import util.ViewFinder;

public final class AccountBinding implements ViewBinding {
    /**
     * Same object as the View given to bind, kept with its concrete type so getRoot can return a
     * RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LinearLayout aboutLayout;

    @NonNull
    public final LinearLayout buyLayout;

    @NonNull
    public final LinearLayout developerSettingLayout;

    @NonNull
    public final LinearLayout feedbackLayout;

    @NonNull
    public final LinearLayout pinLayout;

    @NonNull
    public final LinearLayout policyLayout;

    @NonNull
    public final LinearLayout settingLayout;

    @NonNull
    public final ImageView avatarImage;

    /**
     * topLayout is a RelativeLayout, unlike the LinearLayout rows above; bind casts it to that
     * type.
     */
    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final LinearLayout vipLayout;

    @NonNull
    public final TextView freeTimeText;

    @NonNull
    public final TextView freeTipText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView trialText;

    @NonNull
    public final TextView vipText;

    /**
     * Arguments are stored without null checks, and seven of them are LinearLayouts, so their
     * order must match the call in bind or rows get swapped silently.
     */
    public AccountBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout aboutLayout,
            @NonNull LinearLayout buyLayout, @NonNull LinearLayout developerSettingLayout,
            @NonNull LinearLayout feedbackLayout, @NonNull LinearLayout pinLayout,
            @NonNull LinearLayout policyLayout, @NonNull LinearLayout settingLayout,
            @NonNull ImageView avatarImage, @NonNull RelativeLayout topLayout,
            @NonNull LinearLayout vipLayout, @NonNull TextView freeTimeText,
            @NonNull TextView freeTipText, @NonNull TextView titleText, @NonNull TextView trialText,
            @NonNull TextView vipText) {
        this.rootView = rootView;
        this.aboutLayout = aboutLayout;
        this.buyLayout = buyLayout;
        this.developerSettingLayout = developerSettingLayout;
        this.feedbackLayout = feedbackLayout;
        this.pinLayout = pinLayout;
        this.policyLayout = policyLayout;
        this.settingLayout = settingLayout;
        this.avatarImage = avatarImage;
        this.topLayout = topLayout;
        this.vipLayout = vipLayout;
        this.freeTimeText = freeTimeText;
        this.freeTipText = freeTipText;
        this.titleText = titleText;
        this.trialText = trialText;
        this.vipText = vipText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false gives a detached tree whose root has no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here because with true inflate would return parent, not the new
        // root, and bind would then search for the ids under the wrong view.
        View root = inflater.inflate(R.layout.account_fragment, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent makes this call throw NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AccountBinding bind(@NonNull View rootView) {
        // Leaving the block means the view with the current id was not found.
        int id;
        // A labelled block replaces nested ifs: each break jumps to the error path below with id
        // naming the view that came back null, and only a full pass reaches the return.
        missingId: {
            id = R.id.account_about;
            LinearLayout aboutLayout = (LinearLayout) ViewFinder.findView(rootView, id);
            if (aboutLayout == null) {
                break missingId;
            }

            id = R.id.account_buy;
            LinearLayout buyLayout = (LinearLayout) ViewFinder.findView(rootView, id);
            if (buyLayout == null) {
                break missingId;
            }

            id = R.id.account_developer_setting;
            LinearLayout developerSettingLayout = (LinearLayout) ViewFinder.findView(rootView, id);
            if (developerSettingLayout == null) {
                break missingId;
            }

            id = R.id.account_feedback;
            LinearLayout feedbackLayout = (LinearLayout) ViewFinder.findView(rootView, id);
            if (feedbackLayout == null) {
                break missingId;
            }

            id = R.id.account_pin;
            LinearLayout pinLayout = (LinearLayout) ViewFinder.findView(rootView, id);
            if (pinLayout == null) {
                break missingId;
            }

            id = R.id.account_policy;
            LinearLayout policyLayout = (LinearLayout) ViewFinder.findView(rootView, id);
            if (policyLayout == null) {
                break missingId;
            }

            id = R.id.account_setting;
            LinearLayout settingLayout = (LinearLayout) ViewFinder.findView(rootView, id);
            if (settingLayout == null) {
                break missingId;
            }

            // If a view with this id exists but is not an ImageView, the cast throws
            // ClassCastException before the null check is reached.
            id = R.id.image_avatar;
            ImageView avatarImage = (ImageView) ViewFinder.findView(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.layout_top;
            RelativeLayout topLayout = (RelativeLayout) ViewFinder.findView(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.layout_vip;
            LinearLayout vipLayout = (LinearLayout) ViewFinder.findView(rootView, id);
            if (vipLayout == null) {
                break missingId;
            }

            id = R.id.text_free_time;
            TextView freeTimeText = (TextView) ViewFinder.findView(rootView, id);
            if (freeTimeText == null) {
                break missingId;
            }

            id = R.id.text_free_tip;
            TextView freeTipText = (TextView) ViewFinder.findView(rootView, id);
            if (freeTipText == null) {
                break missingId;
            }

            // Order matters only for error reporting: with both text_title and text_trial absent,
            // the message names text_title since it is checked first.
            id = R.id.text_title;
            TextView titleText = (TextView) ViewFinder.findView(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.text_trial;
            TextView trialText = (TextView) ViewFinder.findView(rootView, id);
            if (trialText == null) {
                break missingId;
            }

            id = R.id.text_vip;
            TextView vipText = (TextView) ViewFinder.findView(rootView, id);
            if (vipText == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout or this cast throws ClassCastException, even after
            // every child lookup succeeded.
            return new AccountBinding((RelativeLayout) rootView, aboutLayout, buyLayout,
                    developerSettingLayout, feedbackLayout, pinLayout, policyLayout, settingLayout,
                    avatarImage, topLayout, vipLayout, freeTimeText, freeTipText, titleText,
                    trialText, vipText);
        }
        // getResourceName gives the full name in the form package:id/entry, so a missing vip text
        // yields "Missing required view with ID: <package>:id/text_vip".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
