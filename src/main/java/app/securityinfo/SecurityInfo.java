/*
 * Builds a comma-separated identification line from an app key and three text parts. The line
 * starts with a timestamp and the device model, then fixed label and version constants, then each
 * part cut to at most 20 characters.
 */
package app.securityinfo;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import util.StringUtils;

public final class SecurityInfo {

    //每个字段超过20位截取前20位输出
    public String partOne;
    public String partTwo;
    public String partThree;
    public String appKey;

    public SecurityInfo(String mxappkey, String appkey, String mxver, String tunnelid,
                        String part1, String part2, String part3){
        this.appKey = appkey;
        this.partOne = part1;
        this.partTwo = part2;
        this.partThree = part3;
    }

    @Override
    public final String toString() {
        // A new formatter is made on each call, so concurrent calls share no formatter. The
        // pattern yields a 17-digit timestamp down to milliseconds.
        SimpleDateFormat dateSimpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS");
        Date now = Calendar.getInstance().getTime();
        StringBuffer buff = new StringBuffer(dateSimpleDateFormat.format(now));
        String deviceName = Build.MODEL;

        buff.append("," + deviceName)
                .append("," + appKey)
                .append(",APPSecuritySDK-ALIPAYSDK")
                .append(",3.4.0.201910161639");
        // A null part falls through the check and is appended as the text "null". A 25-character
        // part keeps its first 20 characters, while a 20-character part comes out unchanged either
        // way.
        buff.append("," + (!StringUtils.isEmpty(partOne) && partOne.length() >= 20 ? partOne
                .substring(0, 20) : partOne));
        buff.append("," + (!StringUtils.isEmpty(partTwo) && partTwo.length() >= 20 ? partTwo
                .substring(0, 20) : partTwo));
        buff.append("," + (!StringUtils.isEmpty(partThree) && partThree.length() >= 20 ? partThree
                .substring(0, 20) : partThree));

        return buff.toString();
    }
}
