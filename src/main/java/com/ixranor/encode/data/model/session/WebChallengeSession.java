/*
 * Models a web coding challenge and reports WEB_CODE_CHALLENGE as its type. On top of WebSession's
 * HTML, CSS, scripts and stylesheets, it holds a JSON string, test cases, solution, hint,
 * explanation, notes, and two Boolean flags, timed and passed. writeToParcel appends these fields
 * after the parent's. The Parcel constructor reads them back in the same order, after WebSession
 * has consumed its own part. CREATOR strips the leading type marker before calling that
 * constructor, so the object is rebuilt layer by layer from Session downward.
 */
package com.ixranor.encode.data.model.session;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixranor.encode.util.JsonHelper;

import org.json.JSONArray;

@SuppressLint("ParcelCreator")
public class WebChallengeSession extends WebSession implements ChallengeSession {
    private String[] testCases;

    private String jsonData;
    private String solution;
    private String hint = "";
    private String explanation;
    private String notes ="";
    /**
     * The flags are boxed and may be null when built through the main constructor. After a parcel
     * round trip they are always plain true or false, never null.
     */
    private Boolean timed;
    private Boolean passed;

    public WebChallengeSession(String id,
                               String title,
                               String subtitle,
                               String author,
                               String category,
                               boolean locked,
                               String html,
                               String css,
                               String[] scripts,
                               String[] stylesheets,
                               String jsonData,
                               String[] testCases,
                               String solution,
                               String hint,
                               String explanation,
                               String notes,
                               Boolean timed,
                               Boolean passed){
        super(id, title, subtitle, author, category, locked, html, css, scripts, stylesheets);
        this.jsonData = jsonData;
        this.testCases = testCases;
        this.solution = solution;
        this.hint = hint;
        this.explanation = explanation;
        this.notes = notes;
        this.timed = timed;
        this.passed = passed;
    }

    protected void setTestCases(String[] testCases) {
        this.testCases = testCases;
    }

    @Override
    public String[] getTestCases() {
        return testCases;
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.WEB_CODE_CHALLENGE;
    }

    /**
     * The JSON stays a string in the object and is parsed through JsonHelper each time it is
     * requested.
     */
    public JSONArray getJsonData(){
        return JsonHelper.toJsonArray(jsonData);
    }

    public String getSolution(){
        return solution;
    }

    public String getExplanation(){
        return explanation;
    }

    public Boolean getPassed() {
        return passed;
    }

    public Boolean getTimed() {
        return timed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is jsonData, solution, hint, explanation, notes, timed, passed,
        // testCases, and the Parcel constructor mirrors it. Moving or adding a field on one side
        // only would shift every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.jsonData);
        dest.writeString(this.solution);
        dest.writeString(this.hint);
        dest.writeString(this.explanation);
        dest.writeString(this.notes);
        // Each flag goes out as int 1 or 0, and the reader treats any nonzero value as true. A null
        // flag goes out as 0.
        dest.writeInt(Boolean.TRUE.equals(this.timed) ? 1 : 0);
        dest.writeInt(Boolean.TRUE.equals(this.passed) ? 1 : 0);
        dest.writeStringArray(this.testCases);
    }

    public WebChallengeSession(Parcel in) {
        super(in);
        this.jsonData = in.readString();
        this.solution = in.readString();
        this.hint = in.readString();
        this.explanation = in.readString();
        this.notes = in.readString();
        this.timed = in.readInt() != 0;
        this.passed = in.readInt() != 0;
        // testCases is read last, matching its position in writeToParcel. A null array round-trips
        // as null.
        this.setTestCases(in.createStringArray());
    }

    public static final Parcelable.Creator<WebChallengeSession> CREATOR = new Parcelable
            .Creator<WebChallengeSession>() {
        public WebChallengeSession createFromParcel(Parcel source) {
            // Skips the type marker that Session.writeToParcel writes first.
            source.readInt();
            return new WebChallengeSession(source);
        }

        public WebChallengeSession[] newArray(int size) {
            return new WebChallengeSession[size];
        }
    };
}
