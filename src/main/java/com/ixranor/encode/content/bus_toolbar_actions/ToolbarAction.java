package com.ixranor.encode.content.bus_toolbar_actions;

/**
 * Values posted on ToolbarActionBus, each naming one toolbar command.
 */
public enum ToolbarAction {

    /**
     * Identifies that the show hints action was triggered
     */
    ACTION_SHOW_HINTS,
    /**
     * Identifies that the send feedback action was triggered
     */
    ACTION_SEND_FEEDBACK
}
