/*
 * Names the integer result codes returned by device SDK calls and classifies raw codes. Each
 * constant stores its number in m_value, which getValue reads. getEnumByValue turns a number back
 * into a constant, while isFailedNoCallback and handleRespondCode judge a raw int without looking
 * up a constant. Codes 0 to 20 and 1001 to 1009 are response codes, and -113 marks the SDK as
 * busy.
 */
package com.android.bc.sdkdata.device;

import android.util.Log;

public enum BC_RSP_CODE {
    E_BC_RSP_OK(0),
    E_BC_RSP_NOT_INIT(1),                       ///< 未初始化
    E_BC_RSP_HOST_ERR(2),                           ///< 服务器地址错误
    E_BC_RSP_USER_LIMIT(3),                          ///< 用户数超过上限
    E_BC_RSP_USER_NOT_EXIST(4),                        ///< 用户不存在
    E_BC_RSP_TIMEOUT(5),                     ///< 超时
    E_BC_RSP_SEND_ERR(6),                        ///< 发送错误
    E_BC_RSP_SESSION_LIMIT(7),                      ///< 会话超过上限
    E_BC_RSP_MALLOC_FAILED(8),                     ///< 分配内存失败
    E_BC_RSP_CREATE_THREAD_FAILED(9),                  ///< 线程创建失败
    E_BC_RSP_AUTH_FAILED(10),                       ///< 认证失败
    E_BC_RSP_INVALID_SESSIONID(11),                    ///< 非法会话ID
    E_BC_RSP_INVALID_HANDLE(12),                    ///< 非法句柄
    E_BC_RSP_INVALID_CHNID(13),                    ///< 非法通道号
    E_BC_RSP_INVALID_USERID(14),                    ///< 非法用户ID
    E_BC_RSP_MISS_PARA(15),                        ///< 参数缺失
    E_BC_RSP_FILE_CHECK_ERR(16),                      ///< 文件检测错误
    E_BC_RSP_FILE_ACCESS_ERR(17),                     ///< 文件访问错误
    E_BC_RSP_SYS_BUSY(18),                          ///< 系统忙
    E_BC_RSP_SDK_ERR(19),                          ///< SDK错误
    E_BC_RSP_PARA_IS_NULL(20),                        ///< 参数为空

    E_BC_RSP_OLD_VERSION(1001),                        ///< 软件版本太旧
    E_BC_RSP_WRITE_FAILED(1002),                         ///< 写失败
    E_BC_RSP_NOT_EXIST(1003),                       ///< 不存在
    E_BC_RSP_TEMPORARILY_UNAVAILABLE(1004),                 ///< 暂时不可用
    E_BC_RSP_FILE_NOFIND(1005),                           ///< 查找不到文件
    E_BC_RSP_FILE_NOMOREFILE(1006),                       ///< 回放没有更多文件
    E_BC_RSP_FILE_EXCEPTION(1007),                       ///< 文件处理发生异常

    E_BC_RSP_CMD_NOT_SUPPORT(1008),                         ///< 设备不支持此命令
    E_BC_RSP_INVALID(1009),

    /**
     * The only negative code; isFailedNoCallback treats it, like E_BC_RSP_OK, as not a failure.
     */
    E_BC_SDK_BUSY(-113),
    ;

    private int m_value;

    BC_RSP_CODE(int value) {
        m_value = value;
    }

    private static final String TAG = "BC_RSP_CODE";

    /**
     * Returns true when the call failed with a code other than SDK busy.
     */
    public static boolean isFailedNoCallback(int ret) {
        // Example: -113 and 0 give false, while 5 (timeout) or an unlisted number such as 42 gives
        // true.
        return ret != E_BC_SDK_BUSY.getValue() && ret != E_BC_RSP_OK.getValue();
    }

    /**
     * get enum by value
     *
     * @return BC_RSP_CODE enum
     */
    public static BC_RSP_CODE getEnumByValue(int value) {
        // Linear scan in declaration order that returns the first constant whose current value
        // equals the argument.
        BC_RSP_CODE[] commands = BC_RSP_CODE.values();
        for (BC_RSP_CODE cmd : commands) {
            if (cmd == null) {
                Log.e(TAG, "(getEnumByValue) --- cmd is null");
            } else if (value == cmd.getValue()) {
                return cmd;
            }
        }
        // When nothing matches, for example 999, the result is null, so callers must check it
        // before use.
        return null;
    }

    /**
     * handle respond code after direct respond.
     */
    public static int handleRespondCode(int respondCode) {
        int result = 0;

        // Any nonzero code counts as failure here, including -113, so handleRespondCode(-113)
        // returns -1 while isFailedNoCallback(-113) returns false.
        if (respondCode != E_BC_RSP_OK.getValue()) {
            Log.e(TAG, "(handleRespondCode) --- respondCode " + respondCode);

            result = -1;
        }

        return result;
    }

    public int getValue() {
        return m_value;
    }

    /**
     * Each enum constant is a single shared instance, so this changes the number for every user of
     * the constant and also changes what getEnumByValue matches.
     */
    public void setValue(int value) {
        m_value = value;
    }
}
