package unnamed;

/**
 * The opinion box: its categories, and posting an opinion.
 */
public final class OpinionApi {

    private OpinionApi() {
    }

    public static void getOpinionCategories(ResponseCallback callback) {
        // Method code 0 with no parameters.
        RequestSender.send("/v1/opinion/categories", 0, callback);
    }

    /**
     * A null category is left out of the body.
     */
    public static void postOpinion(Integer opinionCategoryId, String opinionMessage, ResponseCallback callback) {
        // Only the message is checked; the category id may be null.
        if (!ContentChecks.validStrings(callback, opinionMessage)) {
            return;
        }
        // Method code 1.
        RequestSender.send("/v1/opinion", 1, callback, "category_id", opinionCategoryId, "message", opinionMessage);
    }
}
