/*
 * Handles a click by asking the fragment reached through parent.this$0 to connect via connectsSDK;
 * any Exception is printed and shown to the user as a server-connection-failure toast.
 */
package com.midero.lebamanager.fragment;

import android.view.View;

import com.norririx.Move_Android.Util.ToastUtil;

class ConnectClickListener implements View.OnClickListener {
    final Video_3D_Fragment$27 parent;

    ConnectClickListener(Video_3D_Fragment$27 outer) {
        parent = outer;
    }

    @Override
    public void onClick(View v) {
        try {
            parent.this$0.connectsSDK();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(parent.this$0.mcontext,
                    "连接服务器异常!稍后再试");
        }
    }
}
