/*
 * Carries an enabled flag and an integer limit across a Parcel; writeToParcel puts the flag first
 * as a single byte and then the limit, so any reader must take them in that order.
 */
package com.dalnera.model.shopping.video;

import X.Checks;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.redex.SharedParcelableCreator;

public final class IGTVShoppingConfig implements Parcelable {
    public static final SharedParcelableCreator CREATOR = new SharedParcelableCreator(464);
    public int limit;
    public boolean enabled;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Checks.checkParameter(parcel, "parcel");
        // A true flag is stored as byte 1 and false as 0.
        parcel.writeByte((byte) (this.enabled ? 1 : 0));
        parcel.writeInt(this.limit);
    }
}
