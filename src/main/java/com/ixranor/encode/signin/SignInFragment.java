/*
 * Presents the licence agreement and moves on to category selection once it is accepted. When the
 * view is created, it reads the stored acceptance and the edit flag from its arguments. If the
 * agreement is already accepted and the fragment is not editing, it goes straight on without
 * showing anything; otherwise it reveals the content and wires the agree and disagree buttons.
 * Agreeing saves acceptance before leaving, while disagreeing finishes the host activity.
 */
package com.ixranor.encode.signin;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixranor.encode.R;
import com.ixranor.encode.categoryselection.CategorySelectionActivity;
import com.ixranor.encode.util.PreferencesHelper;

public class SignInFragment extends Fragment {
	private boolean accepted;
	private boolean editMode;
	
	/**
	 * The edit flag travels in the arguments bundle under EDIT so it survives recreation;
	 * readEditArgument reads it back.
	 */
	public static SignInFragment newInstance(boolean editMode) {
		Bundle args = new Bundle();
		args.putBoolean("EDIT", editMode);
		
		SignInFragment f = new SignInFragment();
		f.setArguments(args);
		return f;
	}
	
	/**
	 * Consults preferences only while not yet accepted, so an acceptance set in memory by the
	 * agree button is never overwritten.
	 */
	private void loadAcceptedState() {
        if (!accepted) {
            accepted = PreferencesHelper.isEndUserLicenseAgreementAccepted(getActivity());
        }
    }
	
	private void saveAcceptedState(Activity activity) {
        PreferencesHelper.setEndUserLicenseAgreement(activity, accepted);
    }
	
	@SuppressWarnings("deprecation")
	private void setUpEula(View view) {
        TextView content = view.findViewById(R.id.eula_content);
        // The flagged fromHtml overload exists only from API level N; older devices use the
        // deprecated single-argument form, which the suppression covers.
        content.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
            Html.fromHtml(getString(R.string.eula_content), Html.FROM_HTML_MODE_LEGACY) :
            Html.fromHtml(getString(R.string.eula_content)));
        // Lets links in the agreement text respond to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        Button agreeButton = view.findViewById(R.id.eula_agree);
        Button disagreeButton = view.findViewById(R.id.eula_disagree);
        agreeButton.setOnClickListener(new Button.OnClickListener() {
            @Override public void onClick(View v) {
                onAgreeClicked(v);
            }
        });
        disagreeButton.setOnClickListener(new Button.OnClickListener() {
            @Override public void onClick(View v) {
                onDisagreeClicked(v);
            }
        });
    }
	
	private void readEditArgument() {
		Bundle args = getArguments();
		// Missing arguments, as when the fragment is built without newInstance, mean not editing.
		if (args == null) {
			editMode = false;
		} else {
			editMode = args.getBoolean("EDIT", false);
		}
	}
	
	private void onDisagreeClicked(View ignore) {
        getActivity().finish();
    }

    private void onAgreeClicked(View ignore) {
        accepted = true;
        proceed(true);
    }
    
    /**
     * Only the agree button passes true; when acceptance was already stored nothing is rewritten.
     * Either way the category screen opens on the last saved tab and the host activity finishes.
     */
    private void proceed(boolean saveState) {
        Activity activity = getActivity();
        if (saveState) {
            saveAcceptedState(activity);
        }
        CategorySelectionActivity.startWithTab(activity,
            PreferencesHelper.getLastTabId(activity));
        activity.finish();
    }
    
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
		
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			    v.removeOnLayoutChangeListener(this);
			}
		});
		
		return view;
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        loadAcceptedState();
        
        readEditArgument();
        
        if (accepted && !editMode) {
            proceed(false);
        } else {
            view.findViewById(R.id.content).setVisibility(View.VISIBLE);
            setUpEula(view);
        }
        
        super.onViewCreated(view, savedInstanceState);
    }
}
