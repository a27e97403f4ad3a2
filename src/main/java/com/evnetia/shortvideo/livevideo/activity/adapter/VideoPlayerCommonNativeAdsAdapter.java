/*
 * Shows a mixed list of feed posts and Google native ads as full-screen RecyclerView rows,
 * choosing the row layout by whether each element is a UnifiedNativeAd. For a post,
 * onBindViewHolder fills images, counters and labels from its HomeFeedModel, queues its video for
 * preloading and wires every control on the row. Likes, reposts and follows change the model and
 * the row's views at once, then send the request through a presenter or a Volley POST without
 * waiting for the reply. Other taps go to the registered OnItemClickListener as an integer action
 * code. The adapter edits the same list object the caller passed in, so changes show on both
 * sides.
 */
package com.evnetia.shortvideo.livevideo.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.cache.PreloadManager;
import com.evnetia.shortvideo.livevideo.home.demo.DoubleClickListener;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.home.network.HomeFeedListMainPresenter;
import com.evnetia.shortvideo.livevideo.home.network.ViewFeedPresenter;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.showcase.activity.ShowCaseVideoListActivity;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;
import com.evnetia.shortvideo.livevideo.widget.DotsLoaderView;
import com.evnetia.shortvideo.livevideo.widget.HashTagHelper;
import com.evnetia.shortvideo.livevideo.widget.VideoPlayerCommonView;
import com.evnetia.shortvideo.livevideo.widget.socialviewcore.socialview.OnSocialClickListener;
import com.evnetia.shortvideo.livevideo.widget.socialviewcore.widget.SocialTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the follow callback interface so it can pass itself to the follow presenter in the
 * constructor; the three callbacks below are empty, so follow results never change the rows.
 */
public class VideoPlayerCommonNativeAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HomeFeedListMainPresenter.SetUserFollowInterface {

    /**
     * Null until setOnItemClickListener is called; every call site checks for null, so taps that
     * would be forwarded are dropped until a listener is set.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * The caller's own list, kept by reference. Each element must be a UnifiedNativeAd or a
     * HomeFeedModel, since onBindViewHolder casts every non-ad element to HomeFeedModel.
     */
    private List<Object> mVideoBeans;
    /**
     * Scratch list, created anew on each follow or unfollow tap and used only to refill
     * mVideoBeans at the end of that handler.
     */
    private List<Object> mVideoUpdatedBeans;
    private HashTagHelper mEditTextHashTagHelper;
    private List<View> mViewPool = new ArrayList<>();
    /**
     * Set by the like and follow handlers just before they write the model back with
     * mVideoBeans.set, so at that point it always equals the tapped row's bound position.
     */
    private int mSelectedPosition = 0;
    private Global mGlobal;
    /**
     * Two presenter instances: the like one is built without a callback, while the follow one
     * receives this adapter as its SetUserFollowInterface.
     */
    private HomeFeedListMainPresenter homeFeedListMainPresenterLikeAdd, homeFeedListMainPresenterFollow;
    private Context context;
    private ViewFeedPresenter viewFeedPresenter;

    /**
     * Stores the list reference without copying it, then builds the Global helper and the three
     * presenters from the given context, which later serves image loading, toasts and starting
     * activities.
     */
    public VideoPlayerCommonNativeAdsAdapter(Context mContext, List<Object> mVideoBeans) {
        this.mVideoBeans = mVideoBeans;
        this.context = mContext;
        mGlobal = new Global(context);
        notifyDataSetChanged();
        viewFeedPresenter = new ViewFeedPresenter(context);
        homeFeedListMainPresenterLikeAdd = new HomeFeedListMainPresenter(context);
        homeFeedListMainPresenterFollow = new HomeFeedListMainPresenter(context, this);
    }

    /**
     * Replaces any earlier listener; passing null stops all forwarding, because each call site
     * checks for null first.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    // Returns the feed items of the list, skipping the ads
    public List<HomeFeedModel> getAllFeedItems() {
        List<HomeFeedModel> newFeedItems = new ArrayList<>();
        for (Object item : mVideoBeans) {
            // Ads fail the cast and the catch drops them; a null element passes the cast and is
            // kept. Order follows mVideoBeans, so [post A, ad, post B] gives [A, B].
            try {
                HomeFeedModel tmp = (HomeFeedModel) item;
                newFeedItems.add(tmp);
            } catch (ClassCastException e) {
                e.getMessage();
            }
        }

        return newFeedItems;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a UnifiedNativeAd maps to the post row, so [post, ad, post] yields
        // types 0, 1, 0.
        Object recyclerViewItem = mVideoBeans.get(position);
        return (recyclerViewItem instanceof UnifiedNativeAd) ? UNIFIED_NATIVE_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater viewInflater;
        // Unknown view types fall through to the post layout, matching the default branch in
        // onBindViewHolder.
        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                View unifiedNativeLayoutView;
                viewInflater = LayoutInflater.from(parent.getContext());
                unifiedNativeLayoutView = viewInflater.inflate(R.layout.native_full_play_ads, parent, false);
                return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);
            case MENU_ITEM_VIEW_TYPE:
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_player_common, parent, false);
                return new MenuItemViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the data instead of reading holder.getItemViewType, so the
        // holder cast below only holds if the element at this position has not changed type since
        // the holder was created.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:

                UnifiedNativeAd nativeAd = (UnifiedNativeAd) mVideoBeans.get(position);
                populateNativeAdView(nativeAd, ((UnifiedNativeAdViewHolder) holder).getAdView());
                break;

            case MENU_ITEM_VIEW_TYPE:
            default:

                final MenuItemViewHolder viewHolder = (MenuItemViewHolder) holder;
                final HomeFeedModel homeFeedModel = (HomeFeedModel) mVideoBeans.get(position);
                if (homeFeedModel.getVideo() != null && !TextUtils.isEmpty(homeFeedModel.getVideo())) {
                    // Queues the post's video URL, tagged with its list position, with the shared
                    // PreloadManager so playback can begin from cached data when the row comes on
                    // screen.
                    PreloadManager.getInstance(context).addPreloadTask(homeFeedModel.getVideo(), position);
                }

                // A new spinner is built and started on every bind and used as Glide's
                // placeholder, so a white progress circle shows in the thumbnail until the image
                // arrives.
                final CircularProgressDrawable circularProgressDrawable1 = new CircularProgressDrawable(context);

                circularProgressDrawable1.setStrokeWidth(5f);
                circularProgressDrawable1.setCenterRadius(30f);
                circularProgressDrawable1.setStyle(CircularProgressDrawable.LARGE);
                circularProgressDrawable1.setColorSchemeColors(ContextCompat.getColor(context, R.color.white));
                circularProgressDrawable1.start();

                if (homeFeedModel.getThumb() != null && !TextUtils.isEmpty(homeFeedModel.getThumb())) {
                    Glide.with(context)
                            .load(homeFeedModel.getThumb())
                            .placeholder(circularProgressDrawable1)
                            .into(viewHolder.mThumb);
                } else {
                    Glide.with(context)
                            .load(homeFeedModel.getThumb())
                            .placeholder(circularProgressDrawable1)
                            .into(viewHolder.mThumb);

                }
                // The catch keeps an IllegalArgumentException from Picasso from aborting the rest
                // of the bind, so text, icons and listeners are still set if an image load is
                // rejected.
                try {
                    if (homeFeedModel.getUser_photo() != null && !homeFeedModel.getUser_photo().isEmpty()) {
                        // Profile photos are center-cropped to a 100 by 100 target, with the app
                        // placeholder shown while loading.
                        Picasso.get()
                                .load(homeFeedModel.getUser_photo())
                                .centerCrop()
                                .placeholder(context.getResources().getDrawable(R.drawable.ic_app_placeholder))
                                .resize(100, 100)
                                .into(viewHolder.user_pic);
                    } else {
                        // With no photo URL, the placeholder drawable itself is loaded, so a
                        // recycled row never keeps the previous poster's face.
                        Picasso.get()
                                .load(R.drawable.ic_app_placeholder)
                                .centerCrop()
                                .placeholder(context.getResources().getDrawable(R.drawable.ic_app_placeholder))
                                .resize(100, 100)
                                .into(viewHolder.user_pic);
                    }

                    // The round sound image is filled with the video thumbnail, not a separate
                    // sound picture, with the music icon as placeholder.
                    if (homeFeedModel.getThumb() != null && !homeFeedModel.getThumb().isEmpty()) {
                        Picasso.get()
                                .load(homeFeedModel.getThumb())
                                .centerCrop()
                                .placeholder(context.getResources().getDrawable(R.drawable.ic_round_music))
                                .resize(100, 100)
                                .into(viewHolder.sound_image);
                    }
                } catch (IllegalArgumentException e) {
                    e.getMessage();
                }

                // The view named sound_name shows the total view count, and only when that count
                // is non-empty.
                if (homeFeedModel.getTotal_view() != null && !TextUtils.isEmpty(homeFeedModel.getTotal_view())) {
                    viewHolder.sound_name.setText(homeFeedModel.getTotal_view());
                }

                if (homeFeedModel.getDescription() == null || !homeFeedModel.getDescription().isEmpty()) {
                    viewHolder.desc_txt.setVisibility(View.VISIBLE);
                    viewHolder.desc_txt.setText(homeFeedModel.getDescription());
                    // A tapped hashtag opens ShowCaseVideoListActivity with "from" set to
                    // "showcase" and the tag text under "get_hashtag", bypassing the item
                    // listener.
                    viewHolder.desc_txt.setOnHashtagClickListener(new OnSocialClickListener() {
                        @Override
                        public void onSocialClick(TextView view, String s) {
                                Intent intent = new Intent(context, ShowCaseVideoListActivity.class);
                                intent.putExtra("from", "showcase");
                                intent.putExtra("get_hashtag", s);
                                context.startActivity(intent);

                        }
                    });
                    // A tapped mention goes to the listener as action 13 with a null view and the
                    // mention text as value.
                    viewHolder.desc_txt.setOnMentionClickListener(new OnSocialClickListener() {
                        @Override
                        public void onSocialClick(TextView view, String s) {
                            if (mOnItemClickListener != null) {
                                Log.e("Video Player","onClick: " + s);
                                mOnItemClickListener.onItemClick(position, null, 13, 0, s);
                            }
                        }
                    });
                    // A tapped link goes to the listener as action 12, again with a null view and
                    // the link text as value.
                    viewHolder.desc_txt.setOnHyperlinkClickListener(new OnSocialClickListener() {
                        @Override
                        public void onSocialClick(TextView view, String s) {
                            if (mOnItemClickListener != null) {
                                Log.e("Video Player","onClick: " + s);
                                mOnItemClickListener.onItemClick(position, null, 12, 0, s);
                            }
                        }
                    });
                } else {
                    viewHolder.desc_txt.setVisibility(View.GONE);
                }

                Log.e("Like==>111===",homeFeedModel.getLike() + "");
                // Hidden on every bind so a recycled row does not keep a heart left over from an
                // earlier like animation.
                viewHolder.heartAnim.setVisibility(View.INVISIBLE);

                if (homeFeedModel.getLike() != null && !TextUtils.isEmpty(homeFeedModel.getLike())) {
                    // Only "1", compared without case, shows the filled heart; any other non-empty
                    // value shows the empty one.
                    if (homeFeedModel.getLike().equalsIgnoreCase("1")) {
                        viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_fill);
                    } else {
                        viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_off);
                    }
                }

                // A comment flag of "0" keeps the icon white; any other value, null included,
                // tints it with the divider color. The comment_layout click below uses the same
                // test.
                if (homeFeedModel.getComment() != null && homeFeedModel.getComment().equalsIgnoreCase("0")) {
                    viewHolder.comment_image.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    viewHolder.comment_image.setColorFilter(ContextCompat.getColor(context, R.color.divider), android.graphics.PorterDuff.Mode.MULTIPLY);

                }

                // Same rule for the repost icon: "0" is white, anything else gets the divider
                // tint, matching the gate in the repost click handler.
                if (homeFeedModel.getRetweet() != null && homeFeedModel.getRetweet().equalsIgnoreCase("0")) {
                    viewHolder.imgRepostIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                } else {
                    viewHolder.imgRepostIcon.setColorFilter(ContextCompat.getColor(context, R.color.divider), android.graphics.PorterDuff.Mode.MULTIPLY);

                }

                // The side menu is hidden when active_status is present and not "0"; null or "0"
                // shows it.
                if (homeFeedModel.getActive_status() != null && !homeFeedModel.getActive_status().equalsIgnoreCase("0")) {
                    viewHolder.relative_layout_side_menu.setVisibility(View.GONE);
                } else {
                    viewHolder.relative_layout_side_menu.setVisibility(View.VISIBLE);
                }

                viewHolder.username.setText(homeFeedModel.getUser_name());
                // The count is shown as the raw string, which may be abbreviated such as "1.2K";
                // the like handlers check for K, M, B or T before parsing it as a number.
                viewHolder.like_txt.setText("" + homeFeedModel.getTotal_like());
                viewHolder.comment_txt.setText("" + homeFeedModel.getTotal_comments());

                if (homeFeedModel.getCategory() != null && !TextUtils.isEmpty(homeFeedModel.getCategory())) {
                    viewHolder.txtUserCategory.setVisibility(View.VISIBLE);
                    viewHolder.txtUserCategory.setText(homeFeedModel.getCategory());
                } else {
                    viewHolder.txtUserCategory.setVisibility(View.GONE);
                }

                if (homeFeedModel.getBluetick_path() != null && !TextUtils.isEmpty(homeFeedModel.getBluetick_path())) {
                    viewHolder.imageviewBlueTick.setVisibility(View.VISIBLE);
                    // The blue tick image is loaded from its path, with the local tick drawable
                    // used both while loading and if the load fails.
                    Glide.with(context)
                            .load(homeFeedModel.getBluetick_path())
                            .apply(new RequestOptions().placeholder(R.drawable.ic_user_blue_tick).error(R.drawable.ic_user_blue_tick))
                            .into(viewHolder.imageviewBlueTick);

                } else {
                    viewHolder.imageviewBlueTick.setVisibility(View.GONE);
                }

                // Posts by the logged-in user, whose stored id matches the post's user id without
                // regard to case, show no follow button.
                if (mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID).equalsIgnoreCase(homeFeedModel.getUser_id())) {
                    viewHolder.txtFollowUser.setVisibility(View.GONE);
                } else {
                    viewHolder.txtFollowUser.setVisibility(View.VISIBLE);
                    // Only "1", compared without case, reads as following; null or any other value
                    // shows "Follow".
                    if (homeFeedModel.getFollowing() != null && homeFeedModel.getFollowing().equalsIgnoreCase("1")) {
                        viewHolder.txtFollowUser.setText("Following");
                    } else {
                        viewHolder.txtFollowUser.setText("Follow");
                    }
                }

                if (homeFeedModel.getRepost() != null && !TextUtils.isEmpty(homeFeedModel.getRepost())) {
                    if (homeFeedModel.getRepost().equalsIgnoreCase("1")) {
                        viewHolder.textRePost.setText("Reposted");
                    } else {
                        viewHolder.textRePost.setText("Repost");
                    }
                }

                // Tapping the rotating sound disc sends action 1.
                viewHolder.sound_image_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, view, 1, 0, "");
                        }
                    }
                });

                viewHolder.shared_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sharing is allowed only when the download flag is "0"; null or any other
                        // value shows the share warning toast instead of sending action 4.
                        if (homeFeedModel.getDownload() != null && homeFeedModel.getDownload().equalsIgnoreCase("0")) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position, view, 4, 0, "");
                            }
                        } else {
                            mGlobal.showToast(context.getResources().getString(R.string.share_warning));
                        }
                    }
                });

                viewHolder.comment_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Comments open only when getComment is "0". Null takes the warning, as
                        // bind tints it.
                        if (homeFeedModel.getComment() != null && homeFeedModel.getComment().equalsIgnoreCase("0")) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position, view, 5, 0, "");
                            }
                        } else {
                            mGlobal.showToast(context.getResources().getString(R.string.comment_warning));
                        }
                    }
                });

                // Heart tap: a user without the stored "Verify" flag is sent to the listener as
                // action 6; otherwise, with network, the like flips locally, the heart pulse plays
                // and the like request is sent.
                viewHolder.imgLikeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mGlobal.getPrefBoolean("Verify", false)) {
                            mSelectedPosition = position;
                            if (mGlobal.isNetworkAvailable()) {
                                // The pulse animation shows the large heart when it starts and
                                // hides it with GONE when it ends.
                                final Animation pulseFadeIn = AnimationUtils.loadAnimation(context, R.anim.pulse_fade_in);
                                pulseFadeIn.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        viewHolder.heartAnim.setVisibility(View.VISIBLE);
                                    }
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        viewHolder.heartAnim.setVisibility(View.GONE);
                                    }
                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                int total_like;
                                Log.e("Like==>222===",homeFeedModel.getLike() + "");
                                // Counts without K, M, B or T are parsed and changed by one. With
                                // like "0" and count "41", like becomes "1" and "42" is shown and
                                // stored; with like "1" and "41", like becomes "0" and "40"
                                // results.
                                if (!homeFeedModel.getTotal_like().contains("K") && !homeFeedModel.getTotal_like().contains("M")
                                        && !homeFeedModel.getTotal_like().contains("B") && !homeFeedModel.getTotal_like().contains("T")) {
                                    // On this path getLike must hold an integer string or be
                                    // null or empty (not liked, as bind leaves it), or
                                    // NumberFormatException is thrown. The abbreviated branch
                                    // below compares it as text instead.
                                    if (TextUtils.isEmpty(homeFeedModel.getLike()) || Integer.parseInt(homeFeedModel.getLike()) == 0) {
                                        homeFeedModel.setLike("1");
                                        total_like = Integer.parseInt(homeFeedModel.getTotal_like()) + 1;
                                        viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_fill);
                                    } else {
                                        homeFeedModel.setLike("0");
                                        total_like = Integer.parseInt(homeFeedModel.getTotal_like()) - 1;
                                        viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_off);
                                    }
                                    viewHolder.like_txt.setText("" + total_like);
                                    homeFeedModel.setTotal_like("" + total_like);
                                    // Writes the same model object back at the tapped row's index;
                                    // the list keeps its element, and no notify call is made,
                                    // because the row's views were already updated above.
                                    mVideoBeans.set(mSelectedPosition, homeFeedModel);
                                } else {
                                    // For abbreviated counts only the flag and heart icon flip;
                                    // the displayed count and stored total are left as they were,
                                    // since "1.2K" cannot be parsed or changed by one.
                                    if (homeFeedModel.getLike() != null && homeFeedModel.getLike().equalsIgnoreCase("1")) {
                                        homeFeedModel.setLike("0");
                                        viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_off);
                                    } else {
                                        homeFeedModel.setLike("1");
                                        viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_fill);
                                    }
                                    mVideoBeans.set(mSelectedPosition, homeFeedModel);
                                }

                                viewHolder.heartAnim.startAnimation(pulseFadeIn);
                                Log.e("Current Like...", homeFeedModel.getLike() + "_");
                                // The third argument is "0" when the model now holds "1" and "1"
                                // otherwise, and the holder goes with the request; the flag has
                                // already been flipped, so the server call follows the local
                                // change.
                                if ((homeFeedModel.getLike() != null && homeFeedModel.getLike().equalsIgnoreCase("1")) || (homeFeedModel.getLike() != null && homeFeedModel.getLike().equals("1"))) {
                                    homeFeedListMainPresenterLikeAdd.setVideoLike(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), homeFeedModel.getId(), "0", viewHolder, null,  AppConstant.GET_FROM_VIDEO_OPEN);
                                } else {
                                    homeFeedListMainPresenterLikeAdd.setVideoLike(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), homeFeedModel.getId(), "1", viewHolder, null, AppConstant.GET_FROM_VIDEO_OPEN);
                                }
                            } else {
                                mGlobal.showToast(context.getString(R.string.no_internet));
                            }
                        } else {
                            // For a user without the "Verify" flag the like is not applied and
                            // action 6 is sent instead.
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position, view, 6, 0, "");
                            }
                        }
                    }
                });

                // Reposting is allowed only when getRetweet is "0"; a null getRepost counts as not
                // reposted, as bind shows it. The flag and label flip locally before the request,
                // and the same request is sent for both directions.
                viewHolder.lvaRetweetVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (homeFeedModel.getRetweet() != null && homeFeedModel.getRetweet().equalsIgnoreCase("0")) {
                            if (mGlobal.getPrefBoolean("Verify", false)) {
                                if (mGlobal.isNetworkAvailable()) {
                                    // A null repost flag is treated as "0", so the first tap on
                                    // such a post marks it reposted.
                                    if (homeFeedModel.getRepost() == null || homeFeedModel.getRepost().equalsIgnoreCase("0")) {
                                        homeFeedModel.setRepost("1");
                                        viewHolder.textRePost.setText("Reposted");
                                    } else {
                                        homeFeedModel.setRepost("0");
                                        viewHolder.textRePost.setText("Repost");
                                    }
                                    addReportFeed(homeFeedModel);
                                } else {
                                    mGlobal.showToast(context.getString(R.string.no_internet));
                                }
                            } else {
                                // Unlike the heart, an unverified repost tap shows the login toast
                                // and sends nothing to the listener.
                                mGlobal.showToast(context.getString(R.string.please_login));
                            }
                        } else {
                            mGlobal.showToast(context.getString(R.string.retweet_warning));
                        }
                    }
                });

                viewHolder.txtFollowUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("Follower...", homeFeedModel.getFollowing() + "_");
                        // Rechecks ownership at tap time; for the user's own post the final branch
                        // just hides the button.
                        if (!mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID).equalsIgnoreCase(homeFeedModel.getUser_id())) {
                            mSelectedPosition = position;
                            if (mGlobal.getPrefBoolean("Verify", false)) {
                                if (mGlobal.isNetworkAvailable()) {
                                    // A fresh scratch list per tap; it is filled from mVideoBeans
                                    // after either branch runs.
                                    mVideoUpdatedBeans = new ArrayList<>();
                                    // Already following: stores "0" under the following-status
                                    // preference, sends the unfollow request, flips the model and
                                    // sets the button text to "Follow" without waiting for the
                                    // reply.
                                    if (homeFeedModel.getFollowing() != null && homeFeedModel.getFollowing().equalsIgnoreCase("1")) {
                                        mGlobal.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, "0");
                                        homeFeedListMainPresenterFollow.setFollowUnFollowUser(homeFeedModel.getUser_id(), "0");
                                        homeFeedModel.setFollowing("0");
                                        mVideoBeans.set(mSelectedPosition, homeFeedModel);
                                        viewHolder.txtFollowUser.setText(context.getString(R.string.follow));

                                        if (mVideoBeans != null && mVideoBeans.size() > 0) {
                                            // Mirrors the new status onto every other post by the
                                            // same user id. Ads throw ClassCastException at the
                                            // cast and are skipped. With [post by U, ad, post by
                                            // U] and a tap on row 0, only row 2 is changed.
                                            for (int x = 0; x < mVideoBeans.size(); x++) {
                                                try {
                                                    HomeFeedModel item = (HomeFeedModel) mVideoBeans.get(x);
                                                    if (x != position) {
                                                        if (homeFeedModel.getUser_id().equalsIgnoreCase(item.getUser_id())) {
                                                            item.setFollowing("0");
                                                            mVideoBeans.set(x, item);
                                                            Log.e("After Follow", "Changed Position: " + x + " Following Status: " + item.getFollowing());
                                                        }
                                                    }
                                                } catch (ClassCastException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        // Action 2 reports a follow change; type 0 means an
                                        // unfollow, and type 1 in the other branch means a follow.
                                        if (mOnItemClickListener != null) {
                                            mOnItemClickListener.onItemClick(position, view, 2, 0, "");
                                        }
                                    } else {
                                        // Not following (null or any value other than "1"): sends
                                        // the follow request, then flips the model, stores "1" in
                                        // preferences and sets the button text to "Following".
                                        homeFeedListMainPresenterFollow.setFollowUnFollowUser(homeFeedModel.getUser_id(), "1");
                                        homeFeedModel.setFollowing("1");
                                        mVideoBeans.set(mSelectedPosition, homeFeedModel);
                                        mGlobal.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, "1");
                                        viewHolder.txtFollowUser.setText(context.getString(R.string.following));

                                        if (mVideoBeans != null && mVideoBeans.size() > 0) {
                                            for (int x = 0; x < mVideoBeans.size(); x++) {
                                                try {
                                                    HomeFeedModel item = (HomeFeedModel) mVideoBeans.get(x);
                                                    if (x != position) {
                                                        if (homeFeedModel.getUser_id().equalsIgnoreCase(item.getUser_id())) {
                                                            item.setFollowing("1");
                                                            mVideoBeans.set(x, item);
                                                            Log.e("After Following", "Changed Position: " + x + " Following Status: " + item.getFollowing());
                                                        }
                                                    }
                                                } catch (ClassCastException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        if (mOnItemClickListener != null) {
                                            mOnItemClickListener.onItemClick(position, view, 2, 1, "");
                                        }
                                    }

                                    // Refills mVideoBeans from a copy of itself, so the elements
                                    // and their order stay the same. No notify call is made, so
                                    // other visible rows of the same user show the new label only
                                    // when they are bound again.
                                    mVideoUpdatedBeans.clear();
                                    mVideoUpdatedBeans.addAll(mVideoBeans);
                                    mVideoBeans.clear();
                                    mVideoBeans.addAll(mVideoUpdatedBeans);

                                } else {
                                    mGlobal.showToast(context.getString(R.string.no_internet));
                                }
                            } else {
                                // Without the "Verify" flag the follow tap sends action 10, the
                                // same code as tapping the name or photo.
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onItemClick(position, view, 10, 0, "");
                                }
                            }
                        } else {
                            // Reached only if the stored user id now matches the post owner; the
                            // button is hidden and no request is sent.
                            viewHolder.txtFollowUser.setVisibility(View.GONE);
                        }

                    }
                });

                // Tapping the profile picture sends action 10.
                viewHolder.user_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, view, 10, 0, "");
                        }
                    }
                });

                // The more-options button and a long press on the video both send action 11.
                viewHolder.lvaMoreOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, view, 11, 0, "");
                        }
                    }
                });

                viewHolder.frame_layout_parent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, view, 11, 0, "");
                        }
                        // Returns false, so the long press is not reported as consumed.
                        return false;
                    }
                });

                // Tapping the username sends action 10, like the profile picture.
                viewHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, view, 10, 0, "");
                        }
                    }
                });

                // Single tap is forwarded to the listener, double tap likes the video
                viewHolder.frame_layout_parent.setOnClickListener(new DoubleClickListener() {
                    // A single tap on the video area sends action 3; DoubleClickListener decides
                    // between this and onDoubleClick.
                    @Override
                    public void onSingleClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, v, 3, 0, "");
                        }
                    }

                    @Override
                    public void onDoubleClick(View v) {
                        if (mGlobal.getPrefBoolean("Verify", false)) {
                            mSelectedPosition = position;
                            if (mGlobal.isNetworkAvailable()) {
                                final Animation pulseFadeIn = AnimationUtils.loadAnimation(context, R.anim.pulse_fade_in);
                                pulseFadeIn.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        viewHolder.heartAnim.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        viewHolder.heartAnim.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                int total_like;
                                // Same parsing rule as the heart tap: counts such as "99" change
                                // by one, while abbreviated ones like "3M" keep their text and
                                // only flip the flag.
                                if (!homeFeedModel.getTotal_like().contains("K") && !homeFeedModel.getTotal_like().contains("M")
                                        && !homeFeedModel.getTotal_like().contains("B") && !homeFeedModel.getTotal_like().contains("T")) {
                                    if (TextUtils.isEmpty(homeFeedModel.getLike()) || Integer.parseInt(homeFeedModel.getLike()) == 0) {
                                        homeFeedModel.setLike("1");
                                        total_like = Integer.parseInt(homeFeedModel.getTotal_like()) + 1;
                                        viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_fill);
                                    } else {
                                        homeFeedModel.setLike("0");
                                        total_like = Integer.parseInt(homeFeedModel.getTotal_like()) - 1;
                                        viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_off);
                                    }
                                    viewHolder.like_txt.setText("" + total_like);
                                    homeFeedModel.setTotal_like("" + total_like);
                                    mVideoBeans.set(mSelectedPosition, homeFeedModel);
                                } else {
                                    if (homeFeedModel.getLike() != null && homeFeedModel.getLike().equalsIgnoreCase("1")) {
                                        homeFeedModel.setLike("0");
                                        viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_off);
                                    } else {
                                        homeFeedModel.setLike("1");
                                        viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_fill);
                                    }
                                    mVideoBeans.set(mSelectedPosition, homeFeedModel);
                                }

                                viewHolder.heartAnim.startAnimation(pulseFadeIn);
                                Log.e("Current Like...", homeFeedModel.getLike() + "_");
                                // Same request rule as the heart tap: "0" is sent when the model
                                // now holds "1".
                                if ((homeFeedModel.getLike() != null && homeFeedModel.getLike().equalsIgnoreCase("1")) || (homeFeedModel.getLike() != null && homeFeedModel.getLike().equals("1"))) {
                                    homeFeedListMainPresenterLikeAdd.setVideoLike(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), homeFeedModel.getId(), "0", viewHolder, null, AppConstant.GET_FROM_VIDEO_OPEN);
                                } else {
                                    homeFeedListMainPresenterLikeAdd.setVideoLike(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), homeFeedModel.getId(), "1", viewHolder, null, AppConstant.GET_FROM_VIDEO_OPEN);
                                }

                                // Action 33 is sent only after the local flip and the like
                                // request, and only when the user is verified and online.
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onItemClick(position, v, 33, 0, "");
                                }
                            } else {
                                mGlobal.showToast(context.getString(R.string.no_internet));
                            }
                        } else {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position, v, 6, 0, "");
                            }
                        }
                    }
                });

                // Records the bound position on the holder; the field is public, so code that has
                // the holder can read which item it shows.
                viewHolder.mPosition = position;
                // The sound disc's rotation is restarted on every bind, since the animation is
                // attached to the view and recycled rows show new content.
                Animation rotation = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
                viewHolder.sound_image_layout.startAnimation(rotation);

        }

    }

    /**
     * Fills the ad's headline, body and call-to-action views, which must already be registered on
     * adView as a TextView, TextView and Button, or the casts fail.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        // The icon drawable is set only when the ad supplies one; the icon view is made visible
        // either way.
        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.VISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The media view is optional in the ad layout; when present its background is cleared and
        // the ad's media content is attached.
        if (adView.getMediaView() != null) {
            adView.getMediaView().setBackground(null);
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }

        // Called after the asset views are filled, which registers the ad with this view so its
        // clicks and impressions go to the SDK.
        adView.setNativeAd(nativeAd);
        // A video lifecycle callback is attached only for ads that carry video; its onVideoEnd
        // only calls the default implementation.
        VideoController vc = nativeAd.getVideoController();
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Posts the user's repost toggle for one feed item through the app's shared Volley queue. The
     * same request is sent for reposting and undoing, and its outcome never changes the local
     * repost flag set before the call.
     */
    private void addReportFeed(final HomeFeedModel homeFeedModel) {
        StringRequest strRequest = new StringRequest(Request.Method.POST, RetroFitInstance.BASE_URL + RetroFitInstance.ADD_REPOST_FEED,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        try {
                            JSONObject jsonObject = new JSONObject(ServerResponse);
                            // The msg and status values are read but not used; malformed JSON only
                            // prints a stack trace.
                            jsonObject.getString("msg");
                            jsonObject.getInt("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network and server errors are ignored, so a failed repost leaves the row
                    // showing the locally flipped label.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }
        ) {
            // Form parameters posted to the server
            @Override
            protected Map<String, String> getParams() {
                // Sends the stored user id and the post id as form fields, which Volley encodes
                // into the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID));
                params.put("feed_id", homeFeedModel.getId());
                return params;
            }

            @Override
            public Priority getPriority() {
                // NORMAL is the same priority Volley gives requests by default.
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares a form-encoded body to match the fields returned by getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The queue comes from the application-wide instance, so the request is not tied to this
        // adapter's lifetime.
        MSApplication.getInstance(context).getRequestQueue().add(strRequest);
    }

    /**
     * Called by the follow presenter when a follow request succeeds; left empty, since the button
     * and list were already updated in the click handler.
     */
    @Override
    public void onSuccessFollow(String success) {

    }

    /**
     * Called by the follow presenter on an error reply; left empty, so the locally flipped follow
     * state stays as set.
     */
    @Override
    public void errorFollow(String error) {

    }

    /**
     * Called by the follow presenter when the request itself fails; left empty, like the other two
     * callbacks.
     */
    @Override
    public void failFollow(String message) {

    }

    /**
     * Holds the views of one post row, looked up once in the constructor so binds and click
     * handlers reach them directly.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relative_layout_side_menu;
        LinearLayout lvaMoreOptions;
        ImageView varified_btn;
        private RelativeLayout relRootVideoView;

        /**
         * The player view, thumbnail, loader and container are public, so code outside the adapter
         * can reach them through the holder.
         */
        public VideoPlayerCommonView mTikTokView;
        public ImageView mThumb;
        public DotsLoaderView progressBarOne;
        public FrameLayout mPlayerContainer;
        ImageView imgRepostIcon;
        LinearLayout lvSoundsDetails;
        TextView txtFollowUser;
        TextView username;
        ImageView user_pic;
        TextView sound_name;
        ImageView sound_image;
        TextView txtFollower;
        TextView txtForYou;
        LinearLayout like_layout;
        ImageView imgLikeImage;
        TextView like_txt;
        TextView txtTotalShare;
        LinearLayout lvaRetweetVideo;
        TextView textRePost;
        SocialTextView desc_txt;
        TextView txtUserCategory;
        LinearLayout comment_layout;
        ImageView comment_image;
        TextView comment_txt;
        ImageView heartAnim;
        FrameLayout frame_layout_parent;
        LinearLayout sound_image_layout;
        LinearLayout shared_layout;
        /**
         * Position of the item last bound to this holder, written at the end of each post bind.
         */
        public int mPosition;
        ImageView imageviewBlueTick;

        /**
         * Every lookup runs against the inflated item_video_player_common layout, so each id must
         * exist there or the field stays null and the bind fails on it.
         */
        MenuItemViewHolder(View parent) {
            super(parent);
            relRootVideoView = (RelativeLayout) parent.findViewById(R.id.relRootVideoView);
            relative_layout_side_menu = parent.findViewById(R.id.relative_layout_side_menu);
            lvaMoreOptions = parent.findViewById(R.id.lvaMoreOptions);
            relRootVideoView = parent.findViewById(R.id.relRootVideoView);
            mTikTokView = parent.findViewById(R.id.tiktok_View);
            mThumb = parent.findViewById(R.id.iv_thumb);
            mPlayerContainer = parent.findViewById(R.id.container);
            imgRepostIcon = parent.findViewById(R.id.imgRepostIcon);
            lvSoundsDetails = parent.findViewById(R.id.lvSoundsDetails);
            txtFollowUser = parent.findViewById(R.id.txtFollowUser);
            username = parent.findViewById(R.id.username);
            user_pic = parent.findViewById(R.id.user_pic);
            sound_name = parent.findViewById(R.id.sound_name);
            sound_image = parent.findViewById(R.id.sound_image);

            txtFollower = parent.findViewById(R.id.txtFollower);
            txtForYou = parent.findViewById(R.id.txtForYou);
            like_layout = parent.findViewById(R.id.like_layout);
            imgLikeImage = parent.findViewById(R.id.imgLikeImage);
            like_txt = parent.findViewById(R.id.like_txt);
            txtTotalShare = parent.findViewById(R.id.txtTotalShare);
            lvaRetweetVideo = parent.findViewById(R.id.lvaRetweetVideo);
            textRePost = parent.findViewById(R.id.textRePost);
            desc_txt = parent.findViewById(R.id.desc_txt);
            txtUserCategory = parent.findViewById(R.id.txtUserCategory);
            comment_layout = parent.findViewById(R.id.comment_layout);
            comment_image = parent.findViewById(R.id.comment_image);
            comment_txt = parent.findViewById(R.id.comment_txt);
            heartAnim = parent.findViewById(R.id.heart_anim);
            frame_layout_parent = parent.findViewById(R.id.frame_layout_parent);
            sound_image_layout = parent.findViewById(R.id.sound_image_layout);
            shared_layout = parent.findViewById(R.id.shared_layout);
            imageviewBlueTick = parent.findViewById(R.id.imageview_blue_tick);
            progressBarOne = parent.findViewById(R.id.progressBarOne);

            // Stores the holder as the item view's tag, so code holding only the view can get the
            // holder back with getTag.
            parent.setTag(this);
        }
    }

    /**
     * Action codes used in this adapter: 1 sound, 2 follow change (type 0 unfollow, 1 follow), 3
     * single tap, 4 share, 5 comments, 6 like by an unverified user, 10 profile or unverified
     * follow, 11 more options, 12 link, 13 mention, 33 double-tap like. Value carries the mention
     * or link text, otherwise it is empty.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view, int action, int type, String value);
    }

    /**
     * Values returned by getItemViewType: 0 for a post row, 1 for a native ad row.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
}
