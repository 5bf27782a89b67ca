/*
 * Runs one pass over the SDK's game-facing calls. It launches the game activity through GameStart,
 * initializes the SDK, and then makes a player, asset and payment call one after another. Each
 * call gets a fresh Result, which is passed as both callback arguments. await() is called on that
 * Result before its text is printed, so the output follows the order of the calls. The finally
 * block stops the game even when a step throws.
 */
package example;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import jp.obtarel.sakasho.api.SakashoAsset;
import jp.obtarel.sakasho.api.SakashoPayment;
import jp.obtarel.sakasho.api.SakashoPlatformPayment;
import jp.obtarel.sakasho.api.SakashoProductCriteria;
import jp.obtarel.sakasho.api.SakashoSystem;
import jp.obtarel.sakasho.api.SakashoUserToken;
import jp.obtarel.sakasho.app.SakashoAdUnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameStart;
import stubs.server.GameStart.Result;

/**
 * The example: Unity's part of a game, under Robolectric. It starts the game activity and the
 * server stand-in, initializes the SDK, makes calls and prints what each callback got.
 */
@RunWith(RobolectricTestRunner.class)
public class SakashoExample {

    @Test
    public void run() throws Exception {
        // The activity class is handed to GameStart, which launches it; every later call runs
        // against that launched game.
        GameStart game = GameStart.launch(SakashoAdUnityPlayerNativeActivity.class);
        try {
            // The SDK version number is read first, and the boolean from initialize() is printed
            // as "true" or "false" next to it.
            print("SDK " + SakashoSystem.getSDKVersionNumber() + ", initialize", String.valueOf(game.initialize()));

            Result player = new Result();
            // The same Result object fills both callback parameters, so it receives whichever
            // callback the call makes.
            SakashoUserToken.createPlayer(player, player);
            player.await();
            print("SakashoUserToken.createPlayer()", player.toString());

            Result assets = new Result();
            SakashoAsset.getAssetList("textures/hero", assets, assets);
            assets.await();
            print("SakashoAsset.getAssetList(\"textures/hero\")", assets.toString());

            Result baseUrl = new Result();
            SakashoAsset.getBaseUrl(baseUrl, baseUrl);
            baseUrl.await();
            print("SakashoAsset.getBaseUrl()", baseUrl.toString());

            // The store sells product 1 of the server's list as "product_1"; nothing is paid.
            BillingClient.setCatalogue(new ProductDetails("{\"productId\":\"product_1\",\"type\":\"inapp\","
                    + "\"title\":\"Gems\",\"description\":\"100 gems\",\"oneTimePurchaseOfferDetails\":"
                    + "{\"formattedPrice\":\"¥120\",\"priceAmountMicros\":120000000,\"priceCurrencyCode\":\"JPY\"}}"));
            Result products = new Result();
            // The catalogue above is set before both product calls. The arguments 1 and 2 go to
            // getProducts as they stand and are repeated in the printed label.
            SakashoPayment.getProducts(new SakashoProductCriteria(SakashoPayment.CurrencyId.IN_APP), 1, 2, products, products);
            products.await();
            print("SakashoPayment.getProducts(IN_APP, 1, 2)", products.toString());

            Result status = new Result();
            SakashoPayment.getPurchasingStatus(status, status);
            status.await();
            print("SakashoPayment.getPurchasingStatus()", status.toString());

            Result platformProducts = new Result();
            SakashoPlatformPayment.getProducts("inapp", platformProducts, platformProducts);
            platformProducts.await();
            print("SakashoPlatformPayment.getProducts(\"inapp\")", platformProducts.toString());
        } finally {
            // In finally, so the game is stopped even when a call or an await throws.
            game.stop();
        }
    }

    /**
     * Prefixes each line with "[example]" and joins the call and its result with an arrow, e.g.
     * "[example] SakashoAsset.getBaseUrl() -> …".
     */
    private static void print(String call, String result) {
        System.out.println("[example] " + call + " -> " + result);
    }
}
