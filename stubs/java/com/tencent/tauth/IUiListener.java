// Stand-in for the QQ open SDK's UI listener, a sign-in service not served here.
package com.tencent.tauth;

public interface IUiListener {

    void onError(UiError error);

    void onCancel();

    void onComplete(Object response);
}
