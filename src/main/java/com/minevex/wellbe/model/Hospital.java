package com.minevex.wellbe.model;

import com.a.a.a.c;

import java.io.Serializable;

/**
 * Leaf entry of the hospital tree. The phone, subject and exam place getters never return null or
 * empty.
 */
public class Hospital implements Serializable{
	@c(a = "category")
	private String category;
	@c(a = "name")
	private String name;
	@c(a = "secondName")
	private String secondName;
	@c(a = "address")
	private String address;
	@c(a = "phone")
	private String phone;
	@c(a = "correspond")
	private String correspond;
	@c(a = "causeSentense")
	private String causeSentence;
	@c(a = "subject")
	private String subject;
	@c(a = "consultation")
	private String consultation;
	@c(a = "examPlace")
	private String examPlace;
	@c(a = "staffLang")
	private String staffLang;
	@c(a = "absense")
	private String absense;
	@c(a = "location")
	private String location;
	@c(a = "wellBeTime")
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
	 * A missing or empty phone is replaced by "-" and written back to the field, so later calls
	 * return "-" too.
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

	/**
	 * Same "-" placeholder rule as getPhone. The field itself is overwritten.
	 */
	public String getSubject() {
		if(subject == null || subject.isEmpty()) subject = "-";
		return subject;
	}

	public String getConsultation() {
		return consultation;
	}

	/**
	 * Same "-" placeholder rule. The stored value changes on first call.
	 */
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
