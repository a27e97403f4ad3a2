package com.evnetia.shortvideo.livevideo.videomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.VideoView;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.post.PostVideoActivity;
import com.evnetia.shortvideo.livevideo.videomaker.douvideo.DouVideoCaptureActivity;
import com.evnetia.shortvideo.livevideo.videomaker.dualcapture.DualCaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubhost.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    private final Global global = new Global(RuntimeEnvironment.getApplication());
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        TestServer.get();
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // Picasso.get() takes its context from it
        global.setPrefString(AppConstant.SET_KEY_AUDIO_ID, "1");
    }

    private <T extends Activity> T start(Class<T> screen, String... extras) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, in).setup().get();
    }

    /** Taps record, checks that camera and microphone record, stops and answers the post screen's intent. */
    private Intent recordAndStop(Activity activity, Runnable stop) {
        activity.findViewById(R.id.text_record).performClick();
        ShadowMediaRecorder recorder = shadowOf(ReflectionHelpers.<MediaRecorder>getField(activity, "mRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.VideoSource.CAMERA, recorder.getVideoSource());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, recorder.getAudioSource());
        stop.run();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostVideoActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(recorder.getOutputPath(), post.getStringExtra("video_path"));
        assertEquals("1", post.getStringExtra("audio_id"));
        return post;
    }

    @Test
    public void captureRecordsWithTheChosenSoundThenOpensPost() {
        String music = RuntimeEnvironment.getApplication().getCacheDir() + "/-1.m4a";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(15000, 0));
        DouVideoCaptureActivity activity = start(DouVideoCaptureActivity.class, "music_name", "Summer Beat",
                "music_path", music, "from", "use_music", "get_duration", "15000");
        Intent post = recordAndStop(activity, () -> {
            assertTrue(ReflectionHelpers.<MediaPlayer>getField(activity, "mMusicPlayer").isPlaying());
            activity.findViewById(R.id.text_record).performClick();
        });
        assertEquals("Summer Beat", post.getStringExtra("music_name"));
    }

    @Test
    public void duetRecordsBesideTheVideoUntilItEnds() {
        global.setPrefString(AppConstant.SET_KEY_DUET_FEED_ID, "9");
        String video = TestServer.get().baseUrl().replace("api/v7/", "files/") + "video_9.mp4";
        DualCaptureActivity activity = start(DualCaptureActivity.class, "video_path", video, "saved_video_path", "");
        ShadowVideoView original = shadowOf((VideoView) activity.findViewById(R.id.video_original));
        assertEquals(video, original.getVideoPath());
        Intent post = recordAndStop(activity, () -> {
            assertEquals(ShadowVideoView.START, original.getCurrentVideoState());
            original.getOnCompletionListener().onCompletion(null);
        });
        assertEquals("9", post.getStringExtra("duet_feed_id"));
    }

    @Test
    public void createTabOpensTheCaptureScreen() {
        VideoMakerActivity main = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        VideoMakerActivity.bottomNavigationView.setSelectedItemId(R.id.action_create);
        assertEquals(DouVideoCaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.action_home, VideoMakerActivity.bottomNavigationView.getSelectedItemId());
    }

    @Test
    public void refusedPermissionsCloseTheCaptureScreen() {
        ActivityController<DouVideoCaptureActivity> controller = Robolectric.buildActivity(DouVideoCaptureActivity.class).setup();
        controller.pause().resume();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.initArsence), ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }
}
