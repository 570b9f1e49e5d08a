/*
 * Declares the server endpoints that ApiRetrofit turns into a working client through
 * Retrofit.create. Each method returns an rx Observable that sends its HTTP request when
 * subscribed, and sends a new request for each further subscription. Most calls are form-encoded
 * POSTs whose fields are all strings, usually carrying a userToken, a joinType or both; a few are
 * plain GETs. Every annotated path starts with "/", so Retrofit resolves it against the host root
 * of the base URL and drops any path segment the base URL carries. getping takes its whole address
 * from the @Url argument, which Retrofit resolves against the base URL only when it is relative.
 */
package com.velsarix.recordtime.api;

import com.velsarix.recordtime.entity.AbStatusVestentity;
import com.velsarix.recordtime.entity.Alipayentity;
import com.velsarix.recordtime.entity.Bannerentity;
import com.velsarix.recordtime.entity.Codeentity;
import com.velsarix.recordtime.entity.Contactentity;
import com.velsarix.recordtime.entity.Frequencyentity;
import com.velsarix.recordtime.entity.Friendentity;
import com.velsarix.recordtime.entity.JingbiLogentity;
import com.velsarix.recordtime.entity.Jobentity;
import com.velsarix.recordtime.entity.Loginentity;
import com.velsarix.recordtime.entity.Menberentity;
import com.velsarix.recordtime.entity.Resourcesentity;
import com.velsarix.recordtime.entity.Rewardentity;
import com.velsarix.recordtime.entity.Signupentity;
import com.velsarix.recordtime.entity.Taskentity;
import com.velsarix.recordtime.entity.UserInfoentity;
import com.velsarix.recordtime.entity.UserinfoMetaentity;
import com.velsarix.recordtime.entity.Versionentity;
import com.velsarix.recordtime.entity.Withdrawallist;
import com.velsarix.recordtime.entity.Wxplyentity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    /**
     * 注销用户
     * @param userToken   用户口令
     * @return
     */
    @FormUrlEncoded
    @POST("/Weituyun/Userextend/zhuxiaoUser")
    Observable<Codeentity> Cancellation(@Field("userToken") String userToken);

    /**
     * Banner列表
     *
     * @return
     */
    @GET("/Weituyun/Banner/wsqljsfBannerList")
    Observable<Bannerentity> groupon();

    /**
     * 微信支付
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/Weituyun/WxpayWsqljsf/wxpayCreateOrder")
    Observable<Wxplyentity> addPreTradingRecord(@Field("userToken") String userToken, @Field("total_amount") String total_amount,@Field("vtype") String vtype);
    /**
     * Posts the same three fields as addPreTradingRecord (userToken, total_amount and vtype) but
     * to a different endpoint, and parses the reply as Alipayentity. The amount travels as a
     * string, so its format is exactly what the caller passes.
     */
    @FormUrlEncoded
    @POST("/Weituyun/Alipaywsqljsf/wtyAlipay")
    Observable<Alipayentity> alipay(@Field("userToken") String userToken, @Field("total_amount") String total_amount,@Field("vtype") String vtype);
    /**
     * 版本更新
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/Weituyun/Softwarenew/getSoftware")
    Observable<Versionentity> getversion(@Field("joinType") String platformType);
    /**
     * 设置版本更新
     * @param versionNumber     版本号
     * @param updateContent     版本更新内容
     * @param  joinType
     * @return
     */
    @FormUrlEncoded
    @POST("/Weituyun/Softwarenew/updateVersion")
    Observable<String> setversion(@Field("versionNumber") String versionNumber, @Field("updateContent") String updateContent,@Field("joinType") String joinType);
    //获取验证码
    @FormUrlEncoded
    @POST("/Weituyun/Login/sendVerifyMsg")
    Observable<Codeentity> getcode(@Field("phone") String phone);

    /**
     * 获取客服微信号
     * @return
     */
    @GET("/Weituyun/Salewxcode/getkefuWx")
    Observable<Contactentity> getCode();


    //登录
    @FormUrlEncoded
    @POST("/Weituyun/Loginchange/register")
    Observable<Loginentity> login(@Field("phone") String phone, @Field("verifyCode") String verifyCode, @Field("appStore") String appStore, @Field("facilityNum") String facilityNum, @Field("downloadSource") String downloadSource, @Field("apppackageName") String apppackageName, @Field("appversionNum") String appversionNum, @Field("phoneBrand") String phoneBrand, @Field("mobilephoneModels") String mobilephoneModels, @Field("phoneserialNum") String phoneserialNum, @Field("joinType") String joinType);


    //一键登录
    @FormUrlEncoded
    @POST("/Weituyun/Loginchange/quickLogin")
    Observable<Loginentity> quickLogin(@Field("access_token") String access_token, @Field("appStore") String appStore, @Field("facilityNum") String facilityNum, @Field("downloadSource") String downloadSource, @Field("apppackageName") String apppackageName, @Field("appversionNum") String appversionNum, @Field("phoneBrand") String phoneBrand, @Field("mobilephoneModels") String mobilephoneModels, @Field("phoneserialNum") String phoneserialNum, @Field("joinType") String joinType);


    //退出登录
    @FormUrlEncoded
    @POST("/Weituyun/User/logout")
    Observable<String> logout(@Field("userToken") String userToken, @Field("facilityNum") String facilityNum);

    //获取资源
    @FormUrlEncoded
    @POST("/Weituyun/Resources/getResourcesList")
    Observable<Resourcesentity> getResources(@Field("userToken") String userToken, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);


    /**
     *
     * @param userToken   用户口令
     * @param nickname    昵称
     * @param headTmg     头像
     * @return
     */
    @FormUrlEncoded
    @POST("/Weituyun/User/editUserName")
    Observable<Codeentity> editUserName(@Field("userToken") String userToken, @Field("nickname") String nickname, @Field("headTmg") String headTmg);

    /**
     * 用户信息
     * @param userToken    用户口令
     * @param  joinType
     * @return
     */
    @FormUrlEncoded
    @POST("/Weituyun/Wtypro/obtainUserInfo")
    Observable<UserInfoentity> getUserInfo(@Field("userToken") String userToken ,@Field("joinType") String joinType);

    //获取简历
    @FormUrlEncoded
    @POST("/Dailytool/Workfcc/getJianli")
    Observable<Rewardentity> getreward(@Field("userToken") String userToken ,@Field("joinType") String joinType);


    //创建简历
    @FormUrlEncoded
    @POST("/Dailytool/Workfcc/createJianli")
    Observable<Codeentity> putreward(@Field("userToken") String userToken , @Field("joinType") String joinType , @Field("name") String name , @Field("sex") String sex , @Field("age") String age , @Field("phone") String phone , @Field("qiwang_city") String qiwang_city , @Field("shanchang") String shanchang);


    //更新简历
    @FormUrlEncoded
    @POST("/Dailytool/Workfcc/updateJianli")
    Observable<Codeentity> modifyreward(@Field("userToken") String userToken , @Field("joinType") String joinType , @Field("name") String name , @Field("sex") String sex , @Field("age") String age , @Field("phone") String phone , @Field("qiwang_city") String qiwang_city , @Field("shanchang") String shanchang , @Field("jianliId") String jianliId);


    //获取职位列表
    @FormUrlEncoded
    @POST("/Dailytool/Workfcc/getZhiwei")
    Observable<Jobentity> getZhiwei(@Field("joinType") String joinType , @Field("page") String page , @Field("limit") String limit);


    //搜索职位
    @FormUrlEncoded
    @POST("/Dailytool/Workfcc/search")
    Observable<Jobentity> search(@Field("joinType") String joinType ,@Field("content") String content);


 /**
  * 获取销售微信号
  *
  * @param joinType
  * @return
  */
 @FormUrlEncoded
 @POST("/Weituyun/Salewxcode/getSaleCode")
 Observable<Contactentity> getSaleCode(@Field("joinType") String joinType,@Field("userToken") String userToken);


    //报名职位
    @FormUrlEncoded
    @POST("/Dailytool/Workfcc/baoMing")
    Observable<Codeentity> baoMing(@Field("userToken") String userToken , @Field("joinType") String joinType , @Field("zhiwei_id") String zhiwei_id);

    //获取报名职位列表
    @FormUrlEncoded
    @POST("/Dailytool/Workfcc/getBaomingZhiwei")
    Observable<Signupentity> getBaomingZhiwei(@Field("userToken") String userToken , @Field("joinType") String joinType);

    //使用兑换码
    @FormUrlEncoded
    @POST("/Weituyun/Redeemcode/useRedeemCode")
    Observable<Codeentity> exchangeRedeemCode(@Field("userToken") String userToken, @Field("redeemcode") String redeemcode);


    //添加工时记录
    @FormUrlEncoded
    @POST("/Dailytool/Work/addWorkhours")
    Observable<Codeentity> addWorkhours(@Field("userToken") String userToken ,@Field("workingDate") String workingDate ,@Field("dayDuration") String dayDuration ,@Field("dayIncome") String dayIncome ,@Field("unitWage") String unitWage ,@Field("remark") String remark);


    //添加加班记录
    @FormUrlEncoded
    @POST("/Dailytool/Work/addOvertime")
    Observable<Codeentity> addOvertime(@Field("userToken") String userToken ,@Field("workingDate") String workingDate ,@Field("dayDuration") String dayDuration ,@Field("dayIncome") String dayIncome ,@Field("unitWage") String unitWage ,@Field("remark") String remark);


    //获取所有记录列表
    @FormUrlEncoded
    @POST("/Dailytool/Work/getAllRecord")
    Observable<String> getAllRecord(@Field("userToken") String userToken ,@Field("addType") String addType);


    //删除记录
    @FormUrlEncoded
    @POST("/Dailytool/Work/deleteRecord")
    Observable<Codeentity> deleteRecord(@Field("userToken") String userToken ,@Field("recordid") String recordid);


    //添加任务
    @FormUrlEncoded
    @POST("/Dailytool/Work/addTask")
    Observable<Codeentity> addTask(@Field("userToken") String userToken ,@Field("title") String title ,@Field("jingbiNum") String jingbiNum ,@Field("content") String content ,@Field("status") String status);


    //获取任务信息
    @FormUrlEncoded
    @POST("/Dailytool/Work/getTaskInfo")
    Observable<Taskentity> getTaskInfo(@Field("joinType") String joinType);


    //获取加班次数
    @FormUrlEncoded
    @POST("/Dailytool/Work/getJijiabanNum")
    Observable<Frequencyentity> getJijiabanNum(@Field("userToken") String userToken);


    //获取精币日志
    @FormUrlEncoded
    @POST("/Dailytool/Work/getJingbiLog")
    Observable<JingbiLogentity> getJingbiLog(@Field("userToken") String userToken);

    //获取好友列表
    @FormUrlEncoded
    @POST("/Dailytool/Work/getFriendList")
    Observable<Friendentity> getFriendList(@Field("userToken") String userToken);


    //申请提现
    @FormUrlEncoded
    @POST("/Dailytool/Work/addTixian")
    Observable<Codeentity> withdrawal(@Field("userToken") String userToken ,@Field("account") String account ,@Field("tixianNum") String tixianNum);


    //获取提现列表
    @FormUrlEncoded
    @POST("/Dailytool/Work/getTixianList")
    Observable<Withdrawallist> getTixianList(@Field("userToken") String userToken);


    //获取个人信息
    @FormUrlEncoded
    @POST("/Dailytool/Work/getUserinfoMeta")
    Observable<UserinfoMetaentity> getUserinfoMeta(@Field("userToken") String userToken);

    //添加建议&反馈
    @FormUrlEncoded
    @POST("/Weituyun/User/addSuggestions")
    Observable<Codeentity> addSuggestions(@Field("userToken") String userToken, @Field("content") String content, @Field("resourceUrl1") String resourceUrl1);

    //组合支付套餐列表
    @FormUrlEncoded
    @POST("/Weituyun/Wtypro/wsqljsfAppPaymentPage")
    Observable<Menberentity> bbnamePaymentPage(@Field("userToken") String userToken);

    //查询马甲包状态
    @FormUrlEncoded
    @POST("/Dailytool/Vestbag/abStatusVest")
    Observable<AbStatusVestentity> abStatusVest(@Field("joinType") String joinType , @Field("version") String version , @Field("downloadSource") String downloadSource);

    //打开APP日志
    @FormUrlEncoded
    @POST("/Weituyun/Log/addOpenAPP")
    Observable<String> addOpenAPP(@Field("userID") String userId, @Field("appStore") String appStore, @Field("status") String status, @Field("sourceName") String sourceName, @Field("source") String source, @Field("version") String version, @Field("ip") String ip, @Field("model") String model,@Field("equipmentNo")String equipmentNo);

    //APP行为日志
    @FormUrlEncoded
    @POST("/Weituyun/Log/addAPPBehavior")
    Observable<Codeentity> addAPPBehavior(@Field("userToken") String userToken, @Field("pageName") String pageName, @Field("pageBehavior") String pageBehavior, @Field("equipmentNo")String equipmentNo);

    //Banner点击入口日志
    @FormUrlEncoded
    @POST("/Weituyun/Banner/bannerClickLog")
    Observable<String> bannerClickLog(@Field("userToken") String userToken, @Field("bannerType") String bannerType);

    //请求任意地址
    @GET
    Observable<String> getping(@Url String apiurl);
}
