/*
 * Shows a shared two-button dialog. showDialog inflates the dialog_common layout, wraps it in a
 * CommonDialog, shows it, and then passes the inflated view to bindDialogViews to fill the texts
 * and attach click handlers. Any exception on this path is caught and logged, including a failed
 * cast of the context, so none reaches the caller.
 */
package com.mobile.common.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.fakelocation.R;

import dialog.CommonDialog;

import log.Logger;

public final class ViewDialogUtil {
    public static void showDialog(Context context, String str_title, String str_tips, int i_confirm, int i_cancel, ViewDialogUtil.DialogCallBack dialogCallBack) {
        try {
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
            // The context must be an Activity. Any other context makes this cast throw, which ends
            // in the log call below with no dialog shown.
            CommonDialog commonDialog = new CommonDialog((Activity) context, R.style.Translucent_Dialog_DimEnabled);
            commonDialog.setContentView(inflate);
            commonDialog.show();
            // Binding runs after show(), so texts and listeners are set on a view that is already
            // attached to the visible dialog.
            bindDialogViews(context, str_title, str_tips, i_confirm, i_cancel, dialogCallBack, inflate, commonDialog);
        } catch (Exception e) {
            Logger.error("exception:" + e.toString());
        }
    }

    /**
     * Works on views that are already inflated. It looks up the title, tips, cancel and confirm
     * text views by id, so the layout must contain all four.
     */
    public static void bindDialogViews(Context context, String str_title, String str_tips, int i_confirm, int i_cancel, ViewDialogUtil.DialogCallBack dialogCallBack, View inflate, CommonDialog commonDialog) {
        TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
        TextView tvTips = (TextView) inflate.findViewById(R.id.tv_tips);
        TextView tvCancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        // A null or empty title or tip hides its view, but setText still runs afterwards with that
        // empty value.
        if (TextUtils.isEmpty(str_title)) {
            tvTitle.setVisibility(8);
        }
        if (TextUtils.isEmpty(str_tips)) {
            tvTips.setVisibility(8);
        }
        tvTitle.setText(str_title);
        tvTips.setText(str_tips);
        // The button labels are string resource ids, so i_confirm and i_cancel must be valid
        // resources or getString throws.
        tvConfirm.setText(context.getResources().getString(i_confirm));
        tvCancel.setText(context.getResources().getString(i_cancel));
        // Each listener gets both the callback and the dialog.
        tvConfirm.setOnClickListener(new ConfirmListener(dialogCallBack, commonDialog));
        tvCancel.setOnClickListener(new CancelListener(dialogCallBack, commonDialog));
    }

    public interface DialogCallBack {
        void Confirm(CommonDialog dialog, String message);

        void Cancel();
    }
}
