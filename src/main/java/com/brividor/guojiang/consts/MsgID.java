/*
 * Declares int constants that give each request or event kind its own number; every value here is
 * distinct, from 90 up to 1528. Fields of an interface are implicitly public, static and final, so
 * callers read them as MsgID.name or by implementing the interface. Values are not declared in
 * ascending order and headings group them by feature, so checking for a free number means scanning
 * all of them.
 */
package com.brividor.guojiang.consts;

/**
 * 消息ID定义
 */
public interface MsgID {

    /**
     * 登录
     */
    final static int login_in = 90;

    /**
     * 修改密码
     */
    final static int login_password_change = 91;
    /**
     * 工作开始重新查询定位
     **/
    final static int order_work_restart_location = 95;
    /**
     * 获取当前参数价格列表
     **/
    final static int get_Parcel_Price = 150;
    /**
     * 登录发送验证码
     **/
    final static int send_verifyNum = 160;

    /**
     * 验证验证码
     **/
    final static int confirmVerifyNum = 161;

    /**********
     * 1*为订单相关功能
     ************************************************/
    /**
     * 订单地址位置保存 xmpp
     */
    final static int order_list_get = 100;

    /**
     * 客人订单查询
     */
    final static int orderlist_get = 102;

    /**
     * 接收还是拒绝订单
     */
    final static int orderlist_pay_get = 104;

    /**
     * 客人订单详情查询
     */
    final static int ordershow_get = 106;

    /**
     * 客人点击订单取消
     */
    final static int order_cancel = 108;

    /**
     * 订单送达
     */
    final static int order_arrive = 114;

    /**
     * 达到位置信息保存
     */
    final static int order_arrive_location = 116;

    /**
     * 订单支付时检查订单是否为接单状态
     */
    final static int order_pay_price = 120;

    /**
     * 订单支付校验加密订单串
     */
    final static int order_pay_callback = 123;

    /**
     * 获取可递送的第三方物流
     */
    final static int order_express_company = 124;

    /**
     * 抢单列表获取
     */
    final static int order_grab_list = 126;

    /**
     * 订单状态查询
     */
    final static int order_check = 129;

    /**
     * 订单状态查询
     */
    final static int order_status = 130;

    /**
     * 微信订单支付回调http
     */
    final static int order_wxpay_callback = 132;

    /**
     * 订单完成,如果没有返回异常返回
     */
    final static int order_finish = 134;

    /**
     * 骑手拒绝接单
     */
    final static int order_refuse = 136;

    /**
     * 订单状态异常，骑手接单扫货发货
     **/
    final static int order_exception = 138;

    /**
     * 心跳
     */
    final static int beat = 140;

    /**
     * These two have no heading and lie between 140 and 220; 181 and 182 are the only values in
     * the 180s.
     */
    final static int shop_parcel_get = 181;
    final static int shop_update_parcel_status = 182;

    /**
     * 设置信息
     */
    final static int setting_info = 220;

    /******** xmpp虚拟号码功能 ********************************************/
    /**
     * xmpp新订单推送
     */
    final static int xmpp_order_new = 301;

    /**
     * 虚拟号码打到此终端，超过90秒无接单取消电话
     */
    final static int xmpp_order_cancel = 300;

    /**
     * 虚拟号码打到此终端，有客户接单，前来支付
     */
    final static int xmpp_order_pay = 302;

    /**
     * 订单接入推送取消
     */
    final static int xmpp_order_details_cancel = 303;

    /**
     * 订单已支付推送
     */
    final static int xmpp_order_details_pay = 304;

    /**
     * 百度定位
     */
    final static int location_baidu = 400;

    /**********
     * 快递柜、基站相关
     ***************************************************/
    final static int cabinetGetAlls = 500;
    /**
     * Cabinet and station values run from 500 to 518 with uneven gaps, so 501, 504, 505 and the
     * other skipped numbers in that span are unused here.
     */
    final static int cabinetGetById = 502;
    final static int cabinet_evaluate_bagcode = 503;
    final static int cabinet_accept_packet = 506;
    final static int station_getId_by_scancode = 510;
    final static int station_getList_by_id = 513;
    final static int station_parcel_check = 516;
    final static int station_courier_arrive = 518;

    /**********
     * 待取包裹
     ***************************************************/
    final static int wait_take_alls = 700;
    /**
     * Waiting-parcel values take the consecutive numbers 700, 701 and 702.
     */
    final static int ordered_take_alls = 701;
    final static int wait_take_num = 702;

    /**********
     * 5*为帐户相关
     ***************************************************/

    final static int trade_record = 800;
    /**
     * Only 800 and 802 are used in the 800s.
     */
    final static int trade_record_finish = 802;

    /**********
     * 9*为待取包裹相关
     ****************************************************/
    final static int parcel_recv_by_ids = 904;//批量提交分拣
    /**
     * 900 is declared after 904; the block uses 900, 902 and 904 to 908, leaving 901 and 903
     * unused.
     */
    final static int parcel_by_bagCode = 900;
    final static int weixin_pay = 906;//包裹微信支付
    final static int ali_pay = 907;//包裹支付宝支付
    final static int pay_return = 908;//回调
    final static int parcel_by_6code = 902;//通过六位码查询包裹
    final static int order_submit = 905;//发起交易订单

    /**
     * 1000 and 1019 are the only values between 1000 and 1099, and 1019 breaks the even spacing
     * used by its neighbours.
     */
    final static int parcel_abnormal_alls = 1000;
    final static int upload_image = 1019;

    /**
     * 1200 starts a run in which every number up to 1209 is taken once.
     */
    final static int coupon_store = 1200;
    final static int stamp_order = 1201;//章收费订单发起
    final static int stamp_history = 1202;//章收费支付列表
    final static int stamp_alipay = 1203;//章收费支付宝支付
    final static int stamp_wxpay = 1204;//章收费微信支付
    final static int wxPayCallback = 1205;//服务器主动检查微信订单
    final static int weixin_share_close = 1206;//订单分享关闭
    final static int couponList = 1207;//查询用户券列表
    final static int toPay_Show = 1208;//可支付页面展示
    final static int use_stampPay = 1209;//使用章极速支付处理

    /**********
     * 10*为待取包裹相关
     **************************************************/
    final static int bagcode_bindparcel = 1210;
    /**
     * 1214 is declared before 1212 under the same heading.
     */
    final static int queryparcel_by_bagcode = 1214;
    final static int query_printorder_data = 1212;
    final static int parcel_print_result = 1216;
    /**
     * 1100, 1148 and 1150 fall inside the 1100–1152 span of the take values below and interleave
     * with them, so a new number in that span must be checked against both groups.
     */
    final static int station_update = 1100;//基站包裹条码入库
    final static int parcel_receive_info = 1150;//包裹接收记录
    final static int parcel_exception_submit = 1148;//包裹异常上传结果

    /**********
     * 取件相关
     **************************************************/
    final static int take_parcel_input = 1102;
    /**
     * Take values run from 1102 to 1152, mostly even; 1103, 1105 and 1113 are the odd ones used.
     */
    final static int take_parcel_reachstore = 1103;
    final static int take_parcel_takes = 1104;
    final static int take_parcel_pasted = 1105;
    final static int take_parcel_detail = 1106;
    final static int take_parcel_search = 1110;
    final static int take_parcel_away = 1112;
    final static int take_parcel_check_bycheckcode = 1113;
    final static int take_parcel_query_byCheckCode = 1124;
    final static int take_sms_query_count = 1126;
    final static int take_sms_order_submit = 1128;
    final static int take_sms_order_pay = 1130;
    final static int take_index = 1132;
    final static int take_parcel_details = 1134;
    final static int take_sms_notice = 1136;
    final static int take_query_count = 1138;
    final static int take_smspay_return = 1140;
    final static int reg_verify_submit = 1142;
    final static int reg_verify_upload_file = 1144;
    /**
     * 1152 is the highest take value; after it the next value used is 1200.
     */
    final static int take_getuser_info = 1152;

    /**********
     * 11*驿路返点
     ****************************************************/
    final static int bluetoothconnectinstatus = 1218;
    /**
     * From 1218 onward every value in this interface is even.
     */
    final static int query_my_performance = 1220;
    final static int query_performance_detail = 1222;
    final static int query_capital_history = 1224;
    final static int query_isbind_wx = 1226;
    /**
     * 1232 is declared ahead of 1228 and 1230, so reading the block in order does not give the
     * numbers in order.
     */
    final static int identity_info = 1232;
    final static int bind_wx_accout = 1228;
    final static int delete_wx_accout = 1230;


    /*** 12*微信扫码登录 **/
    final static int get_wx_login_openid = 1234;
    /**
     * The three values from 1234 to 1238 follow each other by two.
     */
    final static int get_wx_login_token = 1236;
    final static int get_wx_login_userinfo = 1238;


    /**
     * 13*取件提现
     */
    final static int query_take_money_data = 1240;

    /**
     * 1240 to 1248 form a full even run together with the value declared just above.
     */
    final static int take_money_data = 1242;
    final static int query_take_money_history_data = 1244;
    final static int get_take_shop_info = 1246;
    final static int get_take_shop_image = 1248;

    /*** 14*开店相关 **/
    final static int station_open_order = 1250;
    /**
     * 1250 to 1256 form an even run with the value declared just above.
     */
    final static int station_query_promotion_code = 1252;
    final static int station_open_city = 1254;
    final static int station_open_info_submit = 1256;


    /*** 15*取件员相关 **/
    final static int query_station_info = 1258;
    /**
     * This run goes from 1258 to 1268, then 1276 is declared before 1270, 1272 and 1274, which
     * follow it.
     */
    final static int query_activing_data = 1260;
    final static int query_active_history_data = 1262;
    final static int query_active_rank_list_data = 1264;
    final static int query_active_config_data = 1266;
    final static int query_station_invite_open = 1268;
    final static int get_courier_home_data = 1276;

    final static int take_get_banner_data = 1270;
    final static int take_update_store_photo = 1272;
    /**
     * This name differs from location_baidu, which is 400; the two are separate numbers.
     */
    final static int get_location_baidu_map = 1274;

    /*** 16*快递小哥相关 **/
    final static int courier_home_location_data = 1278;
    /**
     * Courier values use every even number from 1278 to 1394 once, but some pairs are declared out
     * of order, such as 1282 before 1280 and 1298 before 1296.
     */
    final static int courier_location_refresh = 1282;
    final static int courier_location_upload_data = 1280;
    final static int courier_start_or_close_work = 1284;
    final static int courier_receiver_order = 1286;
    final static int courier_task_step_detail = 1288;
    final static int courier_task_step_update = 1290;
    final static int courier_reget_open_box_code = 1292;
    final static int courier_get_task_detail_data = 1294;
    final static int courier_check_code_data = 1298;
    final static int courier_scan_user_qrcode_data = 1296;
    final static int courier_cabinet_take_parcel_data = 1300;
    final static int courier_parcel_list_take_data = 1308;
    /**
     * 1304 here and courier_rejection_parcel at 1314 differ only by a suffix in the name and are
     * distinct values.
     */
    final static int courier_rejection_parcel_data = 1304;
    final static int courier_get_qrcode = 1310;
    final static int courier_task_exception = 1312;
    final static int courier_task_stage_location_data = 1302;
    final static int courier_parcel_process_image_data = 1306;
    final static int courier_rejection_parcel = 1314;
    final static int courier_query_next_parcel = 1316;
    /**
     * This value is separate from bagcode_bindparcel, which is 1210.
     */
    final static int courier_bagcode_bindparcel = 1318;
    final static int courier_task_step_receiver_contract = 1320;
    final static int courier_check_receiver_code_data = 1322;
    final static int courier_samecity_task_complete = 1324;
    final static int courier_samecity_getreceive_code = 1326;
    final static int courier_get_center_data = 1328;
    /**
     * This value and the next are separate from bind_wx_accout and delete_wx_accout, which are
     * 1228 and 1230.
     */
    final static int courier_bind_wx_accout = 1330;
    final static int courier_delete_wx_accout = 1332;
    /**
     * This name has no courier prefix but falls inside the courier even run.
     */
    final static int wallet_history_task = 1334;
    final static int get_history_task_detail = 1336;
    final static int wallet_money_record = 1338;
    final static int courier_wallet_take_money_record = 1340;
    final static int query_courier_wallet_take_money_info = 1342;
    final static int courier_wallet_take_money_from_account = 1344;
    final static int get_task_satellite_warehouse_location = 1346;
    final static int task_satellite_warehouse_qr_code = 1348;
    final static int courier_satellite_warehouse_info = 1350;
    final static int courier_satellite_warehouse_update_time = 1352;
    final static int courier_today_tansfer_records = 1354;
    final static int courier_tansfer_list = 1356;
    final static int courier_set_default_tansfer = 1358;
    final static int parcel_handover_in_transfer = 1360;
    final static int get_take_paid = 1362;
    final static int submit_take_paid_info = 1364;
    final static int switch_courier = 1366;
    final static int switch_take = 1368;
    final static int open_the_station = 1370;
    final static int courier_login_verify_code = 1372;
    /**
     * This value is separate from send_verifyNum, which is 160.
     */
    final static int courier_send_verifyNum = 1374;
    final static int courier_submit_idcard_info = 1376;
    final static int courier_business_training_address = 1378;
    final static int courier_business_training = 1380;
    final static int courier_aliPay = 1382;
    final static int courier_weixinPay = 1384;
    final static int get_courier_material = 1386;
    final static int courier_parcel_list_userIdCard_submit = 1388;
    final static int courier_parcel_list_scan_userIdCard_image = 1390;
    final static int courier_parcel_list_userIdCard_image = 1392;
    /**
     * 1394 closes the courier run; the team values start at the next even number.
     */
    final static int push_token = 1394;

    /*** 17团队服务中心 **/
    final static int courier_team_center_home_data = 1396;
    /**
     * Team values take every even number from 1396 to 1414.
     */
    final static int courier_team_create = 1398;
    final static int courier_team_detail = 1400;
    final static int courier_team_detail_list = 1402;
    final static int courier_team_apply_list = 1404;
    final static int courier_team_cancel = 1406;
    final static int courier_team_zone_list = 1408;
    final static int team_member_check = 1410;
    final static int courier_team_apply_team = 1412;
    final static int courier_team_all_list = 1414;
    /**
     * 1416 to 1422 are declared as 1422, 1420, 1416 and then 1418.
     */
    final static int ranking_award_list = 1422;//业绩奖励列表
    final static int ranking_past_list = 1420;//往期排行快递小哥
    final static int courier_team_pass_achievement_list = 1416;//个人历史业绩
    final static int courier_team_home_banner = 1418;//云上城


    /**
     * 18同城业绩
     */
    final static int award_same_city_amount = 1424;//同城业绩
    /**
     * Only 1424 and 1426 sit under this heading.
     */
    final static int invite_courier_history = 1426;//邀请快递小哥记录

    /*** 20扫码入库 **/
    final static int get_parcel_code = 1428;
    /**
     * 1428 to 1436 form an unbroken even run.
     */
    final static int amend_parcel_code = 1430;
    final static int be_put_in_storage_num = 1432;
    final static int get_message_num = 1434;
    final static int be_put_in_storage_detail = 1436;

    /*** 21自动生成运单号 **/
    final static int get_shelves_selection = 1438;
    /**
     * 1438 to 1442 continue the even numbering.
     */
    final static int get_shelves_manage = 1440;
    final static int get_shelves_add = 1442;

    /*** 22取件 **/
    final static int pickup_validation = 1444;

    /****
     * 23库存清理
     **/
    final static int parcel_exception_list = 1446;

    /**
     * 24异地取件设置
     **/
    final static int express_price_list = 1448;
    /**
     * 1448 to 1462 form an unbroken even run under this heading.
     */
    final static int express_price_seven = 1450;
    final static int sms_recharge_record_list = 1452;
    final static int stock_removal = 1454;
    final static int get_station_express_list = 1456;
    final static int scan_get_phone = 1458;
    final static int station_uploadimage_order = 1460;
    final static int amend_parcel = 1462;
    /*** 25计费规则上传 **/
    final static int parcel_check_list = 1464;
    /**
     * 1464 to 1470 form an unbroken even run.
     */
    final static int parcel_delivery_capture_list = 1466;
    final static int parcel_delivery_capture = 1468;
    final static int parcel_delivery_record = 1470;

    /*** 26添加站点切换主页的相关信息 **/
    final static int certification = 1472;
    /**
     * 1472 to 1490 form an unbroken even run.
     */
    final static int select_express_company = 1474;
    final static int send_surfac_single_management_have_opened = 1476;
    final static int send_surfac_single_management_Setup = 1478;
    final static int send_price_setting = 1480;
    final static int select_province_list = 1482;
    final static int send_price_delete = 1484;
    final static int removal = 1486;
    final static int send_Money = 1488;
    final static int new_add_staff = 1490;

    /**
     * These five values have no heading; 1500 is declared before 1498.
     */
    final static int login_password = 1492;
    final static int forgot_password = 1494;
    final static int forgot_verify_code = 1496;
    final static int amend_password_ultimate = 1500;
    final static int login_sound_verify_num = 1498;

    /*** 27管理员基站首页相关信息 **/
    final static int station_staff_management = 1502;
    /**
     * 1502 to 1520 form an unbroken even run.
     */
    final static int station_staff_management_operation = 1504;
    final static int station_staff_management_reset = 1506;
    final static int super_index = 1508;
    final static int query_by_status_today = 1510;
    final static int express_number_recognition = 1512;//识别条形码对应的订单，仅限管理员
    final static int batch_in_storage = 1514;
    final static int msg_notice_list = 1516;
    final static int query_parcel_by_phone = 1518;
    final static int read_notice = 1520;
    /**
     * 1524 skips 1522, which is declared below as check_express_number.
     */
    final static int query_user_info = 1524;

    /**
     * 1528 is the highest value declared in this interface.
     */
    final static int wx_sms_notice = 1528;
    final static int check_express_number = 1522;//通过识别条形码 看其是否存在
    final static int query_parcel_sms_type = 1526;
}
