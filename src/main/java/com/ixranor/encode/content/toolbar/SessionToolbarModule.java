/*
 * Holds the toolbar view so the component can hand it to the presenter as its contract view.
 */
package com.ixranor.encode.content.toolbar;

public class SessionToolbarModule {
    private final SessionToolbarContract.View view;

    public SessionToolbarModule(SessionToolbarContract.View view) {
        this.view = view;
    }

    SessionToolbarContract.View getView() {
        return view;
    }
}
