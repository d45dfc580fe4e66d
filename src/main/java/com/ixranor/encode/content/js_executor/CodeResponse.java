/*
 * Immutable result of a code run carrying the script, its output, finished and aborted flags, and
 * a line and column, which can be sent through a Parcel. writeToParcel and the Parcel constructor
 * handle the six fields in the same order, and CREATOR rebuilds instances from that stream.
 */
package com.ixranor.encode.content.js_executor;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixranor.encode.util.ParcelableHelper;

public class CodeResponse implements Parcelable {

    private String script;
    private String output;
    private boolean finished;
    private boolean aborted;
    private int line;
    private int column;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one must be
     * mirrored in the other or values shift into the wrong fields.
     */
    protected CodeResponse(Parcel in) {
        script = in.readString();
        output = in.readString();
        finished = ParcelableHelper.readBoolean(in);
        aborted = ParcelableHelper.readBoolean(in);
        line = in.readInt();
        column = in.readInt();
    }

    /**
     * Package-private, so outside this package instances come from CodeResponseBuilder or a
     * Parcel.
     */
    CodeResponse(String script, String output, boolean finished, boolean aborted, int line, int column) {
        this.script = script;
        this.output = output;
        this.finished = finished;
        this.aborted = aborted;
        this.line = line;
        this.column = column;
    }

    public static final Creator<CodeResponse> CREATOR = new Creator<CodeResponse>() {
        @Override
        public CodeResponse createFromParcel(Parcel in) {
            return new CodeResponse(in);
        }

        @Override
        public CodeResponse[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new CodeResponse[size];
        }
    };

    public String getScript() {
        return script;
    }

    public int getColumn() {
        return column;
    }

    public String getOutput() {
        return output;
    }

    public int getLine() {
        return line;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only when the run finished and was not aborted: finished=true with aborted=true gives
     * false, and finished=false gives false whatever aborted is.
     */
    public boolean isSuccessful() {
        return finished && !aborted;
    }

    public boolean isFinished() {
        return finished;
    }


    public boolean isAborted() {
        return aborted;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(script);
        dest.writeString(output);
        ParcelableHelper.writeBoolean(dest, finished);
        ParcelableHelper.writeBoolean(dest, aborted);
        dest.writeInt(line);
        dest.writeInt(column);
    }
}
