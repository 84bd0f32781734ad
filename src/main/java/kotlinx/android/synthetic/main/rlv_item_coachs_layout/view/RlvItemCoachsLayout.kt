package kotlinx.android.synthetic.main.rlv_item_coachs_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lansavel.lansavel.R

/** What kotlin-android-extensions generates for layout/rlv_item_coachs_layout: its views by id on a View that holds them. */
val View.img_head: ImageView get() = findViewById(R.id.img_head)
val View.tv_name: TextView get() = findViewById(R.id.tv_name)
val View.tv_fat: TextView get() = findViewById(R.id.tv_fat)
val View.tv_time: TextView get() = findViewById(R.id.tv_time)
