/*
 * Shows one picture in a full-page image view, loaded by Glide from a URL passed through the
 * fragment arguments.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;

/** One page of the photo viewer: the picture at the given URL, fitted to the screen. */
public class PageFragment extends Fragment {
    private static final String ARG_URL = "url";

    /**
     * The URL travels in the arguments bundle, so it survives the system recreating the fragment.
     */
    public static Fragment newInstance(String url) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = (ImageView) inflater.inflate(R.layout.fragment_page, container, false);
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        // Glide ties the request to this fragment's lifecycle; the default picture shows while
        // loading and when loading fails.
        Glide.with(this).load(url).placeholder(R.mipmap.default_picture).error(R.mipmap.default_picture).into(imageView);
        return imageView;
    }
}
