/*
 * Shows one category's recommended articles under a header with two entry images, loaded page by
 * page through pull-down refresh and pull-up load-more. initView registers with EventBus and
 * prepares the list, header and share thumbnail. initData starts the first load, and initEvent
 * wires clicks, paging and video release. Praise and share events from the rows are checked
 * against categoryId and turned into requests whose responses raise that row's counts. Events for
 * the last opened detail page update the row saved in likedPosition. The NiceVideoPlayer is
 * released when the page is hidden or stopped, or when the playing row is recycled.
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
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.RecommendFindAdapter2;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.GetArticlePraise;
import com.lansavel.lansavel.bean.RecommendFindInfo;
import com.lansavel.lansavel.bean.eventbus.FindIsVisibleInfo;
import com.lansavel.lansavel.bean.eventbus.IsShowShareCount;
import com.lansavel.lansavel.bean.eventbus.RecommendFindPraiseInfo;
import com.lansavel.lansavel.bean.eventbus.RecommendFindShareInfo;
import com.lansavel.lansavel.bean.eventbus.ShareCountChangeInfo;
import com.lansavel.lansavel.bean.eventbus.UpdatePraiseInfo;
import com.lansavel.lansavel.databinding.FragmentRecommendBinding;
import com.lansavel.lansavel.dialog.ShareDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.view.activity.FindDetailActivity;
import com.lansavel.lansavel.view.activity.OnlineCourseActivity;
import com.lansavel.lansavel.view.activity.ReducedFatOfficialActivity_new;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import io.reactivex.functions.Consumer;

public class RecommendFragment extends BaseFragment<FragmentRecommendBinding> {
    /**
     * Feed rows, indexed by the positions that click and event handlers receive. A page-1 response
     * replaces this reference with the response's own list.
     */
    private List<RecommendFindInfo.DataBeanX.ListBean.DataBean> articles = new ArrayList<>();

    private LinearLayoutManager layoutManager;
    private RecommendFindAdapter2 recommendAdapter;
    /**
     * The category number as text, set in initView. Each event handler compares it with the
     * event's category and acts only on matching events.
     */
    private String categoryId;
    /**
     * page is the 1-based page to request next and lastPage the last page the server reported.
     * praisePosition and sharePosition are the rows named by the latest praise or share event.
     * likedPosition starts at -1 and holds the row last opened by a click.
     */
    private int page, articleId, praisePosition, sharePosition, lastPage, likedPosition = -1;
    /**
     * Bitmaps for the share preview, or null when no image URL is stored.
     */
    private Vector<Bitmap> thumbnails;
    private List<String> thumbnailPaths = new ArrayList<>(); // 存储图片的url路径集合
    private View headerView, loadingView, retryView;
    private int headerCount;
    private int selectedPosition = -1;

    // 活动头部布局的视图控件
    private ImageView contestImage, courseImage;

    /**
     * 点击相应Item的点赞按钮，发送点赞请求
     * @param event 点赞信息的实体类
     */
    @Subscribe
    public void recommendFindPraiseInfo(RecommendFindPraiseInfo event) {
        // Events with no category or a different category are ignored. The event's position
        // indexes articles directly.
        if (event != null && event.getCart_id() != null) {
            if (TextUtils.equals(categoryId, event.getCart_id())) {
                praisePosition = event.getPosition();
                // praiseArticle sends this articleId field without reading the list again.
                articleId = articles.get(praisePosition).getId();

                // The response handler updates the row that was praised when the request was sent.
                praiseArticle();
            }
        }
    }

    /**
     * 点击相应Item的分享按钮, 弹窗进入分享操作页面
     * @param event 分享信息的实体类
     */
    @Subscribe
    public void recommendFindShareInfo(RecommendFindShareInfo event) {
        if (event != null && event.getCart_id() != null) {
            if (TextUtils.equals(categoryId, event.getCart_id())) {
                sharePosition = event.getPosition();
                // URL, title and id come from the row at the event's position. An empty URL stops
                // here with a toast and no dialog.
                String shareUrl = articles.get(sharePosition).getShare_url();
                String title = articles.get(sharePosition).getTitle();
                articleId = articles.get(sharePosition).getId();

                if (TextUtils.isEmpty(shareUrl)) {
                    ToastUtils.show("分享链接为空！");
                    return;
                }

                Bundle bundle = new Bundle();
                // The share URL travels under the "pic" key, next to the title and a fixed slogan.
                bundle.putString("pic", shareUrl);
                bundle.putString("title", title);
                bundle.putString("content", "专注科学减脂, 让你更美更自信！");

                // The first stored thumbnail becomes the preview. The app logo is decoded instead
                // when no URL was stored (null) or when the bitmap list came back empty.
                if (thumbnails == null) {
                    bundle.putParcelable("view", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_new));
                }else {
                    if (thumbnails.size() != 0) {
                        bundle.putParcelable("view", thumbnails.get(0));
                    }else {
                        bundle.putParcelable("view", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_new));
                    }
                }

                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setArguments(bundle);
                shareDialog.setShareCountEnabled(true);
                // setDetail(false) and the category id match what isShowShareCount checks before
                // it counts a share.
                shareDialog.setDetail(false);
                shareDialog.setCategoryId(categoryId);
                shareDialog.show(getContext(), childFragmentManager);
            }
        }
    }

    /**
     * 非详情页面分享后，更新分享数
     */
    @Subscribe
    public void isShowShareCount(IsShowShareCount event) {
        if (event != null) {
            // Detail-page shares are skipped here. A list share is counted against the article at
            // the sharePosition left by the last recommendFindShareInfo call.
            if (!event.isDetail() && TextUtils.equals(categoryId, event.getCategoryId())) {
                shareArticle();
            }
        }
    }

    // 当fragment不可见时，释放视频资源
    @Subscribe
    public void findIsVisibleInfo(FindIsVisibleInfo event) {
        if (event != null) {
            // Only hiding is handled; a visible event does nothing.
            if (!event.isVisible()) {
                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            }
        }
    }

    // 更新点赞数据
    @Subscribe
    public void updatePraiseInfo(UpdatePraiseInfo event) {
        // likedPosition is -1 until a row is clicked, so these events are ignored before then.
        // After a click on row 4, the event marks row 4 liked, adds one to its likes and notifies
        // adapter position 5.
        if (event != null && likedPosition != -1) {
            if (TextUtils.equals(categoryId, event.getCategory_id())) {
                articles.get(likedPosition).setIsLikes(1);
                articles.get(likedPosition).setLikes(articles.get(likedPosition).getLikes() + 1);
                recommendAdapter.notifyItemChanged(likedPosition + 1);
            }
        }
    }

    // 更新分享数据
    @Subscribe
    public void shareCountChangeInfo(ShareCountChangeInfo event) {
        if (event != null && likedPosition != -1) {
            if (TextUtils.equals(categoryId, event.getCategory_id())) {
                // Same row as updatePraiseInfo: the share count of the last opened row goes up by
                // one and is redrawn at likedPosition + 1.
                articles.get(likedPosition).setShares(articles.get(likedPosition).getShares() + 1);
                recommendAdapter.notifyItemChanged(likedPosition + 1);
            }
        }
    }

    // Fragment的返回键监听需要通过当前fragment的view进行监听
    private View.OnKeyListener backKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // 注意监听的是view,所以在fragment中使用要加上setFocusable(true)和setFocusableInTouchMode(true)
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // 交给视频播放器处理返回键
                return NiceVideoPlayerManager.instance().onBackPressd();
            }
            return false;
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_recommend, null);
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        // The check avoids a second registration, which EventBus rejects, if initView runs again
        // on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); // 注册事件
        }

        page = 1;
        // An "id" argument of 3 gives "3". Without that argument the category is "1".
        // getArguments() must not be null here.
        categoryId = "" + getArguments().getInt("id", 1);

        // 把当前这个View设置为可获得焦点，这样我们的OnKeyListener才能起作用
        parentView.setFocusable(true);
        parentView.setFocusableInTouchMode(true);
        // The view must hold focus for backKeyListener to receive key events.
        parentView.requestFocus();
        parentView.setOnKeyListener(backKeyListener);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getBinding().recyclerView.setLayoutManager(layoutManager);

        // 添加头部布局
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_find_header, getBinding().recyclerView, false);

        // 得到头部布局相应的控件
        contestImage = (ImageView) headerView.findViewById(R.id.iv_reduce_fat_contest);
        courseImage = (ImageView) headerView.findViewById(R.id.iv_online_course);

        getBinding().recyclerView.setHasFixedSize(true);
        recommendAdapter = new RecommendFindAdapter2(getContext(), categoryId);
        // 使RecyclerView.Item图片闪烁现象消失
        ((SimpleItemAnimator)getBinding().recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Row updates elsewhere notify the list index + 1, one past this header.
        recommendAdapter.setHeaderView(headerView);
        getBinding().recyclerView.setAdapter(recommendAdapter);

        // The share thumbnail is built once from the stored image URL. With no URL, thumbnails
        // stays null and shares use the app logo.
        if (TextUtils.isEmpty(PrefsStore.getImageUrl())) {
            thumbnails = null;
        }else {
            thumbnailPaths.add(PrefsStore.getImageUrl());
            thumbnails = CommonUtils.getBitmaps(thumbnailPaths); // 得到分享要用到的缩略图
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // fragment不可见时释放当前的视频资源
        if (!getUserVisibleHint()) {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }

    @Override
    protected void initData(View parentView, Bundle savedInstanceState) {
        super.initData(parentView, savedInstanceState);

        // Each callback of loadArticles hides this loading view again.
        showLoadingWithText("数据加载中，请稍候...");
        loadArticles();
    }

    @SuppressLint("CheckResult")
    private void loadArticles() {
        RetrofitManager.getInstance(AppContext.context).create(ApiService.class)
                       .getRecommendFindList(categoryId, page)
                       .compose(RxSchedulers.applySchedulers())
                       .subscribe(new Consumer<RecommendFindInfo>() {
                           @Override
                           public void accept(RecommendFindInfo recommendFindInfo) {
                               hideLoading();
                               if (recommendFindInfo.getCode() == 0) {
                                   // Page 1 takes the response's list as articles. Later pages
                                   // append to it.
                                   if (page == 1) { // 刷新
                                       articles.clear();
                                       articles = recommendFindInfo.getData().getList().getData();
                                       if (getBinding().refreshLayout != null) {
                                           getBinding().refreshLayout.finishRefresh(true);
                                       }
                                   }else { // 加载更多, 往总集合后面添加
                                       articles.addAll(recommendFindInfo.getData().getList().getData());
                                       if (getBinding().refreshLayout != null) {
                                           getBinding().refreshLayout.finishLoadMore(true);
                                       }
                                   }

                                   // The null check covers a page-1 response whose list is null.
                                   // lastPage and the adapter's data change only when the list has
                                   // rows.
                                   if (articles == null || articles.size() == 0) {
                                       getBinding().rltNoData.setVisibility(View.VISIBLE);
                                       getBinding().recyclerView.setVisibility(View.VISIBLE);
                                   }else { // 数据非空
                                       getBinding().rltNoData.setVisibility(View.GONE);
                                       getBinding().recyclerView.setVisibility(View.VISIBLE);

                                       lastPage = recommendFindInfo.getData().getList().getLast_page();
                                       // Called after every non-empty load, so after a refresh the
                                       // adapter receives the newly assigned list.
                                       recommendAdapter.setDataList(articles);
                                   }
                               }else {
                                   // A non-zero code leaves articles as they were, shows the
                                   // server's message and closes whichever animation is running.
                                   onError(recommendFindInfo.getMessage());

                                   if (page == 1) { // 刷新
                                       if (getBinding().refreshLayout != null) {
                                           getBinding().refreshLayout.finishRefresh(true);
                                       }
                                   }else { // 加载更多
                                       if (getBinding().refreshLayout != null) {
                                           getBinding().refreshLayout.finishLoadMore(true);
                                       }
                                   }

                                   if (articles == null || articles.size() == 0) {
                                       getBinding().rltNoData.setVisibility(View.VISIBLE);
                                       getBinding().recyclerView.setVisibility(View.VISIBLE);
                                   }else { // 数据非空
                                       getBinding().rltNoData.setVisibility(View.GONE);
                                       getBinding().recyclerView.setVisibility(View.VISIBLE);
                                   }
                               }

                               onData(recommendFindInfo.toString());
                           }
                       }, new Consumer<Throwable>() {
                           @Override
                           public void accept(Throwable throwable) {
                               handleError(throwable, RecommendFragment.this);
                               hideLoading();
                               if (page == 1) { // 刷新
                                   if (getBinding().refreshLayout != null) {
                                       getBinding().refreshLayout.finishRefresh(true);
                                   }
                               }else { // 加载更多
                                   // Undoes the page++ of onLoadMore. If page 3 fails, page
                                   // returns to 2 and the next pull-up asks for page 3 again.
                                   page--;
                                   if (getBinding().refreshLayout != null) {
                                       getBinding().refreshLayout.finishLoadMore(true);
                                   }
                               }

                               if (articles == null || articles.size() == 0) {
                                   getBinding().rltNoData.setVisibility(View.VISIBLE);
                                   getBinding().recyclerView.setVisibility(View.VISIBLE);
                               }else { // 数据非空
                                   getBinding().rltNoData.setVisibility(View.GONE);
                                   getBinding().recyclerView.setVisibility(View.VISIBLE);
                               }
                           }
                       });
    }

    // 点赞操作
    @SuppressLint("CheckResult")
    private void praiseArticle() {
        final int position = praisePosition;
        RetrofitManager.getInstance(AppContext.context)
                .create(ApiService.class)
                .addArticlePraise(PrefsStore.getToken(), articleId + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GetArticlePraise>() {
                    @Override
                    public void accept(GetArticlePraise articlePraise) {
                        hideLoading();
                        if (articlePraise.getCode() == 0) {
                            CommonUtils.showToast(AppContext.context, articlePraise.getData().getMessage());
                            // On success the row is marked liked and its count goes up by one
                            // locally, without reloading the page.
                            articles.get(position).setIsLikes(1);
                            articles.get(position).setLikes(articles.get(position).getLikes() + 1);
                            recommendAdapter.notifyItemChanged(position + 1);
                        }else {
                            onError(articlePraise.getMessage());
                        }
                        onData(articlePraise.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, RecommendFragment.this);
                        hideLoading();
                    }
                });
    }

    // 分享操作
    @SuppressLint("CheckResult")
    private void shareArticle() {
        RetrofitManager.getInstance(AppContext.context)
                .create(ApiService.class)
                .addShareCount(articles.get(sharePosition).getId() + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo booleanResultInfo) {
                        hideLoading();
                        if (booleanResultInfo.getCode() == 0) {
                            articles.get(sharePosition).setShares(articles.get(sharePosition).getShares() + 1);
                            recommendAdapter.notifyItemChanged(sharePosition + 1);
                        }else {
                            onError(booleanResultInfo.getMessage());
                        }

                        onData(booleanResultInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, RecommendFragment.this);
                        hideLoading();
                    }
                });
    }

    @Override
    protected void initEvent(View parentView, Bundle savedInstanceState) {
        super.initEvent(parentView, savedInstanceState);

        // Registers the two header images and the no-data controls, whose ids onClick handles.
        setClickListeners(contestImage, courseImage, getBinding().rltNoData, getBinding().btnRefresh);

        // 点击进入详情页面，点赞和分享数只更新相应Item
        recommendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Saved so that praise or share-count events raised for the opened article can
                // update this row later.
                likedPosition = position;

                // 进入某个具体的详情页面
                startActivity(new Intent(AppContext.context, FindDetailActivity.class)
                        .putExtra("article_id", articles.get(position).getId())
                        .putExtra("category_id", categoryId)
                        .putExtra("cover", articles.get(position).getThumbnail())
                );
            }
        });

        // 设置下拉刷新监听
        getBinding().refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadArticles();
            }
        });

        // 设置加载更多监听
        getBinding().refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                // With lastPage 2, page goes from 2 to 3, so no request is sent and the footer
                // closes after 1000 ms. page stays 3 until a refresh sets it to 1.
                if (page > lastPage) {
                    refreshLayout.finishLoadMore(1000);
                    CommonUtils.showToast(AppContext.context, "没有更多数据了");
                }else {
                    loadArticles();
                }
            }
        });

        // 回收item保证item的正常播放和释放
        getBinding().recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // Releases the player only when the recycled row holds the current one, so
                // playback in other rows goes on.
                RecommendFindAdapter2.ItemViewHolder viewholder = (RecommendFindAdapter2.ItemViewHolder) holder;
                if (viewholder.videoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    // 这里一定调用release，让videoPlayer中的TextureView release
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        });
    }



    // 视图中的播放器正在播放或出错时，暂停当前视频
    public void pauseVideoIn(View view) {
        // Suspends only when the view holds a player that is playing or in error. Other states are
        // left alone.
        if (view != null) {
            if (view.findViewById(R.id.nice_video_player) != null) {
                NiceVideoPlayer videoPlayer = (NiceVideoPlayer) view.findViewById(R.id.nice_video_player);
                if (videoPlayer != null && (videoPlayer.getState() == NiceVideoPlayer.STATE_PLAYING || videoPlayer.getState() == NiceVideoPlayer.STATE_ERROR)) {
                    NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_reduce_fat_contest: // 减脂大赛
                startActivity(new Intent(getActivity(), ReducedFatOfficialActivity_new.class));
                break;

            case R.id.iv_online_course: // 进入网课列表
                startActivity(new Intent(getActivity(), OnlineCourseActivity.class));
                break;

            case R.id.btn_refresh:
                // The refresh button and the no-data area both reload page 1 behind a loading
                // message.
                page = 1;
                showLoadingWithText("刷新中，请稍候...");
                loadArticles();
                break;

            case R.id.rlt_no_data:
                page = 1;
                showLoadingWithText("刷新中，请稍候...");
                loadArticles();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop releases the current video player, whatever state it is in.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView. Without it EventBus would keep delivering
        // events to this destroyed fragment.
        EventBus.getDefault().unregister(this); // 解绑事件
    }

}
