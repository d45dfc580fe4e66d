/*
 * Saves and restores ContentActivity's category field through a Bundle for Icepick. Save writes
 * the superclass state first, then category as a parcelable; restore ignores a null bundle, sets
 * category, then restores the superclass state.
 */
package com.ixranor.encode.content;

import android.os.Bundle;

import com.ixranor.encode.data.model.Category;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ContentActivity$$Icepick<T extends ContentActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.ixranor.encode.content.ContentActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.category = (Category) H.getParcelable(state, "category");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "category", target.category);
  }

}
