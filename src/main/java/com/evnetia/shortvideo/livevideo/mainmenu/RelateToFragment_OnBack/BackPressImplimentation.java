package com.evnetia.shortvideo.livevideo.mainmenu.RelateToFragment_OnBack;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Back press for a fragment that hosts child fragments: the top child handles it first, else the
 * child back stack is popped. Returns false when there is nothing to pop.
 */
public class BackPressImplimentation implements OnBackPressListener {

    private final Fragment parentFragment;

    public BackPressImplimentation(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public boolean onBackPressed() {
        if (parentFragment == null || !parentFragment.isAdded()) return false;
        FragmentManager childManager = parentFragment.getChildFragmentManager();
        if (childManager.getBackStackEntryCount() == 0) return false;
        for (Fragment child : childManager.getFragments()) {
            if (child instanceof OnBackPressListener && child.isVisible()
                    && ((OnBackPressListener) child).onBackPressed()) {
                return true;
            }
        }
        childManager.popBackStack();
        return true;
    }
}
