/*
 * Each value must be read back in the same position it was written, using the reader that matches
 * its writer.
 */
package com.ixranor.encode.util;

import android.os.Parcel;

/**
 * Writes the values Parcel has no direct method for. Booleans travel as one byte, enums as their
 * ordinal.
 */
public class ParcelableHelper {

    private ParcelableHelper() {
        // no instances
    }

    public static void writeBoolean(Parcel dest, boolean value) {
        dest.writeByte((byte) (value ? 1 : 0));
    }

    public static boolean readBoolean(Parcel in) {
        // Any byte other than 1 reads as false. The pair round-trips exactly because writeBoolean
        // only ever writes 0 or 1.
        return in.readByte() == 1;
    }

    /**
     * Readers use values()[in.readInt()] to get the constant back.
     */
    public static void writeEnum(Parcel dest, Enum<?> value) {
        // value must not be null, or ordinal() throws NullPointerException.
        dest.writeInt(value.ordinal());
    }
}
