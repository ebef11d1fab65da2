/*
 * Runs in-app purchases through IabHelper and reports outcomes through Utils.CallUnity.
 * SetUpBilling creates the helper, and once setup succeeds it queries inventory and consumes any
 * still-owned item from a fixed SKU list. Payment launches a purchase flow whose result comes back
 * through onActivityResult, reaches mPurchaseFinishedListener and is then consumed. Success or
 * failure is reported only when consumption finishes. OnDestroy disposes the helper and sets
 * mHelper to null, and each listener returns early when it sees null.
 */
package com.bellaren.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bellaren.google.util.IabHelper;
import com.bellaren.google.util.IabResult;
import com.bellaren.google.util.Inventory;
import com.bellaren.google.util.Purchase;
import com.bellaren.my.ConstValue;
import com.bellaren.my.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppBilling {
	
	// 日志的标签
	final String TAG = "Billing";

	IabHelper mHelper;
	
	Context mContext;
	 
	final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	/**
	 * This code is passed to launchPurchaseFlow, and the Activity must forward its results to
	 * onActivityResult so the helper can finish the flow.
	 */
	static final int RC_REQUEST = 10001; // 用户购买的请求码(可以设置任意整数)
	
	ArrayList  <String> itemList;
	
	 //	查询库存监听器
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "查询库存完毕.");
	 		// A null helper means OnDestroy ran while the query was pending.
	 		if (mHelper == null) {return;}
			if (result.isFailure()) {
				Log.d(TAG, "无法查询库存: " + result);
				return;
			}
			Log.d(TAG, "库存查询完毕.");
			
	    	// The list is rebuilt on each query. Each of its 12 SKUs that the inventory still
	    	// holds is consumed, so an item bought earlier but never consumed is reported as a
	    	// payment success here.
	    	itemList = new ArrayList<String>();
	    	itemList.add("com.minifreegames.bounzyball_0.99");
	    	itemList.add("com.minifreegames.bounzyball_1.99");
	    	itemList.add("com.minifreegames.bounzyball_2.99");
	    	itemList.add("com.minifreegames.bounzyball_5.99");
	    	itemList.add("com.minifreegames.bounzyball_package_0.99");
	    	itemList.add("com.minifreegames.bounzyball_package_1.99");
	    	itemList.add("com.minifreegames.bounzyball_package_2.99");
	    	itemList.add("com.minifreegames.bounzyball_package_4.99");
	    	itemList.add("com.minifreegames.bounzyball_package_7.99");
	    	itemList.add("com.minifreegames.bounzyball_package_8.99");
	    	itemList.add("com.minifreegames.bounzyball_package_19.99");
	    	itemList.add("com.minifreegames.bounzyball_noads_2.99");

	    	for (int i = 0; i < itemList.size(); i++) {
				Purchase gasPurchase = inventory.getPurchase(itemList.get(i));
				// 将库存中的所有礼品消耗掉
				if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {
					mHelper.consumeAsync(gasPurchase,mConsumeFinishedListener);
				}
			}
	 
		}

	};

	// 消费的礼品的监听器
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Fires after consumption from either path: the startup inventory sweep or a fresh
		// purchase.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			
			// 如果MHelper不存在返回
			if (mHelper == null) {return;}
			
			// Finish_Msg is the signature's length padded to three digits, then the signature,
			// then the JSON.
			String Finish_Msg="";
			JSONObject outJson= new JSONObject();
			if (result.isSuccess()) {
				try {  
					outJson.put("Payload", purchase.getDeveloperPayload());
					outJson.put("item", purchase.getSku());
					

					outJson.put("OrginalJson", new JSONObject( purchase.getOriginalJson()));  
				    
				    // 签名长度补零到三位
				    String signeture_length = String.valueOf(purchase.getSignature().toString().length() );
					// These two steps pad the length: 5 becomes "05" and then "005", 50 becomes
					// "050", and 344 stays as it is.
					signeture_length  = (Integer.valueOf(signeture_length))<100?"0"+signeture_length:signeture_length;
					signeture_length = (Integer.valueOf(signeture_length))<10?"0"+signeture_length:signeture_length;
					Finish_Msg += signeture_length + purchase.getSignature().toString()+outJson.toString();
					
				    String itemID = purchase.getSku(); //获取购买物品的ID名称
				      
				    Log.d(TAG, "购买成功，物品ID为 = " + itemID );
				    
				    
				    /* CALL Unity */
				    Utils.CallUnity(ConstValue.UNITY_CALLBACK_PAYMENT_SUCCESS,itemID);
				    
				} catch (Exception exception) {
					exception.printStackTrace();
				}
		    	
			} else {		
				// On failure the response code and message go to the fail callback as JSON, even
				// if adding them threw.
				Log.d(TAG, "购买失败."); 
				try {
					 outJson.put("eCode", result.getResponse() );
					 outJson.put("msg" ,  result.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				} 
				Utils.CallUnity(ConstValue.UNITY_CALLBACK_PAYMENT_FAIL, outJson.toString());
			}
			
		}
	};

	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener  = new IabHelper.OnIabPurchaseFinishedListener() {
		// Runs when onActivityResult hands the purchase result to the helper. A failed or
		// unverified purchase is only logged, so nothing is reported to the callback in that case.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			//如果MHelper不存在返回
			if (mHelper == null) return;
			
		 	if (result.isFailure()) {
				Log.d(TAG, "购买失败." + result);
		        return;
		    }
		    if (!verifyDeveloperPayload(purchase)) {
		    	Log.d(TAG, "购买错误 验证失败。");
		        return;
		    }
		    
		    Log.d(TAG, "购买成功." + result);
				// Consuming the purchase is what triggers the success report in
				// mConsumeFinishedListener.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
		
	};
	
	/**
	 *		创建IAP支付功能
	 */
	public void SetUpBilling(Context context) { 	
		mContext = context;
		// 创建IAB 帮助类
		Log.d(TAG, "创建 IAB helper.");
	 
		mHelper = new IabHelper(mContext, base64EncodedPublicKey);
	 
		// 开发测试
		mHelper.enableDebugLogging(true);
		
		Log.d(TAG, "开始安装购买"); 
		
		// 执行完毕的时候调用的监听方法
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d(TAG, "安装IAP完毕");
						if (!result.isSuccess()) {
							Log.d(TAG, "安装IAP出现错误: " + result);
						} else {
							// Have we been disposed of in the meantime? If so,
							// quit.
							if (mHelper == null)
								return;
		
							Log.d(TAG, "安装IAP 成功");
							// 可以启动购买的过程，否则购买操作不可用
							mHelper.queryInventoryAsync(mGotInventoryListener);
						}
					}
		});
	}


	

	/**
	 * Returns false once the helper has been disposed; otherwise it returns whatever the helper
	 * reports about handling this result.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper == null ) return false;
		return (mHelper.handleActivityResult(requestCode, resultCode, data)); 
	}
	
	boolean verifyDeveloperPayload(Purchase p) {
		  String payload = p.getDeveloperPayload();
		  return true;
		  
		}
 
	/**
	 * SetUpBilling must run first so that mHelper exists for launchPurchaseFlow. GiftName is the
	 * SKU, and it is also what the log prints under UserID.
	 */
	public void Payment(String GiftName,String oi_UserID) {
		if (mHelper != null ) mHelper.flagEndAsync();
		
		// oi_UserID becomes the developer payload, and null is turned into an empty string.
		if (oi_UserID == null ) oi_UserID = "";
		
		String UserID = GiftName;
		GiftName = ""+GiftName;
        Log.d(TAG, "购买道具." + UserID +"|"+GiftName); 
	       
	  
        mHelper.launchPurchaseFlow((Activity) mContext, GiftName, RC_REQUEST, 
                   mPurchaseFinishedListener, oi_UserID);
	}


	/**
	 * Nulling mHelper makes any callback still pending return without acting.
	 */
	public void OnDestroy() {  
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
	}
}
