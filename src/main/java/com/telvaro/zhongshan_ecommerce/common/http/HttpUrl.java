package com.telvaro.zhongshan_ecommerce.common.http;

/**
 * The fields are public static and not final, so any caller can reassign one, but that affects
 * only the field itself, because the others already hold the text they were built from.
 * Initializers run top to bottom, and Java rejects a simple-name reference to a static field
 * declared further down, so each base must stay above the endpoints that use it.
 */
public class HttpUrl {
	// 服务器地址
	 public static String PATH = System.getProperty("mall.path", "http://mall.example");

	 
	 
	/**
	 * Base for account actions: SMS codes, register, login, password and payment-password changes,
	 * invite codes and third-party login. Each of those endpoints appends a bare action name after
	 * the trailing slash.
	 */
	public static String APP_LOG_IN_CONTROLLER = PATH + "/jf/telvaro/ecmall/usercontroller/";
	/**
	 * The ad image, city and GET_PRODUCT_INFO endpoints below are built on this base.
	 */
	public static String INDEX_SHOW_CONTROLLER = PATH + "/jf/telvaro/ecmall/showindex/"; // 获取index页面数据和real-time
	// 商品controller地址
	public static String PRODUCT_CONTROLLER = PATH + "/jf/telvaro/ecmall/productshow/";
	/**
	 * Base for user profile, addresses, images, shop approval and bank lookup. Its path sits under
	 * /app/user/, unlike the login controller above, so similar-sounding actions resolve to
	 * different URLs. For example, POST_CHANGEPASS goes here while UPDATE_PASSWORD goes to the
	 * login controller.
	 */
	public static String ECMALL_APP_USER = PATH + "/jf/telvaro/ecmall/app/user/";
	/**
	 * Base for the order list, order details, payment, exchange, cancel and order-state endpoints.
	 * It is a separate path from APP_ORDER_CONTROLLER, which serves the cart and order submission.
	 */
	public static String MY_ORDER = PATH + "/jf/telvaro/ecmall/order/";
	/**
	 * Unlike the bases around it, this is a complete endpoint with no trailing slash, and its path
	 * has no telvaro segment. Nothing below appends to it.
	 */
	public static String CURTIME = PATH + "/jf/app/curTime";
	/**
	 * Base for the friend list, friend requests, phone checks, friend search and customer-service
	 * contact.
	 */
	public static String USER_FRIEND = PATH + "/jf/telvaro/ecmall/app/userfriend/";
	/**
	 * Cart listing, deleting a cart item, changing quantity and posting an order or the settlement
	 * page all go through this base.
	 */
	public static String APP_ORDER_CONTROLLER = PATH + "/jf/telvaro/ecmall/app/order/";
	/**
	 * Wallet base: balance and points journals and their details, transfers, bank accounts,
	 * recharge and the daily recharge total.
	 */
	public static String APP_MYWALLET = PATH + "/jf/telvaro/ecmall/app/myWallet/";
	/**
	 * Most store-side endpoints hang off this base, including store lists, products, menus,
	 * comments, the logo upload and the dress list and details.
	 */
	public static String SEARCH_SHOP_TYPE=PATH+"/jf/telvaro/ecmall/searchshoptype/";
	/**
	 * Base for payment details, business data, business transfers and the transfer-status check.
	 */
	public static String ECMALL_PAYMENT = PATH + "/jf/telvaro/ecmall/app/mypayment/";
	/**
	 * Base for message listing, mark-as-read and the push setting and check endpoints. The missing
	 * space before the plus does not change the result.
	 */
	public static String ECMALL_MESSAGE = PATH+ "/jf/telvaro/ecmall/message/";
	public static String SHOP_ORDER = PATH + "/jf/telvaro/shoporder/";
	/**
	 * REFER_ORDER, CATE_REFE_RORDER and DRESS_GET_REFER_ORDER all end in referOrder, but they sit
	 * on SHOP_ORDER, this base and STORE_DRESS, so they are three distinct URLs.
	 */
	public static String STORE_CATE = PATH + "/jf/telvaro/ecmall/app/store/cate/";
	// 爽滑服饰的接口
	public static String STORE_DRESS=PATH + "/jf/telvaro/ecmall/app/store/dress/";
		// 公用接口（爽滑版本）
	public static String LUCENE=PATH + "/jf/telvaro/ecmall/app/lucene/";
	/**
	 * GET_COMMENT is the only constant built on this base.
	 */
	public static String COMMENT = PATH + "/jf/telvaro/ecmall/app/comment/";
	// 获取商城首页轮播的广告
	public static String GET_AD_IMAGE = INDEX_SHOW_CONTROLLER + "getADImage";
	/**
	 * Requests an SMS code for registration. It is a different action from the general code
	 * request on the next line, though both use the login controller base.
	 */
	public static String GET_SMS_CODE_REGISTER = APP_LOG_IN_CONTROLLER + "getSMScodeRegister";
	public static String GET_SMS_CODE = APP_LOG_IN_CONTROLLER + "getSMScode";
	/**
	 * Checks a submitted verification code. The action segment jianceYZM is appended exactly as
	 * written, so editing the string changes the path that is requested.
	 */
	public static String JIAN_CE_YZM = APP_LOG_IN_CONTROLLER + "jianceYZM";
	// 获取所有的城市
	public static String GET_ALL_CITY = INDEX_SHOW_CONTROLLER + "getAllCity";
	/**
	 * Sits on the index controller, like GET_ALL_CITY above, rather than on a user or shop base.
	 */
	public static String GET_CITY_BY_NUMBER = INDEX_SHOW_CONTROLLER + "getCityByNumber";
	// 注册账号
	public static String REGISTER = APP_LOG_IN_CONTROLLER + "register";
	public static String LOGIN = APP_LOG_IN_CONTROLLER + "login";
	// 验证用户名，验证验证码，修改密码
	public static String VERIFICAT_USERNAME = APP_LOG_IN_CONTROLLER + "verificatPhone";
	/**
	 * Updates the password through the login controller, which is a different URL from the
	 * changePass action on the user base. Swapping the two constants sends the request to another
	 * controller.
	 */
	public static String UPDATE_PASSWORD = APP_LOG_IN_CONTROLLER + "updatePassword";
	// 获取商品信息
	public static String GET_PRODUCT_INFO = INDEX_SHOW_CONTROLLER + "getProductInfo";
	// 获取所有分类
	public static String GET_CATOGERY = PRODUCT_CONTROLLER + "getCatogery";
	// 根据分类ID获取商品
	public static String GET_PRODUCT_BY_CATOGERYID = PRODUCT_CONTROLLER + "getProductByCatogeryId";
	// 根据product_id、是否是活动获取商品的详细信息
	public static String GET_PRODUCT_INFO_BY_ID_AND_FLAG = PRODUCT_CONTROLLER + "getProductInfoByIdAndFlag";
	// 查询该商品的规格
	public static String GET_SPECIFICATION_PARAM = PRODUCT_CONTROLLER + "getSpecificationParam";
	// 拿到每个商品的每个规格对于的价格和库存
	public static String GET_PRODUCT_PRICE = PRODUCT_CONTROLLER + "getProductPrice";
	// 获得当前商品的所有评论
	public static String GET_ALL_COMMENT = PRODUCT_CONTROLLER + "getAllComment";
	// 加入到购物车
	public static String ADD_TO_CAT = PRODUCT_CONTROLLER + "addToCat";
	// 添加收货地址
	public static String ADD_ADDRESS = ECMALL_APP_USER + "addAddress";
	// 地址列表
	public static String ADDRESS_LIST = ECMALL_APP_USER + "addresslist";
	// 编辑收货地址
	public static String EDIT_ADDRESS = ECMALL_APP_USER + "editAddress";
	// 获取订单列表
	public static String GET_ORDER_LIST = MY_ORDER + "getOrderList";
	// 获取订单详情
	public static String GET_ORDER_INFO = MY_ORDER + "getOrderInfo";
	// 购物车里面商品列表
	public static String CAR = APP_ORDER_CONTROLLER + "car";
	// 删除用户收货地址
	public static String DELETE_USER_ADDRESS = ECMALL_APP_USER + "deleteUserAddress";
	// 根据id删除购物车商品
	public static String DELETE_CAR_BY_ID = APP_ORDER_CONTROLLER + "deleteCarById";
	// 改变购物车商品数量
	public static String CHANGE_QTY = APP_ORDER_CONTROLLER + "changeQty";
	// 提交订单
	public static String POST_ORDER = APP_ORDER_CONTROLLER + "postorder";
	// 提交结算页面
	public static String POST_ORDER_PAGE = APP_ORDER_CONTROLLER + "postorderpage";
	// 判断商品是否收藏
	public static String GET_IS_COLLECTION = PRODUCT_CONTROLLER + "getIsCollection";
	// 获取筛选条件
	public static String GET_CONDITIONS = PRODUCT_CONTROLLER + "getConditions";
	// 获取收藏列表
	public static String GET_COLLECT_LIST = PRODUCT_CONTROLLER + "getCollectPro";
	// 用户的信息
	public static String GET_USERINFO = ECMALL_APP_USER + "getUserInfo";
	// 上传单个头像
	public static String POST_IMAGE = ECMALL_APP_USER + "headUserImg";
	// 保存店铺数据
	public static String POST_SAVESHOP = ECMALL_APP_USER + "saveShop";
	// 获取保存店铺审核信息
	public static String GET_SHOP_APPROVER = ECMALL_APP_USER + "getShopApprover";
	// 修改手机号码
	public static String POST_CHANGEMOBILE = APP_LOG_IN_CONTROLLER + "changeMobile";
	// 上传店铺图片
	public static String POST_SAVEIMAGE = ECMALL_APP_USER + "entityApprover";
	// 获取开户行
	public static String GET_BANK = ECMALL_APP_USER + "getBank";
	// 点击（实名认证）时获取数据
	public static String GET_AUTONYM_APPROVER = ECMALL_APP_USER + "getAutonymApprover";
	// 点击保存实名认证时
	public static String POST_AUTONYM_APPROVER = ECMALL_APP_USER + "autonymApprover";
	// 点击删除商品关注表
	public static String DEL_COLLECT_PRO = PRODUCT_CONTROLLER + "delCollectPro";
	// 修改密码
	public static String POST_CHANGEPASS = ECMALL_APP_USER + "changePass";
	// 获取用户积分等级
	public static String GET_POINT = ECMALL_APP_USER + "getPoint";
	// 获取商品
	public static String GET_PRODUCT = MY_ORDER + "getProduct";
	// 订单支付
	public static String PAY_ORDER = MY_ORDER + "payOrder";
	// 修改支付密码
	public static String POST_UPDATE_PAYMENT_PASSWORD = APP_LOG_IN_CONTROLLER + "updatepaymentpassword";
	// 获取好友列表
	public static String GET_FRIENDS = USER_FRIEND + "getFriends";
	/**
	 * Removes a friend through the friend controller. The action name is appended exactly as
	 * spelled, so renaming the constant is harmless but changing the string changes the request
	 * path.
	 */
	public static String DELTETE_FRIEND = USER_FRIEND + "delteteFriend";
	/**
	 * Gets the count of the user's images. The next constant fetches the images themselves from
	 * the same user base.
	 */
	public static String GET_USER_IMAGE_SIZE = ECMALL_APP_USER + "getUserimageSize";
	public static String GET_USER_IMAGES = ECMALL_APP_USER + "getUserimages";
	/**
	 * Upload endpoint for user files, on the user base beside the headUserImg and entityApprover
	 * image uploads above.
	 */
	public static String UPLOAD_FILES = ECMALL_APP_USER + "uploadFiles";
	/**
	 * Submits changed user details. It is separate from the password and mobile-number changes,
	 * which have their own endpoints.
	 */
	public static String POST_CHANGE_USER = ECMALL_APP_USER + "changeUser";
	// 获取新的好友
	public static String GET_NEW_FRIENDS = USER_FRIEND + "getNewFriends";
	// 添加好友
	public static String ADD_FRIEND = USER_FRIEND + "addFriend";
	// 隐藏新的好友申请
	public static String HIDE_NEW_FRIEND = USER_FRIEND + "hideNewFriend";
	/**
	 * Returns the shop's state from the user base. GET_SHOP_APPROVER fetches the saved approval
	 * data through a different action.
	 */
	public static String GET_SHOP_STATE = ECMALL_APP_USER + "getShopState";
	/**
	 * The phone check runs through the friend controller, not the login controller that issues the
	 * SMS codes.
	 */
	public static String CHECK_PHONES = USER_FRIEND + "checkPhones";
	// 找人页面
	public static String FIND_MY_FRIENDS_BY_MOBILE_OR_USER_NAME = USER_FRIEND + "findMyFriendsByMobileOrUsername";
	// 邀请朋友页面
	public static String GET_INVITEPEOPLE = ECMALL_APP_USER + "invitePeople";
	// 申请添加好友
	public static String APPLY_FRIEND = USER_FRIEND + "applyFriend";
	// 首次设置交易密码
	public static String FIRST_UPDATE_PAYMENT = APP_LOG_IN_CONTROLLER + "firstUpdatePayment";
	// 获取钱包信息
	public static String GET_WALLET_INFO = APP_MYWALLET + "getWalletInfo";
	// 查看朋友狗圈
	public static String GET_USERAND_IMAGES = ECMALL_APP_USER + "getUserandimages";
	// 找朋友页面
	public static String FIND_USER_BY_MOBILE_OR_USER_NAME = USER_FRIEND + "findUserByMobileOrUsername";
	// 立即兑换
	public static String GO_EXCHANGER = MY_ORDER + "goExchanger";
	// 提交订单
	public static String SUB_MITORDER = MY_ORDER + "submitOrder";
	// 获取余额明细
	public static String GET_ACOUNT_JOURNAL = APP_MYWALLET + "getAcountJournal";
	// 获取积分明细
	public static String GET_INTEGRALJOURNAL = APP_MYWALLET + "getIntegralJournal";
	// 余额转给别人
	public static String GET_GIVE_AMOUNT = APP_MYWALLET + "giveAmount";
	// 积分转给别人
	public static String GET_GIVE_INTEGRAL = APP_MYWALLET + "giveIntegral";
	// 积分转赠时检查交易密码是否设置
	public static String CHECK_PAY_PASSWORD = APP_MYWALLET + "checkPayPassword";
	// 获取余额明细详情
	public static String GET_ACJOU_DETAIL = APP_MYWALLET + "getAcJouDetail";
	// 获取积分明细详情
	public static String GET_INTJOU_DETAIL = APP_MYWALLET + "getIntJouDetail";
	// 添加收款方式
	public static String GET_ADD_BANK_ACCOUNT = APP_MYWALLET + "addBankAccount";
	// 查询收款方式
	public static String GET_QUERY_USER_BANK = APP_MYWALLET + "queryUserBank";
	// 删除收款方式
	public static String GET_UNWRAP_USER_BANK = APP_MYWALLET + "unwrapUserBank";
	// 获取分类下面的店铺
	public static String GET_SHOP = SEARCH_SHOP_TYPE + "getShop";
	// 获取获取你周围的店铺
	public static String GET_SHOP_FOR_AROUND = SEARCH_SHOP_TYPE + "getShopForAround";
	// 拿到当前城市下的所有店铺
	public static String GET_SHOP_FOR_CITY = SEARCH_SHOP_TYPE + "getShopForCity";
	// 获取钱包收入明细与支出明细
	public static String GET_PAYMENT_INFO = ECMALL_PAYMENT + "getPaymentInfo";
	// 我的生意的数据
	public static String GET_PAYMENT_BUSSINESSTINFO = ECMALL_PAYMENT + "getPaymenBussinesstInfo";
	// 用户转账
	public static String GET_TRANSFER_ACCOUNT = APP_MYWALLET + "transferAccount";
	// 充值
	public static String GET_RECHARGE = APP_MYWALLET + "recharge";
	// 获取店铺详情
	public static String GET_SHOP_INFO = SEARCH_SHOP_TYPE + "getShopInfo";
	// 获取所有消息
	public static String GET_FIND_MEGALL = ECMALL_MESSAGE + "findMSGAll";
	// 查询消息
	public static String GET_SELECT_MEG = ECMALL_MESSAGE + "selectMSG";
	// 改变消息状态
	public static String GET_ALL_MARKREAD = ECMALL_MESSAGE + "allMarkRead";
	// 根据商品分类获取商品
	public static String GET_PRODUCT_LIST = SEARCH_SHOP_TYPE + "getProductList";
	// 获取评论列表
	public static String GET_SHOP_COMMENT = SEARCH_SHOP_TYPE + "getShopComment";
	// 获取商品详情
	public static String GET_SHOP_PRODUCT_INFO = SEARCH_SHOP_TYPE + "getShopProductInfo";
	// 获取城市下面的所有店铺
	public static String GET_STORE_LIST = SEARCH_SHOP_TYPE + "getStoreList";
	//根据店铺shopIds来查询当前订单
	public static String GET_ORDER_LIST_BY_SHOPIDS = MY_ORDER + "getOrderListByShopIds";
	// 获取店铺类型
	public static String GET_SHOP_TYPE = ECMALL_APP_USER + "getShopType";
	// 删除店铺图片
	public static String DEL_IMAGE_FILE = ECMALL_APP_USER + "delImageFile";
	// 获取店铺信息
	public static String GET_SHOP_MSG = ECMALL_APP_USER + "getShopMSG";
	/**
	 * Updates a store's state on the store base. The similar-sounding GET_SHOP_STATE reads from
	 * the user base instead.
	 */
	public static String UPDATE_STORE_STATE = SEARCH_SHOP_TYPE + "updateStoreState";
	/**
	 * Gets a product count through the shop-order base, which has no /ecmall/ segment.
	 */
	public static String GET_PRODUCT_NUMBER=SHOP_ORDER+"getProductNumber";
	/**
	 * Submits an order through the shop-order base. CATE_REFE_RORDER and DRESS_GET_REFER_ORDER
	 * reuse the same action name under other bases.
	 */
	public static String REFER_ORDER=SHOP_ORDER+"referOrder";
	//微信支付
	public static String WEI_XIN_PAY=PATH+"/jf/telvaro/pay/wxpay/weixinPay";
	/**
	 * Fetches a store's menu types. GET_ADD_MENUTYPE adds one through the addMenuType action on
	 * the same base.
	 */
	public static String GET_STORE_MENU_TYPE = SEARCH_SHOP_TYPE + "getStoreMenuType";
	// 获取商品详情
	public static String GET_STOREDETAIL_BYIDS = SEARCH_SHOP_TYPE + "getStoreDetailByIds";
	// 拿到商家的店铺信息
	public static String GET_STORE_INFO = STORE_CATE + "getStoreInfo";
	// 上传商品图片
	public static String UPLOAD_STORE_PRODUCT = SEARCH_SHOP_TYPE + "uploadStoreProduct";
	// 根据订单ID拿到订单详情
	public static String GET_ORDERDETAILS_BY_ORDERIDS = MY_ORDER + "getOrderDetailByOrderids";
	// 加入到购物车
	public static String ADD_TO_CART = STORE_CATE + "addToCart";
	// 添加商品菜单栏
	public static String GET_ADD_MENUTYPE = SEARCH_SHOP_TYPE + "addMenuType";
	// 商品新增修改
	public static String UPDATE_STORE_PRODUCT = SEARCH_SHOP_TYPE + "updateStoreProduct";
	// 清空购物车
	public static String CLEAR_CART = STORE_CATE + "clearCart";
	// 提交订单
	public static String CATE_REFE_RORDER = STORE_CATE + "referOrder";
	
 //==========	爽滑服饰的接口
	// 获取店铺所有饰品
	public static String GET_STORE_DRESSLIST =SEARCH_SHOP_TYPE + "getStoreDressList";
	// 拿到商家的店铺信息
	public static String GET_STORE_INFO_CLOTHES = STORE_DRESS + "getStoreInfo";
	// 拿到商家的饰品详情
	public static String GET_STORE_DRESSDETAIL_BYIDS = SEARCH_SHOP_TYPE + "getStoreDressDetailByIds";
	//服饰获取商品详情信息
	public static String DRESS_GETPRODUCTINFO = STORE_DRESS + "getProductInfo";
		//判断商品是否收藏
	public static String DRESS_ISCOLLECT = STORE_DRESS + "isCollect";
			//收藏商品
	public static String DRESS_COLLECT_PRODUCT = STORE_DRESS + "collectProduct";
			//获取替换照片
	public static String DRESS_GET_ALTIMAGE = STORE_DRESS + "getAltImages";
			//获取商品规格
	public static String DRESS_GET_PRODUCT_SPEC = STORE_DRESS + "getProductSpec";
			//获取商品评论
	public static String GET_STORE_COMMENT = STORE_CATE + "getStoreComment";
	//获取商品评论服饰用接口
	public static String DRESS_GET_COMMEN =STORE_DRESS + "getStoreComment";
	//当商品拆分多个规格时再次获取商品规格
	public static String DRESS_GET_ATTRS =STORE_DRESS + "getAttrs";
	//根据规格获取价格
	public static String DRESS_GET_SPECPRICE =STORE_DRESS + "getSpecPrice";
	//提交订单
	public static String DRESS_GET_REFER_ORDER =STORE_DRESS + "referOrder";
	//根据店铺id拿店铺简单信息（主要数据是店铺的图片）
	public static String GET_STORE_SIMPLE_INFO =STORE_CATE + "getStoreSimpleInfo";
	//获取各个详情页面里面的聊天记录
	public static String GET_ISFRIEND =ECMALL_APP_USER+"getUserandimages";
	//我的生意里面的生意方转账
	public static String PAYMENT_BUSSINESS =ECMALL_PAYMENT+"transferAccountByBussiness";
	//银联充值
	public static String UNION_PAY=PATH+"/jf/ecmall/unionpay/payOnline";
	//买家退换货查看订单
	public static String BUYERR_SEARCH_MYORDER=SHOP_ORDER+"buyerrSearchMyOrder";
	//搜索商家
	public static String SEARCH_LUCENE=LUCENE+"lucene";
	//确认收货
	public static String SUBMINT_COMMENT=SHOP_ORDER+"submitComment";
	//退货原因
	public static String GET_RETURN_REASON=SHOP_ORDER+"getReturnReason";
	//申请退货
	 public static String RETURN_APPLY=SHOP_ORDER+"returnApply";
	 //修改订单状态
	 public static String UPDATE_ORDERSTATE=MY_ORDER+"updateOrderState";
	 //换货时发送信息
	 public static String SEND_PRODUCT_MESSAGE=SHOP_ORDER+"sendProductMessage";
	 //获取该店铺下某个商品的评论
	 public static String GET_PRODUCT_COMMENT=SEARCH_SHOP_TYPE+"getProductComment";
	 //支付宝支付
	 public static String ZHIFUBAO_PAY=PATH+"/jf/telvaro/pay/zhifubao/zhifubaoPay";
	 //根据用户ID获取订单列表
	 public static String GET_ORDERLIST_BY_USERINFOIDS=MY_ORDER+"getOrderListByUserInfoids";
	 //我的收藏里面清空所有数据的接口
	 public static String APP_USER_COLLECT=ECMALL_APP_USER+"collect";
	 //无数据情况下的到该店铺的信息
	 public static String GET_SHOP_IN_FO=STORE_DRESS+"getShopInfo";
	 // 获取版本信息
	 public static String GET_VERSION_IN_FO=LUCENE+"getVersionInfo";
	 // 设置ios推送消息
	 public static String SET_PUSH=ECMALL_MESSAGE+"setPush";
	// 判断   ios推送消息
	 public static String JUDGE_PUSH=ECMALL_MESSAGE+"judgePush";
	// 判断   是否有消息未查看
	 public static String GET_NOT_VIEWED=ECMALL_MESSAGE+"getNotViewed";
	//用户和商家转账后第二次交易完成查询支付宝的状态
	 public static String TRANS_FERISSUCESS=ECMALL_PAYMENT+"transferIsSucess";
	//支付宝转账是否绑定支付宝的消息
	 public static String HAS_CHANGE_ACCOUNT=APP_MYWALLET+"hasChangeAccount";
	//联系客服
	 public static String CONTACT_SELLER=USER_FRIEND+"contactSeller";
	//判断是否是好友
	 public static String JUDGE_IS_FRIEND=USER_FRIEND+"judgeIsFriend";
	//添加客服或者成为朋友
	 public static String ADD_CONTACT_SELLER=USER_FRIEND+"addContactSeller";
	//第三方登录
	 public static String WECHAT_LOGIN=APP_LOG_IN_CONTROLLER+"wechatLogin";
	//第三方登录qq登录
	 public static String QQ_LOGIN=APP_LOG_IN_CONTROLLER+"qqLogin";
	 /**
	  * Built straight from PATH with its own opinion path rather than from a shared base, so no
	  * other constant here shares this prefix.
	  */
	 public static String SET_OPINION=PATH + "/jf/telvaro/ecmall/app/opinion/addOpinion";
	 //取消订单
	 public static String HTTP_CANCEL_ORDER=MY_ORDER+"cancelOrder";
	 //获取我的评论列表
	 public static String GET_COMMENT=COMMENT+"getMyComment";
	 //判断店铺商品是否收藏
	 public static String CHECK_COLLECTION=PRODUCT_CONTROLLER+"checkCollection";
	 //上传店铺logo
	 public static String SHOP_LOGO=SEARCH_SHOP_TYPE+"shopLogo";
	//拿到店铺跟好友的聊天记录
	 public static String GET_SHOP_IN_FRIEND_LIST=SEARCH_SHOP_TYPE+"getShopInFriendList";
	//通过邀请码添加用户
	 public static String ADD_USERFROM_INVITE_CODE =APP_LOG_IN_CONTROLLER+"addUserFrominvitecode";
	//获取当日已充值的金额
	 public static String GET_DAYCZMONEY =APP_MYWALLET+"getDayCZMoney";
	//获取配置信息
	 public static String GET_CUSTOM_SERVICE_INFO =USER_FRIEND+"getCustomServiceInfo";
	//获取客服的电话
	 public static String GET_CLIENT_TEL =PATH+"/jf/telvaro/ecmall/app/personal/getClientTel";
	//获取股权详情
	 public static String GET_STOCK =PATH+"/jf/telvaro/ecmall/guquan/getGuquanDetail";
	//获取每个月的股价信息
	 public static String GET_STOCKBYMONTH =PATH+"/jf/telvaro/ecmall/guquan/getGuquandynamicPrice";
	//购买股权
	 public static String BUY_STOCK =PATH+"/jf/telvaro/ecmall/guquan/buyGuquan";
	//出售购买股权
	 public static String SALE_STOCK =PATH+"/jf/telvaro/ecmall/guquan/saleGuquan";
	//根据经纬度获取详细的地址
	public static String getTencentLatlngAddress(String mLat, String mLon) {
		// Builds an absolute AMap reverse-geocoding URL that does not depend on PATH. Longitude
		// goes first in the location pair, so mLat "22.5" and mLon "113.4" give
		// location=113.4,22.5. Both arguments are inserted as given, so they must already be in
		// the text form the service accepts. The key, radius and extension options are fixed in
		// the string.
		return "http://restapi.amap.com/v3/geocode/regeo?key=YOUR_AMAP_KEY&location="+mLon+","+mLat+"&poitype=&radius=1000&extensions=all&batch=false&roadlevel=1";
	}

}
