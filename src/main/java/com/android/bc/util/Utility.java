/*
 * Static helpers shared across the app for unit conversion, date formatting and parsing,
 * two-finger touch geometry, picking encoding options from device capability lists, click
 * debouncing, file access, shared-preference storage, text spans, network state and JNI method
 * descriptors. Most methods are independent and read nothing but their arguments, apart from the
 * application singleton's context, resources and UI handler. The one piece of shared state is the
 * last-click timestamp, which all three fast-click checks read and move. The capability filters
 * share one matching scheme: the current stream selection decides which profile tier of each
 * EncodeProfile is compared and returned.
 */
package com.android.bc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;
import com.android.bc.global.GlobalApplication;
import com.android.bc.sdkdata.device.BC_NET_TYPE;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeCurrentSel;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeProfile;
import com.android.bc.sdkdata.remoteConfig.encode.EncodeProfile.ResolutionProfile;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ingroup BC_BASE
 * @defgroup UTILITY     UTILITY
 */

/**
 * @ingroup UTILITY
 */
public class Utility {
    private static final String TAG = "Utility";

    public static final int THREAD_SLEEP_TIME_SEC_LEFT = 100;
    public static final int THREAD_SLEEP_BASE_TIME = 10;
    public static final int CALENDAR_FORMAT_NO = 1;
    public static final int CALENDAR_FORMAT_NORMAL = 2;

    /**
     * @fn public static float dip2px(float dpValue)
     * @brief Transform the dp to px
     * @return The pixel value
     */
    public static float dip2px(float dpValue) {
        // Multiplies by the screen density from the application singleton's display metrics. The
        // 0.5 is added but the float is never truncated, so at density 2.0 an input of 10 dp
        // yields 20.5. Callers that need whole pixels must round the result themselves.
        final float scale = GlobalApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
        return (dpValue * scale + 0.5f);
    }

    /**
     * @fn public static float px2dip(float pxValue)
     * @brief Transform the px to dp
     * @return The dip value
     */
    public static float px2dip(float pxValue) {
        // The inverse of dip2px, using the same density. It divides, then adds 0.5 without
        // truncating, so 30 px at density 2.0 gives 15.5.
        final float scale = GlobalApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
        return (pxValue / scale + 0.5f);
    }

    /**
     * @fn public static int px2sp(float pxValue)
     * @brief Transform the px to sp
     * @return The sp value
     */
    public static int px2sp(float pxValue) {
        // Uses scaledDensity, which includes the user's font-size setting. Adding 0.5 before the
        // int cast rounds positive values half up: 21 px at scaledDensity 2.0 gives 10.5 + 0.5 =
        // 11.
        final float fontScale = GlobalApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * @fn public static int sp2px(float dpValue)
     * @brief Transform the sp to px
     * @return The px value
     */
    public static int sp2px(float dpValue) {
        final float fontScale = GlobalApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        // With scaledDensity 1.75, 10 sp becomes 17.5, and adding 0.5 gives 18.0, which is cast to
        // 18.
        return (int) (dpValue * fontScale + 0.5f);
    }

    /**
     * @fn public static int dip2sp(float dpValue)
     * @brief Transform the dip to sp
     * @return The sp value
     */
    public static int dip2sp(float dpValue) {
        final float scale = GlobalApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
        final float fontScale = GlobalApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        // Converts in two steps: dp to a float pixel value as dip2px does, then pixels to sp, with
        // only the final step truncated. With density 2.0 and scaledDensity 2.0, 10 dp gives 20.5
        // px, then 10.25 + 0.5 = 10.75, cast to 10.
        return (int)((dpValue * scale + 0.5f)/fontScale + 0.5f);
    }

    /**
     * @fn  public static boolean isSameDay(Calendar calDateA, Calendar calDateB)
     * @brief Determine whether the two Calender are the same date
     * @param calDateA One of two Calender
     * @param calDateB One of two Calender
     * @return true if both are on the same date, otherwise false
     */
    public static boolean isSameDay(Calendar calDateA, Calendar calDateB) {
        boolean isSame = false;

        // Determine whether the null
        if(null == calDateA || null == calDateB) {
            Log.e(TAG, "(isSameDay) --- null == calDateA || null == calDateB is null");
            return isSame;
        }

        // Each field is read in its own calendar's time zone, so two Calendars for the same
        // instant in different zones can compare as different days. The time of day plays no part.
        if (calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
        && calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH)
        && calDateA.get(Calendar.DAY_OF_MONTH) == calDateB.get(Calendar.DAY_OF_MONTH)) {
            isSame = true;
        }

        return isSame;
    }

    /**
     * @fn public static String getDateEnString(Date date)
     * @brief Get date in a string form XX-XX-XX
     * @param date Calendar
     * @return The transformation date, empty string if the date is null
     */
    public static String getDateEnString(Date date) {
        String dateString  = "";

        if(null == date) {
            Log.d(TAG, "(getEnDateString) --- " + "is null");
            return dateString;
        }

        // Builds a new formatter on every call, so concurrent callers never share a
        // SimpleDateFormat, which is not thread-safe. The output is month-day-year with
        // zero-padded fields in the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        dateString = dateFormat.format(date);

        return dateString;
    }

    /**
     * @fn public static String getDateChString(Date date)
     * @brief 将日期数据转换字符串
     * @param date Calendar格式的日期
     * @return Transform the date into a string,
     * return empty string if the date is null
     */
    public static String getDateChString(Date date) {
        String dateString  = "";

        if(null == date) {
            Log.d(TAG, "(getDateChString) --- " + "is null");
            return dateString;
        }
        // The same approach in year-month-day order. Because the fields are zero-padded, the
        // strings sort lexically in date order.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateString = dateFormat.format(date);
        return dateString;
    }

    /**
     * @fn public static Calendar getCalendarByString(String calendarString)
     * @brief Get a specific date in the form of a string
     * @param calendarString To get the date of the string
     * @return Returns the date in Calendar format,
     * and returns null if not retrieved
     */
    public static Calendar getCalendarByString(String calendarString) {
        Date date = null;
        // The pattern has a space on each side of both colons, so the time part must be written
        // with " : " between hours, minutes and seconds. A string with plain colons throws
        // ParseException, and the method returns null.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH : mm : ss");
        try {
            date = dateFormat.parse(calendarString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        Calendar calendar = null;
        if (null == date) {
            Log.e(TAG, "(getCalendarByString) --- date is null");
        } else {
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * @fn public static float getDrawTextRealY(Paint paint, float yPix)
     * @brief Calculates and returns the specified vertical calibration correction
     *
     * The correction value is generally used for text measurement.
     * Also, the main method is to get Canvas.drawText () the fourth parameter.
     *
     * @param paint Paint object.
     * @param yPix Normal coordinates.
     * @return The calibration value.
     */
    public static float getDrawTextRealY(Paint paint, float yPix) {
        float realY = 0.0f;

        // A null paint gives 0, not yPix, so callers drawing at that value would land at the top
        // edge.
        if(null == paint) {
            Log.d(TAG, "(getDrawTextRealY) --- " + "is null" );
            return realY;
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Font metrics top is negative (above the baseline) and bottom is positive, so this
        // baseline centres the top-to-bottom box on yPix. With top -20 and bottom 5, the box is 25
        // high and the result is yPix + 12.5 - 5 = yPix + 7.5. The box then runs from yPix - 12.5
        // to yPix + 12.5.
        realY = yPix + (fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.bottom;
        return realY;
    }

    /**
     * @fn  public static int getCalendarTotalSeconds(Calendar calendar)
     * @brief Get the total number of seconds from 00:00:00
     * @param calendar Calendar date to be calculated
     * @return Return the total number of seconds.
     */
    public static int getCalendarTotalSeconds(Calendar calendar) {
        // Judging whether empty
        if(null == calendar) {
            Log.e(TAG, "(getCalendarTotalSeconds) --- " + "calendar is null");
            // A null calendar returns 0, the same value as midnight.
            return 0;
        }

        int secondTotal = 0;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min  = calendar.get(Calendar.MINUTE);
        int sec  = calendar.get(Calendar.SECOND);

        // HOUR_OF_DAY is the 24-hour field, so 13:02:03 gives 13*3600 + 2*60 + 3 = 46923. The date
        // and milliseconds are ignored, so the result falls between 0 and 86399.
        secondTotal = hour * 60 * 60 + min * 60 + sec;
        return secondTotal;
    }

    /**
     * @fn  public static float spacingTwoPoint(MotionEvent event)
     * @brief Get the two fingers gap distance
     * @param event MotionEvent object
     * @return Return the distance
     */
    public static float spacingTwoPoint(MotionEvent event) {
        float space = 0.0f;

        if(null == event) {
            Log.e(TAG, "(spacingTwoPoint) --- " + "event is null");
            return space;
        }

        // Index 1 is the second pointer. If the event carries only one pointer, getX or getY
        // throws IllegalArgumentException; it is caught below and the method returns 0.
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            space = (float) Math.sqrt(x * x + y * y);
        }catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
        return space;
    }

    /**
     * @fn   public static void setEditHint(EditText text, Context context, int hint)
     * @brief Set up the Edit set the font size, and set the content
     * @param text To set the content and set the size of the text
     * @param context Context
     * @param hint Content to be set
     */
    public static void setEditHint(EditText text, Context context, int hint) {
        AbsoluteSizeSpan size = null;
        // Hint text size of 12dp
        size = new AbsoluteSizeSpan(12, true);
        String hint_temp = context.getResources().getString(hint);
        SpannableString passwordHint = new SpannableString(hint_temp);
        // The 12 dp span covers the whole hint string, so it sizes only the hint, while typed text
        // keeps the EditText's own size. context and text are dereferenced without checks and must
        // be non-null.
        passwordHint.setSpan(size, 0, passwordHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setHint(passwordHint);
    }

    /**
     * @fn   public static String getMD5(final String Info)
     * @brief Transformation of character string md5 encryption
     * @param Info The need to encrypt strings
     * @return The result of MD5 transformation
     */
    public static String getMD5(final String Info) {
        // Stays empty if the MD5 algorithm or the UTF-8 charset is unavailable, because both
        // exceptions are swallowed. Info must be non-null; a NullPointerException from getBytes is
        // not caught.
        String result = "";

        try {
            // Instance a summary object
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Digest
            md5.update(Info.getBytes("UTF-8"));
            byte[] encryption = md5.digest();

            //Convert byte array into a hexadecimal string
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                // Masking with 0xff stops sign extension, so byte -1 becomes "ff" rather than
                // "ffffffff". toHexString drops leading zeros, so byte 0x0a gives "a", and this
                // branch pads it to "0a". The 16-byte digest therefore always becomes 32 lowercase
                // hex characters.
                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }

            result = strBuf.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }

        return result;
    }

    /**
     * @fn public static float getMatrixXScale(Matrix matrix)
     * @brief Get the current X direction of scaling
     * @param matrix Scale the object
     * @return Returns the scale
     */
    public static float getMatrixXScale(Matrix matrix) {

        if(null == matrix) {
            Log.e(TAG, "(getMatrixXScale) --- " + "matrix is null" );
            return 0.0f;
        }
        float matrixScale = 0.0f;
        float[] values = new float[9];
        // getValues writes the 3x3 matrix in row-major order into an array of at least 9 slots.
        // Index 0 is the Matrix.MSCALE_X entry.
        matrix.getValues(values);
        matrixScale = values[0];
        return matrixScale;
    }

    //计算两个手指间的距离
    /**
     * @fn public static float spacing(MotionEvent event)
     * @brief Computing the distance between two fingers
     * @param event MotionEvent objects
     * @return Returns the distance
     */
    public static float spacing(MotionEvent event) {
        float space = 0.0f;

        if(null == event) {
            Log.e(TAG, "(spacing) --- " + "event is null" );
            return space;
        }

        // The event must carry at least two pointers. Here an IllegalArgumentException from
        // reading index 1 reaches the caller instead of being caught.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        space = (float) Math.sqrt(x * x + y * y);
        return space;
    }

    /**
     * @fn public static PointF getMidPoint(MotionEvent event)
     * @brief Obtain the center coordinates of the two fingers
     * @param event MotionEvent objects
     * @return Returns the coordinates
     */
    public static PointF getMidPoint(MotionEvent event) {
        PointF point = null;

        if(null == event) {
            Log.e(TAG, "(getMidPoint) --- " + "event is null" );
            return point;
        }

        // Sums the first two pointers and halves each axis: fingers at (100, 40) and (300, 80)
        // give (200, 60). It needs two pointers like spacing, and a null event returns null rather
        // than a point.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point = new PointF();
        point.set(x / 2, y / 2);
        return point;
    }

    /**
     * @fn  public static String oneToZeroOne(int inputCommon)
     * @brief Will be uniformly converted to two digits
     * @param inputCommon The need to process the number
     * @return Returns the processed string
     */
    public static String oneToZeroOne(int inputCommon) {
        String tmpString = "%02d";
        // "%02d" pads to at least two characters: 5 gives "05", 12 stays "12", 123 stays "123",
        // and -3 stays "-3" because the sign already fills the width.
        String commonString = String.format(tmpString, inputCommon);
        return commonString;
    }

    /**
     * @fn  public static void renameFileName(String oldName, String newName)
     * @brief 重命名文件名
     * @param oldName 文件原始名字
     * @param newName 文件最终名字
     */
    public static void renameFileName(String oldName, String newName) {
        File f = new File(oldName);

        // Only an existing regular file is renamed. A directory or a missing path is logged and
        // left alone.
        if (f.exists() && !f.isDirectory()) { //文件存在时
            File newFile = new File(newName);    //新文件名
            f.renameTo(newFile);    //执行重命名
        } else {
            Log.e(TAG, "(renameFile) --- File does not exist : " + oldName);
        }
        return;
    }

    /**
     * @fn  public static ArrayList<ResolutionProfile> getResolutionsByStream(ArrayList<EncodeProfile> encodeProfiles,  EncodeCurrentSel encodeSel)
     * @brief 根据当前选择的码流获取支持的分辨率
     * @param 所有的码流能力
     * @param 当前选择的码流参数
     * @return 满足码流选择的分辨率集合
     */
    public static ArrayList<ResolutionProfile> getResolutionsByStream(ArrayList<EncodeProfile> encodeProfiles,
                                                                          EncodeCurrentSel encodeSel) {
        ArrayList<ResolutionProfile> resolutionArrayList = new ArrayList<>();
        // 是否为空指针
        if(null == encodeSel || null == encodeProfiles) {
            Log.e(TAG, "(getResolutionsByStream) --- is null");
            return resolutionArrayList;
        }

        // The selection picks which tier is listed. 2 lists the main profile of every entry. 0
        // lists sub profiles of entries whose main resolution equals the currently selected main
        // resolution. 1 lists extends profiles of entries matching both the selected main and sub
        // resolutions. Any other value returns an empty list.
        int streamType = encodeSel.getStreamSel();
        if(2 == streamType) {
            for(int i = 0; i < encodeProfiles.size(); i++) {
                Boolean isFoundBoolean = false;
                ResolutionProfile main = encodeProfiles.get(i).getMainProfile();
                // Keeps the list unique by resolution ID, with the first profile seen winning. If
                // entries 0 and 2 both have main resolution 5, only entry 0's profile is added.
                // The break leaves the scan on the first match, so the flag then stays true.
                for(int j = 0; j< resolutionArrayList.size(); j++) {
                    if(resolutionArrayList.get(j).getResolutionID() == main.getResolutionID()) {
                        isFoundBoolean = true;
                        break;
                    } else {
                        isFoundBoolean = false;
                    }
                }

                if(!isFoundBoolean) {
                    resolutionArrayList.add(main);
                }
            }
        } else if(0 == streamType) {
            for(int i = 0; i < encodeProfiles.size(); i++) {
                // Ties the sub list to the main resolution already chosen, so changing the main
                // selection changes which sub resolutions are offered. Duplicates are removed by
                // ID the same way as above.
                if(encodeSel.getMainEncodeSel().getEncodeCFG().getResolutionID() ==
                        encodeProfiles.get(i).getMainProfile().getResolutionID()) {
                    ResolutionProfile sub = encodeProfiles.get(i).getSubProfile();
                    Boolean isFoundBoolean = false;

                    for(int j = 0; j< resolutionArrayList.size(); j++) {
                        if(resolutionArrayList.get(j).getResolutionID() == sub.getResolutionID()) {
                            isFoundBoolean = true;
                            break;
                        } else {
                            isFoundBoolean = false;
                        }
                    }
                    if(!isFoundBoolean) {
                        resolutionArrayList.add(sub);
                    }
                }
            }
        } else if(1 == streamType) {
            for(int i = 0; i < encodeProfiles.size(); i++) {
                // Both the main and sub resolutions must match the current selection before an
                // extends profile is considered.
                if(encodeSel.getMainEncodeSel().getEncodeCFG().getResolutionID() ==
                        encodeProfiles.get(i).getMainProfile().getResolutionID() &&
                        encodeSel.getSubEncodeSel().getEncodeCFG().getResolutionID() ==
                                encodeProfiles.get(i).getSubProfile().getResolutionID()) {
                    ResolutionProfile extendsResolution = encodeProfiles.get(i).getExtendsProfile();
                    Boolean isFoundBoolean = false;

                    for(int j = 0; j< resolutionArrayList.size(); j++) {
                        if(resolutionArrayList.get(j).getResolutionID() == extendsResolution.getResolutionID()) {
                            isFoundBoolean = true;
                            break;
                        } else {
                            isFoundBoolean = false;
                        }
                    }

                    if(!isFoundBoolean) {
                        resolutionArrayList.add(extendsResolution);
                    }
                }
            }
        }
        return resolutionArrayList;
    }

    /**
     * @fn  public static ArrayList<Long> getFrameRatesBySel(ArrayList<EncodeProfile> encodeProfiles, int resolutionID,
                                                                               EncodeCurrentSel encodeSel)
     * @brief 根据当前码流期望和选择的分辨率获取支持的帧率
     * @param encodeProfiles 所有的码流能力
     * @param resolutionID 选择的分辨率
     * @param encodeSel 不包含隐藏过滤的分辨率和帧率的码流选择参数
     * @return 满足码流选择的帧率集合
     */
    public static ArrayList<Long> getFrameRatesBySel(ArrayList<EncodeProfile> encodeProfiles,
                                                          int resolutionID, EncodeCurrentSel encodeSel) {
        ArrayList<Long> frameRates = new ArrayList<>();

        if(null == encodeSel || null == encodeProfiles) {
            Log.e(TAG, "(getResolutionsByStream) --- is null");
            return frameRates;
        }

        // Handles only selections 2 and 0; selection 1 or any other value gives an empty list.
        // Values are not deduplicated: each matching entry appends all of its frame rates in
        // order, so two matches listing 25 and 30 give [25, 30, 25, 30].
        int streamType = encodeSel.getStreamSel();
        if(2 == streamType) {
            for(int i = 0; i < encodeProfiles.size(); i++) {
                // For selection 2, the chosen resolution must be the entry's main resolution and
                // its sub must equal the current sub selection, so the main profile's frame rates
                // are collected.
                if(encodeProfiles.get(i).getMainProfile().getResolutionID() == resolutionID &&
                        encodeProfiles.get(i).getSubProfile().getResolutionID() ==
                                encodeSel.getSubEncodeSel().getEncodeCFG().getResolutionID()) {
                    ResolutionProfile main = encodeProfiles.get(i).getMainProfile();
                    if(null == main) {
                        continue;
                    }

                    for(int j = 0; j < main.getFrameRateArrayList().size(); j ++) {
                        frameRates.add(main.getFrameRateArrayList().get(j));
                    }
                }
            }
        } else if(0 == streamType) {
            for(int i = 0; i < encodeProfiles.size(); i++) {
                // For selection 0 the roles swap: resolutionID must equal the sub resolution and
                // the main must equal the current main selection, so the sub profile's rates are
                // collected.
                if(encodeProfiles.get(i).getSubProfile().getResolutionID() == resolutionID &&
                        encodeProfiles.get(i).getMainProfile().getResolutionID() ==
                                encodeSel.getMainEncodeSel().getEncodeCFG().getResolutionID()) {
                    ResolutionProfile sub = encodeProfiles.get(i).getSubProfile();
                    if(null == sub) {
                        continue;
                    }

                    for(int j = 0; j < sub.getFrameRateArrayList().size(); j ++) {
                        frameRates.add(sub.getFrameRateArrayList().get(j));
                    }
                }
            }
        }

        return frameRates;
    }

    /**
     * @fn  public static ArrayList<Long> getBitRatesBySel(ArrayList<EncodeProfile> encodeProfiles, int resolutionID,
                                                                             EncodeCurrentSel encodeSel)
     * @brief 根据当前码流期望和选择的分辨率获取支持的比特率
     * @param 所有的码流能力
     * @param 选择的分辨率
     * @return 满足码流选择的比特率集合
     */
    public static ArrayList<Long> getBitRatesBySel(ArrayList<EncodeProfile> encodeProfiles,
                                                       int resolutionID, EncodeCurrentSel encodeSel) {
        ArrayList<Long> bitRates = new ArrayList<>();

        if(null == encodeSel || null == encodeProfiles) {
            Log.e(TAG, "(getResolutionsByStream) --- is null");
            return bitRates;
        }

        // Uses the same matching as getFrameRatesBySel but reads bit-rate lists. Selection 1 again
        // yields an empty list, and repeated values from several matching entries are kept.
        int streamType = encodeSel.getStreamSel();
        if(2 == streamType) {
            for(int i = 0; i < encodeProfiles.size(); i++) {
                if(encodeProfiles.get(i).getMainProfile().getResolutionID() == resolutionID &&
                        encodeProfiles.get(i).getSubProfile().getResolutionID() ==
                                encodeSel.getSubEncodeSel().getEncodeCFG().getResolutionID()) {
                    ResolutionProfile main = encodeProfiles.get(i).getMainProfile();
                    if(null == main) {
                        continue;
                    }

                    for(int j = 0; j < main.getBitRateArrayList().size(); j ++) {
                        bitRates.add(main.getBitRateArrayList().get(j));
                    }
                }
            }
        } else if(0 == streamType) {
            for(int i = 0; i < encodeProfiles.size(); i++) {
                if(encodeProfiles.get(i).getSubProfile().getResolutionID() == resolutionID &&
                        encodeProfiles.get(i).getMainProfile().getResolutionID() ==
                                encodeSel.getMainEncodeSel().getEncodeCFG().getResolutionID()) {
                    ResolutionProfile sub = encodeProfiles.get(i).getSubProfile();
                    if(null == sub) {
                        continue;
                    }

                    for(int j = 0; j < sub.getBitRateArrayList().size(); j ++) {
                        bitRates.add(sub.getBitRateArrayList().get(j));
                    }
                }
            }
        }

        return bitRates;
    }

    /**
     * @fn  public static EncodeProfile getCurAbility(ArrayList<EncodeProfile> encodeProfiles, EncodeCurrentSel encodeSel)
     * @brief 根据当前码流期望分辨率获取选择的分辨率对应支持的码流能力
     * @param 所有的码流能力
     * @param 选择的分辨率
     * @return 满足码流选择的能力
     */
    public static EncodeProfile getCurAbility(ArrayList<EncodeProfile> encodeProfiles, EncodeCurrentSel encodeSel) {
        // Returns the first entry whose main, sub and extends resolution IDs all equal the three
        // IDs in the current selection, or null when none does. Neither argument is null-checked,
        // so both must be non-null.
        for(int i = 0; i < encodeProfiles.size(); i++) {
            if(encodeProfiles.get(i).getMainProfile().getResolutionID() ==
                    encodeSel.getMainEncodeSel().getEncodeCFG().getResolutionID() &&
                    encodeProfiles.get(i).getSubProfile().getResolutionID() ==
                            encodeSel.getSubEncodeSel().getEncodeCFG().getResolutionID() &&
                    encodeProfiles.get(i).getExtendsProfile().getResolutionID() ==
                            encodeSel.getExtendsEncodeSel().getEncodeCFG().getResolutionID()) {
                return encodeProfiles.get(i);
            }
        }

        return null;
    }

    /**
     * @fn public static Boolean isInList(int pos, int listSize)
     * @brief 判断位置是否在集合的范围内
     * @param pos 具体的位置
     * @param listSize 集合的大小
     * @return Return whether pos is in the set or not
     */
    public static Boolean isInList(int pos, int listSize) {
        // True only for 0 <= pos < listSize. A listSize of 0 or less always gives false, and pos
        // equal to listSize is out of range.
        return pos >= 0 && pos < listSize ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * @fn public static int getDeviceAlarmType(int abilityPushAlarm, Boolean abilityIsSupportRF,
     *                                                Boolean deviceCallbackIsSupportRf)
     * @brief Return the alarm type
     * @param abilityPushAlarm 能力集中的推送报警
     * @param abilityIsSupportRF 能力集中的RF报警
     * @param deviceCallbackIsSupportRf 设备回调返回的RF报警
     * @return Returns the alarm type
     */
    public static int getDeviceAlarmType(int abilityPushAlarm, Boolean abilityIsSupportRF, Boolean deviceCallbackIsSupportRf) {
        final int ALARM_TYPE_NO_SUPPORT = 0;
        final int ALARM_TYPE_SUPPORT_BRIDGE = 1;
        final int ALARM_TYPE_SUPPORT_NORMAL = 2;
        int alarmType = ALARM_TYPE_NO_SUPPORT;

        // Unboxing a null Boolean in the expressions below would throw, so a null flag returns 0
        // first.
        if(null == abilityIsSupportRF || null == deviceCallbackIsSupportRf) {
            return alarmType;
        }

        Boolean isCanPush = false;
        isCanPush = abilityPushAlarm > 0 || abilityIsSupportRF || deviceCallbackIsSupportRf;
        Boolean isSupportRf = (abilityIsSupportRF || deviceCallbackIsSupportRf);

        // RF support from either source takes precedence: (0, true, false) gives 1. The RF flags
        // are false whenever this branch is skipped, so only abilityPushAlarm > 0 can reach 2, as
        // with (3, false, false). (0, false, false) gives 0.
        if(isSupportRf) {
            alarmType = ALARM_TYPE_SUPPORT_BRIDGE;
        } else if(isCanPush) {
            alarmType = ALARM_TYPE_SUPPORT_NORMAL;
        } else {
            alarmType = ALARM_TYPE_NO_SUPPORT;
        }

        return alarmType;
    }

    /**
     * @fn public static int writeFile(String filename, byte[] value, int size)
     * @brief seek 方式写文件
     * @param filename 需要写的文件名字
     * @param value 需要写的内容
     * @param size 需要写的长度
     * @return 返回写文件的结果，0表示成功，-1表示失败
     */
    public static int writeFile(String filename, byte[] value, int size){
        int reslut = 0; //返回值
        try {
            // Opening in "rw" mode creates the file if it is missing. Seeking to the current
            // length makes every call append, so writes of 4 and then 6 bytes leave a 10-byte
            // file. size must lie within value, because an IndexOutOfBoundsException is not an
            // IOException and is not caught here.
            RandomAccessFile rfile = new RandomAccessFile(filename, "rw");
            long flen = rfile.length(); //获取文件长度

            rfile.seek(flen);   //将文件指针移动到文件尾部
            rfile.write(value, 0, size);  //写入数据
            rfile.close();

        }catch (IOException e) {
            e.printStackTrace();
            reslut = -1;
        }
        return reslut;
    }

    /**
     * @fn  public static String flitUID(String uid)
     * @brief 过滤UID
     * @param uid 需要过滤的UID
     * @return 返回过滤之后的UID
     */
    public static String flitUID(String uid) {
        if(null == uid) {
            Log.e(TAG, "(FlitUID) --- UID is null");
            return null;
        }

        // The character class excludes letters, digits and '(' and ')', so the UID is cut at the
        // first other character: "AB12-CD" gives "AB12" and "AB(1)x y" gives "AB(1)x". A leading
        // separator gives "", as in "-AB". An input made only of separators, such as "--", splits
        // to an empty array, so null is returned.
        String[]flitStrings = uid.split("[^(A-Za-z0-9)]");
        if(0 == flitStrings.length) {
            return null;
        } else {
            return flitStrings[0];
        }
    }

    /**
     * @fn   public static String secondToTrueTime(Context context, int second)
     * @brief 以分钟和秒为单位来返回真实的时间
     * @param context 上下文
     * @param second 需要转换的秒
     * @return 以分钟和秒为单位的时间描述, 0分0秒为空字符串
     */
    public static String secondToTrueTime(Context context, int second) {
        String retTime = "";
        if (null == context) {
            Log.e(TAG, "(" + "secondToTrueTime" + ") --- " + "context is null");
            return retTime;
        }

        // 获得当前语义下的分钟和秒单位
        Resources res = context.getResources();
        String minuteString = res.getString(R.string.recording_page_minute);
        String secondString = res.getString(R.string.email_settings_page_second);

        // Splits the count into whole minutes and leftover seconds, and each part is appended only
        // when non-zero. 125 gives "2 " plus the minute label followed directly by "5 " plus the
        // second label. 60 gives only the minute part, and 0 gives the empty string.
        int minuteInt = second / 60;
        int secondInt = second % 60;

        if (0 != minuteInt) {
            retTime = retTime + minuteInt + " " + minuteString;
        }

        if (0 != secondInt) {
            retTime = retTime + secondInt + " " + secondString;
        }

        return retTime;
    }

    /**
     * Shared by all three fast-click checks, so accepting a click in any one of them moves the
     * window for the others. It starts at 0, so the first call after launch is never fast.
     */
    private static long lastClickTime;
    /**
     * 判断是否快速连续点击，统一处理逻辑
     *
     * @return boolean
     */
    synchronized public static boolean isFastClick() {
        boolean isFast;
        long time = System.currentTimeMillis();
        // The timestamp moves only when a click is accepted, so rejected taps do not extend the
        // window. Taps at t, t+1.5 s and t+2.1 s are accepted, rejected and accepted.
        if (time - lastClickTime < 2 * 1000L) {
            isFast = true;
        } else {
            isFast = false;
            lastClickTime = time;
        }
        return isFast;
    }

    /**
     * 判断是否快速连续点击，统一处理逻辑
     *
     * @return boolean
     */
    synchronized public static boolean isFastClickIn500Milli() {
        boolean isFast;
        long time = System.currentTimeMillis();
        // Uses a 500 ms window against the same timestamp. After isFastClick accepts at t, a call
        // here at t+0.6 s is accepted and moves the timestamp. An isFastClick at t+2.1 s is then
        // rejected, because only 1.5 s have passed.
        if (time - lastClickTime < 500L) {
            isFast = true;
        } else {
            isFast = false;
            lastClickTime = time;
        }
        return isFast;
    }

    /**
     * 判断是否快速连续点击，间隔设置为参数传入值
     *
     * @return boolean
     */
    synchronized public static boolean isFastClick(long clickInterval) {
        boolean isFast;
        long time = System.currentTimeMillis();
        // clickInterval is in milliseconds. While the clock moves forward, a value of 0 or less
        // never reports a fast click.
        if (time - lastClickTime < clickInterval) {
            isFast = true;
        } else {
            isFast = false;
            lastClickTime = time;
        }
        return isFast;
    }

    /**
     * @fn  public static String getJniMethodParamTypesString(Class methodClass, String callbackName)
     * @brief 根据指定的类和该类中的方法获取方法类型和参数类型
     * @param methodClass 需要获取的类名
     * @param callbackName 需要获取的方法名
     * @return 类中指定方法的参数和使用类型等内容
     */
    public static String getJniMethodParamTypesString(Class methodClass, String callbackName) {
        if(null == methodClass) {
            Log.e(TAG, "(getJniMethodParamTypesString) --- methodClass is null");
            return "";
        }
        // Builds a JNI-style descriptor: "(", the parameter codes, ")", then the return code. A
        // public method void onData(int, String) gives "(ILjava/lang/String;)V". If no public
        // method has the name, only "(" is returned. For overloads, getMethods has no defined
        // order, so whichever match comes first is used.
        String paramsString =  "(";

        try {
            // getMethods lists public methods only, inherited ones included, so protected or
            // private callbacks are never found.
            Method[] methods = methodClass.getMethods();
            for(int i = 0; i < methods.length; i++) {
                if(callbackName.equals(methods[i].getName())) {
                    Class[] params = methods[i].getParameterTypes();  // 获得参数类型
                    for(int j = 0; j < params.length; j ++) {
                        Class param = params[j];
                        if(param.isArray()) {
                            // Class.getName for an array type is already in descriptor form,
                            // written with dots: "[I" for int[] and "[Ljava.lang.String;" for
                            // String[]. It is appended unchanged.
                            paramsString = paramsString + param.getName();
                        }else {
                            // Parameter types that getClassNameInJni does not know map to "" and
                            // drop out of the descriptor.
                            String jniString = getClassNameInJni(param.getName());
                            paramsString = paramsString + jniString;
                        }
                    }

                    // 获取返回类型
                    String methodRet = methods[i].getReturnType().getName();
                    String retJniName = getClassNameInJni(methodRet);
                    paramsString = paramsString + ")" + retJniName;
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return paramsString;
    }

    /**
     * @fn  public static String getClassNameInJni(String paramItemName)
     * @brief 以字符串的形式获取Java类名的参数类型和返回类型
     * @param paramItemName 具体类名字符串，比如java.lang.Boolean
     * @return 对应的JNI类型签名，比如Z
     */
    public static String getClassNameInJni(String paramItemName) {
        String jniString = "";
        // A boxed class name and its primitive name give the same code, so "java.lang.Integer" and
        // "int" both give "I". String is the only reference type handled; any other name is logged
        // and yields "".
        if(Boolean.class.getName().equals(paramItemName) || boolean.class.getName().equals(paramItemName)) {
            jniString = "Z";
        }
        else if(Byte.class.getName().equals(paramItemName) || byte.class.getName().equals(paramItemName)) {
            jniString = "B";
        }
        else if(Short.class.getName().equals(paramItemName) || short.class.getName().equals(paramItemName)) {
            jniString = "S";
        }
        else if(Integer.class.getName().equals(paramItemName) || int.class.getName().equals(paramItemName)) {
            jniString = "I";
        }
        else if(Long.class.getName().equals(paramItemName) || long.class.getName().equals(paramItemName)) {
            jniString = "J";
        }
        else if(Float.class.getName().equals(paramItemName) || float.class.getName().equals(paramItemName)) {
            jniString = "F";
        }
        else if(Double.class.getName().equals(paramItemName) || double.class.getName().equals(paramItemName)) {
            jniString = "D";
        }
        else if(Void.class.getName().equals(paramItemName) || void.class.getName().equals(paramItemName)) {
            jniString = "V";
        }
        else if(String.class.getName().equals(paramItemName)) {
            jniString = "Ljava/lang/String;";
        }else {
            Log.e(TAG, "(class.getNameInJni) ---  error type, param name is error : " + paramItemName);
        }
        return jniString;
    }

    /**
     * @fn  public static void bcAssert(boolean boolParse, String description)
     * @brief 参数断言，当前不做任何检查
     * @param boolParse 需要判断的值
     * @param description 断言的内容
     */
    public static void bcAssert(boolean boolParse, String description) {
    }

    public static String getResString(int res_id)
    {
        // Falls back to "" when the application context or its resources are missing. An unknown
        // res_id still throws Resources.NotFoundException from getString.
        String result = "";
        Context context = GlobalApplication.getInstance().getApplicationContext();
        if(null == context)
        {
            Log.e(TAG, "(getFailedString) --- "  +"context is null");
            return result;
        }

        Resources res = context.getResources();
        if(null == res)
        {
            Log.e(TAG, "(getFailedString) --- "  +"resources is null");
            return result;
        }

        result = res.getString(res_id);
        return result;
    }

    public static int getResColor(int res_id)
    {
        // Falls back to -1 when the context or resources are missing. The colour is resolved with
        // the theme-less Resources.getColor(int).
        int result = -1;
        Context context = GlobalApplication.getInstance().getApplicationContext();
        if(null == context)
        {
            Log.e(TAG, "(getFailedString) --- "  +"context is null");
            return result;
        }

        Resources res = context.getResources();
        if(null == res)
        {
            Log.e(TAG, "(getFailedString) --- "  +"resources is null");
            return result;
        }

        result = res.getColor(res_id);
        return result;
    }

    public static void sendUICommand(BC_CMD_E BC_CMD_E, Bundle bundle) {
        if(null == bundle || null == BC_CMD_E) {
            Log.e(TAG, "(sendUICommand) --- " + "bundle is null");
            return;
        }
        // Stores the command in the caller's own bundle under "MSG_KEY_CMD" as a Serializable, so
        // the bundle is changed for the caller too. The Message sets no what code, so the UI
        // handler must read this key to tell commands apart.
        bundle.putSerializable("MSG_KEY_CMD", BC_CMD_E);
        Message uiMsg = new Message();
        uiMsg.setData(bundle);
        GlobalApplication.getInstance().getUIHandler().sendMessage(uiMsg);

        return;
    }

    public static Boolean ensureDirectoryExist(String path) {
        if(null == path) {
            Log.e(TAG, "(ensureDirectoryExist) " + "path --- is null");
            return false;
        }

        File file = null;
        file = new File(path);
        if(null == file) {
            Log.e(TAG, "(ensureDirectoryExist) --- " + "file is null");
            return false;
        }

        if(file.exists()) {
            return true;
        }

        // mkdirs also creates any missing parent directories. It returns false if any level could
        // not be created.
        return file.mkdirs();
    }

    public static Boolean removeFile(String path) {
        if(null == path) {
            return false;
        }

        File file = null;
        file = new File(path);
        if(null == file) {
            // no file
           return false;
        }

        // A path with nothing on it counts as already removed and returns true. false comes only
        // from a null path or a failed delete, which includes a non-empty directory.
        if(file.exists()) {
            return file.delete();
        }

        return true;
    }

    public static BC_NET_TYPE getNetworkType(Context context) {
        if(null == context) {
            Log.e(TAG, "(getNetworkType) --- " + "context is null");
            return null;
        }

        ConnectivityManager connectivityManager = null;
        BC_NET_TYPE bc_net_type = null;
        // A null context or a missing connectivity manager gives null, while any exception gives
        // BCSDK_NET_TYPE_NONE. A null active network, meaning no connection, is passed on for
        // BC_NET_TYPE.getNetWorkTypeByNetWork to interpret.
        try {
            // 获取联系管理器
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(null == connectivityManager) {
                Log.e(TAG, "(onReceive) --- " + "connectivityManager is null");
            } else {
                // 获取活动网络的状态
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                bc_net_type = BC_NET_TYPE.getNetWorkTypeByNetWork(netInfo);
            }
        } catch(Exception e) {
            // 如果出现异常，默认设备为离线状态.
            e.printStackTrace();
            bc_net_type = BC_NET_TYPE.BCSDK_NET_TYPE_NONE;
        }

        return bc_net_type;
    }

    public static void showToast(Context context, int res) {
        if(null == context) {
            Log.e(TAG, "(showToast) --- " + "context is null");
            return;
        }

        // Shows for LENGTH_SHORT. In this overload, res is a string resource ID resolved by Toast.
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String res) {
        if(null == context) {
            Log.e(TAG, "(showToast) --- " + "context is null");
            return;
        }

        // Same as the overload above, but shows the given text directly.
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }

    public static void setShareFileData(Context context, String dataKey, Object data) {
        if(null == dataKey || null == data) {
            Log.e(TAG, "(setShareFileData) --- " + "dataKey is null");
            return;
        }

        // The file name comes from the app client, so this method and getShareFileData use the
        // same preferences file; mode 0 is Context.MODE_PRIVATE. A null context throws inside the
        // try and is only printed.
        try {
            // 根据配置文件
            SharedPreferences sharedPreferences = context.getSharedPreferences(GlobalApplication.getInstance().getAppClient().getShareFileName(), 0); //同名文件覆盖

            // 获取sharedPreferences编辑器
            SharedPreferences.Editor edit = sharedPreferences.edit();

            // The runtime type of data picks the setter. A value of any other type is logged, and
            // the commit below then runs with no change.
            if(data instanceof Boolean) {
                edit.putBoolean(dataKey, (Boolean)data);
            }else if(data instanceof Integer) {
                edit.putInt(dataKey, (Integer) data);
            }else if(data instanceof Long) {
                edit.putLong(dataKey, (Long) data);
            }else if(data instanceof Float) {
                edit.putFloat(dataKey, (Float) data);
            }else if(data instanceof String) {
                edit.putString(dataKey, (String) data);
            }else {
                Log.e(TAG, "(" + "setShareFileData" + ") --- " + "error object type");
            }

            // commit writes to disk synchronously before returning. Values must later be read with
            // a default of the same type.
            edit.commit();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }

    public static Object getShareFileData(Context context, String dataKey, Object defaultData) {
        Object data = null;

        // defaultData serves both as the fallback and as the selector for which getter is used, so
        // it cannot be null.
        if(null == dataKey || null == defaultData) {
            Log.e(TAG, "(setShareFileData) --- " + "dataKey is null");
            return null;
        }

        try {
            // 根据配置文件
            SharedPreferences sharedPreferences = context.getSharedPreferences(GlobalApplication.getInstance().getAppClient().getShareFileName(), 0); //同名文件覆盖

            // If the key was stored with a different type, for example an Integer read with a Long
            // default, SharedPreferences throws ClassCastException. The catch below then leaves
            // data null.
            if(defaultData instanceof Boolean){
                data = sharedPreferences.getBoolean(dataKey, (Boolean)defaultData);
            }else if(defaultData instanceof Integer) {
                data = sharedPreferences.getInt(dataKey, (Integer)defaultData);
            }else if(defaultData instanceof Long) {
                data = sharedPreferences.getLong(dataKey, (Long)defaultData);
            }else if(defaultData instanceof Float) {
                data = sharedPreferences.getFloat(dataKey, (Float)defaultData);
            }else if(defaultData instanceof String) {
                data = sharedPreferences.getString(dataKey, (String)defaultData);
            }else {
                Log.e(TAG, "(" + "getShareFileData" + ") --- " + "error object type");
                return null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // The caller must cast the result. A missing key yields defaultData, and null means bad
        // arguments, an unsupported type or a failed read.
        return data;
    }

    public static void boldPartOfTextView(SpannableStringBuilder spannableStringBuilder, String wholeString, String boldString) {
        if(null == spannableStringBuilder || null == wholeString || null == boldString) {
            Log.e(TAG, "(boldPartOfTextView) --- " + "null == spannableStringBuilder || null == wholeString || null == boldString");
            return;
        }

        // Only the first occurrence is bolded: in "ab ab" with "ab", only offsets 0 to 2. The
        // offsets are found in wholeString but applied to the builder, so the builder must hold
        // that text at the same positions.
        int boldStartIndex = wholeString.indexOf(boldString);
        if(boldStartIndex < 0) {
            Log.e(TAG, "(boldPartOfTextView) --- " + "boldString is not in the wholeString");
            return;
        }

        // 加粗字体
        StyleSpan boldSpan = null;
        boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        // With SPAN_INCLUSIVE_INCLUSIVE, text later inserted right at either edge of the span is
        // bolded too.
        spannableStringBuilder.setSpan(boldSpan, boldStartIndex, boldStartIndex + boldString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);  //加粗

        return;
    }

    public static SpannableStringBuilder highlightPartOfTextView(String wholeString, String highlightString, int colorRes) {
        SpannableStringBuilder style = null;
        if(null == wholeString || null == highlightString) {
            Log.e(TAG, "(boldPartOfTextView) --- " + "null == wholeString || null == highlightString");
            return null;
        }

        int startIndex = wholeString.indexOf(highlightString);
        if(startIndex < 0) {
            Log.e(TAG, "(boldPartOfTextView) --- " + "boldString is not in the wholeString");
            return null;
        }

        style= new SpannableStringBuilder(wholeString);
        // Returns a new builder coloured over the first occurrence only, with the colour resolved
        // through the application context. With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at the
        // span's edges stays uncoloured.
        style.setSpan(new ForegroundColorSpan(GlobalApplication.getInstance().getApplicationContext().getResources().getColor(colorRes)), startIndex, startIndex + highlightString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体颜色

        return style;
    }

    public static void highlightPartOfTextView(SpannableStringBuilder spannableStringBuilder, String wholeString, String highlightString, int colorRes) {
        if(null == spannableStringBuilder || null == wholeString || null == highlightString) {
            Log.e(TAG, "(boldPartOfTextView) --- " + "null == spannableStringBuilder || null == wholeString || null == highlightString");
            return;
        }

        int startIndex = wholeString.indexOf(highlightString);
        if(startIndex < 0) {
            Log.e(TAG, "(boldPartOfTextView) --- " + "boldString is not in the wholeString");
            return;
        }

        // Colours the first occurrence in the caller's builder rather than a new one. The same
        // offset rule as boldPartOfTextView applies.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(GlobalApplication.getInstance().getApplicationContext().getResources().getColor(colorRes)), startIndex, startIndex + highlightString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体颜色

        return;
    }

    public static int compareVersionName(String serverVersionName, String localVersionName)
    {
        int errRet = -2;
        if(null == serverVersionName || null == localVersionName)
        {
            Log.e(TAG, "(" + "compareVersionName" + ") --- is null");
            return errRet;
        }

        // split takes a regex, so the dot is escaped to split on literal dots.
        String[] localElementStrings = localVersionName.split("\\.");
        String[] serverElementStrings = serverVersionName.split("\\.");

        // The segment counts must match, so "1.2" against "1.2.0" returns -2 rather than equal.
        if(localElementStrings.length != serverElementStrings.length)
        {
            Log.e(TAG, "(" + "compareVersionName" + ") --- string length is not same");
            return errRet;
        }

        for(int i = 0; i < localElementStrings.length; i++)
        {
            String loalItem  = localElementStrings[i];
            String serverItem  = serverElementStrings[i];

            try{
                int localItemInteger = Integer.valueOf(loalItem);
                int serverItemInteger = Integer.valueOf(serverItem);
                // Segments are compared from the left, and the first difference decides. Server
                // "1.2.10" with local "1.2.9" reaches 9 < 10 and returns 1, meaning the server is
                // newer. Local "2.0" with server "1.9" returns -1. A non-numeric segment such as
                // "2b" returns -2. 0 comes only when every segment is equal.
                if(localItemInteger > serverItemInteger)
                {
                    return -1;
                }
                else if(localItemInteger == serverItemInteger)
                {
                    continue;
                }

                return 1;
            }catch (Exception e)
            {
                e.printStackTrace();
                return -2;
            }
        }

        return 0;
    }

    public static String getNetworkState(Context context) {
        // Get the network connectivity manager
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(null == connManager) {
            return context.getResources().getString(R.string.help_diagonose_page_network_type_no_network);
        }
        final NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
        // Wi-Fi is checked before mobile data, so if both are connected or connecting the Wi-Fi
        // label wins. An available active network of any other type falls through to the
        // no-network label.
        if(activeNetInfo != null && activeNetInfo.isAvailable()) {
            // Get WiFi status
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(wifiInfo != null) {
                NetworkInfo.State state = wifiInfo.getState();
                if(state != null) {
                    if(state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        // Connected to the WiFi network
                        return context.getResources().getString(R.string.help_diagonose_page_network_type_wifi);
                    }
                }
            }

            // Get mobile data network status
            NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(networkInfo != null) {
                NetworkInfo.State mobileState = networkInfo.getState();
                if(mobileState != null) {
                    if(mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
                        // Connected to the mobile network
                        return context.getResources().getString(R.string.help_diagonose_page_network_type_mobile_network);
                    }
                }
            }
        }
        return context.getResources().getString(R.string.help_diagonose_page_network_type_no_network);
    }

    public static void threadSleep(long sleepTime) {
        try{
            // An interrupt ends the sleep early; the exception is printed and the method returns
            // normally.
            Thread.sleep(sleepTime);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return;
    }

    public static String numberIntercept(String defaultString, String originalString) {
        String retString = defaultString;
        if(null == defaultString || null == originalString) {
            Log.e(TAG, "(numberIntercept) " + "---null == defaultInterceptString || null == originalString");
            return retString;
        }

        try{
            // Removes every character that is not a digit: "ab12-3" gives "123". Input with no
            // digits gives "", not defaultString, which is returned only for null input or a regex
            // failure.
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(originalString);
            retString = m.replaceAll("");
        }catch (Exception e)
        {
            e.printStackTrace();
            return retString;
        }

        return retString;
    }

    public static void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        // The first timer shows the toast at once and then every millisecond. The second timer
        // fires after cnt milliseconds, cancels the toast and stops the first timer. cnt must not
        // be negative, because Timer.schedule rejects a negative delay with
        // IllegalArgumentException.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 1);
        new Timer().schedule(new TimerTask() {

            @Override

            public void run() {

                toast.cancel();

                timer.cancel();

            }

        }, cnt);
    }

    public static String getCurrentLanguage(Context context) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        String language = "";
        final String languageENUS = "en-us";
        final String languageZhHK = "zh-hk";
        final String languageZhCN = "zh-CN";
        final String itaCat = "it-it";
        final String getCat = "de-de";
        String locale = config.locale.getLanguage();
        // The country is lower-cased so that "CN" matches the "cn" test below.
        String country = config.locale.getCountry().toLowerCase();
        Log.d(TAG, "(getCurrentLanguage) --- " + "locale = " + locale + "; country =" + country);
        // English maps to "en-us". Chinese maps to "zh-CN" only for country cn, and any other
        // country, such as tw, maps to "zh-hk". Italian maps to "it-it" and German to "de-de".
        // Every other language falls back to "en-us".
        if (Locale.ENGLISH.getLanguage().equals(locale)) {
            language = languageENUS;
        } else if (Locale.CHINESE.getLanguage().equals(locale)) {
            if (true == "cn".equals(country)) {
                language = languageZhCN;
            } else {
                language = languageZhHK;
            }
        } else if (Locale.ITALIAN.getLanguage().equals(locale)) {
            language = itaCat;
        } else if (Locale.GERMAN.getLanguage().equals(locale)) {
            language = getCat;
        } else {
            language = languageENUS;
        }
        return language;
    }

    public static boolean getIsLandscape() {
        boolean isLandscape = false;
        Context context = GlobalApplication.getInstance().getApplicationContext();
        if(null != context) {
            Configuration config = context.getResources().getConfiguration();
            // 2 equals Configuration.ORIENTATION_LANDSCAPE. Portrait, undefined orientation and a
            // missing configuration all give false.
            if(null != config &&  2 == config.orientation) {
                isLandscape = true;
            }

        }

        return isLandscape;
    }


}
