/*
 * Stacks ViewPager pages: a page at position p ≥ 0 slides back p widths over the current one,
 * narrows by 10% per step and rises 50 px per step, e.g. p = 1 gives scaleX 0.9. Pages left of
 * centre are left untransformed.
 */
package com.jalvator.codeline.leadsmanager;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

class ViewPageStack implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position >= 0){
            page.setScaleX(1 - (0.1f * position));
            page.setScaleY(1);
            page.setTranslationX(-page.getWidth() * position);
            page.setTranslationY(-50f * position);
        }
    }
}
