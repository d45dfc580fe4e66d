/*
 * Injection entry point that fills in a SessionToolbar's presenter.
 */
package com.ixranor.encode.content.toolbar;

public interface SessionToolbarComponent {
    void inject(SessionToolbar sessionToolbar);
}
