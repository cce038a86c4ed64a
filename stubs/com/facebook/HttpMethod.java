// Plain stand-in for the social SDK's request methods.
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
