// Stand-in for the Umeng social SDK (SocializeException): the error handed to UMAuthListener.onError.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
