/*
 * Holds the parts of an HTTP request (method, path, ordered query parameters, headers and an
 * optional body) and turns them into an Apache HttpClient request for a given base URL. Callers
 * fill it through the setters, then call getUriRequest. That method builds the URL from the base
 * URL, path and encoded query string, and attaches the headers and, for POST and PUT, the body.
 * The object is Serializable; the body entity is transient and is carried by writeObject and
 * readObject as raw bytes plus content type.
 */
package jp.obtarel.sakasho.core.ad.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.obtarel.sakasho.core.ad.network.util.FormEntity;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BasicHttpEntity;

import unnamed.Pair;

public class HttpRequest implements Serializable {
    public static final String POST    = "POST";
    public static final String PUT     = "PUT";
    public static final String GET     = "GET";
    public static final String DELETE  = "DELETE";
    
    /**
     * A list rather than a map, so repeated keys are kept and sent in insertion order.
     */
    private ArrayList<Pair<String, String>> queryParams = new ArrayList<Pair<String, String>>();

    private String requestMethod;
    private String requestPath = "";
    private ConcurrentHashMap<String, String> requestHeaders = new ConcurrentHashMap<String, String>();

	/**
	 * Transient because the HttpEntity interface is not Serializable; writeObject and readObject
	 * carry the body instead.
	 */
	private transient HttpEntity requestBody;

    private static final long serialVersionUID = 1L;

    public void setBody(HttpEntity body) {
        requestBody = body;
    }
    
    public HttpEntity getBody() {
        return requestBody;
    }
    
    /**
     * Converts the form into a URL-encoded entity. An UnsupportedEncodingException is rethrown
     * unchecked, so callers need not handle it.
     */
    public void setBody(FormEntity body) {
    	try {
			requestBody = body.toUrlEncodedFormEntity();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RuntimeException("Used an unsupported enconding type in FormEntity");
		}
    }
    
    public void setPath(String path) {
        requestPath = path;
    }
    
    public String getPath() {
        return requestPath;
    }
    
    public void addQueryParam(String k, String v) {
        queryParams.add(new Pair<String, String>(k, v));
    }
    
    /**
     * Returns the live list, so a caller's changes alter this request.
     */
    public ArrayList<Pair<String, String>> getQueryParams() {
        return queryParams;
    }
    
    public void clearQueryParams() {
        queryParams.clear();
    }
    
    public void setHeader(String k, String v) {
        requestHeaders.put(k, v);
    }

    public ConcurrentHashMap<String, String> getHeaders() {
        return requestHeaders;
    }

    public void removeHeader(String k) {
        requestHeaders.remove(k);
    }
    
    public void clearHeaders() {
        requestHeaders.clear();
    }
    
    public void setMethod(String method) {
        requestMethod = method;
    }

    public String getMethod() {
        // An unset method reads as GET, which matches the fallback in getUriRequest.
        return requestMethod == null ? GET : requestMethod;
    }
    
    public HttpUriRequest getUriRequest(String baseURL) {
        // The base URL and path are joined as given, so any separating slash must come from one of
        // them: a base ending in "/v1" plus path "/users" gives ".../v1/users".
        StringBuffer sb = new StringBuffer(baseURL);
        sb.append(requestPath);

        if (queryParams != null && queryParams.size() != 0) {
        	sb.append("?");
        	try {
        		sb.append(getHttpParams());
        	} catch (UnsupportedEncodingException uee) {
        		throw new RuntimeException("Unsupported encoding used while encoding");
        	}
        }
        
        HttpUriRequest ret;
        // Only POST and PUT carry the body; DELETE and GET ignore it, and any other method string
        // is sent as GET.
        if (POST.equals(requestMethod)) {
            ret = addEntityToRequestBase(new HttpPost(sb.toString()), requestBody);
        } else if (PUT.equals(requestMethod)) {
            ret = addEntityToRequestBase(new HttpPut(sb.toString()), requestBody);
        } else if (DELETE.equals(requestMethod)) {
            ret = new HttpDelete(sb.toString());
        } else { // Default to a GET
            ret = new HttpGet(sb.toString()); 
        }
        
        // setHeader replaces any header of the same name already on the request.
        if (requestHeaders.size() > 0) {
            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                ret.setHeader(entry.getKey(), entry.getValue());
            }
        }

        return ret;
    }
    
    /**
     * Form-encodes each key and value as UTF-8 and joins them with "&", then drops the trailing
     * "&". This relies on the caller's non-empty check. For example ("q","a b") and ("n","1") give
     * "q=a+b&n=1".
     */
    private String getHttpParams() throws UnsupportedEncodingException {
    	StringBuilder b = new StringBuilder();
    	for(Pair<String, String> p: queryParams) {
    		b.append(URLEncoder.encode(p.first, "UTF-8")).append("=").append(URLEncoder.encode(p.second, "UTF-8")).append("&");
    	}
    	b.deleteCharAt(b.length() - 1);
    	return b.toString();
    }
    
    /**
     * A null entity leaves the request without a body instead of setting null.
     */
    private HttpEntityEnclosingRequestBase addEntityToRequestBase(HttpEntityEnclosingRequestBase base, HttpEntity params) {
        if (params != null) {
            base.setEntity(params);
        }
        return base;
    }
    
    /**
     * After the default fields, the stream holds either the body bytes followed by its content
     * type as UTF, or a single null; readObject reads the same sequence.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
        if(requestBody != null) {
            ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
            requestBody.writeTo(arrayStream);
            out.writeObject(arrayStream.toByteArray());
            arrayStream.close();
		    
            out.writeUTF(requestBody.getContentType().getValue());
        } else {
            out.writeObject(null);
        }
		
	}

    /**
     * Mirrors writeObject: a null byte array means no body, and no content type follows it.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
        byte[] bodyBytes = (byte[]) in.readObject();
		
        if(bodyBytes != null) {
            requestBody = new BasicHttpEntity();
            String contentType = in.readUTF();
            ((BasicHttpEntity) requestBody).setContentType(contentType);
			
            ByteArrayInputStream arrayStream = new ByteArrayInputStream(bodyBytes);
            ((BasicHttpEntity) requestBody).setContent(arrayStream);
		 	// The rebuilt entity reads from an in-memory stream, and closing a
		 	// ByteArrayInputStream has no effect, so the content stays readable.
		 	arrayStream.close();
        }
    }

}
