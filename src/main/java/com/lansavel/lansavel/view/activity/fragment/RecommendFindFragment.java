/*
 * Shows a paged, pull-to-refresh list of articles for one category, with a header row, inline
 * video players, and like and share counts. Pages come from the recommend-find endpoint through
 * loadRecommendList, and pageIndex and lastPage are shared by the refresh, load-more and retry
 * paths. Row actions arrive as EventBus events tagged with a category id. The fragment acts only
 * on events that match its own categoryId: it sends the like or share-count request, raises the
 * count in dataList and redraws that row. Opening a row records clickedPosition so that counts
 * changed on the detail screen can be mirrored here, and video playback is released when the
 * fragment hides, stops, or the playing row is recycled.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.RecommendFindAdapter2;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.GetArticlePraise;
import com.lansavel.lansavel.bean.LoginInfo2;
import com.lansavel.lansavel.bean.RecommendFindInfo;
import com.lansavel.lansavel.bean.eventbus.IsShowShareCount;
import com.lansavel.lansavel.bean.eventbus.RecommendFindPraiseInfo;
import com.lansavel.lansavel.bean.eventbus.RecommendFindShareInfo;
import com.lansavel.lansavel.bean.eventbus.ShareCountChangeInfo;
import com.lansavel.lansavel.bean.eventbus.UpdatePraiseInfo;
import com.lansavel.lansavel.databinding.FragmentActivityBinding;
import com.lansavel.lansavel.dialog.ShareDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.view.activity.FindDetailActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RecommendFindFragment extends BaseFragment<FragmentActivityBinding> {

    /**
     * 1-based page to request next; refresh and the retry buttons reset it to 1, load-more moves
     * it up, and a failed load-more moves it back down.
     */
    private int pageIndex;
    /**
     * Category id as a string, read from the arguments in initView; every event handler compares
     * it with the id the event carries.
     */
    private String categoryId;
    /**
     * Highest page number reported by the last non-empty response; load-more stops once pageIndex
     * would pass it.
     */
    private int lastPage;

    private RecommendFindAdapter2 adapter;
    /**
     * Rows currently shown. Indices into this list are data indices, one less than adapter
     * positions because the header takes the first row.
     */
    private List<RecommendFindInfo.DataBeanX.ListBean.DataBean> dataList = new ArrayList<>();
    /**
     * Data index of the row last opened in the detail screen, or -1 when none has been opened; the
     * detail-driven count updates are skipped while it is -1.
     */
    private int clickedPosition = -1;
    /**
     * Data indices taken from the like and share events; requestShareCount reads sharePosition
     * again when its response arrives.
     */
    private int praisePosition;
    private int sharePosition;
    /**
     * Article id of the row last liked or shared; requestPraise sends it.
     */
    private int articleId;

    /**
     * True only when a coach id is stored and it is not "0"; onClick uses it to choose between
     * opening a chat and switching to the main screen.
     */
    private boolean isConsultAvailable = false;

    private View headerView;
    private RelativeLayout activityTipLayout;

    //下载分享的bitmap
    private Vector<Bitmap> thumbnailBitmaps;
    /**
     * Filled in initView with the stored head image url, when one exists, as the source for
     * thumbnailBitmaps.
     */
    private List<String> imagePaths = new ArrayList<>();;


    @Subscribe
    public void recommendFindPraiseInfo(RecommendFindPraiseInfo info) {//点赞
        // Looks up the liked row by the event's position and stores its id before sending the
        // request; events for another category are ignored.
        if (null != info && null != info.getCart_id() && TextUtils.equals(categoryId, info.getCart_id())) {
            praisePosition = info.getPosition();
            articleId = dataList.get(praisePosition).getId();
            requestPraise();
        }
    }

    @Subscribe
    public void recommendFindShareInfo(RecommendFindShareInfo info) {//分享
        if (null != info && null != info.getCart_id() && TextUtils.equals(categoryId, info.getCart_id())) {
            sharePosition = info.getPosition();
            // The share url is passed under "pic", and an empty url stops the share with a toast.
            String picture = dataList.get(sharePosition).getShare_url();
            String title = dataList.get(sharePosition).getTitle();
            articleId = dataList.get(sharePosition).getId();
            if (TextUtils.isEmpty(picture)) {
                ToastUtils.show("分享链接为空！");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("pic", picture);
                bundle.putString("title", title);
                bundle.putString("content", "专注科学减脂, 让你更美更自信！");
                // Thumbnail choice: the first downloaded head image when the download list exists
                // and is non-empty, otherwise the app logo. For example, with no stored head url,
                // thumbnailBitmaps is null and the logo is used.
                if (null == thumbnailBitmaps) {
                    bundle.putParcelable("view", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_new));
                } else if (0 != thumbnailBitmaps.size()) {
                    bundle.putParcelable("view", thumbnailBitmaps.get(0));
                } else {
                    bundle.putParcelable("view", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_new));
                }
                final ShareDialog shareDialog = new ShareDialog();
                shareDialog.setArguments(bundle);
                // Configures the dialog to post a share count without showing it, keyed to this
                // fragment's category id.
                shareDialog.setPostShareCount(true);
                shareDialog.setShareCountShown(false);
                shareDialog.setShareCountId(categoryId);
                shareDialog.showDialog(getContext(), fragmentManager);
            }
        }
    }

    @Subscribe
    public void isShowShareCount(IsShowShareCount isShowShareCount) {
        // Events coming from the detail screen are skipped here. Only a share started from this
        // list posts the count for the article at sharePosition.
        if (null != isShowShareCount && !isShowShareCount.isDetail() && TextUtils.equals(categoryId, isShowShareCount.getCategoryId())) {
            requestShareCount();
        }
    }

    @Subscribe
    public void updatePraiseInfo(UpdatePraiseInfo praiseInfo) {//本地更新点赞数
        // Mirrors a like made on the detail screen into the row opened from here. The row is
        // marked liked and its count goes up by one, e.g. 12 likes become 13, then adapter
        // position clickedPosition + 1 is redrawn to skip the header.
        if (null != praiseInfo && -1 != clickedPosition && TextUtils.equals(categoryId, praiseInfo.getCategory_id())) {
            dataList.get(clickedPosition).setIsLikes(1);
            dataList.get(clickedPosition).setLikes((dataList.get(clickedPosition).getLikes()) + 1);
            adapter.notifyItemChanged(clickedPosition + 1);
        }
    }

    @Subscribe
    public void shareCountChangeInfo(ShareCountChangeInfo shareCountChangeInfo) {//本地更新分享数
        // Same local mirroring for a share made on the detail screen: the opened row's share count
        // goes up by one without a reload.
        if (null != shareCountChangeInfo && -1 != clickedPosition && TextUtils.equals(categoryId, shareCountChangeInfo.getCategory_id())) {
            dataList.get(clickedPosition).setShares((dataList.get(clickedPosition).getShares()) + 1);
            adapter.notifyItemChanged(clickedPosition + 1);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root takes no layout params from the container.
        return View.inflate(getContext(), R.layout.fragment_activity, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops any inline video once the fragment is no longer the visible page, so playback does
        // not continue off screen.
        if (!getUserVisibleHint()) {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // Registration is guarded because EventBus throws when the same subscriber registers
        // twice; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)){//注册eventbus
            EventBus.getDefault().register(this);
        }
        pageIndex = 1;
        // A missing "id" argument falls back to category 2. The int is kept as a string, e.g. 5
        // becomes "5".
        categoryId = getArguments().getInt("id", 2)+"";
        isConsultAvailable = !PrefsStore.getCoachId().isEmpty() && !TextUtils.equals("0", PrefsStore.getCoachId());
        // The root view takes focus so that backKeyListener receives the back key.
        contentView.setFocusable(true);//物理回退键
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
        contentView.setOnKeyListener(backKeyListener);

        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().recyclerView.setHasFixedSize(true);
        //处理headerview
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.
                        layout_activity_header, getBinding().recyclerView, false);
        // The header is inflated against the list for its layout params but not attached. The
        // adapter shows it ahead of the rows, which is why row updates add one to the data index.
        activityTipLayout = headerView.findViewById(R.id.rlt_activity_tip);

        adapter = new RecommendFindAdapter2(getContext(), categoryId);
        ((SimpleItemAnimator) getBinding().recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setHeaderView(headerView);
        getBinding().recyclerView.setAdapter(adapter);

        //预先获取分享用的bitmap
        if (TextUtils.isEmpty(PrefsStore.getHeadUrl())) {
            thumbnailBitmaps = null;
        } else {
            imagePaths.add(PrefsStore.getHeadUrl());
            thumbnailBitmaps = CommonUtils.downloadBitmaps(imagePaths);
        }
    }

    @Override
    protected void initData(View contentView, Bundle savedInstanceState) {
        super.initData(contentView, savedInstanceState);
        // First page load; initView has already set pageIndex to 1.
        loadRecommendList();
    }

    @SuppressLint("CheckResult")
    private void loadRecommendList() {
        // One request serves refresh, load-more and retry, and pageIndex decides whether the page
        // replaces dataList or extends it.
        RetrofitManager.getInstance(AppContext.context)
                .create(ApiService.class)
                .getRecommendFindList(categoryId, pageIndex)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RecommendFindInfo>() {
                    @Override
                    public void accept(RecommendFindInfo recommendFindInfo) {

                        hideLoading();
                        if (recommendFindInfo.getCode() == 0) {
                            // Page 1 replaces the list with the response's own list, and later
                            // pages are appended: 10 rows plus a 10-row page 2 give 20.
                            if (pageIndex == 1) {
                                dataList.clear();
                                dataList = recommendFindInfo.getData().getList().getData();
                                if (getBinding().refreshLayout != null) {
                                    getBinding().refreshLayout.finishRefresh(true);
                                }
                            } else {
                                dataList.addAll(recommendFindInfo.getData().getList().getData());
                                if (getBinding().refreshLayout != null) {
                                    getBinding().refreshLayout.finishLoadMore(true);
                                }
                            }
                            // An empty result shows the no-data view instead of the list. lastPage
                            // and the adapter are updated only when there are rows.
                            if (null != dataList && 0 != dataList.size()) {
                                getBinding().rltNoData.setVisibility(View.GONE);
                                getBinding().recyclerView.setVisibility(View.VISIBLE);
                                lastPage = recommendFindInfo.getData().getList().getLast_page();
                                adapter.setDataList(dataList);
                            } else {//解决当前没有数据的时候展示没数据视图
                                getBinding().rltNoData.setVisibility(View.VISIBLE);
                                getBinding().recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-zero code keeps the rows already shown and only ends the
                            // spinner, then picks the list or the no-data view from what is left.
                            onError(recommendFindInfo.getMessage());
                            if (pageIndex == 1) {
                                if (getBinding().refreshLayout != null) {
                                    getBinding().refreshLayout.finishRefresh(true);
                                }
                            } else {
                                if (getBinding().refreshLayout != null) {
                                    getBinding().refreshLayout.finishLoadMore(true);
                                }
                            }
                            if (null != dataList && 0 != dataList.size()) {
                                getBinding().rltNoData.setVisibility(View.GONE);
                                getBinding().recyclerView.setVisibility(View.VISIBLE);
                            } else {//解决当前没有数据的时候展示没数据视图
                                getBinding().rltNoData.setVisibility(View.VISIBLE);
                                getBinding().recyclerView.setVisibility(View.GONE);
                            }
                        }
                        onData(recommendFindInfo.toString());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, RecommendFindFragment.this);
                        hideLoading();
                        if (pageIndex == 1) {
                            if (getBinding().refreshLayout != null) {
                                getBinding().refreshLayout.finishRefresh(true);
                            }
                        } else {
                            // On a failed load-more the page number steps back, so the next pull
                            // asks for the same page again. A failed page 3 leaves pageIndex at 2,
                            // and the next load-more requests 3.
                            pageIndex--;
                            if (getBinding().refreshLayout != null) {
                                getBinding().refreshLayout.finishLoadMore(true);
                            }
                        }
                        if (null != dataList && 0 != dataList.size()) {
                            getBinding().rltNoData.setVisibility(View.GONE);
                            getBinding().recyclerView.setVisibility(View.VISIBLE);
                        } else {//解决当前没有数据的时候展示没数据视图
                            getBinding().rltNoData.setVisibility(View.VISIBLE);
                            getBinding().recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void requestPraise() {
        // The position is copied into a final local, so the response updates the row that was
        // liked even if another like event changes praisePosition in the meantime.
        final int position = praisePosition;
        RetrofitManager.getInstance(AppContext.context)
                .create(ApiService.class)
                .praiseArticle(PrefsStore.getSubId(), articleId + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GetArticlePraise>() {
                    @Override
                    public void accept(GetArticlePraise getArticlePraise) {
                        hideLoading();
                        // On success the row is marked liked and its count is raised by one
                        // locally, without reloading the page.
                        if (getArticlePraise.getCode() == 0) {
                            CommonUtils.showToastImmediate(AppContext.context, getArticlePraise.getData().getMessage());
                            dataList.get(position).setIsLikes(1);
                            dataList.get(position).setLikes(dataList.get(position).getLikes() + 1);
                            adapter.notifyItemChanged(position + 1);
                        } else {
                            onError(getArticlePraise.getMessage());
                        }
                        onData(getArticlePraise.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, RecommendFindFragment.this);
                        hideLoading();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void requestShareCount() {
        RetrofitManager.getInstance(AppContext.context)
                .create(ApiService.class)
                .addShareCount(dataList.get(sharePosition).getId() + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo booleanResultInfo) {
                        hideLoading();
                        if (booleanResultInfo.getCode() == 0) {
                            // Success raises the row's share count by one and redraws it at
                            // sharePosition + 1, past the header.
                            dataList.get(sharePosition).setShares(
                                    dataList.get(sharePosition).getShares() + 1);
                            adapter.notifyItemChanged(sharePosition + 1);
                        } else {
                            onError(booleanResultInfo.getMessage());
                        }
                        onData(booleanResultInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, RecommendFindFragment.this);
                        hideLoading();
                    }
                });
    }

    @Override
    protected void initEvent(View contentView, Bundle savedInstanceState) {
        super.initEvent(contentView, savedInstanceState);
        // The coach button, the no-data view and the refresh button are routed to onClick.
        setClickListeners(getBinding().ivConsultCoach, getBinding().rltNoData, getBinding().btnRefresh);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Kept so that like and share events coming back from the detail screen update
                // this row.
                clickedPosition = position;
                // The detail screen receives the article id, the category id, the row's thumbnail
                // as its cover, and isShowConsult set to true.
                startActivity(new Intent(AppContext.context, FindDetailActivity.class)
                        .putExtra("article_id", dataList.get(position).getId())
                        .putExtra("isShowConsult", true)
                        .putExtra("category_id", categoryId)
                        .putExtra("cover", dataList.get(position).getThumbnail()));
            }
        });

        getBinding().refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh starts over from page 1, which replaces dataList.
                pageIndex = 1;
                loadRecommendList();
            }
        });

        getBinding().refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced first and then checked. With lastPage 3 and pageIndex 3, it
                // becomes 4: the load-more spinner closes after 1000 ms and a no-more-data toast
                // is shown instead of a request.
                pageIndex++;
                if (pageIndex > lastPage) {
                    refreshlayout.finishLoadMore(1000);
                    CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了");
                    return;
                }
                loadRecommendList();
            }
        });

        getBinding().recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                RecommendFindAdapter2.ItemViewHolder vh = (RecommendFindAdapter2.ItemViewHolder) holder;
                // Only the player that is currently playing is released, so a recycled row cannot
                // keep playing off screen; other recycled rows need nothing.
                if (vh.videoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void startConsultChat(String coachId) {
        // Fetches the coach's profile first, because the chat needs the id and nickname from the
        // response.
        RetrofitManager.getService(AppContext.context)
                .getUserInfo(coachId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<LoginInfo2>() {
                    @Override
                    public void accept(LoginInfo2 loginInfo2) {
                        if (loginInfo2.getCode() == 0) {
                            // Opens a RongIM private chat with the coach from the host activity.
                            RongIM.getInstance().
                                    startPrivateChat(activity,
                                            loginInfo2.getData().getId() + "",
                                            loginInfo2.getData().getNick_name());
                        } else {
                            onError(loginInfo2.getMessage());
                        }
                        onData(loginInfo2.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // ErrorHandler turns the failure into a message, which is shown through
                        // onError instead of through handleError as in the other requests.
                        onError(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, RecommendFindFragment.this));
                    }
                });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The refresh button and tapping the no-data view both reload from the first page.
            case R.id.btn_refresh:
                pageIndex = 1;
                showLoadingWithText("刷新中，请稍候...");
                loadRecommendList();
                break;
            case R.id.rlt_no_data:
                pageIndex = 1;
                showLoadingWithText("刷新中，请稍候...");
                loadRecommendList();
                break;
            // With a coach assigned, the chat opens directly; otherwise MainActivity2 starts with
            // "positions" set to 1.
            case R.id.iv_consult_coach:
                if (isConsultAvailable) {
                    startConsultChat(PrefsStore.getCoachId());
                } else {
                    startActivity(new Intent(AppContext.context, MainActivity2.class)
                            .putExtra("positions", 1));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Video is released again on stop, which covers leaving the screen without a visibility
        // change.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the back key on the root view, which holds focus from initView onward.
     */
    private View.OnKeyListener backKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            /**
             * ACTION_DOWN、ACTION_UP都会回调到这里，只在按下时处理返回键
             */
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                // Returns the player manager's answer: true consumes the back press, false lets it
                // reach the activity.
                return NiceVideoPlayerManager.instance().onBackPressd();
            } else {
                return false;
            }
        }
    };

}
