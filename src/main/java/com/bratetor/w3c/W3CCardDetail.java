/*
 * Pairs a card's details with an enabled flag as an immutable Parcelable value. It is built either
 * from a ReadyToPayBuilder, whose card details must be non-null, or from a parcel. writeToParcel
 * writes the card details first and the flag second, and the parcel constructor reads them back in
 * that order.
 */
package com.bratetor.w3c;

import X.Checks;
import X.ReadyToPayBuilder;
import X.Util;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.redex.SharedParcelableCreator;

public class W3CCardDetail implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SharedParcelableCreator(144);
    public final CardDetails cardDetails;
    public final boolean isEnabled;

    @Override
    public final int describeContents() {
        return 0;
    }

    public W3CCardDetail(ReadyToPayBuilder readyToPayBuilder) {
        CardDetails cardDetails = readyToPayBuilder.cardDetails;
        Checks.checkParameter(cardDetails, "cardDetails");
        this.cardDetails = cardDetails;
        this.isEnabled = readyToPayBuilder.isEnabled;
    }

    public W3CCardDetail(Parcel parcel) {
        this.cardDetails = CardDetails.CREATOR.createFromParcel(parcel);
        // Only the exact value 1 becomes true, matching the 1/0 encoding in writeToParcel.
        this.isEnabled = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        this.cardDetails.writeToParcel(parcel, flags);
        parcel.writeInt(this.isEnabled ? 1 : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof W3CCardDetail) {
                W3CCardDetail other = (W3CCardDetail) obj;
                // Equality uses only these two fields, the same fields hashCode combines, so equal
                // objects hash alike.
                if (Util.equal(this.cardDetails, other.cardDetails) && this.isEnabled == other.isEnabled) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Util.hashCombine(Util.hashField(1, this.cardDetails), this.isEnabled);
    }
}
