// Stand-in for the QQ open SDK's UI listener (x1.b_2), a sign-in service not served here.
package x1;

import com.tencent.tauth.UiError;

public interface b_2 {

    // 出错
    void a(UiError error);

    // 取消
    void b();

    // 完成
    void c(Object response);
}
