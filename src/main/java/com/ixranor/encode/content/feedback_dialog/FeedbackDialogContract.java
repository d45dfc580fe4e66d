/*
 * Holds the bundle key for the dialog's CodeResponse and the View callbacks the presenter drives.
 */
package com.ixranor.encode.content.feedback_dialog;

public class FeedbackDialogContract {

    /**
     * Shared by newInstance and showResponse; both must use this same key to find the response.
     */
    static String codeResponseKey = "codeResponseParcelable";

    interface View {
        void closeContent();

        void dismissDialog();

        void showNextButton();

        void showPeekButton();

        void showTryAgainButton();

        void showConsoleOutput(String text);

        void showWebOutput(String html);

        void showCode(String text);
    }

}
