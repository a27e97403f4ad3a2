/*
 * Shows showcase categories as rows, each with a title, a "more" link and a nested list of users
 * drawn by a new ShowcaseUsersAdapter over that category's user_data. The nested adapter reports
 * clicks back through an anonymous listener. A type 1 follow toggle sends the follow or unfollow
 * request through HomeFeedListMainPresenter when the user is verified and a network is available,
 * then passes the event to this adapter's listener along with the outer row position. A type 2 row
 * tap is passed on directly. The "more" link opens ShowCasePopularUserListActivity for that
 * category. The adapter also serves as the presenter's follow callback.
 */
package com.evnetia.shortvideo.livevideo.showcase.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnetia.shortvideo.livevideo.R;
import com.evnetia.shortvideo.livevideo.apputils.Global;
import com.evnetia.shortvideo.livevideo.home.network.HomeFeedListMainPresenter;
import com.evnetia.shortvideo.livevideo.showcase.activity.ShowCasePopularUserListActivity;
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcaseUserModel;
import com.evnetia.shortvideo.livevideo.showcase.model.ShowcaseUserRootModel;

import java.util.ArrayList;
import java.util.List;

public class ShowcaseUsersTrendingAdapter extends RecyclerView.Adapter<ShowcaseUsersTrendingAdapter.ViewHolder> implements
        HomeFeedListMainPresenter.SetUserFollowInterface {
    private List<ShowcaseUserRootModel> items = new ArrayList<>();
    private Activity ctx;
    private OnItemClickListener mOnItemClickListener;
    private HomeFeedListMainPresenter homeFeedListMainPresenterFollow;
    private Global global;

    //pass the context and array list in cunstructor
    public ShowcaseUsersTrendingAdapter(Activity context, List<ShowcaseUserRootModel> arr) {
        ctx = context;
        items = arr;
        global=new Global(context);
        // One presenter serves every row. Passing this makes the adapter receive its follow
        // results through the three callback methods.
        homeFeedListMainPresenterFollow = new HomeFeedListMainPresenter(ctx, this);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_showcase_trending_users, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ShowcaseUserRootModel p = items.get(position);
        try {
            holder.txtHashtagName.setText(p.getCategory_name());
            // Each bind builds a new inner adapter over the category's user list, so a rebound row
            // shows the current state of its users' models.
            ShowcaseUsersAdapter showcaseUsersAdapter=new ShowcaseUsersAdapter(ctx,p.getUser_data());
            holder.rvShowcaseHashtagImages.setAdapter(showcaseUsersAdapter);

            // The listener is set right after the inner adapter is created, before any click can
            // reach it.
            showcaseUsersAdapter.setOnItemClickListener(new ShowcaseUsersAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int index, View view, int type,ShowcaseUserModel model,String following) {
                    // When this runs, the inner adapter has already flipped the model and label. A
                    // missing network flips the model back, and the inner adapter's rebind then
                    // shows the old label again.
                    if (type==1)
                    {
                        if (global.getPrefBoolean("Verify",false)) {
                            if (global.isNetworkAvailable()) {

                                // Sends the user's id and the new state, "1" to follow or "0" to
                                // unfollow, as reported by the inner adapter.
                                homeFeedListMainPresenterFollow.setFollowUnFollowUser(model.getUser_id(),following);

                                if (mOnItemClickListener != null) {

                                    // Passes on both the outer category position and the inner
                                    // user index, so the receiver can find the model in either
                                    // list.
                                    mOnItemClickListener.onItemClick(position, index,view, 1,model);
                                }

                            }else {
                                model.setFollowing("1".equals(following) ? "0" : "1");
                                global.showToast(ctx.getString(R.string.no_internet));
                            }
                        }else {
                            global.showToast(ctx.getString(R.string.please_login));
                        }
                    }
                    else if (type==2)
                    {
                        if (mOnItemClickListener != null) {

                            mOnItemClickListener.onItemClick(position, index,view, 2,model);
                        }
                    }




                }
            });

            holder.txtHashTagMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, ShowCasePopularUserListActivity.class);
                    intent.putExtra("from","showcase_user");
                    // The id is turned into a string, so the receiving screen reads a String
                    // extra.
                    intent.putExtra("get_id", ""+p.getShowcase_id());
                    intent.putExtra("get_hashtag", p.getCategory_name());
                    ctx.startActivity(intent);
                    ctx.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only the last row shows the bottom view; for example, with 5 categories only
            // position 4 shows it and positions 0 to 3 hide it.
            if (position == items.size() - 1) {
                holder.view_bottom.setVisibility(View.VISIBLE);
            } else {
                holder.view_bottom.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // The exception's message is read and discarded, so a failure here leaves the bottom
            // view as it was.
            e.getMessage();
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends to the list shared with the caller and rebinds every row, which rebuilds each
     * visible nested adapter.
     */
    public void addItems(List<ShowcaseUserRootModel> listItem) {
        this.items.addAll(listItem);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onSuccessFollow(String message) {

    }

    @Override
    public void failFollow(String message) {

    }

    @Override
    public void errorFollow(String message) {

    }

    public interface OnItemClickListener {
        /**
         * postion is the outer category row, index is the user's position in the nested list, and
         * type is 1 for follow or 2 for a row tap.
         */
        void onItemClick(int postion, int index,View view, int type,ShowcaseUserModel model);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtHashtagName, txtHashtagNameCount, txtHashTagMore;
        private RecyclerView rvShowcaseHashtagImages;
        private View view_bottom;

        public ViewHolder(View view) {
            super(view);
            txtHashtagName = (TextView) view.findViewById(R.id.txtHashtagName);
            view_bottom =  view.findViewById(R.id.view_bottom);

            Typeface tfb = Typeface.createFromAsset(ctx.getAssets(), "fonts/CalibriRegular.ttf");
            txtHashtagName.setTypeface(tfb, Typeface.BOLD);
            txtHashtagNameCount = (TextView) view.findViewById(R.id.txtHashtagNameCount);
            txtHashTagMore = (TextView) view.findViewById(R.id.txtHashTagMore);
            rvShowcaseHashtagImages = (RecyclerView) view.findViewById(R.id.rvShowcaseHashtagImages);
            // The layout manager is set once per holder, so every nested list lays out
            // horizontally for the holder's whole life.
            LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
            rvShowcaseHashtagImages.setLayoutManager(layoutManager);
            // Turning off nested scrolling keeps the inner list from taking part in nested
            // scrolling with an enclosing scrolling parent.
            rvShowcaseHashtagImages.setNestedScrollingEnabled(false);

        }
    }
}
