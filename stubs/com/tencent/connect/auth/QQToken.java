// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which can't be had here: nothing is shared or signed in; each request reports an error to its listener.
// A sign-in token; here never signed in.
package com.tencent.connect.auth;

public class QQToken {
}
