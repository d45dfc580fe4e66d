/*
 * Dagger factory exposing the FragmentManager held by SessionModule, checked against null on every
 * get.
 */
package com.ixranor.encode.content.di;

import android.support.v4.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModule_ProvideFragmentManagerFactory implements Factory<FragmentManager> {
  private final SessionModule module;

  public SessionModule_ProvideFragmentManagerFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    return Preconditions.checkNotNull(
        module.getFragmentManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut usable without building a factory; it throws NullPointerException if the
   * module's getFragmentManager returns null.
   */
  public static FragmentManager proxyProvideFragmentManager(SessionModule instance) {
    return Preconditions.checkNotNull(
        instance.getFragmentManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
