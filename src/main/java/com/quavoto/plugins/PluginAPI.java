/*
 * Static entry points that the game engine calls for ads, analytics events, login, exit and a user
 * agreement dialog. doInit has to run first. It picks the engine bridge that receives results,
 * reads the channel, banner and debug settings into AppConfig, and passes the bundled default ad
 * config to PluginControlDataCenter. Most calls then hop to the main thread through GlobalHandler
 * before they touch views or the ad SDK. A full-screen request looks up the next ControlItem for
 * its position and hands that item's unit to ToponUtil. Overloads that take no callback send their
 * result to the chosen engine bridge.
 */
package com.quavoto.plugins;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.SType;
import com.quavoto.plugins.platform.CocosSDK;
import com.quavoto.plugins.platform.LayaBoxSDK;
import com.quavoto.plugins.platform.PlatformBase;
import com.quavoto.plugins.utils.AppConfig;
import com.quavoto.plugins.utils.BannerUtil;
import com.quavoto.plugins.utils.DataFileUtil;
import com.quavoto.plugins.utils.GlobalHandler;
import com.quavoto.plugins.utils.LogHelper;
import com.quavoto.plugins.utils.PropertyHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginAPI {
    /**
     * Engine bridge that receives ad and login results from the overloads that take no callback.
     * It stays null until initPlatform runs, so doInit must come before those calls.
     */
    private static PlatformBase enginePlatform = null;
    /**
     * Probes for each engine's bridge class by name. If a class is absent, Class.forName throws,
     * the exception is swallowed, and that engine is skipped. If both classes load, the LayaBox
     * check runs second and wins. If neither loads, the plain PlatformBase is used.
     */
    private static void initPlatform(){
        //判断是否是cocos2d-x平台
        try {
            Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
            enginePlatform = new CocosSDK();
        }catch (Exception ignore){

        }
        //判断是否是layabox平台
        try {
            Class.forName("layaair.game.browser.ConchJNI");
            enginePlatform = new LayaBoxSDK();
        }catch (Exception ignore){

        }
        if(enginePlatform == null){
            enginePlatform = new PlatformBase();
        }
    }
    /**
     * 初始化代码
     * @param application
     */
    public static void doInit(Context application){
        initPlatform();
        AppConfig.channelId = PropertyHelper.readConfig(application,"channelId","");
        // bannerIsTop is parsed as an int with a default of "0". A non-numeric value throws
        // NumberFormatException out of doInit, and the remaining setup does not run.
        AppConfig.bannerIsTop = Integer.parseInt(PropertyHelper.readConfig(application,"bannerIsTop","0"));
        // Debug mode is on only when the configured value is exactly "1". Any other value,
        // including "true", leaves it off.
        AppConfig.isDebugModel = "1".equals(PropertyHelper.readConfig(application,"debug","0"));

        // 从资源文件里读取本地push数据
        String data = DataFileUtil.readToString(application,"default_ad.cnf");
        // Only the "data" object of the bundled file is passed on. If that key is absent,
        // optJSONObject yields null and null is handed over. A missing file or malformed JSON is
        // caught here, and doInit still returns normally.
        try {
            JSONObject adData = new JSONObject(data).optJSONObject("data");
            PluginControlDataCenter.onGotConfig(adData);
        } catch (Exception ignored) {

        }
    }

    /**
     * 播放banner广告
     * @param cb 资源回调函数
     */
    public static void playBanner(BooleanResultCB cb){
        LogHelper.printI("播放Banner");
        // Showing the banner changes views, so it is posted to the main thread. The call returns
        // before the banner appears.
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                BannerUtil.show();
            }
        });
    }

    /**
     * 隐藏BANNER广告
     */
    public static void hideBanner(){
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                BannerUtil.hide();
            }
        });
    }
    /**
     * Alias that shows the banner with no callback.
     */
    public static void showBanner(){
        playBanner();
    }

    /**
     * 播放banner广告
     */
    public static void playBanner(){
        playBanner(null);
    }

    /**
     * 播放原生模板
     * @param adPosition
     * @param x_left
     * @param y_bottom
     * @param width
     * @param height
     */
    public static void playNative(int adPosition,int x_left,int y_bottom,int width,int height) {
        // The caller gets no callback; the success flag goes to the engine bridge picked in
        // initPlatform.
        playNative(adPosition,x_left,y_bottom,width,height,new BooleanResultCB(){
            @Override
            public void OnResult(boolean ret) {
                enginePlatform.adCallback(ret);
            }
        });
    }
    /**
     * 播放原生模板
     * @param adPosition
     * @param x_left
     * @param y_bottom
     * @param width
     * @param height
     */
    public static void playNative(int adPosition, int x_left, int y_bottom, int width, int height, BooleanResultCB cb) {

    }

    /**
     * 播放全屏广告
     * @param adPosition
     */
    public static void playScreenOrVideo(int adPosition){
        // The result is routed to enginePlatform.adCallback, so the engine learns whether the ad
        // finished or failed.
        playScreenOrVideo(adPosition,new BooleanResultCB(){
            @Override
            public void OnResult(boolean ret) {
                enginePlatform.adCallback(ret);
            }
        });
    }
    /**
     * 播放全屏广告
     * @param adPosition
     */
    public static void playScreenOrVideo(int adPosition,BooleanResultCB cb){
        LogHelper.printI("位置:"+adPosition+" 请求播放广告");
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The scenario is read from config under the position as a string key, for example
                // position 3 reads key "3". An empty default makes ToponUtil show the ad without a
                // scenario.
                String scenario = PropertyHelper.readScenarioConfig(AppConfig.getContext(),adPosition+"","");
                // The sign of the position chooses the ad type. A negative value such as -1
                // requests a rewarded video; zero or a positive value requests a full-screen
                // interstitial.
                if(adPosition < 0){
                    //播放视频广告
                    ControlItem item = PluginControlDataCenter.findNextPushItem(adPosition,SType.Video);
                    // No ControlItem for this position and type means there is nothing to play, so
                    // failure is reported at once without asking the SDK.
                    if(item != null){
                        ToponUtil.playRewardVideoAd(item.mUnitParam,cb,scenario);
                    }else{
                        cb.OnResult(false);
                    }
                }else{
                    //播放全屏广告
                    ControlItem item = PluginControlDataCenter.findNextPushItem(adPosition,SType.ScreenAd);
                    if(item != null){
                        ToponUtil.playSreenAd(item.mUnitParam,cb,scenario);
                    }else{
                        cb.OnResult(false);
                    }
                }
            }
        });
    }

    /**
     * 隐藏模板广告
     */
    public static void hideNative(){

    }

    public static void onGamePause(){
    }
    public static void onGameResume(){
    }

    /**
     * 退出游戏
     */
    public static void exitGame(){
        // The dialog is built on the main thread with AppConfig's context, which TomatoEnter sets
        // to the running activity.
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                showExit(AppConfig.getContext());
            }
        });
    }
    /**
     * 退出游戏弹窗
     */
    private static void showExit(Context context) {
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        ad.setTitle("退出游戏");
        ad.setMessage("确定退出游戏吗？");
        // Because the dialog is cancelable, back or an outside tap simply dismisses it, the same
        // as the cancel button.
        ad.setCancelable(true);
        ad.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming dismisses the dialog, lets UmengUtil record the exit, and then kills
                // this app's own process. No activity finish or lifecycle teardown runs after
                // that.
                dialog.dismiss();
                UmengUtil.exitGame();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog exit = ad.create();
        exit.show();
    }

    public static String getChannel() {
        return AppConfig.channelId;
    }

    /**
     *  登录
     */
    public static void login(){
        login(new BooleanResultCB(){
            @Override
            public void OnResult(boolean ret) {
                enginePlatform.loginCallback(ret);
            }
        });
    }
    /**
     *  登录
     */
    public static void login(BooleanResultCB cb){
        // Login reports success at once, synchronously on the caller's thread.
        cb.OnResult(true);
    }

    /**
     *  发送事件
     */
    public static void sendEvent(String eventName, String eventJson) {
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The event JSON is flattened into a string map: each top-level key's value is
                // turned into text by optString. For example, {"level":3,"win":true} becomes
                // level="3" and win="true".
                HashMap<String,String> map = null;
                if(eventJson != null){
                    try {
                        // A null eventJson, or JSON that fails to parse, leaves the map null. The
                        // parse error can only come from this constructor, so the event is still
                        // sent, just without parameters.
                        JSONObject json = new JSONObject(eventJson);
                        Iterator<String> iterator = json.keys();
                        map = new HashMap<String,String>();
                        while (iterator.hasNext()){
                            String key = iterator.next();
                            String value = json.optString(key);
                            map.put(key,value);
                        }
                    }catch (JSONException ignored){
                    }
                }
                UmengUtil.sendEvent(AppConfig.getContext(),eventName,map);
            }
        });
    }
    public static void sendEvent(String eventName) {
        sendEvent(eventName,null);
    }

    /**
     * Payment calls only write a log line; no purchase flow runs.
     */
    public static void pay(int paymentId, BooleanResultCB callback) {
        LogHelper.printI("pay,"+paymentId);
    }

    public static void pay(int paymentId, String callback) {
        LogHelper.printI("pay,"+paymentId+","+callback);
    }

    public static String getPaymentInfo(int paymentId) {
        LogHelper.printI("getPaymentInfo,"+paymentId);
        // Every paymentId gets this same fixed JSON with a name, info text and a price of 100.
        return "{\"paymentName\":\"test0\",\"paymentInfo\":\"testInfo\",\"paymentPrice\":100}";
    }

    /**
     * This string-callback overload only logs; it requests no ad and invokes no callback.
     */
    public static void playScreenOrVideo(int position, String successCallback, String failCallback) {
        LogHelper.printI("playScreenOrVideo,"+position+","+successCallback);
    }

    public static void vibrate(int milliseconds) {
        LogHelper.printI("vibrate 缺少震动权限");
    }

    public static void moreGame() {
    }

    public static void showUserProtocol() {
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                Context context = AppConfig.getContext();
                AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(context);
                alterDiaglog.setTitle("《"+ getAppName(context)+"》用户协议");//标题
                // The agreement text is looked up by resource name at runtime, so any module that
                // defines a "tomato_protocol" string supplies the message.
                int stringId = context.getResources().getIdentifier("tomato_protocol","string",context.getPackageName());
                alterDiaglog.setMessage(stringId);//内容

                alterDiaglog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //btn事件
                            }
                        });
                alterDiaglog.show();//显示
            }
        });
    }
    /**
     * Gets the label resource id from this app's own package info. Any failure is printed and an
     * empty string is returned, for example when the label is a literal string and labelRes is 0,
     * so getString throws.
     */
    private static String getAppName(Context context){
        String applicationName="";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            applicationName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationName;
    }
}
