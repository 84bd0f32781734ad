/*
 * Declares an activity that supplies R.layout.activity_message_remind as its layout id and leaves
 * view setup and its error, data and finish callbacks empty.
 */
package com.lansavel.lansavel.im;

import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;

public class TribeSystemMessageActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_remind;
    }

    @Override
    protected void initView(ViewDataBinding viewDataBinding, Bundle savedInstanceState) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onData(String data) {

    }

    @Override
    public void onFinish() {

    }
}
