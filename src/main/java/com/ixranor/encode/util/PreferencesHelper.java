/*
 * Wraps one private SharedPreferences file with a typed getter and setter for each piece of app
 * state. Every call reopens the file by name through the given context. Every write uses apply(),
 * so later reads see the value at once while the disk write finishes in the background. Missing
 * keys fall back to per-method defaults: false for most flags, true for the extras flag, 0 for the
 * completion count, -1 for the tab, and null for the order id.
 */
package com.ixranor.encode.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's own state (agreement, bookmarks, tabs, rate prompt, purchase) in one
 * private preferences file. The Settings screen keeps its values in the default preferences.
 */
public class PreferencesHelper {

    /**
     * Renaming this file or any key below makes values already stored on devices unreachable,
     * because reads then return the defaults.
     */
    private static final String PREFERENCES_FILE = "encode_preferences";

    private static final String KEY_EULA_ACCEPTED = "eula_accepted";
    /**
     * A prefix, not a full key: the language code is appended, as in "category_done_py", which
     * gives one bookmark per language.
     */
    private static final String KEY_CATEGORY_DONE = "category_done_";
    private static final String KEY_CATEGORIES_COMPLETED = "categories_completed";
    private static final String KEY_LAST_TAB = "last_tab";
    private static final String KEY_RATE_APP_DONE = "rate_app_done";
    private static final String KEY_RATE_APP_DISMISSED = "rate_app_dismissed";
    private static final String KEY_SHOW_EXTRAS = "show_extras";
    private static final String KEY_END_USER = "end_user";
    private static final String KEY_ORDER_ID = "order_id";

    private PreferencesHelper() {
        // no instances
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * True once an answer to the agreement has been stored.
     */
    public static boolean hasEndUserLicenseAgreement(Context context) {
        // contains() tells a stored false apart from no answer at all, which getBoolean alone
        // cannot do.
        return getPreferences(context).contains(KEY_EULA_ACCEPTED);
    }

    public static boolean isEndUserLicenseAgreementAccepted(Context context) {
        return getPreferences(context).getBoolean(KEY_EULA_ACCEPTED, false);
    }

    public static void setEndUserLicenseAgreement(Context context, boolean accepted) {
        getPreferences(context).edit().putBoolean(KEY_EULA_ACCEPTED, accepted).apply();
    }

    /**
     * The bookmarked category of a language ("py", "js" or "web"). Before any category is opened
     * it is that language's first category.
     */
    public static String getBookmarkedCategory(Context context, String language) {
        // The default is computed on every read, and a language outside the three known codes gets
        // null when nothing is stored. language must not be null, because the switch in
        // defaultCategory throws NullPointerException on it.
        return getPreferences(context).getString(KEY_CATEGORY_DONE + language,
                defaultCategory(language));
    }

    private static String defaultCategory(String language) {
        switch (language) {
            case "py":
                return "py_numbers";
            case "js":
                return "numbers";
            case "web":
                return "elements_tags";
            default:
                return null;
        }
    }

    public static void saveBookmarkedCategory(Context context, String categoryId, String language) {
        // No check ties categoryId to the language: whatever is stored here replaces the default
        // in later reads.
        getPreferences(context).edit().putString(KEY_CATEGORY_DONE + language, categoryId).apply();
    }

    public static int getCategoriesCompleted(Context context) {
        return getPreferences(context).getInt(KEY_CATEGORIES_COMPLETED, 0);
    }

    public static void incrementCategoriesCompleted(Context context) {
        // Reads the current count from the same instance and writes back one more. The default 0
        // makes the first call store 1, and three calls from a fresh state give 3.
        final SharedPreferences preferences = getPreferences(context);
        preferences.edit()
                .putInt(KEY_CATEGORIES_COMPLETED, preferences.getInt(KEY_CATEGORIES_COMPLETED, 0) + 1)
                .apply();
    }

    /**
     * The menu item id of the last selected tab, or -1 when none was saved.
     */
    public static int getLastTabId(Context context) {
        return getPreferences(context).getInt(KEY_LAST_TAB, -1);
    }

    public static void saveLastTabId(Context context, int itemId) {
        getPreferences(context).edit().putInt(KEY_LAST_TAB, itemId).apply();
    }

    public static boolean isRateAppDone(Context context) {
        return getPreferences(context).getBoolean(KEY_RATE_APP_DONE, false);
    }

    public static void setRateAppDone(Context context, boolean done) {
        getPreferences(context).edit().putBoolean(KEY_RATE_APP_DONE, done).apply();
    }

    public static boolean isRateAppDismissed(Context context) {
        return getPreferences(context).getBoolean(KEY_RATE_APP_DISMISSED, false);
    }

    public static void setRateAppDismissed(Context context, boolean dismissed) {
        getPreferences(context).edit().putBoolean(KEY_RATE_APP_DISMISSED, dismissed).apply();
    }

    public static boolean isShowExtras(Context context) {
        // Defaults to true, unlike the other flags, so extras show until they are turned off.
        return getPreferences(context).getBoolean(KEY_SHOW_EXTRAS, true);
    }

    public static void setShowExtras(Context context, boolean showExtras) {
        getPreferences(context).edit().putBoolean(KEY_SHOW_EXTRAS, showExtras).apply();
    }

    /**
     * True while a purchase of the pro product is on record.
     */
    public static boolean isEndUser(Context context) {
        return getPreferences(context).getBoolean(KEY_END_USER, false);
    }

    /**
     * Records a purchase the billing client reported, with its order id.
     */
    public static void acceptOrder(Context context, String orderId) {
        // Both values go through one editor and are applied together. A later call overwrites the
        // earlier order id.
        getPreferences(context).edit()
                .putBoolean(KEY_END_USER, true)
                .putString(KEY_ORDER_ID, orderId)
                .apply();
    }

    /**
     * Forgets the purchase, for when the billing client no longer reports it.
     */
    public static void resetEndUserState(Context context) {
        // Removing the keys, rather than writing false, lets both fall back to their defaults:
        // isEndUser gives false and getOrderId gives null.
        getPreferences(context).edit()
                .remove(KEY_END_USER)
                .remove(KEY_ORDER_ID)
                .apply();
    }

    /**
     * The order id of the recorded purchase, or null.
     */
    public static String getOrderId(Context context) {
        return getPreferences(context).getString(KEY_ORDER_ID, null);
    }
}
