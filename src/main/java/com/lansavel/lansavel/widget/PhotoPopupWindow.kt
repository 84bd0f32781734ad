/*
 * Shows a full-screen popup that lets the user pick a gallery image, take a photo or cancel, and
 * passes the choice to the host Activity through startActivityForResult. init inflates the layout
 * into the inner popupWindow, show displays it, and each button dismisses it. The camera button
 * names a new JPEG in DCIM and stores its absolute path in path and its Uri in cameraUri. Both are
 * lateinit, so reading either before that button is pressed throws.
 */
package com.lansavel.lansavel.widget

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.lansavel.lansavel.R

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PhotoPopupWindow(val mContext: Activity) : PopupWindow() {
    private var view: View
    private var popupWindow: PopupWindow
    lateinit var cameraUri: Uri
    private val cameraPath: String
    lateinit var path: String

    init {
        this.view = LayoutInflater.from(this.mContext).inflate(R.layout.pop_layout_photo, null, false)
        // Ends in a separator so a file name can be appended directly.
        this.cameraPath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator
        this.popupWindow = PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.popupWindow.isOutsideTouchable = false
        this.popupWindow.isTouchable = true

        view.findViewById<View>(R.id.tv_choose).setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            // The codes 101 here and 102 below equal POPUPWINDOW_IMAGE and POPUPWINDOW_CAREMA.
            this.mContext.startActivityForResult(intent, 101)
            popupWindow.dismiss()
        }

        view.findViewById<View>(R.id.tv_camera).setOnClickListener {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                        val date = Date(System.currentTimeMillis()) //获取当前日期
            val format = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            // The name is IMG_ plus a timestamp to the second, so two presses within the same
            // second produce the same file name.
            val imgFile = File(cameraPath + "IMG_" + format.format(date) + ".jpg")
            path = imgFile.absolutePath
            if (Build.VERSION.SDK_INT >= 24) {
                cameraUri = FileProvider.getUriForFile(this.mContext, "com.lansavel.lansavel.MyFileProvider4", imgFile)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                cameraUri = Uri.fromFile(imgFile)
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
            this.mContext.startActivityForResult(intent, 102)
            popupWindow.dismiss()
        }

        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { popupWindow.dismiss() }
    }

    fun show(v: View): String {
        this.popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0)
        // Returns only the DCIM directory; the photo file's own path is in path.
        return cameraPath
    }
}
