/*
 * The payload holds banner, category and goods-group lists. Each goods group carries its own title
 * and image and its goods entries, each with id, name, image, a price string and score and sale
 * counts.
 */
package com.lansavel.lansavel.bean

/** The shop's home page: banners, categories and goods groups. */
class EdExchangeMallInfo : BaseRequestInfo<EdExchangeMallInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        // These two are declared as ArrayList rather than MutableList, so they can be passed where
        // an ArrayList is required without copying.
        var banner_list: ArrayList<BannerListBean> = ArrayList()
        var cate_list: ArrayList<CateListBean> = ArrayList()
        var goods_list: MutableList<GoodsListBean> = ArrayList()

        class BannerListBean {
            var img: String = ""
            var title: String = ""
            var url: String = ""
        }

        class CateListBean {
            var cate_id: Int = 0
            var name: String = ""
            var img: String = ""
            var type: Int = 0
        }

        /** A group of goods such as "is_hot" or "is_new". */
        class GoodsListBean {
            var home_type: String = ""
            var title: String = ""
            var img: String = ""
            var list: MutableList<ListBean> = ArrayList()

            class ListBean {
                var goods_id: Int = 0
                var goods_name: String = ""
                var img: String = ""
                var price: String = ""
                var score: Int = 0
                var sale: Int = 0
            }
        }
    }
}
