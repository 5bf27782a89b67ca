package example;

import jp.obtarel.sakasho.api.SakashoAsset;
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
        GameStart game = GameStart.launch(SakashoAdUnityPlayerNativeActivity.class);
        try {
            print("SDK " + SakashoSystem.getSDKVersionNumber() + ", initialize", String.valueOf(game.initialize()));

            Result player = new Result();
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
        } finally {
            game.stop();
        }
    }

    private static void print(String call, String result) {
        System.out.println("[example] " + call + " -> " + result);
    }
}
