/*
 * Declares the single injection call that fills a Progress view's presenter field.
 */
package com.ixranor.encode.content.progress;

public interface ProgressComponent {

    void inject(Progress target);
}
