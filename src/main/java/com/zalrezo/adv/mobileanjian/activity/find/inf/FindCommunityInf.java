/*
 * Adds no methods to FindBasicInf, so it serves only as a separate type.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf;

public interface FindCommunityInf extends FindBasicInf {

}
