/*
 * Logging and timing helpers. They write to logcat when enabled is set, and when fileLogging is
 * set they also write to a text file at a fixed path. Every log overload ends up in log(tag, msg).
 * logError uses its own tag, and logException prints a stack trace whatever the value of enabled.
 * Timing uses one shared start time set by startTimer() and read by logTimeUsed().
 */
package com.mt.mttt.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	
	public static boolean enabled=true;
    public static  boolean fileLogging=false;
    public static  String logDirectory="/sdcard/MTTT/";
    /**
     * Built once when the class is initialized, so changing logDirectory later does not move the
     * log file.
     */
    public final static String logFilePath=logDirectory+"test.log";

    public static String getMaxMemoryMb(){
        // Divides the maximum heap in bytes by 1048576 (1024 × 1024) to give whole mebibytes as a
        // string, with the remainder dropped.
        return ""+(Runtime.getRuntime().maxMemory()/1048576);
    }


	/**
	 * Records the current time in one of 8 slots, so the index must be between 0 and 7 or the
	 * array store throws.
	 */
	public static void markTimer(int i){
		timerSlots[i]=System.currentTimeMillis();
	}
	
	/**
	 * Ignores enabled. When file logging is on, the FileWriter is opened without append, so the
	 * file is replaced by just this stack trace.
	 */
	public static void logException(Exception e){
		e.printStackTrace();
        if(fileLogging) {
            File file = new File(logFilePath);
            try {
                PrintWriter printWriter = new PrintWriter(new FileWriter(file));
                e.printStackTrace(printWriter);
                printWriter.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
	}
	
	/**
	 * info(msg) and log(msg) both end up at log("log", msg).
	 */
	public static void info(String i){
		log("log",i);
	}

	public static void log(String i){
		info(i);
	}

	public static void info(String tag,String i){
		log(tag,i);
	}
	
	public static void log(String tag,String i){
		if(enabled){
			Log.d(tag, i);
            if(fileLogging){
                try {
                    // Opens in append mode and closes the file on every call, so each line is
                    // written to disk at once, at the cost of opening the file per message.
                    FileWriter fileWritter = new FileWriter(logFilePath,true);
                    PrintWriter printWriter=new PrintWriter(fileWritter);
                    printWriter.append("[time]="+Logger.currentTimeString()+" [tag]="+tag+" [val]="+i+"\r\n");
                    printWriter.flush();
                    printWriter.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
		}
		
	}
	public static void startTimer(){
		Logger.lastTimerMillis=System.currentTimeMillis();
	}
	public static void logError(String i){
		if(enabled){
			Log.e("MTXX", i);
            if(fileLogging) {
                try {
                    FileWriter fw = new FileWriter(logFilePath, true);
                    PrintWriter printWriter = new PrintWriter(fw);
                    printWriter.append("[time]=" + Logger.currentTimeString() + " [tag]=error [val]=" + i + "\r\n");
                    printWriter.flush();
                    printWriter.close();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
		}
		
	}

	private static long[] timerSlots=new long[8];
	private static long lastTimerMillis=0;

	/**
	 * Measures from the last startTimer() call and ignores the markTimer slots. If startTimer was
	 * never called, the difference is counted from the epoch. Always returns true.
	 */
	public static boolean logTimeUsed(String title,String logLabel){
		long now= System.currentTimeMillis();
		long timeUsed=now-lastTimerMillis;
		if(enabled){
			Logger.log(title,"【"+logLabel+"】time used="+timeUsed);
		}
		return true;
	}
	
	public static boolean logTimeUsed(){
		return logTimeUsed("log","");
	}

	public static String currentTimeString(){
		SimpleDateFormat DateFor = new SimpleDateFormat("yy/MM/dd/ HH:mm:ss");
		return DateFor.format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * Splits messages longer than 150 characters into 150-character chunks. Only the first chunk
	 * has no tab indent. For 320 characters, the pieces are [0,150), then [150,300) with tabs,
	 * then a tail [300,320) with tabs. For exactly 300 characters, the loop logs one chunk and the
	 * tail is [150,300).
	 */
	public static void logLong(String title,String i){
		if(enabled){
			int maxLength=150;
			int start=0;
			int end=start+maxLength;
			int totalLength=i.length();
			if(totalLength<=maxLength){
				Logger.log(title, i);
			}
			else{
				while(end<totalLength){
					String j=i.substring(start, end);
					if(end==maxLength){
						Logger.log(title, j);
					}
					else{
						Logger.log(title,"\t\t"+ j);
					}
					end+=maxLength;
					start+=maxLength;
				}
				String j=i.substring(start);
				Logger.log(title,"\t\t"+j);
			}
		}
		
	}
	
}
