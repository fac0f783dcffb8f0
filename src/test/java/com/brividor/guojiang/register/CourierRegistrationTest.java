package com.brividor.guojiang.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.brividor.guojiang.app.AppCache;
import com.brividor.guojiang.app.CourierCameraActivity;
import com.app.ocr.ui.camera.OCRCameraActivity;
import com.obsavio.station.AppFlow;
import com.obsavio.station.R;
import com.obsavio.station.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import parcelserver.CourierApi;
import parcelserver.ParcelServer;

/** J43: a new courier goes through the registration steps from the login's "join" offer to the opened screen. */
@RunWith(RobolectricTestRunner.class)
public class CourierRegistrationTest {
	private ParcelServer server;

	@Before
	public void fresh() {
		server = AppFlow.server();
		AppFlow.signOut();
		AppFlow.forgetEarlierTests();
		AppCache.setIdCardInfoBean(null);
		OCR.idCardText = null;
	}

	@After
	public void unpaid() {
		PayTask.resultStatus = "6001";
		WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
	}

	@Test
	public void newCourierCompletesTheStepsAndOpensOncePaid() {
		String phone = "13911043001";
		Activity steps = joinSteps(phone);
		assertTrue(AppFlow.texts(steps).contains("请填写"));
		assertFalse(steps.findViewById(R.id.register_step2_ll).isEnabled());

		// step 1: ID card photo (read by OCR) and the in-hand photo, then submit
		AppFlow.click(steps, R.id.register_step1_ll);
		Activity info = AppFlow.next(steps);
		fillIdCard(info, "李四", "110105199001011234");
		AppFlow.click(info, R.id.submit_bt);
		assertTrue(AppFlow.waitFor(info::isFinishing, 15000));
		AppFlow.returnResult(steps, info);
		assertTrue(AppFlow.texts(steps).contains("审核中"));
		Map<String, Object> me = AppFlow.courier(phone);
		synchronized (server) {
			assertEquals(2, me.get("state"));
			Map<?, ?> audit = (Map<?, ?>) me.get("courierAudit");
			assertEquals(2, audit.get("auditStatus"));
			assertEquals("110105199001011234", audit.get("idCardNo"));
			assertTrue(String.valueOf(audit.get("idCardFaceImg")).contains("/fileUpload/files/"));
		}

		// the next sign-in shows the audit passed; step 2: book the training found by the location
		steps = joinSteps(phone);
		assertTrue(AppFlow.texts(steps).contains("通过审核"));
		assertTrue(AppFlow.texts(steps).contains("前往预约"));
		AppFlow.click(steps, R.id.register_step1_ll); // the submitted card's details: the sex the card reads
		Activity card = AppFlow.next(steps);
		assertEquals("女", ((android.widget.TextView) card.findViewById(R.id.courier_sex_tv)).getText().toString());
		AppFlow.back(card);
		AppFlow.click(steps, R.id.register_step2_ll);
		Activity training = AppFlow.next(steps);
		AppFlow.runServices(com.brividor.guojiang.loc.BaiduLocationService.class);
		assertTrue(AppFlow.waitFor(() -> AppFlow.texts(training).contains("请预约培训"), 10000));
		AppFlow.click(training, R.id.baidu_map);
		Activity map = AppFlow.next(training);
		assertEquals(RegistegerBusinessTrainingMapActivity.class, map.getClass());
		assertEquals(39.9087, map.getIntent().getDoubleExtra("latitude", 0), 1e-6);
		AppFlow.back(map);
		AppFlow.click(training, R.id.make_training_tv);
		assertTrue(AppFlow.waitFor(training::isFinishing, 10000));
		synchronized (server) {
			assertEquals(3, me.get("state"));
			assertEquals("朝阳交接点", ((Map<?, ?>) me.get("courierAudit")).get("wareHouseName"));
		}

		// the training point records the passed training; step 3: materials and the deposit
		CourierApi.of(server).completeTraining(phone);
		steps = joinSteps(phone);
		assertTrue(AppFlow.texts(steps).contains("培训通过"));
		AppFlow.click(steps, R.id.register_step3_ll);
		Activity material = AppFlow.next(steps);
		ListView list = material.findViewById(R.id.listview);
		assertTrue(AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 10000));
		AppFlow.click(material, R.id.pay_a_deposit_tv);
		Activity pay = AppFlow.next(material);
		assertTrue(AppFlow.texts(pay).contains("支付99.0元后，即可开通火箭侠"));

		// Alipay answers unpaid: the screen stays, the order stays unpaid
		AppFlow.click(pay, R.id.pay_btn);
		assertTrue(AppFlow.waitFor(() -> !PayTask.orders.isEmpty() && order(me) != null, 10000));
		AppFlow.idle(500);
		assertFalse(pay.isFinishing());
		synchronized (server) {
			assertEquals(false, order(me).get("paid"));
			assertEquals(4, me.get("state"));
		}

		// WeChat pay: paid by the provider's notice, WeChat answers to the app's entry screen
		AppFlow.click(pay, R.id.weixin_pay_ll);
		WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_OK;
		int sent = WXAPIFactory.sent.size();
		AppFlow.click(pay, R.id.pay_btn);
		assertTrue(AppFlow.waitFor(() -> WXAPIFactory.sent.size() > sent, 10000));
		Map<String, Object> wxOrder = lastOrder(me);
		synchronized (server) {
			assertEquals(1, wxOrder.get("payType"));
		}
		CourierApi.of(server).confirmPayment((String) wxOrder.get("orderId"));
		Activity entry = AppFlow.next(pay); // WeChat opens the app's entry screen with its answer
		assertEquals(WXPayEntryActivity.class, entry.getClass());
		assertTrue(AppFlow.waitFor(pay::isFinishing, 10000));
		Activity opened = AppFlow.next(pay);
		assertEquals(RegisterCourierOpenedSuccessfulActivity.class, opened.getClass());
		assertTrue(AppFlow.texts(opened).contains("开通成功"));
		synchronized (server) {
			assertEquals(6, me.get("state"));
		}
		assertEquals(6, AppCache.getUser().getState());
	}

	@Test
	public void unreadableCardKeepsSubmitShutAndStepsStayLocked() {
		String phone = "13911043002";
		Activity steps = joinSteps(phone);
		AppFlow.click(steps, R.id.register_step1_ll);
		Activity info = AppFlow.next(steps);
		fillIdCard(info, "王五", ""); // OCR reads no ID number from the photo
		assertEquals("识别失败", ShadowToast.getTextOfLatestToast());
		AppFlow.click(info, R.id.submit_bt);
		AppFlow.idle(300);
		assertFalse(info.isFinishing());
		synchronized (server) {
			assertEquals(1, AppFlow.courier(phone).get("state"));
		}
		// the server keeps its order: no material order before the training is passed
		Activity pay = AppFlow.start(RegisterMaterialPayActivity.class, new Intent().putExtra("item", AppCache.getUser()).putExtra("deposit", 99.0));
		AppFlow.click(pay, R.id.pay_btn);
		assertTrue(AppFlow.waitFor(() -> "请先完成业务培训".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(null, order(AppFlow.courier(phone)));
	}

	/** Signs the courier in through the courier login and takes its "join" offer; answers the steps screen. */
	private Activity joinSteps(String phone) {
		AppFlow.forgetEarlierTests();
		for (Intent i; (i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			// screens the earlier steps asked for that the test did not open
		}
		Activity login = AppFlow.courierLogin(phone);
		assertTrue(AppFlow.waitFor(() -> AppFlow.dialogTexts().contains("立即申请加入"), 5000));
		View join = withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即申请加入");
		join.performClick();
		AppFlow.idle(0);
		Activity steps = AppFlow.next(login);
		assertEquals(RegisterCourierStepActivity.class, steps.getClass());
		return steps;
	}

	/**
	 * Photographs the ID card through the OCR camera (OCR reads the given name and number)
	 * and the card in hand through the courier camera.
	 */
	private void fillIdCard(Activity info, String name, String idNumber) {
		AppFlow.idle(0); // the OCR token
		OCR.idCardText = new IDCardResult(name, "女", "汉", "19900101", idNumber, "北京市朝阳区建国路1号");
		AppFlow.click(info, R.id.courier_font_iv);
		Activity ocr = AppFlow.next(info);
		assertEquals(OCRCameraActivity.class, ocr.getClass());
		AppFlow.cameraFrame(ocr);
		AppFlow.click(ocr, android.R.id.button1);
		AppFlow.returnResult(info, ocr);
		AppFlow.idle(100);
		AppFlow.click(info, R.id.courier_hand_iv);
		Activity hand = AppFlow.next(info);
		assertEquals(CourierCameraActivity.class, hand.getClass());
		AppFlow.cameraFrame(hand);
		AppFlow.click(hand, R.id.parceL_camera);
		AppFlow.click(hand, R.id.parceL_camera_sure);
		AppFlow.returnResult(info, hand);
	}

	private Map<String, Object> order(Map<String, Object> me) {
		synchronized (server) {
			return server.table("courierOrders").stream().filter(o -> me.get("id").equals(o.get("userId"))).findFirst().orElse(null);
		}
	}

	private Map<String, Object> lastOrder(Map<String, Object> me) {
		synchronized (server) {
			return server.table("courierOrders").stream().filter(o -> me.get("id").equals(o.get("userId"))).reduce((a, b) -> b).orElse(null);
		}
	}

	private static View withText(View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View hit = withText(((android.view.ViewGroup) v).getChildAt(i), text);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}
}
