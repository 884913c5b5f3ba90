/*
 * Gson leaves a missing int at 0, so a reply without dm_error counts as success.
 */
package com.wellara.core.network.model;

/**
 * Reply envelope of the maker's plain HTTP services: dm_error 0 is success.
 */
public class BaseModel {
    public int dm_error;
    public String error_msg;

    public boolean isSuccess() {
        return dm_error == 0;
    }
}
