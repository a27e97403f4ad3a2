/*
 * Wraps the app's Retrofit calls for video lists and per-video actions, and hands each result to a
 * listener interface declared here. Every public method creates a GetDataService from
 * RetroFitInstance and enqueues one asynchronous request. Every method except setVideoLike then
 * branches on the body's status field in the callback: 1 goes to the success method and other
 * values go to the fail method. An exception thrown while reading the reply, or a transport
 * failure, goes to the error method with a "Server Error" text plus the exception's description.
 * The current user's unique id is read from preferences through Global at each call and sent by
 * all requests except the like and favourite-list ones; the feed, audio and banner requests also
 * send the device id. An instance holds only the listener passed to its constructor, so the
 * methods it can serve depend on which constructor built it.
 */
package com.evnetia.shortvideo.livevideo.home.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evnetia.shortvideo.livevideo.activity.adapter.VideoPlayerCommonNativeAdsAdapter;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.bookmark.model.FavFeedListMainModel;
import com.evnetia.shortvideo.livevideo.home.adapter.HomeVideoNativeAdsAdapter;
import com.evnetia.shortvideo.livevideo.home.model.CommanResponseModel;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedLikeAddModel;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedMainModel;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.retrofit.GetDataService;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.usemusic.model.AudioFeedMainModel;
import com.evnetia.shortvideo.livevideo.userprofile.model.UserLikedVideoMainModel;
import com.evnetia.shortvideo.livevideo.userprofile.model.UserRePostVideoMainModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests are independent of each other: several can be in flight at once, and their callbacks
 * arrive in completion order, not call order.
 */
public class HomeFeedListMainPresenter {

    private Context context;
    /**
     * Built from the constructor's context; used only for getPrefString reads of the unique and
     * device ids.
     */
    private Global mGlobal;
    /**
     * Set only by the HomeCallList constructor. The feed, audio, banner, liked, repost and
     * favourite methods all call it, so they need an instance built that way.
     */
    private HomeCallList homeCallList;
    /**
     * Set only by the SetUserFollowInterface constructor and called only by setFollowUnFollowUser.
     */
    private SetUserFollowInterface setUserFollowInterface;
    private SetVideoLikeInterface setVideoLikeInterface;
    /**
     * Set only by the SetVideoBookmarkInterface constructor and called only by setBookMarkVideo.
     */
    private SetVideoBookmarkInterface setVideoBookmarkInterface;
    private VideoPlayerCommonNativeAdsAdapter.MenuItemViewHolder videoViewHolder;
    private HomeVideoNativeAdsAdapter.MenuItemViewHolder homeViewHolder;
    /**
     * Holds the user id from the latest setFollowUnFollowUser call and is read only by that
     * method's log lines; each call replaces it.
     */
    private String mUserId = "";

    public HomeFeedListMainPresenter(Context context, HomeCallList homeCallList) {
        this.context = context;
        this.homeCallList = homeCallList;
        mGlobal = new Global(context);
    }

    /**
     * An instance from this constructor fits setVideoLike, which reports to no listener.
     */
    public HomeFeedListMainPresenter(Context context) {
        this.context = context;
        this.setVideoLikeInterface = setVideoLikeInterface;
        mGlobal = new Global(context);
    }

    /**
     * Use this constructor for setFollowUnFollowUser; the list and bookmark listeners stay unset.
     */
    public HomeFeedListMainPresenter(Context context, SetUserFollowInterface setUserFollowInterface) {
        this.context = context;
        this.setUserFollowInterface = setUserFollowInterface;
        mGlobal = new Global(context);
    }

    /**
     * Use this constructor for setBookMarkVideo; the list and follow listeners stay unset.
     */
    public HomeFeedListMainPresenter(Context context, SetVideoBookmarkInterface setVideoBookmarkInterface) {
        this.context = context;
        this.setVideoBookmarkInterface = setVideoBookmarkInterface;
        mGlobal = new Global(context);
    }

    /**
     * getCallOpenData, getAudioData and getShowcaseBannerData call onSuccess; the other list
     * methods call onSuccessNext. Only the method that fires tells the listener which kind of
     * request answered.
     */
    public interface HomeCallList {
        /**
         * The first argument has two forms: getCallOpenData passes
         * "version_code/version_msg/required", and the audio and banner methods pass the server's
         * message.
         */
        void onSuccess(String message, List<HomeFeedModel> list);

        void onSuccessNext(String message, List<HomeFeedModel> list);

        /**
         * From getCallOpenData the text is "message/version_code/version_msg/required"; every
         * other caller passes the bare server message.
         */
        void fail(String message);

        /**
         * The second argument is a tag. It is "account_deactive" for status -1 on the first feed
         * page, otherwise "".
         */
        void error(String message, String tag);
    }

    /**
     * The success and fail methods receive the server's msg text; errorFollow receives the "Server
     * Error" text with the exception appended.
     */
    public interface SetUserFollowInterface {
        void onSuccessFollow(String successFollow);

        void failFollow(String failFollow);

        void errorFollow(String errorFollow);
    }

    /**
     * Results split the same three ways as the follow listener: status 1, any other status, and an
     * exception or transport failure.
     */
    public interface SetVideoBookmarkInterface {
        void onSuccessVideoBookmark(String string);

        void failVideoBookmark(String msg);

        void errorVideoBookmark(String e);
    }

 public interface SetVideoLikeInterface {
        void onSuccessLikeAdd(String msg, String like, VideoPlayerCommonNativeAdsAdapter.MenuItemViewHolder videoViewHolder, HomeVideoNativeAdsAdapter.MenuItemViewHolder homeViewHolder);

        void failLikeAdd(String msg);

        void errorLikeAdd(String e);
    }


    /**
     * Loads the first home feed page; page goes to getHomeFeedData unchanged. Unique and device ids
     * are read from preferences on every call. On status 1 with items, onSuccess gets
     * version_code/version_msg/required, e.g. 12, "Update", 1 give "12/Update/1".
     */
    public void getCallOpenData(int page, String audioId, String hashtag, String userId, String feedId, String privacy, String follower) {

        // The feed id is only sent when no follower is given
        String sentFeedId;
        // TextUtils.isEmpty is true for null as well as "", so a null follower also keeps the feed
        // id.
        if (TextUtils.isEmpty(follower) || follower.equalsIgnoreCase("")) {
            sentFeedId = feedId;
        } else {
            // A non-empty follower blanks the feed id; for example, follower "1" sends feed id ""
            // whatever feedId holds.
            sentFeedId = "";
        }
        // create builds a new service proxy on each call; the presenter keeps nothing about the
        // request.
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // The argument order must match getHomeFeedData: page, audio id, hashtag, user id, chosen
        // feed id, privacy, follower, unique id, device id.
        Call<HomeFeedMainModel> call = getDataService.getHomeFeedData(page, audioId, hashtag, userId, sentFeedId, privacy, follower, mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), mGlobal.getPrefString(AppConstant.USER_DEVICE_ID));
        // enqueue returns at once. On Android, Retrofit runs these callbacks on the main thread,
        // so listeners may touch views directly.
        call.enqueue(new Callback<HomeFeedMainModel>() {
            @Override
            public void onResponse(Call<HomeFeedMainModel> call, Response<HomeFeedMainModel> response) {
                // Any exception here, including one from a null body, goes to error with an empty
                // tag.
                try {
                    // Retrofit gives a null body for a non-2xx HTTP reply, so such a reply throws
                    // here and lands in the catch below.
                    if (response.body().getStatus() == 1) {
                        List<HomeFeedModel> homeFeedList = response.body().getData();
                        // A status-1 reply with an empty list goes to fail in the same
                        // slash-joined form as a non-1 status, e.g. "No videos/12/Update/1"; a
                        // null list throws and reaches error.
                        if (homeFeedList.size() > 0) {
                            homeCallList.onSuccess(response.body().getVersion_code() + "/" + response.body().getVersion_msg() + "/" +response.body().getRequired(), homeFeedList);
                        } else {
                            homeCallList.fail(response.body().getMessage() + "/" + response.body().getVersion_code() + "/" + response.body().getVersion_msg() + "/" + response.body().getRequired());
                        }
                    } else if(response.body().getStatus() == -1){
                        // Only this first-page method maps -1 to the "account_deactive" tag, and
                        // it passes the message alone, without the version fields.
                        homeCallList.error(response.body().getMessage(), "account_deactive");
                    } else {
                        homeCallList.fail(response.body().getMessage() + "/" + response.body().getVersion_code() + "/" + response.body().getVersion_msg() + "/" + response.body().getRequired());
                    }
                } catch (Exception e) {
                    Log.d("FeedData", "onResponse: " + e);
                    homeCallList.error("Server Error.\n Please try after some time." + e.toString(), "");
                }
            }
            // Transport failures also go to error with an empty tag.
            @Override
            public void onFailure(Call<HomeFeedMainModel> call, Throwable t) {
                homeCallList.error("Server Error.\n Please try after some time." + t.toString(), "");
            }
        });
    }

    /**
     * Later feed pages use the same request and follower rule as getCallOpenData. Success goes to
     * onSuccessNext with the bare server message. Status -1 is not singled out: it goes to fail
     * like an empty list or any other status. Exceptions and transport failures go to error.
     */
    public void getCallOpenDataNext(int page, String audioId, String hashtag, String userId, String feedId, String privacy, String follower) {
        String sentFeedId;
        if (TextUtils.isEmpty(follower) || follower.equalsIgnoreCase("")) {
            sentFeedId = feedId;
        } else {
            sentFeedId = "";
        }
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<HomeFeedMainModel> call = getDataService.getHomeFeedData(page, audioId, hashtag, userId, sentFeedId, privacy, follower, mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), mGlobal.getPrefString(AppConstant.USER_DEVICE_ID));
        call.enqueue(new Callback<HomeFeedMainModel>() {
            @Override
            public void onResponse(Call<HomeFeedMainModel> call, Response<HomeFeedMainModel> response) {
                try {
                    if (response.body().getStatus() == 1) {
                        List<HomeFeedModel> homeFeedList = response.body().getData();
                        if (homeFeedList.size() > 0) {
                            // Unlike the first page, the text here is the server's message, not
                            // the version string.
                            homeCallList.onSuccessNext(response.body().getMessage(), homeFeedList);
                        } else {
                            // An empty page and a non-1 status both reach fail with just the
                            // message, so the listener gets the same shape for both.
                            homeCallList.fail(response.body().getMessage());
                        }
                    } else {
                        homeCallList.fail(response.body().getMessage());
                    }
                } catch (Exception e) {
                    homeCallList.error("Server Error.\n Please try after some time." + e.toString(), "");
                }
            }

            @Override
            public void onFailure(Call<HomeFeedMainModel> call, Throwable t) {
                homeCallList.error("Server Error.\n Please try after some time." + t.toString(), "");
            }
        });
    }

    /**
     * Sends a like for feedId. The holders are kept in fields, and the result is only logged; no
     * listener method is called.
     */
    public void setVideoLike(String userId, String feedId, String status, VideoPlayerCommonNativeAdsAdapter.MenuItemViewHolder holder, HomeVideoNativeAdsAdapter.MenuItemViewHolder homeHolder, String page) {
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // status and page go to the server unchanged; this method does not read them.
        Call<HomeFeedLikeAddModel> call = getDataService.setVideoLike(userId, feedId, status, page);
        videoViewHolder = holder;
        homeViewHolder = homeHolder;
        call.enqueue(new Callback<HomeFeedLikeAddModel>() {
            @Override
            public void onResponse(Call<HomeFeedLikeAddModel> call, Response<HomeFeedLikeAddModel> response) {
                try {
                    // The outcome is only written to the log, whatever the status.
                    if (response.body().getStatus() == 1){
                        Log.d("HomeFeedMainPresenter", "onResponse: VideoLike Success-> "+response.body().getMessage() );
                    } else {
                        Log.d("HomeFeedMainPresenter", "onResponse: VideoLike Error-> "+response.body().getMessage() );
                    }
                } catch (Exception e) {
                    Log.d("HomeFeedMainPresenter", "onResponse: VideoLike -> Server Error.\n Please try after some time." + e.toString());
                }

            }

            @Override
            public void onFailure(Call<HomeFeedLikeAddModel> call, Throwable t) {
                Log.d("HomeFeedMainPresenter", "onResponse: VideoLike -> Server Error.\n Please try after some time." + t.toString());
            }
        });
    }

    /**
     * Sends the same getAudioFeedDataNext request as getAudioDataNext; the only difference is that
     * status 1 goes to onSuccess.
     */
    public void getAudioData(int page, String audioId, String hashtag, String userId, String privacy) {
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<AudioFeedMainModel> call = getDataService.getAudioFeedDataNext(page, audioId, hashtag, userId, privacy,mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), mGlobal.getPrefString(AppConstant.USER_DEVICE_ID));
        call.enqueue(new Callback<AudioFeedMainModel>() {
            @Override
            public void onResponse(Call<AudioFeedMainModel> call, Response<AudioFeedMainModel> response) {
                try {
                    if (response.body().getStatus() == 1) {
                        // There is no size check here: a status-1 reply reaches onSuccess with
                        // whatever getData returns, even an empty list, unlike getCallOpenData.
                        List<HomeFeedModel> getAudioFeedList = response.body().getData();
                        homeCallList.onSuccess(response.body().getMessage(), getAudioFeedList);

                    } else {
                        homeCallList.fail(response.body().getMessage());
                    }
                } catch (Exception e) {
                    // Prefixing "" turns a null exception message into the text "null", which Log
                    // accepts.
                    Log.e("RESULT", "" + e.getMessage());
                    homeCallList.error("Server Error.\n Please try after some time." + e.toString(), "");
                }
            }

            @Override
            public void onFailure(Call<AudioFeedMainModel> call, Throwable t) {
                homeCallList.error("Server Error.\n Please try after some time." + t.toString(), "");
            }
        });
    }

    /**
     * The next-page form of getAudioData: same request and arguments, with status 1 going to
     * onSuccessNext.
     */
    public void getAudioDataNext(int page, String audioId, String hashtag, String userId, String privacy) {
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<AudioFeedMainModel> call = getDataService.getAudioFeedDataNext(page, audioId, hashtag, userId, privacy,mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), mGlobal.getPrefString(AppConstant.USER_DEVICE_ID));
        call.enqueue(new Callback<AudioFeedMainModel>() {
            @Override
            public void onResponse(Call<AudioFeedMainModel> call, Response<AudioFeedMainModel> response) {
                try {
                    if (response.body().getStatus() == 1) {
                        List<HomeFeedModel> getAudioFeedList = response.body().getData();
                        // Unlike getCallOpenDataNext, an empty status-1 page still goes to
                        // onSuccessNext rather than fail.
                        homeCallList.onSuccessNext(response.body().getMessage(), getAudioFeedList);
                    } else {
                        homeCallList.fail(response.body().getMessage());
                    }
                } catch (Exception e) {
                    Log.e("RESULT", "" + e.getMessage());
                    homeCallList.error("Server Error.\n Please try after some time." + e.toString(), "");
                }
            }

            @Override
            public void onFailure(Call<AudioFeedMainModel> call, Throwable t) {
                homeCallList.error("Server Error.\n Please try after some time." + t.toString(), "");
            }
        });
    }

    /**
     * Requests getBannerDataNext for bannerId and parses the reply as AudioFeedMainModel, the same
     * type the audio methods use. Status 1 goes to onSuccess with the server message and the list
     * unchecked, empty or not.
     */
    public void getShowcaseBannerData(int page, String bannerId, String userId, String privacy) {
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<AudioFeedMainModel> call = getDataService.getBannerDataNext(page, bannerId, userId, privacy, mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), mGlobal.getPrefString(AppConstant.USER_DEVICE_ID));
        call.enqueue(new Callback<AudioFeedMainModel>() {
            @Override
            public void onResponse(Call<AudioFeedMainModel> call, Response<AudioFeedMainModel> response) {
                try {
                    if (response.body().getStatus() == 1) {
                        List<HomeFeedModel> getAudioFeedList = response.body().getData();
                        homeCallList.onSuccess(response.body().getMessage(), getAudioFeedList);

                    } else {
                        homeCallList.fail(response.body().getMessage());
                    }
                } catch (Exception e) {
                    Log.e("RESULT", "" + e.getMessage());
                    homeCallList.error("Server Error.\n Please try after some time." + e.toString(), "");
                }
            }

            @Override
            public void onFailure(Call<AudioFeedMainModel> call, Throwable t) {
                homeCallList.error("Server Error.\n Please try after some time." + t.toString(), "");
            }
        });
    }

    /**
     * Same request as getShowcaseBannerData; success goes to onSuccessNext instead.
     */
    public void getShowcaseBannerDataNext(int page, String bannerId, String userId, String privacy) {
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<AudioFeedMainModel> call = getDataService.getBannerDataNext(page, bannerId, userId, privacy, mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), mGlobal.getPrefString(AppConstant.USER_DEVICE_ID));
        call.enqueue(new Callback<AudioFeedMainModel>() {
            @Override
            public void onResponse(Call<AudioFeedMainModel> call, Response<AudioFeedMainModel> response) {
                try {
                    if (response.body().getStatus() == 1) {
                        List<HomeFeedModel> getAudioFeedList = response.body().getData();
                        homeCallList.onSuccessNext(response.body().getMessage(), getAudioFeedList);

                    } else {
                        homeCallList.fail(response.body().getMessage());
                    }
                } catch (Exception e) {
                    Log.e("RESULT", "" + e.getMessage());
                    homeCallList.error("Server Error.\n Please try after some time." + e.toString(), "");
                }
            }

            @Override
            public void onFailure(Call<AudioFeedMainModel> call, Throwable t) {
                homeCallList.error("Server Error.\n Please try after some time." + t.toString(), "");
            }
        });
    }

    /**
     * Liked videos of userId for one page. Success goes to onSuccessNext even for the first page.
     */
    public void getLikedVideoData(int page, String userId) {
        // Sends the unique id but no device id, unlike the feed, audio and banner requests.
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<UserLikedVideoMainModel> call = getDataService.getLikedVideo(page, userId, mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID));
        call.enqueue(new Callback<UserLikedVideoMainModel>() {
            @Override
            public void onResponse(Call<UserLikedVideoMainModel> call, Response<UserLikedVideoMainModel> response) {
                try {
                    if (response.body().getStatus() == 1) {
                        List<HomeFeedModel> homeFeedList = response.body().getData();
                        // An empty page still counts as success here; only a non-1 status reaches
                        // fail.
                        homeCallList.onSuccessNext(response.body().getMessage(), homeFeedList);
                    } else {
                        homeCallList.fail(response.body().getMessage());
                    }
                } catch (Exception e) {
                    // An exception from the status branches, such as a null body, goes to error
                    // with an empty second argument.
                    homeCallList.error("Server Error.\n Please try after some time." + e.toString(), "");
                }
            }

            @Override
            public void onFailure(Call<UserLikedVideoMainModel> call, Throwable t) {
                homeCallList.error("Server Error.\n Please try after some time." + t.toString(), "");
            }
        });
    }

    /**
     * Reposted videos of userId for one page. The callbacks match getLikedVideoData.
     */
    public void getRePostVideoData(int page, String userId) {
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // Same identity rule as the liked list: the unique id is sent, the device id is not.
        Call<UserRePostVideoMainModel> call = getDataService.getRePostVideo(page, userId,mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID));
        call.enqueue(new Callback<UserRePostVideoMainModel>() {
            @Override
            public void onResponse(Call<UserRePostVideoMainModel> call, Response<UserRePostVideoMainModel> response) {
                try {
                    if (response.body().getStatus() == 1) {
                        List<HomeFeedModel> homeFeedList = response.body().getData();
                        homeCallList.onSuccessNext(response.body().getMessage(), homeFeedList);
                    } else {
                        homeCallList.fail(response.body().getMessage());
                    }
                } catch (Exception e) {
                    homeCallList.error("Server Error.\n Please try after some time." + e.toString(), "");
                }
            }

            @Override
            public void onFailure(Call<UserRePostVideoMainModel> call, Throwable t) {
                homeCallList.error("Server Error.\n Please try after some time." + t.toString(), "");
            }
        });
    }

    /**
     * Favourite videos of userId for one page. Unlike the liked and repost lists, no unique id is
     * sent.
     */
    public void getFavFeedListVideoData(int page, String userId) {
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        // Only page and userId go to the server.
        Call<FavFeedListMainModel> call = getDataService.getFavFeedListVideo(page, userId);
        call.enqueue(new Callback<FavFeedListMainModel>() {
            @Override
            public void onResponse(Call<FavFeedListMainModel> call, Response<FavFeedListMainModel> response) {
                try {
                    // Same status rule as the liked list: 1 goes to onSuccessNext and anything
                    // else to fail.
                    if (response.body().getStatus() == 1) {
                        List<HomeFeedModel> homeFeedList = response.body().getData();
                        homeCallList.onSuccessNext(response.body().getMessage(), homeFeedList);
                    } else {
                        homeCallList.fail(response.body().getMessage());
                    }
                } catch (Exception e) {
                    homeCallList.error("Server Error.\n Please try after some time." + e.toString(), "");
                }
            }

            @Override
            public void onFailure(Call<FavFeedListMainModel> call, Throwable t) {
                homeCallList.error("Server Error.\n Please try after some time." + t.toString(), "");
            }
        });
    }

    /**
     * Sends the current user's unique id, the target userId and following unchanged; this method
     * does not read following. The reply text comes from getMsg, not getMessage.
     */
    public void setFollowUnFollowUser(String userId, String following) {
        this.mUserId = userId;
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<CommanResponseModel> call = getDataService.setFollowUnfollowUser(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), userId, following);
        call.enqueue(new Callback<CommanResponseModel>() {
            @Override
            public void onResponse(Call<CommanResponseModel> call, Response<CommanResponseModel> response) {
                try {
                    if (response.body().getStatus() == 1) {
                        setUserFollowInterface.onSuccessFollow(response.body().getMsg());
                        Log.e("setFollowUnFollowUser", "onResponse: " + response.body().getMsg() + " UserId: " + mUserId);
                    } else {
                        setUserFollowInterface.failFollow(response.body().getMsg());
                        Log.e("setFollowUnFollowUser", "onResponseFail: " + response.body().getMsg() + " UserId: " + mUserId);
                    }
                } catch (Exception e) {
                    Log.e("setFollowUnFollowUser", "onResponseFail: " + "Server Error.Please try after some time " + e.toString() + " UserId: " + mUserId);
                    // errorFollow takes a single string, with no tag argument as
                    // HomeCallList.error has.
                    setUserFollowInterface.errorFollow("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<CommanResponseModel> call, Throwable t) {
                setUserFollowInterface.errorFollow("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }

    /**
     * Sends the current user's unique id with videoId. The reply's msg goes to the bookmark
     * listener, split by status as in setFollowUnFollowUser.
     */
    public void setBookMarkVideo(String videoId) {
        GetDataService getDataService = RetroFitInstance.getRetrofitInstance().create(GetDataService.class);
        Call<CommanResponseModel> call = getDataService.setVideoBookmark(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID),videoId);
        call.enqueue(new Callback<CommanResponseModel>() {
            @Override
            public void onResponse(Call<CommanResponseModel> call, Response<CommanResponseModel> response) {
                try {
                    if (response.body().getStatus() == 1) {
                        setVideoBookmarkInterface.onSuccessVideoBookmark(response.body().getMsg());
                    } else {
                        setVideoBookmarkInterface.failVideoBookmark(response.body().getMsg());
                    }
                } catch (Exception e) {
                    // A null body from a non-2xx HTTP reply also ends up here.
                    setVideoBookmarkInterface.errorVideoBookmark("Server Error.\n Please try after some time." + e.toString());
                }
            }

            @Override
            public void onFailure(Call<CommanResponseModel> call, Throwable t) {
                setVideoBookmarkInterface.errorVideoBookmark("Server Error.\n Please try after some time." + t.toString());
            }
        });
    }
}
