/*
 * Defines the screen-side operations the content presenter can invoke.
 */
package com.ixranor.encode.content;

public class ContentActivityContract {

    public interface View {

        void sendFeedbackEmail();

        void finish();

    }

}
