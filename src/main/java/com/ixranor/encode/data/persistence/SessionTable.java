/*
 * Names the quiz table, where each session row lives, and its columns for SQLite calls. The
 * projection arrays set the column order for readers that go by index. quizListColumns feeds
 * per-category title lists. solvedColumns puts uuid first so solved quizzes can be carried across
 * a schema rebuild.
 */
package com.ixranor.encode.data.persistence;

/**
 * Used to specify the columns for an SQLiteDatabase op on {@link #TABLE quiz}.
 */
interface SessionTable {
    @SuppressWarnings("unused")
    String TABLE = "quiz";

    @SuppressWarnings("unused")
    String ID = "_id";

    String FK_CATEGORY = "fk_category";

    String TYPE = "type";

    String EDITOR = "editor";

    String QUESTION = "question";

    String TITLE = "title";

    String UUID = "uuid";

    String DONE_MESSAGE = "done_message";

    String SOLVED = "solved";

    String HINTS = "hints";

    String CODES = "codes";

    String SPECIAL_CHARACTER_SET = "special_character_sets";

    String ANSWER = "answer";

    String PASSING_CODES = "passing_codes";

    String FAILING_CODES = "failing_codes";

    /**
     * Read by index in querySessionCategoryItems: 1 is title, 2 is solved and 3 is type, while
     * fk_category at 0 is not read.
     */
    String[] quizListColumns = {
            FK_CATEGORY,
            TITLE,
            SOLVED,
            TYPE
    };

    /**
     * uuid must stay at index 0 because querySolvedUuids reads only that column.
     */
    String[] solvedColumns = {
            UUID,
            SOLVED
    };
}
