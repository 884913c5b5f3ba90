package com.lansanex.guaziskits

/**
 * 第三方登录类型
 */
enum class LoginType {
    /**
     * 没有登录方式
     */
    None,

    /**
     * 微信登录方式
     */
    WeChat,

    /**
     * 抖音登录方式
     */
    DouYin,

    /**
     * 快手登录方式
     */
    KuaiShou,

    /**
     * 手机号登录方式
     */
    Phone
}
