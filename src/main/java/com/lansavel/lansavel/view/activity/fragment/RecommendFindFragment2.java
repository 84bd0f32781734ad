/*
 * Shows one category's article feed with paging, likes, sharing and inline video, where the
 * category id from the arguments decides which EventBus events this instance acts on. Praise and
 * share events name a row position: praise sends a like request, and share opens a share dialog; a
 * later IsShowShareCount event then records the share on the server. UpdatePraiseInfo and
 * ShareCountChangeInfo bump the counts of the row last opened, tracked by clickedPosition.
 * praisePosition, sharePosition and articleId are shared fields that each event overwrites before
 * the request methods read them. The video player is released when the page is hidden or stopped,
 * and when the playing row is recycled. initView registers with EventBus and onDestroy
 * unregisters.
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

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.RecommendFindAdapter2;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.GetArticlePraise;
import com.lansavel.lansavel.bean.RecommendFindInfo;
import com.lansavel.lansavel.bean.eventbus.IsShowShareCount;
import com.lansavel.lansavel.bean.eventbus.RecommendFindPraiseInfo;
import com.lansavel.lansavel.bean.eventbus.RecommendFindShareInfo;
import com.lansavel.lansavel.bean.eventbus.ShareCountChangeInfo;
import com.lansavel.lansavel.bean.eventbus.UpdatePraiseInfo;
import com.lansavel.lansavel.databinding.FragmentKnowledgeBaseBinding;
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
import com.lansavel.lansavel.view.activity.SearchKnowledgeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 类 名：RecommendFindFragment2
 */
public class RecommendFindFragment2 extends BaseFragment<FragmentKnowledgeBaseBinding> {
    /**
     * Rows of all loaded pages. On page 1 the field is pointed at the response's own list instead
     * of being refilled, so the list handed to the adapter is a new object after each refresh.
     */
    private List<RecommendFindInfo.DataBeanX.ListBean.DataBean> articles = new ArrayList<>();

    private RecommendFindAdapter2 adapter;

    /**
     * Last page number from the most recent successful response that had rows. It stays 0 until
     * then, so a load-more before it is set stops at once.
     */
    private int lastPage;

    /**
     * 1-based page being requested; load-more raises it before the request.
     */
    private int pageIndex;

    /**
     * Position of the row last opened in the detail screen, or -1 before any tap. The two
     * count-update events act only when it is set.
     */
    private int clickedPosition = -1;//记录点击事件

    /**
     * Holds the user's head image URL when one is stored; filled in initView.
     */
    private List<String> picUrls = new ArrayList<>();

    /**
     * Stays null when no head URL is stored. Otherwise its first bitmap is used as the share
     * image.
     */
    private Vector<Bitmap> shareBitmaps;

    /**
     * The int argument "id" as a String, or "3" when the argument is absent.
     */
    private String categoryId;

    // 分享事件发生位置
    private int sharePosition;

    // 点赞事件发生位置
    private int praisePosition;

    /**
     * Overwritten by each praise or share event, and read by praiseArticle when it builds its
     * request.
     */
    private int articleId;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container is not used for the root's layout params.
        return View.inflate(getContext(), R.layout.fragment_knowledge_base, null);
    }

    /**
     * 点赞事件
     *
     * @param info RecommendFindPraiseInfo
     */
    @Subscribe
    public void recommendFindPraiseInfo(RecommendFindPraiseInfo info) {
        // Events without a category id are dropped before the comparison.
        if (info == null || info.getCart_id() == null) {
            return;
        }
        // Only events for this fragment's category are handled, so other instances of this
        // fragment ignore them.
        if (TextUtils.equals(categoryId, info.getCart_id())) {
            praisePosition = info.getPosition();
            articleId = articles.get(praisePosition).getId();
            // praiseArticle reads praisePosition and articleId from the fields, so both are set
            // just before it.
            praiseArticle();
        }
    }

    @Subscribe
    public void recommendFindShareInfo(RecommendFindShareInfo info) {
        if (info == null || info.getCart_id() == null) {
            return;
        }
        if (TextUtils.equals(categoryId, info.getCart_id())) {
            sharePosition = info.getPosition();
            String share_url = articles.get(sharePosition).getShare_url();
            String title = articles.get(sharePosition).getTitle();
            articleId = articles.get(sharePosition).getId();
            // Both sharePosition and articleId have already been overwritten when an empty link
            // stops the dialog from opening.
            if (TextUtils.isEmpty(share_url)) {
                ToastUtils.show("分享链接为空！");
                return;
            }
            Bundle bundle = new Bundle();
            // The share URL goes into the "pic" key, and a fixed slogan into "content".
            bundle.putString("pic", share_url);
            bundle.putString("title", title);
            bundle.putString("content", "专注科学减脂, 让你更美更自信！");
            // The app logo is used when there is no bitmap list or it is empty.
            if (shareBitmaps == null) {
                bundle.putParcelable("view", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_new));
            } else if (shareBitmaps.size() == 0) {
                bundle.putParcelable("view", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_new));
            } else {
                bundle.putParcelable("view", shareBitmaps.get(0));
            }
            ShareDialog shareDialog = new ShareDialog();
            shareDialog.setArguments(bundle);
            shareDialog.setPostShareCount(true);
            shareDialog.setShareCountShown(false);
            // The category id is given to the dialog as its share-count id; isShowShareCount
            // matches incoming events against the same id.
            shareDialog.setShareCountId(categoryId);
            shareDialog.showDialog(getContext(), mFragmentManager);
        }
    }

    @Subscribe
    public void isShowShareCount(IsShowShareCount event) {
        if (event == null) {
            return;
        }
        // Events flagged as detail are ignored here.
        if (!event.isDetail()) {
            if (TextUtils.equals(categoryId, event.getCategoryId())) {
                // recordShare counts the share for the row at sharePosition, taken from the last
                // share event.
                recordShare();
            }
        }
    }

    @Subscribe
    public void updatePraiseInfo(UpdatePraiseInfo info) {
        if (info == null) {
            return;
        }
        if (clickedPosition == -1) {
            return;
        }
        if (TextUtils.equals(categoryId, info.getCategory_id())) {
            // Updates the row locally with no request: marks it liked and adds one to its like
            // count.
            articles.get(clickedPosition).setIsLikes(1);
            articles.get(clickedPosition).setLikes(articles.get(clickedPosition).getLikes() + 1);
            adapter.notifyItemChanged(clickedPosition);
        }
    }

    @Subscribe
    public void shareCountChangeInfo(ShareCountChangeInfo info) {
        if (info == null) {
            return;
        }
        if (clickedPosition == -1) {
            return;
        }
        if (TextUtils.equals(categoryId, info.getCategory_id())) {
            // Adds one to the share count of the row last opened, with no request from this
            // fragment.
            articles.get(clickedPosition).setShares(articles.get(clickedPosition).getShares() + 1);
            adapter.notifyItemChanged(clickedPosition);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops any playing video when this page is no longer the visible tab.
        if (!getUserVisibleHint()) {
            com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The check avoids a second registration if initView runs again for a new view while the
        // fragment lives on.
        if (!EventBus.getDefault().isRegistered(RecommendFindFragment2.this)) {
            EventBus.getDefault().register(RecommendFindFragment2.this);
        }
        pageIndex = 1;
        // getArguments must not be null here, or this line throws.
        categoryId = getArguments().getInt("id", 3) + "";
        // The root takes focus so that key events, including back, reach keyListener.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(keyListener);
        getBinding().rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().rvList.setHasFixedSize(true);
        adapter = new RecommendFindAdapter2(getContext(), categoryId);
        // Turning off change animations makes notifyItemChanged rebind a row in place after a like
        // or share, without a cross-fade. The cast relies on the default animator being a
        // SimpleItemAnimator.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) getBinding().rvList.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        getBinding().rvList.setAdapter(adapter);
        if (TextUtils.isEmpty(PrefsStore.getHeadUrl())) {
            shareBitmaps = null;
        } else {
            picUrls.add(PrefsStore.getHeadUrl());
            // The returned bitmaps are kept for the share dialog.
            shareBitmaps = CommonUtils.downloadBitmaps(picUrls);
        }
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        loadRecommendList();
    }

    /**
     * 加载推荐列表
     */
    @SuppressLint("CheckResult")
    private void loadRecommendList() {
        // categoryId and pageIndex are read when the request is sent, and pageIndex is read again
        // in the callbacks to pick the refresh or load-more branch.
        RetrofitManager.getInstance(AppContext.context).create(ApiService.class).getRecommendFindList(categoryId, pageIndex)
                .compose(RxSchedulers.applySchedulers()).subscribe(new io.reactivex.functions.Consumer<RecommendFindInfo>() {
            @Override
            public void accept(RecommendFindInfo info) {
                hideLoading();
                if (info.getCode() == 0) {
                    if (pageIndex == 1) {
                        articles.clear();
                        // Example: a refresh that gets an empty page leaves articles empty and
                        // shows the no-data view below.
                        articles = info.getData().getList().getData();
                        if (getBinding().smartRefreshLayout != null) {
                            getBinding().smartRefreshLayout.finishRefresh(true);
                        }
                    } else {
                        articles.addAll(info.getData().getList().getData());
                        if (getBinding().smartRefreshLayout != null) {
                            getBinding().smartRefreshLayout.finishLoadMore(true);
                        }
                    }
                    if (null == articles || articles.size() == 0) {
                        getBinding().rltNoData.setVisibility(View.VISIBLE);
                        getBinding().rvList.setVisibility(View.GONE);
                    } else {
                        getBinding().rltNoData.setVisibility(View.GONE);
                        getBinding().rvList.setVisibility(View.VISIBLE);
                        // lastPage and the adapter are updated only when there are rows; an empty
                        // result keeps the old lastPage.
                        lastPage = info.getData().getList().getLast_page();
                        adapter.setDataList(articles);
                    }
                } else {
                    onError(info.getMessage());
                    if (pageIndex == 1) {
                        if (getBinding().smartRefreshLayout != null) {
                            getBinding().smartRefreshLayout.finishRefresh(true);
                        }
                    } else {
                        if (getBinding().smartRefreshLayout != null) {
                            getBinding().smartRefreshLayout.finishLoadMore(true);
                        }
                    }
                    if (null == articles || articles.size() == 0) {
                        getBinding().rltNoData.setVisibility(View.VISIBLE);
                        getBinding().rvList.setVisibility(View.GONE);
                    } else {
                        getBinding().rltNoData.setVisibility(View.GONE);
                        getBinding().rvList.setVisibility(View.VISIBLE);
                    }
                }
                onData(info.toString());
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                handleError(e, RecommendFindFragment2.this);
                hideLoading();
                if (pageIndex == 1) {
                    if (getBinding().smartRefreshLayout != null) {
                        getBinding().smartRefreshLayout.finishRefresh(true);
                    }
                } else {
                    // Puts back the load-more increment, e.g. a failed page 3 leaves pageIndex at
                    // 2 so the next load-more asks for page 3 again.
                    pageIndex--;
                    if (getBinding().smartRefreshLayout != null) {
                        getBinding().smartRefreshLayout.finishLoadMore(true);
                    }
                }
                if (null == articles || articles.size() == 0) {
                    getBinding().rltNoData.setVisibility(View.VISIBLE);
                    getBinding().rvList.setVisibility(View.GONE);
                } else {
                    getBinding().rltNoData.setVisibility(View.GONE);
                    getBinding().rvList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 点赞文章
     */
    @SuppressLint("CheckResult")
    private void praiseArticle() {
        final int position = praisePosition;
        // Sends the stored sub id and the current articleId as a string; articleId is read from
        // the field at send time.
        RetrofitManager.getInstance(AppContext.context).create(ApiService.class).praiseArticle(PrefsStore.getSubId(), articleId + "")
                .compose(RxSchedulers.applySchedulers()).subscribe(new io.reactivex.functions.Consumer<GetArticlePraise>() {
            @Override
            public void accept(GetArticlePraise praise) {
                hideLoading();
                if (praise.getCode() == 0) {
                    CommonUtils.showToastImmediate(AppContext.context, praise.getData().getMessage());
                    // praisePosition is captured when the request is sent, so a later praise event
                    // does not change which row is updated.
                    articles.get(position).setIsLikes(1);
                    articles.get(position).setLikes(articles.get(position).getLikes() + 1);
                    adapter.notifyItemChanged(position);
                } else {
                    onError(praise.getMessage());
                }
                onData(praise.toString());
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                handleError(e, RecommendFindFragment2.this);
                hideLoading();
            }
        });
    }

    /**
     * 记录分享
     */
    @SuppressLint("CheckResult")
    private void recordShare() {
        // sharePosition is read when the request is sent and again in the callback when the
        // response arrives.
        RetrofitManager.getInstance(AppContext.context).create(ApiService.class).addArticleShareCount(articles.get(sharePosition).getId() + "")
                .compose(RxSchedulers.applySchedulers()).subscribe(new io.reactivex.functions.Consumer<BooleanResultInfo>() {
            @Override
            public void accept(BooleanResultInfo info) {
                hideLoading();
                if (info.getCode() == 0) {
                    articles.get(sharePosition).setShares(articles.get(sharePosition).getShares() + 1);
                    adapter.notifyItemChanged(sharePosition);
                } else {
                    onError(info.getMessage());
                }
                onData(info.toString());
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                handleError(e, RecommendFindFragment2.this);
                hideLoading();
            }
        });
    }

    @Override
    protected void initEvent(View view, Bundle savedInstanceState) {
        super.initEvent(view, savedInstanceState);
        setClickListeners(getBinding().llSearch, getBinding().rltNoData, getBinding().btnRefresh);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Remembered so events posted after returning from the detail screen update this
                // row.
                clickedPosition = position;
                startActivity(new Intent(AppContext.context, FindDetailActivity.class)
                        .putExtra("article_id", articles.get(position).getId())
                        .putExtra("category_id", categoryId)
                        .putExtra("cover", articles.get(position).getThumbnail()));
            }
        });
        getBinding().smartRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadRecommendList();
            }
        });
        getBinding().smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                pageIndex++;
                // Example: with lastPage 2 and pageIndex 2, the increment gives 3 > 2, so no
                // request is made and a no-more-data toast is shown. pageIndex stays above
                // lastPage until a refresh resets it.
                if (pageIndex > lastPage) {
                    // Ends the load-more animation after 1000 ms, because no request will end it.
                    refreshLayout.finishLoadMore(1000);
                    CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了");
                } else {
                    loadRecommendList();
                }
            }
        });
        getBinding().rvList.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // The cast assumes every row holder is an ItemViewHolder.
                RecommendFindAdapter2.ItemViewHolder itemViewHolder = (RecommendFindAdapter2.ItemViewHolder) holder;
                // Releases the player only when the recycled row holds the video that is playing,
                // so scrolling it off screen stops playback.
                if (itemViewHolder.videoPlayer == com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(AppContext.context, SearchKnowledgeActivity.class).putExtra("id", categoryId));
                break;
            case R.id.btn_refresh:
            // Reloads from the first page.
            case R.id.rlt_no_data:
                pageIndex = 1;
                showLoadingWithText("刷新中，请稍候...");
                loadRecommendList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any video when the fragment is no longer on screen.
        com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // On back press the video manager is asked first, and its result decides whether
                // the key is consumed.
                return com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().onBackPressd();
            }
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(RecommendFindFragment2.this);
    }

}
