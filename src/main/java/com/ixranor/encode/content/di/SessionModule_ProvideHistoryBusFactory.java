/*
 * Dagger factory for the BehaviorRelay of Session values that SessionModule.provideSessionRelay
 * returns; get delegates on each call and rejects a null relay with NullPointerException.
 */
package com.ixranor.encode.content.di;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.ixranor.encode.data.model.session.Session;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModule_ProvideHistoryBusFactory
    implements Factory<BehaviorRelay<Session>> {
  private final SessionModule module;

  public SessionModule_ProvideHistoryBusFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public BehaviorRelay<Session> get() {
    return Preconditions.checkNotNull(
        module.provideSessionRelay(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation helper taking only the module, since the relay has no dependencies of its own.
   */
  public static SessionModule_ProvideHistoryBusFactory create(SessionModule module) {
    return new SessionModule_ProvideHistoryBusFactory(module);
  }
}
