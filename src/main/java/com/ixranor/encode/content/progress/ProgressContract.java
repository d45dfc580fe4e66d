/*
 * Lists the calls ProgressPresenter makes on its view: setting an answered/total count and
 * choosing which bar to show.
 */
package com.ixranor.encode.content.progress;

public class ProgressContract {
    interface View {
        void setProgress(int answered, int total);

        void showIndeterminate(boolean show);

        void showDeterminate(boolean show);
    }
}
