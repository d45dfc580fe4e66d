/*
 * Adapts the subscriber's showDialog call to an RxJava Consumer. Each received item is cast to
 * CodeResponse before it is handed over, so other item types fail the cast.
 */
package com.ixranor.encode.content.feedback_dialog;

import com.ixranor.encode.content.code_executor.CodeResponse;

import io.reactivex.functions.Consumer;

public final class ShowDialogConsumer implements Consumer {
  private final FeedbackDialogSubscriber subscriber;

  public ShowDialogConsumer(FeedbackDialogSubscriber subscriber) {
    this.subscriber = subscriber;
  }

  @Override
  public final void accept(Object response) {
    subscriber.showDialog((CodeResponse) response);
  }
}
