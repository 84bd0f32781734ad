/*
 * Shows one article in a detail screen and lets the user like it, comment on it, reply to
 * comments, share it and contact a coach. The article id and display flags come from the launching
 * intent. Each Retrofit call runs through RxSchedulers and updates the bound views in its success
 * consumer. loadArticleDetail fills the header, the counters, the WebView body, an optional video
 * player and the comment list. EventBus events from the comment adapter and from the share dialog
 * trigger comment likes, reply screens and share-count updates. The comment button jumps the
 * NestedScrollView between the article body and the comments, using scroll positions recorded by
 * the scroll listener and the web content height measured after the page loads.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.FindDetailAdapter_new;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.FindDetailCommentInfo;
import com.lansavel.lansavel.bean.GetArticleDetail;
import com.lansavel.lansavel.bean.GetArticlePraise;
import com.lansavel.lansavel.bean.LoginInfo2;
import com.lansavel.lansavel.bean.eventbus.FindDetailPraiseInfo;
import com.lansavel.lansavel.bean.eventbus.FindDetailReplyInfo;
import com.lansavel.lansavel.bean.eventbus.IsShowShareCount;
import com.lansavel.lansavel.bean.eventbus.ShareCountChangeInfo;
import com.lansavel.lansavel.bean.eventbus.UpdatePraiseInfo;
import com.lansavel.lansavel.databinding.ActivitiyFindDetailBinding;
import com.lansavel.lansavel.dialog.ShareDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.KeyboardHeightHelper;
import com.lansavel.lansavel.utils.ActivityCollector;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ScreenUtils;
import com.lansavel.lansavel.utils.ToastUtils;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FindDetailActivity extends BaseActivity<ActivitiyFindDetailBinding> {
    /**
     * Replaced as a whole on every detail load and handed to the adapter, so a position carried by
     * a praise or reply event indexes this same list.
     */
    private List<GetArticleDetail.DataBean.CommentsBean> comments = new ArrayList<>();
    private List<FindDetailCommentInfo.FindDetailCommentBean> detailComments = new ArrayList<>();
    private FindDetailAdapter_new adapter;
    /**
     * Read from the intent with -1 when the extra is absent, and sent as a string in the detail,
     * praise, comment and share-count requests.
     */
    private int articleId;
    /**
     * These three are filled by the praise event before the request goes out. praiseComment copies
     * them when the request goes out, so its response uses the values of its own praise event.
     */
    private int praisePosition;
    private int praiseCommentId;
    private int praiseCommentLikes;
    /**
     * Index into comments of the comment being replied to, set by the reply event before the reply
     * screen opens.
     */
    private int replyPosition;
    /**
     * Request code for the reply screen; onActivityResult reloads the article only for this code
     * with RESULT_OK.
     */
    private static final int replyRequestCode = 1099;
    /**
     * Used by bindArticle for the title and cover and by initView for the share hook, so
     * initVideoPlayer must have built it before either runs.
     */
    public TxVideoPlayerController videoPlayer;

    //是否可以收起评论
    private boolean commentsExpanded = true;
    /**
     * Scroll offset where the web content ends inside the scroll view's child, measured once after
     * the page finishes; the comment toggle compares scroll positions against it.
     */
    private int webContentHeight = 0;
    /**
     * Latest vertical scroll offset, kept up to date by the NestedScrollView listener in initView.
     */
    private int scrollY = 0;
    /**
     * Set only when comments are collapsed: the scroll offset at that moment, or 0 when the view
     * was already past the article body.
     */
    private int scrollTarget = 0;
    /**
     * Scroll offset at the moment of collapsing, used to return there when comments are expanded
     * again.
     */
    private int savedScrollY = 0;
    /**
     * True when the comment replied to is the last in the list, so the reload after a reply also
     * scrolls to the bottom.
     */
    private boolean isLastComment = false;
    private List<String> shareImagePaths = new ArrayList<>();
    /**
     * Stays null when no head image URL is stored; otherwise holds whatever
     * CommonUtils.downloadBitmaps returns for that one URL, and the first entry becomes the share
     * image.
     */
    private Vector<Bitmap> shareBitmaps;
    /**
     * Share link from the detail response; sharing is refused with a toast while it is still null
     * or empty.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String coverUrl;
    /**
     * Passed on with the UpdatePraiseInfo and ShareCountChangeInfo events so the listening screen
     * knows which category changed.
     */
    private String categoryId;
    /**
     * When true the screen was opened from search and no praise or share-count events are posted.
     */
    private boolean isSearch = false;
    private boolean showConsult;
    private String webStyle = "<style>" +
            "* {font-size:14px;line-height:22px;color:#666666} " +
            "p {color:#333333;} " +
            "a {color:#3E62A6;} " +
            "</style>";

    //评论点赞
    @Subscribe
    public void findDetailPraiseInfo(FindDetailPraiseInfo findDetailPraiseInfo) {
        // Runs on the posting thread, as EventBus's default mode does. The event's position must
        // be a valid index into the current comments list, since the id and like count are read
        // from it before praiseComment is called.
        if (findDetailPraiseInfo != null) {
            praisePosition = findDetailPraiseInfo.getPosition();
            praiseCommentId = comments.get(praisePosition).getId();
            praiseCommentLikes = comments.get(praisePosition).getLikes();
            //点赞评论
            praiseComment();
        }
    }


    //评论回复！
    @Subscribe
    public void findDetailReplyInfo(FindDetailReplyInfo findDetailReplyInfo) {
        if (findDetailReplyInfo != null) {
            replyPosition = findDetailReplyInfo.getPosition();
            // Example: with 5 comments, replying to position 4 sets isLastComment to true, so the
            // reload after a successful reply scrolls down to show the new reply.
            if (replyPosition == comments.size() - 1) {
                isLastComment = true;
            } else {
                isLastComment = false;
            }
            // The reply screen receives the commenter's nickname, the comment id as parent_id and
            // the article id; its RESULT_OK leads to a reload in onActivityResult.
            startActivityForResult(new Intent(AppContext.context, ReplyCommentActivity.class)
                    .putExtra("name", comments.get(replyPosition).getUser().getNick_name())
                    .putExtra("parent_id", comments.get(replyPosition).getId())
                    .putExtra("article_id", articleId), replyRequestCode);

        }
    }

    //分享成功，更新分享次数
    @Subscribe
    public void isShowShareCount(IsShowShareCount isShowShareCount) {
        // Only share events flagged as coming from a detail screen bump the server share count.
        if (isShowShareCount != null && isShowShareCount.isDetail()) {
            notifyShareCount();
        }
    }

    @Override
    protected void initData(ActivitiyFindDetailBinding binding, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the three @Subscribe handlers receive
        // events for the whole life of the activity.
        EventBus.getDefault().register(this);
        binding.shareCountText.setText("");
        binding.loadingText.setTypeface(null, Typeface.ITALIC);
        // Every launch option comes from intent extras: isShowConsult and isSearch default to
        // false, article_id to -1, and category_id and cover to null when absent.
        showConsult = getIntent().getBooleanExtra("isShowConsult",false);
        articleId = getIntent().getIntExtra("article_id", -1);
        categoryId = getIntent().getStringExtra("category_id");
        coverUrl = getIntent().getStringExtra("cover");
        isSearch = getIntent().getBooleanExtra("isSearch",false);
        if(showConsult){
            getBinding().consultCoachButton.setVisibility(View.VISIBLE);
            getBinding().consultCoachButton.getBackground().setAlpha(200);
        }else{
            getBinding().consultCoachButton.setVisibility(View.GONE);
        }
        //图形！！
        if (TextUtils.isEmpty(PrefsStore.getHeadUrl())) {
            // A null vector tells the share handler to fall back to the app logo bitmap.
            shareBitmaps = null;
        } else {
            // The list holds only the head URL, so at most one bitmap is expected back.
            shareImagePaths.add(PrefsStore.getHeadUrl());
            shareBitmaps = CommonUtils.downloadBitmaps(shareImagePaths);
        }

        // Adds the activity to ActivityCollector's list; nothing here removes it again.
        ActivityCollector.addActivity(this);
        // The WebView, comment list and video player are set up here, before any detail response
        // can reach them.
        initWebView(binding);
        initRecyclerView(binding);
        initVideoPlayer(binding);
    }

    private void initVideoPlayer(ActivitiyFindDetailBinding binding) {
        //设置视频播放器的高！
        ViewGroup.LayoutParams layoutParams = binding.videoView.getLayoutParams();
        // Player width is the screen width minus 24dp. Example at density 3 on a 1080px screen:
        // 1080 - 72 = 1008px.
        layoutParams.width = ScreenUtils.getScreenWidth(this) - CommonUtils.dpToPx(this, 24.0f);
        // Height keeps a 16:9 ratio, so 1008px wide gives 1008 * 9 / 16 = 567px high.
        layoutParams.height = (int) ((layoutParams.width * 9.0f) / 16.0f);
        binding.videoView.setLayoutParams(layoutParams);
        binding.videoView.setPlayerType(111);
        videoPlayer = new TxVideoPlayerController(this);
    }

    private void initRecyclerView(ActivitiyFindDetailBinding binding) {
        // Nested scrolling is turned off on the next line so the list scrolls with the outer
        // NestedScrollView instead of on its own.
        binding.commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.commentRecyclerView.setNestedScrollingEnabled(false);
        adapter = new FindDetailAdapter_new(AppContext.context);
        ((SimpleItemAnimator) getBinding().commentRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are off, so notifyItemChanged after a comment like redraws the row
        // without a crossfade flash.
        getBinding().commentRecyclerView.setAdapter(adapter);
    }

    private void initWebView(ActivitiyFindDetailBinding binding) {
        WebSettings webSettings = binding.webView.getSettings();
        // JavaScript must be on so injectImageScaling's javascript: URL can run after each page
        // finishes.
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM); // 设置默认支持的页面放大
        webSettings.setBuiltInZoomControls(false);//隐藏缩放控件！！
        webSettings.setSupportZoom(false);//隐藏缩放控件！！
        webSettings.setDisplayZoomControls(false);//隐藏缩放控件！！
        // Zoom is disabled and the controls are hidden, so the article lays out at a fixed scale.
        binding.webView.setWebViewClient(new ArticleWebViewClient(binding.webView));
    }

    /**
     * Handles page completion and link navigation for the article WebView, which it holds a
     * reference to.
     */
    private class ArticleWebViewClient extends WebViewClient {
        private WebView webView;

        public ArticleWebViewClient(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Images are resized before measuring, so the height read in the layout callback
            // reflects the scaled images.
            injectImageScaling(webView);
            // Measurement waits for the next global layout so the WebView's position and content
            // height are settled.
            webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself on the first call, so webContentHeight is
                        // measured once per finished page.
                        webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        webView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    int[] webLocation = new int[2];
                    int[] contentLocation = new int[2];
                    webView.getLocationInWindow(webLocation);
                    getBinding().scrollView.getChildAt(0).getLocationInWindow(contentLocation);
                    // WebView top relative to the scroll child plus its content height, converted
                    // from CSS px with density. Example: 300px offset, content height 1000 at
                    // density 3 gives 300 + 3000 = 3300.
                    webContentHeight = webLocation[1] - contentLocation[1]
                            + (int) (webView.getContentHeight() * getResources().getDisplayMetrics().density);
                    LogUtils.error("webView:onGlobalLayout==", "cotent.getHeight()===" + webView.getHeight() + "  cotent.getContentHeight()===" + webView.getContentHeight() +
                            "  cotent.getMeasuredHeight()===" + webView.getMeasuredHeight());
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Below API 26 the link is loaded into this same WebView and true is returned; from
            // Android O on, returning false lets the WebView load it itself, so links stay in-app
            // either way.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }
    }

    private void injectImageScaling(WebView webView) {
        // Caps every img at 100% of the page width with automatic height, so wide images fit the
        // screen without horizontal scrolling.
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  "
                + "{"
                + "var img = objs[i];       "
                + "img.style.maxWidth = '100%'; img.style.height = 'auto';  "
                + "}" + "})()");
    }

    /**
     * Shows the loading text and hides the WebView until progress reaches 100, then swaps the two.
     */
    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                getBinding().loadingText.setVisibility(View.GONE);
                getBinding().webView.setVisibility(View.VISIBLE);
            } else {
                getBinding().loadingText.setVisibility(View.VISIBLE);
                getBinding().webView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // The detail is loaded without the scroll-to-comments step on first entry.
        loadArticleDetail(false);
    }

    /*******************************Retrofit*********************************/
    @SuppressLint("CheckResult")
    private void loadArticleDetail(boolean isComment) {
        // Fetches the article for the stored sub id; isComment asks for a scroll to the bottom
        // once the new data is shown, used after posting a comment or replying to the last one.
        RetrofitManager
                .getInstance(AppContext.context)
                .create(ApiService.class)
                .getArticleDetail(PrefsStore.getSubId(), articleId + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GetArticleDetail>() {
                    @Override
                    public void accept(GetArticleDetail getArticleDetail) {
                        // Loading is hidden before the code check, so it disappears on both server
                        // success and server error.
                        hideLoading();
                        // A code of 0 means success; any other code shows the server message and
                        // only hides the loading text.
                        if (getArticleDetail.getCode() == 0) {
                            getBinding().loadingText.setVisibility(View.GONE);
                            ImageUtils.loadRoundedImage(getBinding().authorAvatar, getArticleDetail.getData().getDiscoverPost().getAuthor_headurl(), R.mipmap.default_head_bg);
                            bindArticle(getArticleDetail.getData().getDiscoverPost());
                            shareUrl = getArticleDetail.getData().getShare_link();
                            shareTitle = getArticleDetail.getData().getDiscoverPost().getTitle();
                            getBinding().clickPraiseLayout.setVisibility(View.VISIBLE);
                            //是否点赞
                            if (getArticleDetail.getData().getIsLike() == 1) {
                                getBinding().clickPraiseLayout.setBackgroundResource(R.drawable.shape_btn_radius_45_stroke);
                                getBinding().clickPraiseCountText.setTextColor(getResources().getColor(R.color.btn_bg3));
                                getBinding().clickPraiseIcon.setImageResource(R.mipmap.praise_pressed);
                                getBinding().praiseIcon.setImageResource(R.mipmap.praise_pressed);
                                getBinding().praiseCountText.setTextColor(getResources().getColor(R.color.btn_bg3));
                            } else {
                                getBinding().clickPraiseLayout.setBackgroundResource(R.drawable.shape_btn_radius_45_stroke_gray);
                                getBinding().clickPraiseCountText.setTextColor(getResources().getColor(R.color.blank_bg2));
                                getBinding().clickPraiseIcon.setImageResource(R.mipmap.praise_normal);
                                getBinding().praiseIcon.setImageResource(R.mipmap.praise_normal);
                                getBinding().praiseCountText.setTextColor(getResources().getColor(R.color.visitor_bg));
                            }
                            //评论数
                            if (getArticleDetail.getData().getDiscoverPost().getComments() >= 10000) {
                                // Counts of 10000 or more are shown in units of 万. valueOf(n, 4)
                                // divides by 10^4 and "#.0" with RoundingMode.DOWN truncates:
                                // 12345 becomes 1.2345 and shows "1.2万", 99999 shows "9.9万".
                                BigDecimal comment = BigDecimal.valueOf(getArticleDetail.getData().getDiscoverPost().getComments(), 4);
                                DecimalFormat df = new DecimalFormat("#.0");
                                df.setRoundingMode(RoundingMode.DOWN);
                                getBinding().commentCountText.setText(df.format(comment) + "万");
                                getBinding().commentSectionCountText.setText("(" + df.format(comment) + "万)");
                            } else {
                                getBinding().commentCountText.setText(getArticleDetail.getData().getDiscoverPost().getComments() + "");
                                //评论区域评论数
                                getBinding().commentSectionCountText.setText("(" + getArticleDetail.getData().getDiscoverPost().getComments() + ")");
                            }
                            //点赞数
                            if (getArticleDetail.getData().getDiscoverPost().getLikes() >= 10000) {
                                BigDecimal like = BigDecimal.valueOf(getArticleDetail.getData().getDiscoverPost().getLikes(), 4);
                                DecimalFormat df = new DecimalFormat("#.0");
                                df.setRoundingMode(RoundingMode.DOWN);
                                getBinding().praiseCountText.setText(df.format(like) + "万");
                                getBinding().clickPraiseCountText.setText(df.format(like) + "万");
                            } else {
                                getBinding().praiseCountText.setText(getArticleDetail.getData().getDiscoverPost().getLikes() + "");
                                getBinding().clickPraiseCountText.setText(getArticleDetail.getData().getDiscoverPost().getLikes() + "");
                            }
                            //评论内容！！
                            comments = getArticleDetail.getData().getComments();
                            // The adapter gets the list as returned, which may be null; the next
                            // check hides the comment title, count and list when it is null or
                            // empty.
                            adapter.setComments(comments);
                            if (comments == null || comments.size() == 0) {
                                getBinding().commentSectionTitle.setVisibility(View.GONE);
                                getBinding().commentSectionCountText.setVisibility(View.GONE);
                                getBinding().commentRecyclerView.setVisibility(View.GONE);
                            } else {
                                getBinding().commentSectionTitle.setVisibility(View.VISIBLE);
                                getBinding().commentSectionCountText.setVisibility(View.VISIBLE);
                                getBinding().commentRecyclerView.setVisibility(View.VISIBLE);
                            }
                            // The 100ms delay lets the posted list update lay out before
                            // fullScroll(FOCUS_DOWN) moves to the bottom.
                            if (isComment) {
                                //滚动到底部，显示评论
                                getBinding().scrollView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getBinding().scrollView.fullScroll(View.FOCUS_DOWN);
                                    }
                                }, 100);
                            }
                        } else {
                            // Error responses still reach onData below, so the raw response string
                            // is passed on in every case.
                            onError(getArticleDetail.getMessage());
                            getBinding().loadingText.setVisibility(View.GONE);
                        }
                        onData(getArticleDetail.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, FindDetailActivity.this);
                        hideLoading();
                        getBinding().loadingText.setVisibility(View.GONE);
                    }
                });
    }

    private void bindArticle(GetArticleDetail.DataBean.DiscoverPostBean discoverPostBean) {
        // A show_mode of 1 means text only and hides the player; any other value sets up the video
        // with the title and cover from the same post.
        if (discoverPostBean.getShow_mode() == 1) {
            //显示纯文字模式！！
            getBinding().videoView.setVisibility(View.GONE);
        } else {
            //显示视频播放器
            getBinding().videoView.setVisibility(View.VISIBLE);
            videoPlayer.setTitle(discoverPostBean.getTitle());
            // The cover loads into the controller's image view with a crossfade, and the
            // placeholder is shown until it arrives.
            Glide.with(AppContext.context)
                    .load(discoverPostBean.getCover_url())
                    .placeholder(R.mipmap.video_load_bg)
                    .placeholder(R.mipmap.video_load_bg)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(videoPlayer.imageView());
            // The player is given the video URL with no headers, then the controller built in
            // initVideoPlayer is attached.
            getBinding().videoView.setUp(discoverPostBean.getVideo_url(), null);
            getBinding().videoView.setController(videoPlayer);
        }
        //web 内容!!
        getBinding().webView.setVisibility(View.VISIBLE);
        // Post content is loaded as HTML with a null base URL; its completion triggers
        // ArticleWebViewClient.onPageFinished, which scales images and measures webContentHeight.
        getBinding().webView.loadDataWithBaseURL(null, discoverPostBean.getContent(), "text/html", "utf-8", null);
        getBinding().titleText.setText(discoverPostBean.getTitle());
        getBinding().authorNameText.setText(discoverPostBean.getAuthor_name());
        getBinding().createdAtText.setText(discoverPostBean.getCreated_at());
        //阅读数
        if (discoverPostBean.getClicks() >= 10000) {
            // Read counts use the same 万 conversion as the other counters: 25678 clicks show as
            // "阅读 2.5万".
            BigDecimal click = BigDecimal.valueOf(discoverPostBean.getClicks(), 4);
            DecimalFormat df = new DecimalFormat("#.0");
            df.setRoundingMode(RoundingMode.DOWN);
            getBinding().readCountText.setText("阅读 " + df.format(click) + "万");
        } else {
            getBinding().readCountText.setText("阅读 " + discoverPostBean.getClicks() + "");
        }
    }

    @SuppressLint("CheckResult")
    private void sendArticlePraise() {
        RetrofitManager
                .getInstance(AppContext.context)
                .create(ApiService.class)
                .praiseArticle(PrefsStore.getSubId(), articleId + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GetArticlePraise>() {
                    @Override
                    public void accept(GetArticlePraise getArticlePraise) {
                        hideLoading();
                        // On success both praise buttons switch to the pressed style, which is the
                        // same style the detail load uses when getIsLike() is 1.
                        if (getArticlePraise.getCode() == 0) {
                            CommonUtils.showToastImmediate(AppContext.context, getArticlePraise.getData().getMessage());
                            getBinding().clickPraiseLayout.setBackgroundResource(R.drawable.shape_btn_radius_45_stroke);
                            getBinding().clickPraiseCountText.setTextColor(getResources().getColor(R.color.btn_bg3));
                            getBinding().clickPraiseIcon.setImageResource(R.mipmap.praise_pressed);
                            getBinding().praiseIcon.setImageResource(R.mipmap.praise_pressed);
                            getBinding().praiseCountText.setTextColor(getResources().getColor(R.color.btn_bg3));
                            // Only plain numbers are incremented; a count shown in 万 can't be
                            // parsed as an int, so it is left as is. Example: "41" becomes "42" on
                            // both counters.
                            if (!getBinding().praiseCountText.getText().toString().trim().endsWith("万")) {
                                getBinding().praiseCountText.setText((Integer.parseInt(getBinding().praiseCountText.getText().toString().trim()) + 1) + "");
                                getBinding().clickPraiseCountText.setText((Integer.parseInt(getBinding().clickPraiseCountText.getText().toString().trim()) + 1) + "");
                            }
                            // A praise from a search launch posts no UpdatePraiseInfo, so category
                            // screens aren't refreshed.
                            if(!isSearch){
                                EventBus.getDefault().post(new UpdatePraiseInfo(categoryId));
                            }
                        } else {
                            onError(getArticlePraise.getMessage());
                        }
                        onData(getArticlePraise.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, FindDetailActivity.this);
                        hideLoading();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void postComment(String content) {
        // The "0" argument sits where the reply screen's parent_id would go; this method sends a
        // top-level comment on the article.
        RetrofitManager
                .getInstance(AppContext.context)
                .create(ApiService.class)
                .postComment(PrefsStore.getSubId(), articleId + "", "0", content)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GetArticlePraise>() {
                    @Override
                    public void accept(GetArticlePraise getArticlePraise) {
                        hideLoading();
                        if (getArticlePraise.getCode() == 0) {
                            CommonUtils.showToastImmediate(AppContext.context, getArticlePraise.getData().getMessage());
                            // After a successful post the detail is reloaded with isComment true,
                            // so the new comment is shown and scrolled into view.
                            loadArticleDetail(true);
                        } else {
                            onError(getArticlePraise.getMessage());
                        }
                        onData(getArticlePraise.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, FindDetailActivity.this);
                        hideLoading();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void praiseComment() {
        // Position and likes are copied into locals, so a later praise event overwriting the
        // fields can't change which row this response updates.
        final int position = praisePosition;
        final int likes = praiseCommentLikes;
        RetrofitManager
                .getInstance(AppContext.context)
                .create(ApiService.class)
                .praiseComment(PrefsStore.getSubId(), praiseCommentId + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GetArticlePraise>() {
                    @Override
                    public void accept(GetArticlePraise getArticlePraise) {
                        hideLoading();
                        if (getArticlePraise.getCode() == 0) {
                            CommonUtils.showToastImmediate(AppContext.context, getArticlePraise.getData().getMessage());
                            // The new count is the copied count plus one, and isLike is set before
                            // notifying, so the adapter redraws the row in its liked state.
                            comments.get(position).setLikes(likes + 1);
                            comments.get(position).setIsLike(1);
                            adapter.notifyItemChanged(position);
                        } else {
                            onError(getArticlePraise.getMessage());
                        }
                        onData(getArticlePraise.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, FindDetailActivity.this);
                        hideLoading();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void startPrivateChat2(String chatUserId) {
        RetrofitManager
                .getApiService(AppContext.context)
                .getUserInfo(chatUserId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<LoginInfo2>() {
                    @Override
                    public void accept(LoginInfo2 loginInfo) {
                        if (loginInfo.getCode() == 0) {
                            // A server code of 0 opens a RongIM private chat using the returned
                            // user's id and nickname as the chat title.
                            RongIM.getInstance().startPrivateChat(context, loginInfo.getData().getId() + "", loginInfo.getData().getNick_name());
                        } else {
                            onError(loginInfo.getMessage());
                        }
                        onData(loginInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onError(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, FindDetailActivity.this));
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void notifyShareCount() {
        // Reports one more share of this article; a code of 0 then posts ShareCountChangeInfo
        // unless the screen came from search.
        RetrofitManager
                .getInstance(AppContext.context)
                .create(ApiService.class)
                .addShareCount(articleId + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo booleanResultInfo) {
                        hideLoading();
                        if (booleanResultInfo.getCode() == 0) {
                            if(!isSearch){
                                EventBus.getDefault().post(new ShareCountChangeInfo(categoryId));
                            }
                        } else {
                            onError(booleanResultInfo.getMessage());
                        }
                        onData(booleanResultInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, FindDetailActivity.this);
                        hideLoading();
                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // This activity handles every click in onClick, dispatching on the view id.
        setClickListeners(getBinding().backLayout, getBinding().shareLayout, getBinding().clickPraiseLayout,
                getBinding().commentLayout, getBinding().praiseLayout, getBinding().sendCommentButton,getBinding().consultCoachButton);

        //输入框中输入评论
        KeyboardHeightHelper.setKeyboardListener(getBinding().scrollView, new KeyboardHeightHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // While the keyboard is up the bottom bar is hidden and the send button shown;
                // hiding the keyboard reverses this.
                getBinding().bottomBarLayout.setVisibility(View.GONE);
                getBinding().sendCommentButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                getBinding().bottomBarLayout.setVisibility(View.VISIBLE);
                getBinding().sendCommentButton.setVisibility(View.GONE);
            }
        });

        getBinding().commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only while the input holds at least one character,
                // and its background and text color follow that state.
                if (TextUtils.isEmpty(s)) {
                    getBinding().sendCommentButton.setBackgroundResource(R.drawable.shape_btn_cc_25);
                    getBinding().sendCommentButton.setTextColor(getResources().getColor(R.color.blank_bg4));
                    getBinding().sendCommentButton.setEnabled(false);
                } else {
                    getBinding().sendCommentButton.setBackgroundResource(R.drawable.shape_btn_maincolor_25);
                    getBinding().sendCommentButton.setTextColor(getResources().getColor(R.color.white));
                    getBinding().sendCommentButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        getBinding().scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtils.error("onScrollChange", scrollY + "");
                // The activity field is qualified because the listener parameter of the same name
                // shadows it; the comment toggle reads this value.
                FindDetailActivity.this.scrollY = scrollY;
            }
        });

        // The player's share button triggers the top share layout's click, so both go through the
        // same share branch in onClick.
        videoPlayer.setShareClick(new TxVideoPlayerController.OnShareClickListener() {
            @Override
            public void onShareClick() {
                getBinding().shareLayout.performClick();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply reloads the article; a cancelled reply screen changes nothing.
        if (requestCode == replyRequestCode && resultCode == RESULT_OK) {
            // Reloading with true scrolls to the bottom, where a reply to the last comment shows
            // up.
            if (isLastComment) {
                loadArticleDetail(true);
            } else {
                loadArticleDetail(false);
            }
        }
    }

    @Override
    public void onClick(@android.support.annotation.NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.layout_share_top:
                // Sharing waits for the detail response, since shareUrl is only set there.
                if (TextUtils.isEmpty(shareUrl)) {
                    ToastUtils.show("分享链接为空！");
                    return;
                }
                Bundle shareBundle = new Bundle();
                // The share link goes under the "pic" key and the slogan is fixed text, not taken
                // from the article.
                shareBundle.putString("pic", shareUrl);
                shareBundle.putString("title", shareTitle);
                shareBundle.putString("content", "专注科学减脂, 让你更美更自信！");
                // The share image is the first downloaded head bitmap, or the app logo when no
                // head URL was stored or nothing was downloaded.
                if (shareBitmaps == null) {
                    shareBundle.putParcelable("view", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_new));
                } else if (shareBitmaps.size() != 0) {
                    shareBundle.putParcelable("view", shareBitmaps.get(0));
                } else {
                    shareBundle.putParcelable("view", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_new));
                }
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setArguments(shareBundle);
                // The dialog is asked to post the share count; its IsShowShareCount event reaches
                // isShowShareCount, which calls notifyShareCount.
                shareDialog.setPostShareCount(true);
                shareDialog.setShareCountShown(true);
                shareDialog.showDialog(this, getSupportFragmentManager());
                break;
            case R.id.rlt_click_praise:
            case R.id.rlt_praise:
                // The two praise buttons play different animations but send the same article
                // praise request.
                if (v.getId() == R.id.rlt_click_praise) {
                    getBinding().clickPraiseIcon.startAnimation(AnimationUtils.loadAnimation(AppContext.context, R.anim.zan_animator_new));
                } else {
                    getBinding().praiseIcon.startAnimation(AnimationUtils.loadAnimation(AppContext.context, R.anim.zan_animator));
                }
                sendArticlePraise();
                break;
            case R.id.rlt_comment:
                //评论收起/展开
                if (commentsExpanded) {
                    //收起！
                    scrollTarget = scrollY;
                    // Collapsing remembers where the user was; if the view is already past the
                    // article body it goes to the top, otherwise to the start of the comments at
                    // webContentHeight.
                    savedScrollY = scrollY;
                    if (scrollTarget > webContentHeight) {
                        //说明评论区已经上移，直接回到顶部！
                        getBinding().scrollView.stopNestedScroll(View.SCROLLBARS_INSIDE_INSET);
                        getBinding().scrollView.smoothScrollTo(0, 0);
                        scrollTarget = 0;
                    } else {
                        getBinding().scrollView.stopNestedScroll(View.SCROLLBARS_INSIDE_INSET);
                        getBinding().scrollView.smoothScrollTo(0, webContentHeight);
                    }
                    commentsExpanded = false;
                } else {
                    //展开！
                    if (scrollTarget > webContentHeight) {
                        //说明评论区已经上移，直接回到顶部！
                        getBinding().scrollView.stopNestedScroll(View.SCROLLBARS_INSIDE_INSET);
                        getBinding().scrollView.smoothScrollTo(0, 0);
                    } else {
                        getBinding().scrollView.stopNestedScroll(View.SCROLLBARS_INSIDE_INSET);
                        // Expanding returns to the saved offset. Example: collapsing at 5000 with
                        // webContentHeight 3300 sets scrollTarget to 0, and expanding then scrolls
                        // back to 5000.
                        getBinding().scrollView.smoothScrollTo(0, savedScrollY);
                    }
                    commentsExpanded = true;
                }
                break;
            case R.id.tv_comment:
                // Empty input sends nothing, yet the field is cleared and the keyboard hidden
                // either way.
                String content = getBinding().commentInput.getText().toString();
                //请求接口!
                if (!TextUtils.isEmpty(content)) {
                    postComment(content);
                }
                getBinding().commentInput.setText("");
                CommonUtils.hideKeyboard(getBinding().commentInput);
                break;
            case R.id.tv_consulting_coach:
                //跳转到教练！
                if (PrefsStore.getCoachId().isEmpty() || TextUtils.equals("0", PrefsStore.getCoachId())) {
                    //去首页
                    startActivity(new Intent(AppContext.context, MainActivity2.class).putExtra("positions",1));
                } else {
                    // With a coach id stored and not "0", the coach's user info is fetched and a
                    // chat opened; otherwise the main screen is opened with positions set to 1.
                    startPrivateChat2(PrefsStore.getCoachId());
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The video player gets the back key first and consumes it when it handles it.
            if (com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().onBackPressd()) {
                return true;
            }
            // Next, back steps through the WebView's own history before leaving the screen.
            if (getBinding().webView != null && getBinding().webView.canGoBack()) {
                getBinding().webView.goBack();
                return true;
            }
            // finish is called and super.onKeyDown still runs with the back key.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The video player is released whenever the activity stops, so returning to the screen
        // does not resume playback.
        com.xiao.nicevideoplayer.NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销事件总线！！
        EventBus.getDefault().unregister(this);
        if (getBinding().webView != null) {
            // The WebView is emptied and its history cleared before it is detached from its parent
            // and destroyed.
            getBinding().webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            getBinding().webView.clearHistory();
            ((ViewGroup) getBinding().webView.getParent()).removeView(getBinding().webView);
            getBinding().webView.destroy();
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated and bound by BaseActivity into ActivitiyFindDetailBinding.
        return R.layout.activitiy_find_detail;
    }

}
