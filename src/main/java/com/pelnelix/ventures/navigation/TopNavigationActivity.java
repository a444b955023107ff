package com.pelnelix.ventures.navigation;

/** The navigation screen with its tabs on top. */
public class TopNavigationActivity extends BottomNavigationActivity {

    @Override
    protected boolean isTop() {
        return true;
    }
}
