/*
 * Lets the user add a new shipping address or edit one passed in through the "edit" extra, whose
 * presence switches titles, button text and the request used. On start it fills the form from that
 * address and fetches the city list, which initPicker turns into three parallel, index-aligned
 * lists for a province-city-county picker. Picking writes "province-city[-county]" into tvArea,
 * and submitAddress later splits that text on "-" back into request fields. A successful add or
 * edit returns RESULT_OK and closes the page.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.bigkoo.pickerview.OptionsPickerView
import com.lansavel.lansavel.R
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.AddressInfo
import com.lansavel.lansavel.bean.BooleanResultInfo
import com.lansavel.lansavel.bean.CityInfo
import com.lansavel.lansavel.databinding.ActivityAddAddressBinding
import com.lansavel.lansavel.httplib.RetrofitManager as RetrofitManagerTest
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.toast
import io.reactivex.functions.Consumer

/**
 *    Desc    ：新增地址页面
 */
class AddAddressActivity : BaseActivity<ActivityAddAddressBinding>() {
    /**
     * Stays null until the city list has loaded, so tapping the area field before then does
     * nothing.
     */
    private var pvOptions: OptionsPickerView<*>? = null
    /**
     * options1Items, options2Items and options3Items are indexed in step: entry i of the second
     * and third lists holds the cities and counties of province i.
     */
    private val options1Items: MutableList<CityInfo.DataBean.ProvinceBean> = mutableListOf()
    private val options2Items: MutableList<MutableList<CityInfo.DataBean.ProvinceBean.CityBean>> = mutableListOf()
    private val options3Items: MutableList<MutableList<MutableList<CityInfo.DataBean.ProvinceBean.CityBean.CountryBean>>> = mutableListOf()
    /**
     * Scratch list holding one province's counties per city; it is replaced with a new list for
     * each province.
     */
    private var provinceAreaList: MutableList<MutableList<CityInfo.DataBean.ProvinceBean.CityBean.CountryBean>> = mutableListOf()
    /**
     * Non-null means edit mode.
     */
    private var editData: AddressInfo.DataBean? = null

    override fun setLayout() = R.layout.activity_add_address
    override fun init(binding: ActivityAddAddressBinding?, savedInstanceState: Bundle?) {
        intent.getParcelableExtra<AddressInfo.DataBean>("edit")?.let {
            editData = it
        }
        binding?.titleBar?.tvTitle?.text = if (editData == null) "新增收货地址" else "编辑收货地址"
        binding?.btnAdd?.text = if (editData == null) "确认添加" else "确认修改"

        binding?.slideSwitch?.run {
            showText = true
            offColor = R.color.base_title_tv_color4
            onColor = R.color.base_title_tv_color42
        }
        editData?.let {
            binding?.etName?.setText(it.name)
            binding?.etPhone?.setText(it.mobile)
            binding?.etAddressDetail?.setText(it.address)
            binding?.tvArea?.text = StringBuilder().apply {
                append("${it.province}-${it.city}")
                // The county part is added only when its text is non-empty, giving the same two-
                // or three-part format the picker writes.
                if ("${it.county}".length > 0) {
                    append("-${it.county}")
                }
            }
            //true 代表海外
            binding?.slideSwitch?.inviteStatues = it.isChina == 0
        }
    }

    @SuppressLint("CheckResult")
    override fun getData(savedInstanceState: Bundle?) {
        showLoading()
        RetrofitManagerTest.build(this)
            .fetchCityList()
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer {
                // hideLoading runs after either branch; transport failures go to handleError
                // instead.
                if (it.code == 0) initPicker(it.data.citylist) else onError(it.message)
                hideLoading()
            }, { handleError(it, this) })
    }

    override fun setListener(savedInstanceState: Bundle?) {
        setClickListeners(binding?.titleBar?.layoutArrowBack, binding?.btnAdd, binding?.tvArea)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_arrow_back -> finish()
            R.id.tv_area -> {
                pvOptions?.run {
                    // Every opening resets the wheels to the first province, city and county
                    // rather than the current value.
                    setSelectOptions(0, 0, 0)
                    show()
                }
            }
            R.id.btn_add -> submitAddress()
        }
    }

    @SuppressLint("CheckResult")
    private fun submitAddress() = binding.run {
        val name = etName.getText().toString()
        val phone = etPhone.getText().toString()
        // Switch on gives is_china "0", shown below as overseas; off gives "1".
        val isChina = if (slideSwitch?.isOpened == true) 0 else 1
        val addressDetail = etAddressDetail.getText().toString()
        val area = tvArea.getText().toString()

        // Checks run in form order and stop at the first empty field, showing one toast.
        if (name.isEmpty()) {
            "请输入收货人姓名".toast()
            return@run
        }
        if (phone.isEmpty()) {
            "请输入手机号码".toast()
            return@run
        }
        if (area.isEmpty()) {
            "请选择区域".toast()
            return@run
        }
        if (addressDetail.isEmpty()) {
            "请输入详细地址".toast()
            return@run
        }
        showLoading()
        "当前选择：${if (isChina == 0) "海外" else "国内"}".toast()

        // Relies on tvArea holding at least two "-"-separated parts, which both the picker and the
        // edit prefill produce; a third part becomes the county.
        val areaList = area.split("-")

        val params = HashMap<String, String>()
        params["province"] = areaList[0]
        params["city"] = areaList[1]
        params["county"] = if (areaList.size == 3) areaList[2] else ""
        params["address"] = addressDetail
        params["mobile"] = phone
        params["name"] = name
        params["is_china"] = isChina.toString()
        // Always sent as not default.
        params["is_default"] = "0"


        // Only edit mode adds address_id, so the edit request knows which record to update.
        editData?.let { params["address_id"] = "${it.addressId}" }

        (if (editData == null)
            RetrofitManagerTest.build(this@AddAddressActivity).addAddress(params)
        else
            RetrofitManagerTest.build(this@AddAddressActivity).editAddress(params))
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer<BooleanResultInfo> {
                if (it.code == 0) {
                    "${binding?.titleBar?.tvTitle?.text}成功".toast()
                    // Lets the calling screen tell that the address list changed.
                    setResult(RESULT_OK)
                    finish()
                } else {
                    onError(it.message)
                }
                hideLoading()
            }, { handleError(it, this@AddAddressActivity) })
    }


    private fun initPicker(cityList: List<CityInfo.DataBean.ProvinceBean>) {
        //条件选择器
        pvOptions = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            val oneStr = options1Items[options1]
            // The options1 index selects the matching sublist in the second and third lists, which
            // is why those lists must stay aligned with options1Items.
            val twoStr = options2Items[options1][options2]
            val threeStr = options3Items[options1][options2][options3]
            val areaStr = StringBuilder().apply {
                append("$oneStr-$twoStr")
                // The county is appended only when the selected bean's string form is non-empty.
                if (threeStr.toString().isNotEmpty()) {
                    append("-$threeStr")
                }
            }
            // This text is what submitAddress later splits and validates.
            binding.tvArea.setText(areaStr)
        })
                .setDividerColor(Color.GRAY)
                .setOutSideCancelable(false)
                .setTitleBgColor(Color.WHITE)
                .setSubmitText("完成")
                .setLineSpacingMultiplier(2.0f)
                .setSubmitColor(Color.parseColor("#333333"))
                .setCancelColor(Color.parseColor("#333333"))
                .setContentTextSize(16)
                .setTextColorCenter(Color.parseColor("#286ACB"))
                .setTextColorOut(Color.parseColor("#333333"))
                .build<Any>()

        options1Items.addAll(cityList)

        for (province in cityList) { /*--------省级数据开始--------*/
            if (province.child.isEmpty()) { //添加市级空数据
                // A province with no cities still gets one placeholder city and one placeholder
                // county list, so options2Items[i][0] and options3Items[i][0] exist and the wheels
                // keep valid indices.
                options2Items.add(mutableListOf(CityInfo.DataBean.ProvinceBean.CityBean()))
                options3Items.add(mutableListOf(mutableListOf(CityInfo.DataBean.ProvinceBean.CityBean.CountryBean())))
            } else {
                options2Items.add(province.child)
                // A new list per province; reusing one list would make every province share the
                // same counties.
                provinceAreaList = ArrayList()
                for (city in province.child) { //遍历出市级的所有区级地址
                    if (city.child.isEmpty()) {
                        // Same placeholder approach at city level: a city without counties gets
                        // one empty county.
                        provinceAreaList.add(mutableListOf(CityInfo.DataBean.ProvinceBean.CityBean.CountryBean()))
                    } else {
                        provinceAreaList.add(city.child)
                    }
                }
                options3Items.add(provinceAreaList)
            }
        }
        // All three lists are complete at this point, so each has one entry per province.
        pvOptions?.setPicker(options1Items, options2Items, options3Items)
    }


}
