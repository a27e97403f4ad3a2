/*
 * Asks the server, in the background, to delete the chat between two users and reports the outcome
 * through one of three DeleteUserMessageInterface callbacks. Unlike the other inbox presenters
 * here, it takes both user ids from the caller instead of reading either one from preferences.
 * Each getDeleteChatUser call sends one request, and its result reaches the listener given to the
 * constructor.
 */
package com.evnetia.shortvideo.livevideo.inbox.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.CommanResponseModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;

import retrofit2.Call;
import retrofit2.Callback;

public class DeleteUserMessagePresenter {
    private DeleteUserMessageInterface deleteUserMessageInterface;
    private Context context;
    private Global global;

    public interface DeleteUserMessageInterface {
        void onSuccessDeleteUserMessage(String msg);

        void failDeleteUserMessage(String msg);

        void errorDeleteUserMessage(String msg);
    }

    public DeleteUserMessagePresenter(Context context, DeleteUserMessageInterface deleteUserMessageInterface) {
        this.context = context;
        this.deleteUserMessageInterface = deleteUserMessageInterface;
        global = new Global(context);
    }

    public void getDeleteChatUser(String own_user_id, String another_user_id) {

        GetDataService service = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // Both ids are sent exactly as given, in this order: own id first, then the other user's
        // id.
        Call<CommanResponseModel> call = service.deleteUserMessage(own_user_id, another_user_id);
        call.enqueue(new Callback<CommanResponseModel>() {
            @Override
            public void onResponse(Call<CommanResponseModel> call, retrofit2.Response<CommanResponseModel> response) {
                try {
                    // The log reads the body before the status check, so a null body already
                    // throws here and goes straight to the catch.
                    Log.e("RESULT", "" + response + response.body().getMsg());
                    if (response.body().getStatus() == 1) {
                        deleteUserMessageInterface.onSuccessDeleteUserMessage(response.body().getMsg());
                    } else {
                        deleteUserMessageInterface.failDeleteUserMessage(response.body().getMsg());
                    }
                } catch (Exception e) {
                    // Only the raw response is logged here, since the body may be null.
                    Log.e("RESULT", "" + response);
                    deleteUserMessageInterface.errorDeleteUserMessage("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<CommanResponseModel> call, Throwable t) {
                // Transport or conversion failures are logged and then turned into the same error
                // message.
                Log.e("RESULT", "" + t);
                deleteUserMessageInterface.errorDeleteUserMessage("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }
}
