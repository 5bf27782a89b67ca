/*
 * Carries a JSON string as request bytes, converted once by StringUtil.stringToBytes in the
 * constructor. Both getters return that same array, which is sent as application/json.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

public class JsonHttpBody implements HttpBody {

    private static final String TAG = JsonHttpBody.class.getSimpleName();

    private byte[] body;

    public JsonHttpBody(String jsonBody) {
        SakashoSystem.isLogEnabled();
        new StringBuilder("body=").append(jsonBody);
        this.body = StringUtil.stringToBytes(jsonBody);
    }

    @Override
    public final byte[] getBody() {
        return body;
    }

    @Override
    public final byte[] getRawBody() {
        return body;
    }

    @Override
    public final String getContentType() {
        return "application/json";
    }

}
