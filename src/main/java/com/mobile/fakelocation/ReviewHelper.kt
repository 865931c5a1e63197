/*
 * Asks Google Play for an in-app review. It does so only where RegionConfig.isFreeCountry holds,
 * and only until a flag in the ReviewManager preferences records that the flow has run.
 * requestReviewFlow fetches a ReviewInfo asynchronously; on success, launchReviewFlow shows the
 * prompt and its completion sets the flag.
 */
package com.mobile.fakelocation

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.mobile.utils.util.MLog

import app.region.RegionConfig

class ReviewHelper(val activity: Activity) {
    private val prefs: SharedPreferences = activity.getSharedPreferences("ReviewManager", Context.MODE_PRIVATE)
    private val showReviewKey = "SHOW_REVIEW"
    fun requestReviewIfNeeded() {
        if (RegionConfig.isFreeCountry(activity)) {
            val reviewShown = prefs.getBoolean(showReviewKey, false)
            MLog.info("showReview=$reviewShown")
            // Calls made before the flag is written, such as a second call while the first request
            // is still pending, start another request.
            if (!reviewShown) {
                val manager = ReviewManagerFactory.create(activity)
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { task: Task<ReviewInfo> ->
                    if (task.isSuccessful) {
                        MLog.info(
                            "test",
                            "requestReviewFlow " + task.isSuccessful
                        )
                        val reviewInfo = task.result
                        val flow = manager.launchReviewFlow(activity, reviewInfo)
                        // The flag is set whether or not the launch succeeded; Play does not
                        // reveal whether the user actually left a review.
                        flow.addOnCompleteListener { launchTask: Task<Void> ->
                            MLog.info(
                                "test",
                                "launchReviewFlow " + launchTask.isSuccessful
                            )
                            prefs.edit().putBoolean(showReviewKey, true).apply()
                        }
                    } else {
                        // A failed request leaves the flag unset, so the next call tries again.
                        MLog.info(
                            "test", "" + task.exception?.localizedMessage
                        )
                    }
                }
            }
        }
    }
}
