package com.obsavio.station.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page to WeChat: scene 0 to a chat, 1 to Moments.
 */
public class WXshare {
	private final IWXAPI api;

	public WXshare(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * transaction names the request in WeChat's answer (a new one when null); without a thumb
	 * bitmap, the image file at thumbPath (when given) is the thumbnail.
	 */
	public void shareWX(int scene, String title, String description, Bitmap thumb, String url, String transaction,
			String thumbPath) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(page);
		msg.title = title;
		msg.description = description;
		if (thumb == null && thumbPath != null) {
			thumb = BitmapFactory.decodeFile(thumbPath);
		}
		if (thumb != null) {
			Bitmap small = Bitmap.createScaledBitmap(thumb, 120, 120, true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			small.compress(Bitmap.CompressFormat.JPEG, 80, out);
			msg.thumbData = out.toByteArray();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = transaction != null ? transaction : "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
