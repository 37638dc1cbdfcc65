// Stand-in for Facebook's FacebookException (sign-in service).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
