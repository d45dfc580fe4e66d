/*
 * Dagger factory for the PublishRelay of ToolbarAction values built by
 * SessionModule.provideToolbarActionRelay; it needs nothing besides the module.
 */
package com.ixranor.encode.content.di;

import com.jakewharton.rxrelay2.PublishRelay;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarAction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModule_ProvideToolbarActionRelayFactory
    implements Factory<PublishRelay<ToolbarAction>> {
  private final SessionModule module;

  public SessionModule_ProvideToolbarActionRelayFactory(SessionModule module) {
    this.module = module;
  }

  /**
   * Asks the module on every call, so any sharing of one relay is up to the module or component; a
   * null relay throws NullPointerException.
   */
  @Override
  public PublishRelay<ToolbarAction> get() {
    return Preconditions.checkNotNull(
        module.provideToolbarActionRelay(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SessionModule_ProvideToolbarActionRelayFactory create(SessionModule module) {
    return new SessionModule_ProvideToolbarActionRelayFactory(module);
  }
}
