/*
 * Shows one of four content fragments at a time in the R.id.fragment_find container and switches
 * among them when one of four header rows is tapped. initView creates the four fragments once,
 * then either adds the recommend page or, if it is already added from an earlier view, shows it
 * and hides the rest. Each tap recolors the header through a select method, adds the chosen
 * fragment if needed, and shows it while hiding the other three. Fragments are therefore hidden
 * rather than replaced. The class registers with EventBus in initView and unregisters in
 * onDestroy.
 */
package com.lansavel.lansavel.coachs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.databinding.FragmentFindNewBinding;
import com.lansavel.lansavel.view.activity.fragment.FoodBankFragment;
import com.lansavel.lansavel.view.activity.fragment.RecommendFindFragment;
import com.lansavel.lansavel.view.activity.fragment.RecommendFindFragment2;
import com.lansavel.lansavel.view.activity.fragment.RecommendFragment;

import org.greenrobot.eventbus.EventBus;

public class FindNavFragment extends BaseFragment<FragmentFindNewBinding> {


    /**
     * Created once by initFragments and kept for the life of this fragment, so repeated taps and
     * view rebuilds reuse the same instances.
     */
    private RecommendFragment recommendFragment;
    private RecommendFindFragment activityFragment;
    private RecommendFindFragment2 knowledgeFragment;
    private FoodBankFragment foodBankFragment;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_find_new, null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Guarded because initView can run again for the same instance, and EventBus rejects a
        // second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Must run before the isAdded checks below and in onClick, which dereference all four
        // fields.
        initFragments();

        // First view: only the recommend page is added, under tag "1"; the others are added on
        // their first tap.
        if (!recommendFragment.isAdded()) {
            addFragment(R.id.fragment_find, recommendFragment, "1");
        } else {
            // Rebuilt view: the recommend page is still added, so it is shown again and the other
            // three are hidden, returning to the default tab.
            recommendFragment.getFragmentManager().beginTransaction().show(recommendFragment).commit();
            hideFragment(activityFragment);
            hideFragment(knowledgeFragment);
            hideFragment(foodBankFragment);
        }
    }

    /**
     * Each null check makes repeat calls harmless: an existing fragment is never replaced.
     */
    public void initFragments() {
        if (recommendFragment == null) {
            recommendFragment = new RecommendFragment();
        }
        if (activityFragment == null) {
            activityFragment = new RecommendFindFragment();

        }
        if (knowledgeFragment == null) {
            knowledgeFragment = new RecommendFindFragment2();
        }

        if (foodBankFragment == null) {
            foodBankFragment = new FoodBankFragment();
        }
    }

    @Override
    protected void initEvent(View view, Bundle savedInstanceState) {
        super.initEvent(view, savedInstanceState);

        // All four header rows route to onClick.
        setClickListeners(getBinding().rltRecommend, getBinding().rltActivity, getBinding().rltKnowledgeBase, getBinding().rltFoodBank);
    }

    /**
     * Each tab first updates the header, adds its fragment only if it is not yet added, then
     * shows it and hides the other three. The add must come first so the
     * selected fragment is in the container.
     */
    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.rlt_recommend:
                selectRecommend();
                if (!recommendFragment.isAdded()) {
                    // Tags "1" to "4" follow the header order: recommend, activity, knowledge
                    // base, food bank.
                    addFragment(R.id.fragment_find, recommendFragment, "1");
                }
                // Shown through the manager the fragment was added to. Hiding the other three
                // afterwards leaves this one as the only visible page, whichever page was shown
                // before.
                recommendFragment.getFragmentManager().beginTransaction().show(recommendFragment).commit();
                hideFragment(activityFragment);
                hideFragment(knowledgeFragment);
                hideFragment(foodBankFragment);
                break;
            case R.id.rlt_activity:
                selectActivity();
                // Added on first selection only; later taps just show and hide, so the page keeps
                // its earlier state.
                if (!activityFragment.isAdded()) {
                    addFragment(R.id.fragment_find, activityFragment, "2");
                }
                activityFragment.getFragmentManager().beginTransaction().show(activityFragment).commit();
                hideFragment(recommendFragment);
                hideFragment(knowledgeFragment);
                hideFragment(foodBankFragment);
                break;
            case R.id.rlt_knowledge_base:
                selectKnowledge();
                // Same add, show and hide sequence as the other cases, with tag "3".
                if (!knowledgeFragment.isAdded()) {
                    addFragment(R.id.fragment_find, knowledgeFragment, "3");
                }
                knowledgeFragment.getFragmentManager().beginTransaction().show(knowledgeFragment).commit();
                hideFragment(activityFragment);
                hideFragment(recommendFragment);
                hideFragment(foodBankFragment);
                break;

            case R.id.rlt_food_bank:
                selectFoodBank();
                if (!foodBankFragment.isAdded()) {
                    // Same sequence for the last row, with tag "4".
                    addFragment(R.id.fragment_find, foodBankFragment, "4");
                }
                foodBankFragment.getFragmentManager().beginTransaction().show(foodBankFragment).commit();
                hideFragment(activityFragment);
                hideFragment(knowledgeFragment);
                hideFragment(recommendFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Gives the chosen label the visitor_bg color and shows its underline, and gives the other
     * three color_92 with hidden underlines, so exactly one tab looks active.
     */
    private void selectRecommend() {
        getBinding().tvRecommend.setTextColor(getResources().getColor(R.color.visitor_bg));
        getBinding().viewRecommend.setVisibility(View.VISIBLE);

        getBinding().tvActivity.setTextColor(getResources().getColor(R.color.color_92));
        // INVISIBLE rather than GONE keeps the underline's space, so the header layout does not
        // shift between tabs.
        getBinding().viewActivity.setVisibility(View.INVISIBLE);

        getBinding().tvKnowledgeBase.setTextColor(getResources().getColor(R.color.color_92));
        getBinding().viewKnowledgeBase.setVisibility(View.INVISIBLE);

        getBinding().tvFoodBank.setTextColor(getResources().getColor(R.color.color_92));
        getBinding().viewFoodBank.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern as selectRecommend, with the activity row marked active.
     */
    private void selectActivity() {
        getBinding().tvRecommend.setTextColor(getResources().getColor(R.color.color_92));
        getBinding().viewRecommend.setVisibility(View.INVISIBLE);

        getBinding().tvActivity.setTextColor(getResources().getColor(R.color.visitor_bg));
        getBinding().viewActivity.setVisibility(View.VISIBLE);

        getBinding().tvKnowledgeBase.setTextColor(getResources().getColor(R.color.color_92));
        getBinding().viewKnowledgeBase.setVisibility(View.INVISIBLE);

        getBinding().tvFoodBank.setTextColor(getResources().getColor(R.color.color_92));
        getBinding().viewFoodBank.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern; only the order of the four updates differs, which has no visible effect since
     * they run together.
     */
    private void selectKnowledge() {
        getBinding().tvKnowledgeBase.setTextColor(getResources().getColor(R.color.visitor_bg));
        getBinding().viewKnowledgeBase.setVisibility(View.VISIBLE);

        getBinding().tvRecommend.setTextColor(getResources().getColor(R.color.color_92));
        getBinding().viewRecommend.setVisibility(View.INVISIBLE);

        getBinding().tvActivity.setTextColor(getResources().getColor(R.color.color_92));
        getBinding().viewActivity.setVisibility(View.INVISIBLE);

        getBinding().tvFoodBank.setTextColor(getResources().getColor(R.color.color_92));
        getBinding().viewFoodBank.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern, with the food-bank row marked active.
     */
    private void selectFoodBank() {
        getBinding().tvRecommend.setTextColor(getResources().getColor(R.color.color_92));
        getBinding().viewRecommend.setVisibility(View.INVISIBLE);

        getBinding().tvActivity.setTextColor(getResources().getColor(R.color.color_92));
        getBinding().viewActivity.setVisibility(View.INVISIBLE);

        getBinding().tvKnowledgeBase.setTextColor(getResources().getColor(R.color.color_92));
        getBinding().viewKnowledgeBase.setVisibility(View.INVISIBLE);

        getBinding().tvFoodBank.setTextColor(getResources().getColor(R.color.visitor_bg));
        getBinding().viewFoodBank.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView.
        EventBus.getDefault().unregister(this);
    }
}
