/*
 * Toolbar shown during a session that lets the user ask for hints or the answer, or send feedback,
 * and shows or hides those items as its presenter directs. The constructor injects the presenter
 * through the content activity's component. After inflation it sets up the back icon and menu,
 * then subscribes the presenter, and it unsubscribes when detached from the window. Every menu
 * click first closes the soft keyboard and is then forwarded to the presenter.
 */
package com.ixranor.encode.content.toolbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixranor.encode.R;
import com.ixranor.encode.content.ContentActivity;
import com.ixranor.encode.util.ViewUtil;

public class SessionToolbar
        extends Toolbar
        implements SessionToolbarContract.View {

    SessionToolbarPresenter presenter;

    private MenuItem answerItem;
    private MenuItem hintsItem;

    public SessionToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection runs in the constructor, before onFinishInflate calls presenter.subscribe, so
        // the presenter is set by then. The context must resolve to a ContentActivity, or the cast
        // in injectDependencies throws ClassCastException.
        injectDependencies(context);
    }

    private boolean handleMenuItem(MenuItem menuItem) {
        hideKeyboard();
        switch (menuItem.getItemId()) {
            case R.id.action_show_hints:
                presenter.showHints();
                break;
            case R.id.action_show_answer:
                presenter.showAnswer();
                break;
            case R.id.action_send_feedback:
                presenter.sendFeedback();
                break;
            default:
                // Ids other than the three actions are reported as unhandled, but the keyboard has
                // already been hidden for them too.
                return false;
        }
        return true;
    }

    public void injectDependencies(Context context) {
        DaggerSessionToolbarComponent.builder()
                .contentComponent(((ContentActivity) ViewUtil.getActivity(context)).getComponent())
                .module(new SessionToolbarModule(this))
                .build()
                .inject(this);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public void showAnswerItem() {
        // The item fields stay null until setupMenu runs, so calls that arrive earlier are ignored
        // instead of failing.
        if (answerItem != null)
            answerItem.setVisible(true);
    }

    @Override
    public void hideAnswerItem() {
        if (answerItem != null)
            answerItem.setVisible(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.unsubscribe();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupNavigation();
        setupMenu();
        // Subscribing comes last, so any update delivered during subscribe already finds the title
        // and the menu items in place.
        presenter.subscribe();
    }

    @Override
    public void showHintsItem() {
        if (hintsItem != null)
            hintsItem.setVisible(true);
    }

    @Override
    public void hideHintsItem() {
        if (hintsItem != null)
            hintsItem.setVisible(false);
    }

    @Override
    public void setToolbarTitle(int titleRes) {
        setTitle(titleRes);
    }

    private void setupNavigation() {
        setNavigationIcon(R.drawable.ic_back);
        setNavigationOnClickListener(this::finishActivity);
    }

    private void setupMenu() {
        Menu menu = getMenu();
        inflateMenu(R.menu.menu_question);
        if (menu != null) {
            answerItem = menu.findItem(R.id.action_show_answer);
            hintsItem = menu.findItem(R.id.action_show_hints);
        }
        setOnMenuItemClickListener(this::handleMenuItem);
    }

    private void finishActivity(View view) {
        // The back icon finishes the host activity rather than navigating inside it.
        ViewUtil.getActivity(getContext()).finish();
    }
}
