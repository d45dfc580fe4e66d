/*
 * Adapts the subscriber's shouldShowDialog check to an RxJava Predicate so a stream of code
 * responses can be filtered with it. Each item is cast to CodeResponse, so any other item type
 * fails with ClassCastException.
 */
package com.ixranor.encode.content.feedback_dialog;

import com.ixranor.encode.content.code_executor.CodeResponse;

import io.reactivex.functions.Predicate;

public final class ShouldShowDialogPredicate implements Predicate {
  private final FeedbackDialogSubscriber subscriber;

  public ShouldShowDialogPredicate(FeedbackDialogSubscriber subscriber) {
    this.subscriber = subscriber;
  }

  @Override
  public final boolean test(Object response) {
    return subscriber.shouldShowDialog((CodeResponse) response);
  }
}
