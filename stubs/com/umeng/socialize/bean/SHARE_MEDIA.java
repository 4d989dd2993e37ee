/*
 * Stands in for the Umeng social SDK (com.umeng.socialize), which no registry here serves.
 * The platforms the app signs in with and shares to.
 */
package com.umeng.socialize.bean;

/**
 * Holds only four platforms; the SDK's enum lists many more.
 */
public enum SHARE_MEDIA {
    SINA, QZONE, WEIXIN, WEIXIN_CIRCLE
}
