// Stand-in for the game's server, payment part: the answers whose shape the SDK's purchase code
// reads (payment v2 and platform payment), filled from the request. The product of id N is sold in
// the store as "product_N".
package stubs.server;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

final class PaymentRoutes {

  private PaymentRoutes() {
  }

  static void install(GameServerStub s) {
    AtomicInteger transactions = new AtomicInteger();
    // One product: {"product": {"id", "platform_product_id"}}.
    s.route("/v2/payment/product/", request -> {
      String id = request.path.substring("/v2/payment/product/".length());
      return GameServerStub.Answer.json(200, request.echo().put("product",
          new JSONObject().put("id", Integer.parseInt(id)).put("platform_product_id", "product_" + id)));
    });
    // A page of products: ipp products from (page - 1) * ipp + 1 on, of the currency asked for.
    s.route("/v2/payment/products", request -> {
      if (!request.path.equals("/v2/payment/products")) { // products_bought_quantity_by_group
        return GameServerStub.Answer.json(200, request.echo());
      }
      int ipp = Integer.parseInt(request.query.get("ipp"));
      int first = (Integer.parseInt(request.query.get("page")) - 1) * ipp + 1;
      JSONArray products = new JSONArray();
      for (int id = first; id < first + ipp; id++) {
        products.put(new JSONObject().put("id", id).put("name", "product " + id)
            .put("currency_id", Integer.parseInt(request.query.get("currency_id")))
            .put("platform_product_id", "product_" + id));
      }
      return GameServerStub.Answer.json(200, request.echo().put("products", products));
    });
    // Opening a transaction gives its id; closing and updating one is answered with the echo.
    s.route("/v2/payment/transaction", request -> {
      JSONObject echo = request.echo();
      if (request.path.equals("/v2/payment/transaction") && request.method.equals("POST")) {
        echo.put("transaction_id", "tx-" + new JSONObject(request.body).getInt("product_id") + "-"
            + transactions.incrementAndGet());
      }
      return GameServerStub.Answer.json(200, echo);
    });
    // Platform payment: a page of three products, sold in the store as "product_1" and on.
    s.route("/v1/platform_payment/google/platform_products", request -> {
      JSONArray products = new JSONArray();
      for (int id = 1; id <= 3; id++) {
        products.put(new JSONObject().put("id", id).put("name", "product " + id)
            .put("platform_product_sku", new JSONObject().put("platform_sku", "product_" + id)));
      }
      return GameServerStub.Answer.json(200, request.echo().put("platform_products", products));
    });
    // A receipt gives its product to the player's inventory once; a receipt seen before was given.
    Set<String> given = ConcurrentHashMap.newKeySet();
    s.route("/v1/platform_payment/google/inventories", request -> {
      JSONObject receipt = new JSONObject(new JSONObject(request.body).getString("receipt"));
      return GameServerStub.Answer.json(200, request.echo()
          .put("already_given_inventory", !given.add(receipt.getString("purchaseToken")))
          .put("inventories", new JSONArray().put(new JSONObject()
              .put("platform_sku", receipt.getString("productId")).put("quantity", 1)))
          .put("balances", new JSONArray()));
    });
  }
}
