/*
 * Holds the view passed in at construction so the component can hand that same object to
 * ProgressPresenter.
 */
package com.ixranor.encode.content.progress;

public class ProgressModule {
    private final ProgressContract.View view;

    public ProgressModule(ProgressContract.View progressContractView) {
        view = progressContractView;
    }

    ProgressContract.View getView() {
        return view;
    }
}
