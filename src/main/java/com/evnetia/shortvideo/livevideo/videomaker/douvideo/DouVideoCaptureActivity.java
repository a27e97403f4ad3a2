// Stand-in for the capture screen, whose camera and effects engine cannot be had: a plain recorder
// on the device camera and microphone (under Robolectric the host's media shadows stand in).
package com.evnetia.shortvideo.livevideo.videomaker.douvideo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.post.PostVideoActivity;
import com.evnetia.shortvideo.livevideo.videomaker.utils.PathUtils;
import com.evnetia.shortvideo.livevideo.videomaker.utils.ToastUtil;

import java.io.File;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;
import lolodev.permissionswrapper.wrapper.PermissionWrapper;

/**
 * Records a clip with the device camera and microphone (Camera + MediaRecorder) while the chosen
 * sound plays, then opens the post screen with it. Extras as UseMusicActivity and
 * ShowCaseVideoListActivity pass them: music_name, music_path, get_duration (milliseconds as text,
 * the longest clip) and get_banner_id; "from" and the face-effect settings are not used by this
 * plain camera. Record starts, a second tap (or the end of the sound) stops.
 */
public class DouVideoCaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private static final String TAG = "DouVideoCapture";
    /**
     * All three must be granted before the camera opens. The list is used both for the request in
     * onCreate and for the check in onResume.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Protected so subclasses can read the prefs and the intent values. mVideoPath is the output
     * file of the latest recording.
     */
    protected Global mGlobal;
    protected String mMusicName, mMusicPath, mBannerId, mVideoPath;
    /**
     * Longest clip in milliseconds. It is 0 when the extra is missing or not a whole number, and 0
     * sets no limit on recording.
     */
    private long mDuration;
    private SurfaceHolder mHolder;
    /**
     * Tracks whether the SurfaceView's surface exists. Opening the camera and creating the surface
     * can happen in either order, and the preview starts in whichever comes second.
     */
    private boolean mSurfaceReady;
    private Camera mCamera;
    /**
     * Non-null exactly while a recording runs. The record button and isRecording use it as the
     * recording flag.
     */
    private MediaRecorder mRecorder;
    private MediaPlayer mMusicPlayer;
    private TextView mTextRecord;

    /**
     * A subclass may return its own layout, but that layout must still contain surface_camera,
     * text_music_name, text_record and image_back for onCreate.
     */
    protected int getLayoutId() {
        return R.layout.activity_dou_video_capture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mGlobal = new Global(this);
        Intent in = getIntent();
        mMusicName = extra(in, "music_name");
        mMusicPath = extra(in, "music_path");
        mBannerId = extra(in, "get_banner_id");
        try {
            // For example, "15000" gives a 15-second limit, while "" throws and lands on 0.
            mDuration = Long.parseLong(extra(in, "get_duration"));
        } catch (NumberFormatException e) {
            mDuration = 0;
        }

        SurfaceView surfaceView = findViewById(R.id.surface_camera);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        TextView textMusic = findViewById(R.id.text_music_name);
        textMusic.setText(mMusicName);
        textMusic.setVisibility(TextUtils.isEmpty(mMusicName) ? View.GONE : View.VISIBLE);
        mTextRecord = findViewById(R.id.text_record);
        // One button toggles: it starts recording when no recorder exists, and otherwise stops the
        // clip and opens the post screen.
        mTextRecord.setOnClickListener(v -> {
            if (mRecorder == null) {
                startRecording();
            } else {
                stopRecording(true);
            }
        });
        findViewById(R.id.image_back).setOnClickListener(v -> onBackPressed());

        // openCamera can be reached both from onGrant here and from onResume once permissions are
        // already held, so it must tolerate a second call.
        new PermissionWrapper.Builder(this)
                .addPermissions(PERMISSIONS)
                .addPermissionRationale(getString(R.string.initArsence))
                .addPermissionsGoSettings(true)
                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                    @Override
                    public void onGrant() {
                        openCamera();
                    }

                    @Override
                    public void onDenied(String permission) {
                        ToastUtil.showToast(DouVideoCaptureActivity.this, R.string.initArsence);
                        finish();
                    }
                }).build().request();
    }

    /**
     * Returns "" for a missing extra, so the fields and the isEmpty checks never see null.
     */
    private static String extra(Intent in, String key) {
        String value = in.getStringExtra(key);
        return value == null ? "" : value;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns early if any permission is missing, leaving the camera to the grant callback.
        // After a pause, this reopens the camera that onPause released.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        openCamera();
    }

    @Override
    protected void onPause() {
        // A running clip is stopped without opening the post screen. The camera is then released
        // and reopened in onResume.
        if (mRecorder != null) {
            stopRecording(false);
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    private void openCamera() {
        // Guards against opening twice, since both onGrant and onResume can call this.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() returns null when there is no back-facing camera. Index 0 then takes
            // the first camera the device lists.
            mCamera = Camera.open();
            if (mCamera == null) {
                // Devices with only a front camera.
                mCamera = Camera.open(0);
            }
            // A fixed 90-degree preview rotation, matching setOrientationHint(90) on the
            // recording. The device's rotation is not followed.
            mCamera.setDisplayOrientation(90);
            if (mSurfaceReady) {
                startPreview();
            }
        } catch (Exception e) {
            Log.e(TAG, "camera: " + e);
            // Left null on failure, so a later tap on record only shows a toast.
            mCamera = null;
            ToastUtil.showToast(this, R.string.something_went_wrong);
        }
    }

    private void startPreview() {
        try {
            // Failures here are only logged, and the camera stays open with no preview.
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "preview: " + e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is not stopped here. surfaceCreated starts it again when a new surface
        // appears.
        mSurfaceReady = false;
    }

    private void startRecording() {
        if (mCamera == null) {
            ToastUtil.showToast(this, R.string.initArsence);
            return;
        }
        // The output path is fetched from PathUtils before each recording.
        mVideoPath = PathUtils.getRecordVideoPath();
        try {
            // MediaRecorder can only take the camera once it is unlocked. releaseRecorder locks it
            // again.
            mCamera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(mCamera);
            // MediaRecorder needs this order: sources, then output format, then encoders and file,
            // then prepare and start. A call out of that order throws and lands in the catch.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOrientationHint(90);
            mRecorder.setOutputFile(mVideoPath);
            mRecorder.setPreviewDisplay(mHolder.getSurface());
            // With a limit, the recorder stops at mDuration and reports MAX_DURATION_REACHED,
            // which ends the clip as a tap on stop would. For example, get_duration 15000 ends it
            // after 15 seconds.
            if (mDuration > 0) {
                mRecorder.setMaxDuration((int) mDuration);
                mRecorder.setOnInfoListener((mr, what, extra) -> {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording(true);
                    }
                });
            }
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "record: " + e);
            // A setup failure undoes the partial setup: the recorder is released, the camera
            // relocked, and the button stays on record.
            releaseRecorder();
            ToastUtil.showToast(this, R.string.something_went_wrong);
            return;
        }
        // The chosen sound plays aloud while the microphone records.
        if (!TextUtils.isEmpty(mMusicPath)) {
            // Sound failures are only logged, and the recording carries on without music.
            try {
                mMusicPlayer = new MediaPlayer();
                mMusicPlayer.setDataSource(mMusicPath);
                mMusicPlayer.prepare();
                mMusicPlayer.start();
            } catch (Exception e) {
                Log.e(TAG, "sound: " + e);
            }
        }
        mTextRecord.setText(R.string.capture_stop);
        onRecordingStarted();
    }

    /** Ends the clip; with openPost the post screen opens with it. */
    protected void stopRecording(boolean openPost) {
        boolean recorded = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no data was recorded.
            recorded = false;
        }
        // Cleanup runs on both outcomes: the recorder, the camera lock and the sound player are
        // all handled before the result is acted on.
        releaseRecorder();
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
        mTextRecord.setText(R.string.capture_record);
        onRecordingStopped();
        // A failed stop deletes the file and shows a toast. A successful stop with openPost false,
        // as from onPause, keeps the file but opens nothing.
        if (!recorded) {
            new File(mVideoPath).delete();
            ToastUtil.showToast(this, R.string.capture_failed);
        } else if (openPost) {
            Intent intent = new Intent(this, PostVideoActivity.class);
            intent.putExtra("video_path", mVideoPath);
            intent.putExtra("music_name", mMusicName);
            intent.putExtra("music_path", mMusicPath);
            // audio_id is filled from the SET_KEY_AUDIO_ID pref only when a sound was chosen, and
            // is empty otherwise.
            intent.putExtra("audio_id", TextUtils.isEmpty(mMusicPath) ? "" : mGlobal.getPrefString(AppConstant.SET_KEY_AUDIO_ID));
            intent.putExtra("get_banner_id", mBannerId);
            // Runs after the base extras, and putExtra with an existing key replaces its value, so
            // a subclass can override any of them.
            addPostExtras(intent);
            startActivity(intent);
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            // reset then release frees the recorder whether or not it ever started.
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            // Takes the camera back from the recorder so the preview and the next recording can
            // use it.
            mCamera.lock();
        }
    }

    protected boolean isRecording() {
        return mRecorder != null;
    }

    /** Called once recording has started. */
    protected void onRecordingStarted() {
    }

    /** Called once recording has ended. */
    protected void onRecordingStopped() {
    }

    /** Lets a subclass add to the post screen's extras. */
    protected void addPostExtras(Intent intent) {
    }
}
