/*
 * Wraps a PublishRelay of ToolbarAction values. post pushes an action to whoever is subscribed
 * through getRelay at that moment, and earlier actions are not replayed.
 */
package com.ixranor.encode.content.bus_toolbar_actions;

import com.jakewharton.rxrelay2.PublishRelay;

public class ToolbarActionBus {

    private PublishRelay<ToolbarAction> relay;

    public ToolbarActionBus(PublishRelay<ToolbarAction> relay) {
        this.relay = relay;
    }

    public PublishRelay<ToolbarAction> getRelay() {
        return relay;
    }

    public void post(ToolbarAction action) {
        relay.accept(action);
    }

}
