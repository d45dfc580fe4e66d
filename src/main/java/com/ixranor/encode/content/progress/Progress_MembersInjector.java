/*
 * Writes a presenter into the package-private field of a Progress view.
 */
package com.ixranor.encode.content.progress;

public final class Progress_MembersInjector {

    public static void injectPresenter(Progress instance, ProgressPresenter presenter) {
        instance.presenter = presenter;
    }
}
