/*
 * Base for web sessions: adds HTML and CSS text plus arrays of script and stylesheet references to
 * Session. writeToParcel appends html, css, scripts and stylesheets after Session's fields, and
 * the Parcel constructor reads them back in that order. Subclasses then continue reading their own
 * fields from the same Parcel.
 */
package com.ixranor.encode.data.model.session;

import android.os.Parcel;

public abstract class WebSession extends Session {

    private final String html;
    private final String css;
    private String[] scripts;
    private String[] stylesheets;

    public WebSession(String id, String title, String subtitle, String author,
                      String category, boolean locked, String html, String css,
                      String[] scripts, String[] stylesheets){
        super(id, title, subtitle, author, category, locked);
        this.html = html;
        this.css = css;
        this.scripts = scripts;
        this.stylesheets = stylesheets;

    }

    protected void setScripts(String[] scripts) {
        this.scripts = scripts;
    }

    protected void setStylesheets(String[] stylesheets) {
        this.stylesheets = stylesheets;
    }

    /**
     * html and css are stored as given, including null, and are only mapped to an empty string in
     * these getters. Callers therefore never receive null, even after a null has been stored or
     * read from a parcel.
     */
    public String getHtml (){
        return html != null ? html : "";
    }

    public String getCss(){
        return css != null ? css : "";
    }

    /**
     * The array is returned as stored, without copying, so a caller changing its elements changes
     * this session too.
     */
    public String[] getScripts() {
        return scripts;
    }

    public String[] getStylesheets() {
        return stylesheets;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.html);
        dest.writeString(this.css);
        dest.writeStringArray(this.scripts);
        dest.writeStringArray(this.stylesheets);
    }

    public WebSession(Parcel in) {
        super(in);
        // html and css are final and must be assigned here. The arrays use their setters and come
        // back as null if null was written.
        this.html = in.readString();
        this.css = in.readString();
        this.setScripts(in.createStringArray());
        this.setStylesheets(in.createStringArray());
    }
}
