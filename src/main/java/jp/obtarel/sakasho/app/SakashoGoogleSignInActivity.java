/*
 * Runs a Google sign-in to get an ID token, then passes it to an account-link or account-creation
 * request chosen by the "mode" extra. onCreate reads the "clientId" and "mode" extras and builds a
 * sign-in client. If an account was signed in before, it tries a silent sign-in; otherwise it
 * opens the sign-in screen, and a failed silent sign-in also falls back to that screen. Every
 * path, including onActivityResult, ends in GetIdTokenAndFinish. That method closes the activity
 * and, for the two known modes, either reports SIGN_IN_FAILED or forwards the token using the
 * static GoogleLinkage callback and flags, then clears the callback.
 */
package jp.obtarel.sakasho.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import jp.obtarel.sakasho.core.SakashoSystem;

import unnamed.ErrorCodes;
import unnamed.ErrorNotifier;
import unnamed.GoogleLinkage;
import unnamed.JsonPoster;

public class SakashoGoogleSignInActivity extends Activity {
	private static final String TAG = SakashoGoogleSignInActivity.class.getSimpleName();

	private GoogleSignInClient googleSignInClient;

	private String clientId;
	private String mode; // "link" or "create"

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SakashoSystem.isLogEnabled();
		super.onCreate(savedInstanceState);
		final Intent intent = this.getIntent();
		this.clientId = intent.getStringExtra("clientId");
		this.mode = intent.getStringExtra("mode");

		// When an extra is missing, sign-in is skipped. If mode is present the caller gets
		// SIGN_IN_FAILED; a null mode matches neither branch, so the activity just finishes
		// without notifying anyone.
		if (clientId == null || mode == null) {
			GetIdTokenAndFinish(null);
			return;
		}

		// Configure sign-in to request the user's ID, email address, and basic
		// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
		GoogleSignInOptions gso;
		// If building the options or the client throws IllegalArgumentException, the flow ends the
		// same way as a failed sign-in with a null account.
		try {
			gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(clientId).requestEmail().build();

			// Build a GoogleSignInClient with the options specified by gso.
			googleSignInClient = GoogleSignIn.getClient(this, gso);
		} catch (IllegalArgumentException e) {
			GetIdTokenAndFinish(null);
			return;
		}

		// A previous account only decides which path to try first; the token itself still comes
		// from silentSignIn or the sign-in screen.
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if (account != null) {
			trySilentSignIn();
		} else {
			showSignInUI();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked because the sign-in screen is the only activity started
		// for a result here. A cancelled or failed result becomes a null account and so a
		// SIGN_IN_FAILED report.
		final Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
		GoogleSignInAccount account = handleSignInResult(task);
		GetIdTokenAndFinish(account);
	}

	private void showSignInUI() {
		Intent signInIntent = googleSignInClient.getSignInIntent();
		startActivityForResult(signInIntent, /* requestCode */ 0);
	}

	private void trySilentSignIn() {
		final Task<GoogleSignInAccount> task = googleSignInClient.silentSignIn();
		// silentSignIn may return an already finished task. Otherwise the listener waits, and any
		// ApiException falls back to the interactive screen, whose outcome arrives in
		// onActivityResult.
		if (task.isSuccessful()) {
			GoogleSignInAccount account = task.getResult();
			GetIdTokenAndFinish(account);
		} else {
			task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
				@Override
				public void onComplete(Task<GoogleSignInAccount> task) {
					try {
						GoogleSignInAccount account = task.getResult(ApiException.class);
						GetIdTokenAndFinish(account);
					} catch (ApiException ex) {
						showSignInUI();
					}
				}
			});
		}
	}

	/**
	 * Returns the account on success and null on any ApiException, so every sign-in failure is
	 * reported alike.
	 */
	private GoogleSignInAccount handleSignInResult(Task<GoogleSignInAccount> task) {
		try {
			return task.getResult(ApiException.class);
		} catch (ApiException e) {
			String statusCodeString = GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode());
			SakashoSystem.isLogEnabled();
			new StringBuilder("signInResult:failed code=").append(e.getStatusCode()).append(statusCodeString);
			return null;
		}
	}

	private void GetIdTokenAndFinish(GoogleSignInAccount account) {
		// A null account and an account without an ID token both take the failure branch below.
		final String idToken = (account != null) ? account.getIdToken() : null;
		// finish() only requests that the activity close, so the notifications below still run.
		finish();
		if ("link".equals(mode)) {
			if (idToken == null) {
				ErrorNotifier.notifyError(GoogleLinkage.callback, ErrorCodes.SIGN_IN_FAILED, "Failed in Google sign-in flow.");
			} else {
				GoogleLinkage.linkGoogleWithIdToken(GoogleLinkage.overwritable, idToken, GoogleLinkage.callback);
			}
			// Clearing the static callback after use keeps a later run from reusing it.
			GoogleLinkage.callback = null;
		} else if ("create".equals(mode)) {
			if (idToken == null) {
				ErrorNotifier.notifyError(GoogleLinkage.callback, ErrorCodes.SIGN_IN_FAILED, "Failed in Google sign-in flow.");
			} else {
				JsonPoster.createWithIdToken(GoogleLinkage.keepOtherPlayerDevices, idToken, GoogleLinkage.callback);
			}
			GoogleLinkage.callback = null;
		}
	}
}
