package com.mobile.fakelocation.nav

import android.location.Address
import android.location.Geocoder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class GeocodeResultListener(
    private val continuation: Continuation<List<Address>>
) : Geocoder.GeocodeListener {
    /**
     * Resumes the suspended caller with the geocoder's list. A continuation may be resumed only
     * once.
     */
    override fun onGeocode(addresses: MutableList<Address>) {
        continuation.resume(addresses)
    }

    /** A geocoder error resumes the caller with no addresses. */
    override fun onError(errorMessage: String?) {
        continuation.resume(emptyList())
    }
}
