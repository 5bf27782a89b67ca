package unnamed;

/**
 * One labelled log entry, as SakashoLog hands it to LabeledLogUploader.
 */
public final class VerboseLogEntry {
    /**
     * Plain public fields, null until set; nothing here checks them.
     */
    public String label;
    public String jsonData;
}
