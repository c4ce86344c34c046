// Stand-in for the QQ SDK's UiError: the error of a failed share.
package com.tencent.tauth;

public class UiError {
}
