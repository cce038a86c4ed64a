// Plain stand-in for the social SDK's audience setting.
package com.facebook.login;

public enum DefaultAudience {
	NONE, ONLY_ME, FRIENDS, EVERYONE
}
