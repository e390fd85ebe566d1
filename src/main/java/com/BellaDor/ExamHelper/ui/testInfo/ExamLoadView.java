/*
 * Wraps the load-failure layout, toggling a progress bar and a failure text between the loading
 * and failed states; the failure text also serves as the retry target.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elberio.app.R;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;

public class ExamLoadView {
    /**
     * Both views are looked up inside the load_partview parent; if either is missing, the null
     * checks below make the setters do nothing.
     */
    @ViewInject(parentId = R.id.load_partview, value = R.id.loading_progress_view)
    private ProgressBar loadingProgressView;
    @ViewInject(parentId = R.id.load_partview, value = R.id.load_fail_view)
    private TextView loadFailView;
   
    private final View loadFrame;

    public ExamLoadView(Context context) {
        this.loadFrame = LayoutInflater.from(context).inflate(R.layout.exam_load_fail_layout,
                                                              null,
                                                              false);
        ViewUtils.inject(this, loadFrame);
    }

    /**
     * loading() and fail() are exact opposites, so only one of the two views is visible at a time.
     */
    public void loading() {
        setProgressBarVisible(View.VISIBLE);
        setloadFailViewVisible(View.GONE);
    }

    public void fail() {
        setProgressBarVisible(View.GONE);
        setloadFailViewVisible(View.VISIBLE);
    }

    public void setProgressBarVisible(int visible) {
        if (loadingProgressView != null) {
            loadingProgressView.setVisibility(visible);
        }
    }

    public void setloadFailViewVisible(int visible) {
        if (loadFailView != null) {
            loadFailView.setVisibility(visible);
        }
    }

    /**
     * The listener goes on the failure text, so a tap on it triggers the retry.
     */
    public void setRetryListener(View.OnClickListener l) {
        if (loadFailView != null) {
            loadFailView.setOnClickListener(l);
        }
    }

    public View getView() {
        return loadFrame;
    }
}
