/*
 * Drives the content screen from two event streams: toolbar actions and category-history sessions.
 * subscribe opens both subscriptions and unsubscribe disposes them, so they must be called in that
 * order. Feedback actions trigger a support email, later session changes preload an ad, and
 * closing the screen shows that ad when it is ready.
 */
package com.ixranor.encode.content;

import com.ixranor.encode.content.advertising.AdvertisingStore;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarAction;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarActionBus;
import com.ixranor.encode.data.model.session.Session;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ContentActivityPresenter {

    private final ContentActivityContract.View view;

    private final CategoryHistory categoryHistory;

    private final ToolbarActionBus toolbarActionBus;

    private Disposable toolbarSubscription;

    private Disposable timerSubscription;

    private AdvertisingStore advertisingStore;

    public ContentActivityPresenter(ContentActivityContract.View view, CategoryHistory categoryHistory, ToolbarActionBus toolbarActionBus, AdvertisingStore advertisingStore) {
        this.view = view;
        this.categoryHistory = categoryHistory;
        this.toolbarActionBus = toolbarActionBus;
        this.advertisingStore = advertisingStore;
    }

    private void handleToolbarAction(ToolbarAction toolbarAction) {
        view.sendFeedbackEmail();
    }

    private void handleSession(Session session) {
        advertisingStore.loadAd();
    }

    public void subscribe() {
        // Only ACTION_SEND_FEEDBACK passes the filter, so handleToolbarAction needs no check on
        // its argument.
        toolbarSubscription = toolbarActionBus
                .getRelay()

                .filter(action -> ContentActivityPresenter.isFeedbackAction(action)
                    )
                .subscribe(action -> handleToolbarAction(action)
                    );

        // skip(1) drops the first session the relay emits after subscribing; delay runs on
        // RxJava's computation scheduler by default, so observeOn brings the ad load back to the
        // main thread a second later.
        timerSubscription = categoryHistory.getRelay()
                .skip(1L)
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(session -> handleSession(session)
                    );
    }

    private static boolean isFeedbackAction(ToolbarAction action) {
        return action == ToolbarAction.ACTION_SEND_FEEDBACK;
    }

    public void closeScreen() {

        // Show ads if loaded.
        if (advertisingStore.isAdReady()) {
            advertisingStore.showAd();
        }
        view.finish();
    }

    public void handleBackPressed() {
        // movePrevious returning false means there is no earlier step, so the screen closes.
        if (!categoryHistory.movePrevious()) {
            view.finish();
        }
    }

    public void unsubscribe() {
        // Both fields are null until subscribe has run.
        toolbarSubscription.dispose();
        timerSubscription.dispose();
    }

}
