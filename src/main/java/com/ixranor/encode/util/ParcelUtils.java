package com.ixranor.encode.util;

import android.os.Parcel;

/**
 * Parcel helpers for the quiz model; the same format as {@link ParcelableHelper}.
 */
public class ParcelUtils {

    private ParcelUtils() {
        // no instances
    }

    public static void writeBoolean(Parcel dest, boolean value) {
        ParcelableHelper.writeBoolean(dest, value);
    }

    /**
     * Writes the type's ordinal, which the reader uses to choose the class to build.
     */
    public static void writeType(Parcel dest, Enum<?> type) {
        ParcelableHelper.writeEnum(dest, type);
    }
}
