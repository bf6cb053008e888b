/*
 * Holds the five strings that describe a room link and writes them to a parcel so they can pass
 * between Android components.
 */
package com.dalnera.direct.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.redex.SharedParcelableCreator;

public class MessengerRoomsLinkModel implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SharedParcelableCreator(332);
    public final String hostName;
    public final String description;
    public final String roomCode;
    public final String roomName;
    public final String roomUrl;

    @Override
    public final int describeContents() {
        return 0;
    }

    public MessengerRoomsLinkModel(String roomUrl, String roomName, String roomCode, String hostName, String description) {
        this.roomUrl = roomUrl;
        this.roomName = roomName;
        this.roomCode = roomCode;
        this.hostName = hostName;
        this.description = description;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The fields are written in a fixed order: url, name, code, host name, description. Any
        // reader of this parcel must read them back in that same order.
        parcel.writeString(this.roomUrl);
        parcel.writeString(this.roomName);
        parcel.writeString(this.roomCode);
        parcel.writeString(this.hostName);
        parcel.writeString(this.description);
    }
}
