/*
 * Extends ParamEntity with a string parameter map and a RequestOptions holder kept in the field
 * named path. Both are public fields with no setters and start as null.
 */
package com.quavatro.ingkee.network.http.param;

import app.lib.core.network.builder.RequestBuilder;
import com.quavatro.ingkee.network.http.priority.Priority;

import java.util.Map;

public class ParamEntityInternal extends ParamEntity {

    /**
     * 请求参数
     */
    public Map<String, String> paramsMap;

    /**
     * 请求相关的配置
     */
    public RequestOptions path;

    /**
     * Its builder field is separate from the builder inherited from ParamEntity.
     */
    public static class RequestOptions {

        /**
         * 是否启用缓存
         */
        public boolean cacheable;

        /**
         * 请求的tag
         */
        public String key;

        /**
         * 优先级
         */
        public Priority priority;

        /**
         * 超时时间
         */
        public long timeout;

        /**
         * 用户的自己配置
         */
        public RequestBuilder builder;
    }
}
