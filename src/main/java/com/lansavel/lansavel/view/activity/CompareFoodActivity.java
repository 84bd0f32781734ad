/*
 * Shows a side-by-side nutrition comparison of two foods, one on the left and one on the right.
 * The first food's id and image come from the launching intent, and requestCompare fetches the
 * comparison for idOne and idTwo. The rows from that call fill nutritionList for the adapter and
 * the per-side value lists. refreshCompareState then reads the value lists to decide, for each
 * side, whether to show the food image and delete button or leave the slot open for picking.
 * Picking a food starts SearchFoodActivity for a result, and each result triggers a new comparison
 * request. Deleting a side blanks that side's values locally without a network call.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.FoodNutritionAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.FoodContrastInfo;
import com.lansavel.lansavel.bean.FoodNutritionBean;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe:对比食物的页面
 */
public class CompareFoodActivity extends BaseActivity {

    private RelativeLayout backLayout,compareOneLayout,compareTwoLayout;
    private ImageView deleteOneView,deleteTwoView,foodOneImage,foodTwoImage;
    private RecyclerView fruitRecycler;
    private TextView titleView;
    private FoodNutritionAdapter adapter;
    /**
     * Backing list for the adapter; each FoodNutritionBean holds the left value, the nutrient name
     * and the right value.
     */
    private List<FoodNutritionBean> nutritionList=new ArrayList<>();
    /**
     * A side counts as filled exactly when its value list is non-empty; refreshCompareState and
     * the delete handlers test only these sizes.
     */
    private List<String> valueOneList=new ArrayList<>();
    private List<String> nameList=new ArrayList<>();
    private List<String> valueTwoList=new ArrayList<>();
    //跳转到搜索食物页面的标识
    private final static int requestCodeTwo=900,requestCodeOne=901;
    /**
     * Zero means no food is chosen for that side; the id is sent to the comparison request as is.
     */
    private int idOne=0;
    private int idTwo=0;
    //选择食物对比的位置,1-左边；2-右边
    private int selectedSide=1;
    //食物图片链接
    private String imageUrlOne="";
    private String imageUrlTwo="";
    /**
     * Collects every comparison request so onDestroy can dispose them and no callback touches
     * views after the activity is gone.
     */
    private final CompositeDisposable compareDisposables=new CompositeDisposable();

    @Override
    protected void initView(ViewDataBinding binding, Bundle state) {
        bindCompareViews();

        //从选择对比食物过来的食物id
        idOne=getIntent().getIntExtra("id",0);
        imageUrlOne=getIntent().getStringExtra("foodImage");

        // The first comparison is requested right after the views are bound, because the success
        // callback writes into fruitRecycler and the layouts.
        requestCompare();
    }

    private void bindCompareViews(){
        titleView=(TextView)findViewById(com.lansavel.lansavel.R.id.tv_title);
        backLayout= (RelativeLayout) findViewById(R.id.layout_arrow_back);
        //对比布局
        compareOneLayout= (RelativeLayout) findViewById(R.id.rlt_compare_one);
        compareTwoLayout= (RelativeLayout) findViewById(R.id.rlt_compare_two);
        //删除和图片
        deleteOneView=(ImageView)findViewById(R.id.iv_delete_one);
        deleteTwoView=(ImageView)findViewById(R.id.iv_delete_two);
        foodOneImage= (ImageView) findViewById(R.id.iv_food_one);
        foodTwoImage=(ImageView)findViewById(R.id.iv_food_two);
        fruitRecycler=(RecyclerView)findViewById(R.id.rlv_fruit_one);
        //设置标题
        titleView.setText("对比详情");
    }


    //加载食物图片
    private void loadFoodImages(){
        // Both sides fall back to the default food image while loading or when the URL fails,
        // including the empty URL left by a delete.
        RequestBuilder one=Glide.with(this).load(imageUrlOne)
                .placeholder(R.mipmap.ic_default_food).error(R.mipmap.ic_default_food).centerCrop();
        one.into(foodOneImage);
        RequestBuilder two=Glide.with(this).load(imageUrlTwo)
                .placeholder(R.mipmap.ic_default_food).error(R.mipmap.ic_default_food).centerCrop();
        two.into(foodTwoImage);
    }


    @SuppressLint("CheckResult")
    private void requestCompare() {
        // The request is added to compareDisposables so it is disposed in onDestroy.
        compareDisposables.add(RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getFoodContrast(idOne,
                        idTwo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<FoodContrastInfo>() {
                    @Override
                    public void accept(FoodContrastInfo datas) throws Exception {
                        // A code of 0 means success; any other code only shows the server message
                        // and leaves the lists and views unchanged.
                        if (datas.getCode() == 0) {
                            List<FoodContrastInfo.DataBean> data = datas.getData();

                            // All four lists are cleared first so a repeated request, for example
                            // after picking a second food, does not append to the old rows.
                            valueOneList.clear();
                            valueTwoList.clear();
                            nameList.clear();
                            nutritionList.clear();

                            for (int i = 0; i < data.size(); i++) {
                                // The branch is chosen from the values of the first row,
                                // data.get(0), not row i. So a "—" in row 0 decides the layout of
                                // every row. For example, if row 0 has value_1 "—" and value_2
                                // "120", every row adds ("", name, value_2) and valueOneList stays
                                // empty.
                                if (TextUtils.equals("—",data.get(0).getValue_1())){
                                    if (TextUtils.equals("—",data.get(0).getValue_2())){
                                        // When both sides of row 0 are "—", nothing is added, so
                                        // the list stays empty and both slots become pickable.
                                        valueOneList.clear();
                                        valueTwoList.clear();
                                        nameList.clear();
                                        nutritionList.clear();
                                    }else {
                                        valueOneList.clear();
                                        valueTwoList.add(data.get(i).getValue_2());
                                        nameList.add(data.get(i).getName());
                                        nutritionList.add(new FoodNutritionBean("",data.get(i).getName(),data.get(i).getValue_2()));
                                    }
                                }else {
                                    if (TextUtils.equals("—",data.get(0).getValue_2())){
                                        valueOneList.add(data.get(i).getValue_1());
                                        valueTwoList.clear();
                                        nameList.add(data.get(i).getName());
                                        nutritionList.add(new FoodNutritionBean(data.get(i).getValue_1(),data.get(i).getName(),""));
                                    }else {
                                        valueOneList.add(data.get(i).getValue_1());
                                        valueTwoList.add(data.get(i).getValue_2());
                                        nameList.add(data.get(i).getName());
                                        nutritionList.add(new FoodNutritionBean(data.get(i).getValue_1(),data.get(i).getName(),data.get(i).getValue_2()));
                                    }
                                }
                            }

                            //设置布局管理器
                            fruitRecycler.setLayoutManager(new LinearLayoutManager(CompareFoodActivity.this));
                            adapter=new FoodNutritionAdapter(CompareFoodActivity.this,R.layout.rlv_compare_food_one,nutritionList);
                            fruitRecycler.setAdapter(adapter);

                            // This runs after the adapter is assigned, because refreshCompareState
                            // calls adapter.notifyDataSetChanged().
                            refreshCompareState();
                        } else {
                            showMessage(datas.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // On failure the lists and views keep their previous state.
                        handleError(error, CompareFoodActivity.this);

                    }
                }));
    }

    private void refreshCompareState(){
        // An empty side hides its image and delete button and makes its layout clickable, so
        // tapping it opens the food search. A filled side disables its layout, so a food must be
        // deleted before it can be replaced.
        if (valueOneList.size()==0){
            foodOneImage.setVisibility(View.GONE);
            deleteOneView.setVisibility(View.GONE);
            compareOneLayout.setClickable(true);
            compareOneLayout.setEnabled(true);
        }else {
            foodOneImage.setVisibility(View.VISIBLE);
            deleteOneView.setVisibility(View.VISIBLE);
            compareOneLayout.setClickable(false);
            compareOneLayout.setEnabled(false);
        }
        if (valueTwoList.size()==0){
            foodTwoImage.setVisibility(View.GONE);
            deleteTwoView.setVisibility(View.GONE);
            compareTwoLayout.setClickable(true);
            compareTwoLayout.setEnabled(true);
        }else {
            foodTwoImage.setVisibility(View.VISIBLE);
            deleteTwoView.setVisibility(View.VISIBLE);
            compareTwoLayout.setClickable(false);
            compareTwoLayout.setEnabled(false);
        }

        // When both sides are empty, the table rows are dropped so no names are left without
        // values.
        if (valueOneList.size()==0&&valueTwoList.size()==0){
            nutritionList.clear();
        }
        // Images are reloaded from imageUrlOne and imageUrlTwo, which are empty after a delete, so
        // the placeholder shows.
        loadFoodImages();
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void initData(Bundle state) {
        super.initData(state);

        // The two compare layouts are registered here, and refreshCompareState's setClickable and
        // setEnabled calls decide whether they react.
        setClickListeners(backLayout,compareOneLayout,compareTwoLayout,deleteOneView,deleteTwoView);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 marks a food chosen in SearchFoodActivity; it replaces the id and
        // image only for the side that matches the request code.
        if (requestCode==requestCodeOne&&resultCode==1){
            idOne=data.getIntExtra("id",0);
            imageUrlOne=data.getStringExtra("foodImage");
        }else if (requestCode==requestCodeTwo&&resultCode==1){
            idTwo=data.getIntExtra("id",0);
            imageUrlTwo=data.getStringExtra("foodImage");
        }
       // The comparison is requested again for any result, even when no food was chosen, and the
       // lists are then rebuilt from the response.
       requestCompare();
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.iv_delete_one:
                // Deleting the left food clears its state first, so refreshCompareState reopens
                // the left slot before the rows are edited.
                valueOneList.clear();

                imageUrlOne="";
                idOne=0;
                refreshCompareState();

                // With the right side also empty, all rows are removed. Otherwise each row keeps
                // its name and right value and only its left value is blanked.
                if (valueTwoList.size()==0){
                    nameList.clear();

                    for (int i = 0; i <nutritionList.size() ; i++) {
                        nutritionList.clear();
                    }
                }else {
                    for (int i = 0; i <nutritionList.size() ; i++) {
                        nutritionList.get(i).setFoodOne("");
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.iv_delete_two:
                // Mirrors the left delete: the right state is cleared, the slot is reopened, and
                // then the rows are either removed or have their right value blanked.
                valueTwoList.clear();

                imageUrlTwo="";
                idTwo=0;
                refreshCompareState();

                if (valueOneList.size()==0){
                    nameList.clear();
                    for (int i = 0; i <nutritionList.size() ; i++) {
                        nutritionList.clear();
                    }
                }else {
                    for (int i = 0; i <nutritionList.size() ; i++) {
                        nutritionList.get(i).setFoodTwo("");
                    }
                }
                adapter.notifyDataSetChanged();


                break;

            case R.id.rlt_compare_one:
                // Each side uses its own request code, so onActivityResult knows which side the
                // chosen food fills.
                selectedSide=1;
                startActivityForResult(new Intent(this, SearchFoodActivity.class)
                        .putExtra("is_compare",true),requestCodeOne);
                break;
            case R.id.rlt_compare_two:
                selectedSide=2;
                startActivityForResult(new Intent(this, SearchFoodActivity.class)
                        .putExtra("is_compare",true),requestCodeTwo);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes pending requests before the base class tears the activity down.
        compareDisposables.dispose();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_compare_food;
    }
}
