/*
 * A depth-first walk of a view tree that collects TextView texts in child order.
 */
package com.ixranor.encode;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Reads a screen the way a person does in the tests: the visible texts of a view tree.
 */
public final class ScreenTexts {

    private ScreenTexts() {
    }

    /** The visible texts of a view tree, each followed by '|'. */
    public static String of(View view) {
        StringBuilder sb = new StringBuilder();
        // A view that is not VISIBLE is skipped together with its whole subtree, even if its
        // children are marked visible. Only each view's own flag is checked, not whether it lies
        // on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Buttons extend TextView, so their labels are collected too. An empty text still adds
            // a lone '|'.
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(of(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
