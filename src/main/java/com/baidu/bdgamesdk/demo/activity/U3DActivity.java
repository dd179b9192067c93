/*
 * Connects a Unity game to the BDGameSDK. The public methods run SDK calls on the UI thread of
 * UnityPlayer.currentActivity, and SDK callbacks become named messages sent to Unity through
 * Utils.sendUnityMessage. init must succeed first, because only its success callback registers the
 * account-switch and session-invalid listeners and tells Unity platformInitComplete. Login and
 * account switch both pass Unity the uid and access token joined by an underscore and show the
 * float view, which finish closes again.
 */
package com.baidu.bdgamesdk.demo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.bdgamesdk.demo.utils.Utils;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.unity3d.player.UnityPlayer;

import java.util.UUID;

public class U3DActivity extends BaseActivity {
	private Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = U3DActivity.this;
		init();
	}
	
	//平台初始化
	private  void init(){
		  UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
		          public void run() {
					BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
					mBDGameSDKSetting.setAppID(0); // TODO 请替换您应用的 AppID，游戏 ID
					mBDGameSDKSetting.setAppKey("YOUR_APP_KEY"); // TODO 替换您应用的 AppKey，游戏 Key
					mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
					mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT); // 横屏为 LANDSCAPE，竖屏为 PORTRAIT
				
					BDGameSDK.init(activity, mBDGameSDKSetting, new IResponse<Void>() {
						public void onResponse(int resultCode, String resultDesc, Void extraData) {
							// Only resultCode 0 is acted on, and the two listeners are registered
							// before platformInitComplete is sent; any other code is ignored, so
							// Unity gets no message when init fails.
							switch (resultCode) {
							case 0:
								setSuspendWindowChangeAccountListener(); // 设置切换账号监听
								setSessionInvalidListener(); // 会话失效监听
								Utils.sendUnityMessage("platformInitComplete", "");
								break;
							default:
								break;
							}
						}
					});
		          }
		  });
	}
	
	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// Reported with the same platformLogout message as an explicit logout, so Unity
				// cannot tell the two apart by message name.
				if (resultCode == 0) {
					System.out.println("会话失效，重新登录");
					Utils.sendUnityMessage("platformLogout", "");
				}
				
			}
		});
	}
	
   //公告栏
   public void StartAnnouncement(){
        // Called straight on the invoking thread, without the runOnUiThread wrapping that the
        // other public methods use.
        BDGameSDK.getAnnouncementInfo(U3DActivity.this);
    }
   
   //登录
   public void login(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
        public void run() {
 		    BDGameSDK.login(new IResponse<Void>() {
                public void onResponse(int resultCode, String resultDesc, Void extraData) {

                    Log.d("login","this resultCode is " + resultCode);
                    // Any code other than 0 and -20 falls to default and is reported as
                    // platformLoginError; the position of default in a Java switch does not change
                    // this.
                    switch (resultCode) {
                    default:
                        Utils.sendUnityMessage("platformLoginError", "");
                        break;
                    case -20:
                        Utils.sendUnityMessage("platformLoginCancel", "");
                        break;
                    case 0:
                        // The payload is uid, underscore, token: uid "123" with token "abc" sends
                        // "123_abc".
                        Utils.sendUnityMessage("platformLoginSuccess", BDGameSDK.getLoginUid()+"_"+BDGameSDK.getLoginAccessToken());
                        BDGameSDK.showFloatView(U3DActivity.this);
                       break;

                    }
                }
            });
        }
        });
    }
   
    //退出
   public void exit() {

    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
				BDGameSDK.gameExit(activity, new OnGameExitListener() {
					public void onGameExit() {
						// finish runs first and closes the float view through the override below;
						// then Unity is told platformExit.
						U3DActivity.this.finish();
						Utils.sendUnityMessage("platformExit", "");
					}
				});
            }
        });
      
    }
    //注销
   public void logout(){
    	 UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
             public void run() {
 				// platformLogout is sent right after the call, without waiting for any SDK
 				// callback.
 				BDGameSDK.logout();
 				Utils.sendUnityMessage("platformLogout", "");
             }
         });
     }
   
   private void setSuspendWindowChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				case 0:
					// Gives the same uid_token payload and float view as a successful login;
					// non-zero codes are ignored.
					Utils.sendUnityMessage("platformSwitchSuccess", BDGameSDK.getLoginUid()+"_"+BDGameSDK.getLoginAccessToken());
					BDGameSDK.showFloatView(U3DActivity.this);
					break;
				default:
					break;
				}
			}
		});
   }
   
  //支付
public void pay(final String uid,final String amount,final String goodsName,final String extInfo){
	 UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
         public void run() {
        		PayOrderInfo order = buildOrderInfo(uid, amount,goodsName,extInfo);
        		// A null order means the amount did not parse, so the SDK is never called and
        		// Unity gets no pay callback at all.
        		if (order != null) {
        			BDGameSDK.pay(order, null, new IResponse<PayOrderInfo>() {
        				public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
        					// Only 0 maps to paycallback and only -30 to paycallbackcancel; -31,
        					// -32 and every other code send paycallbackerror.
        					switch (resultCode) {
        					case 0:
        						Utils.sendUnityMessage("paycallback", "");
        						break;
        					case -31:
        						Utils.sendUnityMessage("paycallbackerror", "");
        						break;
        					case -30:
        						Utils.sendUnityMessage("paycallbackcancel", "");
        						break;
        					case -32:
        						Utils.sendUnityMessage("paycallbackerror", "");
        						break;
        					default:
        						Utils.sendUnityMessage("paycallbackerror", "");
        						break;
        					}
        				}
        			});
        		}
         }
     });
   }
   
   private PayOrderInfo buildOrderInfo(String uid, String totalPrice,
			String productName, String externInfo) {
		// A fresh random UUID per call, so every pay attempt carries its own order serial.
		String orderSerial = UUID.randomUUID().toString();
		int ratio = 1;
		// An empty or null price becomes 0. The value must be a whole number: "600" is accepted,
		// but for "6.00" no order is built and null is returned.
		if (TextUtils.isEmpty(totalPrice)) {
			totalPrice = "0";
		}

		PayOrderInfo order = new PayOrderInfo();
		order.setCooperatorOrderSerial(orderSerial);
		order.setProductName(productName);
		long priceCent;
		try {
			// The parsed value goes to setTotalPriceCent unchanged, with no scaling: "600" becomes
			// 600.
			priceCent = Long.parseLong(totalPrice);
		} catch (NumberFormatException e) {
			return null;
		}
		order.setTotalPriceCent(priceCent);
		order.setRatio(ratio);
		order.setExtInfo(externInfo);
		order.setCpUid(uid);

		return order;
	}
   
   @Override
   public void finish(){
	   System.out.println("退出！！！！！！！！！！！！！！！！！！！！！！！！");
	   // The float view is closed after super.finish, both on the SDK exit path and on any other
	   // call to finish.
	   super.finish();
	   BDGameSDK.closeFloatView(this);
   }

}
