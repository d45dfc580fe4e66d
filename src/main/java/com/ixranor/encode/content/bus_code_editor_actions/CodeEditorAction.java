package com.ixranor.encode.content.bus_code_editor_actions;

/**
 * Values posted on CodeEditorActionBus, each naming one editor command.
 */
public enum CodeEditorAction {

    /**
     * Identifies that the show answer action was triggered
     */
    SHOW_ANSWER,
    /**
     * Identifies that the reset code action was triggered
     */
    RESET_CODE
}
