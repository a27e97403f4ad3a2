/*
 * Asks the server to block another user for the signed-in user and reports the outcome to a
 * BlockUserInterface. blockUser reads the current user's id from preferences under USER_UNIQUE_ID,
 * sends it with the target id, and enqueues the call. The reply is sorted three ways: status 1
 * goes to onSuccessBlockUser and any other status to failBlockUser, each with the server's
 * message. A missing body, any exception or a network failure goes to errorBlockUser.
 */
package com.evnetia.shortvideo.livevideo.activity.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.CommanResponseModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockUserPresenter {

    private Context context;
    private BlockUserInterface blockUserInterface;
    private Global global;

    public BlockUserPresenter(Context context, BlockUserInterface blockUserInterface) {
        this.context = context;
        this.blockUserInterface = blockUserInterface;
        global = new Global(context);
    }

    public void blockUser(String blockId) {
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // The blocker's id is read at call time, so it reflects whatever is stored under
        // USER_UNIQUE_ID at that moment.
        Call<CommanResponseModel> call = getDataService.blockUser(global.getPrefString(AppConstant.USER_UNIQUE_ID), blockId);

        call.enqueue(new Callback<CommanResponseModel>() {
            @Override
            public void onResponse(Call<CommanResponseModel> call, Response<CommanResponseModel> response) {
                try {

                    // Any status other than 1, including 0 or unexpected values, counts as a
                    // refusal.
                    if (response.body().getStatus() == 1) {
                        blockUserInterface.onSuccessBlockUser(response.body().getMsg());

                    }
                    else {
                        blockUserInterface.failBlockUser(response.body().getMsg());
                    }

                } catch (Exception e) {
                    // A null body lands here. The text joins a fixed message and e.toString() with
                    // no space, for example "...try after some
                    // time.java.lang.NullPointerException".
                    blockUserInterface.errorBlockUser("Server Error.\n Please try after some time."+ e.toString());

                }


            }

            @Override
            public void onFailure(Call<CommanResponseModel> call, Throwable t) {

                Log.e("RESULT", "" + t);
                // Network or conversion failure. It is reported through the same errorBlockUser
                // path as a thrown exception, so the listener cannot tell the two apart.
                blockUserInterface.errorBlockUser("Server Error.\n Please try after some time."+ t.toString());

            }
        });
    }

    public interface BlockUserInterface {
        public void onSuccessBlockUser(String msg);

        public void errorBlockUser(String msg);

        public void failBlockUser(String msg);
    }

}
