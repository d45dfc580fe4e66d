/*
 * Declares the one injection call that fills a Question view's highlighter and presenter.
 */
package com.ixranor.encode.content.question;

public interface QuestionComponent {

    void inject(Question target);
}
