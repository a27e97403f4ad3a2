/*
 * Robolectric tests for recording: the capture screen with a chosen sound, the duet screen reached
 * from the player's options dialog, the create tab of the main screen, and a capture screen that
 * closes when its permissions are refused. start grants camera, microphone and storage
 * permissions, then builds a screen from name and value extras. recordAndStop taps record, reads
 * the screen's mRecorder field to check the recorder's state and sources, runs a step that ends
 * the recording, and checks the intent that opens PostVideoActivity. setUp saves audio id 1, which
 * recordAndStop expects back as the audio_id extra.
 */
package com.evnetia.shortvideo.livevideo.videomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.activity.Player;
import com.evnetia.shortvideo.livevideo.activity.VideoPlayerCommonActivity;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.List;

import stubhost.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    private final Global global = new Global(RuntimeEnvironment.getApplication());
    /**
     * Granted by start and by the duet test before the capture screens are built;
     * refusedPermissionsCloseTheCaptureScreen builds its screen without them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        TestServer.get();
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // Picasso.get() takes its context from it
        // recordAndStop expects this value back as the audio_id extra.
        global.setPrefString(AppConstant.SET_KEY_AUDIO_ID, "1");
    }

    private <T extends Activity> T start(Class<T> screen, String... extras) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras must come in name and value pairs, read two at a time.
        for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, in).setup().get();
    }

    /** Taps record, checks that camera and microphone record, stops and answers the post screen's intent. */
    private Intent recordAndStop(Activity activity, Runnable stop) {
        activity.findViewById(R.id.text_record).performClick();
        // Read from the activity's private mRecorder field through reflection, so this depends on
        // that field's name.
        ShadowMediaRecorder recorder = shadowOf(ReflectionHelpers.<MediaRecorder>getField(activity, "mRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.VideoSource.CAMERA, recorder.getVideoSource());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, recorder.getAudioSource());
        stop.run();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostVideoActivity.class.getName(), post.getComponent().getClassName());
        // The post screen must receive the same file path that the recorder wrote to.
        assertEquals(recorder.getOutputPath(), post.getStringExtra("video_path"));
        assertEquals("1", post.getStringExtra("audio_id"));
        return post;
    }

    @Test
    public void captureRecordsWithTheChosenSoundThenOpensPost() {
        String music = RuntimeEnvironment.getApplication().getCacheDir() + "/-1.m4a";
        // The music file does not have to exist: the shadow player is given a 15000 ms duration
        // with no preparation delay, matching get_duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(15000, 0));
        DouVideoCaptureActivity activity = start(DouVideoCaptureActivity.class, "music_name", "Summer Beat",
                "music_path", music, "from", "use_music", "get_duration", "15000");
        Intent post = recordAndStop(activity, () -> {
            // The chosen sound must be playing while the recording runs; the second tap on record
            // stops it.
            assertTrue(ReflectionHelpers.<MediaPlayer>getField(activity, "mMusicPlayer").isPlaying());
            activity.findViewById(R.id.text_record).performClick();
        });
        assertEquals("Summer Beat", post.getStringExtra("music_name"));
    }

    @Test
    public void duetFromThePlayerRecordsBesideTheVideoUntilItEnds() throws Exception {
        Player.setUp(RuntimeEnvironment.getApplication(), "2");
        List<HomeFeedModel> list = Player.items("feed", "feed_data", "audio_id", "1", "user_id_login", "2");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerCommonActivity.class).putExtra("index", 0)
                .putExtra("from", "use_music").putExtra("get_id", "1").putExtra("get_list", (Serializable) list).putExtra("get_current_page", 1);
        ActivityController<VideoPlayerCommonActivity> controller = Robolectric.buildActivity(VideoPlayerCommonActivity.class, in).setup();
        VideoPlayerCommonActivity player = controller.get();
        RecyclerView rv = player.findViewById(R.id.postsRecyclerView);
        Player.waitFor(() -> Player.page(rv, 0) != null);
        Player.view(rv, 0, R.id.lvaMoreOptions).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lvDuetVideo).performClick();
        Intent duet = shadowOf(player).getNextStartedActivity();
        assertEquals(DualCaptureActivity.class.getName(), duet.getComponent().getClassName());
        controller.pause().stop().destroy();
        // Granted here directly because this screen is built from the captured intent, not through
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        DualCaptureActivity activity = Robolectric.buildActivity(DualCaptureActivity.class, duet).setup().get();
        ShadowVideoView original = shadowOf((VideoView) activity.findViewById(R.id.video_original));
        // The duet screen plays the chosen feed item's video next to the camera.
        assertEquals(list.get(0).getVideo(), original.getVideoPath());
        Intent post = recordAndStop(activity, () -> {
            assertEquals(ShadowVideoView.START, original.getCurrentVideoState());
            // Completing the original video acts as the stop, so the recording ends with that
            // video.
            original.getOnCompletionListener().onCompletion(null);
        });
        assertEquals(list.get(0).getId(), post.getStringExtra("duet_feed_id"));
    }

    @Test
    public void createTabOpensTheCaptureScreen() {
        VideoMakerActivity main = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        VideoMakerActivity.bottomNavigationView.setSelectedItemId(R.id.action_create);
        assertEquals(DouVideoCaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Choosing create starts the capture screen, but the bar stays on home.
        assertEquals(R.id.action_home, VideoMakerActivity.bottomNavigationView.getSelectedItemId());
    }

    @Test
    public void refusedPermissionsCloseTheCaptureScreen() {
        ActivityController<DouVideoCaptureActivity> controller = Robolectric.buildActivity(DouVideoCaptureActivity.class).setup();
        // No permissions were granted, so after pause and resume the screen shows the initArsence
        // toast and finishes.
        controller.pause().resume();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.initArsence), ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }
}
