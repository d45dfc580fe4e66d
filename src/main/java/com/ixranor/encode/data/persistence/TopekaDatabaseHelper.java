/*
 * Keeps one SQLiteOpenHelper that builds a category table and a quiz table and fills them from
 * three raw JSON resources inside a transaction. On any version change it drops and rebuilds both
 * tables, then restores solved flags by quiz uuid. Static read methods open the shared instance's
 * database, query with the column constants, and map rows by index to Category, Session and
 * SessionCategoryItem. Top-level category lists per language path are cached in static fields
 * until a requery. updateSession writes one solved flag, and resetDatabase wipes and refills the
 * tables, which clears every solved flag.
 */
package com.ixranor.encode.data.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.ixranor.encode.R;
import com.ixranor.encode.data.model.Category;
import com.ixranor.encode.data.model.session.ChallengeSession;
import com.ixranor.encode.data.model.session.ExplanationSession;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.model.session.SessionCategoryItem;
import com.ixranor.encode.util.JsonHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopekaDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared helper created lazily by getInstance; every static entry point goes through it.
     */
    private static TopekaDatabaseHelper instance;

    /**
     * Per-path caches filled by getCategories; null means not loaded yet, and the same list
     * instance is returned to every caller until a requery replaces it.
     */
    private static List<Category> webCategories;
    private static List<Category> jsCategories;
    private static List<Category> pyCategories;

    /**
     * Used only to open the raw JSON resources while pre-filling.
     */
    private final Resources resources;

    private TopekaDatabaseHelper(Context context) {
        // Changing the version number 71 triggers onUpgrade on the next open, which rebuilds all
        // content from the resources.
        super(context, "topeka.db", null, 71);
        this.resources = context.getResources();
    }

    /**
     * Holds the application context rather than the caller's, so a short-lived context is not kept
     * by the static instance.
     */
    private static TopekaDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TopekaDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every category column is TEXT, so the free and pro booleans and the numeric level and
        // quizzes_length are stored under text affinity and read back through parseFlag and
        // getInt.
        db.execSQL("CREATE TABLE " + CategoryTable.TABLE + " ("
                + CategoryTable.ID + " TEXT PRIMARY KEY, "
                + CategoryTable.PARENT_ID + " TEXT NOT NULL, "
                + CategoryTable.NAME + " TEXT NOT NULL, "
                + CategoryTable.FREE + " TEXT NOT NULL, "
                + CategoryTable.PRO + " TEXT NOT NULL, "
                + CategoryTable.LEVEL + " TEXT NOT NULL, "
                + CategoryTable.DESCRIPTION + " TEXT NOT NULL, "
                + CategoryTable.PATH + " TEXT NOT NULL, "
                + CategoryTable.QUIZZES_LENGTH + " TEXT NOT NULL);");

        // solved has no declared type, and uuid is UNIQUE because markQuizzesSolved and
        // updateSession locate rows by it.
        db.execSQL("CREATE TABLE " + SessionTable.TABLE + " ("
                + SessionTable.ID + " INTEGER PRIMARY KEY, "
                + SessionTable.FK_CATEGORY + " REFERENCES "
                + CategoryTable.TABLE + "(" + CategoryTable.ID + "), "
                + SessionTable.TYPE + " TEXT NOT NULL, "
                + SessionTable.QUESTION + " TEXT NOT NULL, "
                + SessionTable.TITLE + " TEXT NOT NULL, "
                + SessionTable.DONE_MESSAGE + " TEXT NOT NULL, "
                + SessionTable.EDITOR + " TEXT NOT NULL, "
                + SessionTable.UUID + " TEXT NOT NULL UNIQUE, "
                + SessionTable.HINTS + " TEXT, "
                + SessionTable.CODES + " TEXT NOT NULL, "
                + SessionTable.SPECIAL_CHARACTER_SET + " TEXT NOT NULL, "
                + SessionTable.ANSWER + " TEXT, "
                + SessionTable.PASSING_CODES + " TEXT, "
                + SessionTable.FAILING_CODES + " TEXT, "
                + SessionTable.SOLVED + ");");

        // Runs for a fresh database and again from onUpgrade after the drops, so the JSON
        // resources are the single source of content.
        preFillDatabase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version difference rebuilds; for example, with solved uuids A and B where B is
        // absent from the new JSON, A is marked again and the update for B matches no row.
        if (oldVersion != newVersion) {
            // The solved uuids must be read before the drop, since the flags live only in the quiz
            // table.
            final String[] uuidsToKeep = querySolvedUuids(db);
            dropTable(db, CategoryTable.TABLE);
            dropTable(db, SessionTable.TABLE);
            onCreate(db);

            // null means no quiz was solved, so there is nothing to restore.
            if (uuidsToKeep != null) {
                markQuizzesSolved(uuidsToKeep, db);
            }
        }
    }

    /**
     * Marks certain quizzes as solved.
     *
     * @param uuids The unique identifiers of the already solved quizzes.
     * @param db    The writeable SQLite database.
     */
    private void markQuizzesSolved(String[] uuids, SQLiteDatabase db) {
        // One ContentValues and one argument array are reused for every uuid to avoid allocating
        // per row.
        final ContentValues values = new ContentValues();
        final String[] args = new String[1];
        for (String uuid : uuids) {
            values.clear();
            // A boolean put is bound as 1, which querySolvedUuids matches with LIKE '1' and
            // parseFlag reads back as "1".
            values.put(SessionTable.SOLVED, true);
            args[0] = uuid;
            db.update(SessionTable.TABLE, values, SessionTable.UUID
                    + "=?", args);
        }
    }

    private static String[] querySolvedUuids(SQLiteDatabase db) {
        // LIKE compares the stored value as text, so an integer 1 in the untyped solved column
        // matches the pattern "1".
        final Cursor cursor = db.query(SessionTable.TABLE, SessionTable.solvedColumns,
                SessionTable.SOLVED + " LIKE ?", new String[]{"1"}, null, null, null);

        // The do-while below runs only when count is positive, so the first row is guaranteed to
        // exist.
        cursor.moveToFirst();
        final int count = cursor.getCount();
        if (count > 0) {
            final String[] uuids = new String[count];
            do {
                // Cursor positions run from 0 to count minus 1, filling the array exactly; for
                // example, 3 rows fill indexes 0, 1 and 2.
                uuids[cursor.getPosition()] = cursor.getString(0);
            } while (cursor.moveToNext());
            cursor.close();
            return uuids;
        }
        cursor.close();
        // Returns null rather than an empty array when no quiz is solved; onUpgrade checks for
        // this.
        return null;
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    private void preFillDatabase(SQLiteDatabase db) {

        try {
            // All category and quiz inserts share one transaction, so a failure while reading or
            // parsing rolls back every insert from this call.
            db.beginTransaction();
            try {
                loadCategories(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (IOException | JSONException e) {
            // Resource and JSON failures are only logged, which leaves the tables without the
            // rolled-back rows rather than propagating the error.
            Log.e("DatabaseHelper", "preFillDatabase", e);
        }
    }

    private void loadCategories(SQLiteDatabase db) throws IOException, JSONException {

        // Resources load in the order py, js, web; each must hold a JSON array of category objects
        // with an id and a quizzes array.
        final int[] categoryResourceIds = {R.raw.categories_py, R.raw.categories_js, R.raw.categories_web};

        for (int categoryResourceId : categoryResourceIds) {
            // One ContentValues per resource is shared by every category and quiz insert, and each
            // insert method clears it first.
            final ContentValues values = new ContentValues();
            final JSONArray jsonArray = new JSONArray(readRawResource(categoryResourceId));

            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final String id = jsonObject.getString("id");
                insertCategory(db, values, jsonObject, id);
                // Each category row is inserted before its quizzes, which reference it through
                // fk_category.
                insertQuizzes(db, values, jsonObject.getJSONArray("quizzes"), id);
            }
        }
    }

    private static boolean parseFlag(String value) {
        // Accepts only the single character "1": "1" gives true, while "0", "10" (rejected by
        // length) and null give false.
        return value != null && value.length() == 1
                && Integer.valueOf(value) == 1;
    }

    private String readRawResource(int resourceId) throws IOException {
        final StringBuilder stringBuilder = new StringBuilder();
        // readLine drops line breaks, so the resource lines are concatenated with no separator
        // before JSON parsing.
        final InputStream inputStream = resources.openRawResource(resourceId);
        // Closing the reader also closes the resource stream, on success or error.
        try (BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String inputStr;
            while ((inputStr = streamReader.readLine()) != null) {
                stringBuilder.append(inputStr);
            }
        }
        return stringBuilder.toString();
    }

    private void putOptionalString(ContentValues values, JSONObject jsonObject,
                                   String jsonKey, String columnName) {
        // optString with a null fallback yields null for a missing key, and isEmpty then treats
        // null and "" alike.
        final String value = jsonObject.optString(jsonKey, null);
        // When the value is missing or empty, the column is left out of the insert and becomes
        // NULL.
        if (!TextUtils.isEmpty(value)) {
            values.put(columnName, value);
        }
    }

    private void insertQuizzes(SQLiteDatabase db, ContentValues values, JSONArray quizArray,
                               String categoryId) throws JSONException {
        // Each quiz needs the string keys type, question, title, uuid, done_message, editor and
        // codes; getString throws JSONException when one is missing, and that aborts the whole
        // pre-fill.
        for (int i = 0; i < quizArray.length(); i++) {
            final JSONObject quizObject = quizArray.getJSONObject(i);
            values.clear();
            // Links the quiz to the category id passed in from loadCategories.
            values.put(SessionTable.FK_CATEGORY, categoryId);
            values.put(SessionTable.TYPE, quizObject.getString("type"));
            values.put(SessionTable.QUESTION, quizObject.getString("question"));
            values.put(SessionTable.TITLE, quizObject.getString("title"));
            values.put(SessionTable.UUID, quizObject.getString("uuid"));
            values.put(SessionTable.DONE_MESSAGE, quizObject.getString("done_message"));
            values.put(SessionTable.EDITOR, quizObject.getString("editor"));
            values.put(SessionTable.CODES, quizObject.getString("codes"));
            // hints, answer, passing_codes, failing_codes and special_character_sets are copied
            // only when present and non-empty.
            putOptionalString(values, quizObject, "hints", SessionTable.HINTS);
            putOptionalString(values, quizObject, "answer", SessionTable.ANSWER);
            putOptionalString(values, quizObject, "passing_codes", SessionTable.PASSING_CODES);
            putOptionalString(values, quizObject, "failing_codes", SessionTable.FAILING_CODES);
            putOptionalString(values, quizObject, "special_character_sets", SessionTable.SPECIAL_CHARACTER_SET);
            // insert returns -1 on a constraint failure instead of throwing, so a rejected quiz
            // row does not stop the loop.
            db.insert(SessionTable.TABLE, null, values);
        }
    }

    private void insertCategory(SQLiteDatabase db, ContentValues values, JSONObject categoryObject,
                                String id) throws JSONException {
        // Clearing drops the quiz columns left over from the previous category's quizzes.
        values.clear();
        values.put(CategoryTable.ID, id);
        values.put(CategoryTable.PARENT_ID, categoryObject.getString("parent_id"));
        values.put(CategoryTable.NAME, categoryObject.getString("name"));
        // free and pro arrive as JSON strings, are turned into booleans by isTrue and are stored
        // as 1 or 0.
        values.put(CategoryTable.FREE, isTrue(categoryObject.getString("free")));
        values.put(CategoryTable.PRO, isTrue(categoryObject.getString("pro")));
        values.put(CategoryTable.LEVEL, categoryObject.getString("level"));
        values.put(CategoryTable.DESCRIPTION, categoryObject.getString("description"));
        values.put(CategoryTable.PATH, categoryObject.getString("path"));
        values.put(CategoryTable.QUIZZES_LENGTH, categoryObject.getString("quizzes_length"));
        db.insert(CategoryTable.TABLE, null, values);
    }

    /**
     * Exact, case-sensitive match: "true" gives true, while "True" and "1" give false.
     */
    private boolean isTrue(String value) {
        return value.equals("true");
    }

    public static Category getCategory(Context context, String id) {
        final SQLiteDatabase db = openReadDatabase(context);
        final String selection = CategoryTable.ID + "=?";
        final String[] selectionArgs = new String[]{id};
        // Matches at most one row because id is the primary key.
        final Cursor cursor = db.query(CategoryTable.TABLE, CategoryTable.categoryColumns,
                selection, selectionArgs, null, null, null);
        cursor.moveToFirst();
        final Category category = readCategory(cursor, db);
        cursor.close();
        return category;
    }

    private static Category readCategory(Cursor cursor, SQLiteDatabase db) {
        // Indexes follow categoryColumns, not the CREATE TABLE order, so 7 is quizzes_length and 8
        // is path.
        final String id = cursor.getString(0);
        final String parentId = cursor.getString(1);
        final String name = cursor.getString(2);
        final boolean free = parseFlag(cursor.getString(3));
        final boolean pro = parseFlag(cursor.getString(4));
        final int level = cursor.getInt(5);
        final String description = cursor.getString(6);
        // getInt converts the text stored under TEXT affinity, so "12" reads as 12.
        final int quizzesLength = cursor.getInt(7);
        final String path = cursor.getString(8);
        return new Category(name, free, pro, level, description, id, parentId, path, quizzesLength);
    }

    private static Session readSession(Cursor cursor) {
        // Indexes follow the projection built in querySessions, where 0 is _id and 1 is
        // fk_category, neither of which is read here.
        final String type = cursor.getString(2);
        final String editor = cursor.getString(3);
        final String question = cursor.getString(4);
        final String title = cursor.getString(5);
        final String uuid = cursor.getString(6);
        final String doneMessage = cursor.getString(7);
        final boolean solved = parseFlag(cursor.getString(8));
        // codes and special_character_sets hold JSON text parsed by JsonHelper into flat and
        // nested string arrays.
        final String[] codes = JsonHelper.parseStringArray(cursor.getString(9));
        final String[][] specialCharacterSets = JsonHelper.parseNestedStringArray(cursor.getString(10));

        // The stored type string selects the model class; only code-challenge reads the extra
        // answer, hints and passing_codes columns.
        switch (type) {
            case "code-challenge":
                return createChallengeSession(cursor, question, title, uuid, doneMessage, editor,
                        codes, specialCharacterSets, solved);

            case "code-explanation":
                return new ExplanationSession(question, title, uuid, doneMessage, editor,
                        codes, specialCharacterSets, solved);

            // Any other type in the data makes the whole querySessions call throw.
            default:
                throw new IllegalArgumentException("Session type " + type + " is not supported");
        }
    }

    private static Session createChallengeSession(Cursor cursor, String question, String title,
                                                  String uuid, String doneMessage, String editor,
                                                  String[] codes, String[][] specialCharacterSets,
                                                  boolean solved) {
        // Columns 11 to 13 are answer, hints and passing_codes in the querySessions projection;
        // failing_codes at 14 is not read.
        final String answer = cursor.getString(11);
        final String hintsString = cursor.getString(12);
        final String passingCodesString = cursor.getString(13);
        final String[] hints = JsonHelper.parseStringArray(hintsString);
        final String[] passingCodes = JsonHelper.parseStringArray(passingCodesString);

        // The final argument is always an empty array, regardless of the stored failing_codes.
        return new ChallengeSession(question, title, uuid, doneMessage, editor, codes,
                specialCharacterSets, solved, answer, hints, passingCodes, new String[][]{});
    }

    private static SQLiteDatabase openWriteDatabase(Context context) {
        // Both open methods share the singleton, so readers and writers use the same open
        // database.
        return getInstance(context).getWritableDatabase();
    }

    private static SQLiteDatabase openReadDatabase(Context context) {
        return getInstance(context).getReadableDatabase();
    }

    public static List<Category> getCategories(Context context, String currentPath, boolean requery) {
        // Only the paths "web", "js" and "py" are cached. For example, a second call for "js"
        // without requery returns the cached list with no query.
        switch (currentPath) {
            case "web":
                if (webCategories == null || requery) {
                    webCategories = getCategoriesByPath(context, currentPath);
                }
                return webCategories;
            case "js":
                if (jsCategories == null || requery) {
                    jsCategories = getCategoriesByPath(context, currentPath);
                }
                return jsCategories;
            case "py":
                if (pyCategories == null || requery) {
                    pyCategories = getCategoriesByPath(context, currentPath);
                }
                return pyCategories;

            default:
                // Any other path, including one with different case, is rejected.
                throw new IllegalArgumentException(
                        "Cannot handle provided language for category listing");
        }
    }

    private static List<Category> getCategoriesByPath(Context context, String languagePath) {
        final SQLiteDatabase db = openReadDatabase(context);
        final String selection = CategoryTable.PARENT_ID + "=? AND " + CategoryTable.PATH + "=?";
        // The empty parent id selects top-level categories, which are those with no parent, within
        // one language path.
        final String[] selectionArgs = new String[]{"", languagePath};
        final Cursor cursor = db.query(CategoryTable.TABLE, CategoryTable.categoryColumns,
                selection, selectionArgs, null, null, null);

        final List<Category> categories = new ArrayList<>();
        cursor.moveToFirst();
        do {
            categories.add(readCategory(cursor, db));
        } while (cursor.moveToNext());
        cursor.close();
        return categories;
    }

    public static List<Category> getSubcategories(Context context, String id) {
        final SQLiteDatabase db = openReadDatabase(context);
        final String selection = CategoryTable.PARENT_ID + "=?";
        final String[] selectionArgs = new String[]{id};
        final Cursor cursor = db.query(CategoryTable.TABLE, CategoryTable.categoryColumns,
                selection, selectionArgs, null, null, null);

        final List<Category> subcategories = new ArrayList<>();
        // moveToFirst returning false means no children, and the method then returns an empty
        // list.
        if (cursor.moveToFirst()) {
            do {
                subcategories.add(readCategory(cursor, db));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return subcategories;
    }

    public static List<SessionCategoryItem> getSessionCategoryItems(String category,
                                                          Context context) {
        return querySessionCategoryItems(category, openReadDatabase(context));
    }

    private static List<SessionCategoryItem> querySessionCategoryItems(String category, SQLiteDatabase db) {
        final List<SessionCategoryItem> result = new ArrayList<>();
        // category is used as a LIKE pattern, so SQLite applies % and _ wildcards and ASCII
        // case-insensitive matching to it.
        final Cursor query = db.query(SessionTable.TABLE, SessionTable.quizListColumns,
                SessionTable.FK_CATEGORY + " LIKE ?", new String[]{category}, null, null, null);
        query.moveToFirst();

        do {
            final String title = query.getString(1);
            final boolean solved = parseFlag(query.getString(2));
            final String type = query.getString(3);
            result.add(new SessionCategoryItem(title, solved, type));

        } while (query.moveToNext());

        query.close();
        return result;
    }

    public static List<Session> getSessions(String category, String language, Context context) {
        return querySessions(category, language, openReadDatabase(context));
    }

    private static List<Session> querySessions(String category, String language, SQLiteDatabase db) {
        final List<Session> result = new ArrayList<>();
        // The projection is spelled out as a comma string whose order fixes the indexes used by
        // readSession and createChallengeSession.
        final Cursor query = db.query(SessionTable.TABLE,
                splitList("_id,fk_category,type,editor,question,title,uuid,done_message,solved," +
                        "codes,special_character_sets,answer,hints,passing_codes,failing_codes"),
                SessionTable.FK_CATEGORY + " LIKE ?", new String[]{category}, null, null, null);

        query.moveToFirst();

        do {
            result.add(readSession(query));
        } while (query.moveToNext());
        query.close();

        return result;
    }

    public static void resetDatabase(Context context) {
        // Deleting rows keeps the schema, unlike onUpgrade, and no solved uuids are saved first,
        // so all progress is cleared.
        final SQLiteDatabase database = openWriteDatabase(context);
        database.delete(CategoryTable.TABLE, null, null);
        database.delete(SessionTable.TABLE, null, null);
        // Refills through the singleton because preFillDatabase needs its resources.
        getInstance(context).preFillDatabase(database);
    }

    public static void updateSession(Context context, Session session) {
        final SQLiteDatabase db = openWriteDatabase(context);
        final ContentValues solvedValues = new ContentValues();
        final String whereClause = SessionTable.UUID + "=?";
        // Writes only the solved flag, for the row whose uuid matches the session; other columns
        // are left unchanged.
        solvedValues.put(SessionTable.SOLVED, session.isSolved());
        final String[] whereArgs = {session.getUuid()};
        db.update(SessionTable.TABLE, solvedValues, whereClause, whereArgs);
    }

    private static String[] splitList(String stringList) {
        // Splits on bare commas with no trimming, so the names passed to querySessions must
        // contain no spaces.
        return stringList.split(",");
    }
}
