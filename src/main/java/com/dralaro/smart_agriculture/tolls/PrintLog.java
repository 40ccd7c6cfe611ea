/*
 * Prints an exception's stack trace and, when OPENLOG is on, also records it in a text file under
 * external storage, newest entry first. The public overloads only choose the folder and file name,
 * and log does the work. When the names are null or empty, log uses folder "hurray" and file
 * "log.txt". Each entry is a timestamp line followed by the trace, and file errors are swallowed.
 */
package com.dralaro.smart_agriculture.tolls;

import android.os.Environment;
import android.text.format.Time;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;

/**
 * 日志文件打印类
 *
 */
public class PrintLog {

    /**
     * Off by default, so nothing is written to disk until this is set to true.
     */
    public static boolean OPENLOG = false;//启用日志
    public static String LOGFOLDER = "";//日志目录路径

    /**
     * 日志打印方法
     *
     * @param e 异常
     */
    public static void print(Exception e) {
        log(e, LOGFOLDER, "");
    }

    public static void print(Exception e, String LogName) {
        log(e, LOGFOLDER, LogName);
    }

    /**
     * This parameter shadows the static LOGFOLDER, so this overload ignores the field.
     */
    public static void print(Exception e, String LOGFOLDER, String LogName) {
        log(e, LOGFOLDER, LogName);
    }

    /**
     * 将异常记录到外围目录
     *
     * @param e         异常
     * @param LOGFOLDER 日志文件夹名
     * @param LogName   日志名(没有拓展名)
     */
    private static void log(Exception e, String LOGFOLDER, String LogName) {
        e.printStackTrace();
        if (OPENLOG) {
            String s = null == LOGFOLDER || LOGFOLDER.equals("") ? "hurray" : LOGFOLDER;
            String path = Environment.getExternalStorageDirectory().toString() + "/" + s + "/";
            File f = null;
            try {
                //检查文件夹路径
                f = new File(path);
                // The mkdirs result is not checked. If it fails, opening the output stream below
                // throws and the entry is silently lost.
                if (!f.isDirectory()) {
                    f.mkdirs();
                }
                //检查文件路径
                s = null == LogName || LogName.equals("") ? "log" : LogName;
                path += s + ".txt";
                f = new File(path);
            } catch (Exception ee) {
            }
            // f stays null only if building the path threw above.
            if (null != f) {
                try {
                    //读取原文件数据
                    String body = "";
                    // The old content must be read first because the FileOutputStream below opens
                    // without append and truncates the file. That content is then written after
                    // the new entry.
                    if (f.isFile()) {
                        BufferedReader reader = null;
                        try {
                            reader = new BufferedReader(new FileReader(path));
                            String tempString = null;
                            while ((tempString = reader.readLine()) != null) {
                                // The whole old file is held in memory, and its line endings come
                                // back as \r\n.
                                body += tempString + "\r\n";
                            }
                            reader.close();
                        } catch (Exception ex) {
                        } finally {
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (Exception ex) {
                                }
                            }
                        }
                    }
                    //写入
                    PrintWriter pw = new PrintWriter(new FileOutputStream(f));
                    Time time = new Time();
                    time.setToNow();
                    if (null == body || body.equals("")) {
                        body = "";
                    }
                    pw.append(mergeDatetimeString(time.year, time.month, time.monthDay, time.hour, time.minute) + "\r\n");
                    e.printStackTrace(pw);
                    pw.append("\r\n\r\n" + body);
                    pw.flush();
                    pw.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * 生成时间的字符串形式
     *
     * @param y 年
     * @param m 月
     * @param d 日
     * @param h 时
     * @param i 分
     * @return 日期时间的字符串形式
     */
    private static String mergeDatetimeString(int y, int m, int d, int h, int i) {
        // Time.month counts from 0, hence the +1. Each part is zero-padded, so month 0 and minute
        // 5 give "01" and "05".
        String M = format(m + 1);
        String D = format(d);
        String H = format(h);
        String I = format(i);
        return y + "-" + M + "-" + D + " " + H + ":" + I;
    }

    /**
     * 一个日期时间分量转字符串
     *
     * @param x 分量
     * @return 字符串
     */
    private static String format(int x) {
        String s = "" + x;
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }
}
