/*
 * Value object for a merchant's service together with the UI component and surface it was referred
 * from, passed between Android components as a Parcelable. equals and hashCode cover all nine
 * string fields, so two instances with identical text compare equal. The fields are var, so
 * changing one after the item is stored in a hash-based collection changes its hash. writeToParcel
 * writes the fields in declaration order, and CREATOR must read them back in that same order.
 */
package com.dalnera.model.serviceshop

import android.os.Parcel
import android.os.Parcelable

import com.facebook.redex.SharedParcelableCreator

class ServiceItem(
    var merchantUsername: String,
    var merchantName: String,
    var merchantProfilePicUrl: String,
    var serviceName: String,
    var serviceId: String,
    var serviceMetadata: String,
    var serviceImageUrl: String,
    var referrerUiComponent: String,
    var referrerUiSurface: String
) : Parcelable {

    /**
     * Returns 0 because the item holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Returns false for null and for objects of any other class.
        if (javaClass != other?.javaClass) return false
        other as ServiceItem
        return merchantUsername == other.merchantUsername && merchantName == other.merchantName &&
            merchantProfilePicUrl == other.merchantProfilePicUrl && serviceName == other.serviceName &&
            serviceId == other.serviceId && serviceMetadata == other.serviceMetadata &&
            serviceImageUrl == other.serviceImageUrl && referrerUiComponent == other.referrerUiComponent &&
            referrerUiSurface == other.referrerUiSurface
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash. Int overflow simply wraps,
        // which is harmless for hashing.
        var result = merchantUsername.hashCode()
        result = 31 * result + merchantName.hashCode()
        result = 31 * result + merchantProfilePicUrl.hashCode()
        result = 31 * result + serviceName.hashCode()
        result = 31 * result + serviceId.hashCode()
        result = 31 * result + serviceMetadata.hashCode()
        result = 31 * result + serviceImageUrl.hashCode()
        result = 31 * result + referrerUiComponent.hashCode()
        result = 31 * result + referrerUiSurface.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order here is the wire format. Reordering fields or writes would break reading,
        // which depends on position.
        parcel.writeString(merchantUsername)
        parcel.writeString(merchantName)
        parcel.writeString(merchantProfilePicUrl)
        parcel.writeString(serviceName)
        parcel.writeString(serviceId)
        parcel.writeString(serviceMetadata)
        parcel.writeString(serviceImageUrl)
        parcel.writeString(referrerUiComponent)
        parcel.writeString(referrerUiSurface)
    }

    companion object {
        @JvmField
        val CREATOR = SharedParcelableCreator(55)
    }
}
