/*
 * Shows a coach home screen: a header with the user's own coach stats, a three-tab list of entries
 * loaded from getCoachsIndex, keyword search, and follow or unfollow on each row. Each unfiltered
 * index response fills three base lists, and a keyword search fills a parallel set of search
 * lists. Whether tvCancelSearch is visible decides which set feeds mList. selectPeriod and
 * updateSelection copy the chosen tab's list into mList, notify the adapter and call
 * updateEmptyState to switch between the list and the no-data view. EventBus registration in init
 * is paired with unregister in onDestroy, and location is reported on each LocalCityEvent and on
 * resume while Constants.localCityReported is false.
 */
package com.lansavel.lansavel.coachs

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseFragment
import com.lansavel.lansavel.bean.CoachInfo
import com.lansavel.lansavel.bean.CoachsIndexInfo
import com.lansavel.lansavel.bean.LoginInfo2
import com.lansavel.lansavel.bean.eventbus.LocalCityEvent
import com.lansavel.lansavel.config.Constants
import com.lansavel.lansavel.databinding.FragmentCoachsNew2Binding
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.AppContext
import com.lansavel.lansavel.utils.CommonUtils
import com.lansavel.lansavel.utils.ImageUtils
import com.lansavel.lansavel.utils.PrefsStore as SPUtils
import com.lansavel.lansavel.utils.toast
import com.lansavel.lansavel.view.activity.AllEvaluationActivity
import com.lansavel.lansavel.view.activity.CoachCertificationActivity
import com.lansavel.lansavel.view.activity.CoachCertificationTestActivity
import com.lansavel.lansavel.view.activity.IndividuaCentreActivity
import com.lansavel.lansavel.view.activity.InitiateFatRedCamActivity
import com.lansavel.lansavel.view.activity.MyCoachActivity
import com.lansavel.lansavel.view.activity.NewStudentActivity
import com.lansavel.lansavel.widget.LoadingDialog2
import com.lansavel.lansavel.widget.SwipeLayout
import com.lansavel.lansavel.widget.animation.AnimationConsulteCoach
import io.reactivex.functions.Consumer
import io.rong.imkit.RongIM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@SuppressLint("CheckResult")
class CoachsFragmentNew : BaseFragment<FragmentCoachsNew2Binding>() {
  /**
   * True when the stored coach id is neither empty nor "0"; it is set in init and used there only
   * to decide whether rlMyCoach is shown.
   */
  private var hasCoach: Boolean = false
  /**
   * Inflated root, kept so initAnimation can hand it to AnimationConsulteCoach.
   */
  private lateinit var mView: View

  var time: Long = 0

  /**
   * Each non-null LocalCityEvent triggers reportLocalCity, which sends the current Constants
   * location fields; null events are ignored.
   */
  @Subscribe
  fun localCityEvent(event: LocalCityEvent?) {
    if (event != null) reportLocalCity()
  }

  private lateinit var consultAnimation: AnimationConsulteCoach

  override fun createXmlView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
    mView = inflater.inflate(R.layout.fragment_coachs_new2, container, false)

    return mView
  }

  override fun init(view: View, savedInstanceState: Bundle?) {
    // Checking first avoids registering twice if init runs again, since EventBus rejects a
    // duplicate registration.
    if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

    setViewsVisibility(binding.tvPriceLabel)

    binding.rvCoach.layoutManager = LinearLayoutManager(mActivity)
    // Binds one InfoBean per row. Views are looked up by id on every bind, and click and swipe
    // listeners are replaced each time, so a recycled row always acts on its current data.
    binding.rvCoach.adapter = RvLayoutAdapter(R.layout.rlv_item_coachs_layout, mList) { itemView: View, data: CoachsIndexInfo.DataBean.InfoBean, _: Int ->
      with(itemView) {

        ImageUtils.loadRoundedImage(findViewById<ImageView>(R.id.img_head), data.headUrl, R.mipmap.default_head_bg)
        // Only gender "1" gets the male icon; any other value, including null, gets the female
        // icon.
        if (TextUtils.equals("1", data.gender)) findViewById<ImageView>(R.id.iv_sex).setImageResource(R.mipmap.sex_man) else findViewById<ImageView>(R.id.iv_sex).setImageResource(R.mipmap.sex_woman)
        findViewById<TextView>(R.id.tv_age).text = "${data.age}岁"

        // For nickName "Ann" and userId 12, sp is "Ann  ID:12". The two spans cover "ID:12" (from
        // indexOf("ID:") = 5 up to length 10), greying it and shrinking it to 90%.
        val sp = data.nickName + "  ID:" + data.userId
        val spannableString = SpannableString(sp)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), sp.indexOf("ID:"), sp.lastIndex + 1, 0)
        spannableString.setSpan(RelativeSizeSpan(0.9f), sp.indexOf("ID:"), sp.lastIndex + 1, 0)
        findViewById<TextView>(R.id.tv_name).text = spannableString


        // fatList is one scratch list shared by every row; it is refilled from this row's fat_arr
        // before the summary text is built.
        fatList.clear()
        fatList.addAll(data.fat_arr)


        // Joins each title and value pair with two spaces between pairs and none after the last,
        // e.g. [A/1, B/2] gives "A1  B2".
        var sp2 = ""
        fatList.forEachIndexed { index, ittbean ->
          sp2 += if (index == fatList.size - 1) "${ittbean.title}${ittbean.value}"
          else "${ittbean.title}${ittbean.value}  "
        }
        findViewById<TextView>(R.id.tv_fat).text = CommonUtils.highlightNumbers(sp2)
        findViewById<TextView>(R.id.tv_fat).typeface = Typeface.createFromAsset(mActivity.assets, "fonts/DINCond-Medium.otf")
        findViewById<TextView>(R.id.tv_time).text = "登录时间: " + data.lastLogin
        // Exactly one of the follow and cancel buttons is shown: cancel when isFollow is "1",
        // follow for any other value.
        findViewById<TextView>(R.id.tv_attention).visibility = if (data.isFollow == "1") View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).visibility = if (data.isFollow == "1") View.VISIBLE else View.GONE

        findViewById<RelativeLayout>(R.id.rl).setOnClickListener {
          // While the loading dialog is showing, a tap only dismisses it; otherwise the profile
          // opens with remarkCode so onActivityResult can reload the index.
          if (LoadingDialog2.getInstance().isShowing()) LoadingDialog2.getInstance().dismiss()
          else
            startActivityForResult(Intent(mActivity, IndividuaCentreActivity::class.java)
                .putExtra("id", data.userId.toString())
                .putExtra("follow", data.isFollow == "1"), remarkCode)
        }
        findViewById<SwipeLayout>(R.id.sl).setListener(object : SwipeLayout.OnSwipLayoutChangeListener {
          override fun close() {
            // Closed rows get a plain white background; open rows get the rounded-corner drawable.
            findViewById<RelativeLayout>(R.id.rl).setBackgroundResource(R.color.white)
          }

          override fun open() {
            findViewById<RelativeLayout>(R.id.rl).setBackgroundResource(R.drawable.shape_corner_bg_white)
          }

          override fun move(x: Int, range: Int) {
            // The arrow fades as the row slides: with range 200 and x 50 the alpha is 150 / 200 =
            // 0.75, and it reaches 0 at x = range.
            findViewById<ImageView>(R.id.iv_arrow_right).alpha = (range - x).toFloat() / range.toFloat()
          }

        })
        // Posted so the height is read after the SwipeLayout has been measured; before layout its
        // measuredHeight would still be 0.
        findViewById<SwipeLayout>(R.id.sl).post {
          findViewById<LinearLayout>(R.id.ll).layoutParams.height = findViewById<SwipeLayout>(R.id.sl).measuredHeight
          findViewById<LinearLayout>(R.id.ll).requestLayout()
        }
        // Follow type "1" follows and "2" unfollows. Each button passes the other so follow can
        // swap which one is visible.
        findViewById<TextView>(R.id.tv_attention).setOnClickListener { follow(data.userId.toString(), "1", it, findViewById(R.id.tv_cancel)) }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { follow(data.userId.toString(), "2", it, findViewById(R.id.tv_attention)) }
      }

    }

    // Read from preferences once per init; a coach id fetched later in onResume does not change
    // this flag until init runs again.
    hasCoach = !(SPUtils.getCoachId().isEmpty() || SPUtils.getCoachId() == "0")

    binding.rlMyCoach.visibility = if (hasCoach) View.VISIBLE else View.GONE
    // Makes the reduced-fat tab the default. Until getData returns, this copies whatever oneList
    // holds, normally nothing.
    selectPeriod(binding.layoutReducedFatPeriod)

  }


  /**
   * Unfiltered lists per tab: one feeds the reduced-fat tab, four the shelf-life tab, and two the
   * remaining active-period tab.
   */
  private val oneList = mutableListOf<CoachsIndexInfo.DataBean.InfoBean>()
  private val twoList = mutableListOf<CoachsIndexInfo.DataBean.InfoBean>()
  private val fourList = mutableListOf<CoachsIndexInfo.DataBean.InfoBean>()
  /**
   * Scratch list used only while binding a row's fat summary.
   */
  private val fatList = mutableListOf<CoachsIndexInfo.DataBean.InfoBean.FatArrBean>()

  /**
   * Keyword results per tab; searchThreeList is filled from data.four, mirroring fourList.
   */
  private val searchOneList = mutableListOf<CoachsIndexInfo.DataBean.InfoBean>()
  private val searchTwoList = mutableListOf<CoachsIndexInfo.DataBean.InfoBean>()
  private val searchThreeList = mutableListOf<CoachsIndexInfo.DataBean.InfoBean>()


  /**
   * Backing list of the visible tab. It is only cleared and refilled in place, each time followed
   * by notifyDataSetChanged and, on the tab paths, updateEmptyState.
   */
  private val mList = mutableListOf<CoachsIndexInfo.DataBean.InfoBean>()

  /**
   * Last submitted keyword, or "" when no search is active; follow re-runs search with it after
   * every response.
   */
  private var currentKey = ""

  override fun onResume() {
    super.onResume()

    // With no coach id stored, the profile is fetched so LoginInfoConsumer can save my_coach_id
    // and weight for later reads.
    if (SPUtils.getCoachId().isEmpty() || SPUtils.getCoachId() == "0")
      RetrofitManager.getApi(context).getUserInfo(SPUtils.getAccountId())
          .compose(RxSchedulers.applySchedulers())
          .subscribe(LoginInfoConsumer, Consumer { e: Throwable -> handleError(e, this@CoachsFragmentNew) })
    if (!Constants.localCityReported) reportLocalCity()
    // The name is only rewritten, and layout requested, when the stored nickname differs from what
    // is shown.
    if (binding.tvName.text != SPUtils.getNickName()) {
      binding.tvName.text = SPUtils.getNickName()
      binding.tvName.requestLayout()
    }
    ImageUtils.loadRoundedImage(binding.ivPic, SPUtils.getHeadUrl(), R.mipmap.default_head_bg)
  }

  /**
   * Stateless singleton holding no fragment reference; it writes the fetched coach id and weight
   * to preferences only.
   */
  private object LoginInfoConsumer : Consumer<LoginInfo2> {
    override fun accept(data: LoginInfo2) {
      SPUtils.setCoachId(data.data.my_coach_id.toString())
      SPUtils.setWeight(data.data.weight.toString())
    }
  }


  override fun setListener(view: View?, savedInstanceState: Bundle?) {
    // All these views route to onClick, which switches on the view id.
    setClickListeners(binding.rltApplyCoachQualification, binding.rltNewStudent,
        binding.rltEvaluateCoach, binding.tvCancelSearch, binding.layoutActivitePeriod, binding.layoutReducedFatPeriod,
        binding.layoutShelfLife, binding.rlMyCoach, binding.flConsulting,
        binding.tvPriceLabel, binding.tvTitleRight, binding.tvLaunchActivity, binding.tvApplyCoach)

    // On the search IME action a non-empty query shows the cancel button, which switches the tabs
    // to the search lists, then searches and hides the keyboard. An empty query only shows a
    // toast.
    binding.etSearch.setOnEditorActionListener { view, i, keyEvent ->
      if (i == EditorInfo.IME_ACTION_SEARCH) {
        if (view.text != null && view.text.isNotEmpty()) {
          binding.tvCancelSearch.visibility = View.VISIBLE
          currentKey = binding.etSearch.text.toString()
          search(currentKey)
          (mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
        } else toast("请输入关键字")

      }
      // Returning false leaves the IME action unconsumed, so default handling still runs.
      return@setOnEditorActionListener false
    }


    binding.appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
      override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The title fades in over the lower half of the scroll. With totalScrollRange 400 and
        // offset -300, alpha is (300 - 200) / 200 = 0.5. Below half it is 0, and at exactly half
        // neither branch runs, so the alpha is left as it was.
        val scrollRange = appBarLayout.totalScrollRange
        // 相对Y轴向上移动的滚动距离
        val realOffset = Math.abs(verticalOffset)
        val ratio = 1f
        // 滚动的距离超过总高度的一半后，才执行渐变
        if (realOffset < scrollRange / 2) {
          binding.layoutTitle.alpha = 0f
        } else if (realOffset > scrollRange / 2) {
          val alpha = ratio * (realOffset - scrollRange / 2) / (scrollRange / 2)
          binding.layoutTitle.alpha = alpha

        }
      }
    })

  }

  /**
   * Builds the consult animation on mView and starts it; initViews and initData run before start.
   */
  private fun initAnimation() {
    consultAnimation = AnimationConsulteCoach(mActivity, mView)
    consultAnimation.initViews()
    consultAnimation.initData()
    consultAnimation.start()
  }


  /**
   * Builds the location form from Constants fields and sends it, turning an error code into
   * onError and a failure into handleError.
   */
  private fun reportLocalCity() {
    val map = hashMapOf<String, String>()
    // is_open is "1" when the privacy preference is set and "0" otherwise.
    if (SPUtils.isPrivacy()) map["is_open"] = "1"
    else map["is_open"] = "0"

    map["province_name"] = Constants.LOCAL_CITY_PROVINCE

    // When LOCAL_CITY equals this nationwide literal, city_name is sent empty instead.
    if (TextUtils.equals("全国", Constants.LOCAL_CITY)) map["city_name"] = ""
    else map["city_name"] = Constants.LOCAL_CITY

    map["area_name"] = Constants.LOCAL_CITY_AREA

    map["latitude"] = Constants.LOCAL_CITY_LT

    map["longitude"] = Constants.LOCAL_CITY_LG

    RetrofitManager.getApi(context)
        .reportLocation(map)
        .compose(RxSchedulers.applySchedulers())
        .subscribe(Consumer { info ->
          if (info.code != 0) onError(info.message)
          // The loading indicator is hidden after any response, whatever its code.
          hideLoading()
        }, Consumer { e ->
          handleError(e, this@CoachsFragmentNew)
        })
  }

  /**
   * Fetches the index filtered by key into the search lists, then shows the reduced-fat tab.
   */
  private fun search(key: String) {
    RetrofitManager.getApi(context).getCoachsIndex(key)
        .compose(RxSchedulers.applySchedulers())
        .subscribe(Consumer { info ->
          if (info.code == 0) {

            searchOneList.clear()
            searchTwoList.clear()
            searchThreeList.clear()
            mList.clear()
            searchOneList.addAll(info.data.one)
            searchTwoList.addAll(info.data.two)
            searchThreeList.addAll(info.data.four)

            // An empty key returns the unfiltered index, so the base lists are refreshed too;
            // follow relies on this when no search is active.
            if (key == "") {
              oneList.clear()
              twoList.clear()
              fourList.clear()
              oneList.addAll(info.data.one)
              twoList.addAll(info.data.two)
              fourList.addAll(info.data.four)
            }
            // updateSelection chooses the search or base lists from tvCancelSearch visibility;
            // mList was cleared above and is refilled there.
            updateSelection(binding.layoutReducedFatPeriod)
            LoadingDialog2.getInstance().onLoaded()
          } else {
            onError(info.message)
          }
          // Runs after error responses too, so an empty mList shows the no-data view.
          updateEmptyState()
          onData(info.toString())
          hideLoading()
        }, Consumer { e ->
          handleError(e, this@CoachsFragmentNew)
        })
  }

  /**
   * Issues two independent requests: the unfiltered index and the new-student flag.
   */
  override fun getData(view: View, savedInstanceState: Bundle?) {


    RetrofitManager.getApi(context).getCoachsIndex("")
        .compose(RxSchedulers.applySchedulers())
        .subscribe(Consumer { info ->
          if (info.code == 0) {
            oneList.clear()
            twoList.clear()
            fourList.clear()
            mList.clear()
            oneList.addAll(info.data.one)
            twoList.addAll(info.data.two)
            fourList.addAll(info.data.four)

            // Fills mList straight from oneList without changing tab selection, matching the
            // reduced-fat default chosen in init.
            mList.addAll(oneList)
            if (binding.rvCoach.adapter != null) binding.rvCoach.adapter.notifyDataSetChanged()

            bindMyInfo(info.data.myInfo)
            LoadingDialog2.getInstance().onLoaded()
          } else {
            onError(info.message)
          }
          updateEmptyState()
          onData(info.toString())
        }, Consumer { e ->
          handleError(e, this@CoachsFragmentNew)
        })

    RetrofitManager.getApi(context).getNewStudentState()
        .compose(RxSchedulers.applySchedulers())
        .subscribe(Consumer { info ->
          if (info.code == 0) {
            // A false flag shows the new-student marker; true hides it while keeping its space.
            if (!info.data) binding.vNewStuCount.visibility = View.VISIBLE else binding.vNewStuCount.visibility = View.INVISIBLE
          } else onError(info.message)
          onData(info.toString())
        }, Consumer { e -> handleError(e, this@CoachsFragmentNew) })

  }


  /**
   * Loads the stored coach's profile into the header; it runs when the new-student screen returns
   * result 1.
   */
  private fun loadOwnCoachInfo() {
    RetrofitManager.getApi(context).getCoachInfo(SPUtils.getCoachId())
        .compose(RxSchedulers.applySchedulers())
        .subscribe(Consumer { info ->
          if (info.code == 0) {
            bindUserInfo(info.data.userInfo)
          } else {
            onError(info.message)
          }
          onData(info.toString())
        }, Consumer { e -> handleError(e, this@CoachsFragmentNew) })
  }

  /**
   * Header binding from a CoachInfo user record. Unlike bindMyInfo, it uses grade directly, with
   * no null fallback.
   */
  private fun bindUserInfo(bean: CoachInfo.DataBean.UserInfoBean) {
    ImageUtils.loadRoundedImage(binding.ivPic, bean.headUrl, R.mipmap.default_head_bg)
    binding.tvName.text = bean.name
    binding.tvNumAndWeight.text = Html.fromHtml("帮助<font color='#7fd6be'>${bean.people}</font>人  减脂<font color='#7fd6be'>${bean.fat}</font>kg")
    binding.tvRcRate.text = bean.grade.toString() + "分"
    binding.rcRate.star = bean.grade.toFloat()
  }

  override fun onClick(view: View) {
    // Every branch dispatches on the id of the clicked view.
    when (view.id) {

      R.id.rlt_apply_coach_qualification -> startActivity(Intent(mActivity, CoachCertificationActivity::class.java))

      R.id.rlt_new_student -> {
        // Opening the new-student screen hides the marker at once; onActivityResult handles
        // request code 1.
        binding.vNewStuCount.visibility = View.INVISIBLE
        startActivityForResult(Intent(mActivity, NewStudentActivity::class.java), 1)
      }


      R.id.rlt_evaluate_coach -> startActivity(Intent(mActivity, AllEvaluationActivity::class.java).putExtra("showEvaluate", false))

      R.id.rl_my_coach -> startActivity(Intent(activity, MyCoachActivity::class.java))

      R.id.tv_title_right -> startActivity(Intent(mActivity, InitiateFatRedCamActivity::class.java))

      // Uses the stored coach id, which may still be empty or "0" if onResume's fetch has not
      // finished.
      R.id.tv_label2, R.id.fl_consulting -> startConsult(SPUtils.getCoachId())

      R.id.tv_launch_activity -> startActivity(Intent(mActivity, InitiateFatRedCamActivity::class.java))

      R.id.tv_apply_coach -> startActivity(Intent(mActivity, CoachCertificationTestActivity::class.java))

      R.id.tv_cancel_search -> {
        // Hiding the cancel button ends search mode, so updateSelection below shows the base lists
        // again.
        binding.tvCancelSearch.visibility = View.INVISIBLE

        binding.etSearch.setText("")
        currentKey = ""
        searchOneList.clear()
        searchTwoList.clear()
        searchThreeList.clear()
        updateSelection(binding.layoutReducedFatPeriod)
      }
      // A tab tap reloads the unfiltered index. updateSelection first resets to the reduced-fat
      // tab, then selectPeriod switches to the tapped tab; if that tab was reduced-fat, it is
      // already selected and selectPeriod does nothing.
      R.id.layout_activite_period, R.id.layout_reduced_fat_period, R.id.layout_shelf_life -> {
        RetrofitManager.getApi(context).getCoachsIndex("")
            .compose(RxSchedulers.applySchedulers())
            .subscribe(Consumer { info ->
              if (info.code == 0) {
                oneList.clear()
                twoList.clear()
                fourList.clear()

                oneList.addAll(info.data.one)
                twoList.addAll(info.data.two)
                fourList.addAll(info.data.four)

                updateSelection(binding.layoutReducedFatPeriod)

                if (binding.rvCoach.adapter != null) binding.rvCoach.adapter.notifyDataSetChanged()
                bindMyInfo(info.data.myInfo)
                selectPeriod(view as ViewGroup)
                LoadingDialog2.getInstance().onLoaded()
              } else {
                onError(info.message)
              }
              updateEmptyState()
              onData(info.toString())
            }, Consumer { e ->
              handleError(e, this@CoachsFragmentNew)
            })
      }
    }

  }


  @SuppressLint("CheckResult")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    // Request 1 is the new-student screen. Result 1 reloads only the header, and result 10 reloads
    // the whole index.
    if (requestCode == 1 && resultCode == 1) {
      loadOwnCoachInfo()
    }

    if (requestCode == 1 && resultCode == 10) {
      // A reload always lands on the reduced-fat tab, and on the search lists if search mode is
      // still on.
      RetrofitManager.getApi(context).getCoachsIndex("")
          .compose(RxSchedulers.applySchedulers())
          .subscribe(Consumer { info ->
            if (info.code == 0) {
              oneList.clear()
              twoList.clear()
              fourList.clear()

              oneList.addAll(info.data.one)
              twoList.addAll(info.data.two)
              fourList.addAll(info.data.four)
              updateSelection(binding.layoutReducedFatPeriod)

              if (binding.rvCoach.adapter != null) binding.rvCoach.adapter.notifyDataSetChanged()
              LoadingDialog2.getInstance().onLoaded()
              bindMyInfo(info.data.myInfo)
            } else {
              onError(info.message)
            }
            updateEmptyState()
            onData(info.toString())
          }, Consumer { e ->
            handleError(e, this@CoachsFragmentNew)
          })
    }

    // remarkCode (990) is the profile screen opened from a row. RESULT_REMARK_CHANGED reloads
    // the index.
    if (requestCode == remarkCode && resultCode == IndividuaCentreActivity.RESULT_REMARK_CHANGED) {
      // Same reload as for result 10, also ending on the reduced-fat tab.
      RetrofitManager.getApi(context).getCoachsIndex("")
          .compose(RxSchedulers.applySchedulers())
          .subscribe(Consumer { info ->
            if (info.code == 0) {
              oneList.clear()
              twoList.clear()
              fourList.clear()

              oneList.addAll(info.data.one)
              twoList.addAll(info.data.two)
              fourList.addAll(info.data.four)
              updateSelection(binding.layoutReducedFatPeriod)

              if (binding.rvCoach.adapter != null) binding.rvCoach.adapter.notifyDataSetChanged()
              LoadingDialog2.getInstance().onLoaded()
              bindMyInfo(info.data.myInfo)
            } else {
              onError(info.message)
            }
            updateEmptyState()
            onData(info.toString())
          }, Consumer { e ->
            handleError(e, this@CoachsFragmentNew)
          })
    }
  }

  /**
   * Looks up coachId's profile and opens an RongIM private chat with its id and nickname; a failed
   * lookup shows a toast before handleError.
   */
  @SuppressLint("CheckResult")
  private fun startConsult(coachId: String) {
    RetrofitManager.getApi(context).getUserInfo(coachId)
        .compose(RxSchedulers.applySchedulers())
        .subscribe(Consumer { info ->
          RongIM.getInstance().startPrivateChat(mActivity, info.data.id.toString(), info.data.nick_name)
        }, Consumer { e ->
          CommonUtils.showToastImmediate(AppContext.context, "咨询失败")
          handleError(e, this@CoachsFragmentNew)
        })
  }

  /**
   * Header binding from the index response's own info.
   */
  private fun bindMyInfo(bean : CoachsIndexInfo.DataBean.MyInfoBean) {
    ImageUtils.loadRoundedImage(binding.ivPic, bean.headUrl, R.mipmap.default_head_bg)
    binding.tvName.text = bean.name
    binding.tvNumAndWeight.text = Html.fromHtml("帮助<font color='#7fd6be'>${bean.people}</font>人  减脂<font color='#7fd6be'>${bean.fat}</font>kg")
    // A null grade shows 0; the score text is then read back from the rating bar, e.g. grade 4.5
    // shows "4.5" followed by the unit character.
    binding.rcRate.star = bean.grade?.toFloat() ?: 0f
    binding.tvRcRate.text = (binding.rcRate.star).toString() + "分"
  }

  /**
   * An empty mList shows the no-data scroll view and hides the list, keeping its space; otherwise
   * the reverse.
   */
  private fun updateEmptyState() {
    binding.scrollviewNoData.visibility = if (mList.size == 0) View.VISIBLE else View.INVISIBLE
    binding.rvCoach.visibility = if (mList.size == 0) View.INVISIBLE else View.VISIBLE
  }

  /**
   * Request code given when a row opens the profile screen.
   */
  private val remarkCode = 990
  /**
   * Does nothing when the group is already selected. Otherwise it clears all three tab flags,
   * marks the group and its direct children selected, and refills mList for that tab.
   */
  private fun selectPeriod(group: ViewGroup) {
    if (!group.isSelected) {
      binding.layoutReducedFatPeriod.isSelected = false
      binding.layoutShelfLife.isSelected = false
      binding.layoutActivitePeriod.isSelected = false
      group.isSelected = true
      for (i in 0 until group.childCount) {
        val child = group.getChildAt(i)
        child.isSelected = true
      }
      mList.clear()
      when (group.id) {
        // While tvCancelSearch is visible the search lists are used; otherwise the base lists.
        R.id.layout_reduced_fat_period -> mList.addAll(if (binding.tvCancelSearch.visibility == View.VISIBLE) searchOneList else oneList)
        R.id.layout_shelf_life -> mList.addAll(if (binding.tvCancelSearch.visibility == View.VISIBLE) searchThreeList else fourList)
        else -> mList.addAll(if (binding.tvCancelSearch.visibility == View.VISIBLE) searchTwoList else twoList)
      }
      if (binding.rvCoach.adapter != null) binding.rvCoach.adapter.notifyDataSetChanged()
      updateEmptyState()
    }
  }

  /**
   * Sends a follow or unfollow for userId. On a true result it swaps the two buttons; in every
   * case it then re-runs search and dismisses the loading dialog.
   */
  @SuppressLint("CheckResult")
  private fun follow(userId: String, followType: String, view: View, other: View) {
    // The loading dialog shown here is what makes the row click in the adapter only dismiss it.
    showLoading()
    RetrofitManager.getApi(mActivity).follow(userId, followType)
        .compose(RxSchedulers.applySchedulers())
        .subscribe(Consumer {
          if (it.code == 0) {
            // A zero code with false data means the server refused; the buttons stay as they were
            // and only a toast is shown.
            if (it.data) {
              if (followType == "1") toast("关注成功") else toast("取消关注成功")
              view.visibility = View.GONE
              other.visibility = View.VISIBLE
            } else
              if (followType == "1") toast("关注失败") else toast("取消关注失败")

          } else onError(it.message)
          // Runs after any response code, refilling the search lists for the current keyword.
          search(currentKey)
          // Dismissed at once, although the search started above is still in flight.
          LoadingDialog2.getInstance().dismiss()
        }, Consumer {
          handleError(it, this)
          LoadingDialog2.getInstance().dismiss()
        })
  }

  /**
   * Same as selectPeriod, but it runs even when the group is already selected, so the refresh
   * paths always rebuild mList.
   */
  private fun updateSelection(group: ViewGroup) {
    binding.layoutReducedFatPeriod.isSelected = false
    binding.layoutShelfLife.isSelected = false
    binding.layoutActivitePeriod.isSelected = false
    group.isSelected = true
    for (i in 0 until group.childCount) {
      val child = group.getChildAt(i)
      child.isSelected = true
    }
    mList.clear()
    when (group.id) {
      R.id.layout_reduced_fat_period -> mList.addAll(if (binding.tvCancelSearch.visibility == View.VISIBLE) searchOneList else oneList)
      R.id.layout_shelf_life -> mList.addAll(if (binding.tvCancelSearch.visibility == View.VISIBLE) searchThreeList else fourList)
      else -> mList.addAll(if (binding.tvCancelSearch.visibility == View.VISIBLE) searchTwoList else twoList)
    }
    if (binding.rvCoach.adapter != null) binding.rvCoach.adapter.notifyDataSetChanged()
    updateEmptyState()
  }

  /**
   * Pairs with the register call in init.
   */
  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }
}
