/*
 * Fetches the current user's notification counts per category and hands them to a listener as
 * ints. getNotificationCount sends the unique id from preferences together with the device's
 * current time. It parses each count string with Integer.parseInt and sums the bookmark-audio,
 * bookmark-video and repost counts into one "other" value. Status 1 goes to
 * onSuccessNotificationCount, and a non-1 status or a transport failure goes to
 * errorNotificationCount; an exception while reading the reply is only logged.
 */
package com.evnetia.shortvideo.livevideo.home.network;

import android.content.Context;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.model.NotificationResponseModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationCountPresenter {

    private Context context;
    private NotificationCountInterface notificationCountInterface;
    private Global mGlobal;

    public NotificationCountPresenter(Context context, NotificationCountInterface notificationCountInterface) {
        this.context = context;
        this.notificationCountInterface = notificationCountInterface;
        mGlobal = new Global(context);
    }

    /**
     * Counts arrive in the order comment, followers, like, duet video, mention, other. All are
     * plain ints, so a listener must keep to that order.
     */
    public interface NotificationCountInterface {
        void onSuccessNotificationCount(String msg, int comment_counts,int followers_counts,int like_counts,int duet_video_counts,int mention_counts,int other_counts);
        void failNotificationCount(String msg);
        void errorNotificationCount(String e);
    }

    /**
     * The request carries the device's current time as "yyyy-MM-dd HH:mm:ss" (24-hour clock),
     * formatted in the default time zone and locale.
     */
    public void getNotificationCount() {
        Date currentTime = Calendar.getInstance().getTime();
        String strCurrentTime;
        // A new SimpleDateFormat is made per call; the class is not thread-safe, so a local
        // instance avoids sharing one across calls.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        strCurrentTime = simpleDateFormat.format(currentTime);
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<NotificationResponseModel> call = getDataService.getNotificationCount(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID),strCurrentTime);
        call.enqueue(new Callback<NotificationResponseModel>() {
            @Override
            public void onResponse(Call<NotificationResponseModel> call, Response<NotificationResponseModel> response) {
                try {
                    if (response.body().getStatus() == 1) {
                        // Bookmarks and reposts are shown together as "other"
                        int other_counts=Integer.parseInt(response.body().getBookmark_audio_counts())+Integer.parseInt(response.body().getBookmark_video_counts())+Integer.parseInt(response.body().getRepost_counts());
                        Log.e("getNotificationCount", "onResponse: " + "Success Comment_counts" + response.body().getComment_counts()+"Followers_counts"+response.body().getFollowers_counts()+"Like_counts"+response.body().getLike_counts()
                        +"Duet_video_counts()"+response.body().getDuet_video_counts()+"Other_counts()"+other_counts);
                        // Every count is a string parsed with Integer.parseInt. A null, empty or
                        // non-numeric value throws NumberFormatException into the catch, and no
                        // listener method runs. Example: bookmark audio "2", bookmark video "1"
                        // and repost "3" give other_counts 6.
                        notificationCountInterface.onSuccessNotificationCount(response.body().getMsg(),Integer.parseInt(response.body().getComment_counts()),Integer.parseInt(response.body().getFollowers_counts()),Integer.parseInt(response.body().getLike_counts()),Integer.parseInt(response.body().getDuet_video_counts()),Integer.parseInt(response.body().getMention_counts()),other_counts);
                    } else {
                        // response.message() is Retrofit's HTTP status phrase, not a body field,
                        // so a non-1 status sent with HTTP 200 typically passes "OK".
                        notificationCountInterface.errorNotificationCount(response.message());
                    }
                } catch (Exception e) {
                    // Only logged: a null body or an unparsable count leaves the listener with no
                    // callback.
                    Log.e("getNotificationCount", "onResponse: Fail " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<NotificationResponseModel> call, Throwable t) {
                // getMessage can return null for some Throwables, so the listener may receive
                // null.
                notificationCountInterface.errorNotificationCount(t.getMessage());
                Log.e("getNotificationCount", "onResponse: Fail " + t.getMessage());
            }
        });
    }
}
