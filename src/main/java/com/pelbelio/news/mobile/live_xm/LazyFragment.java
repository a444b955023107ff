package com.pelbelio.news.mobile.live_xm;

import android.support.v4.app.Fragment;

/**
 * A fragment that loads its data when the user first gets to see it: once each time it becomes
 * visible, whether a pager shows it (setUserVisibleHint) or a screen shows it with
 * FragmentTransaction.show/hide (onHiddenChanged), after its view exists and it is resumed. Leaving
 * the screen for another activity and coming back doesn't count as becoming visible.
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
        boolean visible = isResumed() && getView() != null && !isHidden() && getUserVisibleHint();
        if (visible && !shown) {
            shown = true;
            loadLazyData();
        } else if (!visible && (isHidden() || !getUserVisibleHint())) {
            shown = false;
        }
    }
}
