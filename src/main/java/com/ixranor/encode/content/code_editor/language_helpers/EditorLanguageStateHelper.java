package com.ixranor.encode.content.code_editor.language_helpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixranor.encode.data.model.LanguageType;
import com.ixranor.encode.data.model.session.ChallengeSession;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.model.session.SessionType;

/**
 * Keeps track of the editor content states
 */

public abstract class EditorLanguageStateHelper implements Parcelable {

    private String language;
    private String sessionId;
    private int selectedIndex;
    /**
     * Each array has one entry per language, indexed by selectedIndex.
     */
    private String[] sources; // Sources used to display what the user is working on
    private String[] backupSources; // Backup of sources
    private Session session;

    public boolean sameLanguage;

    /**
     * Reads fields in the order writeToParcel writes them. session is not parceled, so it stays
     * null until loadSession runs.
     */
    protected EditorLanguageStateHelper(Parcel in) {
        language = in.readString();
        sessionId = in.readString();
        selectedIndex = in.readInt();
        sources = (String[]) in.readSerializable();
        backupSources = (String[]) in.readSerializable();
    }

    protected EditorLanguageStateHelper(Session session) {
        loadSession(session);
    }

    public abstract int getLanguageCount();

    public abstract int indexOfLanguage(String lang);

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void loadSession(Session session) {
        this.session = session;
        // sameLanguage is true when the new session has the same language as before. Sources
        // and index are reloaded only for another session than the one loaded before, which
        // includes the first load, so the same session given again (as after a restore) keeps the
        // user's code.
        sameLanguage = session.getLanguage().equals(language);
        language = session.getLanguage();
        boolean sameSession = session.getId().equals(sessionId);
        sessionId = session.getId();

        if (!sameSession) {
            sources = session.getSources();
            // The subclass maps the language name to a slot in sources.
            this.selectedIndex = indexOfLanguage(session.getSelectedLanguage());
        }
    }

    public String getSource() {
        return sources[selectedIndex];
    }

    public void setSource(String source) {
        sources[selectedIndex] = source;
    }

    public String[] getTemplateSources() {
        return session.getTemplateSources()[selectedIndex];
    }

    public abstract LanguageType[] getLanguageTypes();

    public LanguageType getLanguageType() {
        return getLanguageTypes()[selectedIndex];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String[] getSources() {
        return sources;
    }

    public String getSelectedSource() {
        return sources[selectedIndex];
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only CODE_CHALLENGE sessions replace sources; other types leave them unchanged and return
     * false.
     */
    public boolean loadChallengeSources() {
        if (session.getType() == SessionType.CODE_CHALLENGE) {
            sources = ((ChallengeSession) session).getChallengeSources();
            return true;
        } else {
            return false;
        }
    }

    /**
     * backupSources must have run first, or have come from a parcel. The clone keeps later
     * setSource calls from altering the backup.
     */
    public void restoreBackupSources() {
        this.sources = backupSources.clone();
    }

    public void backupSources() {
        this.backupSources = sources.clone();
    }

    /**
     * The write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(language);
        parcel.writeString(sessionId);
        parcel.writeInt(selectedIndex);
        parcel.writeSerializable(sources);
        parcel.writeSerializable(backupSources);
    }
}
