/*
 * Loads and shows the detail of one reduced-fat recipe, identified by the "id" extra of the
 * launching intent. initView binds the views, gives the weight and people counters a custom font,
 * then starts loadRecipeDetail. The RxJava success callback fills the image, the texts, a line
 * with a highlighted count and a list of meal items. The Disposable is kept so onDestroy can
 * cancel a request that is still running. The same recipeId is passed on when the detail button
 * opens LookReducedFatRecipeDetailActivity.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.MealTypeAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.ReduceFatRecipeDetailBean;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ReducedFatRecipeDetailActivity extends BaseActivity {
    private LinearLayout llBack;
    private RecyclerView rvRecipeList;
    private Button btnCheckDetail;
    private TextView tvTitle, tvDesc, tvIntroduce, tvWeight, tvPeople, tvPeopleNum;
    private ImageView ivImage;
    /**
     * Read from the "id" extra in loadRecipeDetail, and sent unchanged to both the API call and
     * the next screen.
     */
    private String recipeId;
    /**
     * Replaced by the response's list on success, and that reference is what the adapter receives.
     */
    private List<ReduceFatRecipeDetailBean.DataBeanX.ListBean> recipeList = new ArrayList<>();
    /**
     * Kept only so onDestroy can cancel the detail request if it has not finished.
     */
    private Disposable detailDisposable;

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.llt_back);
        rvRecipeList = (RecyclerView) findViewById(R.id.rlv_recipe_list);
        btnCheckDetail = (Button) findViewById(R.id.btn_check_detail);
        tvTitle = (TextView) findViewById(com.lansavel.lansavel.R.id.tv_title);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        tvWeight = (TextView) findViewById(R.id.tv_weight);
        tvPeople = (TextView) findViewById(R.id.tv_people);
        tvPeopleNum = (TextView) findViewById(R.id.tv_people_num);
        ivImage = (ImageView) findViewById(R.id.iv);

        // The font is read from assets each time the view is built, and only the two numeric
        // fields use it.
        Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf");
        tvWeight.setTypeface(typeFace);
        tvPeople.setTypeface(typeFace);
        // The fetch starts only after every view field above is bound, because the success
        // callback writes into all of them.
        loadRecipeDetail();
    }

    @SuppressLint("CheckResult")
    private void loadRecipeDetail() {
        // getStringExtra returns null when the extra is absent, so null would then be passed to
        // the API call and to the next screen.
        recipeId = getIntent().getStringExtra("id");
        showLoading();
        // The shared scheduler transformer is composed in before subscribing. Both callbacks end
        // by hiding the indicator shown just above.
        detailDisposable = RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getReduceFatRecipeDetail(recipeId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ReduceFatRecipeDetailBean>() {
                    @Override
                    public void accept(ReduceFatRecipeDetailBean reduceFatRecipeDetailBean) {
                        // A code of 0 means success. Any other code only shows the server message
                        // and leaves the views as laid out.
                        if (reduceFatRecipeDetailBean.getCode() == 0) {
                            Glide.with(ReducedFatRecipeDetailActivity.this)
                                    .load(reduceFatRecipeDetailBean.getData().getInfo().getImg())
                                    .transform(new CenterCrop(), new RoundedCornersTransformation(5, 0, RoundedCornersTransformation.CornerType.TOP))
                                    .into(ivImage);
                            tvTitle.setText(reduceFatRecipeDetailBean.getData().getInfo().getTitle());
                            tvDesc.setText(reduceFatRecipeDetailBean.getData().getInfo().getDep());
                            tvIntroduce.setText(reduceFatRecipeDetailBean.getData().getInfo().getIntroduce().trim());
                            tvWeight.setText(reduceFatRecipeDetailBean.getData().getInfo().getWeight());//重量
                            // The "use" value is shown as given unless it equals the literal
                            // placeholder string, in which case "0" is shown.
                            if (!TextUtils.equals("预留字段", reduceFatRecipeDetailBean.getData().getInfo().getUse())) {
                                tvPeople.setText("" + reduceFatRecipeDetailBean.getData().getInfo().getUse());
                            } else {
                                tvPeople.setText("0");
                            }
                            // The first digit run becomes both the highlighted text and the split
                            // pattern. For example, people 123 gives "共计123人订制过"; splitting on
                            // "123" yields "共计" and "人订制过", and l becomes "共计<font
                            // color='#35b4b1'>123</font>人订制过".
                            String regex = extractDigits("共计" + reduceFatRecipeDetailBean.getData().getInfo().getPeople() + "人订制过");
                            String[] split = ("共计" + reduceFatRecipeDetailBean.getData().getInfo().getPeople() + "人订制过").split(regex);
                            String l = "";
                            // The coloured number is appended only after the first piece, and the
                            // later pieces are joined as plain text.
                            for (int i = 0; i < split.length; i++) {
                                if (i == 0) {
                                    l += (split[i] + "<font color='#35b4b1'>" + regex + "</font>");
                                } else {
                                    l += (split[i]);
                                }
                            }
                            tvPeopleNum.setText(Html.fromHtml(l));

                            recipeList = reduceFatRecipeDetailBean.getData().getList();
                            // Vertical scrolling is switched off on this layout manager, so the
                            // list does not scroll vertically by itself.
                            rvRecipeList.setLayoutManager(new LinearLayoutManager(ReducedFatRecipeDetailActivity.this) {
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            });
                            rvRecipeList.setAdapter(new MealTypeAdapter(ReducedFatRecipeDetailActivity.this, R.layout.rlv_item_reduce_fat_recipe_list, recipeList));
                        } else {
                            showMessage(reduceFatRecipeDetailBean.getMessage());
                        }
                        // Reached on both the success branch and the server-error branch, so the
                        // indicator never stays up after a response.
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network or parsing failures go to the shared error handler, and the
                        // indicator is hidden here as well.
                        handleError(throwable, ReducedFatRecipeDetailActivity.this);
                        hideLoading();
                    }
                });

    }

    //正则提取数字
    public static String extractDigits(String input) {
        // The method returns the first run of one or more digits. "共计45人" gives "45", and input
        // with no digit gives "".
        String pattern = "\\d+";
        Pattern compile = Pattern.compile(pattern);
        Matcher matcher = compile.matcher(input);
        if (matcher.find()) {
            return matcher.group(0);
        } else {
            return "";
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The activity itself is the listener, and onClick tells the two views apart by id.
        llBack.setOnClickListener(this);
        btnCheckDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_check_detail:
                // Forwards the same recipe id that was used for the detail request.
                startActivity(new Intent(ReducedFatRecipeDetailActivity.this, LookReducedFatRecipeDetailActivity.class).putExtra("id", recipeId));
                break;
            case R.id.llt_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling a request that is still active stops its callback from writing to views of a
        // destroyed activity.
        if (detailDisposable != null && !detailDisposable.isDisposed()) {
            detailDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reduced_fat_recipe_detail;
    }
}
