/*
 * Shows a list of HomeFeedModel videos as full-screen ViewPager pages, with one inflated item view
 * per page, and reuses views that have left the screen. instantiateItem takes a view from the pool
 * or inflates one, fills it with the item's thumbnail, counters, user info and permission flags,
 * queues the video in PreloadManager, and sets a listener on every control. A tap either changes
 * state here or goes to the host's OnItemClickListener with a numeric status code. Follow, like
 * and repost change state here: they edit the shared model list and the visible widgets, then call
 * the server. destroyItem detaches the page, drops its preload task and returns the view to the
 * pool. Likes and follows go through two HomeFeedListMainPresenter instances, and reposts go
 * through a direct Volley POST.
 */
package com.evnetia.shortvideo.livevideo.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.AppConstant;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.cache.PreloadManager;
import com.evnetia.shortvideo.livevideo.home.demo.DoubleClickListener;
import com.evnetia.shortvideo.livevideo.home.model.HomeFeedModel;
import com.evnetia.shortvideo.livevideo.home.network.HomeFeedListMainPresenter;
import com.evnetia.shortvideo.livevideo.retrofit.RetroFitInstance;
import com.evnetia.shortvideo.livevideo.showcase.activity.ShowCaseVideoListActivity;
import com.evnetia.shortvideo.livevideo.videomaker.MSApplication;
import com.evnetia.shortvideo.livevideo.widget.DotsLoaderView;
import com.evnetia.shortvideo.livevideo.widget.TikTokView;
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
 * Implements the follow callback interface so the follow presenter can report back to this
 * adapter, which registers itself in the constructor.
 */
public class HomeVideoAdapter extends PagerAdapter implements HomeFeedListMainPresenter.SetUserFollowInterface {

    /**
     * Inside instantiateItem, a local Context taken from the container shadows this field, so the
     * listeners created there use the container's context.
     */
    public Activity context;
    /**
     * Gives access to stored preferences (user id, the Verify flag, follow status), the network
     * check and toasts; every click handler reads from it.
     */
    Global global;
    /**
     * Built without a callback, so like requests give no result back to the adapter.
     */
    private HomeFeedListMainPresenter homeFeedListMainPresenterLikeAdd;
    /**
     * Built with this adapter as its SetUserFollowInterface, so follow results arrive at
     * onSuccessFollow, errorFollow or failFollow below.
     */
    private HomeFeedListMainPresenter homeFeedListMainPresenterFollow;

    /**
     * The list is stored as given, and the follow and like handlers later edit it in place with
     * set, clear and addAll, so the caller's list object shows those changes.
     */
    public HomeVideoAdapter(List<HomeFeedModel> videoBeans,
                            Activity context) {
        mVideoBeans = videoBeans;
        this.context = context;
        notifyDataSetChanged();
        global = new Global(context);
        homeFeedListMainPresenterLikeAdd = new HomeFeedListMainPresenter(context);
        homeFeedListMainPresenterFollow = new HomeFeedListMainPresenter(context,this);
    }

    /**
     * Optional; every dispatch point checks it for null first, so taps that would go to the host
     * are dropped while it is unset.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero pages instead of throwing.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    /**
     * Status codes sent by this adapter: 1 sound disc, 3 single tap on the page, 4 share (also a
     * follow tap when Verify is off), 5 comment, 6 like tap when Verify is off, 10 avatar or
     * username, 11 more-options button or long press, 12 hyperlink, 13 mention and 33 double-tap
     * like. Only 12 and 13 carry data (the URL or the matched user tag), and both pass a null
     * view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view, int status, String data);

    }

    private OnItemClickListener mOnItemClickListener;
    private List<HomeFeedModel> mVideoBeans;
    /**
     * Views detached in destroyItem wait here and are reused first-in-first-out; each one carries
     * its ViewHolder as its tag.
     */
    private List<View> mViewPool = new ArrayList<>();

    /**
     * Written by the comment, follow and like handlers and again at the end of each bind, so it
     * holds whichever position was last touched or bound.
     */
    private int mSelectedPosition = -1;
    /**
     * Scratch list, rebuilt on each follow tap and used only to copy mVideoBeans out and back.
     */
    private List<HomeFeedModel> mVideoUpdatedBeans;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough here.
        return view == object;
    }


    /**
     * Every bind resets visibility, text and listeners on all widgets it touches, because the view
     * may come from the pool still holding another item's state.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Context context = container.getContext();
        View itemView = null;
        ViewHolder viewHolder = null;


        // The pooled view is removed from the pool as it is taken, so it cannot be handed out
        // twice.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok_home, container, false);
            // The ViewHolder constructor stores itself as the view's tag, which is what the else
            // branch reads back for a pooled view.
            viewHolder = new ViewHolder(itemView);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        // Copied into a variable that is never reassigned, because viewHolder is assigned twice
        // and so cannot be captured by the anonymous listeners below.
        ViewHolder holder = viewHolder;
        // Must be a valid index. Every listener captures this exact model object, so they act on
        // it even if the list slot is later replaced.
        HomeFeedModel item = mVideoBeans.get(position);

        if (item.getVideo() != null && !TextUtils.isEmpty(item.getVideo())) {
            // Queues the video URL for preloading by position; destroyItem removes the task by the
            // same URL.
            PreloadManager.getInstance(context).addPreloadTask(item.getVideo(), position);
        }

        // A fresh white spinner is built per bind and shown as the thumbnail placeholder until
        // Glide finishes.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.setStyle(CircularProgressDrawable.LARGE);
        circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(context, R.color.white));
        circularProgressDrawable.start();

        if (item.getThumb() != null && !TextUtils.isEmpty(item.getThumb())) {
            Glide.with(context).load(item.getThumb())
                    .placeholder(circularProgressDrawable)
                    .into(holder.mThumb);
        }else{
            Glide.with(context).load(item.getThumb())
                    .placeholder(circularProgressDrawable)
                    .into(holder.mThumb);
        }

        // Only Resources.NotFoundException is caught. If one is thrown, everything after it,
        // including container.addView, is skipped and the view is returned without being attached.
        try {
            // The whole user name is shown in bold by spanning from 0 to its length.
            final SpannableString content = new SpannableString(item.getUser_name());
            content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
            holder.username.setText(content);

            // The counts are shown exactly as received and may be abbreviated strings such as
            // "1.2K", which the like handlers later check for.
            holder.like_txt.setText("" + item.getTotal_like());
            holder.comment_txt.setText("" + item.getTotal_comments());
            // The category label is hidden when the value is null or empty, so a reused view does
            // not keep an old category.
            if (item.getCategory() != null && !TextUtils.isEmpty(item.getCategory())) {
                holder.txtUserCategory.setVisibility(View.VISIBLE);
                holder.txtUserCategory.setText(item.getCategory());
            } else {
                holder.txtUserCategory.setVisibility(View.GONE);
            }
            // The blue tick is loaded from its URL, with the bundled tick drawable used both while
            // loading and on error.
            if (item.getBluetick_path() != null && !TextUtils.isEmpty(item.getBluetick_path())) {
                holder.imageviewBlueTick.setVisibility(View.VISIBLE);
                RequestOptions optionsSmaller = new RequestOptions().placeholder(R.drawable.ic_user_blue_tick).error(R.drawable.ic_user_blue_tick);
                Glide.with(context).load(item.getBluetick_path()).apply(optionsSmaller).into(holder.imageviewBlueTick);

            }else{
                holder.imageviewBlueTick.setVisibility(View.GONE);
            }

            try {
                // The view total is shown in bold in the sound_name field; when it is null or
                // empty, nothing is written there.
                if (item.getTotal_view() != null && !TextUtils.isEmpty(item.getTotal_view())) {
                    final SpannableString content_year = new SpannableString(item.getTotal_view());
                    content_year.setSpan(new StyleSpan(Typeface.BOLD), 0, content_year.length(), 0);
                    holder.sound_name.setText(content_year);
                }
            } catch (IndexOutOfBoundsException exception) {
                exception.printStackTrace();
            }

            // Only a non-null empty description hides the text view; a null one goes to the else
            // branch and is set as null text.
            if (item.getDescription() != null && item.getDescription().isEmpty()) {
                holder.desc_txt.setVisibility(View.GONE);
            } else {
                holder.desc_txt.setVisibility(View.VISIBLE);
                holder.desc_txt.setText(item.getDescription());
                holder.desc_txt.setOnHashtagClickListener(new OnSocialClickListener() {
                    @Override
                    public void onSocialClick(TextView clockedView, String text) {

                        // A hashtag tap opens ShowCaseVideoListActivity directly, passing
                        // "showcase" as the source and the tapped tag text.
                        Intent hashTagIntent = new Intent(context, ShowCaseVideoListActivity.class);
                        hashTagIntent.putExtra("from", "showcase");
                        hashTagIntent.putExtra("get_hashtag", text);
                        context.startActivity(hashTagIntent);

                    }
                });
                holder.desc_txt.setOnMentionClickListener(new OnSocialClickListener() {
                    @Override
                    public void onSocialClick(TextView clockedView, String text) {
                        // usertag is a comma-separated list, and the first entry that contains the
                        // tapped mention is sent with status 13. For example, with usertag
                        // "x_1,y_2", tapping "y" splits the list into ["x_1","y_2"], skips "x_1"
                        // and sends "y_2". Because the match uses contains, a shorter mention can
                        // match an earlier, longer entry.
                        if (mOnItemClickListener != null && item.getUsertag() != null && !TextUtils.isEmpty(item.getUsertag())) {
                            String total_user_tag = item.getUsertag();
                            String[] data_tag = total_user_tag.split(",");

                            for (int i = 0; i < data_tag.length; i++) {
                                String  user_tag = data_tag[i];
                                if(user_tag.contains(text)){

                                    mOnItemClickListener.onItemClick(position, null, 13,  user_tag);
                                    break;
                                }
                            }
                        }

                    }
                });

                holder.desc_txt.setOnHyperlinkClickListener(new OnSocialClickListener() {
                    @Override
                    public void onSocialClick(TextView clockedView, String text) {

                        if (mOnItemClickListener != null) {
                            // The tapped URL text is passed as data with status 12, and the view
                            // argument is null.
                            mOnItemClickListener.onItemClick(position, null, 12,  text);
                        }

                    }
                });

            }

            Log.e("Like==>111===", item.getLike() + "");
            // Resets the heart overlay for this bind, so only the like animation shows it.
            holder.heartAnim.setVisibility(View.INVISIBLE);
            // Any value other than "1", including null, shows the empty heart.
            if (item.getLike() != null && item.getLike().equalsIgnoreCase("1")) {
                holder.imgLikeImage.setImageResource(R.drawable.ic_heart_fill);
            } else {
                holder.imgLikeImage.setImageResource(R.drawable.ic_heart_off);
            }
            // A multiply tint of white leaves the icon as drawn when comments are open ("0"); any
            // other value, null included, tints it with the divider colour.
            if (item.getComment() != null && item.getComment().equalsIgnoreCase("0")) {
                holder.comment_image.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);

            } else {
                holder.comment_image.setColorFilter(ContextCompat.getColor(context, R.color.divider), PorterDuff.Mode.MULTIPLY);
            }
            // Uses the same tint rule as the comment icon, applied to the repost icon with the
            // retweet flag.
            if (item.getRetweet() != null && item.getRetweet().equalsIgnoreCase("0")) {
                holder.imgRepostIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
            } else {
                holder.imgRepostIcon.setColorFilter(ContextCompat.getColor(context, R.color.divider), PorterDuff.Mode.MULTIPLY);

            }

            // Hides the follow button on the viewer's own videos by comparing the stored user id
            // with the item's owner, ignoring case.
            if (global.getPrefString(AppConstant.USER_UNIQUE_ID).equalsIgnoreCase(item.getUser_id())) {
                holder.txtFollowUser.setVisibility(View.GONE);
            } else {
                holder.txtFollowUser.setVisibility(View.VISIBLE);
                if (item.getFollowing() != null && item.getFollowing().equalsIgnoreCase("1")) {
                    holder.txtFollowUser.setText("Following");
                } else {
                    holder.txtFollowUser.setText("Follow");
                }
            }

            // Uses exact equals, so only "1" shows Reposted.
            if (item.getRepost() != null && item.getRepost().equals("1")) {
                holder.textRePost.setText("Reposted");
            } else {
                holder.textRePost.setText("Repost");
            }

            // The avatar is always requested at 100x100 with a centre crop; with no photo URL, the
            // placeholder drawable itself is loaded.
            if (item.getUser_photo() != null && !item.getUser_photo().isEmpty()) {
                Picasso.get()
                        .load(item.getUser_photo())
                        .centerCrop()
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_app_placeholder))
                        .resize(100, 100)
                        .into(holder.user_pic);
            } else {
                Picasso.get()
                        .load(R.drawable.ic_app_placeholder)
                        .centerCrop()
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_app_placeholder))
                        .resize(100, 100)
                        .into(holder.user_pic);
            }
            // The video thumbnail also fills the small sound disc; with no thumbnail this call is
            // skipped and the disc image is left as it was.
            if (item.getThumb() != null && !item.getThumb().isEmpty()) {
                Picasso.get()
                        .load(item.getThumb())
                        .centerCrop()
                        .placeholder(context.getResources().getDrawable(R.drawable.ic_round_music))
                        .resize(100, 100)
                        .into(holder.sound_image);
            }

            holder.sound_image_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // Status 1 is sent with an empty data string.
                        mOnItemClickListener.onItemClick(position, view, 1, "");
                    }

                }
            });
            holder.shared_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // Status 4 is sent for share.
                        mOnItemClickListener.onItemClick(position, view, 4, "");
                    }
                }
            });
            holder.comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is recorded before the check, so it changes even when comments
                    // are closed and only the toast shows.
                    mSelectedPosition = position;
                    // A comment value of "0" means comments are open. As in the bind above, null
                    // counts as closed.
                    if ("0".equalsIgnoreCase(item.getComment())) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, view, 5, "");
                        }
                    } else {
                        global.showToast(context.getResources().getString(R.string.comment_warning));
                    }
                }
            });

            /**
             * Following Click Event
             */

            holder.txtFollowUser.setOnClickListener(new View.OnClickListener() {
                // The follow tap works optimistically: the button text, the model and every other
                // item by the same owner change before the server answers.
                @Override
                public void onClick(View view) {
                    Log.e("Follower...", item.getFollowing() + "_");
                    // Repeats the own-video check from the bind, and hides the button if it still
                    // shows on the viewer's own video.
                    if (!global.getPrefString(AppConstant.USER_UNIQUE_ID).equalsIgnoreCase(item.getUser_id())) {
                        mSelectedPosition = position;
                        // The Verify preference is the same flag the repost path treats as logged
                        // in; without it the tap goes to the host as status 4.
                        if (global.getPrefBoolean("Verify", false)) {
                            if (global.isNetworkAvailable()) {

                                mVideoUpdatedBeans = new ArrayList<>();

                                // Follow state is a "1"/"0" string; null counts as not following,
                                // so a tap on a null item follows.
                                if ("1".equalsIgnoreCase(item.getFollowing())) {

                                    // The new state is also saved in a global preference, and the
                                    // server call is sent with the matching "0" or "1".
                                    global.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, "0");
                                    homeFeedListMainPresenterFollow.setFollowUnFollowUser(item.getUser_id(), "0");
                                    holder.txtFollowUser.setText(context.getString(R.string.follow));
                                    item.setFollowing("0");

                                    /*Update list data*/
                                    mVideoBeans.set(position, item);

                                    // Other items by the same owner are updated too, with owner
                                    // ids compared ignoring case. For example, if items 0, 3 and 5
                                    // share an owner and item 3 is tapped, items 0 and 5 also get
                                    // "0". Pages already on screen keep their button text until
                                    // they are bound again.
                                    if (mVideoBeans != null && mVideoBeans.size() > 0) {
                                        for (int i = 0; i < mVideoBeans.size(); i++) {
                                            if (i != position) {
                                                if (item.getUser_id().equalsIgnoreCase(mVideoBeans.get(i).getUser_id())) {
                                                    mVideoBeans.get(i).setFollowing("0");
                                                    mVideoBeans.set(i, mVideoBeans.get(i));
                                                    Log.e("Follow", "Changed Position: " + i);
                                                }
                                            }
                                        }

                                    }

                                } else {

                                    // Mirror of the unfollow branch: the preference, server call,
                                    // button text and model all become "1".
                                    global.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, "1");
                                    homeFeedListMainPresenterFollow.setFollowUnFollowUser(item.getUser_id(), "1");
                                    holder.txtFollowUser.setText(context.getString(R.string.following));
                                    item.setFollowing("1");
                                    /*Update list data*/
                                    mVideoBeans.set(mSelectedPosition, item);


                                    // Same loop as in the unfollow branch, setting "1" on every
                                    // other item by this owner.
                                    if (mVideoBeans != null && mVideoBeans.size() > 0) {
                                        for (int i = 0; i < mVideoBeans.size(); i++) {
                                            if (i != position) {
                                                if (item.getUser_id().equalsIgnoreCase(mVideoBeans.get(i).getUser_id())) {
                                                    mVideoBeans.get(i).setFollowing("1");
                                                    mVideoBeans.set(i, mVideoBeans.get(i));
                                                    Log.e("Follow", "Changed Position: " + i);
                                                }
                                            }
                                        }

                                    }

                                }

                                // Copying the list out and back leaves mVideoBeans as the same
                                // object with the same elements in the same order.
                                // notifyDataSetChanged is not called.
                                mVideoUpdatedBeans.clear();
                                mVideoUpdatedBeans.addAll(mVideoBeans);
                                mVideoBeans.clear();
                                mVideoBeans.addAll(mVideoUpdatedBeans);


                            } else {
                                // With no network nothing changes locally and only a toast shows.
                                global.showToast(context.getString(R.string.no_internet));
                            }
                        } else {
                            if (mOnItemClickListener != null) {
                                // An unverified follow tap reuses status 4, the same code as
                                // share.
                                mOnItemClickListener.onItemClick(position, view, 4, "");
                            }
                        }
                    } else {
                        holder.txtFollowUser.setVisibility(View.GONE);
                    }

                }
            });

            /**
             ** Repost Video Event Call
             */
            holder.lvaRetweetVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A retweet value of "0" means reposting is allowed for this video. As in the
                    // bind above, a null retweet forbids it and a null repost counts as not
                    // reposted.
                    if ("0".equalsIgnoreCase(item.getRetweet())) {
                        // When retweet is allowed but Verify is off, the please_login toast shows
                        // and nothing changes.
                        if (global.getPrefBoolean("Verify", false)) {
                            if (global.isNetworkAvailable()) {
                                /* Video Repost Calling*/
                                if (!"1".equals(item.getRepost())) {
                                    item.setRepost("1");
                                    holder.textRePost.setText("Reposted");
                                } else {
                                    item.setRepost("0");
                                    holder.textRePost.setText("Repost");
                                }

                                // The same request is sent whether the repost is being set or
                                // cleared.
                                addReportFeed(item, holder);
                            } else {
                                global.showToast(context.getString(R.string.no_internet));
                            }
                        } else {
                            global.showToast(context.getString(R.string.please_login));
                        }
                    } else {
                        // Reposting is refused with a toast whenever retweet is anything other
                        // than "0".
                        global.showToast(context.getString(R.string.retweet_warning));
                    }
                }
            });

            holder.user_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // Both the avatar and the username send status 10.
                        mOnItemClickListener.onItemClick(position, view, 10, "");
                    }
                }
            });
            holder.username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, view, 10, "");
                    }
                }
            });
            holder.lvaMoreOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // The more-options button and a long press on the page both send status
                        // 11.
                        mOnItemClickListener.onItemClick(position, view, 11, "");
                    }
                }
            });
            holder.frame_layout_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, v, 11, "");
                    }

                    // Returning false leaves the long press unconsumed, so the page's click
                    // listener still sees the touch when it is released.
                    return false;
                }
            });
            holder.imgLikeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without the Verify preference the tap goes to the listener as status 6. When
                    // verified, the heart and count toggle and the new state is sent to the
                    // server; the listener is not notified.
                    mSelectedPosition = position;
                    if (global.getPrefBoolean("Verify", false)) {
                        if (global.isNetworkAvailable()) {
                            // The pulse animation shows the heart overlay when it starts and hides
                            // it again when it ends.
                            final Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.pulse_fade_in);
                            animFadeIn.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(final Animation animation) {
                                    holder.heartAnim.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(final Animation animation) {
                                    holder.heartAnim.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(final Animation animation) {
                                }
                            });
                            // Abbreviated counts (e.g. "1.2K") can't be parsed, so only the like state toggles
                            if (item.getTotal_like().contains("K") || item.getTotal_like().contains("M") || item.getTotal_like().contains("B") || item.getTotal_like().contains("T")) {
                                // With an abbreviated count, the number on screen stays the same
                                // and only the heart icon and like flag change.
                                if (item.getLike().equalsIgnoreCase("1")) {
                                    item.setLike("0");
                                    holder.imgLikeImage.setImageResource(R.drawable.ic_heart_off);
                                } else {
                                    item.setLike("1");
                                    holder.imgLikeImage.setImageResource(R.drawable.ic_heart_fill);
                                }
                                mVideoBeans.set(mSelectedPosition, item);
                            } else {
                                int tmptotalLike;
                                // For example, like "0" with total "41" becomes like "1" and "42";
                                // tapping again gives like "0" and "41".
                                if (Integer.parseInt(item.getLike()) == 0) {
                                    item.setLike("1");
                                    tmptotalLike = Integer.parseInt(item.getTotal_like()) + 1;
                                    holder.imgLikeImage.setImageResource(R.drawable.ic_heart_fill);

                                } else {
                                    item.setLike("0");
                                    tmptotalLike = Integer.parseInt(item.getTotal_like()) - 1;
                                    holder.imgLikeImage.setImageResource(R.drawable.ic_heart_off);
                                }
                                holder.like_txt.setText("" + tmptotalLike);
                                // The new count is stored back as a string, so the next tap parses
                                // this value.
                                item.setTotal_like(tmptotalLike + "");
                                mVideoBeans.set(mSelectedPosition, item);
                            }
                            // The pulse plays on every verified, online tap, whether the heart is
                            // being filled or cleared.
                            holder.heartAnim.startAnimation(animFadeIn);
                            // As in the player, "0" is sent when the item is now liked, "1" when
                            // it is now unliked.
                            homeFeedListMainPresenterLikeAdd.setVideoLike(global.getPrefString(AppConstant.USER_UNIQUE_ID), item.getId(), item.getLike().equalsIgnoreCase("1") ? "0" : "1", null, null, AppConstant.GET_FROM_VIDEO_OPEN);
                            Log.e("Current Like...", item.getLike() + "_");


                        } else {
                            global.showToast(context.getString(R.string.no_internet));
                        }
                    } else {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, view, 6, "");
                        }
                    }
                }
            });

            // DoubleClickListener sends a single tap to onSingleClick and a double tap to
            // onDoubleClick.
            holder.frame_layout_parent.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (mOnItemClickListener != null) {
                        // A single tap sends status 3.
                        mOnItemClickListener.onItemClick(position, v, 3, "");
                    }
                }

                @Override
                public void onDoubleClick(View v) {
                    // Without Verify a double tap does nothing, unlike the heart button, which
                    // forwards status 6.
                    if (global.getPrefBoolean("Verify", false)) {
                        mSelectedPosition = position;
                        if (global.isNetworkAvailable()) {
                            // The toggle below works the same way as the heart button handler
                            // above.
                            final Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.pulse_fade_in);
                            animFadeIn.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(final Animation animation) {
                                    holder.heartAnim.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(final Animation animation) {
                                    holder.heartAnim.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(final Animation animation) {
                                }
                            });
                            // Abbreviated counts (e.g. "1.2K") can't be parsed, so only the like state toggles
                            if (item.getTotal_like().contains("K") || item.getTotal_like().contains("M") || item.getTotal_like().contains("B") || item.getTotal_like().contains("T")) {
                                if (item.getLike().equalsIgnoreCase("1")) {
                                    item.setLike("0");
                                    holder.imgLikeImage.setImageResource(R.drawable.ic_heart_off);
                                } else {
                                    item.setLike("1");
                                    holder.imgLikeImage.setImageResource(R.drawable.ic_heart_fill);
                                }
                                mVideoBeans.set(mSelectedPosition, item);
                            } else {
                                int tmptotalLike;
                                // Same parse-and-adjust step as the heart button: the like flag
                                // flips and the plain count moves by one.
                                if (Integer.parseInt(item.getLike()) == 0) {
                                    item.setLike("1");
                                    tmptotalLike = Integer.parseInt(item.getTotal_like()) + 1;
                                    holder.imgLikeImage.setImageResource(R.drawable.ic_heart_fill);

                                } else {
                                    item.setLike("0");
                                    tmptotalLike = Integer.parseInt(item.getTotal_like()) - 1;
                                    holder.imgLikeImage.setImageResource(R.drawable.ic_heart_off);
                                }
                                holder.like_txt.setText("" + tmptotalLike);
                                item.setTotal_like(tmptotalLike + "");
                                mVideoBeans.set(mSelectedPosition, item);
                            }
                            holder.heartAnim.startAnimation(animFadeIn);
                            // As in the player, "0" is sent when the item is now liked, "1" when
                            // it is now unliked.
                            homeFeedListMainPresenterLikeAdd.setVideoLike(global.getPrefString(AppConstant.USER_UNIQUE_ID), item.getId(), item.getLike().equalsIgnoreCase("1") ? "0" : "1", null, null, AppConstant.GET_FROM_VIDEO_OPEN);
                            Log.e("Current Like...", item.getLike() + "_");
                            // Only the double-tap path reports the like, as status 33, and it does
                            // so after the model has been toggled and the like sent.
                            if (mOnItemClickListener != null) {
                                // The host gets status 33 only after the model and server state
                                // have changed.
                                mOnItemClickListener.onItemClick(position, v, 33, "");
                            }

                        } else {
                            global.showToast(context.getString(R.string.no_internet));
                        }
                    }
                }
            });


            // Records which position this view currently shows.
            holder.mPosition = position;
            // Each bind overwrites mSelectedPosition, so after paging it holds whichever page was
            // instantiated last.
            mSelectedPosition = holder.mPosition;

            // The rotating disc animation restarts every time the view is bound.
            Animation sound_rotate = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
            holder.sound_image_layout.startAnimation(sound_rotate);

            // Attaches the view that is returned below as the page key, which isViewFromObject
            // compares by identity.
            container.addView(itemView);
            Log.i("HomeVideoAdapter", "instantiateItem() [position: " + position + "]" + " childCount:" + container.getChildCount());
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }

        return itemView;
    }


    /**
     * The detached view keeps its old listeners until the next instantiateItem replaces them on
     * the same widgets.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        View view = (View) object;
        container.removeView(view);

        // Position must still index mVideoBeans here; the preload task is removed by the same
        // video URL it was added with.
        HomeFeedModel tvBean = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(tvBean.getVideo());
        // The view goes back to the pool, where instantiateItem takes it first-in-first-out.
        mViewPool.add(view);
        Log.i("HomeVideoAdapter", "destroyItem() [position: " + position + "]" + " childCount:" + container.getChildCount());

    }


    /**
     * Created once per inflated view and stored as its tag, so pooled views do not need
     * findViewById again.
     */
    public class ViewHolder {
        TextView username, comment_txt, txtTotalShare, txtFollowUser, txtUserCategory,textRePost;
        TextView like_txt, sound_name;
        SocialTextView desc_txt;
        private RelativeLayout relRootVideoView;
        LinearLayout sound_image_layout, like_layout, comment_layout, shared_layout, lvSoundsDetails,
                lvaMoreOptions,lvaRetweetVideo;

        ImageView imgLikeImage, heartAnim, sound_image, comment_image, user_pic, imgRepostIcon;
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
        public TikTokView mTikTokView;
        public DotsLoaderView progressBarOne;
        public int mPosition;
        FrameLayout frame_layout_parent;
        ImageView varified_btn,imageviewBlueTick;

        ViewHolder(View itemView) {
            relRootVideoView = itemView.findViewById(R.id.relRootVideoView);
            lvaMoreOptions = itemView.findViewById(R.id.lvaMoreOptions);

            relRootVideoView = itemView.findViewById(R.id.relRootVideoView);
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            // The thumbnail is looked up inside the TikTokView and not in the whole item view.
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            lvSoundsDetails = itemView.findViewById(R.id.lvSoundsDetails);


            txtFollowUser = itemView.findViewById(R.id.txtFollowUser);
            txtUserCategory = itemView.findViewById(R.id.txtUserCategory);
            username = (TextView) itemView.findViewById(R.id.username);

            user_pic = (ImageView) itemView.findViewById(R.id.user_pic);
            sound_name = (TextView) itemView.findViewById(R.id.sound_name);
            sound_image = (ImageView) itemView.findViewById(R.id.sound_image);


            like_layout = (LinearLayout) itemView.findViewById(R.id.like_layout);
            imgLikeImage = (ImageView) itemView.findViewById(R.id.imgLikeImage);
            like_txt = (TextView) itemView.findViewById(R.id.like_txt);
            txtTotalShare = (TextView) itemView.findViewById(R.id.txtTotalShare);
            lvaRetweetVideo = (LinearLayout) itemView.findViewById(R.id.lvaRetweetVideo);
            textRePost = (TextView) itemView.findViewById(R.id.textRePost);
            desc_txt = (SocialTextView) itemView.findViewById(R.id.desc_txt);
            comment_layout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
            comment_image = (ImageView) itemView.findViewById(R.id.comment_image);
            comment_txt = (TextView) itemView.findViewById(R.id.comment_txt);
            imgRepostIcon = (ImageView) itemView.findViewById(R.id.imgRepostIcon);

            sound_image_layout = (LinearLayout) itemView.findViewById(R.id.sound_image_layout);

            shared_layout = (LinearLayout) itemView.findViewById(R.id.shared_layout);
            heartAnim = itemView.findViewById(R.id.heart_anim);

            frame_layout_parent = itemView.findViewById(R.id.frame_layout_parent);
            imageviewBlueTick = itemView.findViewById(R.id.imageview_blue_tick);
            // Storing the holder as the tag is what lets instantiateItem recover it from a pooled
            // view.
            itemView.setTag(this);
        }
    }


    /**
     * The follow callbacks have empty bodies, so server results never change the optimistic follow
     * state set in the click handler.
     */
    @Override
    public void onSuccessFollow(String message) {

    }

    @Override
    public void errorFollow(String message) {

    }

    @Override
    public void failFollow(String message) {

    }

    /**
     * Sends a form POST of the stored user id and the item's feed id to BASE_URL plus
     * ADD_REPOST_FEED on the app-wide Volley queue.
     */
    private void addReportFeed(HomeFeedModel homeFeedModel, ViewHolder holder) {
        String Url = RetroFitInstance.BASE_URL + RetroFitInstance.ADD_REPOST_FEED;
        // The response is parsed as JSON and its msg and status fields are read but not used; a
        // missing field or non-JSON body throws JSONException, which is caught and printed.
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, Url, response -> {
            JSONObject mainObj = null;
            try {
                mainObj = new JSONObject(response);
                mainObj.getString("msg");
                mainObj.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {

        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes these pairs as the form body of the POST.
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("user_id", global.getPrefString(AppConstant.USER_UNIQUE_ID));
                MyData.put("feed_id", homeFeedModel.getId());
                return MyData;
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Declares the body as form-urlencoded, matching how the parameters from getParams
                // are sent.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The request is queued on the shared queue from MSApplication, and its callbacks run
        // after this method returns.
        MSApplication.getInstance(context).getRequestQueue().add(MyStringRequest);
    }
}
