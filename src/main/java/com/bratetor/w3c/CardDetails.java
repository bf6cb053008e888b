/*
 * Holds a card's network and last four digits as an immutable Parcelable value. writeToParcel
 * writes network and then lastFour, and CREATOR reads two strings back in that same order, so
 * changing one side alone would swap the fields. equals and hashCode use both fields through
 * null-safe Objects calls.
 */
package com.bratetor.w3c;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** A payment card as W3CCardDetail carries it: network and last four digits. */
public class CardDetails implements Parcelable {
    public static final Parcelable.Creator<CardDetails> CREATOR = new Parcelable.Creator<CardDetails>() {
        @Override
        public CardDetails createFromParcel(Parcel parcel) {
            // The first string read becomes network and the second becomes lastFour. A null
            // written by writeString reads back as null.
            return new CardDetails(parcel.readString(), parcel.readString());
        }

        @Override
        public CardDetails[] newArray(int size) {
            return new CardDetails[size];
        }
    };

    public final String network;
    public final String lastFour;

    public CardDetails(String network, String lastFour) {
        this.network = network;
        this.lastFour = lastFour;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(network);
        parcel.writeString(lastFour);
    }

    /** W3CCardDetail compares and hashes its card through these, so a parcelled copy equals the original. */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof CardDetails)) {
            return false;
        }
        CardDetails other = (CardDetails) obj;
        return Objects.equals(network, other.network) && Objects.equals(lastFour, other.lastFour);
    }

    @Override
    public int hashCode() {
        return Objects.hash(network, lastFour);
    }
}
