/*
 * Shows the bookmark fragment in bookmark_container, colours the status bar and slides out to the
 * right on every close.
 */
package com.evnetia.shortvideo.livevideo.bookmark;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.Tools;
import com.evnetia.shortvideo.livevideo.bookmark.fragment.BookmarkVideoFragment;

/**
 * The signed-in user's bookmarked videos, shown by BookmarkVideoFragment.
 */
public class BookmarkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        Tools.systemBarColor(this);
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
        // After recreation the fragment manager restores the fragment itself, so replacing only on
        // the first creation avoids adding a second, fresh fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.bookmark_container, new BookmarkVideoFragment("video")).commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide applies to this exit, whether it comes from imgBack
        // or the system back.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
