// Stand-in for the host app's share service ("share_service"), for both share APIs.
package com.fenvolin.jalbelor.share.api;

import android.content.Context;

import com.fenvolin.jalbelor.share.ShareType;

public interface IShareService {
    void share(Context context, ShareType shareType, com.fenvolin.jalbelor.share.ShareInfo shareInfo);

    void share(Context context, com.fenvolin.jalbelor.share.model.ShareInfo shareInfo);
}
