/*
 * Declares one callback that hands a Bundle of values to its implementer.
 */
package com.evnetia.shortvideo.livevideo.home;

import android.os.Bundle;

public interface ShareFragmentCallback {
    public void Response(Bundle bundle);
}
