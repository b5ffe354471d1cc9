/*
 * Gson model for one hospital entry at the bottom of the State, Region, District tree. Every field
 * is a string taken as-is from JSON, except that phone, subject and examPlace read as "-" when
 * they are missing or empty.
 */
package com.minevex.wellbe.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Hospital implements Serializable{
	@SerializedName("category")
	private String category;
	@SerializedName("name")
	private String name;
	@SerializedName("secondName")
	private String secondName;
	@SerializedName("address")
	private String address;
	@SerializedName("phone")
	private String phone;
	@SerializedName("correspond")
	private String correspond;
	/**
	 * The JSON key is spelled causeSentense, and the data must use that spelling.
	 */
	@SerializedName("causeSentense")
	private String causeSentence;
	@SerializedName("subject")
	private String subject;
	@SerializedName("consultation")
	private String consultation;
	@SerializedName("examPlace")
	private String examPlace;
	@SerializedName("staffLang")
	private String staffLang;
	@SerializedName("absense")
	private String absense;
	@SerializedName("location")
	private String location;
	@SerializedName("wellBeTime")
	private String wellBeTime;
	
	public Hospital(){}

	public String getCategory() {
		return category;
	}

	public String getName() {
		return name;
	}

	public String getSecondName() {
		return secondName;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * The "-" placeholder is written back into the field, so later calls and serialization see it
	 * instead of null or empty.
	 */
	public String getPhone() {
		if(phone == null || phone.isEmpty()) phone = "-";
		return phone;
	}

	public String getCorrespond() {
		return correspond;
	}

	public String getCauseSentence() {
		return causeSentence;
	}

	public String getSubject() {
		if(subject == null || subject.isEmpty()) subject = "-";
		return subject;
	}

	public String getConsultation() {
		return consultation;
	}

	public String getExamPlace() {
		if(examPlace == null || examPlace.isEmpty()) examPlace = "-";
		return examPlace;
	}

	public String getStaffLang() {
		return staffLang;
	}

	public String getAbsense() {
		return absense;
	}

	public String getLocation() {
		return location;
	}

	public String getWellBeTime() {
		return wellBeTime;
	}
}
