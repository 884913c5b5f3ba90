/*
 * Holds one shared Gson instance configured with the Boolean and Map deserializers. It wraps
 * parsing so that empty input or a parse failure returns null instead of throwing. ListType
 * supplies the generic type Gson needs to parse a JSON array into a list of an element class
 * chosen at runtime.
 */
package app.common;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    /**
     * Public and non-final, so it can be replaced; each method checks it for null and then returns
     * null.
     */
    public static Gson gson = createGsonBuilder().create();

    /**
     * Describes ArrayList<elementType> as a ParameterizedType, so new ListType(User.class) stands
     * for ArrayList<User> and fromJsonList returns an ArrayList.
     */
    public static final class ListType implements ParameterizedType {
        public final Type elementType;

        public ListType(Type element) {
            this.elementType = element;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{elementType};
        }

        @Override
        public Type getRawType() {
            //目前泛型只有List 故这里直接返回该类型
            return ArrayList.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }

    public static GsonBuilder createGsonBuilder() {
        final BooleanDeserializer booleanDeserializer = new BooleanDeserializer();
        MapDeserializer mapDeserializer = new MapDeserializer();
        // Boolean.class and Boolean.TYPE are both registered so that boxed and primitive boolean
        // fields use BooleanDeserializer. disableHtmlEscaping writes characters such as < and =
        // literally instead of as unicode escapes.
        return new GsonBuilder()
                .registerTypeAdapter(Boolean.class, booleanDeserializer)
                .registerTypeAdapter(Boolean.TYPE, booleanDeserializer)
                .registerTypeAdapter(HashMap.class,mapDeserializer)
                .registerTypeAdapter(Map.class, mapDeserializer)
                .disableHtmlEscaping();
    }


    @Nullable
    public static <E> E fromJsonWithType(@NonNull final String json, @NonNull final Type type) {

        if (TextUtils.isEmpty(json) || gson == null)
            return null;

        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e("Jsons","解析json过程中发生异常: json: + " + json + " class: " + type.toString(),e);
            return null;
        }
    }

    @Nullable
    public static <E> E fromJson(@NonNull final String json, @NonNull final Class<E> clazz) {

        if (TextUtils.isEmpty(json) || gson == null)
            return null;

        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Log.e("Jsons","解析json过程中发生异常: json: + " + json + " class: " + clazz.getName(),e);
            return null;
        }
    }

    @Nullable
    public static <E> List<E> fromJsonList(@NonNull final String json,@NonNull final Class<E> elementClass) {

        if (TextUtils.isEmpty(json) || gson == null)
            return null;

        final ListType listType = new ListType(elementClass);

        // Unlike the other parse methods, a failure here is not logged.
        try {
            return gson.fromJson(json, listType);
        } catch (Exception e) {
            return null;
        }
    }



    @Nullable
    public static String toJson(@Nullable Object entry) {
        // A null entry serializes to the text null, not to a null return.
        return null == gson ? null : gson.toJson(entry);
    }
}
