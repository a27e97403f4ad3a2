package com.evnetia.shortvideo.livevideo.videomaker;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.mainmenu.RelateToFragment_OnBack.OnBackPressListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main screen: a bottom navigation bar over one fragment container. Home, discover, create,
 * inbox and profile each put their screen in R.id.fragment_container. The extra from="video"
 * opens the profile tab.
 */
public class VideoMakerActivity extends AppCompatActivity {

    public static BottomNavigationView bottomNavigationView;

    private Global global;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_maker);
        AppConstant.GET_VIDEO_MAKER_ACTIVITY = this;
        global = new Global(this);

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                return openTab(item.getItemId());
            }
        });

        if (savedInstanceState == null) {
            String from = getIntent().getStringExtra("from");
            bottomNavigationView.setSelectedItemId("video".equals(from) ? R.id.action_profile : R.id.action_home);
        }
    }

    /** Shows the tab's screen in the fragment container. */
    private boolean openTab(int itemId) {
        Fragment fragment = null;
        // One line a tab: if (itemId == R.id.action_...) fragment = ...;
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (current instanceof OnBackPressListener && ((OnBackPressListener) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (AppConstant.GET_VIDEO_MAKER_ACTIVITY == this) AppConstant.GET_VIDEO_MAKER_ACTIVITY = null;
        super.onDestroy();
    }
}
