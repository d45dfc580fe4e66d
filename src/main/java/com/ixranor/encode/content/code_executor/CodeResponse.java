/*
 * Container for the result of one code run: output text, error text, whether the run finished,
 * whether it failed, the attempt count and an output format code. Instances come from
 * CodeResponseBuilder through the package-private constructor, and none of the shown members
 * change the fields after construction. It can cross process or state boundaries as a Parcelable.
 */
package com.ixranor.encode.content.code_executor;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixranor.encode.util.ParcelableHelper;

/**
 * Stores the response from the code executor in a container
 */

public class CodeResponse implements Parcelable {

    private String output;
    private String error;
    private int outputFormat;
    private int attemptCount;
    private boolean finished;
    private boolean hasError;

    /**
     * Package-private, so code outside this package must use CodeResponseBuilder.
     */
    CodeResponse(String output, String error, boolean finished, boolean hasError, int attemptCount, int outputFormat) {
        this.output = output;
        this.error = error;
        this.finished = finished;
        this.hasError = hasError;
        this.attemptCount = attemptCount;
        this.outputFormat = outputFormat;
    }

    /**
     * The read order must match writeToParcel: output, error, finished, hasError, attemptCount,
     * outputFormat.
     */
    protected CodeResponse(Parcel in) {
        output = in.readString();
        error = in.readString();
        // Booleans go through ParcelableHelper both here and in writeToParcel, so each flag takes
        // the same slot on both sides.
        finished = ParcelableHelper.readBoolean(in);
        hasError = ParcelableHelper.readBoolean(in);
        attemptCount = in.readInt();
        outputFormat = in.readInt();
    }

    public static final Creator<CodeResponse> CREATOR = new Creator<CodeResponse>() {
        @Override
        public CodeResponse createFromParcel(Parcel in) {
            return new CodeResponse(in);
        }

        @Override
        public CodeResponse[] newArray(int size) {
            return new CodeResponse[size];
        }
    };

    public String getOutput() {
        return output;
    }

    public int getOutputFormat() {
        return outputFormat;
    }

    public String getError() {
        return error;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Success needs both flags. A run with finished false and hasError false still counts as
     * unsuccessful, and the error string is not consulted.
     */
    public boolean isSuccessful() {
        return finished && !hasError;
    }

    public boolean hasErrorFlag() {
        return hasError;
    }

    /**
     * The write order is the contract with the Parcel constructor. Reordering or adding a field
     * here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(output);
        parcel.writeString(error);
        ParcelableHelper.writeBoolean(parcel, finished);
        ParcelableHelper.writeBoolean(parcel, hasError);
        parcel.writeInt(attemptCount);
        parcel.writeInt(outputFormat);
    }
}
