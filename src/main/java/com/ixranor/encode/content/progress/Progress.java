/*
 * Shows answered-out-of-total progress and switches between a determinate and an indeterminate bar
 * by changing their alpha. The constructor builds the component from the hosting ContentActivity,
 * so the presenter is in place before inflation finishes. onFinishInflate then looks up both bars
 * before binding the presenter, so the bars exist before any presenter callback reaches
 * setProgress or the show methods. onDetachedFromWindow unbinds, which stops those callbacks.
 */
package com.ixranor.encode.content.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.ixranor.encode.R;
import com.ixranor.encode.content.ContentActivity;
import com.ixranor.encode.util.ViewUtil;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class Progress extends RelativeLayout implements ProgressContract.View {
    ProgressPresenter presenter;
    private MaterialProgressBar determinateBar;
    private MaterialProgressBar indeterminateBar;

    public Progress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupComponent(context);
    }

    private void setAlphas(final View shown, final View hidden) {
        shown.setAlpha(1);
        hidden.setAlpha(0);
    }

    private void fadeIn(Object view) {
        animateAlpha(view, 1f);
    }

    /**
     * The varargs are passed to ObjectAnimator.ofFloat as keyframes. A single value animates from
     * the view's current alpha to that value over 500 ms, slowing near the end. The target can be
     * a plain Object because the "alpha" property is reached by reflection through its setAlpha
     * method.
     */
    private void animateAlpha(Object view, float... crossFadeFinalAlpha) {
        final ObjectAnimator crossFadeAnim =
                ObjectAnimator.ofFloat(view, "alpha", crossFadeFinalAlpha);
        crossFadeAnim.setDuration(500);
        crossFadeAnim.setInterpolator(new DecelerateInterpolator());
        crossFadeAnim.start();
    }

    /**
     * Both animations start together, so the two bars overlap during the 500 ms fade.
     */
    private void crossFade(final View shown, final View hidden) {
        fadeIn(shown);
        fadeOut(hidden);
    }

    private void fadeOut(Object view) {
        animateAlpha(view, 0);
    }

    @Override
    public void setProgress(int answered, int total) {
        // Max is set before progress so that the answered count is clamped against the new total,
        // not the old one. For 3 answered of 10, max becomes 10 and the bar fills to 30%.
        determinateBar.setMax(total);
        determinateBar.setProgress(answered);
    }

    public void setupComponent(Context context) {
        // Whatever ViewUtil.getActivity returns for this context must be a ContentActivity, or the
        // cast throws ClassCastException.
        DaggerProgressComponent.builder()
                .contentComponent(((ContentActivity)ViewUtil.getActivity(context)).getComponent())
                .progressModule(new ProgressModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showIndeterminate(boolean show) {
        if (show) {
            crossFade(indeterminateBar, determinateBar);
        } else {
            setAlphas(indeterminateBar, determinateBar);
        }
    }

    @Override
    public void showDeterminate(boolean show) {
        if (show) {
            crossFade(determinateBar, indeterminateBar);
        } else {
            setAlphas(determinateBar, indeterminateBar);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unbinding before the superclass call stops relay callbacks from touching the bars once
        // the view has left the window.
        presenter.unbind();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        determinateBar = findViewById(R.id.determinateProgressBar);
        indeterminateBar = findViewById(R.id.indeterminateProgressBar);
        presenter.bind();
    }
}
