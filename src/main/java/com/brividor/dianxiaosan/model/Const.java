/*
 * Holds integer status and request codes as fields of nested interfaces, which makes each field
 * implicitly public, static and final. Each interface is a separate namespace, so the same number
 * can carry different meanings, such as 3 as a completed task in CourierTaskDoingStatus and as
 * accepted in OrderStatus.
 */
package com.brividor.dianxiaosan.model;

public class Const {

	/**
	 * Task types; 4 has no entry.
	 */
	public interface CourierTaskStatus{
		int stationTask = 1;// 站内取件任务
		int transferTask = 2;// 转寄寄件任务(站内站外任务)
		int sameCityTask = 3;// 同城寄件任务
		int visitTask = 5;// 探访任务
		int cabinetTask = 6;// 柜子任务
	}

	public interface CourierTaskFinishStatus{
		int confirmParcelStatus = 3;// 勾选快件信息完成
		int contractSender = 2;// 联系寄件人完成
		int ContactReceiver = 5;// 联系收件人完成
		int CityAcceptanceSendCode = 6;// 同城上传寄件人验证码完成
		int CityAcceptanceReceiverCode = 7;// 同城上传收件人验证码完成
	}

	/**
	 * Task progress states; the cancel and exception states use values 100 and above.
	 */
	public interface CourierTaskDoingStatus{
		int TaskDoing = 2;// 进行中
		int TaskFinished = 3;// 已完成
		int TaskCancel=100;//已取消
		int TaskException=102;//异常
		int TaskCanelForUser=103;//取消--用户取消
		int TaskCanelForCourier=104;//取消--快递员取消
	}
	
	/**
	 * 加盟操作
	 *
	 */
	public interface  CourierRegisterStatus{
		int RegisterStatus=1;//填写资料完成
		int AuditStatus=2;//资料审核完成
		int TrainStatus=3;//培训完成
		int DepositStatus=4;//保证金完成
		int ReceiveStatus=5;//领取设备完成
		int RegisterOkStatus=6;//注册成功
	}

	public interface RequestCode{
		int login = 9999;
		int scan_bag = 9996;
		int courier_scan_task = 9994;
	}

	/**
	 * Order lifecycle codes; 12 and 14 to 19 have no entry, and 25 and 26 cover station pickup.
	 */
	public interface OrderStatus {
		int ordered = 1;
		int dispathed = 2;
		int accepted = 3;
		int arrived = 4;
		int quoted = 5;// 已报价
		int unpay = 6;// 待支付
		int payed = 7;// 已支付
		int print = 8;
		int overed = 9;
		int canceled = 10;
		int reject = 11;
		int collectionSuccess = 13;// 到付(代收)成功

		int STATION_WAIT = 25;//预约站点待取 📦
		int STATION_ALREADY = 26;//预约站点已取 📦

		// 转运
		int posted = 20;// 发送 💰
		int picket = 21;// 揽派 💰
		int rejectposted = 22;// 拒收发送 💰
		int rejectpicket = 23;// 拒收揽件 💰
	}

	public interface ParcelType {

		int standard = 0;// 标准件
		int bagToHome = 1;// 上门至袋子
		int bagToBox = 2;// 袋子至快递盒
		int bagToStation = 3;// 袋子至站点
	}

	/**
	 * Parcel states; 20 to 23 reuse the names and values of the transfer codes in OrderStatus.
	 */
	public interface ParcelStatus {
		int unbinded = 1;
		int binded= 2;
		int unpayed = 3;
		int payed = 4;
		int pushed = 5;
		int poped = 6;
		int accepted= 7;
		int unaccepted = 8;
		int taked = 9;
		int untaked = 10;
		int unarrived = 11;
		int arrived = 12;
		int returned = 13;
		int missed = 14;
		int overed = 15;
		int undelivered = 15;
		int delivered = 17;
		int reject = 18;
		int collectionsuccess = 19;
		int posted = 20;
		int picket = 21;
		int rejectposted = 22;
		int rejectpicket = 23;
	}
}
