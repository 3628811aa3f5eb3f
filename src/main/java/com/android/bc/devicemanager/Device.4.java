package com.android.bc.devicemanager;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.api.JniAPI;
import com.android.bc.api.JniRetData;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.sdkdata.remoteConfig.BatteryInfo.BatteryAnalysisBean;
import com.android.bc.sdkdata.remoteConfig.Push.PushCloseBean;
import com.android.bc.sdkdata.talk.BC_TALK_STATE_E;
import com.android.bc.sdkdata.talk.TalkAbility;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.xmlpull.v1.XmlPullParserException;

public class Device implements Parcelable, Cloneable
{
    private BatteryAnalysisBean mBatteryAnalysisBean;
    private PushCloseBean mPushCloseBean;
    private DeviceObservable mObservable = new DeviceObservable(this);
    //电池设备是否上报异常
    private boolean mIsReportDeviceException = false;

    public void getBatteryDeviceBatteryInfoServer()
    {
        if(isBatteryDevice()){
            Calendar startTime, endTime;

            endTime = Calendar.getInstance();
            startTime = Calendar.getInstance();
            startTime.add(Calendar.DAY_OF_YEAR, -27);

            startTime.set(startTime.get(Calendar.YEAR),startTime.get(Calendar.MONTH),startTime.get(Calendar.DAY_OF_MONTH),0, 0, 0);
            endTime.set(endTime.get(Calendar.YEAR),endTime.get(Calendar.MONTH),endTime.get(Calendar.DAY_OF_MONTH),23, 59, 59);

            Log.d("Device", "(getBatteryDeviceBatteryInfoServer) --- startTime = " + startTime.getTimeInMillis());
            String currenTimeString = endTime.getTimeInMillis() / 1000 + "";
            String beginTimeString = startTime.getTimeInMillis() / 1000 + "";

            String timeString = beginTimeString + "-" + currenTimeString;
            Log.d("Device", "(getBatteryDeviceBatteryInfoServer) --- beginTimeString" + beginTimeString + "; currentTimeString :" + currenTimeString + " timeString : " + timeString);
            String url = "https://api.vendor.example/v1.0/" + "devices/";

            String uid = getDeviceUid();
            if(uid == null) {
                Log.e("Device", "(getBatteryDeviceBatteryInfoServer) --- uid is null");
                return;
            }
            try {
                uid = uid.toUpperCase();
            }catch (Exception e){}
            if("TEST".equals(uid.substring(0, 4))) {
                url = "http://203.0.113.10:8088/v1.0/" + "devices/";
            }

            url += uid + "/events/statistics?date=" + timeString;
            Log.d("Device", "(getBatteryDeviceBatteryInfoServer) --- url = " + url);


            Request request1 = new Request.Builder()
                    .url(url)
                    .build();
            GlobalApplication.getInstance().getGlobalOkHttpClient().newCall(request1).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("Device", "(onFailure) --- " + call.toString());
                    GlobalApplication.getInstance().getUIHandler().postMessage(Device.this, BC_CMD_E.E_BC_CMD_BATTERY_INFO_GET_SUCCESS.getValue(), -19);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseJson = response.body().string();
                    Log.d("Device", "(onResponse) --- success" + responseJson);
                    try {

                        Gson gson = new Gson();
                         mBatteryAnalysisBean = gson.fromJson(responseJson, BatteryAnalysisBean.class);

                        if (null != mBatteryAnalysisBean && null != mBatteryAnalysisBean.getData() && null != mBatteryAnalysisBean.getData().getBattery()) {
                            //state	number	是	1：代表设备在异常，0：代表设备正常
                            int deviceState = mBatteryAnalysisBean.getData().getBattery().getState();
                            if(deviceState == 1){
                                mIsReportDeviceException = true;
                            }else if(deviceState == 0){
                                mIsReportDeviceException = false;
                            }
                            GlobalApplication.getInstance().getUIHandler().postMessage(Device.this, BC_CMD_E.E_BC_CMD_REPORT_DEVICE_EXCEPTION.getValue(), 0);
                        }

                        regainBatteryLifeForLive();
                        //更新对应设备的电量情况
                        GlobalAppManager.getInstance().updateDeviceInDB(Device.this);

                        GlobalApplication.getInstance().getUIHandler().postMessage(Device.this, BC_CMD_E.E_BC_CMD_BATTERY_INFO_GET_SUCCESS.getValue(), 0);
                    }catch (Exception e){e.printStackTrace();}
                }
            });
        }
    }

    /**
     * 拖动播放的seek时间点（回放的时间点调整）
     * @param seekBcCalendar    想要拖动的时间点
     */
    public Boolean seekPlayBack(Calendar seekBcCalendar)
    {
        Boolean result = false;
        if(seekBcCalendar == null)
            return result;

        if(getCanNotSupportPlaybackSeek())
        {
            //不支持seek
            setCurPlaybackOpenTime(seekBcCalendar);
            result = true;
            return result;
        }

        int ret = JniAPI.nativePlaybackSeek(getDeviceHandle()
                ,seekBcCalendar.get(Calendar.YEAR)
                ,seekBcCalendar.get(Calendar.MONTH) + 1
                ,seekBcCalendar.get(Calendar.DAY_OF_MONTH)
                ,seekBcCalendar.get(Calendar.HOUR_OF_DAY)
                ,seekBcCalendar.get(Calendar.MINUTE)
                ,seekBcCalendar.get(Calendar.SECOND));

        if(ret >= 0)
        {
            setCurPlaybackOpenTime(seekBcCalendar);
            Log.i("Device","seekPlayBack success!");
        }
        else
        {
            Log.e("Device","seekPlayBack failed!");
        }

        result = ret >= 0;

        return result;
    }

    private HashMap<Integer,ChannelRecordFileDayInfo> mRecordFileDayInfo = new HashMap<>();
    /**
     * 获取某个通道在某个范围之内有录像文件
     * @param channleIndex 通道号
     * @param startTime  开始时间
     * @param endTime  结束时间
     * @return 是否能正确获取
     */
    public Boolean getRecordFileDayInfo(int channleIndex,Calendar startTime,Calendar endTime)
    {
        Boolean result = false;

        if(startTime == null || endTime == null) {
            Log.e("Device", "(getRecordFileDayInfo) ---startTime or endTime is null");
            return result;
        }

        Channel channel = getChannelAtIndex(channleIndex);
        if(channel == null) {
            Log.e("Device", "(getRecordFileDayInfo) --- channel is null");
            return result;
        }

        if(null != mRecordFileDayInfo.get(channleIndex)){
            mRecordFileDayInfo.remove(channleIndex);
        }

        int startYear =     startTime.get(Calendar.YEAR);
        int startMonth =    startTime.get(Calendar.MONTH) + 1;
        int startDay =      startTime.get(Calendar.DAY_OF_MONTH);

        int endYear =       endTime.get(Calendar.YEAR);
        int endMonth =      endTime.get(Calendar.MONTH) + 1;
        int endDay =        endTime.get(Calendar.DAY_OF_MONTH);

        int ret = JniAPI.nativeRemoteGetRecFileDaysByChannel(getDeviceHandle(),
                channleIndex,
                startYear,
                startMonth,
                startDay,
                0,
                0,
                0,
                endYear,
                endMonth,
                endDay,
                23,
                59,
                59);
        if(ret != 0)
            Log.e("Device","(getRecordFileDayInfo) --- nativeRemoteGetRecFileDaysByChannel fail ...");

        result = ret == 0;

        return result;
    }

    /**getTalkStateFromSDK
     * 获取当前sdk通话状态
     */
    public BC_TALK_STATE_E getTalkStateFromSDK()
    {
        JniRetData jniRetData = new JniRetData();
        int ret = JniAPI.nativeGetAudioTalkState(getDeviceHandle(),jniRetData);
        if(ret < 0)
            return BC_TALK_STATE_E.NOTREADY;
        else
            return BC_TALK_STATE_E.getEnumByValue(jniRetData.intValue());
    }

    private TalkAbility mTalkAbilityInfo = new TalkAbility();
    public boolean talkOpen()
    {
        boolean isOpenSuccess = false;
        if(!isSupportTalk())
        {
            //不支持音频的话那么直接返回
            Log.e("Device", "(handlerMessage) --- not support talk");
            return isOpenSuccess;
        }


        synchronized (mLockObject) {

            TalkAbility.AudioConfig tempAudioConfig = mTalkAbilityInfo.getAudioConfigTable().getAudioConfigs()[0];
            int ret = JniAPI.nativeAudioTalkOpen(getDeviceHandle(),
                    tempAudioConfig.getAudioType(),
                    tempAudioConfig.getSampleRate(),
                    tempAudioConfig.getSamplePrecision(),
                    tempAudioConfig.getLengthPerEncoder(),
                    tempAudioConfig.getSoundTrack());
            mObservable.deviceTalkStateChanged();
            if (ret < 0) {
                isOpenSuccess = false;
            } else {
                isOpenSuccess = true;
            }
        }

        return isOpenSuccess;
    }

    private Object mLockObject = new Object();
    public boolean talkSend(byte [] data,int length)
    {
        boolean isSucess = false;
        synchronized (mLockObject) {
            int nativeAudioTalkSendStreamResult = JniAPI.nativeAudioTalkSendStream(getDeviceHandle(), data, length);
            isSucess = nativeAudioTalkSendStreamResult >= 0;
        }
        return isSucess;
    }

    public int talkClose()
    {
        synchronized (mLockObject) {
            int closeSuccess = JniAPI.nativeAudioTalkClose(getDeviceHandle());
            mObservable.deviceTalkStateChanged();
            return closeSuccess;
        }
    }

    /**
     * 开始下载jni
     * @param startCalendar 开始时间
     * @param endCalendar  结束时间
     * @param isUseSubStream 是否使用副码流
     * @param channelIndex  通道号
     * @return  开始下载后返回的下载对应的句柄
     */
    public int startDownloadJni(Calendar startCalendar, Calendar endCalendar,boolean isUseSubStream, int channelIndex)
    {
        if(startCalendar == null || endCalendar == null || channelIndex >= getChannelCount() || getChannelAtIndex(channelIndex) == null){
            Log.e("Device", "(remoteStartDownloadJni) --- error params");
            return -1;
        }

        int startYear =     startCalendar.get(Calendar.YEAR);
        int startMonth =    startCalendar.get(Calendar.MONTH) + 1;
        int startDay =      startCalendar.get(Calendar.DAY_OF_MONTH);
        int startHour =     startCalendar.get(Calendar.HOUR_OF_DAY);
        int startMin =      startCalendar.get(Calendar.MINUTE);
        int startSec =      startCalendar.get(Calendar.SECOND);

        int endYear =       endCalendar.get(Calendar.YEAR);
        int endMonth =      endCalendar.get(Calendar.MONTH) + 1;
        int endDay =        endCalendar.get(Calendar.DAY_OF_MONTH);
        int endHour =       endCalendar.get(Calendar.HOUR_OF_DAY);
        int endMin =        endCalendar.get(Calendar.MINUTE);
        int endSec =        endCalendar.get(Calendar.SECOND);


        String deviceNameWithSuffix = "";
        if(!getIsIPCDevice()) {
            deviceNameWithSuffix = "_" + getChannelAtIndex(channelIndex).getChannelName();
        }
        else
            deviceNameWithSuffix = "";

        String dstFileName =    GlobalApplication.getInstance().getDownloadFolder() + getDeviceName() + deviceNameWithSuffix + "_"
                + (getCalendarString(startCalendar) + "_") + getCalendarString(endCalendar) + "_" + getDeviceUid() + ".mp4";

        Log.d("Device","(startDownloadJni) --- dstFileName = " + dstFileName);
        int downloadHandle = JniAPI.nativeStartDownloadByTime(getDeviceHandle(),
                channelIndex,
                GlobalApplication.getInstance().getDownloadTempPath(),
                dstFileName,
                isUseSubStream,
                startYear,startMonth,startDay,startHour,startMin,startSec,
                endYear,endMonth,endDay,endHour,endMin,endSec);

        return downloadHandle;
    }

    /**
     * 删除该设备的临时快照文件
     */
    public void removeDeviceSnaps()
    {
        String lastFrameFromServerPathWithOutSuffix = getDeviceLastFramePath();
        if(null == lastFrameFromServerPathWithOutSuffix || lastFrameFromServerPathWithOutSuffix.isEmpty()){
            Log.e("Device","(removeDeviceSnaps) --- null == deviceLastFramePath || deviceLastFramePath.isEmpty()");
            return;
        }

        try
        {
            String snapPath = GlobalApplication.getInstance().getAppSdcardPath() + "snapCache";
            File snapResultFolder = new File(snapPath);
            File[] fileArray = snapResultFolder.listFiles();
            if(fileArray != null){
                for (int i=0;i<fileArray.length;i++) {
                    if (fileArray[i] != null){
                        if(fileArray[i].getAbsolutePath() != null){
                            if(fileArray[i].getAbsolutePath().contains(lastFrameFromServerPathWithOutSuffix + "_")) {
                                fileArray[i].delete();
                            }
                        }
                    }
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        for(int i = 0;i < getChannelCount();i++){
            if(getChannelAtIndex(i) == null) {
                Log.e("Device", "(removeDeviceSnaps) ---device.getChannelAtIndex(i) is null");
                continue;
            }
            getChannelAtIndex(i).clearChannelOldSnapCache();
        }
    }

    public int addPushToServer(boolean isNeedOpenSubDevPush){
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        String serialNumber = GlobalApplication.getInstance().get32SerialNumber();
        int ret = -1;
        if(null != serialNumber && 32 == serialNumber.length() && !TextUtils.isEmpty(refreshedToken)){
            Log.d("Device", "(addPushToServer) --- serial:" + serialNumber);
            ret = JniAPI.nativeRemotePushOpen(getDeviceHandle(),serialNumber,refreshedToken);
        }
        else {
            Log.e("Device", "(addPushToServer) --- serialNumber is null");
        }
        return ret;
    }

    public List<Channel> getPushChannels(String ALMCHN){
        List<Channel> pushChannels = new ArrayList<>();
        int ALMCHN_INT = 0;
        if(ALMCHN != null && ALMCHN.length() > 0)
        {
            try
            {
                ALMCHN_INT = Integer.parseInt(ALMCHN);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            if(ALMCHN_INT <= 0)
                return pushChannels;
        }

        List<Channel> channelList = getChannelList();
        if(channelList != null)
        {
            for(int i = 0;i < channelList.size() && i < 32;i ++)
            {
                // 移位，只需要向左移位.
                int channelFlag = (1 << i);
                // 通道开关有打开的.
                if(( channelFlag & ALMCHN_INT) > 0)
                {
                    if(i >= channelList.size())
                        return pushChannels;

                    Channel tempChannel = channelList.get(i);
                    pushChannels.add(tempChannel);
                }
            }
        }
        return pushChannels;
    }

    public Boolean HTTPRemovePushTokenFromServer(){
        String pushUID = getPushUID();
        if(pushUID == null ||pushUID.isEmpty()){
            Log.e("Device", "(HTTPRemovePushTokenFromServer) --- push uid is null or empty");
            pushUID = getDeviceUid();
        }
        if(pushUID == null ||pushUID.isEmpty()){
            return false;
        }

        String serialNumber = GlobalApplication.getInstance().get32SerialNumber();
        if(null == serialNumber || 32 != serialNumber.length()){
            Log.e("Device", "(HTTPRemovePushTokenFromServer) --- serialNumber is null");
            return false;
        }
        OkHttpClient httpClient = GlobalApplication.getInstance().getGlobalOkHttpClient();
        if (null == httpClient) {
            Log.e("Device", "(HTTPRemovePushTokenFromServer) --- error http client");
            return false;
        }

        try
        {
            String httpPushServerIp = GlobalApplication.getInstance().getAppClient().getHTTPPushServerIp();
            if(null == httpPushServerIp) {
                Log.e("Device", "(HTTPRemovePushTokenFromServer) --- error server address");
                return false;
            }

            String url = "http://" + httpPushServerIp + "/devices/" + pushUID + "/notifications/listeners/" + serialNumber;

            Log.d("Device", "(HTTPRemovePushTokenFromServer) --- " + url);

            Request request = new Request.Builder()
                    .url(url)
                    .method("DELETE", null)
                    .build();

            Call removePushCall = GlobalApplication.getInstance().getGlobalOkHttpClient().newCall(request);
            Response removePushResponse = removePushCall.execute();
            if (removePushResponse.isSuccessful()) {
                String responseJson = removePushResponse.body().string();
                Log.d("Device", "(HTTPRemovePushTokenFromServer) --- success" + responseJson);
                Gson gson = new Gson();
                mPushCloseBean = gson.fromJson(responseJson, PushCloseBean.class);
                if (mPushCloseBean == null || mPushCloseBean.getStatus() == null)
                    Log.d("Device", "(HTTPRemovePushTokenFromServer) --- mPushCloseBean error");
                if (0 == mPushCloseBean.getStatus().getCode()) {
                    Log.d("Device", "(HTTPRemovePushTokenFromServer) --- close push success");
                    setIsPushOn(false);
                }else {
                    Log.e("Device", "(HTTPRemovePushTokenFromServer) --- close push failed");
                }
            }else{
                Log.e("Device", "(HTTPRemovePushTokenFromServer) --- close push failed");
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return !getIsPushOn();
    }

    public Boolean UDPRemovePushFromServer(){
        String pushUID = getPushUID();
        int pushHandle = getPushHandle();
        String pushUIDKey = getPushUIDKey();
        Boolean queryResult = false;
        if(pushUID == null || -1 == pushHandle || pushUIDKey == null )
            return queryResult;
        DatagramSocket udpClient = null;
        try {
            udpClient = new DatagramSocket();
        }catch (SocketException e1) {
            e1.printStackTrace();
        }
        DatagramPacket datagramPacket;

        try
        {
            UUID uuid = UUID.randomUUID();
            String session = uuid.toString();

            StringBuilder sendMessageBuilder = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            sendMessageBuilder.append("<pms version=\"1.0\">\n");
            sendMessageBuilder.append("<action>cancel</action>\n");
            sendMessageBuilder.append("<session>");
            sendMessageBuilder.append(session);
            sendMessageBuilder.append("</session>\n");
            sendMessageBuilder.append("<uid>");
            sendMessageBuilder.append(pushUID);
            sendMessageBuilder.append("</uid>\n");
            sendMessageBuilder.append("<uidkey>");
            sendMessageBuilder.append(pushUIDKey);
            sendMessageBuilder.append("</uidkey>\n");
            sendMessageBuilder.append("<phone>\n");
            sendMessageBuilder.append("<register_handle>");
            sendMessageBuilder.append(pushHandle);
            sendMessageBuilder.append("</register_handle>\n");
            sendMessageBuilder.append("</phone>\n");
            sendMessageBuilder.append("</pms>");
            String sendMessage = sendMessageBuilder.toString();
            Log.e("Device", "(UDPRemovePushFromServer) --- cancel push, uid: " + pushUID);

            if(null == sendMessage){
                return queryResult;
            }

            InetAddress pushInetAddress = InetAddress.getByName("203.0.113.20");

            byte[] sendBuffer = JniAPI.nativeEncodeUDPPacket(sendMessage);
            datagramPacket = new DatagramPacket(sendBuffer, sendBuffer.length, pushInetAddress, 9504);

            int timeOut = 3000;
            udpClient.setSoTimeout(timeOut);
            udpClient.send(datagramPacket);
            int retryTimes = 0;

            byte[] byteRecMessage = new byte[1024];
            DatagramPacket recieveDatagramPacket = new DatagramPacket(byteRecMessage, byteRecMessage.length);
            while (retryTimes < 3) {
                try {
                    //如果接收到数据。 再处理.
                    recieveDatagramPacket = new DatagramPacket(byteRecMessage, byteRecMessage.length);
                    udpClient.receive(recieveDatagramPacket);
                    byte[] recieveByte = recieveDatagramPacket.getData();
                    int length = recieveDatagramPacket.getLength();

                    //解析xml
                    queryResult = parserRemovePushXMl(recieveByte, length);

                    if(queryResult)
                        setIsPushOn(false);

                    break;

                } catch (SocketTimeoutException e) {
                    //超时的话，则马上 重试。重试3次。
                    Log.d("Device", "timeout , retry ... ... ... " + retryTimes);
                    udpClient.send(datagramPacket);
                    retryTimes++;
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    //解析错误。 请继续重试。不break.
                    retryTimes++;
                }
            }

            udpClient.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return queryResult;
    }

    private String getCalendarString(Calendar tempCalendar){
        String timeString = "";
        if(tempCalendar != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                timeString = sdf.format(tempCalendar.getTime());
            }
            catch (Exception e){
                int startYear = tempCalendar.get(Calendar.YEAR);
                int startMonth = tempCalendar.get(Calendar.MONTH) + 1;
                int startDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
                int startHour = tempCalendar.get(Calendar.HOUR_OF_DAY);
                int startMin = tempCalendar.get(Calendar.MINUTE);
                int startSec = tempCalendar.get(Calendar.SECOND);
                timeString = "" + startYear + startMonth + startDay + startHour + startMin + startSec;
            }
        }
        return timeString;
    }
}
