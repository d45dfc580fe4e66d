/*
 * Base for running user code, holding a Context, a relay for CodeResponse results, a relay for
 * integer status values and the Subscription of the current run. In this class execute() only
 * pushes status 1 on the status relay and then cancels the previous run.
 */
package com.ixranor.encode.content.js_executor;

import android.content.Context;

import com.jakewharton.rxrelay.PublishRelay;
import com.ixranor.encode.data.model.session.Session;

import rx.Observable;
import rx.Subscription;

public abstract class CodeExecutor {
  public PublishRelay<CodeResponse> responseRelay;
  public PublishRelay<Integer> statusRelay;
  public Subscription subscription;
  public Observable<CodeResponse> responseObservable;
  public Context context;

  public CodeExecutor(Context context,
                      PublishRelay<CodeResponse> responseRelay,
                      PublishRelay<Integer> statusRelay) {
    this.context = context;
    this.responseRelay = responseRelay;
    this.statusRelay = statusRelay;
  }


  public void unsubscribe() {
    // Null until a subscription is assigned; the reference is not cleared afterwards, so repeated
    // calls unsubscribe the same Subscription again.
    if (subscription != null)
      subscription.unsubscribe();
  }

  public void execute(String[] userInput, Session session, int actionSpawnId) {
    statusRelay.call(Integer.valueOf(1));
    unsubscribe();
  }


  public PublishRelay<CodeResponse> getResponseRelay() {
    return responseRelay;
  }

  public PublishRelay<Integer> getStatusRelay() {
    return statusRelay;
  }

}
