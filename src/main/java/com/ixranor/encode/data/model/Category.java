/*
 * Describes one course category as read from the database and carries it between screens as a
 * Parcelable. Besides plain getters it derives the kind of category from its flags and parent id,
 * and asks TopekaDatabaseHelper for its sessions and for the position the user should resume at.
 */
package com.ixranor.encode.data.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.model.session.SessionCategoryItem;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;
import com.ixranor.encode.util.ParcelableHelper;

import java.util.List;

/**
 * A category row of the database. Top-level categories have an empty parent id; a category with
 * a parent is an extra of that parent. A paid category that is not part of the pro course (free
 * and pro both false) is a mini topic. The path is the language: "py", "js" or "web".
 */
public class Category implements Parcelable, AdapterItem {
    private final String name;
    private final boolean free;
    /**
     * Only read through isMiniTopic; no getter returns it directly.
     */
    private final boolean pro;
    private final int level;
    private final String description;
    private final String id;
    private final String parentId;
    private final String path;
    /**
     * The number of sessions; both getCardCount and getSessionCount return it.
     */
    private final int quizzesLength;

    public Category(String name, boolean free, boolean pro, int level, String description,
                    String id, String parentId, String path, int quizzesLength) {
        this.name = name;
        this.free = free;
        this.pro = pro;
        this.level = level;
        this.description = description;
        this.id = id;
        this.parentId = parentId;
        this.path = path;
        this.quizzesLength = quizzesLength;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Category(Parcel in) {
        name = in.readString();
        free = ParcelableHelper.readBoolean(in);
        pro = ParcelableHelper.readBoolean(in);
        level = in.readInt();
        description = in.readString();
        id = in.readString();
        parentId = in.readString();
        path = in.readString();
        quizzesLength = in.readInt();
    }

    /**
     * Android finds this field by name to rebuild Category objects from a Parcel.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    /**
     * The id, which bookmarks and list ids use.
     */
    @Override
    public String getDisplayName() {
        return id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getDifficulty() {
        return level;
    }

    public int getCardCount() {
        return quizzesLength;
    }

    public int getSessionCount() {
        return quizzesLength;
    }

    /**
     * The category's language: "py", "js" or "web".
     */
    public String getLanguage() {
        return path;
    }

    public boolean isFree() {
        return free;
    }

    /**
     * For example free false and pro true is a full pro category, while free false and pro false
     * is a mini topic; a free category is never a mini topic.
     */
    public boolean isMiniTopic() {
        return !free && !pro;
    }

    public boolean isFullCategory() {
        return !isMiniTopic();
    }

    public boolean isExtra() {
        // Both null and an empty parent id mean a top-level category.
        return parentId != null && !parentId.isEmpty();
    }

    public List<Session> getSessions(Context context) {
        // Looks sessions up by both the id and the language path.
        return TopekaDatabaseHelper.getSessions(id, path, context);
    }

    /**
     * The position of the first unsolved session, or -1 when all are solved.
     */
    public int getStartPosition(Context context) {
        final List<SessionCategoryItem> items = TopekaDatabaseHelper.getSessionCategoryItems(id, context);
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isSolved()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must stay the same as in the Parcel constructor; a field added in one
        // place must be added at the same position in the other.
        dest.writeString(name);
        ParcelableHelper.writeBoolean(dest, free);
        ParcelableHelper.writeBoolean(dest, pro);
        dest.writeInt(level);
        dest.writeString(description);
        dest.writeString(id);
        dest.writeString(parentId);
        dest.writeString(path);
        dest.writeInt(quizzesLength);
    }
}
