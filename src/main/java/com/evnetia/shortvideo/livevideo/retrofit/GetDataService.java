/*
 * Declares the POST requests the app sends to the backend's PHP scripts, each method pairing one
 * script with the Gson model its JSON reply is parsed into. Retrofit generates the implementation
 * from these annotations, and each returned Call sends nothing until execute or enqueue runs, and
 * can run only once. Most methods send url-encoded form fields, while getUserEditProfile and
 * uploadFeedData send multipart parts. Several scripts back more than one method, such as feed.php
 * for three feed queries and video_like.php for two liked-video lists, so a change to one of those
 * replies affects every method that parses it.
 */
package com.evnetia.shortvideo.livevideo.retrofit;

import com.evnetia.shortvideo.livevideo.activity.model.AppVersionUpdateModel;
import com.evnetia.shortvideo.livevideo.activity.model.AwsResponseModel;
import com.evnetia.shortvideo.livevideo.activity.model.OTPMainModel;
import com.evnetia.shortvideo.livevideo.activity.model.SignUpResponseModel;
import com.evnetia.shortvideo.livevideo.bookmark.model.FavFeedListMainModel;
import com.evnetia.shortvideo.livevideo.home.model.CommanResponseModel;
import com.evnetia.shortvideo.livevideo.home.model.CommentResponseModel;
import com.evnetia.shortvideo.livevideo.home.model.GetDownloadResponseModel;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedLikeAddModel;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedMainModel;
import com.evnetia.shortvideo.livevideo.home.model.NotificationResponseModel;
import com.evnetia.shortvideo.livevideo.inbox.model.BlockUserStatusResponseModel;
import com.evnetia.shortvideo.livevideo.post.model.HashTagSuggestionResponseModel;
import com.evnetia.shortvideo.livevideo.post.model.UserTagSearchResponseModel;
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcasePopularUserModel;
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcaseUserMainModel;
import com.evnetia.shortvideo.livevideo.showcase.network.ShowcaseFeedMainModel;
import com.evnetia.shortvideo.livevideo.usemusic.model.AudioFeedMainModel;
import com.evnetia.shortvideo.livevideo.userprofile.model.ProfileLikeMainModel;
import com.evnetia.shortvideo.livevideo.userprofile.model.UserCategoryListResponseModel;
import com.evnetia.shortvideo.livevideo.userprofile.model.UserLikedVideoMainModel;
import com.evnetia.shortvideo.livevideo.userprofile.model.UserRePostVideoMainModel;
import com.evnetia.shortvideo.livevideo.userprofile.model.VideoLanguageModel;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserEditModel;
import com.evnetia.shortvideo.livevideo.userprofile.network.UserProfileMainModel;
import com.evnetia.shortvideo.livevideo.videomaker.edit.music.model.AudioCategoryListMainModel;
import com.evnetia.shortvideo.livevideo.videomaker.edit.music.model.AudioListModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface GetDataService {

    /**
     * Every argument becomes one form field. Retrofit leaves a field out of the body when its
     * value is null, but sends an empty string as an empty field. lat and lng are strings, so the
     * caller chooses how the coordinates are formatted.
     */
    @FormUrlEncoded
    @POST("signup.php")
    Call<SignUpResponseModel> getSignUpDetails(@Field("token") String token, @Field("device_id") String device_id,
                                               @Field("username") String username, @Field("last_name") String last_name,
                                               @Field("first_name") String first_name, @Field("mobile_no") String mobile_no,
                                               @Field("lat") String lat, @Field("lng") String lng,
                                               @Field("signup_type") String signup_type);

    /**
     * The reply is parsed into CommanResponseModel, the model that most write-style calls in this
     * interface share.
     */
    @FormUrlEncoded
    @POST("token_update.php")
    Call<CommanResponseModel> getTokenDetails(@Field("device_id") String device_id, @Field("token") String token,
                                              @Field("user_id") String user_id);

    /**
     * Any of the three ids may be passed as null, and that field is then not sent at all.
     */
    @FormUrlEncoded
    @POST("profile.php")
    Call<UserProfileMainModel> getUserProfileDetails(@Field("user_id") String user_id,
                                                     @Field("username") String username,
                                                     @Field("user_id_login") String user_id_login);

    /**
     * start is a String here, so the caller turns the offset into text itself. The feed methods
     * below take an int, which Retrofit sends as its decimal text, for example 20 becomes "20".
     */
    @FormUrlEncoded
    @POST("audio_category_list.php")
    Call<AudioCategoryListMainModel> getAudioCategoryList(@Field("start") String start, @Field("search") String search,
                                                          @Field("category") String category);

    /**
     * search, category and sub_category are separate fields, so a caller that filters on only one
     * of them passes null for the others to leave them out.
     */
    @FormUrlEncoded
    @POST("audio_list.php")
    Call<AudioListModel> getAudioList(@Field("start") String start, @Field("search") String search,
                                      @Field("user_id") String user_id, @Field("category") String category,
                                      @Field("sub_category") String sub_category);

    /**
     * Sends only the two ids, with no field that says whether the audio is added or removed.
     */
    @FormUrlEncoded
    @POST("fav_audio.php")
    Call<CommanResponseModel> getAudioBookMark(@Field("user_id") String user_id,
                                               @Field("audio_id") String audio_id);

    @Multipart
    @POST("profile_update.php")
    Call<UserEditModel> getUserEditProfile(@Part("token") RequestBody token,
                                               @Part("username") RequestBody username, @Part("last_name") RequestBody last_name,
                                               @Part("first_name") RequestBody first_name, @Part("mobile_no") RequestBody mobile_no,
                                               @Part("email_id") RequestBody email_id, @Part("gender") RequestBody gender,
                                               @Part("youtube") RequestBody youtube, @Part("facebook") RequestBody facebook,
                                               @Part("instagram") RequestBody instagram, @Part MultipartBody.Part profileimage,
                                               @Part("bio") RequestBody bio, @Part("user_id") RequestBody user_id);

    /**
     * Sends the single user_id_login field.
     */
    @FormUrlEncoded
    @POST("user_category_list.php")
    Call<UserCategoryListResponseModel> getUserCategoryList(@Field("user_id_login") String user_id_login);

    /**
     * Every one of the 22 parameters is a named RequestBody, the file fields included, so those
     * parts carry whatever bytes the caller wraps and no filename. Because all the parameters
     * share one type, swapping two arguments still compiles and silently sends the values under
     * the wrong names. Parts whose argument is null are not sent.
     */
    @Multipart
    @POST("feed_add.php")
    Call<CommanResponseModel> uploadFeedData(@Part("video_file") RequestBody video_file, @Part("thumb_file") RequestBody thumb_file,
                                             @Part("audio_file") RequestBody audio_file, @Part("gif_file") RequestBody gif_file,
                                             @Part("user_id") RequestBody user_id, @Part("privacy") RequestBody privacy,
                                             @Part("lat") RequestBody lat, @Part("lng") RequestBody lng,
                                             @Part("comment") RequestBody comment, @Part("duet") RequestBody duet,
                                             @Part("retweet") RequestBody retweet, @Part("hashtag") RequestBody hashtag,
                                             @Part("usertag") RequestBody usertag, @Part("description") RequestBody description,
                                             @Part("audio_id") RequestBody audio_id, @Part("audio_name") RequestBody audio_name,
                                             @Part("audio_thumb") RequestBody audio_thumb, @Part("audio_desc") RequestBody audio_desc,
                                             @Part("lang_id") RequestBody lang_id, @Part("download") RequestBody download,
                                             @Part("duet_feed_id") RequestBody duet_feed_id, @Part("banner_id") RequestBody banner_id);

    /**
     * Sends the same script and field as GetAwsDataService.getAwsDetail, but without the user-key
     * header.
     */
    @FormUrlEncoded
    @POST("credentials.php")
    Call<AwsResponseModel> getAwsDetail(@Field("access_key") String access_key);

    /**
     * One of three methods on feed.php. This one sends audio_id and hashtag and parses the reply
     * into AudioFeedMainModel.
     */
    @FormUrlEncoded
    @POST("feed.php")
    Call<AudioFeedMainModel> getAudioFeedDataNext(@Field("start") int start, @Field("audio_id") String audio_id,
                                                  @Field("hashtag") String hashtag, @Field("user_id") String user_id,
                                                  @Field("privacy") String privacy, @Field("user_id_login") String user_id_login,
                                                  @Field("device_id") String device_id);

    /**
     * Shares feed.php and AudioFeedMainModel with getAudioFeedDataNext, but sends banner_id in
     * place of audio_id and hashtag.
     */
    @FormUrlEncoded
    @POST("feed.php")
    Call<AudioFeedMainModel> getBannerDataNext(@Field("start") int start, @Field("banner_id") String banner_id,
                                               @Field("user_id") String user_id, @Field("privacy") String privacy,
                                               @Field("user_id_login") String user_id_login, @Field("device_id") String device_id);

    /**
     * Changes the block state through user_block_status.php. get_user_block_status below reads the
     * state back from a separate script.
     */
    @FormUrlEncoded
    @POST("user_block_status.php")
    Call<CommanResponseModel> blockUser(@Field("user_id_login") String user_id_login, @Field("user_id") String user_id);

    /**
     * Removes a single message, picked by chat_id.
     */
    @FormUrlEncoded
    @POST("chat_msg_delete.php")
    Call<CommanResponseModel> deleteUserMessage(@Field("user_id") String user_id, @Field("chat_id") String chat_id);

    /**
     * Sends both user ids and no chat_id, so it covers the whole conversation between the pair
     * rather than one message.
     */
    @FormUrlEncoded
    @POST("chat_msg_clear.php")
    Call<CommanResponseModel> clearUserMessage(@Field("user_id_login") String user_id_login, @Field("user_id") String user_id);

    /**
     * The reply is parsed into its own BlockUserStatusResponseModel, not the shared
     * CommanResponseModel.
     */
    @FormUrlEncoded
    @POST("get_user_block_status.php")
    Call<BlockUserStatusResponseModel> get_user_block_status(@Field("user_id_login") String user_id_login, @Field("user_id") String user_id);

    /**
     * Retrofit url-encodes msg, so spaces, ampersands and other reserved characters reach the
     * server intact.
     */
    @FormUrlEncoded
    @POST("chat_msg_add.php")
    Call<CommanResponseModel> sendMessageToUser(@Field("user_id_login") String user_id_login, @Field("user_id") String user_id, @Field("msg") String msg);

    /**
     * The Java parameter is named page but is sent as the start field.
     */
    @FormUrlEncoded
    @POST("repost_feed_list.php")
    Call<UserRePostVideoMainModel> getRePostVideo(@Field("start") int page,
                                                  @Field("user_id") String user_id,
                                                  @Field("user_id_login") String user_id_login);

    /**
     * Shares video_like.php with getProfileLikedVideo, but sends start as an int and parses into
     * UserLikedVideoMainModel.
     */
    @FormUrlEncoded
    @POST("video_like.php")
    Call<UserLikedVideoMainModel> getLikedVideo(@Field("start") int page,
                                                @Field("user_id") String user_id,
                                                @Field("user_id_login") String user_id_login);

    /**
     * Sends start and user_id only, with no user_id_login field.
     */
    @FormUrlEncoded
    @POST("fav_feed_list.php")
    Call<FavFeedListMainModel> getFavFeedListVideo(@Field("start") int page,
                                                   @Field("user_id") String user_id);

    /**
     * The reply is the generic CommanResponseModel.
     */
    @FormUrlEncoded
    @POST("fav_feed.php")
    Call<CommanResponseModel> setVideoBookmark(@Field("user_id") String user_id, @Field("feed_id") String feed_id);

    /**
     * Sends only user_id.
     */
    @FormUrlEncoded
    @POST("check_version.php")
    Call<AppVersionUpdateModel> getAppVersionDetails(@Field("user_id") String user_id);

    /**
     * Sends only user_id.
     */
    @FormUrlEncoded
    @POST("showcash.php")
    Call<ShowcaseFeedMainModel> getShowcaseFeedData(@Field("user_id") String user_id);

    /**
     * Sends only user_id.
     */
    @FormUrlEncoded
    @POST("showcash_user.php")
    Call<ShowcaseUserMainModel> getShowcaseUserData(@Field("user_id") String user_id);

    /**
     * showcase_id is a long and page an int, and Retrofit sends both as decimal text.
     */
    @FormUrlEncoded
    @POST("showcash_user_list.php")
    Call<ShowcasePopularUserModel> getShowcasePopularUserData(@Field("user_id") String user_id,
                                                              @Field("showcase_id") long showcase_id,
                                                              @Field("start") int page);

    /**
     * Sends the largest set of fields to feed.php and parses the reply into HomeFeedMainModel. The
     * caller passes null for any filter it does not use, and that field is then left out.
     */
    @FormUrlEncoded
    @POST("feed.php")
    Call<HomeFeedMainModel> getHomeFeedData(@Field("start") int start, @Field("audio_id") String audio_id,
                                            @Field("hashtag") String hashtag, @Field("user_id") String user_id,
                                            @Field("feed_id") String feed_id, @Field("privacy") String privacy,
                                            @Field("follower") String follower, @Field("user_id_login") String user_id_login,
                                            @Field("device_id") String device_id);

    /**
     * status and page are strings whose values the caller chooses, and the reply is
     * HomeFeedLikeAddModel rather than the shared model.
     */
    @FormUrlEncoded
    @POST("feed_like_add.php")
    Call<HomeFeedLikeAddModel> setVideoLike(@Field("user_id") String user_id, @Field("feed_id") String feed_id,
                                            @Field("status") String status, @Field("page") String page);

    /**
     * Sends the feed id, the user id and a page string, and parses the generic reply.
     */
    @FormUrlEncoded
    @POST("view_feed.php")
    Call<CommanResponseModel> setViewVideo(@Field("feed_id") String feed_id, @Field("user_id") String user_id,
                                           @Field("page") String page);

    /**
     * Uses the same script as getLikedVideo, but sends start as a String and parses the reply into
     * ProfileLikeMainModel.
     */
    @FormUrlEncoded
    @POST("video_like.php")
    Call<ProfileLikeMainModel> getProfileLikedVideo(@Field("user_id") String user_id,
                                                    @Field("user_id_login") String user_id_login,
                                                    @Field("start") String start);

    /**
     * Unlike deleteUserComment, the reply is parsed into CommentResponseModel.
     */
    @FormUrlEncoded
    @POST("comment_add.php")
    Call<CommentResponseModel> sendUserComment(@Field("user_id") String user_id, @Field("feed_id") String feed_id,
                                                @Field("comment") String comment);

    /**
     * Needs user_id, feed_id and comment_id together to name the comment.
     */
    @FormUrlEncoded
    @POST("comment_delete.php")
    Call<CommanResponseModel> deleteUserComment(@Field("user_id") String user_id, @Field("feed_id") String feed_id,
                                                @Field("comment_id") String comment_id);

    /**
     * following is a string, so the caller decides the value that marks follow or unfollow.
     */
    @FormUrlEncoded
    @POST("following_add.php")
    Call<CommanResponseModel> setFollowUnfollowUser(@Field("user_id") String user_id, @Field("following_user_id") String following_user_id,
                                                   @Field("following") String following);

    /**
     * date goes out as whatever text the caller formats.
     */
    @FormUrlEncoded
    @POST("new_noti_counts.php")
    Call<NotificationResponseModel> getNotificationCount(@Field("user_id") String user_id, @Field("date") String date);

    /**
     * Sends only the start offset, as a String.
     */
    @FormUrlEncoded
    @POST("hashtag_suggestion_list.php")
    Call<HashTagSuggestionResponseModel> getHashTagSuggestion(@Field("start") String start);

    /**
     * search is url-encoded like any other form field.
     */
    @FormUrlEncoded
    @POST("usertag_search.php")
    Call<UserTagSearchResponseModel> searchUserTag(@Field("user_id_login") String user_id_login, @Field("search") String search);

    /**
     * The reply is parsed into GetDownloadResponseModel.
     */
    @FormUrlEncoded
    @POST("feed_download_add.php")
    Call<GetDownloadResponseModel> getVideoDownloadUrl(@Field("feed_id") String feed_id, @Field("user_id") String user_id);

    /**
     * Sends only user_id.
     */
    @FormUrlEncoded
    @POST("lang_list.php")
    Call<VideoLanguageModel> getVideoLanguage(@Field("user_id") String user_id);

    /**
     * Sends lang together with device_id, token and user_id.
     */
    @FormUrlEncoded
    @POST("lang_update.php")
    Call<CommanResponseModel> setVideoLanguage(@Field("lang") String lang,
                                               @Field("device_id") String device_id,
                                               @Field("token") String token,
                                               @Field("user_id") String user_id);

    /**
     * type and username are the only fields sent, and the reply is parsed into OTPMainModel.
     */
    @FormUrlEncoded
    @POST("mobile_email.php")
    Call<OTPMainModel> sendOTP(@Field("type") String type,
                               @Field("username") String username);

    /**
     * Sends the same username field as sendOTP alongside the otp.
     */
    @FormUrlEncoded
    @POST("otp_verify.php")
    Call<CommanResponseModel> verifyOTP(@Field("otp") String otp,
                                        @Field("username") String username);

}
