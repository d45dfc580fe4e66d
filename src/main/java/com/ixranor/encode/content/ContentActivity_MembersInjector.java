/*
 * Assigns injected dependencies straight into ContentActivity's package-private fields, one static
 * method per field, which is why those fields are not private. Each method only stores the given
 * reference; none covers category, startingPosition or the component, which the activity sets
 * itself in onCreate.
 */
package com.ixranor.encode.content;

import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.feedback_dialog.FeedbackDialogSubscriber;
import com.ixranor.encode.content.hints_dialog.HintsDialogSubscriber;

public final class ContentActivity_MembersInjector {

    public static void injectPresenter(ContentActivity instance, ContentActivityPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectCategoryHistory(ContentActivity instance, CategoryHistory categoryHistory) {
        instance.categoryHistory = categoryHistory;
    }

    public static void injectFeedbackSubscriber(ContentActivity instance,
            FeedbackDialogSubscriber feedbackSubscriber) {
        instance.feedbackSubscriber = feedbackSubscriber;
    }

    public static void injectHintsSubscriber(ContentActivity instance, HintsDialogSubscriber hintsSubscriber) {
        instance.hintsSubscriber = hintsSubscriber;
    }

    public static void injectAnalyticsSubscriber(ContentActivity instance, AnalyticsSubscriber analyticsSubscriber) {
        instance.analyticsSubscriber = analyticsSubscriber;
    }

}
