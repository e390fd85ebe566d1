/*
 * Maps JSON text or a JSONObject onto plain Java beans by reflection, and also offers
 * default-returning getters for single keys. getObject builds a bean with its no-argument
 * constructor, and fields4Class walks the declared fields of that class and each superclass,
 * skipping static and @Neglect fields. For each field getJsonValue picks the key and reads a typed
 * value, and setValue stores it through a setter found by ColumnUtils or directly on the field.
 * Nested objects and arrays recurse back into getObject and getList when their annotation names a
 * class, and an optional JsonParseDo is called after every field is assigned.
 */
package com.ralvarex.string.json;

import android.content.Context;
import android.text.TextUtils;

import com.ralvarex.crypt.Neglect;
import com.ralvarex.db.table.ColumnUtils;
import com.ralvarex.string.json.annotation.JsonKey;
import com.ralvarex.string.json.annotation.JsonList;
import com.ralvarex.string.json.annotation.JsonObject;
import com.ralvarex.util.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class ZdfJson<T> {

    private final Context context;

    /**
     * Raw text from the first constructor; getList without a key parses it as an array, which
     * works even when it failed to parse as an object.
     */
    private String json;

    /**
     * Stays null when the text is not a JSON object, in which case the key getters below return
     * their defaults.
     */
    private JSONObject jsonObject;

    public ZdfJson(Context context, String json) {

        this.context = context;

        this.json = json;

        try {

            this.jsonObject = new JSONObject(json);

        } catch (JSONException e) {

            e.printStackTrace();

        }

    }

    /**
     * json is left unset here. getList without a key reads json, not the object.
     */
    public ZdfJson(Context context, JSONObject loadedString) {

        this.context = context;

        this.jsonObject = loadedString;

    }

    /**
     * Each key getter returns its default when no object was parsed or the key is empty, and
     * otherwise defers to the matching opt call.
     */
    public int getInt(String key, int defaultInt) {

        if (jsonObject == null || TextUtils.isEmpty(key)) {

            return defaultInt;

        }

        return jsonObject.optInt(key, defaultInt);

    }

    public String getString(String key, String defaultStr) {

        if (jsonObject == null || TextUtils.isEmpty(key)) {

            return defaultStr;

        }

        return jsonObject.optString(key, defaultStr);

    }

    public long getLong(String key, long defaultLong) {

        if (jsonObject == null || TextUtils.isEmpty(key)) {

            return defaultLong;

        }

        return jsonObject.optLong(key, defaultLong);

    }

    public double getDouble(String key, double defaultDouble) {

        if (jsonObject == null || TextUtils.isEmpty(key)) {

            return defaultDouble;

        }

        return jsonObject.optDouble(key, defaultDouble);

    }

    public boolean getBoolean(String key, boolean defaultBoolean) {

        if (jsonObject == null || TextUtils.isEmpty(key)) {

            return defaultBoolean;

        }

        return jsonObject.optBoolean(key, defaultBoolean);

    }

    public JSONObject getJSONObject(String key) {

        if (jsonObject == null || TextUtils.isEmpty(key)) {

            return null;

        }

        return jsonObject.optJSONObject(key);

    }

    public JSONArray getJSONArray(String key) {

        if (jsonObject == null || TextUtils.isEmpty(key)) {

            return null;

        }

        return jsonObject.optJSONArray(key);

    }

    /**
     * True when the key is absent, JSON null, or reads as an empty string or "[]", so {"a":[]}
     * counts as empty; with no object or an empty key it answers false, not true.
     */
    public boolean isEmpty(String key) {

        if (jsonObject == null || TextUtils.isEmpty(key)) {

            return false;

        }

        if (jsonObject.isNull(key) ||
                TextUtils.isEmpty(jsonObject.optString(key, "")) ||
                "[]".equals(jsonObject.optString(key, ""))) {

            return true;

        }

        return false;

    }

    public List<T> getList(Class<T> clazz) {

        return getList((String) null, clazz);

    }

    /**
     * Any failure, such as a missing key, a value that is not an array, no parsed object, or an
     * element that cannot be mapped, is printed and gives null rather than a partial list.
     */
    public List<T> getList(String parseKey, Class<T> clazz) {

        try {

            JSONArray jsonArray;

            if (TextUtils.isEmpty(parseKey)) {

                jsonArray = new JSONArray(json);

            } else {

                jsonArray = jsonObject.getJSONArray(parseKey);

            }

            List<T> list = getList(jsonArray, clazz);

            return list;

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;

    }

    /**
     * A null array gives null while an empty one gives an empty list; elements that map to null
     * are dropped, and an element failure is thrown to the caller.
     */
    public List<T> getList(JSONArray jsonArray, Class<T> clazz) throws Exception {

        List<T> list = null;

        if (jsonArray != null) {

            list = new ArrayList<T>();

            if (jsonArray.length() != 0) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    T object = getObject4Array(jsonArray, i, clazz);

                    if (object != null) {

                        list.add(object);

                    }

                }

            }

        }

        return list;

    }

    public T getObject(String parseKey, Class<T> clazz) throws Exception {

        T bean = null;

        if (jsonObject != null) {

            bean = getObject(jsonObject, parseKey, clazz);

        }

        return bean;

    }

    public T getObject(JSONObject jsonObject, Class<T> clazz) throws Exception {

        return getObject(jsonObject, null, clazz);

    }

    /**
     * With a parseKey the bean is read from that nested object, and a missing or non-object value
     * returns null; clazz needs a no-argument constructor that newInstance can call.
     */
    public T getObject(JSONObject jsonObject, String parseKey, Class<T> clazz) throws Exception {

        T bean = null;

        if (jsonObject != null) {

            if (!TextUtils.isEmpty(parseKey)) {

                try {

                    jsonObject = jsonObject.getJSONObject(parseKey);

                } catch (JSONException e) {

                    e.printStackTrace();

                    jsonObject = null;

                    return bean;

                }

            }

            if (clazz != null) {

                bean = clazz.newInstance();

                fields4Class(jsonObject, bean, clazz);

            }

        }

        return bean;

    }

    /**
     * Each level of the hierarchy reads the same JSON object, so a subclass field and a superclass
     * field with the same name both take that key's value.
     */
    private void fields4Class(JSONObject jsonObject, T bean, Class<?> clazz) throws Exception {

        Field[] fs = clazz.getDeclaredFields();

        for (int i = 0; i < fs.length; i++) {

            Field f = fs[i];

            if (!isNeglect(f)) {

                setValue(jsonObject, bean, f, clazz);

            }

        }

        clazz = clazz.getSuperclass();

        if (clazz != null) {

            if (!clazz.equals(Object.class)) {
                fields4Class(jsonObject, bean, clazz);

            }

        }

    }

    /**
     * clazz is the class declaring field at this level of the walk, and it is what the setter
     * lookup and the JsonParseDo hook receive.
     */
    private void setValue(JSONObject jsonObject, T bean, Field field, Class<?> clazz) throws Exception {

        Object value = getJsonValue(jsonObject, field);

        Method setMethod = ColumnUtils.getColumnSetMethod(clazz, field);

        if (setMethod == null) {

            setFeild2Value(field, clazz, value, bean);

        } else {

            setMethod2Value(field, clazz, value, bean, setMethod);

        }

        // The hook runs after the field is assigned, so it can overwrite or adjust the value just
        // set.
        if (jsonParseDo != null) {

            jsonParseDo.setValue(jsonObject, bean, field, clazz);

        }

    }

    /**
     * A nested object or array whose annotation has a class_path becomes a mapped bean or list,
     * otherwise its JSON text is passed; a null value for a primitive type is passed as 0 or
     * false.
     */
    private void setMethod2Value(Field field, Class<?> clazz, Object value, T bean, Method setMethod) throws Exception {

        Type type = field.getGenericType();

        if (value instanceof JSONObject) {

            JsonObject jsonObject = field.getAnnotation(JsonObject.class);

            String classPath = jsonObject == null ? "" : jsonObject.class_path();

            if (!TextUtils.isEmpty(classPath)) {

                setMethod.invoke(bean, getObject((JSONObject) value, (Class<T>) Class.forName(classPath)));

            } else {

                setMethod.invoke(bean, value.toString());

            }

        } else if (value instanceof JSONArray) {

            JsonList jsonObject = field.getAnnotation(JsonList.class);

            String classPath = jsonObject == null ? "" : jsonObject.class_path();

            if (!TextUtils.isEmpty(classPath)) {

                setMethod.invoke(bean, getList((JSONArray) value, (Class<T>) Class.forName(classPath)));

            } else {

                setMethod.invoke(bean, value.toString());

            }

        } else if (type.equals(int.class)) {

            setMethod.invoke(bean, value == null ? 0 : value);

        } else if (type.equals(double.class)) {

            setMethod.invoke(bean, value == null ? 0D : value);

        } else if (type.equals(long.class)) {

            setMethod.invoke(bean, value == null ? 0 : value);

        } else if (type.equals(float.class)) {

            setMethod.invoke(bean, value == null ? 0F : (Float) value);

        } else if (type.equals(boolean.class)) {

            setMethod.invoke(bean, value == null ? false : (Boolean) value);

        } else if (type.equals(String.class)) {

            // Empty, null and the literal text "null" all become the empty string, so this branch
            // never leaves a String field null.
            if (!TextUtils.isEmpty((String) value) && !"null".equals((String) value)) {

                setMethod.invoke(bean, value);

            } else {

                setMethod.invoke(bean, "");

            }

        } else {

            setMethod.invoke(bean, value);

        }

    }

    /**
     * The casts below rely on getJsonValue boxing values as Integer, Double, Long, Float or
     * Boolean to match each primitive; for {"age":12} an int field gets 12, and for {"age":null}
     * value is null so it gets 0.
     */
    private void setFeild2Value(Field field, Class<?> clazz, Object value, T bean) throws Exception {

        field.setAccessible(true);

        Type type = field.getGenericType();

        if (value instanceof JSONObject) {

            JsonObject jsonObject = field.getAnnotation(JsonObject.class);

            String classPath = jsonObject == null ? "" : jsonObject.class_path();

            if (!TextUtils.isEmpty(classPath)) {

                field.set(bean, getObject((JSONObject) value, (Class<T>) Class.forName(classPath)));

            } else {

                field.set(bean, value.toString());

            }

        } else if (value instanceof JSONArray) {

            JsonList jsonObject = field.getAnnotation(JsonList.class);

            String classPath = jsonObject == null ? "" : jsonObject.class_path();

            if (!TextUtils.isEmpty(classPath)) {

                field.set(bean, getList((JSONArray) value, (Class<T>) Class.forName(classPath)));

            } else {

                field.set(bean, value.toString());

            }

        } else if (type.equals(int.class)) {

            field.setInt(bean, value == null ? 0 : (Integer) value);

        } else if (type.equals(double.class)) {

            field.setDouble(bean, value == null ? 0 : (Double) value);

        } else if (type.equals(long.class)) {

            field.setLong(bean, value == null ? 0 : (Long) value);

        } else if (type.equals(float.class)) {

            field.setFloat(bean, value == null ? 0 : (Float) value);

        } else if (type.equals(boolean.class)) {

            field.setBoolean(bean, value == null ? false : (Boolean) value);

        } else if (type.equals(String.class)) {

            if (!TextUtils.isEmpty((String) value) && !"null".equals((String) value)) {

                field.set(bean, value);

            } else {

                field.set(bean, "");

            }

        } else {

            // Lists whose array was empty or missing land here with a null value, even with a
            // class_path, and so are set to null rather than an empty list.
            field.set(bean, value);

        }

        LogUtils.d("parse field name : " + field.getName() + "=" + value);

    }

    private Object getJsonValue(JSONObject jsonObject, Field field) throws Exception {

        Object object = null;

        if (field != null) {

            JsonObject jsonObj = field.getAnnotation(JsonObject.class);
            if (jsonObj != null) {

                String name = getKey(jsonObj.key(), field);
                if (!isNull(jsonObject, name)) {

                    if (TextUtils.isEmpty(name)) {
                        name = field.getName();
                    }
                    object = jsonObject.optJSONObject(name);

                }

            } else {

                JsonList jsonList = field.getAnnotation(JsonList.class);
                if (jsonList != null) {

                    String name = getKey(jsonList.key(), field);
                    if (!isNull(jsonObject, name)) {
                        object = jsonObject.optJSONArray(name);
                    }

                } else {

                    JsonKey jsonKey = field.getAnnotation(JsonKey.class);
                    String name = getKey(jsonKey == null ? "" : jsonKey.key(), field);
                    if (!isNull(jsonObject, name)) {

                        Type type = field.getGenericType();
                        // The zero, empty or false defaults of these opt calls apply only when a
                        // value is present but of another kind, since absent, null, empty and "[]"
                        // values were filtered out above.
                        if (type.equals(int.class)) {

                            object = jsonObject.optInt(name, 0);

                        } else if (type.equals(double.class)) {

                            object = jsonObject.optDouble(name, 0);

                        } else if (type.equals(float.class)) {

                            // boxed as Float so the float setters can cast it
                            object = (float) jsonObject.optDouble(name, 0);

                        } else if (type.equals(long.class)) {

                            object = jsonObject.optLong(name, 0);

                        } else if (type.equals(String.class)) {

                            object = jsonObject.optString(name, "");

                        } else if (type.equals(boolean.class) || type.equals(Boolean.class)) {

                            // Boolean wrapper fields are read here too, so they get false rather
                            // than null when a non-boolean value is present.
                            object = jsonObject.optBoolean(name, false);

                        } else {

                            // Any type not listed gets the raw value that opt returns.
                            object = jsonObject.opt(name);

                        }

                    }

                }

            }

        }

        return object;

    }

    /**
     * Static fields are excluded so class-level state is not overwritten by parsing.
     */
    private boolean isNeglect(Field field) {

        return field.getAnnotation(Neglect.class) != null || Modifier.isStatic(field.getModifiers());

    }

    private String getKey(String key, Field field) {

        return TextUtils.isEmpty(key) ? field.getName() : key;

    }

    /**
     * String, Long, Integer, Double and Boolean element classes are read as scalars; any other
     * class expects each element to be an object and maps it, so a scalar or null element there
     * throws.
     */
    private T getObject4Array(JSONArray jsonArray, int i, Class<T> clazz) throws Exception {

        T bean = null;

        if (clazz.equals(String.class)) {

            bean = (T) jsonArray.getString(i);

        } else if (clazz.equals(Long.class)) {

            bean = (T) (Long) jsonArray.getLong(i);

        } else if (clazz.equals(Integer.class)) {

            bean = (T) (Integer) jsonArray.getInt(i);

        } else if (clazz.equals(Double.class)) {

            bean = (T) (Double) jsonArray.getDouble(i);

        } else if (clazz.equals(Boolean.class)) {

            bean = (T) (Boolean) jsonArray.getBoolean(i);

        } else {

            JSONObject jSONObject = jsonArray.getJSONObject(i);

            bean = getObject(jSONObject, null, clazz);

        }

        return bean;

    }

    /**
     * Treats an absent key, JSON null, an empty string and an empty array "[]" as missing; if
     * reading the value as a string throws, the key counts as present.
     */
    private boolean isNull(JSONObject obj, String name) {

        if (!obj.isNull(name)) {

            try {

                String filed = obj.getString(name);

                if (TextUtils.isEmpty(filed) || "[]".equalsIgnoreCase(filed)) {

                    return true;

                }

            } catch (JSONException e) {

                e.printStackTrace();

            }

            return false;

        } else {

            return true;

        }

    }

    public String getJson() {

        return json;

    }

    /**
     * One hook per instance, shared by nested parses, so it also sees fields of beans built for
     * class_path annotations.
     */
    private JsonParseDo jsonParseDo;

    public void setJsonParseDo(JsonParseDo jsonParseDo) {

        this.jsonParseDo = jsonParseDo;

    }

    /**
     * Receives the source object, the bean under construction, the field just assigned and the
     * class in the hierarchy that declares it.
     */
    public interface JsonParseDo<T> {

        void setValue(JSONObject jsonObject, T bean, Field field, Class<?> clazz);

    }

}
