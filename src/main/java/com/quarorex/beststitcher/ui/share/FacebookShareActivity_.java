/*
 * Generated subclass that connects the Facebook share activity to the intent that launches it. It
 * copies the title, content, target URL and image URL extras into the inherited fields before the
 * base onCreate builds the share content. It also provides a builder that writes those same four
 * keys. Each setContentView overload forwards to the framework and then notifies this activity's
 * own view-changed notifier. The builder chooses how to start the activity based on whichever
 * caller it holds.
 */
package com.quarorex.beststitcher.ui.share;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.quarorex.beststitcher.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FacebookShareActivity_
    extends FacebookShareActivity
    implements HasViews
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current while the extras are read and the base class
        // runs; the previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Extras must be loaded before super.onCreate, because the base onCreate reads title,
        // content and both URLs immediately to build the share content.
        this.initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_share);
    }

    private void initFromBundle(Bundle bundle) {
        loadIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static FacebookShareActivity_.IntentBuilder_ intent(Context context) {
        return new FacebookShareActivity_.IntentBuilder_(context);
    }

    /**
     * An absent key leaves its field unchanged, which is null on first load, and a missing extras
     * bundle leaves all four untouched. A key that is present with a null value sets the field to
     * null.
     */
    private void loadIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("content")) {
                content = extras_.getString("content");
            }
            if (extras_.containsKey("targetUrl")) {
                targetUrl = extras_.getString("targetUrl");
            }
            if (extras_.containsKey("imageUrl")) {
                imageUrl = extras_.getString("imageUrl");
            }
        }
    }

    /**
     * Re-reads the extras whenever a new intent is set. The share content was built once in
     * onCreate and is not rebuilt here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    /**
     * Fluent builder in which each setter stores one extra under the same key that
     * loadIntentExtras reads, so renaming a key means changing both sides.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<FacebookShareActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FacebookShareActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ title(String title) {
            return ((IntentBuilder_) super.extra("title", title));
        }

        public IntentBuilder_ content(String content) {
            return ((IntentBuilder_) super.extra("content", content));
        }

        public IntentBuilder_ targetUrl(String targetUrl) {
            return ((IntentBuilder_) super.extra("targetUrl", targetUrl));
        }

        public IntentBuilder_ imageUrl(String imageUrl) {
            return ((IntentBuilder_) super.extra("imageUrl", imageUrl));
        }

    }

}
