/*
 * Contract letting a fragment answer a back press with a boolean result.
 */
package com.evnetia.shortvideo.livevideo.mainmenu.RelateToFragment_OnBack;

public interface OnBackPressListener{

    boolean onBackPressed();
}
