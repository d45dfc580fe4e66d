/*
 * Drives the progress view from three streams. Each session emitted by the category history
 * refreshes the answered/total counts. Each status from the code executor switches to the
 * indeterminate bar, and each code response switches back to the determinate bar. bind subscribes
 * to all three and keeps the subscriptions so that unbind can dispose them. unbind needs a prior
 * bind, because the disposables are null until then.
 */
package com.ixranor.encode.content.progress;

import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_history.DeterminateProgress;
import com.ixranor.encode.content.code_executor.CodeExecutor;
import com.ixranor.encode.content.code_executor.CodeResponse;
import com.ixranor.encode.data.model.session.Session;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ProgressPresenter {
    private final CategoryHistory categoryHistory;
    private final ProgressContract.View view;
    private Disposable sessionDisposable,
                       progressDisposable,
                       responseDisposable;
    private CodeExecutor codeExecutor;

    ProgressPresenter(CategoryHistory categoryHistory,
                      ProgressContract.View view,
                      CodeExecutor codeExecutor) {

        this.categoryHistory = categoryHistory;
        this.view = view;
        this.codeExecutor = codeExecutor;
    }

    private void onResponse(CodeResponse response) {
        view.showDeterminate(true);
    }

    private void onSession(Session session) {
        showProgress(categoryHistory.getProgress());
    }

    private void onStatus(Integer status) {
        view.showIndeterminate(true);
    }

    public void bind() {
        // This subscription has no observeOn, so onSession and setProgress run on whatever thread
        // the relay emits on. The two executor streams below are moved to the Android main thread
        // before they touch the view.
        sessionDisposable = categoryHistory.getRelay().subscribe(session -> onSession(session));
        progressDisposable = codeExecutor
                .getStatusRelay()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> onStatus(status));
        responseDisposable = codeExecutor
                .getResponseRelay()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onResponse(res));
    }

    public void showProgress(DeterminateProgress progress) {
        view.setProgress(progress.getAnswered(), progress.getTotal());
    }

    public void unbind() {
        sessionDisposable.dispose();
        progressDisposable.dispose();
        responseDisposable.dispose();
    }
}
