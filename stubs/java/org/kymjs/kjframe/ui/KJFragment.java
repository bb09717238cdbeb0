// A small stand-in for the KJFrameLibrary API, written for this app.
package org.kymjs.kjframe.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment. onCreateView takes its view from {@link #inflaterView}, binds the
 * {@link BindView} fields in it, then calls {@link #initData()} and {@link #initWidget(View)}.
 * Clicks on views bound with click = true arrive at {@link #widgetClick(View)}.
 */
public abstract class KJFragment extends Fragment implements View.OnClickListener {

    /** The view returned by inflaterView. */
    protected View fragmentRootView;

    /** Supplies the fragment's view. */
    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentRootView = inflaterView(inflater, container, savedInstanceState);
        if (fragmentRootView != null) {
            AnnotateUtil.initBindView(this, fragmentRootView, KJFragment.class);
        }
        initData();
        initWidget(fragmentRootView);
        return fragmentRootView;
    }

    /** Prepares the fragment's data; runs after the views are bound. */
    protected void initData() {
    }

    /** Sets up the views; runs after {@link #initData()}. */
    protected void initWidget(View parentView) {
    }

    /** Receives the clicks of views bound with click = true. */
    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
}
