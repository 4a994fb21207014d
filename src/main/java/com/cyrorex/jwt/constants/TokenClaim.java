/*
 * String constants for the JWT claim names, used by TokenService as the keys it reads from a
 * verified token.
 */
package com.cyrorex.jwt.constants;

public interface TokenClaim {

	String USEREMAIL = "user_email";
	String USERUUID = "user_uuid";
	String USERID = "user_id";
	String CUSTOMERUUID = "customer_uuid";
	String CUSTOMERID = "customer_id";
	String CUSTOMERNAME = "customer_name";
	String USERTYPE = "user_type";
	String ROLES = "roles";
	/**
	 * The standard registered issuer claim, which the verifier also checks for an exact value.
	 */
	String ISSUER = "iss";
	String USERFIRSTNAME = "user_fname";
	String USERLASTNAME = "user_lname";
	String USERMOBILE = "user_mobile";
	String USERHIERARCHY = "user_hierarchy";
	
}
