/*
 * Declares an activity that reports 0 as its layout id and leaves view setup and its error, data
 * and finish callbacks empty.
 */
package com.lansavel.lansavel.im;

import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.lansavel.lansavel.base.BaseActivity;

public class ContactSystemMessageActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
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
