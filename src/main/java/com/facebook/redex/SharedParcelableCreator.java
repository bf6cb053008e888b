/*
 * Builds one of several model types from a parcel, or an array of that type, chosen by the index
 * fixed at construction. createFromParcel and newArray switch on the same index values, so adding
 * a type needs a branch in both. Each branch's reads must follow the order in which that type was
 * written.
 */
package com.facebook.redex;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratetor.w3c.W3CCardDetail;
import com.dalnera.direct.model.MessengerRoomsLinkModel;
import com.dalnera.model.serviceshop.ServiceItem;
import com.dalnera.model.shopping.Product;
import com.dalnera.model.shopping.video.IGTVShoppingConfig;
import com.dalnera.model.shopping.video.ProductWrapper;

/**
 * One creator for several model types, picked by index. Each branch reads in the order its type
 * writes. An index with no branch returns null.
 */
public class SharedParcelableCreator implements Parcelable.Creator {
    // Selects which model type this creator builds.
    public final int typeIndex;

    public SharedParcelableCreator(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.typeIndex) {
            case 55:
                return new ServiceItem(parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString());
            case 144:
                return new W3CCardDetail(parcel);
            case 332:
                return new MessengerRoomsLinkModel(parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString());
            // Reads a byte as the enabled flag, where any nonzero value means true, and then reads
            // an int as the limit. For example, a byte 0 followed by the int 5 gives enabled false
            // and limit 5.
            case 464: {
                IGTVShoppingConfig config = new IGTVShoppingConfig();
                config.enabled = parcel.readByte() != 0;
                config.limit = parcel.readInt();
                return config;
            }
            case 466: {
                ProductWrapper wrapper = new ProductWrapper();
                // Product's class loader is passed so that the nested Product's CREATOR can be
                // found.
                wrapper.product = parcel.readParcelable(Product.class.getClassLoader());
                return wrapper;
            }
            // An index with no branch returns null instead of throwing.
            default:
                return null;
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.typeIndex) {
            case 55:
                return new ServiceItem[size];
            case 144:
                return new W3CCardDetail[size];
            case 332:
                return new MessengerRoomsLinkModel[size];
            case 464:
                return new IGTVShoppingConfig[size];
            case 466:
                return new ProductWrapper[size];
            // An index with no branch returns an empty Object array whatever size is asked, so
            // newArray(3) gives length 0.
            default:
                return new Object[0];
        }
    }
}
