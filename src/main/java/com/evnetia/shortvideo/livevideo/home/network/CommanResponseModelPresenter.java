/*
 * Builds a Retrofit call for token details from a device id, token and user id and sends it
 * asynchronously, so getTokenDetail returns before the server answers. The response handler only
 * reads the status, and the failure handler only logs the throwable, so the outcome never reaches
 * the caller.
 */
package com.evnetia.shortvideo.livevideo.home.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.home.model.CommanResponseModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a token detail request for a device, token and user. The callback passes nothing on, and
 * nothing is returned.
 */
public class CommanResponseModelPresenter
{

    private TokenDetailInterface      tokenDetailInterface;
    private Context context;

    public CommanResponseModelPresenter(Context context)
    {
        this.context = context;
        this.tokenDetailInterface = tokenDetailInterface;
    }

    public void getTokenDetail(String device_id, String token, String user_id)
    {
        // A new service proxy is created on every call, and no state is kept between requests.
        GetDataService service = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);

        Call<CommanResponseModel> call = service.getTokenDetails(device_id, token, user_id);


        call.enqueue(new Callback<CommanResponseModel>()
        {
            @Override
            public void onResponse(Call<CommanResponseModel> call, Response<CommanResponseModel> response)
            {
                // The result is not reported to any listener.
                try
                {
                    // A null body throws here, and the empty catch swallows it without any trace
                    // in the log.
                    if (response.body().getStatus() != 1)
                    {
                        response.body().getStatus();
                    }
                }
                catch (Exception e)
                {
                }
            }

            @Override
            public void onFailure(Call<CommanResponseModel> call, Throwable t)
            {
                // A transport or conversion failure is only logged under the RESULT tag.
                Log.e("RESULT", "" + t);
            }
        });
    }

    public interface TokenDetailInterface
    {
        void onSuccess(String msg);

        void fail(String msg);

        void error(String msg);
    }
}
