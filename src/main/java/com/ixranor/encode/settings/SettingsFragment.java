/*
 * Builds the settings screen from an XML resource, keeps the summaries of two preferences in step
 * with their values, and offers a confirmation dialog that resets stored progress. Every new value
 * passes through the same summary update used when the screen is built. Whether the reset dialog
 * is showing is saved with the instance state, so onCreate can reopen it after recreation.
 */
package com.ixranor.encode.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;

import com.ixranor.encode.R;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;

public class SettingsFragment extends PreferenceFragment
        implements Preference.OnPreferenceChangeListener {
    /**
     * True from the moment the reset dialog is shown until it is dismissed; written to and
     * restored from the saved instance state.
     */
    private boolean resetDialogOpen = false;

    private void showResetDialog() {
        resetDialogOpen = true;
        AlertDialog.Builder dialogBuilder =
                new AlertDialog.Builder(getActivity(), R.style.ThemedDialog);
        dialogBuilder.setTitle(getString(R.string.dialog_reset_progress_title));
        dialogBuilder.setMessage(getString(R.string.dialog_reset_progress_message));
        dialogBuilder.setPositiveButton(
            getString(R.string.dialog_reset_progress_positive_btn),
            new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    resetProgress();
                }
            });
        dialogBuilder.setNegativeButton(
            getString(R.string.dialog_reset_progress_negative_btn), null);
        // Either button closes the dialog and fires this, clearing the flag so a later recreation
        // does not reopen it.
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                resetDialogOpen = false;
            }
        });
        dialogBuilder.show();
    }

    /**
     * Registers this fragment as the change listener and sets the first summary from the value
     * currently stored in the default shared preferences under the preference's key.
     */
    private void bindPreferenceSummary(Preference preference) {
        preference.setOnPreferenceChangeListener(this);
        updatePreferenceSummary(preference,
            PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                .getString(preference.getKey(), ""));
    }

    private void updatePreferenceSummary(Preference preference, Object value) {
        String stringValue = value.toString();
        // For a list, the summary shows the readable entry at the matching index rather than the
        // raw value; a value not found among the entry values (index -1) leaves the existing
        // summary untouched.
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int prefIndex = listPreference.findIndexOfValue(stringValue);
            if (prefIndex >= 0) {
                preference.setSummary(listPreference.getEntries()[prefIndex]);
            } else {
                return;
            }
        } else {
            preference.setSummary(stringValue);
        }
    }

    private void resetProgress() {
        TopekaDatabaseHelper.resetDatabase(getActivity());
        // The Snackbar needs a view to attach to; if the fragment has none, the reset still
        // happens but no message is shown.
        if (getView() != null) {
            Snackbar.make(getView(), getString(R.string.snackbar_reset_progress),
                Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        bindPreferenceSummary(findPreference(getString(R.string.pref_double_tap_key)));
        bindPreferenceSummary(findPreference(getString(R.string.pref_daynight_key)));
        findPreference(getString(R.string.pref_reset_key)).setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
            @Override public boolean onPreferenceClick(Preference preference) {
                showResetDialog();
                return true;
            }
        });
        if (savedInstanceState != null) {
            resetDialogOpen =
                savedInstanceState.getBoolean("RESET_DIALOG_OPEN", false);
            if (resetDialogOpen) showResetDialog();
        }
    }

    @Override public boolean onPreferenceChange(Preference preference, Object value) {
        updatePreferenceSummary(preference, value);
        return true;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("RESET_DIALOG_OPEN", resetDialogOpen);
        super.onSaveInstanceState(outState);
    }
}
