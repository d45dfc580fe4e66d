/*
 * Names the category table and its columns as string constants for SQLite calls. categoryColumns
 * fixes the projection order that readCategory reads by index, and it places quizzes_length before
 * path, the reverse of the table definition.
 */
package com.ixranor.encode.data.persistence;

/**
 * Used to specify the columns for an SQLiteDatabase op on {@link #TABLE category}.
 */
interface CategoryTable {
    @SuppressWarnings("unused")
    String TABLE = "category";

    @SuppressWarnings("unused")
    String ID = "_id";

    String PARENT_ID = "parent_id";

    String NAME = "name";

    String FREE = "free";

    String PRO = "pro";

    String LEVEL = "level";

    String DESCRIPTION = "description";

    String PATH = "path";

    String QUIZZES_LENGTH = "quizzes_length";

    /**
     * Projection order matters: index 7 is quizzes_length and index 8 is path, so reordering
     * entries here shifts what readCategory assigns.
     */
    String[] categoryColumns = {
            ID,
            PARENT_ID,
            NAME,
            FREE,
            PRO,
            LEVEL,
            DESCRIPTION,
            QUIZZES_LENGTH,
            PATH
    };
}
