package com.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mobile.fakelocation.R;
import com.mobile.utils.dialog.GlobalDialogUtil;
import com.mobile.utils.util.MLog;
import com.mobile.utils.util.PreferenceHelper;
import com.mobile.utils.util.TimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import dialog.GlobalDialog;

@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {

    @Test
    public void preferencesRoundTripThroughAFreshInstance() {
        Context ctx = RuntimeEnvironment.getApplication();
        PreferenceHelper.getInstance(ctx).putInt("SORT_INDEX", 3);
        PreferenceHelper.getInstance(ctx).put("KEY_PIN", "1234");
        assertEquals(3, PreferenceHelper.get(ctx).getInt("SORT_INDEX", 2));
        assertEquals("1234", PreferenceHelper.getPreferences(ctx).getString("KEY_PIN", ""));
    }

    @Test
    public void mlogIsSilentUntilSetDebug() {
        MLog.e("T", "before");
        assertTrue(ShadowLog.getLogsForTag("MA-T").isEmpty());
        MLog.setDebug(true);
        MLog.e("T", "after");
        MLog.setDebug(false);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MA-T");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertTrue(logs.get(0).msg.endsWith(" after"));
    }

    @Test
    public void formatTimeTakesSeconds() {
        assertEquals("01:02:05", TimeFormatter.INSTANCE.formatTime(3725));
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
        GlobalDialog dialog = (GlobalDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.text_ok).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.text_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("ok", "cancel"), calls);
    }
}
