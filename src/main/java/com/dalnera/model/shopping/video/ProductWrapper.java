/*
 * Wraps a single Product for passing in a Parcel; getProduct and writeToParcel both call
 * Checks.throwUninitialized with "product" when the field is still null.
 */
package com.dalnera.model.shopping.video;

import X.Checks;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.redex.SharedParcelableCreator;
import com.dalnera.model.shopping.Product;

public final class ProductWrapper implements Parcelable {
    public static final SharedParcelableCreator CREATOR = new SharedParcelableCreator(466);
    public Product product;

    public final Product getProduct() {
        // Reads the field once so the check and the return use the same reference.
        Product product = this.product;
        if (product == null) {
            Checks.throwUninitialized("product");
        }
        return product;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Checks.checkParameter(parcel, "parcel");
        Product product = this.product;
        if (product == null) {
            Checks.throwUninitialized("product");
        }
        // writeParcelable stores the Product's class name before its contents, passing flags
        // through unchanged.
        parcel.writeParcelable(product, flags);
    }
}
