/*
 * Lists share targets in a RecyclerView, each with an icon and a name, and runs a share when a row
 * is tapped. Every tap first reports the position to the OnItemClickListener and calls
 * ScreenshotUtils.takeScreenshot on the Activity; the result becomes the share image when none was
 * given through setShareContent. QQ passes that image to ImageUtils.saveImageToGallery, and EMAIL
 * asks for storage permission, then hands the image to a system chooser. Other platforms go
 * through a UMeng ShareAction, as a web link or as a plain image depending on the URL. The context
 * must be an Activity, because it is cast for each of these steps.
 */
package com.lansavel.lansavel.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ShareTypeInfo;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.MessageUtils;
import com.lansavel.lansavel.utils.PermissionUtils;
import com.lansavel.lansavel.utils.ScreenshotUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;
import java.util.Random;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
    private String TAG = "share_tag";
    private Context context;
    private LayoutInflater inflater;
    private List<ShareTypeInfo> shareTypes;
    private UMShareListener shareListener;
    private String shareUrl, shareTitle, shareDescription;
    /**
     * Once filled from a screenshot this bitmap is kept, so later taps reuse the first screenshot
     * rather than a new one.
     */
    private Bitmap shareBitmap;

    public ShareAdapter(Context context, UMShareListener shareListener, String shareUrl) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.shareListener = shareListener;
        this.shareUrl = shareUrl;
    }

    public void setData(List<ShareTypeInfo> shareTypes) {
        this.shareTypes = shareTypes;
        notifyDataSetChanged();
    }

    /**
     * A non-null bitmap set before a tap wins over the screenshot; passing null lets the next tap
     * fill it from a screenshot again.
     */
    public void setShareContent(String shareTitle, String shareDescription, Bitmap bitmap) {
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
        this.shareBitmap = bitmap;
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_share, parent, false);

        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ShareViewHolder holder, int position) {
        final ShareTypeInfo info = shareTypes.get(position);
        holder.bind(info);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }

                // Captured on every tap, but used only when shareBitmap is still null.
                Bitmap bitmap = ScreenshotUtils.takeScreenshot((Activity) context);
                if (shareBitmap == null)
                    shareBitmap = bitmap;
                switch (info.getType()) {
                    case QQ:
                        // The file name is a random number from 0 to 99, so two saves can get the
                        // same name.
                        ImageUtils.saveImageToGallery(context, shareBitmap, "" + new Random().nextInt(100));
                        MessageUtils.show("");
                        break;
                    case EMAIL: // QQ与email分享的是同一张图片
                        // 先申请权限，再做处理
                        PermissionUtils.getInstance().requestPermissions((Activity) context, permissions, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Runs only once the write permission in permissions is granted,
                                // because saveAndShare writes the bitmap into the media store.
                                saveAndShare(shareBitmap);
                            }

                            @Override
                            public void onDenied(String permission) {
                                CommonUtils.showToastImmediate(AppContext.context, "");
                            }
                        });
                        break;
                    default:
                        ShareAction shareAction = new ShareAction((Activity) context)
                                .setPlatform(info.getType()).withText(shareUrl)
                                .setCallback(shareListener);
                        // Any URL containing http becomes a web card with title, description and
                        // the bitmap as thumbnail; anything else shares the bitmap itself, which
                        // is also used as its own thumbnail.
                        if (shareUrl.contains("http")) {
                            UMWeb web = new UMWeb(shareUrl);
                            web.setTitle(shareTitle);
                            web.setDescription(shareDescription);
                            //缩略图
                            web.setThumb(new UMImage(context, shareBitmap));
                            shareAction.withMedia(web).share();
                        } else {
                            UMImage image = new UMImage(context, shareBitmap);
                            image.setThumb(new UMImage(context, shareBitmap));
                            shareAction.withMedia(image).share();
                        }
                        break;
                }
            }
        });
    }

    private static final int MAX_PIXEL_COUNT = 2764800;
    private void saveAndShare(Bitmap bitmap) {
        // insertImage stores the bitmap in the device image collection and returns its content URI
        // as a string, which is parsed for the intent.
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null));

        Intent mIntent = new Intent(Intent.ACTION_SEND);
        mIntent.setType("image/jpeg");
        mIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser lists the apps that handle ACTION_SEND for image/jpeg.
        context.startActivity(Intent.createChooser(mIntent, ""));
    }

    /**
     * Decodes the image file at path into a bitmap of width by height in two passes: a bounds-only
     * pass reads the size, then a sampled decode is scaled to the target. With scale true the
     * image is scaled to cover the box and then center-cropped; with false it is scaled to fit
     * inside the box with its aspect ratio kept. Returns null if the decode fails or runs out of
     * memory.
     */
    private Bitmap decodeThumbnail(String path, int height, int width, boolean scale) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap != null) {
                bitmap.recycle();
            }

            Log.d(TAG, "extractThumbNail: round=" + width + "" + height + ", crop=" + scale);
            final double beX = opts.outWidth * 1.0 / width;
            final double beY = opts.outHeight * 1.0 / height;
            Log.d(TAG, "extractThumbNail: extract beX = " + beX + "" + beY);
            // Cover mode samples by the smaller ratio so the decoded image stays at least as large
            // as the box on both sides, while fit mode uses the larger ratio. Example: a 2000x4000
            // file into 100x100 gives beX 20 and beY 40, so cover samples by 20 and fit by 40.
            opts.inSampleSize = (int) (scale ? (beX > beY ? beY : beX) : (beX < beY ? beY : beX));
            if (opts.inSampleSize <= 1) {
                opts.inSampleSize = 1;
            }

            // raise inSampleSize until the decoded size stays under the limit
            while (opts.outHeight * opts.outWidth / opts.inSampleSize > MAX_PIXEL_COUNT) {
                // Example: a 4000x4000 source starting at a sample of 1 gives 16,000,000 pixels;
                // the loop stops at 6, where the quotient 2,666,666 first falls under the limit.
                opts.inSampleSize++;
            }

            int newHeight = height;
            int newWidth = width;
            if (scale) {
                if (beY > beX) {
                    // For the 2000x4000 cover example, beY exceeds beX, so newHeight =
                    // 100*4000/2000 = 200 while the width stays 100, keeping the aspect ratio for
                    // the crop.
                    newHeight = (int) (1.0 * width * opts.outHeight / opts.outWidth);
                } else {
                    newWidth = (int) (1.0 * height * opts.outWidth / opts.outHeight);
                }
            } else {
                // Fit mode fixes the side that limits the fit: the same file gives beY 40 above
                // beX 20, so newWidth = 100*2000/4000 = 50 and the height stays 100.
                if (beY < beX) {
                    newHeight = (int) (1.0 * width * opts.outHeight / opts.outWidth);
                } else {
                    newWidth = (int) (1.0 * height * opts.outWidth / opts.outHeight);
                }
            }
            opts.inJustDecodeBounds = false;
            Log.i(TAG, "bitmap required size=" + newWidth + "" + newHeight + ", orig=" + opts.outWidth + "" + opts.outHeight + ", sample=" + opts.inSampleSize);
            bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                Log.e(TAG, "bitmap decode failed");
                return null;
            }
            Log.i(TAG, "bitmap decoded size=" + bitmap.getWidth() + "" + bitmap.getHeight());
            final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            if (scaledBitmap != null) {
                bitmap.recycle();
                bitmap = scaledBitmap;
            }
            if (scale) {
                // The crop is centered: for the 100x200 scaled example the x offset is 0 and the y
                // offset is (200-100)>>1 = 50.
                final Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) >> 1, (bitmap.getHeight() - height) >> 1, width, height);
                if (croppedBitmap != null) {
                    bitmap.recycle();
                    bitmap = croppedBitmap;
                    Log.i(TAG, "bitmap croped size=" + bitmap.getWidth() + "" + bitmap.getHeight());
                }
            }
        } catch (final OutOfMemoryError e) {
            Log.e(TAG, "decode bitmap failed: " + e.getMessage());
            bitmap = null;
        }
        return bitmap;
    }

    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public int getItemCount() {
        return shareTypes != null ? shareTypes.size() : 0;
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layoutView;
        private ImageView iconView;
        private TextView nameView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            layoutView = itemView.findViewById(R.id.layout_rlv_item_share);
            iconView = itemView.findViewById(R.id.img_rlv_item_share);
            nameView = itemView.findViewById(R.id.tv_rlv_item_share);
        }

        public void bind(ShareTypeInfo info) {
            String name = info.getName();
            if (!TextUtils.isEmpty(name))
                nameView.setText(name);
            iconView.setImageResource(info.getTypeImgId());
        }
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
