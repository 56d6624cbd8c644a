// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), not rebuilt here: the answer to a pay request
// (the stand-in never pays: it always answers cancelled).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
