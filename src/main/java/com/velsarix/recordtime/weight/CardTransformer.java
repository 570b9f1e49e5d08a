package com.velsarix.recordtime.weight;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 1.2f;//item切换时最大缩放值
    private static final float MIN_SCALE = 1.0f;//item切换时最小缩放值
    /**
     * 要达到什么样的页面切换效果，就编写对应的动画方法
     * @param page     itemView
     * @param position 在ViewPager中的位置(左侧页面位置为-1.x ,中间页面为0.0, 右侧页面位置为 1.x)
     */
    @Override
    public void transformPage(View page, float position) {
        // Scale runs from 1.2 at position 0 down to 1.0 at |position| = 1. For example, position
        // 0.5 gives 1.0 + 0.5 * 0.2 = 1.1. Pages further out on either side stay at 1.0.
        if (Math.abs(position) <= 1){
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            page.setScaleX(scaleFactor);
            if (position>0){
                // Nudges the page 2.0 to 2.4 pixels toward the centre.
                page.setTranslationX(-scaleFactor * 2);
            }else if (position<0){
                page.setTranslationX(scaleFactor * 2);
            }
            page.setScaleY(scaleFactor);
        }else{
            page.setScaleX(1);
            page.setScaleY(1);
        }

    }
}
