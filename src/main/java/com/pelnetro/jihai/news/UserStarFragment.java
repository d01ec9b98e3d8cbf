/*
 * Extends the news list with author cards that open the author's page or toggle following. A
 * follow tap goes through a FollowController created on first use and stores the tapped view and
 * author, which onFollowChanged redraws once the request reports back. CodeMessage codes from
 * EventBus either refresh the list or set the follow flag on every author card that matches the
 * message's user id.
 */
package com.pelnetro.jihai.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihai.LoginManager;
import com.pelnetro.jihai.activity.find.PersonalActivity;
import com.pelnetro.jihai.activity.login.MainRegisterActivity;
import com.pelnetro.jihai.adapter.NewsListAdapter;
import com.pelnetro.jihai.article.FollowController;
import com.pelnetro.jihai.article.NewsItemViewBuilder;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.event.CodeMessage;

import org.greenrobot.eventbus.Subscribe;

/**
 * 作者主题列表
 */
public class UserStarFragment extends NewsListFragment implements FollowController.FollowCallback {

    private FollowController followPresenter;

    /**
     * The last author card tapped for follow, with its item below. onFollowChanged updates this
     * pair instead of looking up a position.
     */
    private View selectedView;
    private NewsListEntity.UserStarItem selectedStar;

    public static UserStarFragment newInstance(int tag_id, boolean show_banner, int news_type) {
        UserStarFragment fragment = new UserStarFragment();
        Bundle args = new Bundle();
        args.putInt("_id", tag_id);
        args.putBoolean("show_banner", show_banner);
        args.putInt("news_type", news_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupList() {
        // The parent builds the adapter first, so the author-card listener can be attached to it.
        super.setupList();

        adapter.setUserStarListener(new NewsItemViewBuilder.UserStarListener() {
            @Override
            public void onUserStarClick(View view, NewsListEntity.UserStarItem item) {
                PersonalActivity.start(getActivity(), item.getUid());
            }

            @Override
            public void onFollowClick(View view, NewsListEntity.UserStarItem item) {
                if (LoginManager.isLoggedIn()) {
                    if (followPresenter == null) {
                        followPresenter = new FollowController(getActivity(), tag, UserStarFragment.this);
                    }
                    if (item.getIsFollowed() == 1) {
                        // The position is passed as 0 because the card is found again through
                        // selectedView and selectedStar, not by position.
                        followPresenter.unfollow(item.getUid(), 0);
                    } else {
                        followPresenter.follow(item.getUid(), 0);
                    }
                    // Stored only for a logged-in tap; a tap that only opens login leaves the
                    // previous selection unchanged.
                    selectedView = view;
                    selectedStar = item;
                } else {
                    MainRegisterActivity.startMainRegisterFromFragment(UserStarFragment.this, 102);
                }
            }
        });
    }

    // *************************************************************************
    // 消息处理
    // *************************************************************************

    @Subscribe
    public void onEventMainThread(CodeMessage message) {
        switch (message.getCode()) {
            case 4097:
            case 4099: {
                // Codes 4097 and 4099 refresh after a delay; 4146 sets matching authors to
                // followed (1) and 4147 sets them to not followed (0).
                refreshAfterDelay();
                break;
            }
            case 4146: {
                updateFollowState(message.getMessage(), 1);
                break;
            }
            case 4147: {
                updateFollowState(message.getMessage(), 0);
                break;
            }
            default:
                break;
        }
    }

    // *************************************************************************
    // 基类回调
    // *************************************************************************

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Refreshes again only when the list already has rows after the parent's first-visible
        // handling.
        if (getActivity() != null && adapter != null && !adapter.isEmpty()) {
            refreshSoon();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (followPresenter != null) {
            followPresenter.clearCallback();
        }
    }

    // *************************************************************************
    // 关注回调
    // *************************************************************************

    @Override
    public void onRequestStart() {
        showLoading();
    }

    @Override
    public void onRequestEnd() {
        hideProgress();
    }

    @Override
    public void onFollowChanged(String authorId, boolean followed, int position) {
        // Nothing changes until a follow tap has stored a selection.
        if (adapter != null && selectedStar != null && selectedView != null) {
            selectedStar.setIsFollowed(followed ? 1 : 0);
            ((NewsListAdapter) adapter).bindStarUser(selectedView, selectedStar);
        }
    }

    // *************************************************************************
    // 私有方法
    // *************************************************************************

    /**
     * 更新关注状态
     */
    private void updateFollowState(String user_id, int followState) {
        if (!TextUtils.isEmpty(user_id) && adapter != null && adapter.getCount() > 0) {
            // Scans the author cards inside every news item. The inner break stops after the first
            // match within one item, but later items are still checked, so an author who appears
            // in several items is updated in each.
            for (NewsListEntity.NewsItem item : ((NewsListAdapter) adapter).getItems()) {
                if (item.userItemList == null || item.userItemList.size() == 0) {
                    continue;
                }

                for (NewsListEntity.UserStarItem userStar : item.userItemList) {
                    if (user_id.equals(userStar.getUid())) {
                        userStar.setIsFollowed(followState);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
