/*
 * Base for JavaScript sessions: adds a main script and an array of extra scripts to Session. It
 * appends both to the parcel after Session's own fields and reads them back in the same order.
 * Subclasses call super.writeToParcel and super(in) before handling their own fields, so the
 * parcel layout is always the parent's fields followed by the child's.
 */
package com.ixranor.encode.data.model.session;

import android.os.Parcel;

public abstract class JavaScriptSession extends Session {

    private final String script;
    private String[] extraScripts;

    public JavaScriptSession(String id, String title, String subtitle, String author,
                             String category, boolean locked, String script,
                             String[] extraScripts){
        super(id, title, subtitle, author,category, locked);
        this.script = script;
        this.extraScripts = extraScripts;
    }

    protected void setExtraScripts(String[] extraScripts) {
        this.extraScripts = extraScripts;
    }

    public String getScript(){
        return script;
    }

    public String[] getExtraScripts() {
        return extraScripts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.script);
        dest.writeStringArray(this.extraScripts);
    }

    public JavaScriptSession(Parcel in) {
        super(in);
        // script is final, so it must be assigned directly in this constructor. extraScripts goes
        // through its setter, and a null array written earlier comes back as null.
        this.script = in.readString();
        this.setExtraScripts(in.createStringArray());
    }
}
