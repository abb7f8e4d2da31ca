// Stand-in for Umeng's old social SDK SocializeException (com.umeng.socialize, not served by Maven
// Central): the error type of UMAuthListener.onError.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
