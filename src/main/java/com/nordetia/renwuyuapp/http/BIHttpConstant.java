/*
 * Holds the server addresses the app posts to, as compile-time string constants. BASIC_URL is
 * ONLINE_URL plus a trailing slash, and every URL_ constant appends a relative path to it, so all
 * endpoints resolve against ONLINE_URL; the other host constants do not feed into any URL_ value.
 * Callers pass one of these to BIHttpRequest.execute, which always sends it as a POST. Each value
 * is a static final String built only from literals, so Java inlines it into the classes that read
 * it, and a changed host or path takes effect there only after those classes are recompiled.
 */
package com.nordetia.renwuyuapp.http;

/**
 * Endpoint paths carry no leading slash because BASIC_URL already ends in one; for example
 * URL_LOGIN is ONLINE_URL, then the slash, then app/member/login. Some paths include an index.php
 * segment and others do not, and each value is sent exactly as written, so adding or dropping that
 * segment changes the address posted to. Two constants may share a path: URL_MESSAGECENTER and
 * URL_GET_MESSAGE_CENTER are equal strings, so both reach the same route. Path case also varies,
 * as in app/Wallet and app/wallet, and is kept as written.
 */
public class BIHttpConstant {

    /** 正式网上线版本 */
    public static final String ONLINE_URL = "https://api.app.example";
    /** 内测版本用 */
    public static final String TEST_URL = "https://test.app.example";
    /** 和接口人员对接用 */
    public static final String BRIDGING_URL = "https://api.app.example";
    /** 使用图片地址 */
    public static final String IMAGE_URL = "https://api.app.example";

    /** 基本请求地址 */
    public static final String BASIC_URL = ONLINE_URL + "/";
    /** 登录 */
    public static final String URL_LOGIN = BASIC_URL + "app/member/login";
    /** 注册 */
    public static final String URL_REGISTER = BASIC_URL + "app/member/register";
    /** 获取验证码 */
    public static final String URL_GET_CODE = BASIC_URL + "app/Callback/sms";
    /** 首页任务列表 */
    public static final String URL_HOME_TASK_LIST = BASIC_URL + "app/task/task";

    /**
     * 任务详情（旧）
     */
    public static final String URL_TASK_DETAIL_WITH_LOG = BASIC_URL + "index.php/app/task/taskDetailWithLog";
    /**
     * 获取任务详情
     */
    public static final String URL_GET_TASK_DETAIL = BASIC_URL + "app/task/taskDetail";
    /**
     * 用户信息
     */
    public static final String URL_GET_USER_PROFILE = BASIC_URL + "app/member/getInfo";
    /**
     * 随机头像列表
     */
    public static final String URL_TOKEN_SHENGFEN = BASIC_URL + "app/member/tokenUid";

    /**
     * 更换上传头像
     */
    public static final String URL_TOKEN_XUESHENG = BASIC_URL + "app/member/tokenXid";

    /**
     * 瓦匹用户
     */
    public static final String URL_USER_TOKEN = BASIC_URL + "app/member/userToken";

    /**
     * 获取匹配时间
     */
    public static final String URL_GET_USER_MATCH_TIME = BASIC_URL + "app/member/getUserMatch";

    /**
     * 瓦匹匹配
     */
    public static final String URL_SAVE_USER_MATCH = BASIC_URL + "app/member/saveUserMatch";


    /**
     * 发布任务
     */
    public static final String URL_POST_TASK = BASIC_URL + "app/task/post";

    /**
     * 任务广场轮播图
     */
    public static final String URL_BANNER = BASIC_URL + "app/task/banner";
    /**
     * 荐客榜
     */
    public static final String URL_RECOMMEND_RANK = BASIC_URL + "app/member/recommendRank";
    /**
     * 任务详情
     */
    public static final String URL_TASK_DETAIL = BASIC_URL + "app/task/view";
    /**
     * 承接人列表
     */
    public static final String URL_TASK_JOIN_USER = BASIC_URL + "app/task/taskUser";
    /**
     * 任务承接用户
     */
    public static final String URL_TASK_ACCPECT_USER = BASIC_URL + "app/task/acceptUser";
    /**
     * 复制链接
     */
    public static final String URL_GET_LINK = BASIC_URL + "app/Callback/topAct";
    /**
     * 金币说明
     */
    public static final String URL_GOLD_DESC = BASIC_URL + "app/callback/toxMoneyInstruction";
    /**
     * 提现说明
     */
    public static final String URL_WITHDRAW_DESC = BASIC_URL + "app/callback/withdrawInstruction";
    /**
     * 分享返还金币
     */
    public static final String URL_SHARE_CALLBACK = BASIC_URL + "app/callback/sharescore";

    /**
     * 邀请链接
     */
    public static final String URL_SHARE_SHARE_CONTENT = BASIC_URL + "app/Callback/share";

    /**
     * 首页分享活动
     */
    public static final String URL_SHARE_SHARE_ACTIVITY = BASIC_URL + "app/Callback/act";
    /**
     * 关于我们
     */
    public static final String URL_ABOUT_US = BASIC_URL + "app/Callback/about";

    /**
     * 任务发布人选定承接人
     */
    public static final String URL_TASK_ACCPECT = BASIC_URL + "app/task/allow";
    /**
     * 任务承接人确认完成
     */
    public static final String URL_COMPLETE_TASK = BASIC_URL + "app/task/completeTask";

    /**
     * 结束时间大于当前时间，回复文字打印
     */
    public static final String URL_TASK_STATUS_ING = BASIC_URL + "app/task/conduct";
    /**
     * 任务发布人确认打款
     */
    public static final String URL_PLAY_MONEY = BASIC_URL + "app/task/confirmTask";

    /**
     * 任务关注列表
     */
    public static final String URL_MY_FOLLOW_TASK = BASIC_URL + "app/task/myFollowTask";

    /**
     * 关注此任务
     */
    public static final String URL_ADD_FOLLOW = BASIC_URL + "app/task/followTask";
    /**
     * 取消关注
     */
    public static final String URL_CANLE_FOLLOW = BASIC_URL + "app/task/delFollowTask";

    /**
     * 我发布的任务
     */
    public static final String URL_MY_PUSH_TASK = BASIC_URL + "app/task/myPostTask";
    /**
     * 我承接的任务
     */
    public static final String URL_MY_ACCPECT_TASK = BASIC_URL + "app/task/myAccTask";

    /**
     * 关闭报名通道
     */
    public static final String URL_CLOSE_TASK_REGISTER = BASIC_URL + "app/task/offAccept";

    /**
     * 任务订单管理取消任务
     */
    public static final String URL_CANLE_TASK = BASIC_URL + "app/task/delTaskAccept";
    /**
     * 回复任务
     */
    public static final String URL_REPLY_TASK = BASIC_URL + "app/task/doReply";
    /**
     * 退款
     */
    public static final String URL_EMPLOYER_CANCLE_TASK = BASIC_URL + "index.php/app/task/cancelTask";
    /**
     * 删除任务
     */
    public static final String URL_DELETE_TASK = BASIC_URL + "index.php/app/task/deleteTask";
    /**
     * 我的承接
     */
    public static final String URL_ACCPET_TASK = BASIC_URL + "app/task/taskAccept";
    /**
     * 任务订单管理
     */
    public static final String URL_GET_USER_TASK_COUNT = BASIC_URL + "index.php/app/task/getUserTaskAmount";
    /**
     * 广场座右铭接口
     */
    public static final String URL_SHARE_DETAIL = BASIC_URL + "app/share/shareDetail";
    /**
     * 广场列表
     */
    public static final String URL_SHARE_LIST = BASIC_URL + "app/share/shareView";
    /**
     * Crurt界面分享列表
     */
    public static final String URL_MY_SHARE_LIST = BASIC_URL + "app/share/userShareView";

    /**
     * 第一级评论
     */
    public static final String URL_SHARE_REPLY = BASIC_URL + "app/share/replyView";
    /**
     * 第二级评论
     */
    public static final String URL_LZL_REPLY_LIST = BASIC_URL + "app/share/replyViewLzl";

    /** 提现*/
    public static final String URL_TIXIAN = BASIC_URL + "app/Wallet/withdraw";
    /** 提现列表*/
    public static final String URL_TIXIAN_LIST = BASIC_URL + "app/Wallet/withdrawList";
    /** 礼品兑换*/
    public static final String URL_EXCHANGE_GIFI = BASIC_URL + "app/shop/buy";
    /** 礼品列表*/
    public static final String URL_GIFT_LIST = BASIC_URL + "app/shop/shop";
    /** 我的兑换*/
    public static final String URL_MY_EXCHANGE_GIFI = BASIC_URL + "app/shop/myDuihuan";
    /** 添加收货地址 */
    public static final String URL_ADD_SHIPPING_ADDRESS = BASIC_URL + "app/member/addArea";
    /** 地址列表 */
    public static final String URL_SHIPPING_ADDRESS = BASIC_URL + "app/member/area";
    /** 关于我们 */
    public static final String microblog = "https://weibo.com/u/1234567890";
    /**
     * Like microblog above, this is a complete external address rather than a path on BASIC_URL,
     * so changing ONLINE_URL leaves it as it is; it uses plain http while the API hosts use https.
     * It also breaks the upper-case URL_ naming, so a search for URL_ will not find it or
     * microblog.
     */
    public static final String official_website = "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.app";
    /** 钱包交易 */
    public static final String URL_WALLET_MONEY_DETAIL = BASIC_URL + "app/wallet/walletDetail";
    /** 查询账户 */
    public static final String URL_ACCOUNT_WALLET_INFO = BASIC_URL + "app/Wallet/getAccount";
    /** 绑定账户 */
    public static final String URL_BIND_ACCOUNT = BASIC_URL + "app/Wallet/bindAccount";
    /** 钱包充值 */
    public static final String URL_WALLET_RECHARGE = BASIC_URL + "app/wallet/recharge";

    /**
     * 忘记密码
     */
    public static final String URL_FORGET_PWD = BASIC_URL + "app/member/newPass";
    /**
     * 修改密码
     */
    public static final String URL_UPDATE_PWD = BASIC_URL + "app/member/changePass";

    /**
     * 更新用户信息
     */
    public static final String URL_EDIT_USER_INFO = BASIC_URL + "app/member/updateUser";

    /**
     * 用户信息
     */
    public static final String URL_GET_USER_INFO = BASIC_URL + "app/member/userCenter";

    /**
     * 随机画像
     */
    public static final String URL_OTHER_INFORMATION = BASIC_URL + "app/member/homepage";

    /**
     * 意见反馈
     */
    public static final String URL_FEEDBACK = BASIC_URL + "app/advice/saveAdvice";

    /**
     * 总排行
     */
    public static final String URL_TOTAL_RANKING = BASIC_URL + "app/member/rank";
    /**
     * 本周排行
     */
    public static final String URL_WEEK_RANKING = BASIC_URL + "app/member/weekRank";
    /**
     * 用户当前排行
     */
    public static final String URL_USER_CURRENT_RANKING = BASIC_URL + "app/member/myTotal";
    /**
     * 首页官方活动列表
     */
    public static final String URL_OFFICIAL_EVENTS = BASIC_URL + "app/act/actlist";

    /**
     * 消息中心评论
     */
    public static final String URL_MESSAGECENTER = BASIC_URL + "app/share/messageCenter";
    /**
     * 获取消息中心
     */
    public static final String URL_GET_MESSAGE_CENTER = BASIC_URL + "app/share/messageCenter";
    /**
     * 删除消息中心
     */
    public static final String URL_DELETE_MESSAGECENTER = BASIC_URL + "app/share/deleteMessge";
    /**回复二级评论*/
    public static final String URL_POST_LZL_REPLY = BASIC_URL + "app/share/replyLzl";
    /**
     * 广场点赞
     */
    public static final String URL_SHARE_SUPPORT = BASIC_URL + "app/share/support";
    /**
     * 官方活动详情
     */
    public static final String URL_OFFICIAL_EVENTS_DETAIL = BASIC_URL + "app/act/actView";
    /**
     * 官方活动详情用户信息
     */
    public static final String URL_OFFICIAL_EVENTS_DETAIL_USER = BASIC_URL + "app/act/user";
    /**
     * 参加官方活动
     */
    public static final String URL_JOIN_OFFICIA_EVENTS = BASIC_URL + "app/act/addAct";
    /**
     * 退出官方活动
     */
    public static final String URL_EXIT_OFFICIA_EVENTS = BASIC_URL + "app/act/outAct";
    /**
     * 上传身份证
     */
    public static final String URL_UPLOAD_VOUCH = BASIC_URL + "app/act/uProve";
    /**
     * 关注官方活动
     */
    public static final String URL_ATTENTION_OFFICIAL_EVENTS = BASIC_URL + "app/act/followAct";
    /**
     * 官方活动取消关注
     */
    public static final String URL_EXIT_ATTENTION = BASIC_URL + "app/act/delFollow";
    /**
     * 官方活动回复
     */
    public static final String URL_ACT_DETIL_REVIEW = BASIC_URL + "app/act/reply";

    /**
     * 发布社区
     */
    public static final String URL_POST_SHARE = BASIC_URL + "app/share/post";
    /**
     * 关注
     */
    public static final String URL_ADD_ATTENTION = BASIC_URL + "app/act/follow";
    /**
     * 删除我的分享
     */
    public static final String URL_DELETE_MY_SHARE = BASIC_URL + "app/share/deleteShare";

    /**
     * 官方活动评论
     */
    public static final String URL_SEND_REVIEW = BASIC_URL + "app/act/comment";
    /**
     * 社区评论
     */
    public static final String URL_SHARE_SEND_REPLY = BASIC_URL + "app/share/reply";

    /** 绑定个推 */
    public static final String URL_BIND_PUSH = BASIC_URL + "app/member/bindGeTui";
    /**
     * 获取推送消息
     */
    public static final String URL_GET_PUSH_MSG = BASIC_URL + "app/member/getMessageById";
    /**
     * 大U币明细
     */
    public static final String URL_GOLD_MONEY_DETAIL = BASIC_URL + "app/wallet/toxMoneyDetail";

    /**
     * 瓦豆兑换vip，数量接口
     */
    public static final String URL_VIP_AMOUNT = BASIC_URL + "app/wallet/getamount";
    /**
     * 检测版本更新
     */
    public static final String URL_CHECK_UPDATE  = BASIC_URL + "app/callback/androidUpdate";


    /** 私信 */
    public static final String URL_PRIVATE_LETTER_SESSION = BASIC_URL + "app/privateletter/session";
    /**
     * Differs from URL_PRIVATE_LETTER_SESSION only in its last segment, getSession instead of
     * session; both are ordinary strings, so passing the wrong one still compiles and posts to the
     * other route.
     */
    public static final String URL_PRIVATE_LETTER_GETSESSION = BASIC_URL + "app/privateletter/getSession";
    /**
     * Like every URL_ value it is only an address; the message content travels in the
     * RequestParams handed to BIHttpRequest.execute, which posts them here and reports the reply's
     * ret, msg and data through BIHttpResultsInfo.
     */
    public static final String URL_PRIVATE_LETTER_POSTMESSAGE = BASIC_URL + "app/privateletter/postMessage";
    /**
     * Shares the app/privateletter prefix with the three constants above, but no prefix constant
     * exists for that group, so moving it to another route means editing all four strings.
     */
    public static final String URL_PRIVATE_LETTER_CREATETALK = BASIC_URL + "app/privateletter/createTalk";

}
