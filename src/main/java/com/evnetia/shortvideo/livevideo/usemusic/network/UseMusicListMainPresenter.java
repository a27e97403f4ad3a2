/*
 * Loads one page of the videos for a sound and hands the result to an AudioCallList. Both public
 * methods pass the same five filters to load, which differs only in the flag that picks the
 * success callback. The user's unique and device ids are read from preferences on each request.
 * Each call is asynchronous, and its outcome reaches the listener through the four callbacks of
 * AudioCallList.
 */
package com.evnetia.shortvideo.livevideo.usemusic.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.usemusic.model.AudioFeedMainModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pages the videos that use one sound (feed.php with audio_id) and reports to AudioCallList:
 * page 1 through onSuccessUseMusic, later pages through onSuccessNextUseMusic.
 */
public class UseMusicListMainPresenter {

    private Context context;
    private AudioCallList audioCallList;
    private Global mGlobal;

    public UseMusicListMainPresenter(Context context, AudioCallList audioCallList) {
        this.context = context;
        this.audioCallList = audioCallList;
        // Global supplies the preference reads that add the unique and device ids to each request.
        mGlobal = new Global(context);
    }

    /** start, audio_id, hashtag, user_id and privacy, in the order of getAudioFeedDataNext. */
    public void getAudioData(int page, String audioId, String hashtag, String userId, String privacy) {
        load(page, audioId, hashtag, userId, privacy, false);
    }

    public void getAudioDataNext(int page, String audioId, String hashtag, String userId, String privacy) {
        load(page, audioId, hashtag, userId, privacy, true);
    }

    /**
     * next only selects which success callback gets the reply; the request itself is the same for
     * page 1 and for later pages.
     */
    private void load(int page, String audioId, String hashtag, String userId, String privacy, final boolean next) {
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // Arguments go in the service method's order: the five filters, then the stored unique id
        // and device id.
        Call<AudioFeedMainModel> call = getDataService.getAudioFeedDataNext(page, audioId, hashtag, userId, privacy,
                mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), mGlobal.getPrefString(AppConstant.USER_DEVICE_ID));
        call.enqueue(new Callback<AudioFeedMainModel>() {
            @Override
            public void onResponse(Call<AudioFeedMainModel> call, Response<AudioFeedMainModel> response) {
                // A reply without a body throws here. Like any other exception in this block,
                // including one raised inside a callback, it is reported through errorUseMusic.
                try {
                    if (response.body().getStatus() == 1) {
                        if (next) {
                            audioCallList.onSuccessNextUseMusic(response.body().getMessage(), response);
                        } else {
                            audioCallList.onSuccessUseMusic(response.body().getMessage(), response);
                        }
                    } else {
                        // Any status other than 1, such as 0, reports the server's message as a
                        // failure, not an error.
                        audioCallList.failUseMusic(response.body().getMessage());
                    }
                } catch (Exception e) {
                    // The exception text is appended straight after the fixed message, with no
                    // separator.
                    audioCallList.errorUseMusic("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<AudioFeedMainModel> call, Throwable t) {
                Log.e("RESULT", "" + t);
                // Failures that never produce a response arrive here and go to the same error
                // callback as the exceptions above.
                audioCallList.errorUseMusic("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }

    public interface AudioCallList {
        void onSuccessUseMusic(String message, Response<AudioFeedMainModel> response);

        void onSuccessNextUseMusic(String message, Response<AudioFeedMainModel> response);

        void errorUseMusic(String error);

        void failUseMusic(String error);
    }
}
