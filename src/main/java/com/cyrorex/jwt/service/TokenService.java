/*
 * Verifies an RSA256-signed JWT and turns its claims into a TokenStore. validateToken rejects a
 * null token, builds an algorithm from keys that loadKeys reads from the classpath on every call,
 * and verifies the signature and issuer. It then passes the decoded token to buildTokenStore,
 * which checks that the required claims are present and copies them across. A null token gives
 * TK0002, and any other failure in this path reaches the caller as TK0001.
 */
package com.cyrorex.jwt.service;

import com.cyrorex.jwt.constants.TokenClaim;
import com.cyrorex.jwt.exception.TokenException;
import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.auth0.jwt.interfaces.JWTVerifier;
import com.auth0.jwt.interfaces.RSAKeyProvider;

import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashSet;
import java.util.Properties;
import java.util.logging.Logger;

public class TokenService {
	private static final Logger LOGGER = Logger.getLogger(TokenService.class.getName());

	public static TokenStore validateToken(String token) throws TokenException {
		// Only null is caught here; an empty or malformed string passes and fails later in verify.
		if(token == null) {
			throw new TokenException("TK0002", "Empty Token");
		}
		try {
			// The keystore and properties are read again on each validation, so a change to them
			// takes effect on the next call.
			Algorithm algorithm = Algorithm.RSA256(loadKeys());
			JWTVerifier verifier = JWT
					.require(algorithm)
					// specify any specific claim validations
					.withIssuer("Qualix")
					// reusable verifier instance
					.build();

			// Besides the signature and the issuer, the library's verify also checks time claims
			// such as exp.
			DecodedJWT dToken = verifier.verify(token);
			return buildTokenStore(dToken);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new TokenException("TK0001", "Invalid or expired token");
		}
	}

	private static TokenStore buildTokenStore(DecodedJWT dToken) throws TokenException {
		TokenStore response = new TokenStore();
		// Nine claims must be non-null. customer_id, customer_uuid, user_hierarchy and user_uuid
		// are copied without this check, so they may be absent or JSON null.
		if(!dToken.getClaim(TokenClaim.CUSTOMERNAME).isNull() && !dToken.getClaim(TokenClaim.ISSUER).isNull() 
				&& !dToken.getClaim(TokenClaim.ROLES).isNull() && !dToken.getClaim(TokenClaim.USEREMAIL).isNull()
				&& !dToken.getClaim(TokenClaim.USERFIRSTNAME).isNull() && !dToken.getClaim(TokenClaim.USERID).isNull()
				&& !dToken.getClaim(TokenClaim.USERLASTNAME).isNull() && !dToken.getClaim(TokenClaim.USERMOBILE).isNull()
				&& !dToken.getClaim(TokenClaim.USERTYPE).isNull())
		{
			response.setCustomerId(dToken.getClaim(TokenClaim.CUSTOMERID).asLong());
			response.setCustomerName(dToken.getClaim(TokenClaim.CUSTOMERNAME).asString());
			// The role list becomes a set, so duplicates collapse: ["admin","admin"] yields one
			// role.
			response.setRoles(new HashSet<>(dToken.getClaim(TokenClaim.ROLES).asList(String.class)));
			// The user_type claim fills the customer type field.
			response.setCustomerType(dToken.getClaim(TokenClaim.USERTYPE).asString());
			response.setCustomerUuid(dToken.getClaim(TokenClaim.CUSTOMERUUID).asString());
			response.setUserEmail(dToken.getClaim(TokenClaim.USEREMAIL).asString());
			response.setUserHierarchy(dToken.getClaim(TokenClaim.USERHIERARCHY).asString());
			response.setUserId(dToken.getClaim(TokenClaim.USERID).asLong());
			response.setUserMobile(dToken.getClaim(TokenClaim.USERMOBILE).asString());
			// Joins the two names with one space: "Ann" and "Lee" give "Ann Lee".
			response.setUserName(dToken.getClaim(TokenClaim.USERFIRSTNAME).asString() + " " + dToken.getClaim(TokenClaim.USERLASTNAME).asString());
			response.setUserUuid(dToken.getClaim(TokenClaim.USERUUID).asString());
			return response;
		}else {
			throw new TokenException("TK0001", "Invalid or expired token");
		}
	}

	/**
	 * Runs a fixed token through validateToken and prints the result, which depends on the bundled
	 * keys and the token's expiry.
	 */
	public static void main(String[] args) throws Exception {
		String token = "eyJhbGciOiJSUzI1NiIsInR5cCI6IkpXVCJ9.eyJ1c2VyX2VtYWlsIjoidmlzaGFsYmFuc2FsQGFnbmV4dC5pbiIsInVzZXJfZm5hbWUiOiJWaXNoYWwiLCJ1c2VyX25hbWUiOiJ2aXNoYWxiYW5zYWxAYWduZXh0LmluIiwiY3VzdG9tZXJfdXVpZCI6ImYwMWU1OWQzLWVkYTgtNDM3Zi04ZDg5LWVmNGM5M2VlNzI4MSIsInJvbGVzIjpbImFkbWluIl0sImlzcyI6IlF1YWxpeCIsInVzZXJfbG5hbWUiOiJCYW5zYWwiLCJjbGllbnRfaWQiOiJjbGllbnRJZCIsInVzZXJfdXVpZCI6bnVsbCwidXNlcl90eXBlIjoiU0VSVklDRV9QUk9WSURFUiIsInVzZXJfaWQiOjE2LCJ1c2VyX21vYmlsZSI6Ijg5ODk4OTg5MTYiLCJzY29wZSI6WyJhbGwiXSwidXNlcl9oaWVyYXJjaHkiOm51bGwsImN1c3RvbWVyX25hbWUiOiJBZ25leHQgUHZ0LiBMdGQuIiwiZXhwIjoxNTg5MTYwMDY0LCJqdGkiOiIxY2EyMjJhZS1iMzIxLTRiODgtOWUwNC00YTRiMGNkNDY3NDQifQ.IGfU1pNKrhDNyTSzxEGyzZk1U71bHRJok3UmxAXjrDK7I7hRP_L-eSkt6RXNjC83GkAaadtNm7EgU9KjQCcgqAgC3TuEVQIwVSe8eZ--eBCkoo3xqpqHS4jzHAEAK4LLFtutvVNebjMCBEwjWJJ6cXG_2Ceaa3Oaw7ONRTH9kMO-hSDZdpXV8l5pCtY-Cfxbdq0jdrukZlJvX42dkkDFCYKvVG2E4R2j7odsJYuEBaRCukBRUGNdqXafoAWSsamr8dPt2ok3LJWBh-qRVajX3trTuNIl5_op2gy8ugr6T1_oEku38VCDnKFe_RfRR6XYC7Yk3D897QF-euZ26BvQcQ";
		System.out.println(validateToken(token));
	}

	/**
	 * Reads jwt.jks from the classpath, using one password for both store and key, the one that
	 * jwt.properties on the classpath holds. Returns null if loading fails or the alias holds no
	 * private key.
	 */
	public static RSAKeyProvider loadKeys() {
		try {
			// jwt.jks must be stored in the JVM's default keystore type.
			KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
			Properties settings = new Properties();
			// A missing resource gives a null stream, which makes load throw; the catch then ends
			// in null.
			try(InputStream stream = TokenService.class.getClassLoader().getResourceAsStream("jwt.properties")) {
				settings.load(stream);
			}
			// A missing password property throws here and also leads to a null return.
			char[] passwd = settings.getProperty("password").toCharArray();
			try(InputStream stream = TokenService.class.getClassLoader().getResourceAsStream("jwt.jks")) {
				keystore.load(stream, passwd);
			}
			String alias = "jwt";
			Key key = keystore.getKey(alias, passwd);
			// A missing alias gives a null key, which fails this test just as a non-private entry
			// does.
			if(key instanceof PrivateKey) {
				Certificate cert = keystore.getCertificate(alias);
				PublicKey publicKey = cert.getPublicKey();
				// The provider ignores keyId and always returns this one key pair. The casts
				// assume RSA keys and fail only when the algorithm requests them.
				return new RSAKeyProvider() {

					@Override
					public RSAPublicKey getPublicKeyById(String keyId) {
						return (RSAPublicKey)publicKey;
					}

					@Override
					public RSAPrivateKey getPrivateKey() {
						return (RSAPrivateKey)key;
					}

					@Override
					public String getPrivateKeyId() {
						return null;
					}

				};
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
