/*
 * Posts a comment on a video as the current user and reports the outcome to a listener.
 * sendMessageToUser sends the unique id from preferences, the video id and the text. Status 1
 * passes the server's msg and total comment count to onSuccessSendComment, and any other status
 * passes msg to failSendComment. An exception or transport failure passes a "Server Error" text
 * with the exception appended to errorSendComment.
 */
package com.evnetia.shortvideo.livevideo.home.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.CommentResponseModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendCommentToUserPresenter {
    private Context context;
    private SendCommentToUserPresenterInterface sendCommentInterface;
    private Global global;

    public SendCommentToUserPresenter(Context context, SendCommentToUserPresenterInterface sendCommentInterface) {
        this.context = context;
        this.sendCommentInterface = sendCommentInterface;
        global = new Global(context);
    }

    public interface SendCommentToUserPresenterInterface{
        /**
         * comment_count is the server's total_comment value from the reply, not a count kept on
         * the device.
         */
        void onSuccessSendComment(String messageResponse,int comment_count);
        void failSendComment(String message);
        void errorSendComment(String e);
    }
    /**
     * videoId and message are sent unchanged; no empty or length check is made here.
     */
    public void sendMessageToUser(String videoId, String message) {
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<CommentResponseModel> call = getDataService.sendUserComment(global.getPrefString(AppConstant.USER_UNIQUE_ID),videoId, message);
        call.enqueue(new Callback<CommentResponseModel>() {
            @Override
            public void onResponse(Call<CommentResponseModel> call, Response<CommentResponseModel> response) {
                try {
                    if (response.body().getStatus() == 1) {
                        sendCommentInterface.onSuccessSendComment(response.body().getMsg(),response.body().getTotal_comment());
                    } else {
                        sendCommentInterface.failSendComment(response.body().getMsg());
                    }
                } catch (Exception e) {
                    // A null body, as Retrofit gives for a non-2xx HTTP reply, throws in the
                    // status check and lands here.
                    sendCommentInterface.errorSendComment("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<CommentResponseModel> call, Throwable t) {
                Log.e("RESULT", "" + t);
                sendCommentInterface.errorSendComment("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }
}
