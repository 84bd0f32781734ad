/*
 * Builds the exchange mall home screen as one list that mixes three kinds of row: a banner
 * carousel, a grid of categories, and goods sections that each have a header and a two-column
 * product grid. Items are untyped objects. A goods section is recognised by its class, but the
 * banner and category rows are recognised only by their positions, so the caller must put the
 * banner list at index 0 and the category list at index 1. Each row kind has its own layout and
 * holder. Taps start ShoubaShopActivity or GoodsDetailActivity, with extras that describe the
 * chosen category, section or product.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdExchangeMallInfo;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.GoodsDetailActivity;
import com.lansavel.lansavel.view.activity.ShoubaShopActivity;
import com.lansavel.lansavel.widget.GridSpacingItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class EdExchangeMallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<Object> items;

    /**
     * Holds the image URLs of the banner set bound most recently. It is a single list shared by
     * all banner holders; it is refilled on each banner bind and read again when a banner is
     * clicked.
     */
    List<String> bannerUrls = new ArrayList<>();

    public EdExchangeMallAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A goods section gets view type 2. Any other item returns its own position, so only
        // positions 0 and 1 produce the banner type 0 and the category type 1. A non-goods item
        // at, say, position 3 would give view type 3, which has no case in onCreateViewHolder.
        if (items.get(position) instanceof EdExchangeMallInfo.DataBean.GoodsListBean) {
            return 2;
        } else {
            return position;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder stays null for any view type other than 0, 1 or 2.
        RecyclerView.ViewHolder itemHolder = null;
        View view;
        switch (viewType) {
            case 0: //广告
                view = inflater.inflate(R.layout.rlv_ed_exchange_mall_type_thr_item_layout, parent, false);
                itemHolder = new BannerViewHolder(view);
                break;
            case 1://栏目
                view = inflater.inflate(R.layout.rlv_ed_exchange_mall_type_one_item_layout, parent, false);
                itemHolder = new CateViewHolder(view);
                break;
            case 2: //item
                view = inflater.inflate(R.layout.rlv_ed_exchange_mall_type_two_item_layout, parent, false);
                itemHolder = new GoodsViewHolder(view);
                break;
        }
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, and each branch casts the item to match. The banner and
        // category rows need an ArrayList of the matching bean type, and a goods row needs a
        // single GoodsListBean.
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).bindBanners((ArrayList<EdExchangeMallInfo.DataBean.BannerListBean>) items.get(position));
        } else if (holder instanceof CateViewHolder) {
            ((CateViewHolder) holder).bindCates((ArrayList<EdExchangeMallInfo.DataBean.CateListBean>) items.get(position));
        } else if (holder instanceof GoodsViewHolder) {
            ((GoodsViewHolder) holder).bindGoods((EdExchangeMallInfo.DataBean.GoodsListBean) items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        private Banner banner;
        private TextView titleView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.iv_exchange_top);
            titleView = (TextView) itemView.findViewById(R.id.tv_exchange_top_title);
        }

        public void bindBanners(final List<EdExchangeMallInfo.DataBean.BannerListBean> banners) {
            // A null or empty list hides only the carousel; the title view keeps its earlier text.
            if (banners == null || banners.size() == 0) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);

                // The list is cleared before it is refilled so no URLs from a previous bind
                // remain. The click listener below reads this shared list later, so it sees the
                // URLs from the most recent bind.
                bannerUrls.clear();
                for (int i = 0; i < banners.size(); i++) {
                    bannerUrls.add(banners.get(i).getImg());
                }
                // The carousel shows the URLs collected above, and each one is loaded through
                // BannerImageLoader.
                banner.setImages(bannerUrls)
                        .setImageLoader(new BannerImageLoader())//设置图片加载器
                        .isAutoPlay(true)//设置是否自动轮播
                        .setBannerAnimation(Transformer.Accordion)//设置轮播样式
                        .setIndicatorGravity(6)//设置指示器位置
                        .setDelayTime(5000)//设置轮播时间
                        .start();//banner设置方法全部调用完毕时最后调用


                // The title is updated while a page scrolls, using the reported position to index
                // banners. That index also matches bannerUrls, because both lists were built in
                // the same order.
                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        //三个参数分别为 滑动的位置、偏移步长、偏移距离
                        titleView.setText(banners.get(position).getTitle());
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // 设置点击事件
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The toast combines the clicked banner's image URL and its link URL, and
                        // it uses the application context held by AppContext.
                        CommonUtils.showToastImmediate(AppContext.context, bannerUrls.get(position) + " " + banners.get(position).getUrl());
                    }
                });
            }
        }

    }

    public class CateViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private ExchangeCategoryAdapter cateAdapter;


        public CateViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rlv_exchange_mall_type);
        }

        public void bindCates(final List<EdExchangeMallInfo.DataBean.CateListBean> cates) {
            // A null or empty category list hides the grid.
            if (cates == null || cates.size() == 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);

                // A four-column grid with a new manager and adapter on each bind, so no state is
                // carried over from an earlier section.
                recyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
                cateAdapter = new ExchangeCategoryAdapter(context, R.layout.rlv_ed_exchange_top_type_item_layout, cates);
                recyclerView.setAdapter(cateAdapter);
                cateAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // The extras come from the tapped category: its cate_id, its name as the
                        // screen title, and its own type value.
                        context.startActivity(new Intent(context, ShoubaShopActivity.class)
                                .putExtra("cate_id", cates.get(position).getCate_id())
                                .putExtra("titleName", cates.get(position).getName())
                                .putExtra("type", cates.get(position).getType()));
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }
        }
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private ExchangeGoodsAdapter goodsAdapter;
        private ImageView imageView;
        private TextView titleView;
        private LinearLayout moreLayout;
        private GridLayoutManager layoutManager;
        private GridSpacingItemDecoration decoration;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            imageView=(ImageView)itemView.findViewById(R.id.iv_hot_goods);
            titleView=(TextView)itemView.findViewById(R.id.tv_hot_goods);
            moreLayout=(LinearLayout)itemView.findViewById(R.id.layout_more);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.rlv_goods);
            // The spacing decoration is added once here, not in bindGoods, so rebinding a recycled
            // holder does not stack extra spacing. It uses two columns and 3dp spacing converted
            // to pixels.
            decoration=new GridSpacingItemDecoration(2,CommonUtils.dpToPx(context,3.0f),false);
            recyclerView.addItemDecoration(decoration);
        }

        public void bindGoods(final EdExchangeMallInfo.DataBean.GoodsListBean goods) {
            // When there is no image URL, the header icon is picked from home_type, and four known
            // values map to built-in icons. An unknown value keeps the icon the recycled view last
            // showed. When a URL is present, Glide loads it instead.
            if(TextUtils.isEmpty(goods.getImg())){
                if(TextUtils.equals("is_hot",goods.getHome_type())){
                    imageView.setImageResource(R.mipmap.hot_goods);
                }else if(TextUtils.equals("is_new",goods.getHome_type())){
                    imageView.setImageResource(R.mipmap.like_goods);
                }else if(TextUtils.equals("sale",goods.getHome_type())){
                    imageView.setImageResource(R.mipmap.buy_goods);
                }else if(TextUtils.equals("is_benefit",goods.getHome_type())){
                    imageView.setImageResource(R.mipmap.affordable_goods);
                }
            }else{
                Glide.with(context).load(goods.getImg()).dontAnimate().into(imageView);
            }
            titleView.setText(""+goods.getTitle());

            // A fresh two-column grid shows goods.getList(), and it replaces any manager and
            // adapter from an earlier bind.
            layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            goodsAdapter = new ExchangeGoodsAdapter(context, R.layout.rlv_ed_exchange_type_item_layout, goods.getList());
            recyclerView.setAdapter(goodsAdapter);
            goodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The product id is looked up in goods.getList() at tap time, using the tapped
                    // index within this section's grid.
                    context.startActivity(new Intent(context, GoodsDetailActivity.class)
                            .putExtra("goods_id",goods.getList().get(position).getGoods_id()));
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "more" entry opens the same shop screen filtered by the section's
                    // home_type and titled with the section title. It passes a fixed type of 2,
                    // whereas the category path passes each category's own type.
                    context.startActivity(new Intent(context, ShoubaShopActivity.class)
                            .putExtra("home_type", goods.getHome_type())
                            .putExtra("titleName", goods.getTitle())
                            .putExtra("type", 2));
                }
            });

        }
    }


    /**
     * Loads each banner image with Glide using a centre crop. The path is passed to Glide as it
     * is, so any model Glide can load will work.
     */
    public class BannerImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            //Glide 加载图片简单用法
            load(context, path, (ImageView) imageView);
        }

        public void load(Context context, Object path, ImageView target) {
            Glide
                    .with(context)
                    .load(path)
                    .centerCrop()
                    .into(target);
        }


    }
}
