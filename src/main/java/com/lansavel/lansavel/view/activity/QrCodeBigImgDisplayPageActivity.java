/*
 * Shows a swipeable pager of QR codes that are passed in through intent extras ("mDatas",
 * "position", "qrColor" and "goodsName"). Each page draws a QR bitmap in the given colour with its
 * status text, and is dimmed when its status is 1. A long press on a code opens a share menu; any
 * choice from that menu, like the save button, goes through checkPermissionAndSave. That method
 * asks for storage permission through RxPermissions and, once it is granted, draws the page's
 * ScrollView into a bitmap with captureScrollView. The bitmap is written as a timestamped PNG
 * under ApiConfig.storageRootDir plus "qrcodeimg/", and the media scanner is told about the file.
 * saveViewToFile is a second route that crops the window's drawing cache to a view's on-screen
 * bounds.
 */
package com.lansavel.lansavel.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.EdSignTainingOrderDetailInfo;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.dialog.ShareMenuDialog;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.widget.custom.CenterTextView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 二维码放大图显示页面
 */
public class QrCodeBigImgDisplayPageActivity extends BaseActivity {

    /**
     * Log tag passed to LogUtils when a bitmap cannot be cropped or created.
     */
    private final String tag = "QrCodeBigImgDisplayPageActivity";

    private ViewPager viewPager;
    /**
     * Filled from the "mDatas" extra in initView; getCount and every page read it, so it must be
     * non-null before the adapter is attached.
     */
    private List<EdSignTainingOrderDetailInfo.DataBean.QrCodeListBean> qrCodeList;
    private RelativeLayout backLayout;//返回上一页
    /**
     * Page shown first; it defaults to 0 when the "position" extra is absent.
     */
    private int initialPosition;
    private TextView titleView;
    private String goodsName="";
    /**
     * Colour value handed unchanged to ImageUtils.createColoredQrCode for every page.
     */
    private String qrColor;
    private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;
    /**
     * Requested as a group in checkPermissionAndSave; it holds only the external storage write
     * permission.
     */
    private String[] permissionsNeeded = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Created in initView before the adapter is set, because instantiateItem inflates every page
     * with it.
     */
    private LayoutInflater inflater;
    @Override
    protected void initView(ViewDataBinding viewDataBinding, Bundle savedInstanceState) {
        rxPermissions= new com.tbruyelle.rxpermissions2.RxPermissions(this);
        inflater = LayoutInflater.from(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager_qr_code);
        backLayout = (RelativeLayout) findViewById(R.id.layout_arrow_back);
        titleView = (TextView) findViewById(com.lansavel.lansavel.R.id.tv_title);
        // Unchecked cast of the serialized extra; it is read before setAdapter, since the pager
        // asks getCount as soon as an adapter is set.
        qrCodeList = (List<EdSignTainingOrderDetailInfo.DataBean.QrCodeListBean>) getIntent().getSerializableExtra("mDatas");
        initialPosition = getIntent().getIntExtra("position", 0);
        qrColor = getIntent().getStringExtra("qrColor");
        goodsName=getIntent().getStringExtra("goodsName");
        viewPager.setAdapter(new QrCodePagerAdapter());
        // Called after setAdapter, so the index is applied against the loaded list.
        viewPager.setCurrentItem(initialPosition);
        titleView.setText("二维码");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(backLayout);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.layout_arrow_back) {
            finish();
        }
    }

    /**
     * Each page's key object is its own inflated root view. instantiateItem adds the view to the
     * container and returns it, isViewFromObject matches by identity, and destroyItem removes it.
     */
    public class QrCodePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return qrCodeList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Inflated without a parent and attached manually at the end of instantiateItem, as
            // PagerAdapter expects.
            final View view = inflater.inflate(R.layout.viewpager_ed_item_qrcode_bigimg_layout, null);
            final ImageView qrImg = view.findViewById(R.id.iv_qr_code);
            final TextView tvQrcodeCode = view.findViewById(R.id.tv_qr_code);
            TextView saveQrCodeBtn = view.findViewById(R.id.tv_save_pic);
            CenterTextView tvTitle = view.findViewById(com.lansavel.lansavel.R.id.tv_title);
            // Captured per page, so saving always snapshots the page whose button or long press
            // was used.
            final ScrollView scrollView = view.findViewById(R.id.scrollView);
            RelativeLayout qrLayout = view.findViewById(R.id.layout_qr_code);
            qrLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ShareMenuDialog dialog=new ShareMenuDialog();
                    dialog.setOnShareItemSelectedListener(new ShareMenuDialog.OnShareItemSelectedListener() {
                        @Override
                        public void onShareItemSelected(int shareIndex) {
                            // The selected index is ignored; every menu entry leads to the same
                            // permission check and save.
                            checkPermissionAndSave(scrollView);
                        }
                    });
                    dialog.showDialog(QrCodeBigImgDisplayPageActivity.this,fragmentManager);
                    // Returning false leaves the long press not consumed.
                    return false;
                }
            });
            saveQrCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPermissionAndSave(scrollView);
                }
            });
            try {
                // Size is 200dp converted to pixels for the current density. A WriterException
                // skips the rest of this block, so the image, opacity and title stay unset for
                // that page.
                Bitmap qrImgBitmap = ImageUtils.createColoredQrCode(qrCodeList.get(position).getQr_code_img()
                        , CommonUtils.dpToPx(QrCodeBigImgDisplayPageActivity.this, 200), qrColor);
                qrImg.setImageBitmap(qrImgBitmap);
                // Status 0 is drawn fully opaque and status 1 at 0.2 alpha with a different text
                // colour; other status values keep the layout defaults.
                if (qrCodeList.get(position).getStatus() == 0) {
                    qrImg.setAlpha(1f);
                    tvQrcodeCode.setTextColor(getResources().getColor(R.color.visitor_bg));
                } else if (qrCodeList.get(position).getStatus() == 1) {
                    qrImg.setAlpha(0.2f);
                    tvQrcodeCode.setTextColor(getResources().getColor(R.color.blank_bg4));
                }
                tvTitle.setText(goodsName);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            // Set outside the try, so the status text appears even if encoding the QR code failed.
            tvQrcodeCode.setText(qrCodeList.get(position).getStatus_text());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
            // reusing the existing ones.
            return POSITION_NONE;
        }
    }
    /**
     * check storage permission, then save the scrollview as an image
     */
    @SuppressLint("CheckResult")
    public void checkPermissionAndSave(final ScrollView scrollView){
        // RxPermissions emits a single combined boolean that is true only when every requested
        // permission is granted.
        rxPermissions.request(permissionsNeeded).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted){//权限全部授予，可以继续
                    saveScrollViewToFile(scrollView);
                }else{
                    CommonUtils.showPermissionDialog(QrCodeBigImgDisplayPageActivity.this,"示例应用需要存储和拍照权限，您需要在设置中打开权限");
                }
            }
        });
    }
    /**
     * Crops the decor view's drawing cache to the target view's on-screen rectangle. For example,
     * a view at screen position (40, 300) sized 600x800 takes cache pixels x 40..639 and y
     * 300..1099. It returns the directory path, not the file path, or null on failure; the cache
     * is released in finally on every path.
     */
    public String saveViewToFile(View view) {
        // Names have the form "<current millis>_qrCode.png", so repeated saves do not overwrite
        // each other.
        String fileName = System.currentTimeMillis() + "_qrCode" + ".png";
        String fileBasePath = ApiConfig.storageRootDir + "qrcodeimg/";
        File file = new File(fileBasePath);
        if (!file.exists()) {
            // The result of mkdirs is not checked; if the directory still does not exist, opening
            // the stream throws FileNotFoundException, which the IOException branch catches.
            file.mkdirs();
        }

        //获取当前Activity的Root View
        View view2 = this.getWindow().getDecorView();

        view2.setDrawingCacheEnabled(true);
        view2.buildDrawingCache();
        Bitmap cacheBitmap = view2.getDrawingCache();
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        //求出目标View相对于整个屏幕的坐标
        int[] listLocation = new int[2];
        view.getLocationOnScreen(listLocation);
        try {
            //利用BitMap对象从原始有效区域将View采集
            Bitmap bitmap = Bitmap.createBitmap(cacheBitmap, listLocation[0], listLocation[1], view.getWidth(), view.getHeight());
            FileOutputStream fos = new FileOutputStream(fileBasePath + fileName);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } finally {
                // Closed in finally so the stream is released even if compress throws.
                fos.close();
            }
            CommonUtils.showToastImmediate(AppContext.context,"保存二维码图片成功!");
            // The scan broadcast makes the new file visible to gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileBasePath + fileName))));
        } catch (IOException e) {
            e.printStackTrace();
            CommonUtils.showToastImmediate(AppContext.context,"保存二维码图片失败!");
            return null;
        } catch (IllegalArgumentException e) {
            //width is <= 0, or height is <= 0
            LogUtils.e(tag, "width is <= 0, or height is <= 0");
            return null;
        }finally {
            //将缓存区的bitMap对象释放掉
            view2.destroyDrawingCache();
        }
        return fileBasePath;
    }
    /**
     * 保存截取的scrollview的内容，并返回图片所在目录
     */
    public String saveScrollViewToFile(ScrollView scrollView) {
        // Same naming, directory and error handling as saveViewToFile, but the bitmap comes from
        // the full ScrollView content instead of the visible screen. It returns the directory path
        // on success and null on failure.
        String fileName = System.currentTimeMillis() + "_qrCode" + ".png";
        String fileBasePath = ApiConfig.storageRootDir + "qrcodeimg/";
        File file = new File(fileBasePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // 全局截屏
            Bitmap bitmap = captureScrollView(scrollView);
            FileOutputStream fos = new FileOutputStream(fileBasePath + fileName);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } finally {
                fos.close();
            }
            CommonUtils.showToastImmediate(AppContext.context,"保存二维码图片成功!");
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileBasePath + fileName))));
        } catch (IOException e) {
            e.printStackTrace();
            CommonUtils.showToastImmediate(AppContext.context,"保存二维码图片失败!");
            return null;
        } catch (IllegalArgumentException e) {
            //width is <= 0, or height is <= 0
            LogUtils.e(tag, "width is <= 0, or height is <= 0");
            return null;
        }
        return fileBasePath;
    }
    /**
     * 获取ScrollView的截图
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        // 获取ScrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundResource(R.drawable.shape_btn38);
            // Set on every pass of the loop, so the ScrollView gets this background whenever it
            // has at least one child.
            scrollView.setBackgroundResource(R.drawable.shape_btn38);
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);

        final Canvas canvas = new Canvas(bitmap);
        // draw renders all children, including the parts that are scrolled out of view, onto the
        // canvas.
        scrollView.draw(canvas);
        return bitmap;
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds the pager, title bar and back arrow looked up in initView.
        return R.layout.activity_ed_qrcode_bigimg_display_page_layout;
    }
}
