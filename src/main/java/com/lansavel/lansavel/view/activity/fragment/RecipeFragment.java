/*
 * Shows the entries of one recipe detail in a vertical list. newInstance stores the data in the
 * fragment's arguments, onCreate reads it back, and onCreateView hands its list to a
 * RecipeDetailAdapter.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.RecipeDetailAdapter;
import com.lansavel.lansavel.bean.RecipeDetailBean;

public class RecipeFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecipeDetailBean.DataBeanX recipeData;

    /**
     * putSerializable requires the data to be Serializable. Keeping it in the arguments lets the
     * system restore it when it recreates the fragment.
     */
    public static RecipeFragment newInstance(RecipeDetailBean.DataBeanX recipeData) {
        RecipeFragment recipeFragment = new RecipeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("listBeanList", recipeData);
        recipeFragment.setArguments(bundle);
        return recipeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires creation through newInstance. Without arguments, getArguments() returns null
        // and this line throws.
        recipeData = (RecipeDetailBean.DataBeanX) getArguments().getSerializable("listBeanList");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_look_reduced_fat_recipe_detail, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_recipe_list_detail);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // recipeData is set in onCreate, which runs before onCreateView, so its list is available
        // here.
        recyclerView.setAdapter(new RecipeDetailAdapter(getContext(), R.layout.rv_activity_look_reduced_fat_recipe_detail, recipeData.getList()));

        return view;
    }
}
