/*
 * An immutable pair of a page name and a drawable id. It can travel in an Intent extra as a
 * Parcelable.
 */
package com.bralerix.plugin.views.lock;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a promotion page shows: its name, for the events, and its background drawable.
 */
public class ViewInfo implements Parcelable {
    private final String mPage;
    private final int mBackground;

    public ViewInfo(String page, int background) {
        mPage = page;
        mBackground = background;
    }

    public String getPage() {
        return mPage;
    }

    public int getBackground() {
        return mBackground;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string is written before the int, and createFromParcel must read them in that same
        // order, or unparceling yields wrong values.
        dest.writeString(mPage);
        dest.writeInt(mBackground);
    }

    public static final Creator<ViewInfo> CREATOR = new Creator<ViewInfo>() {
        @Override
        public ViewInfo createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so readString runs before readInt, matching
            // the write order.
            return new ViewInfo(source.readString(), source.readInt());
        }

        @Override
        public ViewInfo[] newArray(int size) {
            return new ViewInfo[size];
        }
    };
}
