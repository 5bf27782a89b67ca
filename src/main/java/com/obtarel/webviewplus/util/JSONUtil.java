/*
 * Wraps org.json reads and writes so that a missing key, a null object or a wrong type gives a
 * default or null instead of an exception. The typed getters share one pattern: a has check for
 * absent keys, then the throwing getter, with any JSONException logged through MLog.e and turned
 * into the fallback. The rest converts between JSON and Java collections or strings, and
 * URL-encodes string values recursively. toUrlencodedValue dispatches on type, and the two
 * toUrlencoded overloads recurse through it.
 */
package com.obtarel.webviewplus.util;

import android.content.ContentValues;

import com.obtarel.webviewplus.common.MLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract, so it cannot be instantiated directly; every member is static.
 */
public abstract class JSONUtil {

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    /**
     * opt returns null for an absent key and JSONObject.NULL for an explicit JSON null; both give
     * nullValue, while any other value is turned into text with toString, so a number 5 comes back
     * as "5".
     */
    public static String getString(JSONObject json, String key, String nullValue) {
        if (json == null) {
            return nullValue;
        }
        
        Object value = json.opt(key);
        if (value == null || JSONObject.NULL.equals(value)) {
            return nullValue;
        }
        return value.toString();
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }
    
    /**
     * has is true for an explicit JSON null, so such a key reaches getInt, which throws; the error
     * is logged before nullValue is returned, while absent keys return silently.
     */
    public static int getInt(JSONObject json, String key, int nullValue) {
        if (json == null || !json.has(key)) {
            return nullValue;
        }
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            MLog.e(e);
        }
        return nullValue;
    }

    public static float getFloat(JSONObject json, String key) {
        return getFloat(json, key, 0.0f);
    }
    
    public static float getFloat(JSONObject json, String key, float nullValue) {
        if (json == null || !json.has(key)) {
            return nullValue;
        }
        try {
            return (float) json.getDouble(key);
        } catch (JSONException e) {
            MLog.e(e);
        }
        return nullValue;
    }

    public static JSONObject getJSON(JSONObject json, String key) {
        if (json == null || !json.has(key)) {
            return null;
        }
        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
            MLog.e(e);
        }
        return null;
    }

    public static JSONArray getArray(JSONObject json, String key) {
        if (json == null || !json.has(key)) {
            return null;
        }
        try {
            return json.getJSONArray(key);
        } catch (JSONException e) {
            MLog.e(e);
        }
        return null;
    }

    public static boolean isTrue(JSONObject json, String key) {
        if (json == null || !json.has(key)) {
            return false;
        }
        try {
            // getString turns non-string values into text, so a JSON boolean true reaches
            // StringUtil.isTrue as "true"; absent keys and failures both give false.
            return StringUtil.isTrue(json.getString(key));
        } catch (JSONException e) {
            MLog.e(e);
        } 
        return false;
    }
    
    public static void put(JSONObject json, String name, Object value) {
        if (json == null) {
            return;
        }
        // put throws for a non-finite number such as NaN; the failure is logged and the object is
        // left unchanged.
        try {
            json.put(name, value);
        } catch (JSONException e) {
            MLog.e(e);
        }
    }
    
    /**
     * convert Map to JSON string. 
     */
    public static String toString(Map<?, ?> map) {
        if (map == null) {
            return null;
        }
        return new JSONObject(map).toString();
    }
    
    /**
     * convert ContentValues to JSON string 
     */
    public static String toString(ContentValues values) {
        if (values == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            // A single failing entry, for instance a NaN double, makes the whole result null
            // rather than a partial object.
            Set<Map.Entry<String, Object>> valueSet = values.valueSet();
            for (Map.Entry<String, Object> entry : valueSet) {
               json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }
    
    /**
     * convert Object Array to JSON string. 
     */
    public static String toString(Object[] values) {
        if (values == null) {
            return null;
        }
        // Arrays.asList wraps the array as a list, so the result is the same JSON array text the
        // Collection overload builds, e.g. {"a", 1} gives ["a",1].
        return toString(Arrays.asList(values));
    }

    /**
     * convert Collection to JSON string. 
     */
    public static String toString(Collection<?> values) {
        if (values == null) {
            return null;
        }
        return new JSONArray(values).toString();
    }
    
    /**
     * convert JSONArray to List 
     */
    public static List<String> toList(JSONArray values) {
        // Never returns null: a null input gives an empty list, and if getString fails part way,
        // the list holds the elements read before the failure.
        List<String> list = new ArrayList<String>();
        if(values == null) {
            return list;
        }
        
        try {
            for (int i = 0; i < values.length(); i++) {
                list.add(values.getString(i));
            }
        } catch (JSONException e) {  
            // this is not expect exception. 
            MLog.e(e);
        }
        return list;
    }
    
    /** 
     * @fn  toMap(JSONObject obj) 
     * @brief  Convert JSONObject to Map
     * @param obj the JSON object 
     * @return the converted Map<String, String>
     */
    public static HashMap<String, String> toMap(JSONObject obj){
          HashMap<String, String> map = new HashMap<String, String>();
          // obj must not be null, since keys is called on it at once; nested objects and arrays
          // are stored as their JSON text.
          Iterator<String> keys = obj.keys();
          while(keys.hasNext()){
              String key = keys.next();
              String value = obj.optString(key);
              if(value != null){
                  map.put(key, value);
              }
          }
         return map; 
    }

    /** 
     * create JSONObject from String.<br> 
     * The JSON String format check is done by this method.
     * @param jsonStr the JSON string 
     * @return JSONObject. null if jsonStr is illegal format 
     */
    public static JSONObject parseFrom(String jsonStr) {
        JSONObject json = null;
        if (jsonStr == null) {
            return null;
        }
        
        // Malformed text and a valid document whose top level is not an object, such as [1], both
        // throw here and end as null.
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {} 
        return json;
    }
    
    /** 
     * create "new" JSONObject from JSONObject.<br> 
     * @param jsonValue 
     * @return JSONObject. not null 
     */
    public static JSONObject copyFrom(JSONObject jsonValue) {
        if (jsonValue == null) {
            return new JSONObject();
        } else if (jsonValue.length() < 1) {
            return new JSONObject();
        }
        
        // names is sized from length and filled from keys, so it lists every top-level name once;
        // the two-argument constructor then copies those names into a new object.
        int length = jsonValue.length();
        String[] names = new String[length];
        Iterator<?> ite = jsonValue.keys();
        for (int i=0; ite != null && ite.hasNext(); i++) {
            names[i] = (String)ite.next();
        }
        
        try {
            return new JSONObject(jsonValue, names);
        } catch (JSONException e) {}
        return new JSONObject();
    }

    public static JSONArray toUrlencoded(JSONArray jArray, String encoding) {
        if (jArray == null) {
            return null;
        }
        JSONArray urlencodedArray = new JSONArray();
        for (int i = 0,size = jArray.length(); i < size; i++) {
            Object value = jArray.opt(i);
            value = toUrlencodedValue(value, encoding);
            urlencodedArray.put(value);
        }
        return urlencodedArray;
    }
    
    public static JSONObject toUrlencoded(JSONObject jObj, String encoding) {
        if (jObj == null) {
            return null;
        }
        // Rewrites the values of the given object in place and returns the same instance, so the
        // caller's object changes; nested objects are rewritten the same way.
        for (Iterator<?> iter = jObj.keys(); iter.hasNext(); ) {
            String name = (String) iter.next();
            Object value = jObj.opt(name);
            value = toUrlencodedValue(value, encoding);
            put(jObj, name, value);
        }
        return jObj;
    }
    
    public static Object toUrlencodedValue(Object value, String encoding) {
        if (value == null) {
            return null;
        }
        if (value instanceof JSONObject) {
            value = toUrlencoded((JSONObject)value, encoding);
        } else if (value instanceof JSONArray) {
            value = toUrlencoded((JSONArray)value, encoding);
        } else if (value instanceof String) {
            try {
                value = URLEncoder.encode((String)value, encoding);
            } catch (UnsupportedEncodingException e) {
                MLog.e(e);
                value = null;
            }
        }
        return value;
    }
    
    /**
     * convert json value to url query string
     * @param jsonparams
     * @return url query string
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public static String convertJSONToUrlParam(JSONObject jsonparams)
            throws JSONException, UnsupportedEncodingException {
        StringBuffer result = new StringBuffer();
        if (jsonparams == null) {
            return result.toString();
        }
        // Keys and values are appended as they are, without URL encoding, and each pair is
        // followed by &; the last & is trimmed, so {"a":1,"b":"x"} gives a=1&b=x, in the order
        // keys returns.
        for (Iterator<?> iter = jsonparams.keys(); iter.hasNext();) {
            String key = (String) iter.next();
            Object value = jsonparams.get(key);
            String tmpStr = (value == null) ? "" : value.toString();
            result.append(key);
            result.append("=");
            result.append(tmpStr);
            result.append("&");
        }
        if (result.length() > 0) {
            result.setLength(result.length()-1);
        }

        return result.toString();
    }
}
