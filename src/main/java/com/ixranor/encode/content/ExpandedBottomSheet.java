/*
 * Bottom sheet dialog fragment that opens fully expanded rather than at its peek height. When the
 * dialog is shown, its sheet container is looked up and its BottomSheetBehavior is kept and
 * expanded; hide reuses that behavior to slide the sheet away.
 */
package com.ixranor.encode.content;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.widget.FrameLayout;

public class ExpandedBottomSheet extends BottomSheetDialogFragment {

    private BottomSheetBehavior behavior;

    private void setupBottomSheet(DialogInterface dialog) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.ixranor.encode.R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            // Fails fast if the design library's sheet container is missing, since
            // BottomSheetBehavior.from needs it.
            throw new AssertionError("BottomSheet null");
        }
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        bottomSheetDialog.setOnShowListener(dialog -> setupBottomSheet(dialog));
        return bottomSheetDialog;
    }

    public void hide() {
        // behavior is only set once the dialog has been shown, so calling hide earlier throws a
        // NullPointerException.
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

}
