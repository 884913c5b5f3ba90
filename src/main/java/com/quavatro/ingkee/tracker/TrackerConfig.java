package com.quavatro.ingkee.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import okhttp3.OkHttpClient;

/**
 * 配置类所有相关选项。
 */
public interface TrackerConfig {

    /**
     * ik版本号cv
     */
    String getCv();

    /**
     * 渠道
     */
    String getLc();

    /**
     * 用户id
     */
    String getUid();

    /**
     * 国家代码
     */
    String getCC();

    /**
     * 获取设备唯一标识
     */
    String getDevi();

    /**
     * smid
     */
    String getSmid();

    /**
     * oaid
     */
    String getOaid();

    /**
     * ndid
     */
    String getNdid();

    /**
     * msid
     */
    String getMsid();

    /**
     * meid
     */
    String getMeid();

    /**
     * 获取上传日志的url
     */
    @NonNull
    String getUploadUrl();

    /**
     * 获取写入日志的文件夹
     */
    String getMdPath();

    /**
     * 该版本是否可以调试
     */
    boolean isDebuggable();

    /**
     * 重传间隔
     */
    int getRetryInterval();

    /**
     * @return 最大文件尺寸
     */
    long getExceptedSingleFileSize();

    /**
     * @return aid
     */
    String getAid();

    /**
     * 业务id，用以标注统计来源
     */
    @NonNull
    String getBiz();

    /**
     * @return logId
     */
    String getLogId();

    /**
     * 自定义的OkHttpClient
     */
    @Nullable
    OkHttpClient getOkHttpClient();

    /**
     * 一些业务需要单独上传的字段可以使用此属性
     */
    @Nullable
    HashMap<String, String> getExtras();

    /**
     * @return sourceInfo，可能为null
     */
    @Nullable
    String getSourceInfo();
}
