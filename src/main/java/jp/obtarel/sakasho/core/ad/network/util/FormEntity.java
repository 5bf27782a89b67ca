/*
 * A list of name-value pairs that becomes a URL-encoded form body in UTF-8, built from the pairs
 * present when toUrlEncodedFormEntity is called.
 */
package jp.obtarel.sakasho.core.ad.network.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * Form parameters of a request body, sent URL-encoded in UTF-8.
 */
public class FormEntity extends ArrayList<NameValuePair> {

    private static final long serialVersionUID = 1L;

    public UrlEncodedFormEntity toUrlEncodedFormEntity() throws UnsupportedEncodingException {
        return new UrlEncodedFormEntity(this, "UTF-8");
    }

}
