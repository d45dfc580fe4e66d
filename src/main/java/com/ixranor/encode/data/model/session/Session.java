package com.ixranor.encode.data.model.session;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ixranor.encode.util.ParcelableHelper;

/**
 * Base for both session kinds. Two sessions are equal when their slugs match, whatever their other
 * fields are.
 */
public abstract class Session implements Parcelable {
    private boolean completed;
    private final String description;
    private final String slug;
    private final String subtitle;
    private final String title;
    private final String prompt;
    private final String[][] grid;
    private final String[] tags;
    private final String typeName;

    public abstract SessionType getType();

    public Session(
            String title, String subtitle,
            String slug, String description,
            String prompt, String[] tags,
            String[][] grid, boolean completed) {
        this.title = title;
        this.subtitle = subtitle;
        this.completed = completed;
        this.slug = slug;
        this.description = description;
        this.prompt = prompt;
        this.grid = grid;
        this.tags = tags;
        // getType() is called during base construction, before subclass fields are assigned. It
        // must return a constant.
        this.typeName = getType().getValue();
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof Session)) return false;

        Session session = (Session) o;

        // Throws NullPointerException if this session's slug is null.
        if (!slug.equals(session.slug)) return false;

        return true;
    }

    public String[] getTags() {
        return tags;
    }

    public String getSlug() {
        return slug;
    }

    @Override
    public int hashCode() {
        // Equal sessions share a slug, so the hash comes from the slug alone.
        return slug.hashCode();
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPrompt() {
        return prompt;
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getDescription() {
        return description;
    }

    public String[][] getGrid() {
        return grid;
    }

    /*
     * TopekaDatabaseHelper builds sessions from a quiz row: question into title, title into
     * subtitle, uuid into slug, done_message into description, editor into prompt, codes into
     * tags, special_character_sets into grid and solved into completed. The getters below read
     * the fields by those meanings.
     */

    public String getQuestion() {
        return title;
    }

    public String getUuid() {
        return slug;
    }

    public String getId() {
        return slug;
    }

    /**
     * The editor language: "py", "js", "html" or "css".
     */
    public String getLanguage() {
        return prompt;
    }

    public String getSelectedLanguage() {
        return prompt;
    }

    /**
     * The starting code, one entry per editor language. A copy, so edits leave it unchanged.
     */
    public String[] getSources() {
        return tags.clone();
    }

    /**
     * The special character buttons, one set per editor language.
     */
    public String[][] getTemplateSources() {
        return grid;
    }

    public boolean isSolved() {
        return completed;
    }

    /**
     * The message shown when the session is done.
     */
    public String getAnswer() {
        return description;
    }

    /**
     * Names the session in support mails: its title and uuid.
     */
    public String getSummary() {
        return subtitle + " (" + slug + ")";
    }

    @Override
    public String toString() {
        return getType() + ": \"" + getTitle() + "\"";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The type marker is written first so Session.CREATOR can choose the subclass. The fields
        // below must stay in the same order that Session(Parcel) reads them.
        ParcelableHelper.writeEnum(out, getType());
        out.writeString(this.title);
        out.writeString(this.subtitle);
        out.writeString(this.slug);
        out.writeString(this.description);
        out.writeString(this.prompt);
        out.writeString(this.typeName);
        ParcelableHelper.writeBoolean(out, this.completed);
        out.writeSerializable(getGrid());
        out.writeSerializable(getTags());
    }

    /**
     * Expects the parcel to be positioned just after the type marker. Session.CREATOR reads that
     * marker before dispatching here.
     */
    public Session(Parcel parcel) {
        this.title    = parcel.readString();
        this.subtitle = parcel.readString();
        this.slug     = parcel.readString();
        this.description = parcel.readString();
        this.prompt   = parcel.readString();
        this.typeName = parcel.readString();
        this.completed = ParcelableHelper.readBoolean(parcel);
        this.grid = (String[][]) parcel.readSerializable();
        this.tags = (String[]) parcel.readSerializable();
    }

    public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {
        public Session readSession(Parcel parcel) {
            // The type's ordinal precedes the fields and selects the subclass to build.
            int typeOrdinal = parcel.readInt();
            // An ordinal outside values() throws ArrayIndexOutOfBoundsException before any
            // subclass is tried.
            SessionType type = SessionType.values()[typeOrdinal];

            try {
                // Each type's class must have a public constructor taking a Parcel. Reflection
                // failures are logged and then turned into UnsupportedOperationException.
                return type.getSessionClass()
                        .getConstructor(Parcel.class)
                        .newInstance(parcel);
            } catch (Exception e) {
                Log.e("Session", "createFromParcel: ", e);
            }

            throw new UnsupportedOperationException("Could not create Session");
        }

        public Session[] newSessionArray(int size) {
            return new Session[size];
        }

        @Override
        public Session createFromParcel(Parcel parcel) {
            return readSession(parcel);
        }

        @Override
        public Session[] newArray(int size) {
            return newSessionArray(size);
        }
    };
}
