/*
 * Opens the hints dialog whenever the toolbar bus emits the show-hints action. subscribe must run
 * before unsubscribe, because unsubscribe disposes the stored subscription and throws
 * NullPointerException if there is none. When the action arrives, the current session from the
 * category history is checked. Only a code-challenge session with a non-null hint array leads to a
 * dialog, which is shown under the tag fragmentHintsDialog.
 */
package com.ixranor.encode.content.hints_dialog;

import android.support.v4.app.FragmentManager;

import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarAction;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarActionBus;
import com.ixranor.encode.data.model.session.ChallengeSession;
import com.ixranor.encode.data.model.session.SessionType;

import io.reactivex.disposables.Disposable;

public class HintsDialogSubscriber {
  private FragmentManager fragmentManager;
  private ToolbarActionBus toolbarActionBus;
  private CategoryHistory categoryHistory;

  private Disposable subscription;

  public HintsDialogSubscriber(FragmentManager fragmentManager, ToolbarActionBus toolbarActionBus,
      CategoryHistory categoryHistory) {
    this.fragmentManager = fragmentManager;
    this.toolbarActionBus = toolbarActionBus;
    this.categoryHistory = categoryHistory;
  }

  /**
   * The action argument is ignored because the filter in subscribe only lets show-hints actions
   * through.
   */
  private void onToolbarAction(ToolbarAction toolbarAction) {
    showHintsDialog();
  }

  private static boolean isShowHintsAction(ToolbarAction action) {
    return action == ToolbarAction.ACTION_SHOW_HINTS;
  }

  /**
   * Any other session type, or a challenge without hints, does nothing and shows no dialog. A null
   * current session would throw NullPointerException.
   */
  private void showHintsDialog() {
    String[] hints = null;
    if (categoryHistory.getCurrentSession().getType().equals(SessionType.CODE_CHALLENGE)) {
      ChallengeSession challengeSession =
          (ChallengeSession) categoryHistory.getCurrentSession();
      hints = challengeSession.getHints();
    }
    if (hints != null) {
      HintsDialog hintsDialog = HintsDialog.newInstance(hints);
      hintsDialog.show(fragmentManager, "fragmentHintsDialog");
    }
  }

  public void subscribe() {
    subscription = toolbarActionBus.getRelay()
        .filter(action -> isShowHintsAction(action))
        .subscribe(action -> onToolbarAction(action));
  }

  public void unsubscribe() {
    subscription.dispose();
  }
}
