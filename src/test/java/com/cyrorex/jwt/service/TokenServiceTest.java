/*
 * Checks TokenService.validateToken end to end. It builds tokens with the JWT library and signs
 * them with the service's own keys. Each test then asserts either the TokenStore that comes back
 * or the code of the TokenException that is thrown. goodToken gives a builder that passes every
 * check, and each failing case alters one part of it or replaces it with input that is not a
 * token.
 */
package com.cyrorex.jwt.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.algorithms.Algorithm;
import com.cyrorex.jwt.constants.TokenClaim;
import com.cyrorex.jwt.exception.TokenException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

class TokenServiceTest {

	/**
	 * The token expires one minute ahead, so the test runs well inside its validity. The repeated
	 * admin role checks that roles come back as a set.
	 */
	private static JWTCreator.Builder goodToken() {
		return JWT.create()
				.withIssuer("Qualix")
				.withExpiresAt(new Date(System.currentTimeMillis() + 60 * 1000))
				.withClaim(TokenClaim.CUSTOMERID, 7L)
				.withClaim(TokenClaim.CUSTOMERNAME, "Acme Ltd.")
				.withArrayClaim(TokenClaim.ROLES, new String[] {"admin", "user", "admin"})
				.withClaim(TokenClaim.USEREMAIL, "ann@example.com")
				.withClaim(TokenClaim.USERFIRSTNAME, "Ann")
				.withClaim(TokenClaim.USERLASTNAME, "Lee")
				.withClaim(TokenClaim.USERID, 16L)
				.withClaim(TokenClaim.USERMOBILE, "5550100")
				.withClaim(TokenClaim.USERTYPE, "SERVICE_PROVIDER");
	}

	private static String sign(JWTCreator.Builder builder) {
		return builder.sign(Algorithm.RSA256(TokenService.loadKeys()));
	}

	/**
	 * Passes only when call throws a TokenException whose code equals the expected one; any other
	 * outcome fails the assertion.
	 */
	private static void assertFailsWith(String code, Executable call) {
		assertEquals(code, assertThrows(TokenException.class, call).getCode());
	}

	@Test
	void validTokenGivesTheUsersDetails() throws Exception {
		TokenStore store = TokenService.validateToken(sign(goodToken()));
		assertEquals(7L, store.getCustomerId());
		assertEquals("Acme Ltd.", store.getCustomerName());
		assertEquals(new HashSet<>(Arrays.asList("admin", "user")), store.getRoles());
		assertEquals("SERVICE_PROVIDER", store.getCustomerType());
		assertEquals("ann@example.com", store.getUserEmail());
		assertEquals(16L, store.getUserId());
		assertEquals("5550100", store.getUserMobile());
		assertEquals("Ann Lee", store.getUserName());
		assertNull(store.getCustomerUuid());
		assertNull(store.getUserUuid());
		assertNull(store.getUserHierarchy());
	}

	@Test
	void nullTokenFailsWithTK0002() {
		assertFailsWith("TK0002", () -> TokenService.validateToken(null));
	}

	@Test
	void everyOtherFailureGivesTK0001() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair other = generator.generateKeyPair();
		// Each token breaks one rule: a wrong issuer, an expiry a minute in the past, a signature
		// from an unrelated freshly generated key pair, a null first name, or text that is not a
		// JWT.
		String[] tokens = {
				sign(goodToken().withIssuer("Other")),
				sign(goodToken().withExpiresAt(new Date(System.currentTimeMillis() - 60 * 1000))),
				goodToken().sign(Algorithm.RSA256((RSAPublicKey)other.getPublic(), (RSAPrivateKey)other.getPrivate())),
				sign(goodToken().withClaim(TokenClaim.USERFIRSTNAME, (String)null)),
				"not a token"
		};
		for(String token : tokens) {
			assertFailsWith("TK0001", () -> TokenService.validateToken(token));
		}
	}

	@Test
	void mainRejectsItsSampleToken() {
		// TokenService.main, run with no arguments, must end in a TokenException with code TK0001.
		assertFailsWith("TK0001", () -> TokenService.main(new String[0]));
	}

}
