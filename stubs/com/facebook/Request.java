package com.facebook;

import com.facebook.model.GraphUser;

/** Stand-in for the sign-in service's /me request: answers with the session's signed-in account. */
public class Request {
	public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
		callback.onCompleted(session.user, new Response());
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
