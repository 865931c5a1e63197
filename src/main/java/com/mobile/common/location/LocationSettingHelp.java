/*
 * Asks Google Play services whether the device's location settings satisfy one location request,
 * and reports the outcome through Callback. The request is wrapped in a LocationSettingsRequest, a
 * SettingsClient is built from the given context, and the check is submitted as a TaskCall. A
 * success listener and a failure listener are then attached to the returned task, so the callback
 * is never invoked inside this method and only runs later on the task's executor. The failure
 * listener also receives this helper and the context.
 */
package com.mobile.common.location;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.j0_2;
import com.google.android.gms.tasks.l_2;
import com.google.android.gms.tasks.n_2;
import com.google.android.gms.tasks.q_2;
import com.google.android.gms.tasks.r_2;

import java.util.ArrayList;

import taskcall.TaskCall;

public final class LocationSettingHelp {
    /**
     * 检查定位设置，上下文可以用activity或者application
     *
     * @param callback 回调接口
     */
    public final void checkLocationSettings(Context context, Callback callback) {
        // The settings request holds exactly one LocationRequest, so the check is judged against
        // that single request's flag and value.
        ArrayList arrayList = new ArrayList();
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.i = true;
        locationRequest.a = 100;
        arrayList.add(locationRequest);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest(arrayList, false, false, null);


        GoogleApi<Api.ApiOptions.NoOptions> settingsClient;
        // An Activity is handed to SettingsClient as an Activity. Any other context, such as the
        // application, uses the Context constructor.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            Api<Api.ApiOptions.NoOptions> api = LocationServices.API;
            settingsClient = new SettingsClient(activity);
        } else {

            Api<Api.ApiOptions.NoOptions> api = LocationServices.API;
            settingsClient = new SettingsClient(context);
        }

        TaskCall.Builder callBuilder = new TaskCall.Builder();
        callBuilder.call = new j0_2(settingsRequest);
        callBuilder.methodKey = 2426;
        r_2 task = settingsClient.b(0, callBuilder.build());


        // Both listeners share the same executor, read from c_2.a, and the same callback.
        SuccessListener successListener = new SuccessListener(callback);
        q_2 executor = com.google.android.gms.tasks.c_2.a;
        task.b.a(new n_2(executor, successListener));
        task.g();
        FailureListener failureListener = new FailureListener(this, callback, context);
        task.b.a(new l_2(executor, failureListener));
        task.g();
    }

    public interface Callback {
        void onResult(boolean success, Exception exception);
    }
}
