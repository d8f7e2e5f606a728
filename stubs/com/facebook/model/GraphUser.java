package com.facebook.model;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the sign-in service's account as /me answers it. */
public class GraphUser {
	private final Map<String, Object> properties = new HashMap<String, Object>();

	public GraphUser(String name, String firstName, String city, String email) {
		properties.put("name", name);
		properties.put("first_name", firstName);
		properties.put("location", new GraphPlace(city));
		properties.put("email", email);
	}

	public String getName() {
		return (String) properties.get("name");
	}

	public String getFirstName() {
		return (String) properties.get("first_name");
	}

	public GraphPlace getLocation() {
		return (GraphPlace) properties.get("location");
	}

	public Map<String, Object> asMap() {
		return properties;
	}
}
