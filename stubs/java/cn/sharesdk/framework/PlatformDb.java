/*
 * Stand-in for ShareSDK (cn.sharesdk), the sign-in and share service, which is not rebuilt: a
 * plain stand-in that lets the app's sign-in and share code run.
 */
package cn.sharesdk.framework;

/** The signed-in account of a platform: its user id and token, "" when signed out. */
public class PlatformDb {
	private String userId = "";
	private String token = "";
	private String userName = "";

	void signIn(String userId, String token, String userName) {
		this.userId = userId;
		this.token = token;
		this.userName = userName;
	}

	public void removeAccount() {
		signIn("", "", "");
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}
}
