/*
 * Gson deserializer that turns JSON booleans, numbers and strings into a Boolean, returning false
 * for anything it cannot read.
 */
package app.common;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * boolean 反序列类型转换
 */
public class BooleanDeserializer implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            } else if (primitive.isNumber()) {
                // getAsInt truncates, so 1 and 2.7 give true while 0, -3 and 0.5 give false.
                int i = primitive.getAsInt();
                return i > 0 ? true : false;
            } else if (primitive.isString()) {
                String ret = primitive.getAsString();
                // Only the text true in any letter case counts, so the strings "1" or "yes" give
                // false.
                return "true".equalsIgnoreCase(ret) ? true : false;
            }
        }
        // Arrays and objects fall through to false rather than throwing.
        return false;
    }
}
