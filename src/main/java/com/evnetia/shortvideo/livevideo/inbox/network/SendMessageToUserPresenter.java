/*
 * Sends a text message, in the background, from the user id stored under USER_UNIQUE_ID to another
 * user. The outcome is reported through onSuccess, fail or error on the listener given to the
 * constructor. Each sendMessageToUser call makes one request, and exactly one of those callbacks
 * fires when it ends.
 */
package com.evnetia.shortvideo.livevideo.inbox.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.CommanResponseModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;

import retrofit2.Call;
import retrofit2.Callback;

public class SendMessageToUserPresenter {
    private SendMessageToUserPresenterInterface sendMessageInterface;
    private Context context;
    private Global global;

    public interface SendMessageToUserPresenterInterface {
        void onSuccess(String msg);

        void fail(String msg);

        void error(String msg);
    }

    public SendMessageToUserPresenter(Context context, SendMessageToUserPresenterInterface sendMessageInterface) {
        this.context = context;
        this.sendMessageInterface = sendMessageInterface;
        global = new Global(context);
    }

    public void sendMessageToUser(String to_user_id, String message) {

        GetDataService service = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // The sender is always the stored id; the caller supplies only the recipient and the text.
        Call<CommanResponseModel> call = service.sendMessageToUser(global.getPrefString(AppConstant.USER_UNIQUE_ID), to_user_id, message);
        call.enqueue(new Callback<CommanResponseModel>() {
            @Override
            public void onResponse(Call<CommanResponseModel> call, retrofit2.Response<CommanResponseModel> response) {
                try {
                    // Status 1 means the message was sent; any other status hands the server's
                    // message to fail. A null body, as on an HTTP error code, throws and is
                    // reported through error.
                    if (response.body().getStatus() == 1) {
                        sendMessageInterface.onSuccess(response.body().getMsg());
                    } else {
                        sendMessageInterface.fail(response.body().getMsg());
                    }
                } catch (Exception e) {
                    sendMessageInterface.error("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<CommanResponseModel> call, Throwable t) {
                // Retrofit calls onFailure when no usable reply arrived, so this is reported as a
                // server error too.
                Log.e("RESULT", "" + t);
                sendMessageInterface.error("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }
}
