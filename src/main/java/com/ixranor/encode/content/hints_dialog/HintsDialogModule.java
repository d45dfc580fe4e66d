/*
 * Supplies the two inputs the hints presenter needs: the view given at construction and the hints
 * format string read from the app's string resources.
 */
package com.ixranor.encode.content.hints_dialog;

import android.content.Context;

import com.ixranor.encode.R;

public class HintsDialogModule {
  private final HintsDialogContract.View view;

  public HintsDialogModule(HintsDialogContract.View view) {
    this.view = view;
  }

  HintsDialogContract.View provideHintsDialogView() {
    return view;
  }

  String provideHintsStringFormat(Context context) {
    return context.getString(R.string.format_hints);
  }
}
