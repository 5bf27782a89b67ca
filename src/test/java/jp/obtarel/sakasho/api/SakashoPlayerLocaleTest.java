/*
 * Checks that setLocale sends PUT /v1/locale with the language and country in the body, and that
 * getLocale sends GET to the same path.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoPlayerLocaleTest extends SakashoCallBase {

    @Test
    public void localeIsSetAndRead() throws Exception {
        JSONObject body = sent("PUT", "/v1/locale", r -> SakashoPlayerLocale.setLocale("ja", "JP", r, r)).getJSONObject("body");
        assertEquals("ja", body.getString("language"));
        assertEquals("JP", body.getString("country"));
        sent("GET", "/v1/locale", r -> SakashoPlayerLocale.getLocale(r, r));
    }
}
