/*
 * Lists the calls QuestionPresenter makes on its view: focus it, then set the question text.
 */
package com.ixranor.encode.content.question;

public class QuestionContract {
    interface View {
        boolean requestFocus();

        void setQuestionText(String text);
    }
}
