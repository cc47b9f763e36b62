package com.zalrezo.share;

/**
 * 原始资源引用
 *
 *
 */
public final class R
{
    /**
     * 字符串资源引用
     *
     *
     */
    public static final class string
    {
        /**
         * 应用名称
         */
        public final static int app_name = 2131296335;
    }
}
