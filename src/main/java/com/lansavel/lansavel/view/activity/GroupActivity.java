/*
 * Lists the current account's students sorted by a pinyin string, with a side letter bar that
 * jumps the list to the first student whose first letter matches. onCreate binds the letter
 * preview view, wires the letter bar, then starts the request. The response replaces the students
 * list, sorts it and sets a fresh adapter. The subscription is kept so that onDestroy can dispose
 * it.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.CoachContentsInfo;
import com.lansavel.lansavel.bean.CoachStudentsInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.widget.quickindex.adapter.CommentAdapter;
import com.lansavel.lansavel.widget.quickindex.view.LetterBar;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupActivity extends android.support.v7.app.AppCompatActivity {

    private ListView listView;
    private List<CoachContentsInfo.DataBean.ListBean.CommentBean> students;
    private TextView firstLetterView;
    private Disposable studentsDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);

        // Bound before initLetterBar, which hands this view to the LetterBar.
        firstLetterView = (TextView) findViewById(R.id.tv_first_letter);
        initLetterBar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps a pending response from reaching listView after the activity is
        // destroyed.
        if (studentsDisposable != null) {
            studentsDisposable.dispose();
        }
        super.onDestroy();
    }

    //初始化Listview控件
    private void initViews() {
        listView = (ListView) findViewById(R.id.list_view);
        // Starts empty, so a letter tap before the response arrives finds nothing and does
        // nothing.
        students = new ArrayList<>();
        loadStudents();
    }

    @SuppressLint("CheckResult")
    public void loadStudents() {
        studentsDisposable = RetrofitManager.getInstance(this.getApplicationContext())
                .create(ApiService.class)
                .getCoachStudents(PrefsStore.getAccountId(),
                        "0",
                        "0")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<CoachStudentsInfo>() {
                    @Override
                    public void accept(CoachStudentsInfo coachStudentsInfo) {
                        // The response list replaces the empty one; the letter search below only
                        // finds entries after this point.
                        students = coachStudentsInfo.getData().getList();
                        // String.compareTo sorts by character code and is case-sensitive, so "bai"
                        // comes before "bo"; when first letters follow the pinyin, names sharing a
                        // letter end up next to each other, and the letter search reaches the
                        // first of each group.
                        Collections.sort(students, new Comparator() {

                            @Override
                            public int compare(Object o1, Object o2) {
                                return comparePinyin((CoachContentsInfo.DataBean.ListBean.CommentBean) o1, (CoachContentsInfo.DataBean.ListBean.CommentBean) o2);
                            }

                            public int comparePinyin(CoachContentsInfo.DataBean.ListBean.CommentBean o1, CoachContentsInfo.DataBean.ListBean.CommentBean o2) {
                                return o1.getPingying().compareTo(o2.getPingying());
                            }
                        });
                        // A new adapter is built for each response rather than an existing one
                        // being updated.
                        CommentAdapter adapter = new CommentAdapter(GroupActivity.this, students);
                        listView.setAdapter(adapter);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures are only logged; the list keeps whatever it showed before.
                        LogUtils.e(throwable.toString());
                    }
                });
    }

    /**
     * 联系人列表右侧字母点击事件
     */
    private void initLetterBar() {
        final LetterBar letterBar = (LetterBar) findViewById(R.id.letter_bar);
        letterBar.setFirstLetterTextView(firstLetterView);
        letterBar.setOnLetterSelectedListener(new LetterBar.OnLetterSelectedListener() {
            @Override
            public void onLetterSelected(int position, String firstLetter) {
                System.out.println("----选中的字母：" + firstLetter);
                // Linear scan from the top: with first letters A, B, B, C, selecting B moves to
                // index 1, and a letter with no match leaves the list where it is.
                for (int i = 0; i < students.size(); i++) {
                    if (firstLetter.equals(students.get(i).getFirstLetter())) {
                        listView.setSelection(i);
                        return;
                    }
                }
            }
        });
    }
}
