/*
 * Member card model filled either by Gson from a login reply or from seven strings; toString joins
 * the same seven fields with newlines, and MemberCardPresenter splits them back into constructor
 * arguments.
 */
package com.minevex.wellbe.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberCard extends BaseModel implements Serializable{
	@SerializedName("memberNo")
	private String memberNo;
	@SerializedName("firstName")
	private String firstName;
	@SerializedName("lastName")
	private String lastName;
	@SerializedName("expiryDate")
	private String expiryDate;
	@SerializedName("dateOfBirth")
	private String dateOfBirth;
	@SerializedName("companyName")
	private String companyName;
	@SerializedName("serviceAreaCode")
	private String serviceAreaCode;

	/**
	 * Needs at least seven values, in the same order as toString; extra values are ignored.
	 */
	public MemberCard(String... params) {
		this.memberNo = params[0];
		this.firstName = params[1];
		this.lastName = params[2];
		this.expiryDate = params[3];
		this.dateOfBirth = params[4];
		this.companyName = params[5];
		this.serviceAreaCode = params[6];
	}

	public String getMemberNo() {
		return memberNo;
	}

	public String getFirstName() {
		return firstName;
	}
	
	public String getLastName() {
		return lastName;
	}

	/**
	 * Rewrites dashes to slashes in the stored field, so a later toString also has slashes;
	 * YYYY-MM-DD comes back as YYYY/MM/DD(YYYY/MM/DD).
	 */
	public String getExpiryDate() {
		if(expiryDate.contains("-")) expiryDate = expiryDate.replace("-", "/");
		return expiryDate + "(YYYY/MM/DD)";
	}

	/**
	 * With three or more slash-separated parts, only the first three are kept and the suffix is
	 * added; other values return unchanged.
	 */
	public String getDateOfBirth() {
		String[] arr = dateOfBirth .split("/");
		if(arr != null && arr.length >= 3) return arr[0] + "/" + arr[1] + "/" + arr[2] + "(YYYY/MM/DD)";
		return dateOfBirth;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getServiceAreaCode() {
		return serviceAreaCode;
	}

	@Override
	public String toString() {
		return memberNo + "\n" + firstName + "\n" + lastName + "\n" + expiryDate + "\n" + dateOfBirth + "\n" + companyName + "\n" + serviceAreaCode;
	}
}
