/*
 * Reports a video view to the backend without telling the caller anything back. setViewVideo
 * enqueues the request, and every outcome only goes to the log: status 1, any other status, a body
 * that can't be read, or a network failure.
 */
package com.evnetia.shortvideo.livevideo.home.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.CommanResponseModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewFeedPresenter {

    private Context context;
    private Global mGlobal;

    public ViewFeedPresenter(Context context) {
        this.context = context;
        mGlobal = new Global(context);
    }


    /**
     * Sends FeedId, user_id and page to setViewVideo in that order, with no callback to the
     * caller.
     */
    public void setViewVideo(String FeedId, String user_id, String page) {
        // Builds a new service proxy on each call; no request state is kept between views.
        GetDataService service = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<CommanResponseModel> call = service.setViewVideo(FeedId, user_id, page);
        call.enqueue(new Callback<CommanResponseModel>() {
            @Override
            public void onResponse(Call<CommanResponseModel> call, Response<CommanResponseModel> response) {
                try {
                    // The feed id is appended directly after "Success" or "Fail" with no
                    // separator.
                    if (response.body().getStatus() == 1) {
                        Log.e("setViewVideo", "onResponse: Success" + FeedId);
                    } else {
                        Log.e("setViewVideo", "onResponse: Fail" + FeedId);
                    }
                } catch (Exception e) {
                    // A null body, which Retrofit returns for non-2xx responses, throws on the
                    // status read and ends here, so nothing is rethrown.
                    Log.e("setViewVideo", "onResponse: Fail " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CommanResponseModel> call, Throwable t) {
                // Transport failures are logged under the same tag and "onResponse" wording as a
                // failed response.
                Log.e("setViewVideo", "onResponse: Fail " + t.getMessage());
            }
        });
    }

}
