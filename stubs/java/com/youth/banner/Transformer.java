/** Stand-in for Banner 1.4 (not served): the page transition styles that setBannerAnimation takes. */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Accordion = AccordionTransformer.class;

    /** Pages fold in from their outer edge, like an accordion. */
    public static class AccordionTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            page.setScaleX(Math.max(0f, position < 0 ? 1f + position : 1f - position));
        }
    }
}
