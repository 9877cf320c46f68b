/*
 * Parcelable view state holding translation, rotation, touch mode, scale and angle on top of the
 * superclass state. writeToParcel and the private Parcel constructor handle the six values in the
 * same order, and that order must stay matched or values land in the wrong fields.
 */
package com.garromex.seekbar;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class SavedState extends View.BaseSavedState {
    public float translateX;
    public float translateY;
    public float rotation;
    public int touchMode;
    public float scale;
    public float angle;
    /**
     * Rebuilds instances from a Parcel through the private constructor; newArray only allocates an
     * empty array.
     */
    public static final Creator<SavedState> CREATOR = new Creator() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };

    public SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeFloat(translateX);
        out.writeFloat(translateY);
        out.writeFloat(rotation);
        out.writeInt(touchMode);
        out.writeFloat(scale);
        out.writeFloat(angle);
    }

    private SavedState(Parcel in) {
        super(in);
        // The read order must mirror writeToParcel: three floats, one int, then two floats.
        translateX = in.readFloat();
        translateY = in.readFloat();
        rotation = in.readFloat();
        touchMode = in.readInt();
        scale = in.readFloat();
        angle = in.readFloat();
    }
}
