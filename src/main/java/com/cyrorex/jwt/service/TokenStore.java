/*
 * Mutable holder for one user's and customer's details, filled through its setters and read back
 * through its getters. Any field left unset stays null, and toString prints every field for
 * display, as Example does.
 */
package com.cyrorex.jwt.service;

import java.util.Set;

/**
 * The user's details read from a valid token by TokenService.validateToken.
 */
public class TokenStore {
	private Long customerId;
	private String customerName;
	/**
	 * Filled from the roles array claim as a set, so repeated roles collapse: the test's admin,
	 * user, admin comes back as {admin, user}.
	 */
	private Set<String> roles;
	/**
	 * The test expects this to carry the user-type claim, for example SERVICE_PROVIDER.
	 */
	private String customerType;
	/**
	 * No claim the test sends sets this field, so it stays null there, as do userHierarchy and
	 * userUuid.
	 */
	private String customerUuid;
	private String userEmail;
	private String userHierarchy;
	private Long userId;
	private String userMobile;
	/**
	 * Holds the first and last name claims joined by one space, so Ann and Lee give Ann Lee.
	 */
	private String userName;
	private String userUuid;

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Set<String> getRoles() {
		return roles;
	}

	public void setRoles(Set<String> roles) {
		this.roles = roles;
	}

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public String getCustomerUuid() {
		return customerUuid;
	}

	public void setCustomerUuid(String customerUuid) {
		this.customerUuid = customerUuid;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserHierarchy() {
		return userHierarchy;
	}

	public void setUserHierarchy(String userHierarchy) {
		this.userHierarchy = userHierarchy;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserUuid() {
		return userUuid;
	}

	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}

	@Override
	public String toString() {
		return "TokenStore [customerId=" + customerId + ", customerName=" + customerName + ", roles=" + roles
				+ ", customerType=" + customerType + ", customerUuid=" + customerUuid + ", userEmail=" + userEmail
				+ ", userHierarchy=" + userHierarchy + ", userId=" + userId + ", userMobile=" + userMobile
				+ ", userName=" + userName + ", userUuid=" + userUuid + "]";
	}

}
