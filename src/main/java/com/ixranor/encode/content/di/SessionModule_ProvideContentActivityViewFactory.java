/*
 * Dagger factory for the content screen's View, read straight from the SessionModule instance it
 * holds, with no other dependencies.
 */
package com.ixranor.encode.content.di;

import com.ixranor.encode.content.ContentActivityContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModule_ProvideContentActivityViewFactory
    implements Factory<ContentActivityContract.View> {
  private final SessionModule module;

  public SessionModule_ProvideContentActivityViewFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public ContentActivityContract.View get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static path that skips the factory object: a component can call it with a module instance and
   * get the same null-checked getView result.
   */
  public static ContentActivityContract.View proxyProvideContentActivityView(
      SessionModule instance) {
    return Preconditions.checkNotNull(
        instance.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
