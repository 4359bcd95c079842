/*
 * Extends ViewerFragment to bind its view pager once the view exists and to build instances that
 * carry arguments. During onCreate the fragment registers itself on its own view-change notifier.
 * After onViewCreated, that notifier calls onViewChanged, which looks up the pager by id and then
 * runs initViewPager. The cached root view answers findViewById. Both the root and the pager are
 * dropped in onDestroyView, so lookups between destroy and the next create return null.
 */
package com.quarorex.beststitcher.ui.gridpic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorex.beststitcher.R;
import com.quarorex.beststitcher.ui.gridpic.view.NoExceptionViewPager;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewerFragment_ extends ViewerFragment
      implements HasViews, OnViewChangedListener
    {
        private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
        private View contentView_;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The static current notifier is swapped for this fragment's own, so the registration
            // in registerViewChangedListener lands there; the previous notifier is restored right
            // after super.onCreate.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
            registerViewChangedListener(savedInstanceState);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        @Override
        public View findViewById(int id) {
            // The root is null before onCreateView and after onDestroyView, so lookups in those
            // windows return null instead of throwing.
            if (contentView_ == null) {
                return null;
            }
            return contentView_.findViewById(id);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            contentView_ = super.onCreateView(inflater, container, savedInstanceState);
            return contentView_;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            contentView_ = null;
            // Clearing the pager stops the destroyed view hierarchy from being held; onViewChanged
            // sets it again for the next view.
            viewPager = null;
        }

        private void registerViewChangedListener(Bundle savedInstanceState) {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // This runs after onCreateView has cached the root, so the listener's findViewById
            // calls can resolve children.
            viewChangedNotifier.notifyViewChanged(this);
        }

        public static ViewerFragment_.FragmentBuilder_ builder() {
            return new ViewerFragment_.FragmentBuilder_();
        }

        @Override
        public void onViewChanged(HasViews hasViews) {
            viewPager = (NoExceptionViewPager) hasViews.findViewById(R.id.viewerFragmentViewpager);
            initViewPager();
        }

        public static class FragmentBuilder_
              extends FragmentBuilder<ViewerFragment_.FragmentBuilder_, ViewerFragment> {
            @Override
            public ViewerFragment build() {
                // The declared result is ViewerFragment, but the builder always creates this
                // subclass so the view wiring above runs, and the arguments the builder collected
                // become the fragment arguments.
                ViewerFragment_ fragment_ = new ViewerFragment_();
                fragment_.setArguments(args);
                return fragment_;
            }
        }
    }
