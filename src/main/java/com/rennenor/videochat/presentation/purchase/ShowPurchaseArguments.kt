/*
 * Carries a payment source and an optional service type to the purchase screen as a Parcelable.
 * Each enum is written and read by hand as its constant name.
 */
package com.rennenor.videochat.presentation.purchase

import android.os.Parcel
import android.os.Parcelable
import com.ralvilin.videchat.model.services.UserServiceType
import com.rennenor.videochat.stats.BusinessAnalyticsTracker

data class ShowPurchaseArguments(
    val source: BusinessAnalyticsTracker.PaymentSource,
    val userServiceType: UserServiceType?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source.name)
        // A 0 or 1 flag comes before the optional name so the reader knows whether a string
        // follows. The write order must match createFromParcel.
        if (userServiceType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(userServiceType.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShowPurchaseArguments> = Creator()
    }

    class Creator : Parcelable.Creator<ShowPurchaseArguments> {
        /**
         * Reads the fields in the order they were written. valueOf throws if a stored name matches
         * no enum constant.
         */
        override fun createFromParcel(parcel: Parcel) =
            ShowPurchaseArguments(
                BusinessAnalyticsTracker.PaymentSource.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    UserServiceType.valueOf(parcel.readString()!!)
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<ShowPurchaseArguments>(size)
    }
}
