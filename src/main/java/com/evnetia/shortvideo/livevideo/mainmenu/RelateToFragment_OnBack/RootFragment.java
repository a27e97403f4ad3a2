/*
 * Fragment that answers back presses by delegating to a fresh BackPressImplimentation wrapping
 * itself.
 */
package com.evnetia.shortvideo.livevideo.mainmenu.RelateToFragment_OnBack;

import androidx.fragment.app.Fragment;

public class RootFragment extends Fragment implements OnBackPressListener {
    @Override
    public boolean onBackPressed() {
        return new BackPressImplimentation(this).onBackPressed();
    }
}
