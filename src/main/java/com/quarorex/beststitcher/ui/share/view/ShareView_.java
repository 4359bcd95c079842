/*
 * Generated subclass that inflates the share sheet's item layout into itself and binds its views.
 * Each constructor registers the view as a listener on its own notifier. The first onFinishInflate
 * then inflates the items and fires that notifier. onViewChanged looks up the button rows and the
 * container, attaches click handlers and finally applies the button visibility for the build. The
 * close area and the cancel button exit without sharing, while every target row, copy link
 * included, goes through onShareClick.
 */
package com.quarorex.beststitcher.ui.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quarorex.beststitcher.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareView_
    extends ShareView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the items a second time if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public ShareView_(Context context) {
        super(context);
        ShareView_.this.init_();
    }

    public ShareView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShareView_.this.init_();
    }

    public ShareView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ShareView_.this.init_();
    }

    @Override
    public void onFinishInflate() {
        // Inflation and binding run only on the first call, but super.onFinishInflate runs every
        // time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_share_items, this);
            viewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The notifier is swapped in only around registration, so this view receives its own later
     * notifyViewChanged call.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null. The click blocks below skip null views, but
        // updateButtonVisibility at the end uses these fields directly, so the layout must provide
        // every row it may hide.
        emailButton = ((LinearLayout) hasViews.findViewById(R.id.email_button_layout));
        googlePlusButton = ((LinearLayout) hasViews.findViewById(R.id.google_plus_button_layout));
        facebookButton = ((LinearLayout) hasViews.findViewById(R.id.facebook_button_layout));
        weChatButton = ((LinearLayout) hasViews.findViewById(R.id.wechat_button_layout));
        weChatMomentsButton = ((LinearLayout) hasViews.findViewById(R.id.wechat_moment_button_layout));
        qzoneButton = ((LinearLayout) hasViews.findViewById(R.id.qzone_button_layout));
        qqButton = ((LinearLayout) hasViews.findViewById(R.id.qq_button_layout));
        weiboButton = ((LinearLayout) hasViews.findViewById(R.id.weibo_button_layout));
        containerLayout = ((LinearLayout) hasViews.findViewById(R.id.buttons_container_layout));
        {
            // Tapping the image container closes the sheet with id -1, so nothing is shared.
            View view = hasViews.findViewById(R.id.share_image_view_container);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        ShareView_.this.closeShare();
                    }

                });
            }
        }
        {
            // Cancel also uses id -1 and only animates out.
            View view = hasViews.findViewById(R.id.cancel_button);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        ShareView_.this.cancelShare();
                    }

                });
            }
        }
        {
            // Each target row passes itself to onShareClick, which uses the row's id to pick the
            // action; the rows below work the same way.
            View view = facebookButton;
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        ShareView_.this.onShareClick(view);
                    }

                });
            }
        }
        {
            View view = googlePlusButton;
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        ShareView_.this.onShareClick(view);
                    }

                });
            }
        }
        {
            View view = emailButton;
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        ShareView_.this.onShareClick(view);
                    }

                });
            }
        }
        {
            View view = weChatButton;
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        ShareView_.this.onShareClick(view);
                    }

                });
            }
        }
        {
            View view = weChatMomentsButton;
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        ShareView_.this.onShareClick(view);
                    }

                });
            }
        }
        {
            View view = qzoneButton;
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        ShareView_.this.onShareClick(view);
                    }

                });
            }
        }
        {
            View view = qqButton;
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        ShareView_.this.onShareClick(view);
                    }

                });
            }
        }
        {
            View view = weiboButton;
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        ShareView_.this.onShareClick(view);
                    }

                });
            }
        }
        {
            // Copy link has no field and is looked up directly. It is the one target onShareClick
            // allows without a network connection.
            View view = hasViews.findViewById(R.id.copy_link_button_layout);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    public void onClick(View view) {
                        ShareView_.this.onShareClick(view);
                    }

                });
            }
        }
        // Runs last because it uses the button fields bound above.
        ShareView_.this.updateButtonVisibility();
    }

}
