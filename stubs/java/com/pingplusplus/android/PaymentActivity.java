/*
 * Stand-in for the Ping++ payment SDK's screen, which the app reaches as <package>.wxapi.WXPayEntryActivity
 * (an activity-alias in the manifest) with the charge in the extra PaymentActivity.CHARGE. The payment
 * service is not rebuilt and no charge is paid here: the screen finishes at once with RESULT_OK and
 * pay_result "cancel". Only a test's own call (answerNextWith) makes the next payment answer otherwise.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    private static String nextResult;

    /** For tests: the next payment screen answers with this pay_result, once. */
    public static void answerNextWith(String payResult) {
        nextResult = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = nextResult != null ? nextResult : "cancel";
        nextResult = null;
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", "cancel".equals(result) ? "user_cancelled" : "");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
