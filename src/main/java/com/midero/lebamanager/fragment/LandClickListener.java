/*
 * Handles a click by calling landCommitsGame on the fragment reached through parent.this$0, then
 * logging the resources_game string under the tag CL.
 */
package com.midero.lebamanager.fragment;

import android.view.View;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ToastUtil;

class LandClickListener implements View.OnClickListener {
    final Video_3D_Fragment$25 parent;

    LandClickListener(Video_3D_Fragment$25 outer) {
        parent = outer;
    }

    @Override
    public void onClick(View v) {
        try {
            parent.this$0.landCommitsGame();
            // Runs only after landCommitsGame returns; if either step throws, the stack trace is
            // printed and a server-connection-failure toast appears through mcontext.
            LogFactory.createLog("CL").e(
                    "land---OnClick"
                            + parent.this$0.getResources().getString(
                            R.string.resources_game));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(parent.this$0.mcontext,
                    "连接服务器异常!稍后再试");
        }
    }
}
