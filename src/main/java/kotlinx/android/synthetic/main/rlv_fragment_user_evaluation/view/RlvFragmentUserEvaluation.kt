package kotlinx.android.synthetic.main.rlv_fragment_user_evaluation.view

import android.view.View
import android.widget.TextView
import com.lansavel.lansavel.widget.custom.RatingBar
import com.lansavel.lansavel.R

/** What kotlin-android-extensions generates for layout/rlv_fragment_user_evaluation: its views by id on a View that holds them. */
val View.rc_rate: RatingBar get() = findViewById(R.id.rc_rate)
val View.tv_rc_rate: TextView get() = findViewById(R.id.tv_rc_rate)
val View.tv_stu_evaluation: TextView get() = findViewById(R.id.tv_stu_evaluation)
