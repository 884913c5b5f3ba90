/*
 * Holds bare native library names, without the lib prefix or .so suffix, in the form
 * IKLogFileUtils.isSoFileExist takes them.
 */
package com.quavatro.ingkee.logger.config;

import java.util.Arrays;
import java.util.List;

public final class IKLogConstants {
    /** Native libraries of the log writer, loaded when the device ships them. */
    public static final List<String> sLibsName = Arrays.asList("c++_shared", "marsxlog");

    private IKLogConstants() {
    }
}
