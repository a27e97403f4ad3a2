/*
 * Gives subclasses a view that is inflated and set up once per fragment instance. The first
 * onCreateView inflates getLayoutResId(), then runs initView() and initData() in that order. Later
 * calls reuse mRootView after detaching it from its old parent, so the hooks are not run again.
 * findViewById searches that root, so it works only after onCreateView.
 */
package com.evnetia.shortvideo.livevideo.home.demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the tab fragments: inflates getLayoutResId() once, then calls initView() and initData().
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until the first onCreateView, then kept for the fragment's life.
     */
    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutResId(), container, false);
            initView();
            initData();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected void initView() {
    }

    protected void initData() {
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }
}
