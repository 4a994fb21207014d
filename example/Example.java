import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.cyrorex.jwt.constants.TokenClaim;
import com.cyrorex.jwt.service.TokenService;

import java.util.Date;

/**
 * Plays the token issuer's part: signs a token with the key from TokenService.loadKeys(), then
 * checks it with TokenService.validateToken and prints the TokenStore.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		String token = JWT.create()
				.withIssuer("Qualix")
				.withExpiresAt(new Date(System.currentTimeMillis() + 5 * 60 * 1000))
				.withClaim(TokenClaim.CUSTOMERNAME, "Acme Ltd.")
				.withArrayClaim(TokenClaim.ROLES, new String[] {"admin", "user"})
				.withClaim(TokenClaim.USEREMAIL, "ann.lee@example.com")
				.withClaim(TokenClaim.USERFIRSTNAME, "Ann")
				.withClaim(TokenClaim.USERLASTNAME, "Lee")
				.withClaim(TokenClaim.USERID, 16L)
				.withClaim(TokenClaim.USERMOBILE, "5550100")
				.withClaim(TokenClaim.USERTYPE, "SERVICE_PROVIDER")
				.sign(Algorithm.RSA256(TokenService.loadKeys()));
		System.out.println(TokenService.validateToken(token));
	}

}
