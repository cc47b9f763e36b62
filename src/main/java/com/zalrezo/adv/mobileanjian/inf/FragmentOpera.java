package com.zalrezo.adv.mobileanjian.inf;

/** Implemented by host activities: a fragment passes its toolbar settings through it. */
public interface FragmentOpera {
    void iToolBarOpera(Object... params);
}
