/*
 * Builds request parameter maps for a set of profile, matching, verification and account
 * endpoints, and hands each map with its URL to OKHttpHelper, which sends the POST and reports the
 * outcome through the caller's SimpleCallback. Every method follows the same path: create a new
 * HashMap, add the same fixed client fields, add the token and the method's own arguments, then
 * make one helper call. No fields are kept, so calls share no state and this class imposes no call
 * order. Only the login call goes through postFriendsCircleLogin; every other method uses
 * postFriendsCircle.
 */
package cn.belmemex.chat.qushe.presenter;

import cn.belmemex.chat.kit.ChatManagerHolder;
import cn.belmemex.chat.kit.net.OKHttpHelper;
import cn.belmemex.chat.kit.net.SimpleCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The class has no fields, so one instance can be reused or a new one created per call with the
 * same effect; every method returns void, and results reach the caller only through the callback.
 */
public class QSPresenter {
    /**
     * Besides the common fields, login alone adds osVersion, platform and the chat client id, and
     * it is the only request that can fail before any network call is made.
     */
    public  void QSLogin(String tokenId,SimpleCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The cast makes the map hold a Byte, while the other small numbers such as versionNo
        // become Integers through autoboxing; changing the cast changes the boxed type the helper
        // receives.
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("osVersion", 1);
        // appKey, deviceNo and timestamp are Strings holding fixed text, so the timestamp never
        // reflects the current time.
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("platform",2);
        params.put("appName", "chuangliao");
        // Reading the client id is wrapped because any exception ends the method before a request
        // is built; a null gChatManager raises a NullPointerException, which is caught here as
        // well.
        try {
            params.put("clientId", ChatManagerHolder.gChatManager.getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            // This failure is reported synchronously on the calling thread with code 1, and the
            // return skips the helper call, so the callback fires exactly once either way.
            callback.onFailure(1, "网络错误");
            return;
        }

        String url = "https://api.example/api/love/login";
        OKHttpHelper.postFriendsCircleLogin(url, params, callback);
    }
    /**
     * Each profile argument goes into the map under a key of the same name; the int parameters are
     * autoboxed and can never be null, while the String ones may be stored as null.
     */
    public  void QSRegister(String tokenId,String portrait,String nickName,int gender,
                     String birthday,int height,String university,int education,int occupation,int salary
            ,int marriageStatus,int hometown,int habitation,String speciality,String hobby,SimpleCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("portrait",portrait);
        params.put("nickName",nickName);
        params.put("gender", gender);
        params.put("birthday", birthday);
        params.put("height", height);
        params.put("university", university);
        params.put("education", education);
        params.put("occupation", occupation);
        params.put("salary", salary);
        params.put("marriageStatus", marriageStatus);
        params.put("hometown", hometown);
        params.put("habitation", habitation);
        params.put("speciality", speciality);
        params.put("hobby", hobby);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/register";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    /**
     * Compared with registration, this update has no portrait or gender parameter and adds
     * signature; the portrait has its own call, QSUploadPortrait.
     */
    public  void QSUpdateInfo(String tokenId,String nickName,
                     String birthday, String signature,int height,String university,int education,int occupation,int salary
            ,int marriageStatus,int hometown,int habitation,String speciality,String hobby,SimpleCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("nickName",nickName);
        params.put("birthday", birthday);
        params.put("signature", signature);
        params.put("height", height);
        // Key insertion order does not matter here, since a HashMap does not keep it.
        params.put("occupation", occupation);
        params.put("salary", salary);
        params.put("marriageStatus", marriageStatus);
        params.put("education", education);
        params.put("university", university);
        params.put("hometown", hometown);
        params.put("habitation", habitation);
        params.put("speciality", speciality);
        params.put("hobby", hobby);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/updateInfo";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //上传头像
    public  void QSUploadPortrait(String tokenId,String portrait,SimpleCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("portrait",portrait);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/uploadPortrait";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //我的资料
    public void QSMine(String tokenId,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/my";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //对ta基本信息
    public void  QSInfor(String tokenId,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/info";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //心悦按钮
    public  void QSLove(String tokenId,int userId,double money,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("userId",userId);
        params.put("money",money);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/love";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //我的心悦
    public  void QSbeLikeRecord(String tokenId,int pageNo,int pageSize,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/beLikeRecord";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //被心悦
    public  void QSBeLike(String tokenId,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/beLike";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //认证中心
    public  void  QSVerifyCenter(String tokenId,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/verifyCenter";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //学生证认证
    public  void QSStudentVerifyCertificate(String tokenId,String university,String admissionTime,String diploma,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("university",university);
        params.put("admissionTime",admissionTime);
        params.put("diploma",diploma);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/studentVerify";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //学信网认证
    public  void   QSStudentVerifyCode(String tokenId,String electronicCode,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("electronicCode",electronicCode);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/studentVerify";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //身份证认证
    public void QSIdentityVerify(String tokenId,String name,String identityCard,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("name",name);
        params.put("identityCard",identityCard);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/identityVerify";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //初次见面
    public void QSMeet(String tokenId,String lng,String lat,Integer gender,Integer minAge,Integer maxAge ,
                       Integer minKilometre,Integer maxKilometre,Integer identityVerify,Integer studentVerify,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        // Coordinates stay Strings and are not parsed or range-checked before sending.
        params.put("lng",lng);
        params.put("lat",lat);
        params.put("gender",gender);
        params.put("minAge",minAge);
        params.put("maxAge",maxAge);
        params.put("minKilometre",minKilometre);
        params.put("maxKilometre",maxKilometre);
        params.put("identityVerify", identityVerify);
        params.put("studentVerify",studentVerify);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/meet";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //上传照片
    public void QSUploadPhoto(String tokenId,String photo,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("photo", photo);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/uploadPhoto";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //删除照片
    public void QSDeletePhoto(String tokenId,String photo,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("photo",photo);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/deletePhoto";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //我的朋友点击头像
    public void QSFriendInfo(String tokenId,String imUserId,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("imUserId", imUserId);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/friendInfo";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    /**
     * Same parameters as QSLove except that no money key is added.
     */
    public  void QSLike(String tokenId,int userId,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("userId", userId);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/like";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //修改期望金额
    public  void QSUpdateHopeMoney(String tokenId,double money,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        params.put("money", money);
        params.put("appName", "chuangliao");
        String url = "https://api.example/api/love/updateHopeMoney";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
    //查询是否有兑换码
    public  void    getHaveMoneyCode(String tokenId,SimpleCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("sysType", (byte) 2);
        params.put("versionNo", 1);
        params.put("appKey", "1");
        params.put("deviceNo", "1");
        params.put("timestamp", "1");
        params.put("tokenId",tokenId);
        String url = "https://api.example/api/account/haveMoneyCode";
        OKHttpHelper.postFriendsCircle(url, params, callback);
    }
}
