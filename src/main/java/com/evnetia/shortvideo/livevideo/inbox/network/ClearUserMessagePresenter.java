/*
 * Asks the server, in the background, to clear the messages between the user id stored under
 * USER_UNIQUE_ID and another user. The outcome is routed to exactly one of three
 * ClearUserMessageInterface callbacks. Usage is construct-then-call: the listener given to the
 * constructor receives the result of each getClearUserMessage call, once the request completes.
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

public class ClearUserMessagePresenter {
    private ClearUserMessageInterface clearUserMessageInterface;
    private Context context;
    private Global global;

    public interface ClearUserMessageInterface {
        void onSuccessClearUserMessage(String msg);

        void failClearUserMessage(String msg);

        void errorClearUserMessage(String msg);
    }

    public ClearUserMessagePresenter(Context context, ClearUserMessageInterface clearUserMessageInterface) {
        this.context = context;
        this.clearUserMessageInterface = clearUserMessageInterface;
        global = new Global(context);
    }

    public void getClearUserMessage(String araja_user_id) {

        GetDataService service = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // The stored own id goes first and the caller's id second, so swapping them would target a
        // different pair.
        Call<CommanResponseModel> call = service.clearUserMessage(global.getPrefString(AppConstant.USER_UNIQUE_ID), araja_user_id);
        call.enqueue(new Callback<CommanResponseModel>() {
            @Override
            public void onResponse(Call<CommanResponseModel> call, retrofit2.Response<CommanResponseModel> response) {
                try {
                    // Status 1 means cleared; any other status passes the server's message to
                    // failClearUserMessage. A missing body, as on an HTTP error code, throws
                    // inside the try and ends up in errorClearUserMessage.
                    if (response.body().getStatus() == 1) {
                        clearUserMessageInterface.onSuccessClearUserMessage(response.body().getMsg());
                    } else {
                        clearUserMessageInterface.failClearUserMessage(response.body().getMsg());
                    }
                } catch (Exception e) {
                    clearUserMessageInterface.errorClearUserMessage("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<CommanResponseModel> call, Throwable t) {
                // Covers network errors and unconvertible replies, which never reach onResponse.
                Log.e("RESULT", "" + t);
                clearUserMessageInterface.errorClearUserMessage("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }
}
