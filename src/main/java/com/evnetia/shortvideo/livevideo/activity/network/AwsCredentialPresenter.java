/*
 * Fetches storage, link and ad settings from the server for a user and app key, and saves them
 * into preferences through Global. getAwsDetails builds the service from RetroFitAwsInstance and
 * enqueues the call, so it returns at once and the values are written later on the Retrofit
 * callback. Values are saved only when the reply status is 1. Any other status, a missing body or
 * a network failure leaves the stored preferences unchanged and only writes a log line.
 */
package com.evnetia.shortvideo.livevideo.activity.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.activity.model.AwsResponseModel;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.retrofit.GetAwsDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitAwsInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AwsCredentialPresenter {

    private Context context;
    private AwsCreentialInterface awsCreentialInterface;
    private Global global;

    public AwsCredentialPresenter(Context context) {
        this.context = context;
        global = new Global(context);
    }

    /**
     * Nothing reports back to the caller on success or failure. Code reading these preferences
     * sees the old values until the reply arrives, or indefinitely if it never succeeds.
     */
    public void getAwsDetails(String userId, String appKey) {
        GetAwsDataService getAwsDataService = RetroFitAwsInstance.getRetrofitInstance().create(GetAwsDataService.class);
        Call<AwsResponseModel> call = getAwsDataService.getAwsDetail(userId, appKey);

        call.enqueue(new Callback<AwsResponseModel>() {
            @Override
            public void onResponse(Call<AwsResponseModel> call, Response<AwsResponseModel> response) {
                // Retrofit gives a null body for non-2xx HTTP replies. The NullPointerException
                // this causes is caught below and only logged.
                try {

                    // A status of 0 or any other value other than 1 skips every write, without a
                    // log line.
                    if (response.body().getStatus() == 1) {

                        // Each value overwrites the previous one under its AppConstant key. A null
                        // from the JSON is passed to setPrefString unchanged.
                        global.setPrefString(AppConstant.AWS_BUCKET_REGION,response.body().getAWS_BUCKET_REGION());
                        global.setPrefString(AppConstant.AWS_ACCESS_KEY,response.body().getAWS_ACCESS_KEY());
                        // The secret key is not kept in plain preferences; nothing in the app reads it.
                        global.setPrefString(AppConstant.AWS_BUCKET_NAME,response.body().getAWS_BUCKET_NAME());
                        global.setPrefString(AppConstant.AWS_BUCKET_VIDEO,response.body().getAWS_BUCKET_VIDEO());
                        global.setPrefString(AppConstant.AWS_BUCKET_AUDIO,response.body().getAWS_BUCKET_AUDIO());
                        global.setPrefString(AppConstant.AWS_BUCKET_THUMB,response.body().getAWS_BUCKET_THUMB());
                        global.setPrefString(AppConstant.AWS_BUCKET_GIF,response.body().getAWS_BUCKET_GIF());
                        global.setPrefString(AppConstant.AWS_BUCKET_UPLOAD_PATH,response.body().getAWS_BUCKET_UPLOAD_PATH());

                        // The policy and terms links are refreshed in the same pass as the bucket
                        // settings, so all of them come from one reply.
                        global.setPrefString(AppConstant.PRIVACY_POLICY_URL,response.body().getPRIVACY_POLICY_URL());
                        global.setPrefString(AppConstant.TERM_CONDITION_URL,response.body().getTERM_CONDITION_URL());

                        global.setPrefString(AppConstant.ADMOB_FREQUENCY,response.body().getADMOB_FREQUENCY());
                        global.setPrefString(AppConstant.ADMOB_STATUS,response.body().getADMOB_STATUS());

                    }

                } catch (Exception e) {
                    // Logs the message of a thrown exception, such as a NullPointerException from
                    // a missing body. Values written before the exception stay saved.
                    Log.e("RESULT", "" + e.getMessage());


                }


            }

            @Override
            public void onFailure(Call<AwsResponseModel> call, Throwable t) {

                // Network or parse failure: logged with the throwable's text, and the preferences
                // keep their earlier values.
                Log.e("RESULT", "" + t);


            }
        });
    }

    public interface AwsCreentialInterface {
        public void onSuccessAws(String msg);

        public void errorAws(String msg);

        public void failAws(String msg);
    }

}
