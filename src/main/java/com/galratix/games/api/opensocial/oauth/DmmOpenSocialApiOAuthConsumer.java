package com.galratix.games.api.opensocial.oauth;

import com.galratix.games.http.DmmGamesHttp;
import com.galratix.games.util.StringUtil;

import oauth.signpost.exception.OAuthException;
import okhttp3.Request;
import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;

/**
 * OAuth 1.0 consumer (HMAC-SHA1, Authorization header) of the platform's APIs. Without a token it
 * signs 2-legged requests; once {@link #setTokenWithSecret(String, String, String)} has given it
 * the user's token it signs 3-legged ones and names that user as {@value #REQUESTOR_ID}.
 */
public class DmmOpenSocialApiOAuthConsumer extends OkHttpOAuthConsumer {

	public static final String REQUESTOR_ID = "xoauth_requestor_id";

	private String userId;

	public DmmOpenSocialApiOAuthConsumer(String consumerKey, String consumerSecret) {
		super(consumerKey, consumerSecret);
	}

	/**
	 * @return a copy with the consumer key and secret only; the token and user are not copied
	 */
	@Override
	public DmmOpenSocialApiOAuthConsumer clone() {
		return new DmmOpenSocialApiOAuthConsumer(getConsumerKey(), getConsumerSecret());
	}

	public String getUserId() {
		return userId;
	}

	public boolean is3LeggedConsumer() {
		return !StringUtil.isEmpty(getToken());
	}

	public void setTokenWithSecret(String token, String tokenSecret, String userId) {
		setTokenWithSecret(token, tokenSecret);
		this.userId = userId;
	}

	/**
	 * @return the request with its Authorization header, and the requestor id on the URL when
	 * this consumer is 3-legged
	 */
	private Request signRequest(Request request) {
		if (is3LeggedConsumer() && userId != null) {
			request = request.newBuilder().url(request.url().newBuilder().addQueryParameter(REQUESTOR_ID, userId).build()).build();
		}
		try {
			return (Request) sign(request).unwrap();
		} catch (OAuthException e) {
			throw new IllegalStateException("OAuth signing failed.", e);
		}
	}

	/**
	 * @return a callable that signs the built request with this consumer just before it is sent
	 */
	public <T extends DmmGamesHttp.Response> DmmGamesHttp.Callable<T> newCallable(DmmGamesHttp.Request<T> request) {
		return new DmmGamesHttp.Callable<T>(request) {
			@Override
			protected Request preProcess(Request httpRequest) {
				return signRequest(httpRequest);
			}
		};
	}
}
