/*
 * Walks from any context to its Activity. getActivity builds on unwrapContext and adds only the
 * type check and the cast.
 */
package com.ixranor.encode.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the Activity behind a view's context. Views inflated with a themed context get a
 * ContextWrapper, so the wrappers are unwrapped until an Activity is reached.
 */
public class ViewUtil {

    private ViewUtil() {
        // no instances
    }

    /**
     * Returns the first Activity found, or the innermost context when there is none.
     */
    public static Context unwrapContext(Context context) {
        // Stops at the first Activity, which is itself a ContextWrapper and would otherwise be
        // unwrapped past. A ContextThemeWrapper around an Activity takes one step. A null input is
        // not a ContextWrapper and comes back as null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            final Context base = ((ContextWrapper) context).getBaseContext();
            // A wrapper whose base is null ends the walk and is returned itself, so a non-null
            // input never gives null.
            if (base == null) {
                break;
            }
            context = base;
        }
        return context;
    }

    /**
     * Returns the Activity behind the context, or null when there is none.
     */
    public static Activity getActivity(Context context) {
        final Context unwrapped = unwrapContext(context);
        return unwrapped instanceof Activity ? (Activity) unwrapped : null;
    }
}
