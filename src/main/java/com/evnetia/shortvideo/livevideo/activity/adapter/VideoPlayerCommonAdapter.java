/*
 * Binds a list of short-video feed items to pages of a ViewPager and turns taps on each page into
 * local state changes, network calls or callbacks. `instantiateItem` takes a page view from
 * `mViewPool` (or inflates one), fills its `ViewHolder` from the `HomeFeedModel` at that index,
 * starts preloading the video and attaches fresh listeners. `destroyItem` detaches the view,
 * cancels its preload and returns it to the pool. Likes and follows change the shared
 * `mVideoBeans` items at once, then call the presenters. Reposts go straight to a Volley POST in
 * `addReportFeed`. Other taps go to the `OnItemClickListener` with an integer type code.
 */
package com.evnetia.shortvideo.livevideo.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.TextUtils;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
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

public class VideoPlayerCommonAdapter extends PagerAdapter
    implements HomeFeedListMainPresenter.SetUserFollowInterface {
  /**
   * Holds page views removed in `destroyItem` so `instantiateItem` can rebind them instead of
   * inflating again; each pooled view carries its `ViewHolder` as its tag.
   */
  private List<View> mViewPool = new ArrayList<>();
  /**
   * The caller's list, stored by reference, so like, follow and repost changes made here are
   * visible to whoever holds the same list.
   */
  private List<HomeFeedModel> mVideoBeans;
  private OnItemClickListener mOnItemClickListener;
  private Context context;
  /**
   * Index of the page whose like or follow button was last tapped; the handlers write it and then
   * use it as the index for `mVideoBeans.set`.
   */
  private int mSelectedPosition = 0;
  private HashTagHelper mEditTextHashTagHelper;
  private ViewFeedPresenter viewFeedPresenter;
  private HomeFeedListMainPresenter homeFeedListMainPresenterLikeAdd;
  private HomeFeedListMainPresenter homeFeedListMainPresenterFollow;
  /**
   * Scratch list used only by the follow handler to rebuild `mVideoBeans` in place.
   */
  private List<HomeFeedModel> mVideoUpdatedBeans;
  /**
   * Gives access to stored preferences (user id, the "Verify" flag, follow status), the network
   * check and toasts.
   */
  private Global mGlobal;

  /**
   * Keeps the caller's list without copying it and builds the presenters. Only the follow
   * presenter is given this adapter, so only its follow results arrive at the
   * `SetUserFollowInterface` callbacks at the end of the class.
   */
  public VideoPlayerCommonAdapter(Context mContext, List<HomeFeedModel> videoBeans) {
    super();
    mVideoBeans = videoBeans;

    this.context = mContext;
    mGlobal = new Global(context);
    notifyDataSetChanged();

    viewFeedPresenter = new ViewFeedPresenter(context);
    homeFeedListMainPresenterLikeAdd = new HomeFeedListMainPresenter(mContext);
    homeFeedListMainPresenterFollow = new HomeFeedListMainPresenter(mContext, this);
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  @Override
  public int getCount() {
    // A null list counts as zero pages, so the pager shows nothing rather than failing.
    return null == mVideoBeans ? 0 : mVideoBeans.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // This local context shadows the field for the rest of the method, including every listener
    // created below.
    Context context = container.getContext();
    View view = null;
    // Reuse a recycled page view when one is available
    if (mViewPool.size() > 0) {
      // Takes the first pooled view; its holder is read back from the view's tag rather than
      // looked up again.
      view = mViewPool.get(0);
      mViewPool.remove(0);
    }
    ViewHolder viewHolder;
    if (view == null) {
      view =
          LayoutInflater.from(context).inflate(R.layout.item_video_player_common, container, false);
      viewHolder = new ViewHolder(view);
    } else {
      // The tag is set by the `ViewHolder` constructor, so this cast holds as long as pooled views
      // were inflated here.
      viewHolder = (ViewHolder) view.getTag();
    }

    final HomeFeedModel item = mVideoBeans.get(position);
    // Preloading is keyed by the video URL, which `destroyItem` passes to `removePreloadTask` when
    // the page leaves, so add and remove stay paired per URL.
    if ((item.getVideo() != null && !TextUtils.isEmpty(item.getVideo()))) {
      PreloadManager.getInstance(context).addPreloadTask(item.getVideo(), position);
    }

    // A new white spinner is built on every bind and used as the placeholder while Glide loads the
    // thumbnail.
    CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
    circularProgressDrawable.setStrokeWidth(5f);
    circularProgressDrawable.setCenterRadius(30f);
    circularProgressDrawable.setStyle(CircularProgressDrawable.LARGE);
    circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(context, R.color.white));
    circularProgressDrawable.start();

    if ((item.getThumb() != null && !TextUtils.isEmpty(item.getThumb()))) {
      Glide.with(context).load(item.getThumb()).placeholder(circularProgressDrawable).into(viewHolder.mThumb);
    } else {
      Glide.with(context).load(item.getThumb()).placeholder(circularProgressDrawable).into(viewHolder.mThumb);
    }

    // `IllegalArgumentException` from any Picasso builder below is caught here; if the avatar load
    // throws, the sound image load is skipped too.
    try {
      if (item.getUser_photo() != null && !item.getUser_photo().isEmpty()) {
        Picasso.get()
            .load(item.getUser_photo())
            .centerCrop()
            .placeholder(context.getResources().getDrawable(R.drawable.ic_app_placeholder))
            .resize(100, 100)
            .into(viewHolder.user_pic);
      } else {
        // With no user photo, the placeholder resource itself is loaded, so a recycled avatar view
        // does not keep the previous user's picture.
        Picasso.get()
            .load(R.drawable.ic_app_placeholder)
            .centerCrop()
            .placeholder(context.getResources().getDrawable(R.drawable.ic_app_placeholder))
            .resize(100, 100)
            .into(viewHolder.user_pic);
      }

      if (!(item.getThumb() == null) && !item.getThumb().isEmpty()) {
        Picasso.get()
            .load(item.getThumb())
            .centerCrop()
            .placeholder(context.getResources().getDrawable(R.drawable.ic_round_music))
            .resize(100, 100)
            .into(viewHolder.sound_image);
      }

    } catch (IllegalArgumentException e) {
      e.getMessage();
    }

    // The view count goes into the `sound_name` label; when it is null or empty, the label keeps
    // whatever text the view already had.
    if (item.getTotal_view() != null && !TextUtils.isEmpty(item.getTotal_view())) {
      viewHolder.sound_name.setText(item.getTotal_view());
    }

    // Only an empty, non-null description hides the text; a null description takes the else branch
    // and the view is shown.
    if (item.getDescription() != null && item.getDescription().isEmpty()) {
      viewHolder.desc_txt.setVisibility(View.GONE);
    } else {
      viewHolder.desc_txt.setVisibility(View.VISIBLE);
      viewHolder.desc_txt.setText(item.getDescription());

      // Listeners are set again on every bind, so a recycled view always captures this page's
      // position and item. A hashtag opens the showcase list filtered by that tag.
      viewHolder.desc_txt.setOnHashtagClickListener(
          new OnSocialClickListener() {
            @Override
            public void onSocialClick(TextView textView, String hashtag) {
              Intent intent = new Intent(context, ShowCaseVideoListActivity.class);
              intent.putExtra("from", "showcase");
              intent.putExtra("get_hashtag", hashtag);
              context.startActivity(intent);
            }
          });

      viewHolder.desc_txt.setOnMentionClickListener(
          new OnSocialClickListener() {
            @Override
            public void onSocialClick(TextView socialView, String text) {
              if (null != mOnItemClickListener) {
                Log.e("Video Player", "onClick: " + text);
                // Mention taps report type 13 with a null view and the mention text in the last
                // argument.
                mOnItemClickListener.onItemClick(position, null, 13, 0, text);
              }
            }
          });

      viewHolder.desc_txt.setOnHyperlinkClickListener(
          new OnSocialClickListener() {
            @Override
            public void onSocialClick(TextView socialView, String text) {
              if (null != mOnItemClickListener) {
                Log.e("Video Player", "onClick: " + text);
                // Hyperlink taps report type 12 with a null view and the link text.
                mOnItemClickListener.onItemClick(position, null, 12, 0, text);
              }
            }
          });
    }

    Log.e("Like==>111===", item.getLike() + "");

    // The heart overlay is hidden on every bind so a recycled page does not show it until a like
    // animation starts it.
    viewHolder.heartAnim.setVisibility(View.INVISIBLE);
    // A like of "1" shows the filled heart and any other non-empty value the empty one. A null or
    // empty value leaves the icon as the recycled view had it.
    if (item.getLike() != null && !TextUtils.isEmpty(item.getLike())) {
      if (item.getLike().equalsIgnoreCase("1")) {
        viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_fill);
      } else {
        viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_off);
      }
    }

    // A comment flag of "0" tints the icon white and lets the comment tap through. Any other
    // value, or null, tints it with the divider colour, and the tap shows a warning instead.
    if (item.getComment() != null && item.getComment().equalsIgnoreCase("0")) {
      viewHolder.comment_image.setColorFilter(
          ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
    } else {
      viewHolder.comment_image.setColorFilter(
          ContextCompat.getColor(context, R.color.divider), PorterDuff.Mode.MULTIPLY);
    }

    if (item.getRetweet() != null && item.getRetweet().equalsIgnoreCase("0")) {
      viewHolder.imgRepostIcon.setColorFilter(
          ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
    } else {
      viewHolder.imgRepostIcon.setColorFilter(
          ContextCompat.getColor(context, R.color.divider), PorterDuff.Mode.MULTIPLY);
    }

    // Any non-null active status other than "0" hides the whole side menu of actions; null or "0"
    // shows it.
    if (item.getActive_status() != null && !item.getActive_status().equalsIgnoreCase("0")) {
      viewHolder.relative_layout_side_menu.setVisibility(View.GONE);
    } else {
      viewHolder.relative_layout_side_menu.setVisibility(View.VISIBLE);
    }

    viewHolder.username.setText(item.getUser_name());
    viewHolder.like_txt.setText("" + item.getTotal_like());
    viewHolder.comment_txt.setText("" + item.getTotal_comments());

    if (item.getCategory() != null && !TextUtils.isEmpty(item.getCategory())) {
      viewHolder.txtUserCategory.setVisibility(View.VISIBLE);
      viewHolder.txtUserCategory.setText(item.getCategory());
    } else {
      viewHolder.txtUserCategory.setVisibility(View.GONE);
    }

    if (item.getBluetick_path() != null && !TextUtils.isEmpty(item.getBluetick_path())) {
      viewHolder.imageviewBlueTick.setVisibility(View.VISIBLE);
      Glide.with(context)
              .load(item.getBluetick_path())
              .apply(new RequestOptions().placeholder(R.drawable.ic_user_blue_tick).error(R.drawable.ic_user_blue_tick))
              .into(viewHolder.imageviewBlueTick);
    } else {
      viewHolder.imageviewBlueTick.setVisibility(View.GONE);
    }

    // The follow button is hidden on the signed-in user's own videos, compared case-insensitively
    // by user id.
    if (mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID).equalsIgnoreCase(item.getUser_id())) {
      viewHolder.txtFollowUser.setVisibility(View.GONE);
    } else {
      viewHolder.txtFollowUser.setVisibility(View.VISIBLE);
      if (item.getFollowing() != null && item.getFollowing().equalsIgnoreCase("1")) {
        viewHolder.txtFollowUser.setText("Following");
      } else {
        viewHolder.txtFollowUser.setText("Follow");
      }
    }

    // The repost label follows the repost flag, which the repost handler below toggles locally.
    if (item.getRepost() != null && !TextUtils.isEmpty(item.getRepost())) {
      if (item.getRepost().equalsIgnoreCase("1")) {
        viewHolder.textRePost.setText("Reposted");
      } else {
        viewHolder.textRePost.setText("Repost");
      }
    }

    viewHolder.sound_image_layout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (null != mOnItemClickListener) {
              // Type 1 is reported for the rotating sound image.
              mOnItemClickListener.onItemClick(position, view, 1, 0, "");
            }
          }
        });

    viewHolder.shared_layout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Sharing is passed on as type 4 only when the download flag is "0"; otherwise a
            // warning toast is shown and the listener is not called.
            if (item.getDownload() != null && item.getDownload().equalsIgnoreCase("0")) {
              if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(position, view, 4, 0, "");
              }
            } else {
              mGlobal.showToast(context.getResources().getString(R.string.share_warning));
            }
          }
        });

    viewHolder.comment_layout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (item.getComment() != null && item.getComment().equalsIgnoreCase("0")) {
              if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(
                    position, view, 5, 0, "");
              }
            } else {
              mGlobal.showToast(context.getResources().getString(R.string.comment_warning));
            }
          }
        });

    // The like button works only for a user whose stored "Verify" flag is true and who has a
    // network. Unverified users are reported as type 6, and a missing network only shows a toast.
    viewHolder.imgLikeImage.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            if (mGlobal.getPrefBoolean("Verify", false)) {
              mSelectedPosition = position;
              if (mGlobal.isNetworkAvailable()) {
                final Animation animFadein =
                    AnimationUtils.loadAnimation(context, R.anim.pulse_fade_in);
                animFadein.setAnimationListener(
                    new Animation.AnimationListener() {
                      @Override
                      public void onAnimationStart(Animation animation) {
                        viewHolder.heartAnim.setVisibility(View.VISIBLE);
                      }

                      @Override
                      public void onAnimationEnd(Animation animation) {
                        viewHolder.heartAnim.setVisibility(View.GONE);
                      }

                      @Override
                      public void onAnimationRepeat(Animation animation) {}
                    });

                Log.e("Like==>222===", item.getLike() + "");

                // Abbreviated counts (K, M, B, T) can't be adjusted, so only the like state toggles
                if (item.getTotal_like().contains("K")
                    || item.getTotal_like().contains("M")
                    || item.getTotal_like().contains("B")
                    || item.getTotal_like().contains("T")) {
                  if (item.getLike() != null && item.getLike().equalsIgnoreCase("1")) {
                    item.setLike("0");
                    viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_off);
                  } else {
                    item.setLike("1");
                    viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_fill);
                  }

                  // The same item object is written back at the tapped index, so `getAllFeedItems`
                  // returns the new like state.
                  mVideoBeans.set(mSelectedPosition, item);
                } else {
                  // getTotal_like() must hold a plain integer here, and getLike() too or be null
                  // or empty (not liked, as bind leaves it), or parseInt throws. Example: like
                  // "0" with total "12" becomes like "1" with total "13". Unliking "13" gives "12".
                  int newCount;
                  if (TextUtils.isEmpty(item.getLike()) || Integer.parseInt(item.getLike()) == 0) {
                    item.setLike("1");
                    newCount = Integer.parseInt(item.getTotal_like()) + 1;
                    viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_fill);
                  } else {
                    item.setLike("0");
                    newCount = Integer.parseInt(item.getTotal_like()) - 1;
                    viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_off);
                  }

                  viewHolder.like_txt.setText("" + newCount);
                  item.setTotal_like(newCount + "");
                  mVideoBeans.set(mSelectedPosition, item);
                }

                // The pulse animation shows the heart overlay at its start and hides it at its
                // end, through the listener set above.
                viewHolder.heartAnim.startAnimation(animFadein);

                Log.e("Current Like...", item.getLike() + "_");

                // The flag was flipped above: "0" is sent when the item is now liked, "1" when
                // it is now unliked.
                if (item.getLike() != null && !item.getLike().equalsIgnoreCase("1")) {
                  homeFeedListMainPresenterLikeAdd.setVideoLike(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), item.getId(), "1", null, null, AppConstant.GET_FROM_VIDEO_OPEN);
                } else {
                  homeFeedListMainPresenterLikeAdd.setVideoLike(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), item.getId(), "0", null, null, AppConstant.GET_FROM_VIDEO_OPEN);
                }

              } else {
                mGlobal.showToast(context.getString(R.string.no_internet));
              }
            } else {
              if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(
                    position, view, 6, 0, "");
              }
            }
          }
        });

    // Reposting is allowed only when the retweet flag is "0", the user is verified and there is a
    // network. The repost flag and label flip first, then `addReportFeed` sends the same request
    // in both directions.
    viewHolder.lvaRetweetVideo.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            if (item.getRetweet() != null && item.getRetweet().equalsIgnoreCase("0")) {
              if (mGlobal.getPrefBoolean("Verify", false)) {
                if (mGlobal.isNetworkAvailable()) {
                  if (item.getRepost() == null || item.getRepost().equalsIgnoreCase("0")) {
                    item.setRepost("1");
                    viewHolder.textRePost.setText("Reposted");
                  } else {
                    item.setRepost("0");
                    viewHolder.textRePost.setText("Repost");
                  }

                  addReportFeed(item, viewHolder);
                } else {
                  mGlobal.showToast(context.getString(R.string.no_internet));
                }
              } else {
                mGlobal.showToast(context.getString(R.string.please_login));
              }
            } else {
              mGlobal.showToast(context.getString(R.string.retweet_warning));
            }
          }
        });

    // Tapping follow on the user's own video just hides the button. For unverified users, type 10
    // is reported instead of changing the follow state.
    viewHolder.txtFollowUser.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Log.e("Follower...", item.getFollowing() + "_");
            if (!mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID).equalsIgnoreCase(item.getUser_id())) {
              mSelectedPosition = position;
              if (mGlobal.getPrefBoolean("Verify", false)) {
                if (mGlobal.isNetworkAvailable()) {
                  mVideoUpdatedBeans = new ArrayList<>();
                  if (item.getFollowing() != null && item.getFollowing().equalsIgnoreCase("1")) {
                    // The stored following status always matches the user's latest follow choice,
                    // here "0" for an unfollow.
                    mGlobal.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, "0");
                    homeFeedListMainPresenterFollow.setFollowUnFollowUser(item.getUser_id(), "0");
                    item.setFollowing("0");
                    mVideoBeans.set(mSelectedPosition, item);
                    viewHolder.txtFollowUser.setText(context.getString(R.string.follow));

                    // Update the follow state on every other feed item of the same user
                    for (int i = 0; i < mVideoBeans.size(); i++) {
                      if (mSelectedPosition != i
                          && item.getUser_id()
                              .equalsIgnoreCase(mVideoBeans.get(i).getUser_id())) {
                        mVideoBeans.get(i).setFollowing("0");
                        mVideoBeans.set(i, mVideoBeans.get(i));
                        Log.e(
                            "After Follow",
                            "Changed Position: " + i + " Following Status: " + mVideoBeans.get(i).getFollowing());
                      }
                    }

                    if (null != mOnItemClickListener) {
                      // An unfollow is reported as type 2 with `shared_type` 0; a follow uses
                      // `shared_type` 1.
                      mOnItemClickListener.onItemClick(position, view, 2, 0, "");
                    }
                  } else {
                    homeFeedListMainPresenterFollow.setFollowUnFollowUser(item.getUser_id(), "1");
                    item.setFollowing("1");
                    mVideoBeans.set(mSelectedPosition, item);
                    mGlobal.setPrefString(AppConstant.GET_USER_FOLLOWING_STATUS, "1");

                    viewHolder.txtFollowUser.setText(context.getString(R.string.following));

                    // Same sweep as the unfollow path: other items by this user get following "1",
                    // so pages bound later show "Following" too.
                    for (int i = 0; i < mVideoBeans.size(); i++) {
                      if (mSelectedPosition != i
                          && item.getUser_id()
                              .equalsIgnoreCase(mVideoBeans.get(i).getUser_id())) {
                        mVideoBeans.get(i).setFollowing("1");
                        mVideoBeans.set(i, mVideoBeans.get(i));
                        Log.e(
                            "After Following",
                            "Changed Position: " + i + " Following Status: " + mVideoBeans.get(i).getFollowing());
                      }
                    }

                    if (null != mOnItemClickListener) {
                      mOnItemClickListener.onItemClick(position, view, 2, 1, "");
                    }
                  }

                  // Copies the updated items into the scratch list and back, leaving `mVideoBeans`
                  // as the same list object, so references held elsewhere stay valid.
                  mVideoUpdatedBeans.clear();
                  mVideoUpdatedBeans.addAll(mVideoBeans);

                  mVideoBeans.clear();
                  mVideoBeans.addAll(mVideoUpdatedBeans);

                } else {
                  mGlobal.showToast(context.getString(R.string.no_internet));
                }
              } else {
                if (null != mOnItemClickListener) {
                  mOnItemClickListener.onItemClick(
                      position, view, 10, 0, "");
                }
              }
            } else {
              viewHolder.txtFollowUser.setVisibility(View.GONE);
            }
          }
        });

    // Avatar, username and the unverified follow case all report type 10.
    viewHolder.user_pic.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (null != mOnItemClickListener) {
              mOnItemClickListener.onItemClick(
                  position, view, 10, 0, "");
            }
          }
        });

    viewHolder.lvaMoreOptions.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (null != mOnItemClickListener) {
              mOnItemClickListener.onItemClick(
                  position, view, 11, 0, "");
            }
          }
        });

    // A long press on the page reports type 11, as the more-options button does. It returns false,
    // so the press is not marked consumed.
    viewHolder.frame_layout_parent.setOnLongClickListener(
        new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View view) {
            if (null != mOnItemClickListener) {
              mOnItemClickListener.onItemClick(
                  position, view, 11, 0, "");
            }
            return false;
          }
        });

    viewHolder.username.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (null != mOnItemClickListener) {
              mOnItemClickListener.onItemClick(
                  position, view, 10, 0, "");
            }
          }
        });

    // A single tap reports type 3. A double tap likes or unlikes the item with the same rules as
    // the heart button, then also reports type 33.
    viewHolder.frame_layout_parent.setOnClickListener(
        new DoubleClickListener() {
          @Override
          public void onSingleClick(View view) {
            if (null != mOnItemClickListener) {
              mOnItemClickListener.onItemClick(position, view, 3, 0, "");
            }
          }

          @Override
          public void onDoubleClick(View view) {
            if (mGlobal.getPrefBoolean("Verify", false)) {

              mSelectedPosition = position;

              if (mGlobal.isNetworkAvailable()) {
                final Animation animFadein =
                    AnimationUtils.loadAnimation(context, R.anim.pulse_fade_in);
                animFadein.setAnimationListener(
                    new Animation.AnimationListener() {
                      @Override
                      public void onAnimationStart(Animation animation) {
                        viewHolder.heartAnim.setVisibility(View.VISIBLE);
                      }

                      @Override
                      public void onAnimationEnd(Animation animation) {
                        viewHolder.heartAnim.setVisibility(View.GONE);
                      }

                      @Override
                      public void onAnimationRepeat(Animation animation) {}
                    });

                // As with the heart button, an abbreviated total containing K, M, B or T only
                // flips the like flag, and the count text stays as it is.
                if (item.getTotal_like().contains("K")
                    || item.getTotal_like().contains("M")
                    || item.getTotal_like().contains("B")
                    || item.getTotal_like().contains("T")) {
                  if (item.getLike() != null && item.getLike().equalsIgnoreCase("1")) {
                    item.setLike("0");
                    viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_off);
                  } else {
                    item.setLike("1");
                    viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_fill);
                  }

                  mVideoBeans.set(mSelectedPosition, item);
                } else {
                  // Same plain-integer rule as the heart button: for example, like "1" with total
                  // "40" becomes like "0" with total "39".
                  int newCount=0;
                  if (TextUtils.isEmpty(item.getLike()) || Integer.parseInt(item.getLike()) == 0) {
                    item.setLike("1");
                    newCount = Integer.parseInt(item.getTotal_like()) + 1;
                    viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_fill);
                  } else {
                    item.setLike("0");
                    newCount = Integer.parseInt(item.getTotal_like()) - 1;
                    viewHolder.imgLikeImage.setImageResource(R.drawable.ic_heart_off);
                  }

                  viewHolder.like_txt.setText("" + newCount);
                  item.setTotal_like(newCount + "");
                  mVideoBeans.set(mSelectedPosition, item);
                }

                viewHolder.heartAnim.startAnimation(animFadein);

                Log.e("Current Like...", item.getLike() + "_");

                // The flag was flipped above: "0" is sent when the item is now liked, "1" when
                // it is now unliked.
                if (item.getLike() != null && !item.getLike().equalsIgnoreCase("1")) {
                  homeFeedListMainPresenterLikeAdd.setVideoLike(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), item.getId(), "1", null, null, AppConstant.GET_FROM_VIDEO_OPEN);
                } else {
                  homeFeedListMainPresenterLikeAdd.setVideoLike(mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID), item.getId(), "0", null, null, AppConstant.GET_FROM_VIDEO_OPEN);
                }

                if (null != mOnItemClickListener) {
                  mOnItemClickListener.onItemClick(position, view, 33, 0, "");
                }

              } else {
                mGlobal.showToast(context.getString(R.string.no_internet));
              }

            } else {
              if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(
                    position, view, 6, 0, "");
              }
            }
          }
        });

    // Records which page index this holder is bound to.
    viewHolder.mPosition = position;

    // The sound image layout starts its rotation again on every bind, including for recycled
    // views.
    Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
    viewHolder.sound_image_layout.startAnimation(rotateAnimation);

    // The view must be added to the container before it is returned, because `isViewFromObject`
    // relies on the returned object being this view.
    container.addView(view);

    return view;
  }

  /**
   * Returns the live list, including the like, follow and repost changes made by the handlers, not
   * a copy.
   */
  public List<HomeFeedModel> getAllFeedItems() {
    return mVideoBeans;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    View view = (View) object;
    container.removeView(view);
    // Here `position` must still be a valid index into `mVideoBeans`, so that the preload task for
    // the page's URL can be removed before the view is pooled.
    final HomeFeedModel item = mVideoBeans.get(position);
    PreloadManager.getInstance(container.getContext()).removePreloadTask(item.getVideo());
    mViewPool.add(view);
  }

  /**
   * Caches the page's child views once per inflated view and stores itself as the view's tag so
   * `instantiateItem` can reuse it.
   */
  public static class ViewHolder {
    public VideoPlayerCommonView mTikTokView;
    public ImageView mThumb;
    public DotsLoaderView progressBarOne;
    public FrameLayout mPlayerContainer;
    RelativeLayout relative_layout_side_menu;
    public int mPosition;
    TextView txtFollower;
    TextView txtForYou;
    ImageView imgLikeImage;
    ImageView heartAnim;
    FrameLayout frame_layout_parent;
    LinearLayout like_layout;
    TextView like_txt;
    TextView textRePost;
    TextView username;
    ImageView user_pic;
    TextView sound_name;
    ImageView sound_image;
    ImageView varified_btn;
    SocialTextView desc_txt;
    TextView txtUserCategory;
    TextView comment_txt;
    TextView txtTotalShare;
    TextView txtFollowUser;
    ImageView comment_image;
    ImageView imageviewBlueTick;
    LinearLayout sound_image_layout;
    LinearLayout lvaRetweetVideo;
    LinearLayout shared_layout;
    LinearLayout comment_layout;
    LinearLayout lvSoundsDetails;
    LinearLayout lvaMoreOptions;
    ImageView imgRepostIcon;
    private RelativeLayout relRootVideoView;

    ViewHolder(View view) {
      relRootVideoView = view.findViewById(R.id.relRootVideoView);
      relative_layout_side_menu = view.findViewById(R.id.relative_layout_side_menu);
      lvaMoreOptions = view.findViewById(R.id.lvaMoreOptions);
      relRootVideoView = view.findViewById(R.id.relRootVideoView);
      mTikTokView = view.findViewById(R.id.tiktok_View);
      // The thumbnail is looked up inside the video view, so the layout must nest `iv_thumb` under
      // `tiktok_View`; if `tiktok_View` is missing, this line throws.
      mThumb = mTikTokView.findViewById(R.id.iv_thumb);
      mPlayerContainer = view.findViewById(R.id.container);
      imgRepostIcon = view.findViewById(R.id.imgRepostIcon);
      lvSoundsDetails = view.findViewById(R.id.lvSoundsDetails);
      txtFollowUser = view.findViewById(R.id.txtFollowUser);
      username = view.findViewById(R.id.username);
      user_pic = view.findViewById(R.id.user_pic);
      sound_name = view.findViewById(R.id.sound_name);
      sound_image = view.findViewById(R.id.sound_image);
      txtFollower = view.findViewById(R.id.txtFollower);
      txtForYou = view.findViewById(R.id.txtForYou);
      like_layout = view.findViewById(R.id.like_layout);
      imgLikeImage = view.findViewById(R.id.imgLikeImage);
      like_txt = view.findViewById(R.id.like_txt);
      txtTotalShare = view.findViewById(R.id.txtTotalShare);
      lvaRetweetVideo = view.findViewById(R.id.lvaRetweetVideo);
      textRePost = view.findViewById(R.id.textRePost);
      desc_txt = view.findViewById(R.id.desc_txt);
      txtUserCategory = view.findViewById(R.id.txtUserCategory);
      comment_layout = view.findViewById(R.id.comment_layout);
      comment_image = view.findViewById(R.id.comment_image);
      comment_txt = view.findViewById(R.id.comment_txt);
      heartAnim = view.findViewById(R.id.heart_anim);
      frame_layout_parent = view.findViewById(R.id.frame_layout_parent);
      sound_image_layout = view.findViewById(R.id.sound_image_layout);
      shared_layout = view.findViewById(R.id.shared_layout);
      imageviewBlueTick = view.findViewById(R.id.imageview_blue_tick);
      progressBarOne = view.findViewById(R.id.progressBarOne);
      view.setTag(this);
    }
  }

  /**
   * Sends a form POST with the stored user id and the item id to the repost endpoint through the
   * application's shared Volley queue. The same request goes out whether the flag was just set or
   * cleared. The response is parsed for `msg` and `status`, and JSON errors are only printed.
   */
  private void addReportFeed(final HomeFeedModel item, VideoPlayerCommonAdapter.ViewHolder holder) {
    String URL = RetroFitInstance.BASE_URL + RetroFitInstance.ADD_REPOST_FEED;
    // Request a string response from the provided URL.
    StringRequest stringRequest =
        new StringRequest(
            Request.Method.POST,
            URL,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                try {
                  JSONObject jsonObject;
                  jsonObject = new JSONObject(response);
                  jsonObject.getString("msg");
                  jsonObject.getInt("status");

                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
              }
            }) {

          @Override
          protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", mGlobal.getPrefString(AppConstant.USER_UNIQUE_ID));
            params.put("feed_id", item.getId());
            return params;
          }

          @Override
          public Priority getPriority() {
            return Priority.NORMAL;
          }

          @Override
          public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> params = new HashMap<>();
            // header content type
            params.put("Content-Type", "application/x-www-form-urlencoded");
            return params;
          }
        };
    MSApplication.getInstance(context).getRequestQueue().add(stringRequest);
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    // Pages are identified by their views because `instantiateItem` returns the inflated view
    // itself.
    return view == o;
  }

  /**
   * Follow results from `homeFeedListMainPresenterFollow` arrive in these three methods, which do
   * nothing; the button text and items were already changed in the click handler.
   */
  @Override
  public void onSuccessFollow(String successMesage) {}

  @Override
  public void errorFollow(String errorMessage) {}

  @Override
  public void failFollow(String failMessage) {}

  public interface OnItemClickListener {
    /**
     * The `type` argument says which action fired: 1 sound, 2 follow change, 3 single tap, 4
     * share, 5 comment, 6 like without verification, 10 profile or login, 11 more options, 12
     * link, 13 mention, 33 double-tap like. `shared_type` is 1 only when a follow was made, `view`
     * is null for link and mention taps, and `userName` carries the tapped text or "".
     */
    void onItemClick(int position, View view, int type, int shared_type, String userName);
  }
}
