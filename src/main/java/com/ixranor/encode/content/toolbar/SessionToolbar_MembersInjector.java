/*
 * Sets a toolbar's package-private presenter field directly, which needs that field to be visible
 * within the package.
 */
package com.ixranor.encode.content.toolbar;

public final class SessionToolbar_MembersInjector {
    public static void injectPresenter(SessionToolbar instance, SessionToolbarPresenter presenter) {
        instance.presenter = presenter;
    }
}
