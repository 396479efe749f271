// Stand-in for the NetEase online SDK (sign-in and payment channel): the listener that hears
// how its initialisation went.
package com.netease.nusdk.helper;

public interface NEOnlineInitListener {
    void onResponse(String status, String data);
}
