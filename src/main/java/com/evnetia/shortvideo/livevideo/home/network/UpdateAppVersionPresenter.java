/*
 * Fetches the app version details for a user from the backend and hands the outcome to the
 * listener given to the constructor. getVersionDetail sends the request asynchronously through
 * Retrofit. A status of 1 in the body goes to onSuccessVersion; any other status goes to
 * failVersion with the server message. A null body, an exception while reading it, or a network
 * failure goes to errorVersion with a fixed text plus the exception text.
 */
package com.evnetia.shortvideo.livevideo.home.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.activity.model.AppVersionUpdateModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateAppVersionPresenter {

    private Context context;
    private UpdateAppVersionPresenterInterface updateAppVersionInterface;


    public UpdateAppVersionPresenter(Context context, UpdateAppVersionPresenterInterface updateAppVersionInterface) {
        this.context = context;
        this.updateAppVersionInterface = updateAppVersionInterface;
    }


    public void getVersionDetail(String userId) {
        // Builds a new service proxy on every call; the presenter keeps no request state between
        // calls.
        GetDataService service = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<AppVersionUpdateModel> call = service.getAppVersionDetails(userId);
        call.enqueue(new Callback<AppVersionUpdateModel>() {
            @Override
            public void onResponse(Call<AppVersionUpdateModel> call, Response<AppVersionUpdateModel> response) {
                try {
                    // Status 1 passes the message, required flag and version code to the listener,
                    // all as strings.
                    if (response.body().getStatus() == 1) {
                        updateAppVersionInterface.onSuccessVersion(response.body().getMsg(), response.body().getRequired(), response.body().getVersion_code());
                    } else if (response.body().getStatus() == -1) {
                        updateAppVersionInterface.failVersion(response.body().getMsg());
                    } else {
                        updateAppVersionInterface.failVersion(response.body().getMsg());
                    }
                } catch (Exception e) {
                    // Retrofit gives a null body for non-2xx responses, so HTTP errors reach this
                    // line through the NullPointerException from body().
                    updateAppVersionInterface.errorVersion("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<AppVersionUpdateModel> call, Throwable t) {
                Log.e("RESULT", "" + t);
                // Transport failures such as no connection or a timeout take the same error path
                // as a bad body.
                updateAppVersionInterface.errorVersion("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }

    public interface UpdateAppVersionPresenterInterface {
        /**
         * Receives the server message and the version fields exactly as the response model returns
         * them.
         */
        void onSuccessVersion(String msg, String required, String versionCode);

        void failVersion(String msg);

        void errorVersion(String msg);
    }

}
