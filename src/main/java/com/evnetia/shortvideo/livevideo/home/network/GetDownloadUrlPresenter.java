/*
 * Requests a download link for a feed item on behalf of the stored user and hands it to the
 * listener along with the HomeFeedModel the caller passed. getDownloadUrl saves that model in a
 * field before it enqueues the request, and the response handler reads the field when the answer
 * arrives. If a second call starts before the first answer comes back, it overwrites the field, so
 * both callbacks then receive the later model. Status 1 goes to onSuccessDownloadUrl, any other
 * status goes to failDownloadUrl, and exceptions or transport failures go to errorDownloadUrl.
 */
package com.evnetia.shortvideo.livevideo.home.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.GetDownloadResponseModel;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetDownloadUrlPresenter
{
    /**
     * This holds the model from the most recent getDownloadUrl call. It is package-private, so
     * classes in this package can also replace it.
     */
    HomeFeedModel homeFeedModel;
    private Context context;
    private UpdateAppVersionPresenterInterface downloadUrlInterface;
    private Global global;

    public GetDownloadUrlPresenter(Context context, UpdateAppVersionPresenterInterface downloadUrlInterface)
    {
        this.context = context;
        this.downloadUrlInterface = downloadUrlInterface;
        global = new Global(context);
    }

    public void getDownloadUrl(String item_id,HomeFeedModel homeFeedModel)
    {
        this.homeFeedModel=homeFeedModel;
        // The user id comes from preferences rather than from the caller and is sent after the
        // item id.
        String user_id=global.getPrefString(AppConstant.USER_UNIQUE_ID);

        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<GetDownloadResponseModel> call = getDataService.getVideoDownloadUrl(item_id,user_id);

        call.enqueue(new Callback<GetDownloadResponseModel>()
        {
            @Override
            public void onResponse(Call<GetDownloadResponseModel> call, Response<GetDownloadResponseModel> response)
            {
                try
                {
                    if (response.body().getStatus() == 1)
                    {
                        // The model passed here is the field, not the method's parameter. For
                        // example, if calls for items A then B are both pending, A's success
                        // reports B's model.
                        downloadUrlInterface.onSuccessDownloadUrl(response.body().getMsg(),response.body().getDownloadLink(), homeFeedModel);
                    }
                    else if (response.body().getStatus() == -1)
                    {
                        // Status -1 takes the same path as every other status that is not 1, so
                        // the listener cannot tell them apart.
                        downloadUrlInterface.failDownloadUrl(response.body().getMsg());
                    }
                    else
                    {
                        downloadUrlInterface.failDownloadUrl(response.body().getMsg());
                    }
                }
                catch (Exception e)
                {
                    // A null body or an exception thrown by a listener method inside the try is
                    // reported here as an error with the exception text.
                    downloadUrlInterface.errorDownloadUrl("Server Error.\n Please try after some time."+e.toString());
                }
            }

            @Override
            public void onFailure(Call<GetDownloadResponseModel> call, Throwable t)
            {
                Log.e("RESULT", "" + t);
                // Network and parsing failures reach the listener only through errorDownloadUrl,
                // with the throwable appended to the message.
                downloadUrlInterface.errorDownloadUrl("Server Error.\n Please try after some time."+t.toString());
            }
        });
    }

    public interface UpdateAppVersionPresenterInterface
    {
        void onSuccessDownloadUrl(String msg, String downloadLink, HomeFeedModel homeFeedModel);

        void failDownloadUrl(String msg);

        void errorDownloadUrl(String msg);
    }
}
