/*
 * Shows a small popup menu with three buttons below an anchor view and opens it with a circular
 * reveal centred on the anchor. Clicks go to the listener that the constructor takes from the
 * Context. Each click waits 350 ms, fades the menu out over 300 ms, and then reports the button id
 * and dismisses. The window animation is disabled, so the reveal is the only entry effect.
 */
package com.selvario.rabbana.utils;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.selvario.rabbana.R;

public class CardPopup extends PopupWindow
{
    private OnCardPopupListener listener;

    public interface OnCardPopupListener
    {
        void onPopupMenuClicked(int id);
    }

    /**
     * The context must implement OnCardPopupListener, or the cast throws ClassCastException.
     * btnListener is a field initializer, so it is already set when the body attaches it.
     */
    public CardPopup(Context context)
    {
        super(LayoutInflater.from(context).inflate(R.layout.popup_card, null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background drawable lets outside touches dismiss the popup; transparency
        // keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(0);
        listener=(OnCardPopupListener)context;

        //set listeners
        View root= getContentView();
        root.findViewById(R.id.repeat_menu_btn).setOnClickListener(btnListener);
        root.findViewById(R.id.playAll_menu_btn).setOnClickListener(btnListener);
        root.findViewById(R.id.playFav_menu_btn).setOnClickListener(btnListener);
    }

    /**
     * xOff and yOff are ignored. xDropDownOff and yDropDownOff are used as the drop-down offsets.
     */
    public void showOnAnchor(final View anchorView, int xOff, int yOff, int xDropDownOff, int yDropDownOff)
    {
        showAsDropDown(anchorView, xDropDownOff, yDropDownOff);
        circularReveal(anchorView);
    }

    /**
     * Posted so that it runs after the popup is laid out, when both views report real screen
     * positions. The centre is converted to popup coordinates. The radius reaches the farthest
     * corner: for a 200x100 popup with the centre at (20,10), hypot(180,90) is about 201.2.
     */
    private void circularReveal(final View anchorView)
    {
        final View contentView = getContentView();
        contentView.post(new Runnable()
        {
            @Override
            public void run()
            {
                int[] popupMenuPos = new int[2];
                int[] startingPos = new int[2];
                contentView.getLocationOnScreen(popupMenuPos);
                anchorView.getLocationOnScreen(startingPos);

                // Get the center for the clipping circle
                // get position relative to PopupMenu
                int cx = startingPos[0] - popupMenuPos[0] + anchorView.getWidth() / 2;
                int cy = startingPos[1] - popupMenuPos[1] + anchorView.getHeight() / 2;

                // Get the final radius for the clipping circle
                contentView.measure(View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED);
                float finalRadius = (float)Math.hypot(Math.max(cx, contentView.getMeasuredWidth() - cx),
                        Math.max(cy, contentView.getMeasuredHeight() - cy));

                // Create the animator for this view (the start radius is zero)
                try
                {
                    // createCircularReveal can throw, for example if the view is detached by now.
                    // The exception is logged and the popup simply appears without the reveal.
                    Animator anim = ViewAnimationUtils.createCircularReveal(contentView, cx, cy, 0, finalRadius);
                    anim.setDuration(500);
                    anim.start();
                }
                catch (Exception e)
                {
                    Log.d("Rabbanas", "CardPopup exception: " + e);
                }
            }
        });
    }

    private View.OnClickListener btnListener= new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
            // The 350 ms delay runs first; the listener is told only when the 300 ms fade ends,
            // about 650 ms after the click.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    Animation fadeOut= new AlphaAnimation(1.0f, 0.0f);
                    fadeOut.setInterpolator(new AccelerateInterpolator());
                    fadeOut.setDuration(300L);
                    fadeOut.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            // Prepare to dismiss the context menu after animation finished!
                            listener.onPopupMenuClicked(v.getId());
                            // Dismissal follows the callback, so the listener runs while the popup
                            // is still showing.
                            dismiss();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {

                        }
                    });

                    // Start to animate the context menu out
                    getContentView().startAnimation(fadeOut);
                }
            }, 350);
        }
    };
}
