/*
 * Hosts a coding session for one category. onCreate takes the category and starting position from
 * the launch intent or from saved state, then builds a Dagger component whose SessionModule
 * receives both, and the component injects the presenter, category history and three subscribers.
 * Those collaborators are subscribed in onResume and released in onPause, onSaveInstanceState and
 * onDestroy. Back presses, session exit and feedback emails are routed through the presenter,
 * which calls back into this activity as ContentActivityContract.View.
 */
package com.ixranor.encode.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixranor.encode.R;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.code_editor.CodeEditor;
import com.ixranor.encode.content.di.ContentComponent;
import com.ixranor.encode.content.di.DaggerContentComponent;
import com.ixranor.encode.content.di.SessionModule;
import com.ixranor.encode.content.feedback_dialog.FeedbackDialogSubscriber;
import com.ixranor.encode.content.hints_dialog.HintsDialogSubscriber;
import com.ixranor.encode.data.model.Category;
import com.ixranor.encode.util.PreferencesHelper;
import com.ixranor.encode.util.SupportHelper;

import icepick.Icepick;
import icepick.State;

public class ContentActivity extends AppCompatActivity implements ContentActivityContract.View {

    /**
     * Use {@link Icepick} to save {@link Category} field on device rotate.
     */
    @State
    Category category;

    ContentActivityPresenter presenter;

    FeedbackDialogSubscriber feedbackSubscriber;

    HintsDialogSubscriber hintsSubscriber;

    AnalyticsSubscriber analyticsSubscriber;

    CategoryHistory categoryHistory;

    /**
     * Index handed to SessionModule; it is -1 when the launch intent carried no value.
     */
    int startingPosition;

    private ContentComponent contentComponent;

    public static Intent createIntent(Context context, Category category, int startingPosition) {
        Intent contentIntent = new Intent(context, ContentActivity.class);
        // These extra keys must match the ones read in onCreate.
        contentIntent.putExtra("Category", category);
        contentIntent.putExtra("startingPositionExtra", startingPosition);
        return contentIntent;
    }

    private void subscribeAll() {
        presenter.subscribe();
        feedbackSubscriber.subscribe();
        hintsSubscriber.subscribe();
        analyticsSubscriber.subscribe();
    }

    /**
     * Called from onPause, onSaveInstanceState and onDestroy, so one teardown can pass through it
     * more than once before the next onResume.
     */
    private void unsubscribeAll() {
        presenter.unsubscribe();
        feedbackSubscriber.unsubscribe();
        hintsSubscriber.unsubscribe();
        analyticsSubscriber.unsubscribe();
    }

    public void initComponent(Context context) {

        // category and startingPosition must already be set, since the module captures their
        // values here.
        contentComponent = DaggerContentComponent
                .newBuilder()
                .setModule(new SessionModule(this,
                        context,
                        getSupportFragmentManager(),
                        category,
                        startingPosition))

                .build();

        contentComponent.inject(this);
    }

    public void exitSession() {
        // The completed-category count is bumped before closing, and closeScreen may show a loaded
        // ad before finishing.
        PreferencesHelper.incrementCategoriesCompleted(this);

        presenter.closeScreen();
    }

    public ContentComponent getComponent() {
        return contentComponent;
    }

    @Override
    public void sendFeedbackEmail() {
        String email = getString(R.string.email_support_address);

        String orderId = PreferencesHelper.getOrderId(this);

        // Requires a CodeEditor with id codeEditor in the content layout; its current text is sent
        // as part of the message.
        String code = "My code: " + ((CodeEditor) findViewById(R.id.codeEditor)).getCode();

        Intent emailIntent = SupportHelper.createSupportIntent(
                email,
                code,
                categoryHistory.getCurrentSession().getSummary(),
                orderId);

        // Verify the intent will resolve to at least one activity
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(emailIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only leaves the screen when the presenter finishes it after
        // history cannot step back.
        presenter.handleBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            startingPosition = getIntent().getIntExtra("startingPositionExtra", -1);
            category = getIntent().getParcelableExtra("Category");
        } else {
            // Restore saved instance state
            Icepick.restoreInstanceState(this, savedInstanceState);
            // Resumes at the position stored by onSaveInstanceState, which may differ from the one
            // the activity was launched with.
            startingPosition = savedInstanceState.getInt("startingPositionKey");
        }

        initComponent(this);

        setContentView(R.layout.activity_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribeAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unsubscribeAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        subscribeAll();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save instance state
        Icepick.saveInstanceState(this, savedInstanceState);
        // Stores the history's current position rather than startingPosition, so a recreated
        // activity reopens where the user was.
        savedInstanceState.putInt("startingPositionKey", categoryHistory.getPosition());
        unsubscribeAll();
    }

}
