// A small stand-in for the KJFrameLibrary API, written for this app.
package org.kymjs.kjframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.KJActivityStack;

/**
 * Base screen. onCreate calls {@link #setRootView()}, binds the
 * {@link org.kymjs.kjframe.ui.BindView} fields, then calls {@link #initData()} and
 * {@link #initWidget()}. Clicks on views bound with click = true arrive at
 * {@link #widgetClick(View)}. Each instance is kept in {@link KJActivityStack} until it is
 * destroyed.
 */
public abstract class KJActivity extends FragmentActivity implements View.OnClickListener {

    /** This activity. */
    public Activity aty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        KJActivityStack.create().addActivity(this);
        setRootView();
        AnnotateUtil.initBindView(this, getWindow().getDecorView(), KJActivity.class);
        initData();
        initWidget();
    }

    /** Sets the content view. */
    public abstract void setRootView();

    /** Prepares the screen's data; runs after the views are bound. */
    public void initData() {
    }

    /** Sets up the views; runs after {@link #initData()}. */
    public void initWidget() {
    }

    /** Receives the clicks of views bound with click = true. */
    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /** Starts cls from aty. */
    public void showActivity(Activity aty, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(aty, cls);
        aty.startActivity(intent);
    }

    /** Starts intent from aty. */
    public void showActivity(Activity aty, Intent intent) {
        aty.startActivity(intent);
    }

    /** Starts cls from aty and finishes aty. */
    public void skipActivity(Activity aty, Class<?> cls) {
        showActivity(aty, cls);
        aty.finish();
    }

    /** Starts intent from aty and finishes aty. */
    public void skipActivity(Activity aty, Intent intent) {
        showActivity(aty, intent);
        aty.finish();
    }

    @Override
    protected void onDestroy() {
        KJActivityStack.create().removeActivity(this);
        super.onDestroy();
    }
}
