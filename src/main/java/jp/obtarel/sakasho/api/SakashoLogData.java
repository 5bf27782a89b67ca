/*
 * Mutable holder for one log label and its data, copied field by field by SakashoLog. Setters
 * return this so they chain, e.g. new SakashoLogData().setLabel(a).setJsonData(b).
 */
package jp.obtarel.sakasho.api;

public class SakashoLogData {
    public String label;
    public String jsonData;

    public String getLabel() {
        return label;
    }

    public SakashoLogData setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getJsonData() {
        return jsonData;
    }

    public SakashoLogData setJsonData(String jsonData) {
        this.jsonData = jsonData;
        return this;
    }
}
