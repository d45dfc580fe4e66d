/*
 * Supplies a new AdvertisingStore on every get(), built from whatever Context the held Provider
 * returns at that call; create is a static alias for the constructor.
 */
package com.ixranor.encode.content.advertising;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvertisingStore_Factory implements Factory<AdvertisingStore> {
  private final Provider<Context> contextProvider;

  public AdvertisingStore_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static Factory<AdvertisingStore> create(Provider<Context> contextProvider) {
    return new AdvertisingStore_Factory(contextProvider);
  }

  @Override
  public AdvertisingStore get() {
    return new AdvertisingStore(contextProvider.get());
  }
}
