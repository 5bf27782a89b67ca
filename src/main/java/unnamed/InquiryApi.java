package unnamed;

/**
 * Inquiries of the player and the answers of support: list, read, mark read or unread, delete,
 * send, and count by a SakashoInquiry.SearchQuery.
 */
public final class InquiryApi {

    private InquiryApi() {
    }

    /**
     * offset and limit go into the query unchecked.
     */
    public static void listResponses(int offset, int limit, ResponseCallback callback) {
        RequestSender.send("/v1/inquiry/responses?offset=" + offset + "&limit=" + limit, 0, callback);
    }

    public static void getResponse(int responseId, ResponseCallback callback) {
        RequestSender.send("/v1/inquiry/responses/" + responseId, 0, callback);
    }

    public static void updateResponseStatus(int responseId, int status, ResponseCallback callback) {
        // Method 2 with status as the only body field.
        RequestSender.send("/v1/inquiry/responses/" + responseId, 2, callback, "status", status);
    }

    public static void deleteResponse(int responseId, ResponseCallback callback) {
        RequestSender.send("/v1/inquiry/responses/" + responseId, 3, callback);
    }

    /**
     * A null category is left out of the body.
     */
    public static void sendInquiry(String title, String body, Integer category, ResponseCallback callback) {
        if (!ContentChecks.validStrings(callback, title, body)) {
            return;
        }
        // title and body must be non-empty. category is optional.
        RequestSender.send("/v1/inquiry", 1, callback, "title", title, "body", body, "category", category);
    }

    /**
     * The query holds spaces ("UNSEEN NOT DELETED"), so it goes URL-encoded.
     */
    public static void countResponses(String query, ResponseCallback callback) {
        if (!ContentChecks.validStrings(callback, query)) {
            return;
        }
        // Encoding keeps the spaces in the query from breaking the query string.
        RequestSender.send("/v1/inquiry/responses/count?query=" + EncodingUtils.urlEncode(query), 0, callback);
    }
}
