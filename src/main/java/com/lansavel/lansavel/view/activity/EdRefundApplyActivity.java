/*
 * Collects a refund request for one order and submits it. The order id comes from the launching
 * intent, and on start the refund reasons are loaded for that order. The user picks a handling
 * style and a reason from dialogs, enters a description and adds up to three photos. Submitting
 * first uploads the photos as multipart parts, then sends the request with the returned strings as
 * image references, and on success finishes with RESULT_OK. The photo list ends with a placeholder
 * item while fewer than three photos are present; both the tap handler and the upload loop depend
 * on that marker.
 */
package com.lansavel.lansavel.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.RefundImageAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.EdRefundApplyInfo;
import com.lansavel.lansavel.bean.EdRefundApplyReasonOrStyleInfo;
import com.lansavel.lansavel.bean.EdRefundWayInfo;
import com.lansavel.lansavel.bean.UploadFileInfo;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.dialog.RefundReasonDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitHelper;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.FileUtils;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.rong.imkit.MyPictureSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EdRefundApplyActivity extends BaseActivity {

    /**
     * 返回布局
     */
    private RelativeLayout backLayout;
    /*
     *标题
     */
    private TextView titleText;
    /*
     *物品返回处理方式布局
     */
    private RelativeLayout handlingStyleLayout;
    /*
     *物品返回处理方式
     */
    private TextView handlingStyleText;
    /*
     *物品返回处理方式箭头
     */
    private ImageView handlingStyleArrow;
    /*
     *退款原因布局
     */
    private RelativeLayout refundStyleLayout;
    /*
     *退款原因
     */
    private TextView refundStyleText;
    /*
     *退款原因箭头
     */
    private ImageView refundStyleArrow;
    /*
     *退款说明输入框
     */
    private EditText instructionsEdit;
    /*
     *退款金额
     */
    private TextView refundAmountText;
    /*
     *图片recy
     */
    private RecyclerView imageRecycler;

    private LinearLayoutManager imageLayoutManager;
    private RefundImageAdapter imageAdapter;
    /**
     * Photos are inserted at the front and "添加照片" marks the add tile; addImage caps the list at
     * three entries, which pushes the marker out once three photos are present.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Created in initView; openRefundImagePicker needs it before it can request permissions.
     */
    private com.tbruyelle.rxpermissions2.RxPermissions permissionHelper;
    /*
     *提交按钮
     */
    private TextView commitText;
    /*
     *订单ID
     */
    private String orderInfoId;
    /*
     *处理方式
     */
    private String handlingStyle;
    /*
     *退款原因
     */
    private String refundReason;
    /*
     *退款说明
     */
    private String refundDescription;

    /*
     *退款原因
     */
    private List<String> refundReasons = new ArrayList<>();


    /**
     * Both permissions must be granted before the picker opens.
     */
    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.CAMERA};

    @Override
    protected void initData(ViewDataBinding bind, Bundle savedInstanceState) {

        initView();
    }

    //初始化view
    private void initView() {
        // May be null or empty; submitRefund checks this before sending anything.
        orderInfoId = getIntent().getStringExtra("order_info_id");

        /**
         * 权限
         */
        permissionHelper = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        backLayout = findViewById(R.id.layout_arrow_back);
        titleText = findViewById(com.lansavel.lansavel.R.id.tv_title);
        titleText.setText("申请退款");

        handlingStyleLayout = findViewById(R.id.layout_handling_style);
        handlingStyleText = findViewById(R.id.tv_handling_style);
        handlingStyleArrow = findViewById(R.id.iv_into1);

        refundStyleLayout = findViewById(R.id.layout_refund_style);
        refundStyleText = findViewById(R.id.tv_refund_style);
        refundStyleArrow = findViewById(R.id.iv_into2);

        instructionsEdit = findViewById(R.id.ed_refund_instructions);
        refundAmountText = findViewById(R.id.tv_refund_amount_number);
        imageRecycler = findViewById(R.id.rlv_add_img);
        commitText = findViewById(R.id.tv_commit);

        // The list starts as just the add tile, so an empty request shows only that tile.
        imagePaths.add("添加照片");

        imageLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imageRecycler.setLayoutManager(imageLayoutManager);
        imageAdapter = new RefundImageAdapter(EdRefundApplyActivity.this, R.layout.rlv_ed_refund_apply_item_layout, imagePaths);
        imageRecycler.setAdapter(imageAdapter);
    }

    /**
     * Loads the reasons offered for this order; until this succeeds refundReasons stays empty and
     * the reason dialog has no options.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);

        showLoading();
        RetrofitHelper.getInstance(AppContext.context)
                .create(ApiService.class).getRefundWay(orderInfoId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdRefundWayInfo>() {
                    @Override
                    public void accept(EdRefundWayInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {

                            // On success the list is replaced by the server list.
                            refundReasons = info.getData().getReasons();
                        } else {

                            onError(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, EdRefundApplyActivity.this);
                    }
                });
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        super.initEvent(savedInstanceState);
        setClickListeners(backLayout, commitText, handlingStyleLayout, refundStyleLayout);

        // Only a tap on the last item, and only while that item is the add marker, opens the
        // picker; photo tiles do nothing.
        imageAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if ((imagePaths.size() - 1 == position)
                        && TextUtils.equals("添加照片", imagePaths.get(position))) {
                    openRefundImagePicker();
                }
            }


            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.layout_handling_style:
                ArrayList<EdRefundApplyReasonOrStyleInfo> mStyles2 = new ArrayList<>();
                // Handling style offers a single option, already selected.
                mStyles2.add(new EdRefundApplyReasonOrStyleInfo("退货退款", true));
                RefundReasonDialog    refundReasonDialog1 = new RefundReasonDialog();
                refundReasonDialog1.setReasonListener(new RefundReasonDialog.OnReasonSelectedListener() {
                    @Override
                    public void onReasonSelected(String reason) {
                        // Blank selections are ignored, so the label keeps its previous text,
                        // which submitRefund then validates.
                        if (!TextUtils.isEmpty(reason) && !TextUtils.equals("", reason)) {
                            handlingStyleText.setText("" + reason);
                        }
                    }
                });
                refundReasonDialog1.showDialog(this, fragmentManager);
                refundReasonDialog1.setData("退款方式", mStyles2);
                break;

            case R.id.layout_refund_style:

                ArrayList<EdRefundApplyReasonOrStyleInfo> mStyles = new ArrayList<>();
                for (int i = 0; i < refundReasons.size(); ++i) {

                    // The first reason is marked as preselected in the dialog.
                    if (i == 0) {
                        mStyles.add(new EdRefundApplyReasonOrStyleInfo(refundReasons.get(i), true));
                    } else {
                        mStyles.add(new EdRefundApplyReasonOrStyleInfo(refundReasons.get(i), false));
                    }
                }

                RefundReasonDialog refundReasonDialog = new RefundReasonDialog();
                refundReasonDialog.setReasonListener(new RefundReasonDialog.OnReasonSelectedListener() {
                    @Override
                    public void onReasonSelected(String reason) {
                        if (!TextUtils.isEmpty(reason) && !TextUtils.equals("", reason)) {
                            refundStyleText.setText("" + reason);
                        }
                    }
                });
                refundReasonDialog.showDialog(this, fragmentManager);
                refundReasonDialog.setData("退款原因", mStyles);

                break;
            case R.id.tv_commit:
                submitRefund();
                break;
        }
    }

    /**
     * Requests the permissions and, if granted, opens the picker with limits derived from the
     * photos already chosen; otherwise it shows a dialog pointing to settings.
     */
    @SuppressLint("CheckResult")
    public void openRefundImagePicker() {

        permissionHelper.request(storagePermissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            // Counts real photos by skipping the add marker.
                            int i = 0;
                            for (int y = 0; y < imagePaths.size(); y++) {
                                if (!TextUtils.equals("添加照片", imagePaths.get(y))) {
                                    i++;
                                }
                            }
                            // Example: with one photo i becomes 3 - 1 = 2, so imgMaxNumber is 2
                            // and imgMaxNumberSelect is 3 - 2 = 1.
                            if (i <= 3) {
                                i = 3 - i;
                            }
                            Intent intent = new Intent(EdRefundApplyActivity.this, MyPictureSelectorActivity.class);
                            intent.putExtra("sendName", "完成");
                            intent.putExtra("isSelect", true);
                            intent.putExtra("imgMaxNumberSelect", 3 - i);
                            intent.putExtra("imgMaxNumber", i);
                            // Request code 23 is matched in onActivityResult.
                            startActivityForResult(intent, 23);

                        } else {
                            CommonUtils.showPermissionDialog(EdRefundApplyActivity.this,
                                    "示例应用需要存储和拍照权限，您需要在设置中打开权限");
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed pick with returned data is handled.
        if (requestCode == 23 && resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> mArrayList =
                    (ArrayList<Uri>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
            for (int i = 0; i < mArrayList.size(); i++) {
                // Each returned Uri string has its first six characters dropped before addImage
                // stores it.
                addImage(mArrayList.get(i).toString().substring(6, mArrayList.get(i).toString().length()));
            }
        }
    }


    /**
     * Inserts at index 0 and trims the tail once the size reaches 4. Example: from [b, a, marker],
     * adding c gives [c, b, a, marker], and the trim removes the marker, so further taps no longer
     * open the picker.
     */
    private void addImage(String path) {
        imagePaths.add(0, path);
        if (imagePaths.size() >= 4) {
            imagePaths.remove(imagePaths.size() - 1);
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast. Order id, handling
     * style, description and at least one photo are required; the reason is optional.
     */
    @SuppressLint("CheckResult")
    private void submitRefund() {

        if (TextUtils.isEmpty(orderInfoId)) {
            CommonUtils.showToastImmediate(AppContext.context, "订单编号不存在!");
            return;
        }
        // The label's default text counts as empty, so a style must have been chosen from the
        // dialog.
        if (!TextUtils.equals("请选择退款方式", handlingStyleText.getText().toString().trim())
                && !TextUtils.isEmpty(handlingStyleText.getText().toString().trim())) {
            handlingStyle = handlingStyleText.getText().toString().trim();
        } else {
            CommonUtils.showToastImmediate(AppContext.context, "处理方式不能为空!");
            return;
        }
        if (!TextUtils.equals("请选择退款原因", refundStyleText.getText().toString().trim())
                && !TextUtils.isEmpty(refundStyleText.getText().toString().trim())) {
            refundReason = refundStyleText.getText().toString().trim();
        } else {
            // Without a chosen reason an empty string is sent.
            refundReason="";
        }
        // The description is required, and the literal "必填" counts as not filled in.
        if (!TextUtils.equals("必填", instructionsEdit.getText().toString().trim())
                && !TextUtils.isEmpty(instructionsEdit.getText().toString().trim())) {
            refundDescription = instructionsEdit.getText().toString().trim();
        } else {
            CommonUtils.showToastImmediate(AppContext.context, "退款说明不能为空!");
            return;
        }

        // Fewer than two entries means only the add marker is left, so no photo has been chosen.
        if (imagePaths.size() < 2) {
            ToastUtils.show("请选择要上传的照片!");
            return;
        }
        showLoadingWithText("申请退款提交中...");
        List<MultipartBody.Part> imgList = new ArrayList<>();
        // Builds one part per real photo, all under the form field "file[]", with the MIME type
        // taken from the file path.
        for (int i = 0; i < imagePaths.size(); i++) {
            if (!TextUtils.equals("添加照片", imagePaths.get(i))) {
                File file = new File(ImageUtils.getImagePath(imagePaths.get(i)));
                // createNewFile does nothing if the file already exists; an IOException is only
                // printed, and the part is still built.
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                RequestBody imgFile = RequestBody.create(MediaType.parse(ImageUtils.getMimeType(file.getPath()))
                        , file);
                imgList.add(MultipartBody.Part.createFormData("file[]", file.getName(), imgFile));
            }
        }

        // Upload and apply run in sequence, and the loading view stays up until commitRefund ends.
        RetrofitHelper.getApiService(EdRefundApplyActivity.this)
                .uploadFiles(imgList)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<UploadFileInfo>() {
                    @Override
                    public void accept(UploadFileInfo uploadImgBean) {


                        // The cache directory is cleared after the upload whether it succeeded or
                        // failed.
                        FileUtils.deleteDir(ApiConfig.CACHE_DIR, false);
                        if (uploadImgBean.getCode() == 0) {

                            // The upload's returned strings become the image list sent with the
                            // refund request.
                            commitRefund(uploadImgBean.getData());


                        } else {
                            hideLoading();
                            onError(uploadImgBean.getMessage());
                        }
                        onData(uploadImgBean.toString());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        FileUtils.deleteDir(ApiConfig.CACHE_DIR, false);
                        handleError(throwable, EdRefundApplyActivity.this);
                    }
                });

    }

    /**
     * Sends the refund with the fields set by submitRefund. On code 0 it returns RESULT_OK and
     * closes; otherwise it shows the server message and keeps the form open.
     */
    @SuppressLint("CheckResult")
    private void commitRefund(List<String> imgUrls) {

        RetrofitHelper.getInstance(getApplicationContext()).create(ApiService.class)
                .applyRefund(orderInfoId, handlingStyle, refundReason, imgUrls, refundDescription)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdRefundApplyInfo>() {
                    @Override
                    public void accept(EdRefundApplyInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {

                            setResult(RESULT_OK);
                            finish();

                        } else {

                            onError(info.getMessage());
                        }
                        // Receives the response text whatever the result code.
                        onData(info.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        handleError(e, EdRefundApplyActivity.this);
                        hideLoading();
                    }

                });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ed_refund_apply_layout;
    }


}
