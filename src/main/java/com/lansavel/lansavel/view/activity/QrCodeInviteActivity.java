/*
 * Shows an invite QR code built from the "url" extra with the app logo embedded, and a share
 * button. The share button captures the QR layout as a bitmap and passes it to ShareDialog in a
 * Bundle. The activity also handles the result of permission request code 1. For each denied
 * permission the system will no longer explain, it shows a dialog that can open this app's details
 * page in system settings.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.databinding.ActivityQrCodeBinding;
import com.lansavel.lansavel.dialog.ShareDialog;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ImageUtils;

/**
 * 二维码邀请
 */
public class QrCodeInviteActivity extends BaseActivity<ActivityQrCodeBinding> {
    @Override
    protected void initView(ActivityQrCodeBinding binding, Bundle savedInstanceState) {
        binding.titleBar.tvTitle.setText("二维码邀请");
        // The extra is passed unchanged to the encoder, and the code is drawn at 215dp converted
        // to pixels.
        String str = getIntent().getStringExtra("url");
        Bitmap bitmap = ImageUtils.createQrCodeWithLogo(str, CommonUtils.dpToPx(getApplicationContext(), 215), BitmapFactory.decodeResource(getResources(),R.mipmap.ic_logo_new));
        getBinding().ivQrCode.setImageBitmap(bitmap);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(getBinding().titleBar.layoutArrowBack,getBinding().tvShareQrCode);
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.layout_arrow_back) {
            finish();
        }else if (id == R.id.tv_share_qr_code){
            Bundle bundle=new Bundle();
            bundle.putString("pic","二维码邀请");
            // The captured bitmap travels as a Parcelable under "view", alongside the "pic" label
            // string.
            bundle.putParcelable("view", CommonUtils.captureView(getBinding().layoutQrCode));
            ShareDialog dialog=new ShareDialog();
            dialog.setArguments(bundle);
            // The dialog is given the application context rather than this activity.
            dialog.showDialog(getApplicationContext(),getSupportFragmentManager());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled here; other codes go no further than the superclass call.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again, so only settings can restore the permission. One dialog is built for
                    // each such permission.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("示例应用需要存储权限，您需要在设置中打开权限")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        // Opens this app's details page in system settings,
                                        // identified by a "package" URI and started with request
                                        // code 2.
                                        startActivityForResult(intent, 2);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                builder.create().dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that backs ActivityQrCodeBinding, including the QR image, share button and
        // captured QR layout.
        return R.layout.activity_qr_code;
    }
}
