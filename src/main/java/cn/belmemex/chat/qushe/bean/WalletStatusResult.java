package cn.belmemex.chat.qushe.bean;

import cn.belmemex.chat.kit.net.base.FriendsCircleStatusResult;

/**
 * 钱包服务器只带状态的返回，与趣社服务器同形：{"code":"0","errorMessage":"...","isSuccess":true}
 */
public class WalletStatusResult extends FriendsCircleStatusResult {
}
