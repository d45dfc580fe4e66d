/*
 * Dagger factory that builds a SyntaxHighlighter from the CategoryHistory and Context providers
 * through SessionModule.provideSyntaxHighlighter. It stores the providers and resolves them lazily
 * in get, first the history, then the context, matching the module method's parameter order.
 */
package com.ixranor.encode.content.di;

import android.content.Context;

import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.syntax_highlighter.SyntaxHighlighter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionModule_ProvideSyntaxHighlighterFactory
    implements Factory<SyntaxHighlighter> {
  private final SessionModule module;

  private final Provider<CategoryHistory> categoryHistoryProvider;

  private final Provider<Context> contextProvider;

  public SessionModule_ProvideSyntaxHighlighterFactory(
      SessionModule module,
      Provider<CategoryHistory> categoryHistoryProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.categoryHistoryProvider = categoryHistoryProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Delegates on each request; a null highlighter from the module throws NullPointerException with
   * the message below, so injection sites never receive null.
   */
  @Override
  public SyntaxHighlighter get() {
    return Preconditions.checkNotNull(
        module.provideSyntaxHighlighter(categoryHistoryProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static helper equivalent to the constructor.
   */
  public static SessionModule_ProvideSyntaxHighlighterFactory create(
      SessionModule module,
      Provider<CategoryHistory> categoryHistoryProvider,
      Provider<Context> contextProvider) {
    return new SessionModule_ProvideSyntaxHighlighterFactory(
        module, categoryHistoryProvider, contextProvider);
  }
}
