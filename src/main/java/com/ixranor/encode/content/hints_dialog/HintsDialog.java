/*
 * Bottom-sheet fragment that shows a challenge's hints as syntax-highlighted text. newInstance
 * puts the hint array in the fragment arguments. Dependencies are injected in onCreateDialog, the
 * layout is inflated in onCreateView, and onViewCreated then hands the array to the presenter,
 * which calls back showHints with the joined text. This order ensures that presenter and
 * syntaxHighlighter are set and hintsText is bound before showHints runs.
 */
package com.ixranor.encode.content.hints_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixranor.encode.R;
import com.ixranor.encode.content.ContentActivity;
import com.ixranor.encode.content.ExpandedBottomSheet;
import com.ixranor.encode.syntax_highlighter.SyntaxHighlighter;
import com.ixranor.encode.util.ViewUtil;

public class HintsDialog extends ExpandedBottomSheet implements HintsDialogContract.View {

  private EditText hintsText;
  HintsDialogPresenter presenter;
  SyntaxHighlighter syntaxHighlighter;

  /**
   * The hints go into the arguments Bundle rather than a field, so they survive the system
   * recreating the fragment.
   */
  public static HintsDialog newInstance(String[] hints) {
    Bundle args = new Bundle();
    args.putStringArray(HintsDialogContract.hintsTextKey, hints);
    HintsDialog fragment = new HintsDialog();
    fragment.setArguments(args);
    return fragment;
  }

  private void loadHints() {
    // The key must match the one newInstance used. A fragment created without newInstance has no
    // arguments, and this line then throws.
    String[] hints = getArguments().getStringArray(HintsDialogContract.hintsTextKey);
    presenter.presentHints(hints);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Injection must come here, before onViewCreated calls loadHints, which needs the presenter.
    injectDependencies(getContext());
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.hints_view, container);
    hintsText = view.findViewById(R.id.hints_text);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadHints();
  }

  /**
   * The context must resolve to a ContentActivity; otherwise the cast throws ClassCastException.
   */
  public void injectDependencies(Context context) {
    DaggerHintsDialogComponent.builder()
        .contentComponent(((ContentActivity)ViewUtil.getActivity(context)).getComponent())
        .module(new HintsDialogModule(this))
        .build().inject(this);
  }

  @Override
  public void showHints(String hints) {
    hintsText.setText(hints);
    // Highlighting runs on the EditText's own Editable, so the spans land directly in the
    // displayed text.
    syntaxHighlighter.highlight(hintsText.getText(), 1);
  }

}
