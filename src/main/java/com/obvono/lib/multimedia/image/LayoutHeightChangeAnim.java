/*
 * Swaps a container's text with a fade. playAnim makes the container visible and fades its alpha
 * from 1 to 0 over 200 ms. When that ends, updateContent writes the item's text and sender name
 * and fades the alpha from 0 back to 1 over 200 ms. The new text is set only after the fade-out,
 * so it appears as the container fades back in.
 */
package com.obvono.lib.multimedia.image;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.lib.multimedia.image.entity.ImageParams;

public class LayoutHeightChangeAnim {

    private View containerView;
    private TextView contentTv;
    private TextView nameTv;

    public LayoutHeightChangeAnim(View containerView, TextView contentTv, TextView nameTv) {

        this.containerView = containerView;
        this.contentTv = contentTv;
        this.nameTv = nameTv;
    }

    public void playAnim(final ImageParams imageParams){
        containerView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(containerView, View.VISIBLE);
        // Starts from full opacity whatever the current alpha is, so a container that was hidden
        // flashes to visible and then fades out.
        ObjectAnimator anim = ObjectAnimator.ofFloat(containerView, "alpha", 1, 0);
        anim.setDuration(200);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so the text is still swapped
                // and faded back in.
                updateContent(imageParams);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    private void updateContent(ImageParams imageParams){
        contentTv.setText(imageParams.text);
        nameTv.setText(imageParams.senderName);
        ObjectAnimator anim = ObjectAnimator.ofFloat(containerView, "alpha", 0, 1);
        anim.setDuration(200);
        anim.start();
    }

}
