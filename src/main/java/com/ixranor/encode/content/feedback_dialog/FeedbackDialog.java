/*
 * Bottom-sheet dialog that shows the result of running the user's code and offers next, try again
 * or peek. newInstance stores a CodeResponse in the arguments; onCreateDialog injects the
 * presenter and highlighter, onCreateView inflates the layout the presenter picks and wires the
 * three buttons, and onViewCreated hands the stored response to the presenter, which calls back
 * through the View methods to fill in output and code and reveal buttons.
 */
package com.ixranor.encode.content.feedback_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixranor.encode.R;
import com.ixranor.encode.content.ContentActivity;
import com.ixranor.encode.content.ExpandedBottomSheet;
import com.ixranor.encode.content.code_executor.CodeResponse;
import com.ixranor.encode.syntax_highlighter.SyntaxHighlighter;
import com.ixranor.encode.util.ViewUtil;

public class FeedbackDialog extends ExpandedBottomSheet implements FeedbackDialogContract.View {

  /**
   * Package-private so FeedbackDialog_MembersInjector can assign it; null until injectDependencies
   * runs.
   */
  FeedbackDialogPresenter presenter;
  SyntaxHighlighter syntaxHighlighter;

  private Button nextSessionButton;
  private Button peekAnswerButton;
  private Button tryAgainButton;
  private EditText feedbackText;

  public FeedbackDialog() {}

  /**
   * The response travels in the fragment arguments so it is still there if the fragment is
   * recreated; the key is shared with showResponse.
   */
  public static FeedbackDialog newInstance(CodeResponse response) {
    Bundle bundle = new Bundle();
    bundle.putParcelable(FeedbackDialogContract.codeResponseKey, response);
    FeedbackDialog feedbackDialog = new FeedbackDialog();
    feedbackDialog.setArguments(bundle);
    return feedbackDialog;
  }

  void onTryAgainClicked(View v) {
    presenter.onTryAgainClicked();
  }

  void onPeekAnswerClicked(View v) {
    presenter.onPeekAnswerClicked();
  }

  void onNextSessionClicked(View v) {
    presenter.onNextSessionClicked();
  }

  private void showResponse() {
    CodeResponse response = getArguments().getParcelable(FeedbackDialogContract.codeResponseKey);
    presenter.showResponse(response);
  }

  /**
   * Injection happens here because a DialogFragment creates its dialog before its view, so
   * presenter is already set when onCreateView asks it for a layout.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    injectDependencies(getContext());
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
    // The layout follows the category language and so decides which output view, console text or
    // web, exists; getLayoutId throws for an unknown language.
    View view = inflater.inflate(presenter.getLayoutId(), parent);

    feedbackText = view.findViewById(R.id.code_feedback_text);

    nextSessionButton = view.findViewById(R.id.action_next_session);
    peekAnswerButton = view.findViewById(R.id.action_peek_answer);
    tryAgainButton = view.findViewById(R.id.action_try_again);

    nextSessionButton.setOnClickListener(this::onNextSessionClicked);
    peekAnswerButton.setOnClickListener(this::onPeekAnswerClicked);
    tryAgainButton.setOnClickListener(this::onTryAgainClicked);

    return view;
  }

  /**
   * Runs after onCreateView, so the code text view and the buttons are bound before the presenter
   * calls back into them.
   */
  @Override
  public void onViewCreated(View view, Bundle state) {
    super.onViewCreated(view, state);
    showResponse();
  }

  @Override
  public void showNextButton() {
    nextSessionButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void showPeekButton() {
    peekAnswerButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void showTryAgainButton() {
    tryAgainButton.setVisibility(View.VISIBLE);
  }

  /**
   * Requires that the context unwraps to a ContentActivity; any other host throws
   * ClassCastException.
   */
  @Override
  public void closeContent() {
    ContentActivity contentActivity = (ContentActivity) ViewUtil.unwrapContext(getContext());
    contentActivity.exitSession();
  }

  @Override
  public void dismissDialog() {
    dismiss();
  }

  /**
   * Builds a new component each call from the hosting ContentActivity's component and a module
   * wrapping this dialog, then fills presenter and syntaxHighlighter.
   */
  public void injectDependencies(Context context) {
    DaggerFeedbackDialogComponent.builder()
        .contentComponent(((ContentActivity) ViewUtil.unwrapContext(context)).getComponent())
        .feedbackDialogModule(new FeedbackDialogModule(this))
        .build()
        .inject(this);
  }

  /**
   * Highlighting runs after setText so it acts on the newly set content.
   */
  @Override
  public void showCode(String text) {
    feedbackText.setText(text);
    syntaxHighlighter.highlight(feedbackText.getText(), 1);
  }

  @Override
  public void showConsoleOutput(String text) {
    // Only the text layout contains this view; with the web layout the lookup returns null and the
    // call does nothing.
    TextView consoleView = getView().findViewById(R.id.codeConsoleView);
    if (consoleView != null) {
      consoleView.setText(text);
    }
  }

  @Override
  public void showWebOutput(String html) {
    // Only the web layout contains this view; with the text layout the lookup returns null and
    // nothing loads.
    WebView feedbackWeb = getView().findViewById(R.id.codeWebView);
    if (feedbackWeb != null) {
      feedbackWeb.setWebViewClient(
          new WebViewClient() {
            // Local file links are swallowed; any other link opens in an external viewer.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (request.getUrl().getScheme().equals("file")) {
                  return true;
                } else {
                  startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                  return true;
                }
              } else {
                return super.shouldOverrideUrlLoading(view, request);
              }
            }
          });
      // The asset base URL lets relative links and resources in the HTML resolve against the app's
      // www asset folder.
      feedbackWeb.loadDataWithBaseURL("file:///android_asset/www/", html, "text/html", "utf-8", "");
    }
  }

  /**
   * Forwards lifecycle to the presenter, whose onResume and onPause bodies are empty.
   */
  @Override
  public void onResume() {
    super.onResume();
    presenter.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    presenter.onPause();
  }
}
