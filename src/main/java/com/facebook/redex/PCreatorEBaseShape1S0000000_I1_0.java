package com.facebook.redex;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnera.model.shopping.Product;
import com.dalnera.model.shopping.video.IGTVShoppingConfig;
import com.dalnera.model.shopping.video.ProductWrapper;

/**
 * Creator for the shopping video models, picked by index. Each branch reads in the order its type
 * writes. An index with no branch returns null.
 */
public class PCreatorEBaseShape1S0000000_I1_0 implements Parcelable.Creator {
    // Selects which model type this creator builds.
    public final int typeIndex;

    public PCreatorEBaseShape1S0000000_I1_0(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.typeIndex) {
            case 464: {
                IGTVShoppingConfig config = new IGTVShoppingConfig();
                config.enabled = parcel.readByte() != 0;
                config.limit = parcel.readInt();
                return config;
            }
            case 466: {
                ProductWrapper wrapper = new ProductWrapper();
                wrapper.product = parcel.readParcelable(Product.class.getClassLoader());
                return wrapper;
            }
            default:
                return null;
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.typeIndex) {
            case 464:
                return new IGTVShoppingConfig[size];
            case 466:
                return new ProductWrapper[size];
            default:
                return new Object[0];
        }
    }
}
