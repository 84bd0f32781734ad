package com.lansavel.lansavel.httplib;

import com.lansavel.lansavel.bean.HotFoodInfo;
import com.lansavel.lansavel.bean.SearchFoodInfo;
import com.lansavel.lansavel.config.ApiConfig;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The food-search calls of SearchFoodActivity, reached through RetrofitManager.getInstance(context).getApiService(Api.class). */
public interface Api {
    @GET(ApiConfig.hotSearchPath) Observable<HotFoodInfo> getHotFoods();
    @GET(ApiConfig.searchFoodPath) Observable<SearchFoodInfo> searchFood(@Query("keyword") String keyword, @Query("page") int page, @Query("limit") int limit);
}
