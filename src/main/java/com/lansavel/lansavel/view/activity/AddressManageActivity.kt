/*
 * Shows the user's saved addresses in a list and lets them mark one as default, edit, delete or
 * add an address, or pick one to hand back to the caller. getData loads the list from the server
 * into mDatas, which the adapter's binder and every network callback share and change in place.
 * updateDefault and delAddress send single changes to the server. Adding and editing happen in
 * AddAddressActivity, and an OK result from it makes the screen reload the whole list.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.AddressInfo
import com.lansavel.lansavel.databinding.ActivityManageAddressBinding
import com.lansavel.lansavel.httplib.RetrofitManager as RetrofitManagerTest
import com.lansavel.lansavel.httplib.utils.RxSchedulers

class AddressManageActivity : BaseActivity<ActivityManageAddressBinding>() {

    /**
     * This is the same list object the adapter is given, so callbacks must change it in place and
     * then notify the adapter; replacing it would leave the adapter showing a stale list.
     */
    private val mDatas = mutableListOf<AddressInfo.DataBean>()
    // request code for adding or editing an address
    private val ADD = 11

    override fun setLayout(): Int {
        return R.layout.activity_manage_address
    }

    override fun init(binding: ActivityManageAddressBinding?, savedInstanceState: Bundle?) {
        binding?.titleBar?.tvTitle?.text="地址管理"
        // when true, tapping an item returns it to the caller
        val chose = intent.getBooleanExtra("chose", false)
        binding?.rvAddress?.adapter = RvLayoutAdapter(R.layout.item_recycleview_address, mDatas) { itemView: View, data:AddressInfo.DataBean, index: Int ->
            itemView.findViewById<TextView>(R.id.tv_address_name).text = data.name
            itemView.findViewById<TextView>(R.id.tv_address_phone).text = data.mobile
            // Joins province, city, county and street address with no separators, e.g. "A", "B",
            // "C", "D" become "ABCD".
            itemView.findViewById<TextView>(R.id.tv_address_detail).text = with(java.lang.StringBuilder(data.province)) { append(data.city) }.append(data.county)
                    .append(data.address)
            itemView.findViewById<CheckBox>(R.id.cb_address_default).text = if (data.isDefault == 1) "默认地址" else "设为默认"
            itemView.findViewById<CheckBox>(R.id.cb_address_default).isChecked = data.isDefault == 1
            itemView.findViewById<CheckBox>(R.id.cb_address_default).setOnClickListener {
                // The checkbox has already toggled when the click fires. Checking it clears the
                // flag on every entry first, so at most one address is default locally. Unchecking
                // clears only this one, which can leave no default.
                if (itemView.findViewById<CheckBox>(R.id.cb_address_default).isChecked) {
                    for (mData in mDatas) {
                        mData.isDefault = 0
                    }
                    mDatas[index].isDefault = 1
                } else {
                    mDatas[index].isDefault = 0
                }
                // Sends this item's fields with the new flag, not the flags of the other entries
                // cleared above.
                updateDefault(data, mDatas[index].isDefault)
            }
            itemView.findViewById<TextView>(R.id.tv_address_edit).setOnClickListener {
                startActivityForResult(Intent(this, AddAddressActivity::class.java).putExtra("edit", data), ADD)
            }
            itemView.findViewById<TextView>(R.id.tv_address_delete).setOnClickListener {
                // The index captured at bind time is used both to find the id to delete and to
                // remove the entry afterwards.
                delAddress(index)
            }
            itemView.setOnClickListener {
                // Outside choose mode, tapping the row itself does nothing.
                if (chose) {
                    val intent = Intent()
                    intent.putExtra("address", mDatas[index])
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun setListener(savedInstanceState: Bundle?) {
        setClickListeners(binding?.titleBar?.layoutArrowBack, binding?.btnAdd)
    }

    @SuppressLint("CheckResult")
    override fun getData(savedInstanceState: Bundle?) {
        showLoading()
        // A result code of 0 means success, and the returned data replaces the list wholesale. In
        // either case updateRv then switches between the list and the empty view.
        RetrofitManagerTest.build(this).addressList
                .compose(RxSchedulers.ioMain())
                .subscribe({ result ->
                    if (result.code == 0) {
                        mDatas.clear()
                        mDatas.addAll(result.data)
                        binding.rvAddress.adapter?.notifyDataSetChanged()
                    } else {
                        showToast(result.message)
                    }
                    updateRv()
                    hideLoading()
                }, { throwable -> handleError(throwable, this@AddressManageActivity) })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_arrow_back -> finish()
            R.id.btn_add -> startActivityForResult(Intent(this, AddAddressActivity::class.java), ADD)
        }
    }

    private fun updateRv() {
        // An empty list shows the no-data text instead of the RecyclerView.
        if (mDatas.isEmpty()) {
            binding.tvNoData.visibility = View.VISIBLE
            binding.rvAddress.visibility = View.GONE
        } else {
            binding.tvNoData.visibility = View.GONE
            binding.rvAddress.visibility = View.VISIBLE
        }
    }

    @SuppressLint("CheckResult")
    private fun updateDefault(dataBean: AddressInfo.DataBean, isDefault: Int) {
        showLoading()
        // The update call takes the full address form, so every field is resent and only
        // is_default differs from what the server holds.
        val map = HashMap<String, String>()
        map["province"] = dataBean.province.toString()
        map["city"] = dataBean.city.toString()
        map["county"] = dataBean.county.toString()
        map["address"] = dataBean.address.toString()
        map["mobile"] = dataBean.mobile.toString()
        map["name"] = dataBean.name.toString()
        map["is_china"] = dataBean.isChina.toString()
        map["is_default"] = isDefault.toString()
        map["address_id"] = dataBean.addressId.toString()
        RetrofitManagerTest.build(this).updateAddress(map)
                .compose(RxSchedulers.ioMain())
                .subscribe({ result ->
                    if (result.code != 0) showToast(result.message)
                    hideLoading()
                }, { throwable -> handleError(throwable, this@AddressManageActivity) })
        // This runs right after subscribing, before the server answers, so the list shows the
        // local flags straight away.
        binding?.rvAddress?.adapter?.notifyDataSetChanged()
    }

    @SuppressLint("CheckResult")
    private fun delAddress(index: Int) {
        showLoading()
        // The entry is removed locally only when the server returns code 0.
        RetrofitManagerTest.build(this).deleteAddress(mDatas[index].addressId.toString())
                .compose(RxSchedulers.ioMain())
                .subscribe({ result ->
                    if (result.code == 0) {
                        mDatas.removeAt(index)
                        binding?.rvAddress?.adapter?.notifyDataSetChanged()
                        updateRv()
                    } else {
                        showToast(result.message)
                    }
                    hideLoading()
                }, { throwable -> handleError(throwable, this@AddressManageActivity) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Add and edit share one request code, so either result triggers a full reload through
        // getData rather than patching the list.
        if (requestCode == ADD) {
            if (resultCode == RESULT_OK) {
                getData(null)
            }
        }
    }

}
