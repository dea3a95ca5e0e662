/*
 * Writes log lines to .log files named by creation time in one directory, and rotates them by
 * size, age and count. Construction calls initialize, which makes the directory and runs
 * createWriter. createWriter picks the oldest file still below the size limit, opens an appending,
 * auto-flushing PrintWriter on it, and prunes old or surplus files. println writes through that
 * writer and rebuilds it once if it is missing, while reCreateWriter and close reset it. The
 * chosen file is kept in currentFile, which the count trim and deleteTheEarliest skip.
 */
package com.sdk.commplatform.dynamic.java.log;

import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class LogWriter {
	private static final String LOG_SUFFIX = ".log";
	private final static String TAG = "LogWriter";

    /**
     * Set by createWriter to the oldest log that is still below maxFileSize.
     */
    private File currentFile;
    /**
     * These defaults are kept when a constructor argument is zero or negative: two files, 1024 *
     * 1024 = 1048576 bytes and seven days.
     */
    private int maxFileCount = 2;
    private long maxFileSize = 1024 * 1024;
    private int maxAgeDays = 7;
    /**
     * Stays null while external storage is not mounted or opening failed; println then retries
     * initialize.
     */
    private PrintWriter printWriter = null;
    private File logDir;
    
    /**
     * This constructor leaves maxAgeDays at its default of seven days.
     */
    public LogWriter(File directory, int maxFileCount, long maxFileSize)
    {
    	this.logDir = directory;
    	this.maxFileCount = ((maxFileCount <= 0) ? this.maxFileCount : maxFileCount);
    	this.maxFileSize = ((maxFileSize <= 0) ? this.maxFileSize : maxFileSize);
    	
    	initialize();
    }

	public LogWriter(File directory, int maxFileCount, long maxFileSize, int days)
    {
    	this.logDir = directory;
    	this.maxFileCount = ((maxFileCount <= 0) ? this.maxFileCount : maxFileCount);
    	this.maxFileSize = ((maxFileSize <= 0) ? this.maxFileSize : maxFileSize);
    	this.maxAgeDays = ((days <= 0) ? this.maxAgeDays : days);
    	
    	initialize();
    }

	/**
	 * 计算date1到date2之间相差的天数（按秒精度截断后计算）。
	 * */
	private int daysBetween(Date date1, Date date2) throws ParseException {
		// Formatting and parsing with this pattern drops the milliseconds, so the difference is
		// taken in whole seconds.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		date1 = dateFormat.parse(dateFormat.format(date1));
		date2 = dateFormat.parse(dateFormat.format(date2));
		Calendar cal = Calendar.getInstance();  
	    cal.setTime(date1);  
	    long time1 = cal.getTimeInMillis();               
	    cal.setTime(date2);  
	    long time2 = cal.getTimeInMillis();        
	    // Integer division truncates, so a gap of 7 days and 23 hours gives 7.
	    long betweenDays = (time2 - time1) / DateUtils.DAY_IN_MILLIS;  
	              
	    return Integer.parseInt(String.valueOf(betweenDays));           
	}
	
    private StringBuilder appendTimestamp(StringBuilder sb) { 
        if(sb == null) {
        	return null;
        }
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        sb.append(sdf.format(System.currentTimeMillis()));
        return sb;
    } 
    
    private ArrayList<File> listLogFiles() {
    	// The test is contains, not endsWith, so any name with .log anywhere in it is taken.
    	File[] files = logDir.listFiles(new FilenameFilter() {						
						@Override
						public boolean accept(File dir, String filename) {
							return filename.contains(LOG_SUFFIX);
						}
					});
        ArrayList<File> logsFiles;
        // listFiles returns null when the directory cannot be read; an empty mutable list lets
        // callers remove entries in either case.
        if (files == null || files.length == 0) {
            logsFiles = new ArrayList<File>();
        } else {
            logsFiles = new ArrayList<File>(Arrays.asList(files));
        }
        // Names are yyyyMMddHHmmss stamps of equal length, so name order is age order with the
        // oldest first; later steps rely on index 0 being the oldest.
        Collections.sort(logsFiles, fileNameComparator);
        
        return logsFiles;
	}
    
	private ArrayList<File> findOutOfDateLogs(ArrayList<File> logsFiles,
			String currentDate) {
		ArrayList<File> outOfDateLogs = new ArrayList<File>();
		for (File file : logsFiles) { 
            // Stripping the extension recovers the stamp that createWriter used as the name.
            String oldFileDate = getFileNameNoEx(file.getName());
            Log.w(TAG, "oldFileDate: " + oldFileDate
                    + "currentTime: " + currentDate);
            try {
				int betweenDays = daysBetween(parseFileDate(oldFileDate), parseFileDate(currentDate));
                // The test is strictly greater, so with maxAgeDays 7 a file that is 7 days and
                // some hours old is kept.
                if (betweenDays > maxAgeDays) {
                	outOfDateLogs.add(file);
                }
            } catch (ParseException e) {
                Log.w(TAG, "deleteOutOfDateLog failed: " + e.getMessage());
            } catch (NumberFormatException e) {
                Log.w(TAG, "deleteOutOfDateLog failed: " + e.getMessage());
            }
		}
		return outOfDateLogs;
	}

	private Date parseFileDate(String fileDate) throws ParseException {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFormat.parse(fileDate);
	}
	
    private void printBeginTime() {  
        StringBuilder sb = new StringBuilder("Begin Time:");
        sb = appendTimestamp(sb);
        println(sb.toString());
    }  
    
    public synchronized void close() {  
        if (printWriter != null) {
        	printWriter.close();
        }
    }  

    public void createWriter() {
    	try {
    		// Without mounted external storage nothing is opened, and printWriter keeps its old
    		// value.
    		boolean status = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  
    		if(!status){  
    			Log.i(TAG, "sdcard is unavailable");
    			return; 
    		}

    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    		Date newDate = new Date();
    		String currentDate = dateFormat.format(newDate);

    		// A fresh file is named by the current second; it may go unused and be deleted below.
    		File newFile = new File(logDir, currentDate + LOG_SUFFIX);
    		if (!newFile.exists()) {  
    			Log.d(TAG, "createWriter, newFile.createNewFile():" + newFile.createNewFile());  
    		}  

    		// The list includes newFile, which was just created.
    		ArrayList<File> logsFiles = listLogFiles();

    		//delete the out-of-date log files
    		ArrayList<File> outOfDateLogs = findOutOfDateLogs(logsFiles, currentDate);

    		// Only files that are actually deleted are dropped from the list, so the count trim
    		// still sees the rest.
    		for (File file : outOfDateLogs) {
    			if (file.delete()) {
                    logsFiles.remove(file);
                }
            }

    		// The first match in sorted order is the oldest file that still has room; the empty
    		// newFile is normally the newest, so it is picked only when no older file qualifies.
    		for (File file : logsFiles) {
                if (file.length() < this.maxFileSize) {
                    currentFile = file;
                    // An older file is being reused, so the empty new file is removed and does not
                    // count toward maxFileCount.
                    if (!newFile.equals(file)) {
                        if (newFile.delete()) {
                            logsFiles.remove(newFile);
                        }
                    }
                    break;
                }
            }

    		// Append mode keeps earlier content, and the second argument true flushes on every
    		// println.
    		printWriter = new PrintWriter(new FileOutputStream(currentFile, true), true);
    		printBeginTime();

    		// delete more than maxFileCount, oldest first
    		while (true) {
    			int size = logsFiles.size();
    			if (size <= maxFileCount) {
    				break;
    			}
    			if (!logsFiles.get(0).equals(currentFile) && logsFiles.get(0).delete()) {
    				logsFiles.remove(0);
    				continue;
    			}
    			if (!logsFiles.get(size - 1).equals(currentFile) && logsFiles.get(size - 1).delete()) {
    				logsFiles.remove(size - 1);
    				continue;
    			}
    			break;
    		}
    	}catch (IOException e) {  
    		Log.w(TAG, "print log to file failed: " + e.getMessage());
    	}
    }
	
    /**
     * Deletes the oldest log other than currentFile, trying later ones if a deletion fails;
     * returns false when only currentFile remains or nothing could be deleted.
     */
    public boolean deleteTheEarliest() {
        ArrayList<File> logsFiles = listLogFiles();

        for (File file : logsFiles) {
            if (!file.equals(currentFile)) {
                if (file.delete()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private Comparator<File> fileNameComparator = new Comparator<File>() {
		@Override
		public int compare(File o1, File o2) {
			// For names made only of digits this order is plain chronological order.
			return String.CASE_INSENSITIVE_ORDER.compare(o1.getName(), o2.getName());
		}	
	};
    
    /**  
     * Get filename without extension.  
     */  
    public String getFileNameNoEx(String filename) {   
        // A null or empty name is returned unchanged, as is a name with no dot; "x.log" gives "x".
        if ((filename != null) && (filename.length() > 0)) {   
            int dot = filename.lastIndexOf('.');   
            if ((dot >-1) && (dot < (filename.length()))) {   
                return filename.substring(0, dot);   
            }   
        }   
        return filename;   
    }   

    /**
     * Returns whether a writer is open afterwards; a failed mkdirs is only logged, and
     * createWriter then fails when it tries to create the file.
     */
    public synchronized boolean initialize() {  
        if (!logDir.exists()){   
            Log.d(TAG, "initialize, currentDirectory.mkdirs():" + logDir.mkdirs());  
        }   
        
        createWriter();
        return printWriter != null;
    } 
    
    public boolean isCurrentAvailable() {
        // The file length is read from disk on each call.
        return currentFile != null && (currentFile.length() < maxFileSize);
    }
    
    public boolean isCurrentExist() {
        return currentFile != null && (currentFile.exists());
    }
    
    /**
     * If no writer exists, one initialize attempt is made; if that also fails, the line is
     * dropped.
     */
    public void println(String string) {
    	if(this.printWriter != null) {
    		this.printWriter.println(string);
    	} else if (initialize()) {
    		// tried again: the line goes to the writer just opened
    		this.printWriter.println(string);
    	}
    }
    
    /**
     * The writer is closed and set to null first, so the result reflects only this rebuild; the
     * same file may be chosen again if it still has room.
     */
    public boolean reCreateWriter() {
    	if (this.printWriter != null) {
    		this.printWriter.close();
    	}
    	this.printWriter = null;
    	createWriter();
    	
    	return printWriter != null;
    }
}
