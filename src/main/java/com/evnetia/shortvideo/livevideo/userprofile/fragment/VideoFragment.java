/*
 * Fragment that only inflates the fragment_video_empty layout and keeps the type string it was
 * built with. iniComponents has no body, so the view gets no data or listeners.
 */
package com.evnetia.shortvideo.livevideo.userprofile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.mainmenu.RelateToFragment_OnBack.RootFragment;

public class VideoFragment extends RootFragment {
    View view;
    Context context;

    String type, key;

    /**
     * type is only kept in a field and not put into arguments, so an instance built through the
     * no-argument constructor has no type.
     */
    public VideoFragment(String type) {
        this.type = type;
        this.key = key;
    }

    public VideoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video_empty, container, false);
        context = getContext();

        iniComponents(view);
        return view;
    }

    private void iniComponents(View view) {

    }
}
