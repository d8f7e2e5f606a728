package com.facebook.model;

/** Stand-in for the sign-in service's place, as an account's location. */
public class GraphPlace {
	private final String name;

	GraphPlace(String name) {
		this.name = name;
	}

	public Object getProperty(String property) {
		return "name".equals(property) ? name : null;
	}
}
