/*
 * Small protocol helpers: argument and state checks that throw without a message, a packet
 * sequence counter shared by the whole process, snapshot iteration, and unsigned formatting of
 * ids.
 */
package app.sdk.connection.protocol.util;

import com.wellara.conn.core.uint.UInt16;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public final class ConnUtils {
    /**
     * One counter for the whole process. getAndIncrement hands a different int to each caller,
     * even when callers are on different threads.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    public static void checkArgument(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    /**
     * @return 下一个包序号，到65535后从0重新开始
     */
    public static UInt16 nextSeq() {
        return UInt16.valueOf(SEQ.getAndIncrement());
    }

    /**
     * 遍历列表的快照，遍历中增删元素不受影响
     */
    public static <T> void forEach(List<T> list, Consumer<T> action) {
        for (T t : new ArrayList<>(list)) {
            action.accept(t);
        }
    }

    public static String toClientId(long uid) {
        // Reads the id as unsigned, so -1 becomes "18446744073709551615" and not "-1".
        return Long.toUnsignedString(uid);
    }
}
