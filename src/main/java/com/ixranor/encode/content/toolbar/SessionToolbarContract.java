/*
 * Operations the presenter uses to set the toolbar title and show or hide the hint and answer
 * items.
 */
package com.ixranor.encode.content.toolbar;

public class SessionToolbarContract {
    interface View {
        void showAnswerItem();
        void hideAnswerItem();
        void showHintsItem();
        void hideHintsItem();
        void setToolbarTitle(int titleRes);
    }
}
