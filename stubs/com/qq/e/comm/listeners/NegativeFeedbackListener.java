// Stand-in for the GDT ad SDK's NegativeFeedbackListener: told when a complaint about an ad went through.
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
    void onComplainSuccess();
}
