package kotlinx.android.synthetic.main.pop_layout_time.view

import android.view.View
import android.widget.TextView
import com.lansavel.lansavel.widget.calender.MyCalendar
import com.lansavel.lansavel.R

/** What kotlin-android-extensions generates for layout/pop_layout_time: its views by id on a View that holds them. */
val View.my_calender: MyCalendar get() = findViewById(R.id.my_calender)
val View.tv_now: TextView get() = findViewById(R.id.tv_now)
