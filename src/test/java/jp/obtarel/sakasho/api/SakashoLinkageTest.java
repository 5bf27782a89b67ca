/*
 * Exercises the account-linkage facades and SakashoUserToken's create-player calls on a running
 * game activity, checking the request the server got, the login each creation leaves, and the
 * error codes of refused calls. Browser flows go through oauthPage, which captures the temporary
 * token from the page the SDK opens, and flow, which swaps it for "T" so the expected lines stay
 * fixed. Helpers then check that status answers are cached until unlink, that a cleared flow sends
 * nothing on its after-OAuth call, and that a flow cleared before its URL answer arrives keeps no
 * token. Google sign-in is driven through the sign-in activity the SDK starts.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.function.Consumer;

import jp.obtarel.sakasho.app.SakashoAppleWithBrowserUnityPlayerNativeActivity;
import jp.obtarel.sakasho.app.SakashoGoogleSignInActivity;
import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.GameStart;
import stubs.server.GameStart.Result;

/** Account linkage and the player creations from an account, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class SakashoLinkageTest extends SakashoCallBase {

    /** The temporary token of the last OAuth page the SDK opened. */
    private String state;

    @Before
    public void noFlowAndSignedOut() {
        SakashoFacebookWithBrowser.clearCallback();
        SakashoLine.clearCallback();
        SakashoGoogle.setClientId(null);
        GoogleSignIn.getClient(game.activity, GoogleSignInOptions.DEFAULT_SIGN_IN).revokeAccess();
    }

    @Test
    public void facebookTokenLinkIsCachedUntilUnlink() throws Exception {
        String link = "POST /v1/facebook_linkage {\"access_token\":\"fb-token\",\"is_overwritable\":true}";
        assertEquals(link, sent(r -> SakashoFacebook.linkWithFacebook("fb-token", true, r, r)));
        // The second identical link gets the same echo without a new request; the count of 1 shows
        // the answer came from the cache.
        assertEquals(link, sent(r -> SakashoFacebook.linkWithFacebook("fb-token", true, r, r)));
        assertEquals(1, count("POST", "/v1/facebook_linkage"));
        assertEquals("DELETE /v1/facebook_linkage", sent(r -> SakashoFacebook.unlinkFacebook(r, r)));
        // After the unlink the same link reaches the server again, making two posts in all.
        assertEquals(link, sent(r -> SakashoFacebook.linkWithFacebook("fb-token", true, r, r)));
        assertEquals(2, count("POST", "/v1/facebook_linkage"));
        assertEquals("GET /v1/facebook_linkage", sent(r -> SakashoFacebook.getFacebookLinkageStatus(r, r)));
        // An empty token is refused before any request.
        assertEquals("invalid_parameter", refused(r -> SakashoFacebook.linkWithFacebook("", true, r, r)));
    }

    @Test
    public void facebookInTheBrowserLinksWithTheCodeOfTheOpenedPage() throws Exception {
        // The link opens the OAuth page with request_type 0; the after-OAuth call then posts that
        // page's temporary token, shown as T, with the code given to it.
        assertEquals("POST /v2/facebook_linkage {\"temporary_token\":\"T\",\"code_hash\":\"code-1\",\"is_overwritable\":true}",
                flow(r -> {
                    SakashoFacebookWithBrowser.linkWithFacebook(true, r, r);
                    oauthPage("/v2/facebook_linkage", "0");
                    SakashoFacebookWithBrowser.callLinkWithFacebookAfterOAuth("code-1");
                }));

        // With false, the URL goes to the game instead of a browser, and the later link carries
        // the false flag and the new code.
        JSONObject body = linkedOnceAfterTheUrl(r -> SakashoFacebookWithBrowser.getAuthenticateUrl(false, r, r),
                () -> SakashoFacebookWithBrowser.callLinkWithFacebookAfterOAuth("code-2"));
        assertEquals("code-2", body.getString("code_hash"));
        assertFalse(body.getBoolean("is_overwritable"));
        assertEquals(2, count("POST", "/v2/facebook_linkage"));
        // Cancelling before OAuth drops the flow, so the after-OAuth call sends nothing.
        assertFlowCleared(r -> SakashoFacebookWithBrowser.getAuthenticateUrl(true, r, r),
                SakashoFacebookWithBrowser::cancelLinkWithFacebookBeforeOauth, () -> SakashoFacebookWithBrowser.callLinkWithFacebookAfterOAuth("c"));
    }

    @Test
    public void facebookInTheBrowserStatusIsCachedUntilUnlinkAndOtherFormsAreRefused() throws Exception {
        assertStatusCachedUntilUnlink("/v2/facebook_linkage", r -> SakashoFacebookWithBrowser.getFacebookLinkageStatus(r, r), r -> SakashoFacebookWithBrowser.unlinkFacebook(r, r));

        // The WithCallback forms are refused as not_supported, with no request.
        assertEquals("not_supported", refused(r -> SakashoFacebookWithBrowser.callLinkWithFacebookAfterOauthWithCallback("c", r, r)));
        assertEquals("not_supported", refused(r -> SakashoFacebookWithBrowser.callCreatePlayerFromFacebookAfterOauthWithCallback("c", r, r)));
        // clearCallback drops a started flow just as the cancel call does.
        assertFlowCleared(r -> SakashoFacebookWithBrowser.getAuthenticateUrl(true, r, r),
                SakashoFacebookWithBrowser::clearCallback, () -> SakashoFacebookWithBrowser.callLinkWithFacebookAfterOAuth("c"));
    }

    @Test
    public void lineLinksAfterOAuthWithTheTokenOfTheOpenedPage() throws Exception {
        // SakashoLine's link posts only the temporary token and the overwrite flag, with no code.
        assertEquals("POST /v1/line_linkage {\"temporary_token\":\"T\",\"is_overwritable\":true}", flow(r -> {
            SakashoLine.linkWithLine(true, r, r);
            oauthPage("/v1/line_linkage", "0");
            SakashoLine.callLinkWithLineAfterOAuth();
        }));

        // The false flag reaches the body of the link made after the URL was handed to the game.
        assertFalse(linkedOnceAfterTheUrl(r -> SakashoLine.getAuthenticateUrl(false, r, r), SakashoLine::callLinkWithLineAfterOAuth)
                .getBoolean("is_overwritable"));
        assertFlowCleared(r -> SakashoLine.getAuthenticateUrl(true, r, r),
                SakashoLine::cancelLinkWithLineBeforeOauth, SakashoLine::callLinkWithLineAfterOAuth);
    }

    @Test
    public void lineStatusIsCachedUntilUnlinkAndOtherFormsAreRefused() throws Exception {
        assertStatusCachedUntilUnlink("/v1/line_linkage", r -> SakashoLine.getLineLinkageStatus(r, r), r -> SakashoLine.unlinkLine(r, r));

        assertEquals("not_supported", refused(r -> SakashoLine.callLinkWithLineAfterOauthWithCallback(r, r)));
        assertEquals("not_supported", refused(r -> SakashoLine.callCreatePlayerFromLineAfterOauthWithCallback(r, r)));
        assertFlowCleared(r -> SakashoLine.getAuthenticateUrl(true, r, r),
                SakashoLine::clearCallback, SakashoLine::callLinkWithLineAfterOAuth);
    }

    @Test
    public void aFlowClearedBeforeItsAuthenticateUrlArrivesKeepsNoToken() throws Exception {
        // Both the URL request and the link call are checked, for each browser flow.
        assertUrlAnswerDropped(r -> SakashoFacebookWithBrowser.getAuthenticateUrl(true, r, r),
                SakashoFacebookWithBrowser::clearCallback, () -> SakashoFacebookWithBrowser.callLinkWithFacebookAfterOAuth("c"));
        assertUrlAnswerDropped(r -> SakashoFacebookWithBrowser.linkWithFacebook(true, r, r),
                SakashoFacebookWithBrowser::clearCallback, () -> SakashoFacebookWithBrowser.callLinkWithFacebookAfterOAuth("c"));
        assertUrlAnswerDropped(r -> SakashoLine.getAuthenticateUrl(true, r, r), SakashoLine::clearCallback, SakashoLine::callLinkWithLineAfterOAuth);
        assertUrlAnswerDropped(r -> SakashoLine.linkWithLine(true, r, r), SakashoLine::clearCallback, SakashoLine::callLinkWithLineAfterOAuth);
    }

    @Test
    public void appleStatusAndUnlinkReachTheServerAndLinkIsNotImplemented() throws Exception {
        assertEquals("GET /v1/apple_linkage", sent(r -> SakashoApple.getAppleLinkageStatus(r, r)));
        assertEquals("DELETE /v1/apple_linkage", sent(r -> SakashoApple.unlinkApple(r, r)));
        // linkWithApple without the browser is refused as not_implemented, while status and unlink
        // still reach the server.
        assertEquals("not_implemented", refused(r -> SakashoApple.linkWithApple(true, r, r)));
    }

    @Test
    public void appleInTheBrowserLinksWhenTheRedirectReachesTheGameActivity() throws Exception {
        // A second activity of the game's class, already set up, receives the redirect intent the
        // way the game would.
        ActivityController<SakashoAppleWithBrowserUnityPlayerNativeActivity> redirected =
                Robolectric.buildActivity(SakashoAppleWithBrowserUnityPlayerNativeActivity.class).setup();
        // discordAfterLinking is not implemented: neither value is sent
        assertEquals("POST /v1/apple_linkage {\"temporary_token\":\"T\"}", flow(r -> {
            SakashoAppleWithBrowser.linkWithApple(false, r, r);
            oauthPage("/v1/apple_linkage", "0");
            // With false, delivering the redirect intent to that activity is enough to post the
            // link.
            redirected.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("stubgame://apple")));
        }));
        assertEquals("POST /v1/apple_linkage {\"temporary_token\":\"T\"}", flow(r -> {
            SakashoAppleWithBrowser.linkWithApple(true, r, r);
            oauthPage("/v1/apple_linkage", "0");
            // With true, the explicit after-OAuth call posts the link instead.
            SakashoAppleWithBrowser.callLinkWithAppleAfterOauth();
        }));
        // A redirect after both flows ended posts nothing, so the count stays at 2.
        redirected.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("stubgame://apple")));
        assertEquals(2, count("POST", "/v1/apple_linkage"));
    }

    @Test
    public void googleLinkPostsTheIdTokenOfTheSignIn() throws Exception {
        // Without a client id the link is refused and no sign-in activity is started.
        assertEquals("client_id_not_set", refused(r -> SakashoGoogle.linkWithGoogle(true, r, r)));
        assertNull(shadowOf(game.activity).getNextStartedActivity());
        SakashoGoogle.setClientId("client-1");
        // The user cancels the account picker, so the link fails without a request.
        assertEquals("sign_in_failed", refused(r -> {
            SakashoGoogle.linkWithGoogle(true, r, r);
            signIn("link", null);
        }));
        assertEquals("POST /v1/google_linkage {\"id_token\":\"id-1\",\"is_overwritable\":true}", sent(r -> {
            SakashoGoogle.linkWithGoogle(true, r, r);
            signIn("link", "id-1");
        }));
        // signed in: a silent sign-in, without the account picker
        assertEquals("POST /v1/google_linkage {\"id_token\":\"id-1\",\"is_overwritable\":false}", sent(r -> {
            SakashoGoogle.linkWithGoogle(false, r, r);
            signIn("link", null);
        }));
        assertEquals("GET /v1/google_linkage", sent(r -> SakashoGoogle.getGoogleLinkageStatus(r, r)));
        // Both forms of unlinkGoogle send the same DELETE; the flag only changes what the
        // following link goes through.
        assertEquals("DELETE /v1/google_linkage", sent(r -> SakashoGoogle.unlinkGoogle(false, r, r)));
        assertEquals("DELETE /v1/google_linkage", sent(r -> SakashoGoogle.unlinkGoogle(true, r, r)));
        assertEquals("sign_in_failed", refused(r -> { // access revoked: the picker again, cancelled
            SakashoGoogle.linkWithGoogle(true, r, r);
            signIn("link", null);
        }));
    }

    @Test
    public void gameCenterReportsTheDefaultError() {
        // Each SakashoGameCenter call reports default_error without sending a request.
        assertEquals("default_error", refused(r -> SakashoGameCenter.getGameCenterLinkageStatus(r, r)));
        assertEquals("default_error", refused(r -> SakashoGameCenter.linkWithGameCenter(true, r, r)));
        assertEquals("default_error", refused(r -> SakashoGameCenter.unlinkGameCenter(r, r)));
    }

    @Test
    public void createPlayerFromFacebookLogsInThePlayerOfTheAccount() throws Exception {
        // Creating from the account opens the same page as the link but with request_type 1, then
        // posts to the token path with the keep-devices flag.
        assertEquals("POST /v2/token/facebook {\"temporary_token\":\"T\",\"code_hash\":\"code-1\",\"keep_other_player_devices\":true}",
                flow(r -> {
                    SakashoUserToken.createPlayerFromFacebook(true, r, r);
                    oauthPage("/v2/facebook_linkage", "1");
                    SakashoFacebookWithBrowser.callCreatePlayerFromFacebookAfterOAuth("code-1");
                }));
        // The created player's id is kept to compare with the login after the next flow.
        int player = loggedIn();
        Result url = new Result();
        SakashoUserToken.getFacebookAuthenticateUrl(false, url, url);
        // The URL handed to the game also carries request_type 1; the after-OAuth call with the
        // same code then logs in the same player, with keep_other_player_devices false.
        assertEquals("1", Uri.parse(answer(url, 1).getString("authenticate_url")).getQueryParameter("request_type"));
        SakashoFacebookWithBrowser.callCreatePlayerFromFacebookAfterOAuth("code-1"); // the same account
        assertFalse(answer(url, 2).getJSONObject("body").getBoolean("keep_other_player_devices"));
        assertEquals(player, loggedIn());

        // The two-argument token form sends keep_other_player_devices false and, for this account,
        // logs in a different player.
        assertEquals("POST /v1/token/facebook {\"access_token\":\"fb-token\",\"keep_other_player_devices\":false}",
                sent(r -> SakashoUserToken.createPlayerFromFacebookToken("fb-token", r, r)));
        assertTrue(loggedIn() != player);
        assertEquals("invalid_parameter", refused(r -> SakashoUserToken.createPlayerFromFacebookToken("", r, r)));
        // The three-argument form is refused for a null token just as the two-argument form is for
        // an empty one.
        assertEquals("invalid_parameter", refused(r -> SakashoUserToken.createPlayerFromFacebookToken(null, true, r, r)));
        assertFlowCleared(r -> SakashoUserToken.getFacebookAuthenticateUrl(true, r, r),
                SakashoUserToken::cancelCreatePlayerFromFacebookBeforeOauth,
                () -> SakashoFacebookWithBrowser.callCreatePlayerFromFacebookAfterOAuth("c"));
    }

    @Test
    public void createPlayerFromLineLogsInAfterOAuth() throws Exception {
        // The player creation posts the temporary token and the keep flag, and leaves a session.
        assertEquals("POST /v1/token/line {\"temporary_token\":\"T\",\"keep_other_player_devices\":true}", flow(r -> {
            SakashoUserToken.createPlayerFromLine(true, r, r);
            oauthPage("/v1/line_linkage", "1");
            SakashoLine.callCreatePlayerFromLineAfterOAuth();
        }));
        // loggedIn only checks the session and a positive player id here.
        loggedIn();
        Result url = new Result();
        SakashoUserToken.getLineAuthenticateUrl(false, url, url);
        assertEquals("1", Uri.parse(answer(url, 1).getString("authenticate_url")).getQueryParameter("request_type"));
        SakashoLine.callCreatePlayerFromLineAfterOAuth();
        assertFalse(answer(url, 2).getJSONObject("body").getBoolean("keep_other_player_devices"));
        assertFlowCleared(r -> SakashoUserToken.getLineAuthenticateUrl(true, r, r),
                SakashoUserToken::cancelCreatePlayerFromLineBeforeOauth, SakashoLine::callCreatePlayerFromLineAfterOAuth);
    }

    @Test
    public void createPlayerFromGoogleLogsInWithTheIdTokenOfTheSignIn() throws Exception {
        assertEquals("client_id_not_set", refused(r -> SakashoUserToken.createPlayerFromGoogle(true, r, r)));
        SakashoGoogle.setClientId("client-1");
        assertEquals("POST /v1/token/google {\"id_token\":\"id-1\",\"keep_other_player_devices\":true}", sent(r -> {
            SakashoUserToken.createPlayerFromGoogle(true, r, r);
            signIn("create", "id-1");
        }));
        int player = loggedIn();
        // Clearing the device login data forces a new login, which, for the same id token, is
        // expected to give back the same player.
        SakashoUserToken.clearDeviceLoginData();
        assertEquals("POST /v1/token/google {\"id_token\":\"id-1\",\"keep_other_player_devices\":false}", sent(r -> {
            SakashoUserToken.createPlayerFromGoogle(false, r, r);
            signIn("create", null); // signed in: a silent sign-in
        }));
        assertEquals(player, loggedIn());
    }

    @Test
    public void createPlayerFromAppleWithBrowserLogsInAfterOAuth() throws Exception {
        assertEquals("POST /v1/token/apple {\"temporary_token\":\"T\"}", flow(r -> {
            SakashoUserToken.createPlayerFromAppleWithBrowser(true, r, r);
            oauthPage("/v1/apple_linkage", "1");
            SakashoAppleWithBrowser.callCreatePlayerFromAppleWithBrowserAfterOauth();
        }));
        loggedIn();
        // Without the browser the game gets the URL, and the call after OAuth logs in the same way.
        JSONObject body = linkedOnceAfterTheUrl(r -> SakashoUserToken.createPlayerFromAppleWithBrowser(false, r, r),
                SakashoAppleWithBrowser::callCreatePlayerFromAppleWithBrowserAfterOauth);
        // The body holds only the temporary token, and with false no page is opened in the
        // browser.
        assertEquals(1, body.length());
        assertNull(shadowOf(game.activity).getNextStartedActivity());
        loggedIn();
    }

    /** Makes the calls of a browser flow; gives what the server got, with "T" for the temporary token. */
    private String flow(Consumer<Result> calls) throws Exception {
        // state must have been set by oauthPage within calls; String.replace throws on a null
        // target.
        return sent(calls).replace(state, "T");
    }

    /** Waits for the OAuth page that the SDK opens in the browser; keeps its temporary token. */
    private void oauthPage(String linkagePath, String requestType) {
        // A one-element array lets the polling lambda keep the intent it found.
        Intent[] opened = new Intent[1];
        // Polls until the activity has started an intent, the browser page.
        assertTrue(GameStart.await(() -> (opened[0] = shadowOf(game.activity).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        Uri page = opened[0].getData();
        // The page path names the linkage it belongs to, and request_type tells a link (0) from a
        // player creation (1) in the tests above.
        assertEquals("/oauth" + linkagePath + "/authenticate_url", page.getPath());
        assertEquals(requestType, page.getQueryParameter("request_type"));
        // Kept so flow can swap the token for T and compare the posted body.
        state = page.getQueryParameter("state");
    }

    /**
     * The game gets the authenticate URL without the temporary token; the call after OAuth posts
     * the token of that page, and a repeated call finds no flow. Gives the body of the link.
     */
    private static JSONObject linkedOnceAfterTheUrl(Consumer<Result> getUrl, Runnable afterOauth) throws Exception {
        // One Result takes every answer of the flow: the URL first, then the link, then the
        // refused repeat.
        Result url = new Result();
        getUrl.accept(url);
        JSONObject page = answer(url, 1);
        // The game's answer omits the temporary token, yet the posted one equals the state query
        // of the URL it got.
        assertFalse(page.has("temporary_token"));
        afterOauth.run();
        JSONObject body = answer(url, 2).getJSONObject("body");
        assertEquals(Uri.parse(page.getString("authenticate_url")).getQueryParameter("state"), body.getString("temporary_token"));
        // A second after-OAuth call finds the flow used up and reaches the same callback a third
        // time, with temporary_params_missing.
        afterOauth.run();
        assertTrue(GameStart.await(() -> url.calls == 3));
        assertEquals("temporary_params_missing", url.error.getErrorCode());
        return body;
    }

    /** The status is read once and then served from the cache, until the unlink drops it. */
    private void assertStatusCachedUntilUnlink(String path, Consumer<Result> status, Consumer<Result> unlink) throws Exception {
        // The first status read reaches the server and the second is served from the cache; after
        // the unlink the next read goes out again, so the GET count goes from 1 to 2.
        assertEquals("GET " + path, sent(status));
        sent(status);
        assertEquals(1, count("GET", path));
        assertEquals("DELETE " + path, sent(unlink));
        sent(status);
        assertEquals(2, count("GET", path));
    }

    /** The nth answer of a flow's callback, which must be a success. */
    private static JSONObject answer(Result result, int n) throws Exception {
        // Waits for exactly n callback calls, then requires that no error was recorded.
        assertTrue(GameStart.await(() -> result.calls == n));
        assertNull(String.valueOf(result.error), result.error);
        return new JSONObject(result.success);
    }

    /** Runs the sign-in activity that the SDK started; the user picks the account (null: cancels). */
    private void signIn(String mode, String idToken) {
        // The SDK must have started SakashoGoogleSignInActivity with the client id and the mode,
        // link or create.
        Intent started = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(SakashoGoogleSignInActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("client-1", started.getStringExtra("clientId"));
        assertEquals(mode, started.getStringExtra("mode"));
        GoogleSignIn.setAccount(idToken == null ? null : new GoogleSignInAccount(idToken));
        Activity signIn = Robolectric.buildActivity(SakashoGoogleSignInActivity.class, started).setup().get();
        // If the activity did not finish on its own, it started the picker; its result is fed back
        // as RESULT_OK with an empty intent.
        if (!signIn.isFinishing()) { // no signed-in account: Google's account picker
            shadowOf(signIn).receiveResult(shadowOf(signIn).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        }
        assertTrue(signIn.isFinishing());
    }

    /** The player of the last login, once its session is the SDK's. */
    private static int loggedIn() {
        // A non-empty session id and a positive player id mark a finished login.
        assertFalse(SakashoLogin.getSessionId().isEmpty());
        assertTrue(SakashoRequest.getPlayerId() > 0);
        return SakashoRequest.getPlayerId();
    }

    /**
     * A flow that was dropped has no callback left: the call after OAuth sends nothing, as a request
     * sent after it shows.
     */
    private void assertFlowCleared(Consumer<Result> start, Runnable clear, Runnable afterOauth) throws Exception {
        Result url = new Result();
        start.accept(url);
        assertTrue(url.await());
        // Counts the requests before the clear, so the check below sees exactly one new one.
        int sent = game.server.requests().size();
        clear.run();
        afterOauth.run();
        // The getBaseUrl round trip gives anything the after-OAuth call queued time to arrive, so
        // a count of one more means it sent nothing.
        sent(r -> SakashoAsset.getBaseUrl(r, r));
        assertEquals(sent + 1, game.server.requests().size());
        // The start's callback was reached once, for the URL, and never again.
        assertEquals(1, url.calls);
    }

    /**
     * The flow is cleared before the answer of its authenticate URL arrives: the answer reaches
     * nobody, opens no page and keeps no token, so a call after OAuth made before the answer of the
     * next flow finds no flow.
     */
    private void assertUrlAnswerDropped(Consumer<Result> start, Runnable clear, Runnable afterOauth) throws Exception {
        Result cleared = new Result();
        // Pausing SakashoSystem holds the URL answer back so the clear runs before it arrives.
        jp.obtarel.sakasho.core.SakashoSystem.pause();
        start.accept(cleared);
        clear.run();
        jp.obtarel.sakasho.core.SakashoSystem.resume();
        sent(r -> SakashoLine.unlinkLine(r, r)); // answered after the cleared flow's answer
        // The cleared flow's callback was never reached and no page was opened.
        assertEquals(0, cleared.calls);
        assertNull(shadowOf(game.activity).getNextStartedActivity());

        Result next = new Result();
        jp.obtarel.sakasho.core.SakashoSystem.pause();
        start.accept(next);
        // The after-OAuth call is made before the next flow's URL answer arrives, so no token is
        // there yet.
        afterOauth.run();
        jp.obtarel.sakasho.core.SakashoSystem.resume();
        assertTrue(next.await());
        assertNotNull(next.toString(), next.error);
        assertEquals("temporary_params_missing", next.error.getErrorCode());
        // Clears the second flow and drains with a last request, so no flow outlives the helper.
        clear.run();
        sent(r -> SakashoLine.unlinkLine(r, r));
    }

    private long count(String method, String path) {
        // Counts the requests whose method and path match exactly.
        return game.server.requests().stream().filter(r -> r.method.equals(method) && r.path.equals(path)).count();
    }
}
