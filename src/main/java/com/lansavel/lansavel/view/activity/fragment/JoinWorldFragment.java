package com.lansavel.lansavel.view.activity.fragment;

import android.view.View;

/**
 * The "join" page of the free contest: the list of open activities to join (the rows and paging of
 * WorldActivitysListFragment). A page that wants the user sent here (the empty joined list) calls
 * its JoinActionListener.
 */
public class JoinWorldFragment extends WorldActivitysListFragment {

    public interface JoinActionListener {
        void onJoin(View view);
    }
}
