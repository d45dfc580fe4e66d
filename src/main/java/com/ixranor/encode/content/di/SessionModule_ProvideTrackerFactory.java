/*
 * Wraps SessionModule.provideTracker() as a Factory: each get() calls the module again and returns
 * its Tracker, throwing NullPointerException with the given message if the module returns null
 * instead of passing null on.
 */
package com.ixranor.encode.content.di;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final SessionModule module;

  public SessionModule_ProvideTrackerFactory(SessionModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<Tracker> create(SessionModule module) {
    return new SessionModule_ProvideTrackerFactory(module);
  }

  @Override
  public Tracker get() {
    return Preconditions.checkNotNull(
        module.provideTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
