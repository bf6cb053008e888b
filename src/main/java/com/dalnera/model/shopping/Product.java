/*
 * Carries a shopping product's id and name as a Parcelable. writeToParcel writes id and then name,
 * and CREATOR reads them back in that order, so the two must change together. Equality is by
 * identity, because equals is not overridden.
 */
package com.dalnera.model.shopping;

import android.os.Parcel;
import android.os.Parcelable;

/** A shopping product as ProductWrapper parcels it: its id and name. */
public class Product implements Parcelable {
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel parcel) {
            // The order must match writeToParcel: id first, then name.
            return new Product(parcel.readString(), parcel.readString());
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public final String id;
    public final String name;

    public Product(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(name);
    }
}
