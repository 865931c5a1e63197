/*
 * Checks under Robolectric that MLog writes nothing until setDebug(true), then logs errors under
 * the tag prefixed with "MA-", and that GlobalDialogUtil's dialog stays open on OK but closes on
 * cancel, reporting both taps.
 */
package com.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.mobile.fakelocation.R;
import com.mobile.utils.dialog.GlobalDialogUtil;
import com.mobile.utils.util.MLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import dialog.GlobalDialog;

@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {

    @Test
    public void mlogIsSilentUntilSetDebug() {
        MLog.error("T", "before");
        // ShadowLog records every android.util.Log call, so an empty list for the tag shows MLog
        // wrote nothing.
        assertTrue(ShadowLog.getLogsForTag("MA-T").isEmpty());
        MLog.setDebug(true);
        MLog.error("T", "after");
        // setDebug is static, so it is switched off again before the checks to keep later tests
        // silent.
        MLog.setDebug(false);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MA-T");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertTrue(logs.get(0).msg.endsWith(" after"));
    }

    @Test
    public void confirmDialogOkKeepsItOpenAndCancelDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        GlobalDialogUtil.getInstance().showDialog(activity, "Title", "Content", R.string.ok, R.string.cancel,
                new GlobalDialogUtil.DialogCallBack() {
                    @Override
                    public void onOkClick(GlobalDialog dialog, String text) {
                        calls.add("ok");
                    }

                    @Override
                    public void onCancelClick() {
                        calls.add("cancel");
                    }
                });
        // The cast holds only if showDialog shows a GlobalDialog; getLatestDialog gives the last
        // dialog shown.
        GlobalDialog dialog = (GlobalDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.text_ok).performClick();
        // An OK tap leaves the dialog showing: the callback here only records the tap, so nothing
        // closes it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.text_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("ok", "cancel"), calls);
    }
}
