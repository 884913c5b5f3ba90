/*
 * Gson deserializer for Map fields that keeps untyped JSON values as plain Java values: integers
 * become Long, other numbers Double, booleans Boolean, strings String, nested objects maps and
 * arrays ArrayList. deserialize checks the input, builds an ObjectConstructor for the requested
 * map type, stores it in mapConstructor and hands the top-level object to populateMap. populateMap
 * and the recursive helpers toMap, toList and toValue reuse that stored constructor, so they rely
 * on deserialize having run first.
 */
package app.common;

import com.google.gson.InstanceCreator;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.ReflectionAccessFilter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class MapDeserializer implements JsonDeserializer<Map<Object, Object>> {

    /**
     * Set anew on each deserialize call; nested maps built by toMap come from it, so they share
     * the top-level map's class.
     */
    public ObjectConstructor<?> mapConstructor = null;

    @Override
    @SuppressWarnings(value = "unchecked")
    public Map<Object, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final TypeToken<?> token = TypeToken.get(typeOfT);

        // A JSON array or primitive for a Map field is rejected with JsonParseException rather
        // than coerced.
        if (!json.isJsonObject()) {
            throw new JsonParseException("JSON data error, is not instance of JsonObject, cannot be parsed to Map \n, data:" + json);
        }
        if (!Map.class.isAssignableFrom(token.getRawType())) {
            throw new JsonParseException("type \"" + typeOfT + "\" cant not be parsed as map!");
        }

        // Gson's internal ConstructorConstructor, given no instance creators and no access
        // filters, yields the ObjectConstructor for the requested map type.
        mapConstructor = new ConstructorConstructor(Collections.<Type, InstanceCreator<?>>emptyMap(), true, Collections.<ReflectionAccessFilter>emptyList()).get(token);
        Map<Object, Object> dataMap = (Map<Object, Object>) mapConstructor.construct();
        JsonObject jsonObject = json.getAsJsonObject();
        this.populateMap(dataMap, jsonObject, typeOfT, context);
        return dataMap;
    }

    public final ArrayList<Object> toList(JsonArray array) {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            // Elements keep their order, and a JSON null element becomes a null entry because
            // toValue returns null for it.
            Object value = toValue(array.get(i));
            list.add(value);
        }
        return list;
    }

    public final Object toValue(JsonElement object) {
        if (object.isJsonPrimitive()) {
            return toPrimitive(object.getAsJsonPrimitive());
        } else if (object.isJsonObject()) {
            return toMap(object.getAsJsonObject());
        } else if (object.isJsonArray()) {
            return toList(object.getAsJsonArray());
        }
        return null;
    }

    /**
     * Same conversion as populateMap but without type information, so every nested object becomes
     * a map.
     */
    @SuppressWarnings("unchecked")
    public final Map<Object, Object> toMap(JsonObject json) {
        final Map<Object, Object> dataMap = (Map<Object, Object>) mapConstructor.construct();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement object = entry.getValue();
            if (object.isJsonPrimitive()) {
                dataMap.put(entry.getKey(), toPrimitive(object.getAsJsonPrimitive()));
            } else if (object instanceof JsonObject) {
                dataMap.put(entry.getKey(), toMap(object.getAsJsonObject()));
            } else if (object.isJsonArray()) {
                dataMap.put(entry.getKey(), toList(object.getAsJsonArray()));
            } else if (object.isJsonNull()) {
                // Keys whose value is JSON null are kept with a null value rather than skipped.
                dataMap.put(entry.getKey(), null);
            }
        }
        return dataMap;
    }

    public final Object toPrimitive(JsonPrimitive object) {
        if (object.isNumber()) {
            String numberStr = object.getAsString();

            try {
                // Integers are tried first, so "42" becomes Long 42. "1.5", "1e3" or an integer
                // beyond the long range fail here and fall through to Double, giving for example
                // 1.5 and 1000.0.
                return Long.parseLong(numberStr);
            } catch (NumberFormatException longE) {
                // 不是整数时按浮点数解析
            }

            try {
                return Double.valueOf(numberStr);
            } catch (NumberFormatException doubleE) {
                throw new JsonParseException("Cannot parse " + numberStr, doubleE);
            }
        } else if (object.isBoolean()) {
            return object.getAsBoolean();
        }
        // Reached only for string primitives, which are returned as they are.
        return object.getAsString();
    }

    /**
     * Primitives and arrays go through toPrimitive and toList whatever the map's declared value
     * type; only nested objects use that type.
     */
    public Map<Object, Object> populateMap(final Map<Object, Object> dataMap, JsonObject json, final Type typeOfT, JsonDeserializationContext context) {
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement object = entry.getValue();
            if (object.isJsonPrimitive()) {
                dataMap.put(entry.getKey(), toPrimitive(object.getAsJsonPrimitive()));
            } else if (object instanceof JsonObject) {
                // For Map<String, User> this yields {String, User}. A concrete value type such as
                // User goes back to Gson through context.deserialize, while Object or a type
                // variable keeps the generic map conversion.
                final Type[] keyAndValueTypes = $Gson$Types.getMapKeyAndValueTypes(typeOfT, $Gson$Types.getRawType(typeOfT));
                if (keyAndValueTypes.length == 2) {
                    if (keyAndValueTypes[1] != Object.class && !(keyAndValueTypes[1] instanceof TypeVariable)) {
                        dataMap.put(entry.getKey(), context.deserialize(object, keyAndValueTypes[1]));
                    } else {
                        dataMap.put(entry.getKey(), toMap(object.getAsJsonObject()));
                    }
                } else {
                    dataMap.put(entry.getKey(), toMap(object.getAsJsonObject()));
                }
            } else if (object.isJsonArray()) {
                dataMap.put(entry.getKey(), toList(object.getAsJsonArray()));
            } else if (object.isJsonNull()) {
                dataMap.put(entry.getKey(), null);
            }
        }
        return dataMap;
    }
}
