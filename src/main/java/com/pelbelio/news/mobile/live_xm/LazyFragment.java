package com.pelbelio.news.mobile.live_xm;

import android.support.v4.app.Fragment;

/**
 * Calls loadLazyData() once each time the fragment becomes visible, once its view exists and it is
 * resumed: shown by FragmentTransaction.show/hide (onHiddenChanged) or by a pager
 * (setUserVisibleHint). Coming back from another screen doesn't count.
 */
public abstract class LazyFragment extends Fragment {
    private boolean shown;

    protected abstract void loadLazyData();

    @Override
    public void onResume() {
        super.onResume();
        check();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        check();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        check();
    }

    @Override
    public void onDestroyView() {
        shown = false;
        super.onDestroyView();
    }

    private void check() {
        boolean hidden = isHidden() || !getUserVisibleHint();
        if (!hidden && !shown && isResumed() && getView() != null) {
            shown = true;
            loadLazyData();
        } else if (hidden) {
            shown = false;
        }
    }
}
