/*
 * Lists the device's videos from MediaStore and lets the user pick some to send back.
 * loadLocalVideos queries on a background thread, filling videoList with name, thumbnail path,
 * file path, extension and size. It then messages the handler, which on the UI thread hides the
 * progress bar, shows the list or the empty view, and gives the list to the adapter. Item taps
 * keep selectedList in step with each item's select flag and recolor the send button. Send returns
 * the selection as RESULT_OK under "sendSelectedFiles", and a result for request 730 is forwarded
 * under the same key.
 */
package com.lansavel.lansavel.rongyun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.MyVedioListAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.FileVedioBean;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.LogUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyVedioManagerActivity extends BaseActivity {

    private TextView titleText, groupOkText;
    private RelativeLayout backLayout, groupOkLayout, noDataLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayoutManager layoutManager;
    private MyVedioListAdapter adapter;
    /**
     * Filled by the background thread and only handed to the adapter after the handler message, on
     * the UI thread.
     */
    private List<FileVedioBean> videoList = new ArrayList<>();
    /**
     * Keeps picks in tap order; this list itself becomes the result extra.
     */
    private List<FileVedioBean> selectedList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBar.setVisibility(View.GONE);
            // An empty result shows the no-data layout in place of the list.
            if (videoList.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            adapter.setVideos(videoList);
        }
    };

    @Override
    protected void initViews(ViewDataBinding binding, Bundle savedInstanceState) {
        titleText = findViewById(com.lansavel.lansavel.R.id.tv_title);
        groupOkLayout = findViewById(R.id.layout_group_ok);
        groupOkText = findViewById(R.id.tv_group_ok);
        backLayout = findViewById(R.id.layout_arrow_back);
        recyclerView = findViewById(R.id.rlv_my_vedio_manager);
        progressBar = findViewById(R.id.progressBar);
        noDataLayout = findViewById(R.id.rlv_no_data);

        titleText.setText("视频");
        groupOkText.setText("发送");
        // Gray means nothing is selected yet; the item-click handler switches the color as the
        // selection changes.
        groupOkText.setTextColor(getResources().getColor(android.R.color.darker_gray));
        groupOkLayout.setVisibility(View.VISIBLE);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyVedioListAdapter(this);
        recyclerView.setAdapter(adapter);


        // The adapter is already attached, so the handler's setVideos call has a target when the
        // scan finishes.
        loadLocalVideos();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The item's isSelect flag decides. When it is true the item is added; when it is
                // false the item is removed only if present.
                if (videoList.get(position).isSelect()) {
                    selectedList.add(videoList.get(position));
                } else {
                    if (selectedList.contains(videoList.get(position))) {
                        selectedList.remove(videoList.get(position));
                    }
                }

                // The send label takes the visitor_bg color while at least one video is picked,
                // and returns to gray when none is.
                if (selectedList.size() > 0) {
                    groupOkText.setTextColor(getResources().getColor(R.color.visitor_bg));
                } else {
                    groupOkText.setTextColor(getResources().getColor(android.R.color.darker_gray));
                }

                adapter.notifyItemChanged(position);
            }
        });

        groupOkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sending with nothing picked only shows a toast and keeps the screen open.
                if (selectedList.size() == 0) {
                    CommonUtils.showToastImmediate(AppContext.context, "请选择要发送的视屏!");
                } else {
                    Intent intent = new Intent();
                    // The ArrayList is put as a Serializable, so the receiver gets a list of
                    // FileVedioBean in tap order.
                    intent.putExtra("sendSelectedFiles", (Serializable) selectedList);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    /**
     * Walks a directory tree with a listFiles filter. The filter accepts names ending in .mp4 or
     * .avi in any letter case, so "clip.MP4" matches. It recurses only into entries with no dot in
     * their name; an entry with a dot is tested only as a file type.
     */
    public void scanVideos(File root) {
        root.listFiles(new FileFilter() {//过滤
            @Override
            public boolean accept(File file) {
                String fileName = file.getName();
                // The last dot marks the extension, so "a.b.avi" yields ".avi".
                int extIndex = fileName.lastIndexOf('.');//获取扩展名的位置
                if (extIndex != -1) {
                    String ext = fileName.substring(extIndex);
                    if (".mp4".equalsIgnoreCase(ext) || ".avi".equalsIgnoreCase(ext)) {  //视频格式
                        return true;
                    }
                } else if (file.isDirectory()) {//目录
                    scanVideos(file);//递归
                }
                return false;
            }
        });
    }

    public void loadLocalVideos() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Used below for one thumbnail lookup per video.
                String[] thumbColumns = new String[]{MediaStore.Video.Thumbnails.DATA,
                        MediaStore.Video.Thumbnails.VIDEO_ID};
                String[] mediaColumns = new String[]{MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION};

                Cursor cursor = getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        mediaColumns,
                        null,
                        null,
                        null);

                // With no cursor the handler is never messaged, so the progress bar stays visible.
                if (cursor == null) {
                    return;
                }

                long startTime = System.currentTimeMillis();
                while (cursor.moveToNext()) {

                    // Images.Media.DATA names the same shared MediaColumns data column as
                    // Video.Media.DATA, so this reads the video's file path.
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }

                    // File.length returns 0 for a path that no longer exists, so a stale
                    // MediaStore row gets size 0.
                    File file = new File(path);
                    //文件名
                    String name = file.getName();
                    //文件大小
                    long size = file.length();
                    //视频的缩略图
                    String imgpath = "";
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));

                    // Looks up the thumbnail whose VIDEO_ID equals this row's _ID; with no match
                    // imgpath stays empty.
                    Cursor thumbCursor = getContentResolver()
                            .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                                    thumbColumns,
                                    MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id,
                                    null,
                                    null);

                    if (thumbCursor.moveToFirst()) {
                        imgpath = thumbCursor.getString(thumbCursor.getColumnIndex(
                                MediaStore.Video.Thumbnails.DATA));
                    }
                    thumbCursor.close();

                    if (!TextUtils.isEmpty(path)) {
                        String type = "";
                        // The extension comes after the last dot, so "movie.mp4" gives 5 and
                        // "mp4". A leading-dot name like ".mp4" gives 0, and a name with no dot
                        // gives -1; both leave type empty.
                        int positionNum = file.getName().lastIndexOf(".");

                        if (positionNum >0){
                            type =  file.getName().substring(positionNum+1);
                        }

                        FileVedioBean fileVedioBean = new FileVedioBean(name, imgpath, path, false, type, size);
                        videoList.add(fileVedioBean);
                    }
                }

                // Time spent walking the cursor, logged for diagnosis only.
                long time = System.currentTimeMillis() - startTime;
                LogUtils.error("get localtion vedio time :", time);
                // After the loop the cursor sits past the last row. For an empty cursor
                // isAfterLast also returns true, so the handler fires and the empty view is shown.
                if (cursor.isAfterLast()) {
                    handler.sendEmptyMessage(1);
                }

                cursor.close();
            }
        }).start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 730 returns a HashSet under "selectedFiles". It is passed on under the same
        // "sendSelectedFiles" key as the send button uses, so a receiver may get either a list or
        // a set. Without data, nothing happens.
        if (requestCode == 730) {
            if (data != null) {
                HashSet<FileVedioBean> selectedFiles = (HashSet<FileVedioBean>) data.getSerializableExtra("selectedFiles");
                Intent intent = new Intent();
                intent.putExtra("sendSelectedFiles", selectedFiles);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_vedio_manager_layout;
    }
}
