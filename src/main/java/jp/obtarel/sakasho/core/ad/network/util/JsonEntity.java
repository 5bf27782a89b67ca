/*
 * Wraps a JSON string as an HTTP request body, encoded in UTF-8 and labelled as JSON with the
 * charset named.
 */
package jp.obtarel.sakasho.core.ad.network.util;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * A JSON request body in UTF-8.
 */
public class JsonEntity extends StringEntity {

    public JsonEntity(String json) throws UnsupportedEncodingException {
        super(json, "UTF-8");
        setContentType("application/json; charset=UTF-8");
    }

}
