/*
 * Shows the detail page of one course, identified by the "course_id" argument. The detail is
 * fetched once when the view is set up, and bindCourseDetail then fills the cover, title, price,
 * HTML introduction and a list of extended items, and stores the purchase state, vid and cover.
 * onClick reads the stored isPay to choose its action: it opens the video learning screen with the
 * title, cover and vid, or it opens the order confirmation screen. share builds a ShareDialog from
 * the same stored detail and from the bitmaps prepared during binding. The WebView's client
 * rescales images after each page load, and onDestroy tears the WebView down.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.ExerciseDetailAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.ExerciseCourseDetailBean;
import com.lansavel.lansavel.bean.GetVideoInfoAuth;
import com.lansavel.lansavel.dialog.ShareDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.EdMakeSureOrderActivity;
import com.lansavel.lansavel.view.activity.VideoLearningActivity_new_two;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EdCourseDetailFragment extends BaseFragment {
	private ImageView coverImage;
	private TextView titleView;
	private TextView introView;
	private TextView originalPriceView;
	private TextView priceView;
	private TextView tagView;
	private TextView subtitleView;
	private WebView contentWebView;
	private RecyclerView courseList;
	private LinearLayoutManager layoutManager;
	private ExerciseDetailAdapter courseAdapter;
	private TextView buyButton;
	private TextView validityView;
	private ExerciseCourseDetailBean courseDetail;
	private int courseId;
	/**
	 * CSS placed in front of the server HTML in bindCourseDetail, so the introduction gets a 14px
	 * font, grey body text, darker paragraphs and a fixed link colour.
	 */
	private String htmlStyle = "<style>* {font-size:14px;line-height:22px;color:#666666} p {color:#333333;} a {color:#3E62A6;} </style>";
	private RelativeLayout priceLayout;
	/**
	 * Purchase state from the server: 0 means not bought and 1 means bought. It is -1 until a
	 * detail has loaded, and while it is -1 a click on the buy button does nothing.
	 */
	private int isPay = -1;
	private String videoUrl;
	private String vid;
	private List<String> imageUrls = new ArrayList<>();
	/**
	 * Bitmaps downloaded from the cover URL for sharing. The field is null when the detail had no
	 * cover URL, and share then falls back to the app logo.
	 */
	private Vector<Bitmap> shareBitmaps;
	private String playAuth;
	private String coverUrl;
	private String courseTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Bundle.getInt returns 0 for a missing key, so courseId is 0 when the key is absent,
			// and also when there are no arguments at all.
			courseId = getArguments().getInt("course_id");
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ed_course_details_layout, container, false);
		coverImage = (ImageView) view.findViewById(R.id.iv_course);
		titleView = (TextView) view.findViewById(R.id.tv_course_title);
		introView = (TextView) view.findViewById(R.id.tv_course_introduction);
		contentWebView = (WebView) view.findViewById(R.id.webView_course_content);
		buyButton = (TextView) view.findViewById(R.id.tv_buy_course);
		priceView = (TextView) view.findViewById(R.id.tv_price);
		priceLayout = (RelativeLayout) view.findViewById(R.id.rlt_price);
		courseList = (RecyclerView) view.findViewById(R.id.rlv_course_detail);

		WebSettings settings = contentWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setDisplayZoomControls(false);
		contentWebView.setWebViewClient(new CourseWebViewClient(contentWebView));
		return view;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// courseId is only -1 if the caller put -1 in the arguments, so in every other case the
		// request is sent.
		if (courseId != -1) {
			loadCourseDetail();
		} else {
			CommonUtils.showToastImmediate(AppContext.context,"网络错误，请重试");
		}
		// The layout manager does not depend on the response, so it is attached whether or not the
		// request was sent.
		layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		courseList.setLayoutManager(layoutManager);
	}

	/**
	 * 获取课程详情数据
	 */
	@SuppressLint("CheckResult")
	private void loadCourseDetail() {
		// The loading indicator shown here is hidden by both the success consumer and the error
		// consumer.
		showLoading();
		RetrofitManager
				.getInstance(getContext())
				.create(ApiService.class)
				.getCourseDetail(courseId)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(new Consumer<ExerciseCourseDetailBean>() {
							   @Override
							   public void accept(ExerciseCourseDetailBean courseDetailBean) {
								   hideLoading();
								   // A code of 0 marks success. Any other code shows the server
								   // message and leaves the views as inflated. onData receives the
								   // response text in both cases.
								   if (courseDetailBean.getCode() == 0) {
									   bindCourseDetail(courseDetailBean);
								   } else {
									   onError(courseDetailBean.getMessage());
								   }
								   onData(courseDetailBean.toString());
							   }
						   }, new Consumer<Throwable>() {
							   @Override
							   public void accept(Throwable throwable) {
							   	handleError(throwable,EdCourseDetailFragment.this);
							   	hideLoading();
							   }
						   }

				);
	}

	private void bindCourseDetail(ExerciseCourseDetailBean courseDetailBean) {
		if (courseDetailBean == null) {
			return;
		}
		courseDetail = courseDetailBean;

		// A null or empty cover URL leaves nothing to download, so shareBitmaps becomes null and
		// share uses the logo instead.
		if (TextUtils.isEmpty(courseDetail.getData().getImg_url()) || TextUtils.equals("", courseDetail.getData().getImg_url())) {
			shareBitmaps = null;
		} else {
			imageUrls.add(courseDetail.getData().getImg_url());
			// share only reads the first bitmap in the returned list.
			shareBitmaps = CommonUtils.downloadBitmaps(imageUrls);
		}

		com.bumptech.glide.Glide.with(getContext())
				.load(courseDetailBean.getData().getImg_url())
				.placeholder(R.mipmap.video_bg_default)
				.error(R.mipmap.video_bg_default)
				.into(coverImage);
		courseTitle = courseDetailBean.getData().getTitle();
		titleView.setText(courseTitle);
		contentWebView.setVisibility(View.VISIBLE);
		// The base URL is null and the style block comes first. For example, an introduction of
		// "<p>Hi</p>" is loaded as the style block followed by "<p>Hi</p>", so the p rule gives it
		// the #333333 colour.
		contentWebView.loadDataWithBaseURL(null, htmlStyle + courseDetailBean.getData().getIntroduce(), "text/html", "utf-8", null);
		priceView.setText(courseDetailBean.getData().getFee());
		videoUrl = courseDetailBean.getData().getVideo_url();
		courseAdapter = new ExerciseDetailAdapter(activity, R.layout.rlv_item_course_detail_layout, courseDetailBean
				.getData().getExtend());
		courseList.setAdapter(courseAdapter);
		isPay = courseDetailBean.getData().getIs_pay();
		vid = courseDetailBean.getData().getVid();
		coverUrl = courseDetailBean.getData().getImg_url();
		// For any value other than 0 or 1, the price layout and the button text stay as the layout
		// defines them.
		if (isPay == 0) {
			priceLayout.setVisibility(View.VISIBLE);
			buyButton.setText("立即购买");
		} else if (isPay == 1) {
			priceLayout.setVisibility(View.GONE);
			buyButton.setText("立即观看");
		}
	}


	@SuppressLint("CheckResult")
	private void requestPlayAuth() {
		// Without a vid there is nothing to authorize, so no request is sent and an error toast is
		// shown.
		if (TextUtils.isEmpty(vid)) {
			CommonUtils.showToast(AppContext.context, "播放授权失败,请重试");
			return;
		}
		RetrofitManager
				.getInstance(getContext())
				.create(ApiService.class)
				.getVideoPlayAuth(vid)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(new Consumer<GetVideoInfoAuth>() {
							   @Override
							   public void accept(GetVideoInfoAuth getVideoInfoAuth) {
								   hideLoading();
								   // On code 0 the play auth string from the response is stored in
								   // playAuth. Any other code shows the server message.
								   if (getVideoInfoAuth.getCode() == 0) {
									   playAuth = getVideoInfoAuth.getData().getPlayAuth();
								   } else {
									   onError(getVideoInfoAuth.getMessage());
								   }
								   onData(getVideoInfoAuth.toString());
							   }
						   }, new Consumer<Throwable>() {
							   @Override
							   public void accept(Throwable throwable) {
							  // The throwable is turned into a message by ErrorHandler and shown
							  // through onError, whereas loadCourseDetail passes it to
							  // handleError.
							  onError(ErrorHandler.INSTANCE.handle(throwable, MyApplication.instance,EdCourseDetailFragment.this));
								   hideLoading();

							   }
						   }

				);
	}

	@Override
	protected void initEvent(View view, Bundle savedInstanceState) {
		super.initEvent(view, savedInstanceState);
		// Only the buy button is registered here, and onClick dispatches on the view id.
		buyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_buy_course:
				// isPay comes from the last bindCourseDetail. Before any response arrives it is
				// -1, and neither branch runs.
				if (isPay == 1) {
					//视频学习页
					startActivity(new Intent(getContext(),VideoLearningActivity_new_two.class)
							.putExtra("titleTv",courseTitle)
							.putExtra("cover",coverUrl)
							.putExtra("vid", vid));

				} else if (isPay == 0) {
					//前往支付页
					startActivity(new Intent(activity, EdMakeSureOrderActivity.class).putExtra("type",1).putExtra("course_id", courseId));
				}
				break;
		}
	}

	public void share() {
		// Sharing needs a loaded detail and a non-empty share URL. The share URL is passed under
		// the "pic" key.
		if (courseDetail == null || TextUtils.isEmpty(courseDetail.getData().getShare_url()) || TextUtils.equals("", courseDetail.getData().getShare_url())) {
			CommonUtils.showToastImmediate(AppContext.context, "暂不能分享!");
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("pic", courseDetail.getData().getShare_url());
			bundle.putString("title", courseDetail.getData().getTitle());
			bundle.putString("content", "专注科学减脂, 让你更美更自信！");
			// The share image is the first downloaded bitmap when one exists. Otherwise the app
			// logo is decoded from resources, both when no download happened (null) and when the
			// download returned an empty list.
			if (shareBitmaps == null) {
				bundle.putParcelable("view", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_new));
			} else if (shareBitmaps.size() != 0) {
				bundle.putParcelable("view", shareBitmaps.get(0));
			} else {
				bundle.putParcelable("view", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_new));
			}
			ShareDialog shareDialog = new ShareDialog();
			shareDialog.setArguments(bundle);
			shareDialog.showDialog(activity, fragmentManager);
		}
	}

	private void injectImageScaleScript(WebView view) {
		// Runs a script in the loaded page that sets every img to a maxWidth of 100% and an auto
		// height, so images fit the view's width and keep their aspect ratio.
		view.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName('img'); " + "for(var i=0;i<objs.length;i++) "
				+ " {" + "var img = objs[i]; " + "      " + "img.style.maxWidth = '100%'; img.style.height = 'auto';  " + "}" + "})()");
	}

	/**
	 * Keeps the WebView it was created for and rescales that view's images after each page
	 * finishes loading. This includes links opened through shouldOverrideUrlLoading.
	 */
	private class CourseWebViewClient extends WebViewClient {
		private WebView webView;

		public CourseWebViewClient(WebView webView) {
			this.webView = webView;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// 页面加载完毕后，注入JS代码，手动调整图片大小以适应WebView的宽度
			injectImageScaleScript(webView);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in the same view and returning true keeps link navigation inside
			// this WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (contentWebView != null) {
			// Clears the content and history, detaches the view from its parent, and only then
			// destroys it. Nulling the field makes the null check skip any second teardown.
			contentWebView.loadDataWithBaseURL(null, "", "text/html","utf-8", null);
			contentWebView.clearHistory();
			((ViewGroup) contentWebView.getParent()).removeView(contentWebView);
			contentWebView.destroy();
			contentWebView = null;
		}
	}
}
