/*
 * Dagger factory that wraps a PublishRelay of ToolbarAction values into a ToolbarActionBus through
 * SessionModule.provideToolbarActionBus, with the relay coming from an injected provider.
 */
package com.ixranor.encode.content.di;

import com.jakewharton.rxrelay2.PublishRelay;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarAction;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarActionBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionModule_ProvideToolbarActionBusFactory
    implements Factory<ToolbarActionBus> {
  private final SessionModule module;

  private final Provider<PublishRelay<ToolbarAction>> relayProvider;

  public SessionModule_ProvideToolbarActionBusFactory(
      SessionModule module, Provider<PublishRelay<ToolbarAction>> relayProvider) {
    this.module = module;
    this.relayProvider = relayProvider;
  }

  /**
   * Fetches the relay from its provider and passes it to the module on each call; a null bus
   * throws NullPointerException rather than reaching the caller.
   */
  @Override
  public ToolbarActionBus get() {
    return Preconditions.checkNotNull(
        module.provideToolbarActionBus(relayProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SessionModule_ProvideToolbarActionBusFactory create(
      SessionModule module, Provider<PublishRelay<ToolbarAction>> relayProvider) {
    return new SessionModule_ProvideToolbarActionBusFactory(module, relayProvider);
  }
}
